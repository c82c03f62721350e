/*
 * Fetches one page of comments for a post id, wraps each comment as a type 1 row model, and
 * reports the page to a single listener. Every outcome reaches onSuccess, including a failed
 * request or a non-zero result code, with an empty list when nothing was added.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.apiutils.QueryCommentsUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.frequencyroom.model.CommentResult;
import com.evterio.frequencyroom.model.FrequencyDetailShowModel;

import java.util.ArrayList;
import java.util.List;

public class FrequencyDetailApi {
    private String id;
    private FrequencyDetail listener;

    public FrequencyDetailApi( String id) {
        this.id = id;
    }

    public void queryCommentList(final int pageNo) {
        // Each request fills its own list, so a refresh and a load-more that overlap don't mix.
        final List<FrequencyDetailShowModel> itemModels = new ArrayList<>();
        // Pages hold 10 comments; pageNo is passed through unchanged and echoed back so the
        // listener can tell a first page from later ones.
        QueryCommentsUtils.queryComments(id, pageNo, 10, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", "---- " + data);
                CommentResult result = JSON.parseObject(data, CommentResult.class);
                // Only a non-null result with code 0 adds rows; otherwise the list stays empty but
                // is still reported.
                if (result != null && result.getCode() == 0) {
                    List<CommentInfo> commentInfos = result.getData();
                    if (commentInfos != null && commentInfos.size() > 0) {
                        for (CommentInfo info : commentInfos) {
                            FrequencyDetailShowModel itemModel = new FrequencyDetailShowModel();
                            // Type 1 makes the adapter bind these rows with NoteItemView rather
                            // than the header view.
                            itemModel.setType(1);
                            itemModel.setCommentInfo(info);
                            itemModels.add(itemModel);
                        }
                    }

                }
                handleSuccess(pageNo, itemModels);
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // A failed request is reported as a successful page with no rows, so the caller
                // handles it like a page with no comments.
                handleSuccess(pageNo, itemModels);
            }
        });
    }

    private void handleSuccess(int pageNo, List<FrequencyDetailShowModel> detailItemModels) {
        // With no listener set, the result is dropped.
        if (listener != null) {
            listener.onSuccess(pageNo, detailItemModels);
        }
    }

    private void handleError(int pageNo){
        if (listener != null) {
            listener.onError(pageNo);
        }
    }

    public void setListener(FrequencyDetail listener) {
        this.listener = listener;
    }

    public interface  FrequencyDetail {
        void onSuccess(int pageNo, List<FrequencyDetailShowModel> itemModels);

        void onError(int pageNo);
    }
}
