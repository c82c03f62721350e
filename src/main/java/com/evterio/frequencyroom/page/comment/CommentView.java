/*
 * A list row for one comment. setData binds the avatar, author name, text, admin badge, relative
 * time and image grid. Tapping the add button posts a BeComment event on the default EventBus that
 * names this comment and its author as the target of a reply; whoever subscribes to that event
 * does the rest. setSelf decides whether the delete control shows, and getDelete hands it to the
 * owner, which attaches its own handler. Both onClick and setSelf read commentInfo, so setData has
 * to run first.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentView extends LinearLayout implements View.OnClickListener {

    private CommentInfo commentInfo;

    private ImageView thumbnail, adminImage, add;
    private TextView name, time, content, delete;
    private NineGridView nineGrid;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.base_item_comment_detail_item, this);
        // Full width, and the height of the content.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(context.getResources().getColor(R.color.white));
        thumbnail = findViewById(R.id.thumbnail);
        adminImage = findViewById(R.id.adminImage);
        add = findViewById(R.id.add);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        content = findViewById(R.id.content);
        delete = findViewById(R.id.delete);
        nineGrid = findViewById(R.id.nineGrid);

        // Only add gets a listener here; clicks on delete are handled by whoever calls getDelete.
        add.setOnClickListener(this);
    }

    public void setData(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;

        ImageBinder.bindCircleImage(thumbnail
                , commentInfo.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(commentInfo.getDoCommentName());
        String contentStr = commentInfo.getContent();
        String beCommentName = commentInfo.getBeCommentedName();
        String sid = commentInfo.getSid();
        String pid = commentInfo.getPid();

        // When sid differs from pid, the text becomes the two-character prefix, the commented
        // user's name, a colon and the content, and only the name gets the colour span. Example: a
        // 4-character name gets a span from index 2 to 6.
        if (!sid.equals(pid)) {
            contentStr = "回复" + beCommentName + ":" + contentStr;
            SpannableStringBuilder sp = new SpannableStringBuilder(contentStr);
            sp.setSpan(new ForegroundColorSpan(0xffc535c2), 2
                    , 2 + beCommentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(sp);
        } else {
            content.setText(contentStr);
        }

        // Identity 1 shows the adminImage badge; any other value hides it.
        if (commentInfo.getIdentity() ==1) {
            adminImage.setVisibility(VISIBLE);
        } else {
            adminImage.setVisibility(GONE);
        }
        time.setText(RelativeDateFormat.format(commentInfo.getCtime()));

        // The image grid follows the same rules as the detail header: GIF URLs are their own
        // thumbnail, other URLs get a resized one, and a null or empty list hides the grid.
        List<String> url_list = commentInfo.getImages();
        if (url_list != null && url_list.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGrid.setVisibility(VISIBLE);
            for (String url : url_list) {
                ImageInfo info = new ImageInfo();
                if (UrlUtils.isGif(url)) {
                    info.setThumbnailUrl(url);
                } else {
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url, 2));
                }
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        } else {
            nineGrid.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The event's pid is this comment's ID, and the user being answered is this comment's
        // author. commentInfo must already be set by setData.
        if (v == add) {
            BeComment beComment = new BeComment();
            beComment.setPid(commentInfo.getCommentId());
            beComment.setBeCommentedId(commentInfo.getDoCommentId());
            beComment.setBeCommentedName(commentInfo.getDoCommentName());
            EventBus.getDefault().post(beComment);
        }
    }

    /**
     * Passing true always shows delete. Otherwise delete shows only when the current user ID
     * matches the comment author, and that ID is the device fallback when no one is logged in.
     * Before setData runs, delete stays hidden.
     */
    public void setSelf(boolean isSelf) {
        if (isSelf) {
            delete.setVisibility(VISIBLE);
        } else {
            if (commentInfo != null) {
                String doCommentId = commentInfo.getDoCommentId();
                if (IService.getService(IUserData.class).getUserId().equals(doCommentId)) {
                    delete.setVisibility(VISIBLE);
                } else {
                    delete.setVisibility(GONE);
                }
            } else {
                delete.setVisibility(GONE);
            }
        }
    }

    /**
     * Gives the owner the delete view so it can attach its own click handling.
     */
    public TextView getDelete() {
        return delete;
    }
}
