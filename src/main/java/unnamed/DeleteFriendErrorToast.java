package unnamed;

import android.widget.Toast;

/**
 * Toast with the error's message for a failed delete, run on the adapter's handler.
 */
final class DeleteFriendErrorToast implements Runnable {
    private DeleteFriendCallback callback;
    private Throwable error;

    /**
     * The callback supplies the adapter whose context shows the toast.
     */
    DeleteFriendErrorToast(DeleteFriendCallback deleteFriendCallback, Throwable error) {
        this.callback = deleteFriendCallback;
        this.error = error;
    }

    @Override
    public final void run() {
        // A null message ends the text with "null".
        Toast.makeText(this.callback.adapter.context, "删除好友失败：" + this.error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
