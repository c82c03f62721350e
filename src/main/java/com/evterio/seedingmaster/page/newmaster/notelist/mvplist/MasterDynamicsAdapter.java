/*
 * Binds each DynamicInfo post to one list row: the author's avatar, name and admin badge, a
 * relative time, collapsible text, either an image grid or a single video thumbnail, the like and
 * comment counts, the like icon and a pinned marker. A full bind runs through convert. A bind that
 * arrives with payloads only rewrites the like count text, so a liked row can be refreshed without
 * rebinding the rest. Taps on the like, share, video and avatar views are registered as child
 * clicks, and the owning list handles them.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.seedingmaster.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The row layout id and the backing list come from the caller. The fragment passes its own list
 * and mutates it before each notify call.
 */
public class MasterDynamicsAdapter extends BaseQuickAdapter<DynamicInfo, BaseViewHolder> {
    public MasterDynamicsAdapter(int layoutResId, @Nullable List<DynamicInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Empty payloads mean a full bind, which is handed to the two-argument overload and ends in
     * convert. Any payload, such as the 1 sent after a like changes, takes the partial path
     * instead.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            //payloads点赞部分刷新
            DynamicInfo model = null;
            switch (holder.getItemViewType()) {
                case 0:
                    // Adapter positions count the header views, so the item index is offset by
                    // them. With one header, adapter position 3 maps to item 2.
                    model = getItem(position - getHeaderLayoutCount());
                    break;
                // header, loading, footer and empty views carry no item
                case HEADER_VIEW:
                    break;
                case LOADING_VIEW:
                    break;
                case FOOTER_VIEW:
                    break;
                case EMPTY_VIEW:
                    break;
                default:
                    model = getItem(position - getHeaderLayoutCount());
                    break;
            }
            // Only data rows resolve to a model, so header, loading, footer and empty rows are
            // left untouched here.
            if (model == null) return;
            String zanStr;
            // A count of zero or less shows a fixed text label instead of a number, the same rule
            // convert applies.
            if (model.getSupport() <= 0) {
                zanStr = "点赞";
            } else {
                zanStr = model.getSupport() + "";
            }
            holder.setText(R.id.like, zanStr);
        }
    }

    /**
     * Each check sets its view on every branch, because rows are recycled and an unset view would
     * keep the previous post's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, DynamicInfo item) {
        View adminImage = helper.getView(R.id.adminImage);
        DynamicInfo.UserBean user = item.getUser();
        if (user != null) {
            // An identity value of 1 shows the admin badge. Any other value hides it.
            if (user.getIdentity() == 1) {
                adminImage.setVisibility(View.VISIBLE);
            } else {
                adminImage.setVisibility(View.GONE);
            }
            ImageBinder.bindCircleImage(helper.getView(R.id.thumbnail), user.getThumbnail(), R.drawable.default_img);
            helper.setText(R.id.name, user.getName() );
        } else {
            adminImage.setVisibility(View.GONE);
            ImageBinder.bindCircleImage(helper.getView(R.id.thumbnail), null, R.drawable.default_img);
            helper.setText(R.id.name, "");
        }
        helper.setText(R.id.time, RelativeDateFormat.format(item.getPushtime()));


        TextView expandTip = helper.getView(R.id.expandTip);
        NineGridView nineGrid = helper.getView(R.id.nineGrid);
        View videoLayout = helper.getView(R.id.videoLayout);
        ImageView videoImage1 = helper.getView(R.id.videoImage1);
        ImageView videoImage2 = helper.getView(R.id.videoImage2);
        if (!TextUtils.isEmpty(item.getSrcontent())) {
            helper.getView(R.id.content).setVisibility(View.VISIBLE);
            // A recycled row may still be cut to 3 lines: the new text is laid out whole first.
            ((TextView) helper.getView(R.id.content)).setMaxLines(Integer.MAX_VALUE);
            helper.setText(R.id.content, item.getSrcontent());
            // The line count is only known after layout, so the check is posted to the view. Text
            // of 10 or more lines is cut to 3 and gets the expand tip, while text of 9 lines stays
            // whole.
            helper.getView(R.id.content).post(new Runnable() {
                @Override
                public void run() {
                    if (((TextView) helper.getView(R.id.content)).getLineCount() >= 10) {
                        expandTip.setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.content)).setMaxLines(3);
                    } else {
                        expandTip.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            helper.getView(R.id.content).setVisibility(View.GONE);
            expandTip.setVisibility(View.GONE);
        }
        int imageCount = item.getImageCount();
        int videoCount = item.getVideoCount();
        // When both counts are zero, both media areas are hidden here. The image and video lists
        // below still set the final visibility.
        if (imageCount == 0 && videoCount == 0) {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        List<DynamicInfo.VideosBean> videos = item.getVideos();
        List<DynamicInfo.Image> images = item.getImages();
        // Images take precedence, so a post with both images and videos shows only the grid.
        if (images != null && images.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            for (DynamicInfo.Image image : images) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(image.getIurl())) {
                    info.setThumbnailUrl(image.getIurl());
                } else {
                    info.setThumbnailUrl(image.getIurl());
                }
                info.setBigImageUrl(image.getIurl());
                imageInfo.add(info);
            }
            // Each image url serves as both the thumbnail and the large image shown by the grid's
            // click preview.
            nineGrid.setAdapter(new NineGridViewClickAdapter(helper.itemView.getContext(), imageInfo));
        } else if (videos != null && videos.size() > 0) {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.getVideos().get(0).getVthumburl())) {
                // The thumbnail's size is fetched through a callback. A portrait frame (height
                // greater than width) uses the half-width image, and any other frame uses the
                // full-width one.
                ImageBinder.getImageWH(helper.itemView, item.getVideos().get(0).getVthumburl(), new ImageBinder.GetWHListener() {
                    @Override
                    public void getWHSuccess(int width, int height) {
                        if (height > width) {
                            videoImage1.setVisibility(View.VISIBLE);
                            videoImage2.setVisibility(View.GONE);
                            ViewGroup.LayoutParams params = videoImage1.getLayoutParams();
                            params.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
                            // This gives a 9:14 portrait box. On a 1080 px screen the width is 540
                            // and the height is 540*14/9 = 840.
                            params.height = params.width * 14 / 9;
                            videoImage1.setLayoutParams(params);
                            ImageBinder.bind(videoImage1, item.getVideos().get(0).getVthumburl(), R.drawable.default_img);
                        } else {
                            videoImage1.setVisibility(View.GONE);
                            videoImage2.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = videoImage2.getLayoutParams();
                            // This gives a 16:9 box that fills the screen minus 14 dp on each
                            // side. At 3x density on a 1080 px screen the width is 1080-84 = 996
                            // and the height is 996*9/16 = 560 after integer division.
                            params.width = DPUtils.getScreenWidth(helper.itemView.getContext()) - DPUtils.dp2px(14) * 2;
                            params.height = params.width * 9 / 16;
                            videoImage2.setLayoutParams(params);
                            ImageBinder.bind(videoImage2, item.getVideos().get(0).getVthumburl(), R.drawable.default_img);
                        }
                    }
                });

            } else {
                // With no thumbnail url the portrait box is used, and the image binder is passed
                // the empty url together with the default drawable.
                videoImage1.setVisibility(View.VISIBLE);
                videoImage2.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = videoImage1.getLayoutParams();
                params.width = DPUtils.getScreenWidth(helper.itemView.getContext()) / 2;
                params.height = params.width * 14 / 9;
                videoImage1.setLayoutParams(params);
                ImageBinder.bind(videoImage1, item.getVideos().get(0).getVthumburl(), R.drawable.default_img);
            }

        } else {
            nineGrid.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        String likeStr;
        if (item.getSupport() <= 0) {
            likeStr = "点赞";
        } else {
            likeStr = item.getSupport() + "";
        }

        String commentsStr;
        if (item.getCommentNum() <= 0) {
            commentsStr = "评论";
        } else {
            commentsStr = item.getCommentNum() + "";
        }
        helper.setText(R.id.like, likeStr);
        helper.setText(R.id.comment_size, commentsStr);
        // The check flag picks the selected or plain like icon, matching the like state the list
        // writes back.
        if (item.isCheckFlag()) {
            helper.setImageResource(R.id.likeImage,R.drawable.base_icon_like_select);
        } else {
            helper.setImageResource(R.id.likeImage,  R.drawable.base_icon_like);
        }


        View isTop = helper.getView(R.id.isTop);
        // Only an isTop value of 1 shows the pinned marker.
        if (item.getIsTop() == 1) {
            isTop.setVisibility(View.VISIBLE);
        } else {
            isTop.setVisibility(View.GONE);
        }

        // These ids are reported to the adapter's child click listener, which the fragment sets.
        helper.addOnClickListener(R.id.likeLayout, R.id.shareLayout, R.id.videoLayout,R.id.thumbnail);

        // Makes the post text selectable, and a plain tap on the text dismisses any selector
        // currently showing.
        SelectableTextHelper.setTextSelectable(helper.getView(R.id.content));
        helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
    }

}
