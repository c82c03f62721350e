/*
 * Fetches one page of comments for a post through QueryCommentsUtils. Each comment is wrapped in a
 * DetailItemModel of type 2, and the page is handed to the listener. Server error codes and empty
 * pages both reach onSuccess with a null list, while only transport errors reach onError.
 * Responses that arrive while no listener is set are dropped.
 */
package com.evterio.frequencyroom.page.comment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.frequencyroom.model.CommentResult;
import com.evterio.frequencyroom.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailApi {

    /**
     * Number of comments requested per page.
     */
    private final int pageNum = 10;

    private String id;
    private String type;
    private DetailListener listener;
    /**
     * One shared list that is cleared at the start of every response, so a listener that keeps the
     * list it was given will see it emptied and refilled by the next page.
     */
    private List<DetailItemModel> detailItemModels;

    public CommentDetailApi(String id, String type) {
        this.id = id;
        this.type = type;

        detailItemModels = new ArrayList<>();
    }


    /**
     * 拉取帖子下面的评论列表
     *
     * @param pageNo
     */
    public void queryCommentList(final int pageNo) {
        // The id given to the constructor goes to the query; type is stored but not sent.
        QueryCommentsUtils.queryComments(id, pageNo, pageNum, new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "---- " +data);
                detailItemModels.clear();
                CommentResult result = JSON.parseObject(data, CommentResult.class);
                // A null parse result or a non-zero code is reported the same way as an empty
                // page: onSuccess with null models.
                if (result == null || result.getCode() != 0) {
                    handleSuccess(pageNo, null);
                    return;
                }

                List<CommentInfo> commentInfos = result.getData();
                if (commentInfos != null && commentInfos.size() > 0) {
                    for (CommentInfo commentInfo : commentInfos) {
                        DetailItemModel detailItemModel = new DetailItemModel();
                        detailItemModel.setType(2);
                        detailItemModel.setCommentInfo(commentInfo);
                        detailItemModels.add(detailItemModel);
                    }
                    handleSuccess(pageNo, detailItemModels);
                } else {
                    handleSuccess(pageNo, null);
                }
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // The page number is passed through so the listener knows which page failed.
                handleError(pageNo);
            }
        });
    }

    private void handleSuccess(int pageNo, List<DetailItemModel> models) {
        if (listener != null) {
            listener.onSuccess(pageNo, models);
        }
    }

    private void handleError(int pageNo) {
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    public void setListener(DetailListener listener) {
        this.listener = listener;
    }

    public interface DetailListener {

        void onSuccess(int pageNo, List<DetailItemModel> models);

        void onError(int pageNo);
    }
}
