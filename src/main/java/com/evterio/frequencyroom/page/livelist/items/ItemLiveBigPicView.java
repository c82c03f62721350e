/*
 * Card view for one live room in the live list: the constructor inflates the layout once, and
 * setLiveData binds a room's name, rounded picture and tap action.
 */
package com.evterio.frequencyroom.page.livelist.items;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveInfoModel;

/**
 * 直播列表大图控件: a live room's picture and name; a tap opens the room.
 */
public class ItemLiveBigPicView extends LinearLayout {

    private final ImageView image;
    private final TextView name;

    public ItemLiveBigPicView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflates into this view itself, so the image and name lookups below find the children.
        inflate(context, R.layout.fr_live_bigpic_item_layout, this);
        image = findViewById(R.id.image);
        name = findViewById(R.id.name);
    }

    public void setLiveData(final LiveInfoModel liveInfoModel) {
        name.setText(liveInfoModel.getRoomName());
        ImageBinder.bindRoundImage(image, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2), R.drawable.default_img, 3);
        // Each bind replaces the listener, so a reused card opens the room it shows now; the room
        // id goes in the LIVE_ID extra that the detail screen reads.
        setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("LIVE_ID", liveInfoModel.get_id());
            Router.launchLiveDetailActivity(v.getContext(), bundle);
        });
    }
}
