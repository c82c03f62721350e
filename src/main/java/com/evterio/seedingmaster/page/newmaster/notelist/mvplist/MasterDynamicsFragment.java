/*
 * Shows one circle's posts as a paged, pull-to-refresh list of MasterDynamicsAdapter rows and
 * handles taps on them. initViews builds the list and its listeners, then initData reads the
 * circle id and pinYin arguments and requests page 1. requestData sends the page query to the
 * presenter, whose results arrive in queryDynamicsSuccess. A like tap records its row in
 * currentPosition, and the support callbacks and onResume write results back to that row with a
 * partial refresh. The ViewCountApi and DynamicDeleteUtils singletons carry the tapped position
 * and pinYin to the detail screen and back, so onResume can update a liked row or remove a deleted
 * one.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.animation.Animator;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.DynamicDeleteUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.page.newmaster.masterdetail.NewMasterDetailActivity;
import com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail.DynamicDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class MasterDynamicsFragment extends BaseFragment<MasterDynamicsPresenterImpl> implements MasterDynamicsConstant.MasterDynamicView{

    /**
     * Sent as the circleId condition in each page query and passed on when an author's detail
     * screen is opened.
     */
    private String circleId;
    /**
     * Acts as the key this list uses to claim position updates and deletions reported through the
     * shared singletons on resume.
     */
    private String pinYin;
    /**
     * This is the same list instance the adapter displays, so each change here is followed by an
     * adapter notify call.
     */
    private List<DynamicInfo> showModels;
    private MasterDynamicsAdapter dynamicsAdapter;
    /**
     * The page size that requestData asks for and that results are compared against.
     */
    private int pageNum = 10;
    /**
     * The row of the last accepted like tap, or -1 before any. Like results are written to this
     * row.
     */
    private int currentPosition = -1;
    /**
     * Overlay that holds the like animation. It is shown when the animation starts and hidden when
     * it ends.
     */
    protected FrameLayout baseLikeAnimLayout;

    protected LottieAnimationView lottieView;

    /**
     * The circle id and pinYin travel as fragment arguments, so they survive fragment recreation.
     */
    public static MasterDynamicsFragment newInstance(String circleId,String pinYin){
        MasterDynamicsFragment masterDynamicsFragment = new MasterDynamicsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId",circleId);
        bundle.putString("pinYin",pinYin);
        masterDynamicsFragment.setArguments(bundle);
        return masterDynamicsFragment;
    }

    @Override
    protected MasterDynamicsPresenterImpl createPresenter() {
        return new MasterDynamicsPresenterImpl();
    }

    @Override
    protected void initData() {
        // Missing arguments leave both values as empty strings.
        circleId = getArguments()!=null?getArguments().getString("circleId"):"";
        pinYin = getArguments()!=null?getArguments().getString("pinYin"):"";
        // The loading layout serves as the empty view until the first page replies. The adapter
        // must already exist, so this runs after initViews.
        dynamicsAdapter.setEmptyView(R.layout.febase_loading_view,
                (ViewGroup) mRecyclerView.getParent());
        pageNo = 1;
        requestData();

    }

    @Override
    protected void initViews(View rootView) {
        baseLikeAnimLayout = rootView.findViewById(R.id.baseLikeAnimLayout);

        lottieView = rootView.findViewById(R.id.lottieView);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = rootView.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        showModels = new ArrayList<>();
        dynamicsAdapter = new MasterDynamicsAdapter(R.layout.base_common_note_item_layout, showModels);
        mRecyclerView.setAdapter(dynamicsAdapter);
        // Before the detail screen opens, the tapped position, pinYin and page 1 are stored on
        // both singletons. onResume later matches on these values to update or remove this row.
        dynamicsAdapter.setOnItemClickListener((adapter, view, position) -> {
            ViewCountApi.getInstance().setItemPosition(position);
            ViewCountApi.getInstance().setPinYin(pinYin);
            DynamicDeleteUtils.getInstance().setPosition(position);
            DynamicDeleteUtils.getInstance().setPage(1);
            DynamicDeleteUtils.getInstance().setCirclePage(pinYin);
            DynamicInfo item = showModels.get(position);
            if (item != null) {
                DynamicDetailActivity.launch(view.getContext(), item.getDocid(), item.getUserid());
            }
        });

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DPUtils.dp2px(10);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        });
        dynamicsAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            DynamicInfo item = showModels.get(position);
            int viewId = view.getId();
            if (viewId == R.id.likeLayout) {
                // The time of the last accepted like tap is kept in SpManager under a shared key,
                // so taps less than 1000 ms apart are dropped. For example, taps at t and t+600
                // accept only the first, and a tap at t+1000 is accepted.
                long mRecentClickTs = SpManager.getInstance().get("single_click_time", 0L);
                if (System.currentTimeMillis() - mRecentClickTs >= 1000) {
                    SpManager.getInstance().set("single_click_time", System.currentTimeMillis());
                    currentPosition = position;
                    switchLike(item);
                }
            } else if (viewId == R.id.shareLayout) {
                doShare(item);
            } else if (viewId == R.id.videoLayout) {
                // Full-screen playback is fixed to portrait, both in and out of full screen.
                JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                List<DynamicInfo.VideosBean> videos = item.getVideos();
                String vurl = "";
                // Takes the first non-empty video url. If every url is empty, vurl ends up holding
                // the last one.
                if (videos != null && videos.size() > 0) {
                    for (DynamicInfo.VideosBean videosBean : videos) {
                        vurl = videosBean.getVurl();
                        if (!TextUtils.isEmpty(vurl)) {
                            break;
                        }
                    }
                }
                JZVideoPlayerStandard.startFullscreen(view.getContext(), JZVideoPlayerStandard.class, vurl);
            } else if (viewId == R.id.thumbnail) {
                // An avatar tap opens the author's detail screen with this circle's id.
                NewMasterDetailActivity.launch(getActivity(), item.getUserid(), circleId);
            }

        });
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the overlay once the like animation finishes, so it does not cover the
                // list.
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    /**
     * The row's current check flag decides whether the tap removes or adds the like.
     */
    private void switchLike(DynamicInfo model) {
        if (model.isCheckFlag()) {
            cancelLike(model);
        } else {
            addLike(model);
        }
    }

    /**
     * Every result is written to currentPosition rather than to the model that was sent. A reply
     * that arrives after a newer like tap therefore lands on the newer row. A failure leaves the
     * row unchanged.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean status, int currentSupportNum) {
            updateItemLikeStatus(status, currentSupportNum);

        }

        @Override
        public void addSupportSuccess(int currentSupportNum) {
            // Only a successful add plays the like animation, while a cancel just updates the row.
            DynamicInfo model = showModels.get(currentPosition);
            if (model != null) {
                updateItemLikeStatus(true, currentSupportNum);
                showLikeAnim();
            }
        }

        @Override
        public void cancelSupportSuccess(int currentSupportNum) {
            updateItemLikeStatus(false, currentSupportNum);
        }

        @Override
        public void failed(boolean isAddSupport) {

        }


    };
    /**
     * The post's docid identifies the target and its text goes in as the name. Cancel below sends
     * the same fields.
     */
    private void addLike(DynamicInfo model) {
        SupportInfo info = new SupportInfo();
        info.id =model.getDocid();
        info.name = model.getSrcontent();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    private void cancelLike(DynamicInfo model) {
        SupportInfo info = new SupportInfo();
        info.id = model.getDocid();
        info.name = model.getSrcontent();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Payload 1 sends the adapter down its partial path, which rebinds only the like count text.
     * Nothing happens while currentPosition is still -1.
     */
    private void updateItemLikeStatus(boolean status, int likesNum) {
        if (currentPosition > -1) {
            DynamicInfo model = showModels.get(currentPosition);
            model.setCheckFlag(status);
            model.setSupport(likesNum);
            showModels.set(currentPosition, model);
            dynamicsAdapter.notifyItemChanged(currentPosition, 1);
        }
    }
    private void doShare(DynamicInfo model) {
        // The link is the detail H5 base url followed by the docid and fixed query parameters,
        // including the comment type from RippleApi.
        String shareUrl = CommonApi.getDynamicDetailH5Url() + model.getDocid() + "&downloadTips=true&isCache=" + RippleApi.getInstance().getCommentType() + "&stype=" + "mthContent";
        String thumbnail = "";
        List<DynamicInfo.Image> images = model.getImages();
        if (images != null && images.size() > 0) {
            // The first image becomes the share thumbnail. A post without images shares an empty
            // thumbnail url.
            thumbnail = images.get(0).getIurl();
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        // Content that is exactly the empty string is replaced by the app name as the title.
        shareInfo.title = "".equals(model.getSrcontent()) ? getActivity().getString(R.string.app_name) : model.getSrcontent();
        shareInfo.description = RippleApi.getInstance().getContext().getResources().getString(com.evterio.base.R.string.app_name);
        shareInfo.pathUrl = shareUrl;

        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });

        // Turns on the copy action, whose listener copies the share link and shows a toast.
        shareInfo.copyShow = true;

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {

            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_list_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        // Asks for page pageNo of size pageNum, filtered to released posts of article type 0 in
        // this circle.
        JSONObject paramObj = new JSONObject();
        paramObj.put("currentPage", pageNo);
        paramObj.put("pageNum", pageNum);
        JSONObject condition = new JSONObject();
        condition.put("isRelease", "yes");
        condition.put("articleType", 0);
        condition.put("circleId",circleId);
        paramObj.put("conditionParam", condition);
        mPresenter.getDynamicsOfCircleByOrder(paramObj.toString());
    }

    @Override
    public void queryDynamicsSuccess(ArrayList<DynamicInfo> models) {
        // A page shorter than pageNum marks the last page. For example, 7 of 10 sets isNextPage
        // false, while exactly 10 keeps it true until an empty page arrives.
        if (models != null && models.size() > 0) {
            if (models.size() < pageNum) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // Page 1 replaces the list, as on a refresh, and later pages append to it.
            if (pageNo == 1) {
                showModels.clear();
            }
            showModels.addAll(models);
            dynamicsAdapter.notifyDataSetChanged();
            showFinish(true);
            finishRefresh();
        }else {
            // An empty first page clears the list and swaps in the no-data view. An empty later
            // page only finishes loading.
            if (pageNo == 1) {
                showFinish(false);
                dynamicsAdapter.getData().clear();
                dynamicsAdapter.notifyDataSetChanged();
                dynamicsAdapter.setEmptyView(notDataView);
            }else {
                showFinish(true);
            }
        }
    }

    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.playAnimation();
    }
    @Override
    public void onResume() {
        super.onResume();
        boolean refreshItem = ViewCountApi.getInstance().isRefreshItem();
        // A liked or viewed row is updated only when the returning screen reports this list's
        // pinYin, a refresh flag and a valid position. The singleton is then reset so the update
        // runs once.
        if (pinYin.equals(ViewCountApi.getInstance().getPinYin()) && refreshItem && ViewCountApi.getInstance().getItemPosition() > -1) {
            currentPosition = ViewCountApi.getInstance().getItemPosition();
            updateItemLikeStatus(ViewCountApi.getInstance().isLiked(), ViewCountApi.getInstance().getViewCount());
            ViewCountApi.getInstance().reset();
        }

        boolean isDelete = DynamicDeleteUtils.getInstance().isDelete();
        // A deletion is applied only when it is tagged with page 1 and this list's pinYin. The row
        // is removed at the stored position, and the singleton is reset so the removal runs once.
        if (1 == DynamicDeleteUtils.getInstance().getPage() && isDelete && DynamicDeleteUtils.getInstance().getPosition() > -1 && !TextUtils.isEmpty(DynamicDeleteUtils.getInstance().getCirclePage()
        ) && pinYin.equals(DynamicDeleteUtils.getInstance().getCirclePage())) {
            showModels.remove(DynamicDeleteUtils.getInstance().getPosition());
            dynamicsAdapter.notifyItemRemoved(DynamicDeleteUtils.getInstance().getPosition());
            DynamicDeleteUtils.getInstance().reset();
        }
    }

}
