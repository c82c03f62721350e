/*
 * Header row of a content detail screen. It shows the author name, relative creation time, text,
 * and either an image grid or one video thumbnail, and it drives a like toggle. setData stores the
 * model and then calls checkLike, whose shared SupportCallback sets checkFlag and the like count.
 * Later taps on the like area call addLike or cancelLike, chosen by that flag. The same callback
 * updates the model, the icon, ViewCountApi and, on add, posts an EventBus event, while the like
 * area stays disabled from a tap until the service answers.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailHeaderView extends LinearLayout {
    private TextView name;
    private TextView createTime;
    private TextView content;
    private NineGridView nineGridView;
    private ImageView userPic;
    private ImageView videoImage;
    private ImageView likeImage;
    private TextView likeCount;
    private FrameLayout videoLayout;
    private LinearLayout likeLayout;
    private UgcModel ugcModel;
    /**
     * Whether the current user has liked this item; only the support callback writes it, and the
     * like click reads it to choose add or cancel.
     */
    private boolean checkFlag  = false;

    public DetailHeaderView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the header layout into this view itself, so initViews can find the children; the
     * one-argument constructor delegates here with null attrs.
     */
    public DetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        View.inflate(context, R.layout.ugc_detail_header_item,this);
        initViews();
    }

    private void initViews(){
        name = findViewById(R.id.name);
        createTime = findViewById(R.id.time);
        userPic = findViewById(R.id.thumbnail);
        videoImage = findViewById(R.id.videoImage);
        likeImage = findViewById(R.id.likeImage);
        nineGridView = findViewById(R.id.nineGrid);
        content = findViewById(R.id.comment);
        videoLayout = findViewById(R.id.videoLayout);
        likeCount = findViewById(R.id.like);
        likeLayout = findViewById(R.id.likeLayout);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling blocks repeat taps while a request is pending; addSupportSuccess,
                // cancelSupportSuccess and failed each re-enable likeLayout.
                v.setEnabled(false);
                if(checkFlag){
                    cancelLike();
                }else{
                    addLike();
                }
            }
        });
        videoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs setData to have run, since it reads ugcModel's videos. It picks the first
                // video with a non-empty URL; if none has one, videoPath ends as the last URL
                // seen, or empty for an empty list.
                String videoPath = "";
                List<Video> videos = ugcModel.getVideos();
                for (Video video : videos){
                    videoPath = video.getVurl();
                    if(!TextUtils.isEmpty(videoPath)){
                        break;
                    }
                }
                // These are static fields, so the portrait setting holds for every later
                // fullscreen start in the process, not only this one.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
              JZVideoPlayerStandard.startFullscreen(v.getContext(), JZVideoPlayerStandard.class,videoPath);
            }
        });
        SelectableTextHelper.setTextSelectable(content);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain tap on the text dismisses any selection popup opened through
                // SelectableTextHelper.
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
    }

    /**
     * Images take priority: any image shows the grid and hides the video area even if videos
     * exist. Only with no images is the first video's thumbnail used, and with neither both areas
     * are hidden.
     */
    public void setData(UgcModel data){
        this.ugcModel = data;
        List<Image> images = data.getImages();
        List<Video> videos = data.getVideos();
        if(images != null && images.size() > 0){
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            for(Image image : images){
                ImageInfo info = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails, other images go through
                // ImageSizeUtils with argument 2, and the big preview always uses the original
                // URL.
                if(UrlUtils.isGif(image.getIurl())){
                    info.setThumbnailUrl(image.getIurl());
                }else{
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(image.getIurl(), 2));
                }
                info.setBigImageUrl(image.getIurl());
                imageInfo.add(info);
            }
            nineGridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        }else{
            if(videos != null && videos.size() > 0){
                nineGridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = videoImage.getLayoutParams();
                // Half the screen width at a 9:14 aspect, in integer math with the multiply first;
                // a 1080 px screen gives width 540 and height 540*14/9 = 840.
                layoutParams.width = DPUtils.getScreenWidth(getContext())/2;
                layoutParams.height = layoutParams.width * 14/9;
                videoImage.setLayoutParams(layoutParams);
                // The thumbnail comes from the first video's vh5url, not from the vurl used for
                // playback.
                ImageBinder.bindThumbFromVideo(videoImage,data.getVideos().get(0).getVh5url(),R.drawable.default_img);
            }else{
                nineGridView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.GONE);
            }
        }
        createTime.setText(RelativeDateFormat.format(data.getCtime()));
        // Name fallback order: ugc_name if non-empty, else author if non-empty, else releaseName,
        // which is not checked.
        name.setText(TextUtils.isEmpty(data.getUgc_name()) ? (!TextUtils.isEmpty(data.getAuthor()) ? data.getAuthor() : data.getReleaseName()) : data.getUgc_name());
        if(!TextUtils.isEmpty(data.getSrcontent())){
            content.setVisibility(View.VISIBLE);
            content.setText(data.getSrcontent());
        }else{
            content.setVisibility(View.GONE);
        }
        // The avatar is bound only for a non-empty URL that differs from
        // OnAirConsts.defaultHeadUrl; otherwise userPic is left as it was.
        if(!TextUtils.isEmpty(data.getUgc_headimgurl()) && !OnAirConsts.defaultHeadUrl.equals(data.getUgc_headimgurl())){
            ImageBinder.bindCircleImage(userPic, data.getUgc_headimgurl(), R.drawable.tx);
        }
        // A count of zero or less shows empty text here, while updateLike shows a fixed label for
        // the same case; checkLike's callback then overwrites this text.
        likeCount.setText(data.getLikeNum() <= 0 ? "" : ""+data.getLikeNum());
        // Must follow the assignment of ugcModel above, because checkLike reads its doc id.
        checkLike();
    }

    /**
     * Both branches set the same count text; only the icon differs, selected versus plain like
     * drawable.
     */
    private void updateLike(boolean isSupport){
        if(isSupport){
            likeCount.setText(ugcModel.getLikeNum() <= 0 ? "点赞" : ""+ugcModel.getLikeNum());
            likeImage.setImageResource(com.evterio.base.R.drawable.base_icon_like_select);
        }else{
            likeCount.setText(ugcModel.getLikeNum() <= 0 ? "点赞" : ""+ugcModel.getLikeNum());
            likeImage.setImageResource(com.evterio.base.R.drawable.base_icon_like);
        }
    }

    /**
     * One instance serves checkSupport, addSupport and cancelSupport, so every response updates
     * checkFlag, the model's count and the icon through the same paths.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport,int currentSupportNum) {
            checkFlag = isSupport;
            ugcModel.setLikeNum(currentSupportNum);
            updateLike(checkFlag);
        }

        @Override
        public void addSupportSuccess(int currentSupportNum) {

            likeLayout.setEnabled(true);
            checkFlag = true;
            ugcModel.setLikeNum(currentSupportNum);
            updateLike(checkFlag);
            // Stores the new count and liked state in the ViewCountApi singleton with refresh
            // flagged; only this add path also posts an AddLikeEvent with add = 1.
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(currentSupportNum);
            ViewCountApi.getInstance().setLiked(true);
            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            EventBus.getDefault().post(addLikeEvent);

        }

        @Override
        public void cancelSupportSuccess(int currentSupportNum) {

            likeLayout.setEnabled(true);
            checkFlag = false;
            ugcModel.setLikeNum(currentSupportNum);
            updateLike(checkFlag);
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(currentSupportNum);
            ViewCountApi.getInstance().setLiked(false);

        }

        @Override
        public void failed(boolean add) {
            likeLayout.setEnabled(true);
        }
    };

    private void checkLike(){
        IService.getService(IInteract.class).checkSupport(ugcModel.getDocid(),supportCallback);
    }


    private void addLike(){
        // Both id and sid carry the doc id, and name carries the content text.
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = ugcModel.getDocid();
        IService.getService(IInteract.class).addSupport(supportInfo, supportCallback);
    }


    private void cancelLike(){
        // Same fields as addLike except sid, which is not set for a cancel.
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = ugcModel.getDocid();
        supportInfo.name = ugcModel.getSrcontent();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        IService.getService(IInteract.class).cancelSupport(supportInfo,supportCallback);
    }

}
