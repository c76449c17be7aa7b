/*
 * Shows a short toast, using the follower adapter's context, saying that deleting the friend
 * failed and asking the user to check the network.
 */
package unnamed;

import android.widget.Toast;

final class DeleteFriendFailedToast implements Runnable {
    private DeleteFriendCallback callback;

    DeleteFriendFailedToast(DeleteFriendCallback deleteFriendCallback) {
        this.callback = deleteFriendCallback;
    }

    @Override
    public final void run() {
        Toast.makeText(this.callback.adapter.context, "删除好友失败，请检查网络状况。", Toast.LENGTH_SHORT).show();
    }
}
