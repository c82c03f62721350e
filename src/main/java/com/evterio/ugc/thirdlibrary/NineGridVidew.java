/*
 * Keeps one shared instance whose init installs a single loader in the NineGridView library; every
 * grid cell then loads through ImageBinder, with default_img as the placeholder.
 */
package com.evterio.ugc.thirdlibrary;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.ugc.R;
import com.lzy.ninegrid.NineGridView;

/**
 * Sets the image loader every NineGridView of the app draws its images with.
 */
public class NineGridVidew {

    private static final NineGridVidew INSTANCE = new NineGridVidew();

    public static NineGridVidew getInstance() {
        return INSTANCE;
    }

    public void init() {
        NineGridView.setImageLoader((context, imageView, url) -> ImageBinder.bind(imageView, url, R.drawable.default_img));
    }
}
