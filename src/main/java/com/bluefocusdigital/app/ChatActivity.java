/*
 * Loads one user's private messages into a list and sends new ones to that user. Each load gets a
 * new requestId and a ChatLoadCallback carrying that id, which reports back through handler on the
 * main thread; only the reply for the newest id replaces messages and closes the progress dialog.
 * Sends go through SessionManager with this activity as listener: success clears the input and
 * loads the list again, while failure and timeout are passed to handler as -4 and -1.
 */
package com.bluefocusdigital.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.www_xaent_com.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatLoadCallback;
import unnamed.PagedResult;
import unnamed.PrivateMessagePresenter;
import unnamed.SessionManager;
import unnamed.TaskListener;

/**
 * Private chat with one user (extras uid and uname): loads the messages and sends new ones.
 */
public final class ChatActivity extends Activity implements View.OnClickListener, TaskListener {
    /**
     * Gets ChatLoadCallback's messages: what 0 success (arg1 the request id), -1 timeout,
     * -2 failure, -3 cancel; -4 is a failed send.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Only the latest load is shown.
                    if (msg.arg1 == requestId) {
                        // The list is replaced rather than appended to, and it is the presenter's
                        // own list, so the adapter must be told after the change.
                        messages.clear();
                        messages.addAll(((PagedResult) msg.obj).items);
                        presenter.notifyDataSetChanged();
                        // Example: two loads in a row get ids 1 and 2; a late reply that carries 1
                        // no longer equals requestId, so it is dropped and older messages never
                        // overwrite newer ones.
                        dismissProgress(ChatActivity.this);
                    }
                    break;
                // -1 comes both from a load's timeout and from onTimeout of a send, so both show
                // the same network-error toast.
                case -1:
                    Toast.makeText(ChatActivity.this, R.string.networkerror, Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(ChatActivity.this, "加载私信失败：" + ((Throwable) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // -4 is sent only by onFailure below, so a failed send gets a toast worded apart
                // from a failed load (-2).
                case -4:
                    Toast.makeText(ChatActivity.this, "发送私信失败：" + ((Throwable) msg.obj).getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                // Cancel (-3) and any other code do nothing.
                default:
                    break;
            }
        }
    };
    /**
     * Id of the newest load, raised by loadMessages and compared with arg1 of each success
     * message.
     */
    private int requestId;
    private ProgressDialog progress;
    /**
     * Shared with presenter, so it is changed only on the handler's thread and the adapter is told
     * afterwards.
     */
    private List messages = new ArrayList();
    private PrivateMessagePresenter presenter;
    private EditText messageInput;
    /**
     * Id of the other user, taken from the uid extra; -1 when the extra is missing.
     */
    private int uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        this.uid = getIntent().getIntExtra("uid", -1);
        setTitle(getIntent().getStringExtra("uname"));
        this.presenter = new PrivateMessagePresenter(this, this.messages);
        ((ListView) findViewById(R.id.messages)).setAdapter(this.presenter);
        this.messageInput = (EditText) findViewById(R.id.message_input);
        findViewById(R.id.send).setOnClickListener(this);
        loadMessages();
    }

    private void loadMessages() {
        // Raised before the callback is built, so the callback carries the new id.
        this.requestId++;
        this.progress = ProgressDialog.show(this, null, "正在加载");
        SessionManager.getInstance(this).loadPrivateMessages(this.uid, 1, new ChatLoadCallback(this, this.requestId));
    }

    /**
     * Static so that code outside this activity can call it; progress is null only before the
     * first load has started.
     */
    public static void dismissProgress(ChatActivity activity) {
        if (activity.progress != null) {
            activity.progress.dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        String text = this.messageInput.getText().toString();
        // Whitespace-only input is refused, but the text that is sent is the untrimmed input.
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(this, "请输入私信内容", Toast.LENGTH_SHORT).show();
            return;
        }
        SessionManager.getInstance(this).sendPrivateMessage(this.uid, text, this);
    }

    @Override
    public final void onSuccess(Object result) {
        // Send callbacks come off the main thread, so clearing the input and reloading the whole
        // list are posted to the handler.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                messageInput.setText("");
                loadMessages();
            }
        });
    }

    @Override
    public final void onFailure(Throwable error) {
        this.handler.sendMessage(this.handler.obtainMessage(-4, error));
    }

    @Override
    public final void onTimeout() {
        this.handler.sendEmptyMessage(-1);
    }

    @Override
    public final void onCancel() {
    }
}
