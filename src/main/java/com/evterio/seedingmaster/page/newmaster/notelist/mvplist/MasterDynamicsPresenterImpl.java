/*
 * Posts a JSON parameter string to the circle-dynamics endpoint through the shared HTTP manager
 * and passes the parsed result list to the attached view. The view gets one queryDynamicsSuccess
 * call per request either way: the list on success, null on error.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import android.util.Log;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.mvp.model.BaseModel;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.seedingmaster.model.DynamicModel;
import com.evterio.seedingmaster.model.DynamicResult;
import com.evterio.seedingmaster.network.Api;

public class MasterDynamicsPresenterImpl extends BasePresenter<BaseModel, MasterDynamicsConstant.MasterDynamicView> implements MasterDynamicsConstant.IMasterDymicPresenter {

    @Override
    public void getDynamicsOfCircleByOrder(String s) {
        String url = Api.getDynamicsOfCircleByOrder();
        Log.d("http", "url: " + url);
        Log.d("http", "params: " + s);
        // The response body is parsed as DynamicResult, and the view receives its data's results
        // list.
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, s, new DefaultHttpCallback<DynamicResult>() {
            @Override
            public void handleResponse(DynamicResult dynamicInfoResult) {
                getView().queryDynamicsSuccess(dynamicInfoResult.getData().getResults());
            }

            @Override
            public void onResponseError(Throwable t) {
                Log.e("TAG", String.valueOf(t.getMessage()));
                t.printStackTrace();
                // Failure goes through the success callback with null, so the view has to treat a
                // null list as a failed or empty query.
                getView().queryDynamicsSuccess(null);
            }
        });
    }
}
