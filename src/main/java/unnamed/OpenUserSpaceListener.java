/*
 * Opens UserSpaceActivity for the sender of a private message when clicked. The sender's id, name
 * and avatar go into the intent as the "uid", "uname" and "avatar" extras. The activity is started
 * from the presenter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.bluefocusdigital.app.UserSpaceActivity;

final class OpenUserSpaceListener implements View.OnClickListener {
    private PrivateMessagePresenter presenter;
    private PrivateMessage user;

    OpenUserSpaceListener(PrivateMessagePresenter presenter, PrivateMessage user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public final void onClick(View widget) {
        Intent intent = new Intent(this.presenter.context, UserSpaceActivity.class);
        intent.putExtra("uid", this.user.fromId);
        intent.putExtra("uname", this.user.fromName);
        intent.putExtra("avatar", this.user.fromAvatar);
        this.presenter.context.startActivity(intent);
    }
}
