/*
 * Base for list fragments that are backed by a presenter. onCreateView inflates the subclass
 * layout, then creates and attaches the presenter, then lets the subclass find its views, then
 * wires refresh and load-more, and only then starts the first load. Both gestures change pageNo
 * and then call requestData, which is expected to read pageNo. The subclass reports results back
 * through showFinish and finishRefresh.
 */
package com.evterio.base.mvp.baseui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.R;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A paged list screen with a presenter. initViews finds the views (mRecyclerView,
 * mSmartRefreshLayout), then initData loads. Pull-to-refresh asks for page 1 again and the end of
 * the list for the next page while isNextPage holds.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {

    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    /**
     * This is the page the next requestData should fetch. Refresh resets it to 1 and load-more
     * adds 1 before each call, so from page 2 a load-more fetches page 3.
     */
    protected int pageNo = 1;
    /**
     * The subclass sets this from each response, and showFinish reads it to decide whether
     * load-more stays on.
     */
    protected boolean isNextPage;
    protected P mPresenter;
    /** Shown in place of the list when there is nothing. */
    protected View notDataView;

    protected abstract P createPresenter();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected abstract int getLayoutId();

    public abstract void requestData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresenter();
        // Attaching here, before initViews and initData, means both steps already find the
        // presenter holding this fragment as its view.
        mPresenter.attachView(this);
        initViews(root);
        // initViews must have set mRecyclerView and mSmartRefreshLayout, or this line and the
        // listener setup throw NullPointerException. The parent only supplies layout params,
        // because attachToRoot is false.
        notDataView = inflater.inflate(R.layout.base_no_data_view, (ViewGroup) mRecyclerView.getParent(), false);
        mSmartRefreshLayout.setOnRefreshListener(layout -> {
            pageNo = 1;
            requestData();
        });
        mSmartRefreshLayout.setOnLoadMoreListener(layout -> {
            pageNo++;
            requestData();
        });
        initData();
        return root;
    }

    /** A page has been shown; more may be loaded while isNextPage holds. */
    public void showFinish(boolean success) {
        // Load-more stays on only when the page succeeded and isNextPage is true. For example,
        // success with isNextPage false, or any failure, shows the no-more-data state.
        mSmartRefreshLayout.setNoMoreData(!success || !isNextPage);
    }

    public void finishRefresh() {
        mSmartRefreshLayout.finishRefresh();
    }
}
