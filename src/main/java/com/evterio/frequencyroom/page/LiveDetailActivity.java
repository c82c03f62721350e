/*
 * Plays one live room: the LIVE_ID extra is posted as id to the room query, and the reply sets the
 * title text and the video player's stream. Back and pause go through the player, so playback
 * stops when the screen leaves the foreground.
 */
package com.evterio.frequencyroom.page;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.model.LiveInfoModel;
import com.evterio.frequencyroom.network.Api;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * 直播间: the name of the live room (LIVE_ID) and its stream.
 */
public class LiveDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fr_activity_live_detail_layout);
        // Empty here; the room name fills the title view once the reply arrives.
        setCommonTitle("");
        JSONObject params = new JSONObject();
        params.put("id", getIntent().getStringExtra("LIVE_ID"));
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryLiveById(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The room object sits under data in the reply body.
                LiveInfoModel live = JSON.parseObject(data).getObject("data", LiveInfoModel.class);
                ((TextView) findViewById(R.id.title)).setText(live.getRoomName());
                JZVideoPlayerStandard player = findViewById(R.id.videoPlayer);
                // The room name doubles as the player's caption, shown in the normal window mode.
                player.setUp(live.getPlayUrl(), JZVideoPlayer.SCREEN_WINDOW_NORMAL, live.getRoomName());
            }

            @Override
            public void onResponseError(Throwable t) {
                ToastUtils.show("加载失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The player gets the first chance at back, for example to leave full screen; only when it
        // declines does the activity close.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player, not just this one, so no stream keeps playing after the screen is
        // left.
        JZVideoPlayer.releaseAllVideos();
    }
}
