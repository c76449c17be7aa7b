/*
 * Turns the result of an ignore-friend request into a toast posted on the follower adapter's
 * handler, choosing the toast by outcome.
 */
package unnamed;

final class DeleteFriendCallback implements TaskListener {
    final FollowerListAdapter adapter;
    final User user;

    DeleteFriendCallback(FollowerListAdapter followerListAdapter, User user) {
        this.adapter = followerListAdapter;
        this.user = user;
    }

    @Override
    public final void onTimeout() {
        this.adapter.handler.post(new DeleteFriendFailedToast(this));
    }

    @Override
    public final void onSuccess(Object actionObj) {
        // True means the deletion was accepted and false means it was refused; a null result would
        // throw when unboxed.
        if (((Boolean) actionObj).booleanValue()) {
            this.adapter.handler.post(new DeleteFriendSuccessToast(this));
        } else {
            this.adapter.handler.post(new DeleteFriendRejectedToast(this));
        }
    }

    @Override
    public final void onFailure(Throwable error) {
        this.adapter.handler.post(new DeleteFriendErrorToast(this, error));
    }

    /**
     * A cancelled request shows no toast.
     */
    @Override
    public final void onCancel() {
    }
}
