package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.Forum;

/**
 * Group row: name, member count and a join button whose word follows joinStatus (0 not joined,
 * 1 awaiting approval, 2 joined, 3 request under way).
 */
public abstract class GroupView extends LinearLayout implements View.OnClickListener {
    /**
     * Indexed by joinStatus, so only 0 to 3 are valid. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] JOIN_WORDS = {"加入", "等待审批", "退出", "请稍候"};
    private TextView nameView;
    private TextView memberView;
    private Button joinButton;
    private Forum group;

    /**
     * action is "out" for a joined group, "join" otherwise.
     */
    public abstract void sendJoinRequest(Forum group, String action);

    public GroupView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.nameView = new TextView(context);
        this.memberView = new TextView(context);
        this.joinButton = new Button(context);
        this.joinButton.setOnClickListener(this);
        addView(this.nameView);
        addView(this.memberView);
        addView(this.joinButton);
    }

    public final void setGroup(Forum group) {
        this.group = group;
        this.nameView.setText(group.name);
        this.memberView.setText("成员 " + group.memberNum);
        this.joinButton.setText(JOIN_WORDS[group.joinStatus]);
        // Only a group that is not joined or is joined can be acted on.
        this.joinButton.setEnabled(group.joinStatus == 0 || group.joinStatus == 2);
    }

    @Override
    public final void onClick(View view) {
        // The button is enabled only for 0 and 2, so a click sends "out" from 2 and "join" from 0.
        sendJoinRequest(this.group, this.group.joinStatus == 2 ? "out" : "join");
    }
}
