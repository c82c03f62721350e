/*
 * Response body whose data is the LiveListModel with both room lists.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.model.BaseBodyDataModel;

public class LiveListResult extends BaseBodyDataModel<LiveListModel> {
}
