/*
 * Fetches the first page of up to 10 modules of one module type, sorted on ctime, and passes the
 * list to one ModuleListener. Success and failure share handleSuccess, with null standing for a
 * failed request or a non-zero code.
 */
package com.evterio.frequencyroom.page.livelist;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ModuleTypeManger;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.frequencyroom.model.ModuleListResult;
import com.evterio.frequencyroom.network.Api;

import java.util.List;

public class ModuleApi {

	private ModuleListener listener;

	public void queryAppModule4page() {
		final String url = Api.queryAppModule4page();
		JSONObject params = new JSONObject();
		params.put("pageNum", 10);
		params.put("currentPage", 1);
		JSONObject subJSON = new JSONObject();
		// The server receives, inside conditionParam, the numeric type that ModuleTypeManger looks
		// up for this word.
		subJSON.put("type", ModuleTypeManger.getWordType("音频直播"));
		params.put("conditionParam", subJSON);

		JSONObject sortJSON = new JSONObject();
		sortJSON.put("ctime", -1);
		params.put("sort", sortJSON);

		Log.d("http", "params: " + params.toString());

		DefaultHttpManager
				.getInstance()
				.postJsonStringForData(2, url, params.toString(), new DefaultHttpCallback<String>() {
					@Override
					public void handleResponse(String data) {
						Log.d("TAG", "queryAppModule4page: " + data);
						ModuleListResult moduleListResult = JSON.parseObject(data, ModuleListResult.class);
						if (moduleListResult != null && moduleListResult.getCode() == 0) {
							handleSuccess(moduleListResult.getData().getResults());
						} else {
							handleSuccess(null);
						}
					}

					@Override
					public void onResponseError(Throwable t) {
						Log.e("TAG", String.valueOf(t.getMessage()));
						t.printStackTrace();
						handleSuccess(null);
					}
				});
	}

	/**
	 * With no listener set, the reply is dropped. The listener may receive null and must treat it
	 * as a failure.
	 */
	private void handleSuccess(List<ModuleModel> moduleModels) {
		if (listener != null) {
			listener.onSuccess(moduleModels);
		}
	}

	public void setListener(ModuleListener listener) {
		this.listener = listener;
	}

	public interface ModuleListener {
		public void onSuccess(List<ModuleModel> moduleModels);
	}
}
