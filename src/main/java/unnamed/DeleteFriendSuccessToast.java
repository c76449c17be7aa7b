package unnamed;

import android.widget.Toast;

/**
 * Removes the deleted follower and shows success, run on the adapter's handler.
 */
final class DeleteFriendSuccessToast implements Runnable {
    private DeleteFriendCallback callback;

    DeleteFriendSuccessToast(DeleteFriendCallback deleteFriendCallback) {
        this.callback = deleteFriendCallback;
    }

    @Override
    public final void run() {
        // Runs on the adapter's handler, so the list changes there, before the toast appears.
        this.callback.adapter.removeFollower(this.callback.user);
        Toast.makeText(this.callback.adapter.context, "删除好友成功", Toast.LENGTH_SHORT).show();
    }
}
