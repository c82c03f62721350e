/*
 * Response body whose data is the DynamicModel holding the dynamics page.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.model.BaseBodyDataModel;

public class DynamicResult extends BaseBodyDataModel<DynamicModel> {
}
