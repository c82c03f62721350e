/*
 * Title row of the live list, inflated from the shared title layout; setLiveTitleData writes the
 * fixed heading into it.
 */
package com.evterio.frequencyroom.page.livelist.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.frequencyroom.R;

/**
 * 直播列表标题: the heading above the live cards.
 */
public class ItemLiveTitleView extends LinearLayout {

    public ItemLiveTitleView(Context context) {
        super(context);
        inflate(context, R.layout.fr_live_title_item_layout, this);
    }

    /**
     * Looks the text view up on each call; the text is always the same.
     */
    public void setLiveTitleData() {
        ((TextView) findViewById(R.id.typeName)).setText("正在直播");
    }
}
