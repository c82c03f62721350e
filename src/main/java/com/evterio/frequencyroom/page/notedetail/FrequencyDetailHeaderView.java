/*
 * Header row of a post detail that reuses the live list title layout to show the post's release
 * name.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.model.PostModel;
import com.evterio.frequencyroom.R;

/**
 * The post at the top of its detail: its title.
 */
public class FrequencyDetailHeaderView extends LinearLayout {

    private final TextView title;

    public FrequencyDetailHeaderView(Context context) {
        super(context);
        // Full width, with a height that wraps the text, so the header spans the list.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Same layout as the live title row; its typeName view holds the post title here.
        inflate(context, R.layout.fr_live_title_item_layout, this);
        title = findViewById(R.id.typeName);
    }

    public void setData(PostModel postModel) {
        title.setText(postModel.getReleaseName());
    }
}
