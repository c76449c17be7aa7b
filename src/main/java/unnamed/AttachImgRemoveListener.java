/*
 * Click handler that asks the wrapped AttachImgView to remove its attachment, reading
 * view.attachment at click time so the current value is used.
 */
package unnamed;

import android.view.View;

import com.bluefocusdigital.app.widget.AttachImgView;

public final class AttachImgRemoveListener implements View.OnClickListener {
    private AttachImgView view;

    public AttachImgRemoveListener(AttachImgView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        view.removeAttachment(view.attachment);
    }
}
