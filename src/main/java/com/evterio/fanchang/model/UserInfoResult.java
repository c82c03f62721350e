/*
 * Binds BaseBodyDataModel to UserInfoModel, adding no members of its own.
 */
package com.evterio.fanchang.model;

import com.evterio.base.model.BaseBodyDataModel;

public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {
}
