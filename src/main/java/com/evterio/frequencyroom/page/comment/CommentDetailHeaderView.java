/*
 * Shows one comment as the header of a detail page. The constructor inflates the header layout
 * into this LinearLayout and looks up its child views, and setData binds the avatar, author name,
 * relative time, text and image grid. Each setData call builds a new grid adapter from the
 * comment's image URLs. For GIF URLs the thumbnail is the URL itself, while other URLs get a
 * resized thumbnail from ImageSizeUtils; the large image is always the original URL.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailHeaderView extends LinearLayout {

    private CommentInfo commentInfo;

    private TextView name, createTime, content;
    private ImageView userPic, videoImage;
    private NineGridView nineGridView;

    public CommentDetailHeaderView(Context context) {
        this(context, null);
    }

    public CommentDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // Inflating with this view as the root adds the layout's children to it, and initViews
        // must come after this step or its findViewById calls return null.
        View.inflate(context, R.layout.fr_detail_header_item, this);

        initViews();
    }

    private void initViews() {
        name = findViewById(R.id.user_name);
        createTime = findViewById(R.id.update_time);
        userPic = findViewById(R.id.user_pic);
        videoImage = findViewById(R.id.videoImage);
        nineGridView = findViewById(R.id.nineGrid);
        content = findViewById(R.id.content);
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;

        List<String> url_list = commentInfo.getImages();
        // A null or empty image list hides the grid. Both branches set the visibility, so a header
        // that is bound again shows the right state.
        if (url_list != null && url_list.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(VISIBLE);
            for (String url : url_list) {
                ImageInfo info = new ImageInfo();
                // GIF URLs serve as their own thumbnail; other URLs go through ImageSizeUtils with
                // argument 2.
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 2));
                }
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        } else {
            nineGridView.setVisibility(GONE);
        }
        ImageBinder.bindCircleImage(userPic, commentInfo.getDoCommentPortrait(), R.drawable.tx);
        // The comment time is shown through RelativeDateFormat rather than as a raw value.
        createTime.setText(RelativeDateFormat.format(commentInfo.getCtime()));
        name.setText(commentInfo.getDoCommentName());
        content.setText(commentInfo.getContent());

    }
}
