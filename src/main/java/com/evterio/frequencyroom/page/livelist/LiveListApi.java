/*
 * Posts a paged request for lives and turns the reply into adapter rows, which it hands to a
 * single MastNoteListener. Network errors and non-zero result codes both go through handleSuccess
 * with null data. The listener therefore hears back on every reply and gets an empty row list on
 * failure. Page 1 puts a strip row of type 1 and a title row of type 3 ahead of the per-live rows
 * of type 2.
 */
package com.evterio.frequencyroom.page.livelist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.frequencyroom.model.LiveInfoModel;
import com.evterio.frequencyroom.model.LiveListModel;
import com.evterio.frequencyroom.model.LiveListResult;
import com.evterio.frequencyroom.model.LiveShowModel;
import com.evterio.frequencyroom.network.Api;

import java.util.ArrayList;
import java.util.List;

public class LiveListApi {

    private MastNoteListener listener;

    public void queryLiveByModuleType(final int pageNo) {
        final String url = Api.queryLiveByModuleType();
        JSONObject params = new JSONObject();
        // The server gets a page size of 10 under "pageNum" and the page index under
        // "currentPage"; handleSuccess compares the returned live count against the same 10.
        params.put("pageNum", 10);
        params.put("currentPage", pageNo);

        Log.d("http", "url: " + url);
        Log.d("http", "params: " + params.toString());

        DefaultHttpManager
                .getInstance()
                .postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {

                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "queryAppModule4page: " + data);
                        LiveListResult liveListResult = JSON.parseObject(data, LiveListResult.class);
                        if (liveListResult != null && liveListResult.getCode() == 0) {
                            handleSuccess(pageNo, liveListResult.getData());
                        } else {
                            handleSuccess(pageNo, null);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable t) {
                        Log.e("TAG", String.valueOf(t.getMessage()));
                        t.printStackTrace();
                        handleSuccess(pageNo, null);
                    }
                });
    }

    /**
     * Also handles failures: a null results value still reaches the listener, with an empty list
     * and hasMore false. Without a listener nothing is built.
     */
    private void handleSuccess(int pageNo, LiveListModel results) {
        List<LiveShowModel> showModels = new ArrayList<>();
        boolean hasMore = false;
        if (listener != null) {
            if (results != null) {
            	List<LiveInfoModel> liveList;
            	if (pageNo == 1) {
            		liveList = results.getTvList();
            		if (liveList != null && liveList.size() > 0) {
                		LiveShowModel liveShowModel = new LiveShowModel();
                		liveShowModel.setType(1);
                		liveShowModel.setLiveInfoModels(liveList);
                		showModels.add(liveShowModel);
            		}
                	// The title row is added on page 1 whenever results is non-null, even when the
                	// strip list is empty or missing.
                	LiveShowModel titleModel = new LiveShowModel();
                	titleModel.setType(3);
                	showModels.add(titleModel);
            	}
            	liveList = results.getLiveList();
        		if (liveList != null && liveList.size() > 0) {
	                for (LiveInfoModel liveInfoModel : liveList) {
						LiveShowModel liveShowModel = new LiveShowModel();
						liveShowModel.setType(2);
						liveShowModel.setLiveInfoModel(liveInfoModel);
						showModels.add(liveShowModel);
					}
                	// A full page of 10 means another page may exist: 10 lives give hasMore true,
                	// 7 give false. A null or empty live list leaves it false.
                	if (liveList.size() < 10) {
                		hasMore = false;
                	} else {
                		hasMore = true;
                	}
        		}
            } 
			listener.onSuccess(pageNo, showModels, hasMore);
        }
    }

    public void setListener(MastNoteListener listener) {
        this.listener = listener;
    }

    public interface MastNoteListener {
        public void onSuccess(int pageNo, List<LiveShowModel> showModels, boolean hasMore);
    }
}
