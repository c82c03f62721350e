/*
 * Binds BaseBodyDataModel to ConfigModel, adding no members of its own.
 */
package com.evterio.fanchang.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ConfigResult extends BaseBodyDataModel<ConfigModel> {
}
