package com.bluefocusdigital.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.www_xaent_com.app.R;

import unnamed.ProgressListener;

/**
 * Shows the new version's download as current of total bytes; closed with a toast when it is done
 * or fails. Only onProgress comes on the main thread.
 */
public final class UpdateDownloadDialog extends ProgressDialog implements ProgressListener {
    /**
     * Built with the dialog on the thread that creates it. Every callback except onProgress is
     * posted here.
     */
    private Handler handler = new Handler();

    public UpdateDownloadDialog(Context context) {
        super(context);
        setTitle("正在下载新版本");
        setProgressStyle(STYLE_HORIZONTAL);
    }

    /**
     * Also runs the dialog's own start, which this method hides: ProgressDialog shows no progress
     * before it has run.
     */
    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume(final long totalLength, final long currentLength) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(totalLength, currentLength);
            }
        });
    }

    @Override
    public final void onProgress(long totalLength, long currentLength) {
        // Max is set first because the bar clamps progress to its max, and the other order could
        // cut progress to the old max. Both lengths are cast to int, which holds only below
        // 2,147,483,648 bytes.
        setMax((int) totalLength);
        setProgress((int) currentLength);
    }

    @Override
    public final void onSuccess(Object result) {
        finish("新版本下载完成");
    }

    @Override
    public final void onFailure(Throwable error) {
        finish(error.getMessage());
    }

    @Override
    public final void onTimeout() {
        finish(getContext().getString(R.string.networkerror));
    }

    @Override
    public final void onCancel() {
    }

    /**
     * Callbacks can come from the download thread, so dismiss and the toast are posted.
     */
    private void finish(final String text) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
