/*
 * Relays the outcome of a chat load task to the chat screen's handler as messages, so the screen
 * reacts on the handler's thread. Each outcome has its own what code: 0 for success, -1 for
 * timeout, -2 for failure and -3 for cancel. arg2 is always 1, and every outcome except success
 * also dismisses the progress indicator.
 */
package unnamed;

import com.bluefocusdigital.app.ChatActivity;

public final class ChatLoadCallback implements TaskListener {
    private ChatActivity activity;
    private int requestId;

    public ChatLoadCallback(ChatActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onTimeout() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-1, -1, 1));
        ChatActivity.dismissProgress(this.activity);
    }

    @Override
    public final void onSuccess(Object result) {
        // Only success carries the request id in arg1 and the PagedResult in obj; any other result
        // type throws ClassCastException here.
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(0, this.requestId, 1, (PagedResult) result));
    }

    @Override
    public final void onFailure(Throwable error) {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-2, -1, 1, error));
        ChatActivity.dismissProgress(this.activity);
    }

    @Override
    public final void onCancel() {
        this.activity.handler.sendMessage(this.activity.handler.obtainMessage(-3, -1, 1));
        ChatActivity.dismissProgress(this.activity);
    }
}
