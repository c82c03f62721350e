/*
 * One comment row that inflates base_item_comment_detail_item into itself and then fills it from a
 * CommentInfo. The constructor hides the layout's add, delete and nineGrid views, so the row shows
 * only portrait, name, time, text and the admin mark.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;

/**
 * A comment row of a post: author, time and text.
 */
public class NoteItemView extends LinearLayout {

    public NoteItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Full width and wrap-content height, so the row stacks in a vertical parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.base_item_comment_detail_item, this);
        // Hidden once here; setCommentData never shows them again.
        findViewById(R.id.add).setVisibility(GONE);
        findViewById(R.id.delete).setVisibility(GONE);
        findViewById(R.id.nineGrid).setVisibility(GONE);
    }

    public void setCommentData(CommentInfo commentInfo, String type) {
        // The portrait URL goes to ImageBinder for a round image, together with R.drawable.tx.
        ImageBinder.bindCircleImage(findViewById(R.id.thumbnail), commentInfo.getDoCommentPortrait(), R.drawable.tx);
        ((TextView) findViewById(R.id.name)).setText(commentInfo.getDoCommentName());
        ((TextView) findViewById(R.id.time)).setText(RelativeDateFormat.format(commentInfo.getCtime()));
        ((TextView) findViewById(R.id.content)).setText(commentInfo.getContent());
        // Only identity 1 shows adminImage; every other value, including the default 0, hides it.
        findViewById(R.id.adminImage).setVisibility(commentInfo.getIdentity() == 1 ? View.VISIBLE : View.GONE);
    }
}
