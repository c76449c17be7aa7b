/*
 * Renders one post of a thread and turns taps into callbacks. setPost stores the post and whether
 * it is the header, then refresh binds everything: the subject and refresh button only for the
 * header, author and dateline, the html content with its links made clickable, and one
 * AttachImgView per matched attachment. Taps and long taps on the row go to the abstract
 * onPostClick and onPostLongClick. The refresh button goes to onRefresh, which by default binds
 * the post again.
 */
package com.bluefocusdigital.app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import unnamed.Attachment;
import unnamed.Post;

/**
 * One floor of a thread: author, dateline, content and its attachments; the header also shows the
 * subject and a refresh button. Links in the content go to onLinkClick.
 */
public abstract class PostDetailView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * A view in use, the header, is not recycled by the adapter.
     */
    public boolean inUse;
    private Post post;
    private boolean header;
    private TextView subjectView;
    private TextView infoView;
    private TextView contentView;
    private Button refreshButton;
    private LinearLayout attachmentsView;

    public abstract void onPostClick(Post post);

    public abstract void onPostLongClick(Post post);

    public PostDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        this.subjectView = new TextView(context);
        this.refreshButton = new Button(context);
        this.refreshButton.setText("刷新");
        this.refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onRefresh();
            }
        });
        this.infoView = new TextView(context);
        this.contentView = new TextView(context);
        // Without this movement method, the clickable spans made by linkContent would get no taps.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.attachmentsView = new LinearLayout(context);
        this.attachmentsView.setOrientation(VERTICAL);
        addView(this.subjectView);
        addView(this.refreshButton);
        addView(this.infoView);
        addView(this.contentView);
        addView(this.attachmentsView);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public final void setPost(Post post, boolean header) {
        this.post = post;
        this.header = header;
        // Only the header is marked in use; a plain floor can be recycled.
        this.inUse = header;
        refresh();
    }

    /**
     * Binds the current post again.
     */
    public final void refresh() {
        // A recycled view may have been the header, so both visibilities are set on every bind.
        this.subjectView.setVisibility(this.header ? VISIBLE : GONE);
        this.refreshButton.setVisibility(this.header ? VISIBLE : GONE);
        this.subjectView.setText(this.post.getSubject());
        this.infoView.setText(this.post.getAuthor() + "  " + this.post.getDateline());
        this.contentView.setText(linkContent(this.post.getContent()));
        // Old attachment rows are dropped before the current post's are added, so binding again
        // never stacks them.
        this.attachmentsView.removeAllViews();
        for (Iterator iterator = this.post.getMatchedAttachments().iterator(); iterator.hasNext(); ) {
            AttachImgView attachView = new AttachImgView(getContext());
            attachView.setAttachment((Attachment) iterator.next());
            this.attachmentsView.addView(attachView);
        }
    }

    /**
     * Can be overridden; by default it only binds the current post again and fetches nothing.
     */
    public void onRefresh() {
        refresh();
    }

    /**
     * By default the url is opened in whatever activity views it; subclasses can override this.
     */
    public void onLinkClick(String url) {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public final void onClick(View view) {
        onPostClick(this.post);
    }

    @Override
    public final boolean onLongClick(View view) {
        onPostLongClick(this.post);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * The content's html with each link sent to onLinkClick.
     */
    private CharSequence linkContent(String content) {
        // Null content shows as empty text.
        if (content == null) {
            return "";
        }
        // Html.fromHtml turns anchors into URLSpans, and copying the result into a builder makes
        // the spans editable.
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(content));
        // The spans are collected once, so the ClickableSpans added below are not visited again.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (int i = 0; i < links.length; i++) {
            final String url = links[i].getURL();
            int start = text.getSpanStart(links[i]);
            int end = text.getSpanEnd(links[i]);
            // The URLSpan is removed and replaced over the same start and end, so that only
            // onLinkClick handles the tap.
            text.removeSpan(links[i]);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onLinkClick(url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
