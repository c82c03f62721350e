/*
 * Response body whose data is the ModuleListModel wrapping the module results.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ModuleListResult extends BaseBodyDataModel<ModuleListModel> {
}
