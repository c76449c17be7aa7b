/*
 * Click handler that asks the wrapped AttachImgView to open the attachment it holds at the moment
 * of the click.
 */
package unnamed;

import android.view.View;

import com.bluefocusdigital.app.widget.AttachImgView;

public final class AttachImgOpenListener implements View.OnClickListener {
    private AttachImgView view;

    public AttachImgOpenListener(AttachImgView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View clicked) {
        view.openAttachment(view.attachment);
    }
}
