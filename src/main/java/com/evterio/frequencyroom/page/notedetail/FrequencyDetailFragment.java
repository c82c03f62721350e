/*
 * Shows a post and its comments in a paged list. It reads the post from its arguments, builds a
 * FrequencyDetailApi for the post id, and lets the base fragment drive paging through requestData.
 * Responses for page 1 rebuild the list as the header row plus comments, while later pages append.
 * getAdapter creates the adapter that the callbacks write into and configures it with the post's
 * type and status.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.FrequencyDetailShowModel;

import java.util.List;

public class FrequencyDetailFragment extends BaseRecyclerViewFragment {
    private PostModel postModel;
    private FrequencyDetailApi frequencyDetailApi;
    private FrequencyDetailAdapter adapter;

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // The argument is required; postModel is dereferenced at once to get the post id.
        postModel = getArguments().getParcelable("note");
        frequencyDetailApi = new FrequencyDetailApi(postModel.getPostId());
        frequencyDetailApi.setListener(new FrequencyDetailApi.FrequencyDetail() {
            @Override
            public void onSuccess(int pageNo, List<FrequencyDetailShowModel> itemModels) {
                // Page 1 is a refresh: the list is cleared and the header re-added at index 0
                // before the new comments, so on this path the header is the first row.
                if (pageNo == 1) {
                    requestComplete();
                    adapter.getItemModels().clear();
                    adapter.notifyDataSetChanged();
                    FrequencyDetailShowModel headModel = new FrequencyDetailShowModel();
                    headModel.setType(0);
                    headModel.setPostModel(postModel);
                    adapter.getItemModels().add(0, headModel);
                    adapter.getItemModels().addAll(itemModels);
                    hasMoreData(itemModels.size(), pageNo);
                } else {
                    // Later pages only append to the rows already there.
                    hasMoreData(itemModels.size(), pageNo);
                    adapter.getItemModels().addAll(itemModels);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int pageNo) {
                // Only a failed first page changes the list, leaving just the header; failures on
                // later pages leave it untouched.
                if (pageNo == 1) {
                    requestComplete();
                    adapter.getItemModels().clear();
                    FrequencyDetailShowModel headModel = new FrequencyDetailShowModel();
                    headModel.setType(0);
                    headModel.setPostModel(postModel);
                    adapter.getItemModels().add(0, headModel);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return to the screen, so changes made while paused can show.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void requestData(int pageNo) {
        frequencyDetailApi.queryCommentList(pageNo);
    }

    @Override
    public int getTitleVisible() {
        // Besides returning the title bar visibility, this wires the back button to finish the
        // host activity and sets the title text.
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) commonTitle.findViewById(R.id.title)).setText("活动");
        return View.VISIBLE;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new FrequencyDetailAdapter();
        adapter.setType(postModel.getType());
        adapter.setStatus(postModel.getStatus());
        return adapter;
    }

    /**
     * Stores the note under the same "note" key that getDataFromBundle reads.
     */
    public static FrequencyDetailFragment newInstance(Parcelable note) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("note", note);
        FrequencyDetailFragment noteDetailFragment = new FrequencyDetailFragment();
        noteDetailFragment.setArguments(bundle);
        return noteDetailFragment;
    }

}
