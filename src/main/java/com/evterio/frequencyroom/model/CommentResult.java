/*
 * Response body whose data is a list of CommentInfo, typed through BaseBodyDataModel.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

public class CommentResult extends BaseBodyDataModel<List<CommentInfo>> {
}
