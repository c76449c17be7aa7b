package unnamed;

import android.widget.Toast;

/**
 * Toast for a delete the server refused, run on the adapter's handler.
 */
final class DeleteFriendRejectedToast implements Runnable {
    private DeleteFriendCallback callback;

    DeleteFriendRejectedToast(DeleteFriendCallback deleteFriendCallback) {
        this.callback = deleteFriendCallback;
    }

    @Override
    public final void run() {
        // Unlike the error toast, there is no reason to show here.
        Toast.makeText(this.callback.adapter.context, "删除好友失败", Toast.LENGTH_SHORT).show();
    }
}
