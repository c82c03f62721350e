/*
 * Builds its own layout, wires refresh and load-more to requestData, then runs the subclass hooks
 * in a fixed order: init, getDataFromBundle, getAdapter, getTitleVisible, an optional autoRefresh,
 * and extraAction. Subclasses report each response through requestComplete or requestEmpty and
 * through hasMoreData. These calls end the refresh spinner and keep the page counter.
 */
package com.evterio.base.ui.recyclerextension;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A paged list under the common title bar. Pull-to-refresh asks for page 1 and the end of the
 * list for the next page; a page of fewer than PAGE_SIZE items is the last. When init() returns
 * false the first page is loaded at once; a fragment whose init() returns true starts loading
 * itself (in extraAction()).
 */
public abstract class BaseRecyclerViewFragment extends Fragment {

    /**
     * A page holding fewer items than this is taken as the last. For example, 10 items keeps
     * load-more on, while 7 items switches it off.
     */
    private static final int PAGE_SIZE = 10;

    protected View commonTitle;
    protected Toolbar toolbar;
    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * The last page reported through hasMoreData, and load-more asks for pageNo + 1. Nothing else
     * changes it, so after a refresh it stays at its old value until the subclass reports page 1.
     */
    private int pageNo = 1;

    /**
     * Empty hook, called after init() and before getAdapter(), so values read here are available
     * when the adapter is built.
     */
    public void getDataFromBundle() {
    }

    /**
     * Called with 1 on refresh and with pageNo + 1 on load-more. The subclass answers through
     * requestComplete or requestEmpty and through hasMoreData.
     */
    public abstract void requestData(int pageNo);

    public abstract RecyclerView.Adapter getAdapter();

    /** Sets up the title bar; returns its visibility: hidden unless the fragment shows it. */
    public int getTitleVisible() {
        // The value goes straight to commonTitle.setVisibility, so an override returns
        // View.VISIBLE to show the bar.
        return View.GONE;
    }

    /**
     * Return true when the subclass starts its own first load. The default false makes
     * onCreateView call autoRefresh.
     */
    protected boolean init() {
        return false;
    }

    /**
     * Runs last in onCreateView, after the adapter is set and after any autoRefresh has started.
     */
    protected void extraAction() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.base_recycler_view_fragment, container, false);
        commonTitle = root.findViewById(R.id.commonTitle);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recyclerView);
        refreshLayout = root.findViewById(R.id.refreshLayout);
        emptyView = root.findViewById(R.id.emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Rows span the list's width.
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        // Refresh always asks for page 1, and load-more asks for one past the last reported page.
        // Neither listener changes pageNo itself.
        refreshLayout.setOnRefreshListener(layout -> requestData(1));
        refreshLayout.setOnLoadMoreListener(layout -> requestData(pageNo + 1));
        // init() runs before the adapter is set and before any load, so whatever it prepares is
        // ready for getAdapter and requestData.
        boolean loadsItself = init();
        getDataFromBundle();
        recyclerView.setAdapter(getAdapter());
        commonTitle.setVisibility(getTitleVisible());
        if (!loadsItself) {
            // autoRefresh shows the refresh header and fires the refresh listener, so the first
            // load goes through requestData(1) exactly like a pull.
            refreshLayout.autoRefresh();
        }
        extraAction();
        return root;
    }

    /**
     * toolbar is found in onCreateView, so call this only after the view has been created.
     */
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        toolbar.setNavigationOnClickListener(listener);
    }

    /** Page 1 has arrived: the list shows in place of the empty state. */
    public void requestComplete() {
        // Neither pageNo nor the no-more-data state changes here; hasMoreData handles those.
        refreshLayout.finishRefresh();
        emptyView.setVisibility(View.GONE);
    }

    /** Nothing to show: the empty state in place of the list. */
    public void requestEmpty() {
        // The list and its adapter stay as they are; only the empty view's visibility changes.
        refreshLayout.finishRefresh();
        emptyView.setVisibility(View.VISIBLE);
    }

    /** Page pageNo brought size items; a full page means another may follow. */
    public void hasMoreData(int size, int pageNo) {
        // Stores the page just received, so that after hasMoreData(10, 2) the next load-more
        // requests page 3.
        this.pageNo = pageNo;
        refreshLayout.finishRefresh();
        // For example, hasMoreData(7, 3) marks the end of the list and turns load-more off.
        refreshLayout.setNoMoreData(size < PAGE_SIZE);
    }
}
