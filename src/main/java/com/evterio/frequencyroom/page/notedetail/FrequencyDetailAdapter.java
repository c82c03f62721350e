/*
 * Feeds a RecyclerView with a post header followed by comment rows, choosing the row view from
 * each model's type: 0 builds a FrequencyDetailHeaderView and any other value builds a
 * NoteItemView. The owner fills the list through getItemModels and calls notify itself. type and
 * status are set once and passed on to comment rows and to the comment detail screen.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.ui.NoteItemView;
import com.evterio.frequencyroom.model.FrequencyDetailShowModel;
import com.evterio.frequencyroom.page.comment.NewCommentDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FrequencyDetailAdapter extends RecyclerView.Adapter {

    private List<FrequencyDetailShowModel> itemModels;
    private String type;
    private String labelId;
    private String commentType;
    private int status;

    /**
     * Creates the list on first access so callers can add to it before any data arrives.
     */
    public List<FrequencyDetailShowModel> getItemModels() {
        if (itemModels == null) {
            itemModels = new ArrayList<>();
        }
        return itemModels;
    }

    public void setItemModels(List<FrequencyDetailShowModel> itemModels) {
        this.itemModels = itemModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = new FrequencyDetailHeaderView(parent.getContext());
        } else {
            view = new NoteItemView(parent.getContext());
        }
        return new FrequencyDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // itemModels is read directly here and in getItemViewType; both run only for positions
        // below getItemCount, which is 0 while the list is null.
        View itemView = holder.itemView;
        if (itemView instanceof FrequencyDetailHeaderView) {
            FrequencyDetailHeaderView noteDetailHeaderView = (FrequencyDetailHeaderView) itemView;
            noteDetailHeaderView.setData(itemModels.get(position).getPostModel());
            // Each header bind overwrites these fields with the post's id and type.
            labelId = itemModels.get(position).getPostModel().getPostId();
            commentType = itemModels.get(position).getPostModel().getType();
        } else if (itemView instanceof NoteItemView) {
            NoteItemView noteItemView = (NoteItemView) itemView;
            final CommentInfo data = itemModels.get(position).getCommentInfo();
            noteItemView.setCommentData(data, type);
            // A new listener is set on every bind and replaces the one from the row's earlier
            // data, so a recycled view opens the comment it currently shows.
            noteItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is passed as a fastjson string together with the post status.
                    String info = JSON.toJSONString(data);
                    NewCommentDetailActivity.launch(v.getContext(), info, "comment", status);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return itemModels == null ? 0 : itemModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemModels.get(position).getType();
    }

    public void setType(String type) {
        this.type = type;
    }

    class FrequencyDetailViewHolder extends RecyclerView.ViewHolder {

        public FrequencyDetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
