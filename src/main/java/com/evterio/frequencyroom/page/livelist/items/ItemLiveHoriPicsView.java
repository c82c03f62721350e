/*
 * Builds a horizontal strip of tappable cards under a section title. The cards come either from
 * ModuleModel entries, shown as square circular thumbnails, or from LiveInfoModel entries, shown
 * as 16:9 rounded thumbnails. Each setter clears the row, inflates one card per entry, sizes it so
 * three cards span the screen, stores the entry as the card's tag and registers this view as click
 * listener. onClick reads the tag back to choose which screen to open and passes the entry's id in
 * a Bundle.
 */
package com.evterio.frequencyroom.page.livelist.items;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveInfoModel;

import java.util.List;

/**
 * 直播列表横向控件
 */
public class ItemLiveHoriPicsView extends LinearLayout implements View.OnClickListener {

    /**
     * Row that holds the cards; both setters empty and refill it, so the last call with a
     * non-empty list decides what is shown.
     */
    private LinearLayout horiPicsContent;
    private TextView typeName;

    private List<ModuleModel> moduleModels;
    private List<LiveInfoModel> liveInfoModels;

    public ItemLiveHoriPicsView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout into this vertical LinearLayout and looks up the card row and title
     * once, so both setters can reuse them.
     */
    public ItemLiveHoriPicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.fr_listitem_horipics, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        horiPicsContent = findViewById(R.id.horiPicsContent);
        typeName = findViewById(R.id.typeName);
    }

    public void setModuleData(final List<ModuleModel> moduleModels) {
        this.moduleModels = moduleModels;
        // A null or empty list returns before anything is touched, so cards and the title from an
        // earlier call stay on screen.
        if (moduleModels == null || moduleModels.size() <= 0) {
            return;
        }
        typeName.setVisibility(VISIBLE);
        typeName.setText("电台直播");
        horiPicsContent.removeAllViews();
        int index = 0;
        for (ModuleModel moduleModel : moduleModels) {
            View view = View.inflate(getContext(), R.layout.fr_audiolivelist_horipic_item_layout, null);
            int pageMargin = DPUtils.dp2px(6);
            int ends = DPUtils.dp2px(10);
            int padding = DPUtils.dp2px(15);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Three cards fill the width: on a 1080 px screen at 3x density, pageMargin is 18,
            // ends is 30 and width is (1080 - 36 - 60) / 3 = 328, so 30 + 328 + 18 + 328 + 18 +
            // 328 + 30 = 1080.
            lp.width = (DPUtils.getScreenWidth(getContext()) - pageMargin * 2 - ends * 2 ) / 3;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The first card gets the outer left margin, the last gets the gap plus the outer
            // right margin, and the others get only the gap; a one-entry list takes the first
            // branch and gets no right margin.
            if (index == 0) {
                lp.setMargins(ends, 0, 0, 0);
            } else if (index == moduleModels.size() - 1) {
                lp.setMargins(pageMargin, 0, ends, 0);
            } else {
                lp.setMargins(pageMargin, 0, 0, 0);
            }
            view.setLayoutParams(lp);

            ImageView image = view.findViewById(R.id.image);
            ViewGroup.LayoutParams imaglp = image.getLayoutParams();
            // Image height equals the card width, giving a square image inset by padding on every
            // side.
            imaglp.height = lp.width;
            image.setPadding(padding, padding, padding, padding);
            image.setLayoutParams(imaglp);

            TextView name = view.findViewById(R.id.name);
            ImageBinder.bindCircleImage(image, ImageSizeUtils.getLoadedImageSize(moduleModel.getThumbnailUrl(), 2), R.drawable.default_img);
            name.setText(moduleModel.getName());
            // The tag carries the entry to onClick, which dispatches on its type.
            view.setTag(moduleModel);
            horiPicsContent.addView(view);
            view.setOnClickListener(this);
            index++;
        }
    }

    public void setLiveData(final List<LiveInfoModel> liveInfoModels) {
        this.liveInfoModels = liveInfoModels;
        if (liveInfoModels == null || liveInfoModels.size() <= 0) {
            return;
        }
        typeName.setVisibility(VISIBLE);
        typeName.setText("精选电视");
        horiPicsContent.removeAllViews();
        int index = 0;
        for (LiveInfoModel liveInfoModel : liveInfoModels) {
            View view = View.inflate(getContext(), R.layout.fr_videolivelist_horipic_item_layout, null);
            int pageMargin = DPUtils.dp2px(6);
            int ends = DPUtils.dp2px(10);
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = (DPUtils.getScreenWidth(getContext()) - pageMargin * 2 - ends * 2 ) / 3;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (index == 0) {
                lp.setMargins(ends, 0, 0, 0);
            } else if (index == liveInfoModels.size() - 1) {
                lp.setMargins(pageMargin, 0, ends, 0);
            } else {
                lp.setMargins(pageMargin, 0, 0, 0);
            }
            view.setLayoutParams(lp);

            ImageView image = view.findViewById(R.id.image);
            ViewGroup.LayoutParams imaglp = image.getLayoutParams();
            imaglp.width = lp.width;
            // Height keeps a 16:9 ratio with integer division, so a 328 px width gives 2952 / 16 =
            // 184.
            imaglp.height = imaglp.width * 9 / 16;
            image.setLayoutParams(imaglp);

            TextView name = view.findViewById(R.id.name);

            ImageBinder.bindRoundImage(image, ImageSizeUtils.getLoadedImageSize(liveInfoModel.getListImg(), 2), R.drawable.default_img, 3);
            name.setText(liveInfoModel.getRoomName());
            horiPicsContent.addView(view);
            view.setTag(liveInfoModel);
            view.setOnClickListener(this);
            index++;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views without the itemView id are ignored, so each card's root must carry
        // that id for a tap to open anything.
        if (v.getId() == R.id.itemView) {
            Object tag = v.getTag();
            // Module cards open the frequency screen with MODULE_ID and live cards open the live
            // detail screen with LIVE_ID; any other tag only shows a toast.
            if (tag instanceof ModuleModel) {
                ModuleModel moduleModel = (ModuleModel) tag;
                Bundle bundle = new Bundle();
                bundle.putString("MODULE_ID", moduleModel.get_id());
                Router.launchFrequencyActivity(v.getContext(), bundle);
            } else if (tag instanceof LiveInfoModel) {
                LiveInfoModel liveInfoModel = (LiveInfoModel) tag;
                Bundle bundle = new Bundle();
                bundle.putString("LIVE_ID", liveInfoModel.get_id());
                Router.launchLiveDetailActivity(v.getContext(), bundle);
            } else {
                ToastUtils.show("未知类型");
            }
        }
    }
}
