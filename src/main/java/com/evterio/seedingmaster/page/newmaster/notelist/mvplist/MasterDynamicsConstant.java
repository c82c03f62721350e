/*
 * Contract between a dynamics list view and its presenter: the presenter takes a JSON request
 * string and answers through queryDynamicsSuccess or showToast.
 */
package com.evterio.seedingmaster.page.newmaster.notelist.mvplist;

import com.evterio.base.business.model.DynamicInfo;

import java.util.ArrayList;

public interface MasterDynamicsConstant {

    interface MasterDynamicView {
        /** A page of dynamics, or null when the request failed. */
        void queryDynamicsSuccess(ArrayList<DynamicInfo> models);

        void showToast(String msg);

        void requestData();
    }

    interface IMasterDymicPresenter {
        void getDynamicsOfCircleByOrder(String json);
    }
}
