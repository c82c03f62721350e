/*
 * Lists the posts of one module by their release names and opens a post's detail on tap. The
 * module id comes from the MODULE_ID intent extra and is posted as moduleId to the post query
 * endpoint, and the reply fills a plain text list.
 */
package com.evterio.frequencyroom.page;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.network.Api;
import com.evterio.frequencyroom.page.notedetail.FrequencyDetailActivity;

import java.util.List;

/**
 * 频道: the posts of one module (MODULE_ID); a tap opens the post.
 */
public class FrequencyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_activity_frequency_layout);
        setCommonTitle("频道");
        final ListView posts = findViewById(R.id.postList);
        JSONObject params = new JSONObject();
        params.put("moduleId", getIntent().getStringExtra("MODULE_ID"));
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryPostsByModule(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The body's data field is a JSON array of posts, parsed in server order.
                final List<PostModel> models = JSON.parseArray(JSON.parseObject(data).getString("data"), PostModel.class);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(FrequencyActivity.this, android.R.layout.simple_list_item_1);
                // Names go into the adapter in the same order as models, so a row's position is
                // also its index in models.
                for (PostModel model : models) {
                    adapter.add(model.getReleaseName());
                }
                posts.setAdapter(adapter);
                // The listener captures models, so a tap at position 2 opens models.get(2), the
                // third post.
                posts.setOnItemClickListener((parent, view, position, id) -> FrequencyDetailActivity.launch(FrequencyActivity.this, models.get(position)));
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("加载失败");
            }
        });
    }
}
