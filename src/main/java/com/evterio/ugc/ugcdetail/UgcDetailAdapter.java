/*
 * RecyclerView adapter for the detail screen that renders each DetailItemModel as a
 * DetailHeaderView when its type is 1, or otherwise as a CommentView. setmMessageList appends to
 * the list, and binding reads it by position. Comment delete buttons are tagged with their
 * position and share one listener from setListener, and every comment also gets the adapter's self
 * flag.
 */
package com.evterio.ugc.ugcdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.frequencyroom.page.comment.CommentView;
import com.evterio.ugc.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class UgcDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String TAG = "HomeCircleAdapter";
    private Context mContext;
    protected LayoutInflater mInflater;
    private List<DetailItemModel> mMessageList;
    private View.OnClickListener listener;
    private boolean self;

    public UgcDetailAdapter(Context mActivity) {
        mContext = mActivity;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * The first call keeps the passed list itself as backing storage; later calls append their
     * items to it and refresh everything. After getmMessageList has created an empty list, this
     * method appends to that list instead.
     */
    public void setmMessageList(List<DetailItemModel> mMessageList) {
        if (this.mMessageList == null) {
            this.mMessageList = mMessageList;
        }else{
            this.mMessageList.addAll(mMessageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // type 1 is the detail header, everything else is a comment
        if(viewType == 1){
             view = new DetailHeaderView(parent.getContext());
        }else{
             view = new CommentView(parent.getContext());
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on the view's class rather than the type; this matches onCreateViewHolder,
        // where only type 1 creates a DetailHeaderView.
        if(holder.itemView instanceof DetailHeaderView){
            DetailHeaderView detailHeaderView = ((DetailHeaderView) holder.itemView);
            detailHeaderView.setData(mMessageList.get(position).getUgcModel());
        }else{
            CommentView commentView = ((CommentView) holder.itemView);
            CommentInfo commentInfo = mMessageList.get(position).getCommentInfo();
            commentView.setData(commentInfo);
            commentView.setSelf(self);
            // The position tag tells the shared listener which item's delete was tapped; it holds
            // the position at bind time.
            commentView.getDelete().setTag(position);
            commentView.getDelete().setOnClickListener(listener);
        }
    }

    public void setListener(View.OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Types come from each item's getType; the 0 fallback covers a null list, which getItemCount
     * reports as empty.
     */
    public int getItemViewType(int position) {
        return mMessageList != null ? mMessageList.get(position).getType() : 0;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public void setSelf(boolean self){
        this.self = self;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
