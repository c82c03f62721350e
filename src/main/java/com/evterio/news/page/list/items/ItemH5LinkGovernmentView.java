/*
 * Shows a titled block with a two-column grid of link cards filled by H5LinkGovernmentAdapter. The
 * constructor inflates the layout into this horizontal LinearLayout before initViews looks up its
 * views, so the lookups must come after inflation. setData is the only way content arrives: it
 * hides or fills the title row from the module name, then swaps the adapter's list for the model's
 * sub-models and asks the grid to redraw.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;
import com.evterio.news.R;
import com.evterio.news.model.Model;
import com.evterio.news.page.list.items.adapter.H5LinkGovernmentAdapter;

public class ItemH5LinkGovernmentView extends LinearLayout {
    private LinearLayout llLine;
    private TextView tvType;
    private H5LinkGovernmentAdapter adapter;
    private RecyclerView recyclerView;

    public ItemH5LinkGovernmentView(Context context) {
        this(context, null);
    }

    public ItemH5LinkGovernmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        // Full width and wrap-content height, so the block spans its container and grows with the
        // grid's rows.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_model_h5_government, this);
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    private void initViews() {
        llLine = (LinearLayout) findViewById(R.id.ll_type_line);
        tvType = (TextView) findViewById(R.id.tv_type_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With two spans, cells fill row by row: positions 0, 2 and 4 land in the left column and
        // 1, 3 and 5 in the right.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                // dp2px turns 15dp into pixels for the current screen density, and the same value
                // serves as both bottom and right gap.
                int bottom15 = DPUtils.dp2px(15);
                // For any non-negative position, position % 2 is 0 or 1, so every cell takes this
                // branch and gets 15dp in pixels as its bottom and right offset.
                if (position % 2 == 0 || position % 2 == 1) {
                    // 偶数和奇数
                    outRect.bottom = bottom15;
                    outRect.right = bottom15;
                    outRect.left = 0;
                    outRect.top = 0;
                } else {
                    outRect.left = 0;
                    outRect.top = 0;
                    outRect.left = 0;
                    outRect.bottom = bottom15;
                }
            }
        });
        adapter = new H5LinkGovernmentAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(Model model) {
        String type = model.getModuleName();
        if (TextUtils.isEmpty(type)) {
            // An empty or null module name hides the whole title row instead of showing a blank
            // title.
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(type);
        }
        // getModels creates the list if it is missing, so clear never runs on null; because the
        // list is then non-null, setModels appends the sub-models into it rather than replacing
        // the reference.
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        // A full refresh is used because the whole list has been replaced, not single items.
        adapter.notifyDataSetChanged();
    }
}
