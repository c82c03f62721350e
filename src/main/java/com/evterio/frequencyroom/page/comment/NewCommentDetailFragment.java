/*
 * Lists the main comment as a header above its paged replies. BaseRecyclerViewFragment calls
 * getDataFromBundle, getAdapter and requestData. CommentDetailApi answers through onSuccess or
 * onError with the same page number. Page 1 resets the rows and puts the header first, and later
 * pages append. Deleting a row goes through a confirmation dialog and a service call. A
 * CommentsUpdateEvent scrolls to the top and triggers a refresh.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewCommentDetailFragment extends BaseRecyclerViewFragment implements CommentDetailApi.DetailListener {

    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";
    private CommentDetailApi commentDetailApi;
    private String type;
    private CommentInfo commentInfo;
    private NewCommentDetailAdapter adapter;

    /**
     * The activity parses the comment from JSON and hands it over here as a Parcelable.
     */
    public static NewCommentDetailFragment newInstance(CommentInfo commentInfo, String type) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(POSTING_INFO, commentInfo);
        bundle.putString(TYPE, type);
        NewCommentDetailFragment commentDetailFragment = new NewCommentDetailFragment();
        commentDetailFragment.setArguments(bundle);
        return commentDetailFragment;
    }

    @Override
    public void getDataFromBundle() {
        commentInfo = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getString(TYPE);
        // The API is keyed by the main comment's id and the type, and reports back to this
        // fragment.
        commentDetailApi = new CommentDetailApi(commentInfo.getCommentId(), type);
        commentDetailApi.setListener(this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void requestData(int pageNo) {
        commentDetailApi.queryCommentList(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Kept in a field because the load callbacks and commentsUpdate work on the same adapter.
        adapter = new NewCommentDetailAdapter(getActivity());
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set in the adapter's onBindViewHolder, so it is the row's bound
                // position.
                int position = (int) v.getTag();
                if (position >= 0) {
                    DetailItemModel detailItemModel = adapter.getmMessageList().get(position);
                    if (detailItemModel != null) {
                        CommentInfo commentInfo = detailItemModel.getCommentInfo();
                        if (commentInfo != null) {
                            // The position is stored on the model so the asynchronous delete
                            // callback knows which row to remove.
                            commentInfo.setPosition(position);
                            showDeleteDialog(getContext(), commentInfo, adapter.getmMessageList(), adapter);
                        }
                    }
                }
            }
        });
        return adapter;
    }


    /**
     * Also used by the dynamic detail: once confirmed, deletes the comment and removes its row
     * from rows.
     */
    public static void showDeleteDialog(Context context, CommentInfo commentInfo, List<?> rows, RecyclerView.Adapter<?> adapter) {
        // The left button confirms, and the right one only closes.
        CommonDialog commonDialog = new CommonDialog(context);
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        commonDialog.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo, rows, adapter);
            }
        });
        commonDialog.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();

    }

    private static void deleteComment(CommentInfo commentInfo, List<?> rows, RecyclerView.Adapter<?> adapter) {
        // The service gets sid and commentId as one JSON string.
        JSONObject params = new JSONObject();
        params.put("sid", commentInfo.getSid());
        params.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(params.toString(), new IComment.CommentDeleteCallback() {
            @Override
            public void onDelete(boolean success) {
                if (success) {
                    int position = commentInfo.getPosition();
                    if (position > -1) {
                        // On a List<?>, this removes by index.
                        rows.remove(position);
                        adapter.notifyItemRemoved(position);
                        // The rows below move up: they are bound again to tag their new positions.
                        adapter.notifyItemRangeChanged(position, rows.size() - position);
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
            }
        });
    }

    @Override
    public void onSuccess(int pageNo, List<DetailItemModel> itemModels) {
        if (itemModels != null && itemModels.size() > 0) {
            if (pageNo == 1) {
                requestComplete();
                // After the clear, the adapter's list is no longer null, so setmMessageList below
                // appends itemModels into it instead of adopting them.
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                DetailItemModel itemModel = new DetailItemModel();
                itemModel.setType(1);
                itemModel.setCommentInfo(commentInfo);
                // The header, with type 1, is always row 0 on page 1.
                itemModels.add(0, itemModel);
            }
            // On page 1 the header is not counted. For example, 10 replies give 10.
            hasMoreData(pageNo == 1 ? itemModels.size() - 1 : itemModels.size(), pageNo);
            adapter.setmMessageList(itemModels);
            adapter.notifyDataSetChanged();
        } else {
            if (pageNo == 1) {
                requestComplete();
                adapter.getmMessageList().clear();
                adapter.notifyDataSetChanged();
                DetailItemModel itemModel = new DetailItemModel();
                itemModel.setType(1);
                itemModel.setCommentInfo(commentInfo);
                // A comment with no replies comes as null: the header alone is shown.
                if (itemModels == null) {
                    itemModels = new ArrayList<>();
                }
                itemModels.add(0, itemModel);
                // In this branch the list was empty or null before the header, so its size is 1
                // and this passes 0.
                hasMoreData(itemModels.size() != 1 ? itemModels.size() - 1 : 0, pageNo);
                adapter.setmMessageList(itemModels);
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page tells the base class that there is nothing more to load.
                hasMoreData(0, pageNo);
            }
        }
    }

    @Override
    public void onError(int pageNo) {
        // A failed first page empties the list and shows the empty state. A failed later page only
        // stops loading more.
        if (pageNo == 1) {
            adapter.getmMessageList().clear();
            requestEmpty();
        } else {
            hasMoreData(0, pageNo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void commentsUpdate(CommentsUpdateEvent event) {
        // Scrolls to the top only when there are rows to show.
        if (recyclerView != null && adapter.getmMessageList().size() > 0) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            // Starts the refresh layout's refresh, so the list is loaded again with the new
            // comment.
            refreshLayout.autoRefresh();
        }
    }
}
