/*
 * Shows one user's page: launch packs userId and circleId into the intent, onCreate posts userId
 * as id to the user query, and the reply fills the title, name and round picture. A failed request
 * leaves the views empty and shows a toast.
 */
package com.evterio.seedingmaster.page.newmaster.masterdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;

/**
 * 达人主页: the user's name and picture.
 */
public class NewMasterDetailActivity extends BaseActivity {

    /**
     * The extras are the only way the user id reaches onCreate.
     */
    public static void launch(Context context, String userId, String circleId) {
        Intent intent = new Intent(context, NewMasterDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sm_activity_master_detail_layout);
        setCommonTitle("");
        JSONObject params = new JSONObject();
        params.put("id", getIntent().getStringExtra("userId"));
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryUserById(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The user sits under data as a loose JSON object, read field by field rather than
                // into a model; the same name fills both the title and the name view.
                JSONObject user = JSON.parseObject(data).getJSONObject("data");
                ((TextView) findViewById(R.id.title)).setText(user.getString("name"));
                ((TextView) findViewById(R.id.name)).setText(user.getString("name"));
                // The picture is cut to a circle, with R.drawable.tx given as its default.
                ImageBinder.bindCircleImage(findViewById(R.id.thumbnail), user.getString("thumbnail"), R.drawable.tx);
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("加载失败");
            }
        });
    }
}
