/*
 * Shows one comment with its replies and lets the user answer it. launch puts the comment, as a
 * JSON string, into the intent together with type and status. onCreate reads them back, sets up
 * the toolbar and the input field, then adds NewCommentDetailFragment to list the replies. A tap
 * on the field, or a BeComment event from EventBus, opens a CommentDialog whose arguments depend
 * on beComment. On success it posts a CommentsUpdateEvent that the fragment answers by reloading.
 * The activity is registered on EventBus from onCreate to onDestroy.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 评论详情页
 */
public class NewCommentDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText commentContent;
    private View rootView;
    /**
     * Parsed from the "info" extra; it is passed to the fragment and used as the sid, pid and
     * title of every dialog.
     */
    private CommentInfo commentInfo;
    private String type;
    /**
     * -1 when the extra is missing, which counts as open; only 2 locks the field.
     */
    private int status;
    private CommentDialog commentDialog;
    /**
     * Target of the next reply; null means the dialog posts a top-level comment on commentInfo.
     */
    private BeComment beComment;

    /**
     * info must be a JSON form of CommentInfo, because handleIntent parses it with fastjson.
     */
    public static void launch(Context context, String info, String type, int status) {
        Intent intent = new Intent(context, NewCommentDetailActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("type", type);
        intent.putExtra("status", status);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the fragment exists, so reply events from its rows can reach
        // replayComment.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fr_activity_posting_detail_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // Must run before initViews, which reads status, and before the fragment is built from
        // commentInfo.
        handleIntent();
        initTitle();
        initViews();
        // Only logged-in users get this check, and not on an ended interaction (status 2), whose
        // field stays locked. The callback sets the field's enabled state and hint.
        if (status != 2 && IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean canSpeaks) {
                    if (canSpeaks) {
                        commentContent.setEnabled(true);
                        commentContent.setHint("写评论...");
                    } else {
                        commentContent.setEnabled(false);
                        commentContent.setHint(getResources().getString(R.string.cannot_speak));
                    }
                }
            });
        }
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // without throwing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.detailContent, NewCommentDetailFragment.newInstance(commentInfo, type)).commitAllowingStateLoss();
    }

    private void handleIntent() {
        String infoStr = getIntent().getStringExtra("info");
        type = getIntent().getStringExtra("type");
        status = getIntent().getIntExtra("status", -1);
        commentInfo = JSON.parseObject(infoStr, CommentInfo.class);
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MainColorUtils.getMainColor(this));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("详情");
    }

    private void initViews() {
        rootView = findViewById(R.id.rootView);
        commentContent = findViewById(R.id.commentContent);
        // This runs before the speak-status callback, which may later override the enabled state
        // and hint for any status other than 2.
        if (status == 2) {
            commentContent.setEnabled(false);
            commentContent.setHint("互动已结束，不能评论啦(｡•ˇ‸ˇ•｡)");
        } else {
            commentContent.setEnabled(true);
            commentContent.setHint(R.string.comment_hint);
        }
        // A disabled view does not deliver clicks, so a locked field never opens the dialog.
        commentContent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == commentContent) {
            // The field comments on the main comment, whatever reply came before.
            beComment = null;
            showCommentDialog();
        }
    }

    @Subscribe
    public void replayComment(BeComment beComment) {
        // A reply to the user's own comment is refused and beComment is cleared. The next tap then
        // comments on the main comment. A locked field (ended, or no right to speak) locks replies.
        if (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
            ToastUtils.show("不能回复自己～");
            this.beComment = null;
        } else if (commentContent.isEnabled()) {
            this.beComment = beComment;
            showCommentDialog();
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back is passed on only when the video player does not consume it, for example when a
        // fullscreen video is closed first.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Stops any playing video when the page leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    /**
     * Shared by every dialog. On success it closes the current one and posts type 1, which makes
     * the fragment scroll to the top and refresh.
     */
    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            CommentsUpdateEvent event = new CommentsUpdateEvent();
            event.type = 1;
            EventBus.getDefault().post(event);
        }
    };

    private void showCommentDialog() {

        Bundle bundle = buildBundle();
        // A new dialog is created each time, and the field keeps the latest one so resultListener
        // can dismiss it.
        commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * There are two shapes. A top-level comment sends pid = the comment id with an empty target. A
     * reply sends commentId = beComment's pid plus the target's id and name. A tap on the field
     * clears beComment, so it builds a top-level comment.
     */
    private Bundle buildBundle() {
        Bundle bundle = new Bundle();
        // sid is the main comment's id in both shapes.
        bundle.putString("sid", commentInfo.getCommentId());
        bundle.putString("stype", "comment");
        boolean secondComment;
        if (beComment == null) {
            secondComment = false;
            bundle.putString("pid", commentInfo.getCommentId());
            bundle.putString("beCommentedId", "");
            bundle.putString("beCommentedName", "");
        } else {
            secondComment = true;
            bundle.putString("commentId", beComment.getPid());
            bundle.putString("beCommentedId", beComment.getBeCommentedId());
            bundle.putString("beCommentedName", beComment.getBeCommentedName());
        }
        bundle.putBoolean("secondComment", secondComment);
        bundle.putString("title", commentInfo.getContent());
        // These flags are fixed for this page, whatever the shape.
        bundle.putBoolean("oldInterface", true);
        bundle.putInt("sourceType", 0);
        return bundle;
    }


}
