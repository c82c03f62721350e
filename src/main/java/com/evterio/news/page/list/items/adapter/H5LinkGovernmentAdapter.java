/*
 * Binds a list of models to grid cells, each showing a thumbnail, a name and a remark from the
 * model's H5LinkInfo, and opens that link's outer URL in WebViewActivity when a cell is tapped.
 * The list lives in models and is filled through getModels and setModels by the owning view;
 * getItemCount reports zero until a list exists. Each SmallViewHolder looks up its three views
 * once, and onBindViewHolder reuses them on every bind.
 */
package com.evterio.news.page.list.items.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.H5LinkInfo;
import com.evterio.news.model.Model;
import com.evterio.news.page.htmlcontent.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class H5LinkGovernmentAdapter extends RecyclerView.Adapter<H5LinkGovernmentAdapter.SmallViewHolder> {
    List<Model> models;

    public List<Model> getModels() {
        if (models == null) {
            models = new ArrayList<Model>();
        }
        return models;
    }

    /**
     * With no list yet, the caller's list is kept as the adapter's own; otherwise its items are
     * appended to the current list.
     */
    public void setModels(List<Model> models) {
        if (this.models == null) {
            this.models = models;
        } else {
            this.models.addAll(models);
        }
    }

    @Override
    public SmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.fehome_commonlist_h5_link_government_item, null);
        return new SmallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmallViewHolder holder, int position) {
        Model model = models.get(position);
        final H5LinkInfo h5LinkInfo = model.getH5LinkInfo();
        // GIF URLs go through the GIF loader and all others through the plain image loader; both
        // are given default_img.
        if (UrlUtils.isGif(h5LinkInfo.getThumbnailUrl())) {
            ImageBinder.bindGifFromNet(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        } else {
            ImageBinder.bind(holder.bigPicImage, h5LinkInfo.getThumbnailUrl(), R.drawable.default_img);
        }
        holder.type.setText(h5LinkInfo.getName());
        holder.itemTitle.setText(h5LinkInfo.getRemark());
        // A new listener is set on every bind, so a recycled holder opens the link of the model it
        // now shows; h5LinkInfo is final so the anonymous listener can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch uses the context held by RippleApi rather than the clicked view's
                // context.
                WebViewActivity.launch(RippleApi.getInstance().getContext(), h5LinkInfo.getOuterUrl(), h5LinkInfo.getName());
            }
        });

    }

    /**
     * Compares the current time with startTime first, then endTime with the current time; the
     * first comparison that holds picks the first or second label, and if neither holds the third
     * label is returned.
     */
    private String getLiveStatus(String startTime, String endTime) {
        String curTime = UtilsTools.getCurrentTime();
        String type = "";
        if (UtilsTools.compareTwoTime(curTime, startTime)) {//预约类型
            type = "预告";
        } else if (UtilsTools.compareTwoTime(endTime, curTime)) {//回放类型
            type = "回看";
        } else {//直播类型
            type = "直播中";
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public class SmallViewHolder extends RecyclerView.ViewHolder {
        private ImageView bigPicImage;
        private TextView itemTitle;
        private TextView type;

        public SmallViewHolder(View itemView) {
            super(itemView);
            bigPicImage = (ImageView) itemView.findViewById(R.id.bigPicImage);
            itemTitle = (TextView) itemView.findViewById(R.id.itemTitle);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }
}
