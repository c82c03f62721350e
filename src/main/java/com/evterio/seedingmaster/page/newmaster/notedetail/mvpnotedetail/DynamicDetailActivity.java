/*
 * Shows one dynamic and its comments in a single RecyclerView. The detail request runs first and
 * sets the header row, and only its reply starts the comment load, which puts in the comment rows.
 * A tap on a row opens a delete dialog for that comment. Reply icons arrive as BeComment events on
 * EventBus, open the comment box, and reload the comments once a reply is sent; the registration
 * made in onCreate is undone in onDestroy.
 */
package com.evterio.seedingmaster.page.newmaster.notedetail.mvpnotedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.page.comment.NewCommentDetailFragment;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;
import com.evterio.ugc.model.DetailItemModel;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.ugcdetail.UgcDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JZVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态详情: the dynamic (docid) as the header, then its comments, which take replies and delete
 * one's own as on the comment detail.
 */
public class DynamicDetailActivity extends BaseActivity {

    /**
     * Holds the row list that the header, the comments and the delete dialog all work on.
     */
    private UgcDetailAdapter adapter;
    /**
     * Dynamic id from the intent; used for the detail, the comment load and as the sid of replies.
     */
    private String docid;

    public static void launch(Context context, String docId, String userId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("docid", docId);
        intent.putExtra("userid", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so BeComment events reach replayComment for as long as the screen
        // lives.
        EventBus.getDefault().register(this);
        setContentView(R.layout.sm_activity_dynamic_detail_layout);
        setCommonTitle("详情");
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UgcDetailAdapter(this);
        adapter.setListener(v -> {
            // Rows carry their adapter position as their tag; the cast needs an Integer there.
            int position = (int) v.getTag();
            CommentInfo commentInfo = adapter.getmMessageList().get(position).getCommentInfo();
            // The position is stored on the comment before the delete dialog gets it, along with
            // the list and adapter it acts on.
            commentInfo.setPosition(position);
            NewCommentDetailFragment.showDeleteDialog(this, commentInfo, adapter.getmMessageList(), adapter);
        });
        list.setAdapter(adapter);
        docid = getIntent().getStringExtra("docid");
        JSONObject params = new JSONObject();
        params.put("docid", docid);
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.getDynamicDetail(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Type 1 marks the dynamic row; comments use 2.
                DetailItemModel header = new DetailItemModel();
                header.setType(1);
                header.setUgcModel(JSON.parseObject(data).getObject("data", UgcModel.class));
                List<DetailItemModel> rows = new ArrayList<>();
                rows.add(header);
                adapter.setmMessageList(rows);
                // Comments load only after the header is set, so the clear in loadComments keeps
                // index 0 for the header.
                loadComments(docid);
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("加载失败");
            }
        });
    }

    /**
     * Fetches the comments for docid and rebuilds the comment rows; it runs after the detail reply
     * and again after every sent reply.
     */
    private void loadComments(String docid) {
        QueryCommentsUtils.queryComments(docid, 1, 10, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // Only the header stays: a reload after a reply shows the comments anew.
                adapter.getmMessageList().subList(1, adapter.getmMessageList().size()).clear();
                List<DetailItemModel> rows = new ArrayList<>();
                // Each comment in the data array becomes a type 2 row, in server order.
                for (CommentInfo comment : JSON.parseArray(JSON.parseObject(data).getString("data"), CommentInfo.class)) {
                    DetailItemModel row = new DetailItemModel();
                    row.setType(2);
                    row.setCommentInfo(comment);
                    rows.add(row);
                }
                adapter.setmMessageList(rows);
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("加载失败");
            }
        });
    }

    /**
     * The reply icon of a comment: a reply to oneself is refused, otherwise the comment box answers
     * that comment under this dynamic, and the comments reload once it is sent.
     */
    @Subscribe
    public void replayComment(BeComment beComment) {
        // Compares the user service's id with beCommentedId; when they are equal, no dialog is
        // built.
        if (IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
            ToastUtils.show("不能回复自己～");
            return;
        }
        // sid names the dynamic and commentId the comment being answered, together with its
        // author's id and name.
        Bundle bundle = new Bundle();
        bundle.putString("sid", docid);
        bundle.putString("stype", "mthContent");
        bundle.putString("commentId", beComment.getPid());
        bundle.putString("beCommentedId", beComment.getBeCommentedId());
        bundle.putString("beCommentedName", beComment.getBeCommentedName());
        bundle.putBoolean("secondComment", true);
        CommentDialog commentDialog = CommentDialog.newInstance(bundle);
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        // Set after show; when the box reports a send, it is closed and the comments reload, which
        // drops and rebuilds the comment rows.
        commentDialog.setListener(() -> {
            commentDialog.dismiss();
            loadComments(docid);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so the bus no longer delivers events to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The video player handles back first; the screen closes only when it declines.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every player when the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }
}
