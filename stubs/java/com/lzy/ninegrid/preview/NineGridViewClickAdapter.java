// Stand-in for the NineGridView library (not served): a grid adapter whose tapped image opens
// full size in a dialog.
package com.lzy.ninegrid.preview;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // Shows only the tapped image in a dialog; the library opens a swipeable preview activity
        // instead.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView big = new ImageView(context);
        big.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(big);
        NineGridView.getImageLoader().onDisplayImage(context, big, imageInfo.get(index).getBigImageUrl());
        dialog.show();
    }
}
