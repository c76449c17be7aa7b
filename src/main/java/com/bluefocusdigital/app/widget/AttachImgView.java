/*
 * Row for one attachment, with a label and a remove button, each wired to a listener that calls
 * back into this view. setAttachment stores the attachment and labels the row with its url when
 * isInline, else with its value. openAttachment opens only inline attachments, by their url.
 * removeAttachment detaches this row from its parent, so the row must sit in a ViewGroup.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AttachImgOpenListener;
import unnamed.AttachImgRemoveListener;
import unnamed.Attachment;

/**
 * One attachment: its name, or the image's url; a tap opens an image (only images have a url), the
 * remove button takes the view away.
 */
public final class AttachImgView extends LinearLayout {
    public Attachment attachment;
    private TextView nameView;

    public AttachImgView(Context context) {
        super(context);
        this.nameView = new TextView(context);
        this.nameView.setOnClickListener(new AttachImgOpenListener(this));
        Button removeButton = new Button(context);
        removeButton.setText("移除");
        removeButton.setOnClickListener(new AttachImgRemoveListener(this));
        addView(this.nameView);
        addView(removeButton);
    }

    public final void setAttachment(Attachment attachment) {
        this.attachment = attachment;
        this.nameView.setText(attachment.isInline ? attachment.url : attachment.value);
    }

    public final void openAttachment(Attachment attachment) {
        // A non-inline attachment is ignored.
        if (attachment.isInline) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.url)));
        }
    }

    public final void removeAttachment(Attachment attachment) {
        ((ViewGroup) getParent()).removeView(this);
    }
}
