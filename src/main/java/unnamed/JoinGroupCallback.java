/*
 * Reports the outcome of a group join or leave request to GroupListAdapter's handler. It holds the
 * group and the status it had before the request. Timeout, failure and cancel put that status back
 * directly. Success leaves the status for the handler to set from the returned ErrorCode.
 */
package unnamed;

final class JoinGroupCallback implements TaskListener {
    private GroupListAdapter adapter;
    private Forum group;
    private int previousState;

    JoinGroupCallback(GroupListAdapter groupListAdapter, Forum group, int oldJoinStatus) {
        this.adapter = groupListAdapter;
        this.group = group;
        this.previousState = oldJoinStatus;
    }

    @Override
    public final void onTimeout() {
        this.group.joinStatus = this.previousState;
        this.adapter.handler.sendEmptyMessage(6);
    }

    @Override
    public final void onSuccess(Object actionObj) {
        // arg1 carries the fid so the handler can find the group again; arg2 is 0.
        this.adapter.handler.sendMessage(this.adapter.handler.obtainMessage(4, this.group.fid, 0, (ErrorCode) actionObj));
    }

    @Override
    public final void onFailure(Throwable error) {
        this.group.joinStatus = this.previousState;
        this.adapter.handler.sendMessage(this.adapter.handler.obtainMessage(5, error));
    }

    @Override
    public final void onCancel() {
        // Cancel restores the status but sends no message, so no toast or refresh follows.
        this.group.joinStatus = this.previousState;
    }
}
