/*
 * Static helpers over Glide. Each helper builds a request tied to the view's lifecycle, applies
 * the shared options from options(), and loads into the view. The variants differ only in decode
 * type (GIF, bitmap) or transform (circle, rounded corners, first video frame). getImageWH instead
 * loads into a bitmap target and hands the pixel size to a listener.
 */
package com.evterio.base.ui.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.utils.DPUtils;

/**
 * Loads network images into views; the placeholder shows until, or instead of, the image.
 */
public class ImageBinder {

    public interface GetWHListener {
        void getWHSuccess(int width, int height);
    }

    private static RequestOptions options(int placeholder) {
        // The same drawable serves as the placeholder while loading and as the error image, so a
        // failed load leaves it showing.
        return RequestOptions.placeholderOf(placeholder).error(placeholder);
    }

    public static void bind(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).apply(options(placeholder)).into(imageView);
    }

    public static void bindGifFromNet(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).asGif().load(url).apply(options(placeholder)).into(imageView);
    }

    public static void bindCircleImage(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).apply(options(placeholder).circleCrop()).into(imageView);
    }

    public static void bindRoundImage(ImageView imageView, String url, int placeholder, int radius) {
        // radius is given in dp and converted to pixels; for example, 4 dp at density 3 gives 12
        // px.
        Glide.with(imageView).load(url).apply(options(placeholder).transform(new RoundedCorners(DPUtils.dp2px(radius)))).into(imageView);
    }

    public static void bindThumbFromVideo(ImageView imageView, String videoUrl, int placeholder) {
        // frame(0) asks for the frame at time zero, which is the video's first frame.
        Glide.with(imageView).load(videoUrl).apply(options(placeholder).frame(0)).into(imageView);
    }

    /** Reports the size of the image at url once it has loaded. */
    public static void getImageWH(View view, String url, final GetWHListener listener) {
        Glide.with(view).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The no-argument SimpleTarget requests the original size, so these are the full
                // pixel dimensions. If loading fails the listener is never called.
                listener.getWHSuccess(resource.getWidth(), resource.getHeight());
            }
        });
    }
}
