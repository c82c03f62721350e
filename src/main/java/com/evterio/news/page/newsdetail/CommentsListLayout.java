/*
 * Shows the paged comment list for one document, with a count header, loading, empty and retry
 * states, a close button and delete-by-dialog. setDocId starts each load: it resets the list,
 * queries the count and requests page 1, and NextPageControl asks for later pages through
 * requestNextPageData. Comments added locally through addComment are kept in newComments and
 * shared by three paths: the count adds their number, page 1 puts them at the top, and a
 * successful delete removes them. The touch interception hands a downward drag to this layout only
 * while the list is scrolled to its top.
 */
package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.CommentsCountCallback;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.ui.dialog.CommonDialog;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.CommentResult;
import com.evterio.news.page.comment.CommentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentsListLayout extends FrameLayout implements NextPageControl.Listener, View.OnClickListener, View.OnTouchListener {
    private LinearLayout empty_view;
    private HFRecyclerControl hfRecyclerControl;
    private CommentDetailAdapter adapter;
    private RelativeLayout rip2_loading_layout;
    private NextPageControl nextPageControl;
    private RecyclerView recyclerView;
    private RelativeLayout btn_retry;
    private String docId;
    private TextView commentsCount;
    /**
     * Locally added comments, newest first; they are never fetched, only merged into page 1 and
     * into the displayed count.
     */
    private List<CommentInfo> newComments = new ArrayList<>();
    private ImageView close;
    private CloseListener closeListener;

    public CommentsListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.new_comments_list_layout, this);
        initViews();
    }

    public CommentsListLayout(@NonNull Context context) {
        this(context, null);
    }

    private void initViews() {
        empty_view = (LinearLayout) findViewById(R.id.empty_view);
        btn_retry = (RelativeLayout) findViewById(R.id.btn_retry);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        commentsCount = (TextView) findViewById(R.id.commentsCount);
        close = (ImageView) findViewById(R.id.close);

        // The loading overlay's id comes from the base module's resources, not this module's R.
        rip2_loading_layout = (RelativeLayout) findViewById(com.evterio.base.R.id.rip2_loading_layout);
        adapter = new CommentDetailAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);//绑定

        // NextPageControl is given this class as its listener, so requestNextPageData here is what
        // loads each page number it asks for.
        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.setListener(this);
        nextPageControl.linkHFRecycler(hfRecyclerControl);

        btn_retry.setOnClickListener(this);
        close.setOnClickListener(this);
        // The loading overlay stays visible from construction until the first page-1 result or
        // error hides it.
        rip2_loading_layout.setVisibility(VISIBLE);

        adapter.setListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as the row position; negative values are ignored.
                int position = (int) v.getTag();
                if (position >= 0) {
                    CommentInfo commentInfo = adapter.getComments().get(position);
                    if (commentInfo != null) {
                        // The position is stored on the comment so the asynchronous delete
                        // callback knows which row to remove.
                        commentInfo.setPosition(position);
                        showDeleteDialog(commentInfo);
                    }
                }
            }
        });
    }

    /**
     * Held in a field so the button listeners can dismiss it; each call builds a new dialog.
     */
    private CommonDialog commonDialog;
    private void showDeleteDialog(final CommentInfo commentInfo) {
        commonDialog = new CommonDialog(getContext());
        commonDialog.setMessage("确定要删除吗？");
        commonDialog.setLeftButtonText("确定");
        commonDialog.setRightButtonText("取消");
        // The left button confirms and runs the delete, the right one only dismisses.
        commonDialog.setLeftButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                deleteComment(commentInfo);
            }
        });
        commonDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.show();
    }

    private void deleteComment(final CommentInfo commentInfo) {
        // The service receives the comment's sid and commentId as a JSON string.
        JSONObject params = new JSONObject();
        params.put("sid", commentInfo.getSid());
        params.put("commentId", commentInfo.getCommentId());
        IService.getService(IComment.class).deleteComment(params.toString(), new IComment.CommentDeleteCallback() {
                    @Override
                    public void onDelete(boolean isSuc) {
                        if (isSuc) {
                            // The row is removed at the position recorded when the dialog opened,
                            // and the count is queried again with the comment's sid.
                            int position = commentInfo.getPosition();
                            if (position > -1) {
                                adapter.getComments().remove(position);
                                adapter.notifyItemRemoved(position);
                                // A locally added comment leaves the local list too.
                                newComments.remove(commentInfo);
                                queryCommentsCount(commentInfo.getSid());
                                if (onDeleteListener != null) {
                                    onDeleteListener.onDelete();
                                }
                            }
                        } else {
                            // On failure only a toast is shown; the list and count stay unchanged.
                            ToastUtils.show("删除失败");
                        }
                    }
                }
        );
    }

    /**
     * Y of the last ACTION_DOWN, compared with later events to tell the drag direction.
     */
    float downY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        // A down event is never intercepted, so taps still reach the rows.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            intercept = false;
        } else {
            float moveY = ev.getY();
            // Example: down at y=100 and a move at y=130 gives 30 > 0; if row 0 is the first
            // visible item the gesture is taken and rewritten as ACTION_DOWN so this layout's own
            // handling starts from a fresh gesture. The cast relies on the LinearLayoutManager set
            // in initViews.
            if (moveY - downY > 0
                    && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
                ev.setAction(MotionEvent.ACTION_DOWN);
                requestDisallowInterceptTouchEvent(false);
                intercept = true;
            } else {
                // Any other move keeps ancestors from taking the gesture, so the list scrolls
                // normally.
                requestDisallowInterceptTouchEvent(true);
                intercept = false;
            }
        }
        return intercept;
    }

    /**
     * Must run before any paging, since queryComments reads docId; passing false skips the loading
     * overlay but still clears the rows and reloads.
     */
    public void setDocId(String docId, boolean isShowLoading) {
        this.docId = docId;
        if (isShowLoading) {
            startLoading();
        }
        adapter.getComments().clear();
        adapter.notifyDataSetChanged();
        queryCommentsCount(docId);
        queryComments(1);

    }

    public void queryCommentsCount(String docId) {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.countType = "comment";
        IService.getService(IInteract.class).queryCommentsCount(supportInfo, new CommentsCountCallback() {
            @Override
            public void allCommentsCount(int countComments) {
                // The server count plus the local comments, for example 12 + 1 gives "共 13 条评论".
                int count = countComments + newComments.size();
                commentsCount.setText("共 " + count + " 条评论");
            }
        });
    }

    private void queryComments(final int pageNo) {
        // Pages hold 10 server comments; pageNo starts at 1.
        QueryCommentsUtils.queryComments(docId, pageNo, 10, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                CommentResult commentResult = JSON.parseObject(data, CommentResult.class);
                Log.d("TAG", "data===" + data);

                // Success needs code 0 and a data list that is non-empty, or on page 1 has local
                // comments to show. Anything else counts as empty on page 1 or as the end of paging
                // on later pages.
                if (commentResult != null && commentResult.getCode() == 0 && commentResult.getData() != null
                        && (commentResult.getData().size() > 0 || (pageNo == 1 && newComments.size() > 0))) {
                    // Page 1 hides the loading overlay and drops old rows before new ones are
                    // added.
                    if (pageNo == 1) {
                        requestComplete();
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                    }
                    List<CommentInfo> comments = commentResult.getData();
                    // Local comments go in front of page 1, so page 1 can hold more than 10 rows,
                    // for example 10 + 2 = 12, and that larger size is what hasMoreData receives.
                    if (pageNo == 1 && newComments.size() > 0) {
                        comments.addAll(0, newComments);
                    }
                    empty_view.setVisibility(GONE);
                    hasMoreData(comments != null ? comments.size() : 0, pageNo);
                    adapter.setComments(comments);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page 1 clears the list and shows the empty view; a later page
                    // reports zero items to NextPageControl.
                    if (pageNo == 1) {
                        adapter.getComments().clear();
                        adapter.notifyDataSetChanged();
                        requestEmpty();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
                if (pageNo == 1) {
                    requestEmpty();
                } else {
                    hasMoreData(0, pageNo);
                }
            }
        });
    }

    private void requestComplete() {
        rip2_loading_layout.setVisibility(GONE);
    }

    /**
     * Forwards the received row count and page number to NextPageControl, which decides whether
     * more pages are requested.
     */
    private void hasMoreData(int size, int pageNo) {
        nextPageControl.parsePageData(size, pageNo);
    }

    /**
     * Hides the loading overlay and shows the empty view in its place.
     */
    private void requestEmpty() {
        rip2_loading_layout.setVisibility(GONE);
        empty_view.setVisibility(VISIBLE);
    }

    @Override
    public void requestNextPageData(int pageNo) {
        queryComments(pageNo);
    }

    private void startLoading() {
        rip2_loading_layout.setVisibility(View.VISIBLE);
        empty_view.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry shows the loading overlay and reloads page 1 only; the count is not queried again.
        if (id == R.id.btn_retry) {
            startLoading();
            requestNextPageData(1);
        } else if (id == R.id.close) {
            if (closeListener != null) {
                closeListener.close();
            }
        }

    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }


    public interface CloseListener {
        void close();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Only stores the comment at the front of the local list; it appears after the next page-1
     * load and is counted after the next count query.
     */
    public void addComment(CommentInfo commentInfo) {
        newComments.add(0, commentInfo);
    }

    public void setSelf(boolean isSelf) {
        adapter.setSelf(isSelf);
    }

    private OnDeleteListener onDeleteListener;

    /**
     * Called after a successful delete has removed a row and started a new count query.
     */
    interface OnDeleteListener {
        void onDelete();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }
}
