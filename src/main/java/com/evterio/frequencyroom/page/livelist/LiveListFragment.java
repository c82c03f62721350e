/*
 * Shows the live list screen. extraAction asks ModuleApi for modules; on the reply, the adapter is
 * reset to one module row and requestData(1) asks LiveListApi for page 1. LiveListApi rows are
 * appended after that row, and later pages are appended further when requestData is called again.
 * An empty first page clears everything, including the module row. getTitleVisible also sets up
 * the toolbar's back button and a left-aligned title.
 */
package com.evterio.frequencyroom.page.livelist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveShowModel;

import java.util.List;

/**
 * 直播列表
 */

public class LiveListFragment extends BaseRecyclerViewFragment {

    private LiveListAdapter liveListAdapter;
    private LiveListApi liveListApi;

    private ModuleApi moduleApi;
    /**
     * Runs once per module reply. A null list means the module request failed or returned a
     * non-zero code; the page then reports empty without querying lives.
     */
    private ModuleApi.ModuleListener moduleListener = new ModuleApi.ModuleListener() {

        @Override
        public void onSuccess(List<ModuleModel> moduleModels) {
            liveListAdapter.getModels().clear();
            if (moduleModels != null) {
                liveListAdapter.getModels().clear();
                liveListAdapter.notifyDataSetChanged();

                LiveShowModel model = new LiveShowModel();
                model.setType(0);
                model.setModuleModels(moduleModels);
                liveListAdapter.getModels().add(model);

                // Page 1 is requested only after the module row sits at index 0, so the live rows
                // that setModels appends land below it.
                requestData(1);
            } else {
                requestEmpty();
            }
        }
    };

    @Override
    protected boolean init() {
        super.init();

        moduleApi = new ModuleApi();
        moduleApi.setListener(moduleListener);

        liveListApi = new LiveListApi();
        // Rows are appended through setModels in the order replies arrive, so their order relies
        // on the module reply coming first.
        liveListApi.setListener(new LiveListApi.MastNoteListener() {
            @Override
            public void onSuccess(int pageNo, List<LiveShowModel> showModels, boolean hasMore) {
                if (showModels != null && showModels.size() > 0) {
                    if (pageNo == 1) {
                        requestComplete();
                    }
                    // Passes the row count when LiveListApi judged another page likely, else 0.
                    // For example, page 1 with a strip, a title and 10 lives passes 12.
                    hasMoreData(hasMore ? showModels.size() : 0, pageNo);
                    liveListAdapter.setModels(showModels);
                    liveListAdapter.notifyDataSetChanged();
                } else {
                    // On page 1, no rows means an empty screen, so even the module row is cleared;
                    // on later pages it only signals that paging has ended.
                    if (pageNo == 1) {
                        liveListAdapter.getModels().clear();
                        requestComplete();
                        liveListAdapter.notifyDataSetChanged();
                    } else {
                        hasMoreData(0, pageNo);
                    }
                }
            }
        });
        return true;
    }

    @Override
    protected void extraAction() {
        super.extraAction();
        moduleApi.queryAppModule4page();
    }

    @Override
    public void requestData(int pageNo) {
        liveListApi.queryLiveByModuleType(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Builds a new adapter on each call and stores it in the field both listeners read, so
        // they always work on the latest adapter returned.
        liveListAdapter = new LiveListAdapter();
        return liveListAdapter;
    }

    @Override
    public int getTitleVisible() {
    	toolbar.setNavigationIcon(R.drawable.trans_bg);
    	ImageView leftButton = commonTitle.findViewById(R.id.leftButton);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.base_title_left_image);
		RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
		// Sizes are given in dp and converted to pixels for the current screen.
		imgparams.width = DPUtils.dp2px(50);
		imgparams.height = DPUtils.dp2px(34);
		leftButton.setLayoutParams(imgparams);
		
		TextView title = commonTitle.findViewById(R.id.title);
		title.setVisibility(View.VISIBLE);
		title.setText("直播吧");
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
		// The title is pinned to the left with a 60dp margin, which clears the 50dp-wide back
		// button.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = DPUtils.dp2px(60);
		title.setLayoutParams(params);
		leftButton.setPadding(DPUtils.dp2px(2), 0, 0, 0);
        return View.VISIBLE;
    }
}
