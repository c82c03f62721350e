/*
 * Backs a RecyclerView with a flat list of LiveShowModel rows. Each row's type number picks the
 * item view built in onCreateViewHolder and the model getter read in onBindViewHolder. Type 0
 * shows module entries and type 1 a horizontal live strip, both in ItemLiveHoriPicsView; type 2 is
 * one live in ItemLiveBigPicView and type 3 is a title row. Callers fill the list through
 * getModels or setModels and then call notifyDataSetChanged themselves.
 */
package com.evterio.frequencyroom.page.livelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.frequencyroom.model.LiveShowModel;
import com.evterio.frequencyroom.page.livelist.items.ItemLiveBigPicView;
import com.evterio.frequencyroom.page.livelist.items.ItemLiveHoriPicsView;
import com.evterio.frequencyroom.page.livelist.items.ItemLiveTitleView;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.ViewHolder> {

    private List<LiveShowModel> models;
    
    /**
     * Creates the list lazily so callers can clear or add to it before any data has arrived; the
     * returned list is the adapter's own, so edits made through it show after a notify.
     */
    public List<LiveShowModel> getModels() {
    	if (models == null) {
    		models = new ArrayList<LiveShowModel>();
    	}
        return models;
    }

	/**
	 * Only the first call keeps the caller's list by reference; later calls append to it, so page
	 * 2 rows follow page 1 rows instead of replacing them.
	 */
	public void setModels(List<LiveShowModel> models) {
		if (this.models == null) {
			this.models = models;
		} else {
			this.models.addAll(models);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		switch (viewType) {
			case 0:
				view = new ItemLiveHoriPicsView(parent.getContext());
				break;
			case 2:
				view = new ItemLiveBigPicView(parent.getContext());
				break;
			case 1:
				view = new ItemLiveHoriPicsView(parent.getContext());
				break;
			case 3:
				view = new ItemLiveTitleView(parent.getContext());
				break;
			// Unknown types, including the -1 from getItemViewType, get a plain empty View, and
			// onBindViewHolder leaves it unbound.
			default:
				view = new View(parent.getContext());
				break;
		}
        return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		LiveShowModel model = models.get(position);
		switch (holder.getItemViewType()) {
			case 0: {
				ItemLiveHoriPicsView liveHoriPicsViewH = (ItemLiveHoriPicsView) holder.itemView;
				liveHoriPicsViewH.setModuleData(model.getModuleModels());
				break;
			}
			case 1: {
				ItemLiveHoriPicsView liveHoriPicsViewV = (ItemLiveHoriPicsView) holder.itemView;
				liveHoriPicsViewV.setLiveData(model.getLiveInfoModels());
				break;
			}
			case 2: {
				ItemLiveBigPicView liveBigPicView = (ItemLiveBigPicView) holder.itemView;
				liveBigPicView.setLiveData(model.getLiveInfoModel());
				break;
			}
			case 3: {
				ItemLiveTitleView liveTitleView = (ItemLiveTitleView) holder.itemView;
				liveTitleView.setLiveTitleData();
				break;
			}
			default:
				break;
		}
    }

	@Override
	public int getItemViewType(int position) {
		// Stays -1 when no list exists yet; with a null list getItemCount returns 0, so no
		// position is asked for.
		int type = -1;
		if (models != null) {
			LiveShowModel model = models.get(position);
			type = model.getType();
		}
		return type;
	}

	@Override
	public int getItemCount() {
		return models == null ? 0 : models.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
