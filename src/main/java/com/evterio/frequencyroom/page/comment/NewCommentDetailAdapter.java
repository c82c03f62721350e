/*
 * Feeds the reply list. Each DetailItemModel row becomes either a header view (type 1) or a
 * CommentView. Its delete button is tagged with the row position and given the listener set by the
 * fragment. The fragment also edits the row list directly through getmMessageList.
 */
package com.evterio.frequencyroom.page.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.frequencyroom.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class NewCommentDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "HomeCircleAdapter";
    private Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Shared with the fragment, which clears it and removes rows from it by index.
     */
    private List<DetailItemModel> mMessageList;
    private View.OnClickListener listener;

    public NewCommentDetailAdapter(Context mActivity) {
        this.mContext = mActivity;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Creates an empty list on first use, so callers can clear or index it without a null check.
     */
    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * The first call adopts the caller's list itself, and later calls append to it. For example, a
     * 10-row first page plus a header, then a 10-row second page, gives 21 rows.
     */
    public void setmMessageList(List<DetailItemModel> mMessageList) {
        if (this.mMessageList == null) {
            this.mMessageList = mMessageList;
        } else {
            this.mMessageList.addAll(mMessageList);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 comes from getItemViewType for the header row.
        if (viewType == 1) {
            view = new CommentDetailHeaderView(parent.getContext());
        } else {
            view = new CommentView(parent.getContext());
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The class of the view built in onCreateViewHolder decides how the row is bound.
        if (holder.itemView instanceof CommentDetailHeaderView) {
            CommentDetailHeaderView detailHeaderView = (CommentDetailHeaderView) holder.itemView;
            detailHeaderView.setData(mMessageList.get(position).getCommentInfo());
        } else {
            CommentView commentView = (CommentView) holder.itemView;
            CommentInfo commentInfo = mMessageList.get(position).getCommentInfo();
            commentView.setData(commentInfo);
            commentView.setSelf(false);
            // The fragment's click listener reads this tag to find which row to delete.
            commentView.getDelete().setTag(position);
            commentView.getDelete().setOnClickListener(listener);
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to 0 when there is no list, although getItemCount is then 0 anyway.
        return mMessageList != null ? mMessageList.get(position).getType() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever rows shift.
        return position;
    }


    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);

        }


    }
}
