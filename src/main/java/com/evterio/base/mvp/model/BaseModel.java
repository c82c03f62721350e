package com.evterio.base.mvp.model;

/** The model side of a presenter; its data comes through the presenter's own requests. */
public class BaseModel {
}
