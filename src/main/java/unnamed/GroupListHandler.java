/*
 * Applies join and leave outcomes to the group list on the handler's thread. JoinGroupCallback
 * sends three message types. What 4 has the group's fid in arg1 and an ErrorCode in obj. What 5
 * has a Throwable for a failure, and what 6 marks a timeout. For 5 and 6 the callback has already
 * restored the old status, so these cases only show a toast and refresh the rows.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Iterator;

final class GroupListHandler extends Handler {
    private GroupListAdapter adapter;

    GroupListHandler(GroupListAdapter groupListAdapter) {
        this.adapter = groupListAdapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        Forum targetGroup;
        switch (msg.what) {
            // result of a join or leave request
            case 4:
                // arg1 is the group's fid, set by JoinGroupCallback.onSuccess.
                int groupId = msg.arg1;
                ErrorCode errorCode = (ErrorCode) msg.obj;
                // A linear search by fid. If the group has left the list since the request was
                // sent, nothing changes and no toast or refresh follows.
                Iterator it = this.adapter.groups.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        targetGroup = null;
                        break;
                    }
                    Forum g = (Forum) it.next();
                    if (g.fid == groupId) {
                        targetGroup = g;
                        break;
                    }
                }
                if (targetGroup != null) {
                    // Each handled code sets the join status. It sets 0 after leaving or when an
                    // invitation is required, 1 while an application waits for approval, and 2
                    // when the user is already a member or has just joined.
                    switch (errorCode) {
                        case E00009:
                            targetGroup.joinStatus = 0;
                            Toast.makeText(this.adapter.context, "退出" + targetGroup.name + "小组成功", Toast.LENGTH_SHORT).show();
                            GroupRepository.getInstance(this.adapter.context);
                            break;
                        case E00012:
                            targetGroup.joinStatus = 0;
                            Toast.makeText(this.adapter.context, "需要邀请才能加入" + targetGroup.name + "小组", Toast.LENGTH_SHORT).show();
                            break;
                        case E00013:
                            targetGroup.joinStatus = 1;
                            Toast.makeText(this.adapter.context, "加入" + targetGroup.name + "小组申请已经发送，需等待审批", Toast.LENGTH_SHORT).show();
                            break;
                        case E00014:
                            targetGroup.joinStatus = 2;
                            Toast.makeText(this.adapter.context, "已经加入" + targetGroup.name + "小组，请不要重复加入", Toast.LENGTH_SHORT).show();
                            break;
                        case E00015:
                            targetGroup.joinStatus = 2;
                            Toast.makeText(this.adapter.context, "加入" + targetGroup.name + "小组成功", Toast.LENGTH_SHORT).show();
                            GroupRepository.getInstance(this.adapter.context);
                            break;
                        // Any other code leaves the join status as it was, but the rows are still
                        // refreshed below.
                        default:
                            break;
                    }
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            // request failed
            case 5:
                // Logged under the tag GroupsAllActivity, followed by a generic "operation failed"
                // toast.
                DebugLog.error("GroupsAllActivity", "Exception", (Throwable) msg.obj);
                Toast.makeText(this.adapter.context, "操作失败", Toast.LENGTH_SHORT).show();
                this.adapter.notifyDataSetChanged();
                return;
            // request timed out
            case 6:
                // The refresh redraws the rows with the status the callback restored before
                // sending this message.
                Toast.makeText(this.adapter.context, "操作超时", Toast.LENGTH_SHORT).show();
                this.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
