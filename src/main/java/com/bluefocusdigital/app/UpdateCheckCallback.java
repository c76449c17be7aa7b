package com.bluefocusdigital.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import unnamed.DownloadTask;
import unnamed.DownloadWatcher;
import unnamed.TaskContext;
import unnamed.TaskListener;
import unnamed.VersionInfo;

/**
 * Gets the update check's outcome: a newer version is offered in a dialog whose button downloads
 * it. No newer version, or a failed check, shows nothing.
 */
public final class UpdateCheckCallback implements TaskListener, DialogInterface.OnClickListener {
    private Activity activity;
    private VersionInfo info;

    public UpdateCheckCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A null result shows nothing.
        if (result == null) {
            return;
        }
        this.info = (VersionInfo) result;
        // The dialog is built and shown on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A forced update can only be downloaded, not closed.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本")
                        .setMessage(info.message).setPositiveButton("立即下载", UpdateCheckCallback.this)
                        .setCancelable(!info.forceUpdate);
                if (!info.forceUpdate) {
                    builder.setNegativeButton("以后再说", null);
                }
                builder.show();
            }
        });
    }

    /**
     * Downloads into one file, so that a download started again after a break resumes where the
     * file ends.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        File file = new File(this.activity.getExternalFilesDir(null), "update.apk");
        UpdateDownloadDialog progress = new UpdateDownloadDialog(this.activity);
        try {
            // The file is opened in append mode and its current length is the start offset. For
            // example, with 300 bytes already written, the download asks from byte 300 and adds to
            // the end of the file.
            DownloadTask task = new DownloadTask(this.info.url, new FileOutputStream(file, true), file.length());
            task.listeners.add(progress);
            // Two jobs go on the shared executor: the download itself and a watcher of it. Both
            // futures are kept on the task.
            task.downloadFuture = TaskContext.instance.executor.submit(task.worker);
            task.monitorFuture = TaskContext.instance.executor.submit(new DownloadWatcher(task));
            progress.show();
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the dialog's failure path dismisses it and shows the
            // message in a toast.
            progress.onFailure(e);
        }
    }

    @Override
    public final void onFailure(Throwable error) {
    }

    @Override
    public final void onTimeout() {
    }

    @Override
    public final void onCancel() {
    }
}
