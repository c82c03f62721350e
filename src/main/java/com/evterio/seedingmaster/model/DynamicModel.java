/*
 * Dynamics payload: the results array of DynamicInfo as an ArrayList, null when the reply leaves
 * it out.
 */
package com.evterio.seedingmaster.model;

import com.evterio.base.business.model.DynamicInfo;

import java.util.ArrayList;

public class DynamicModel {
    private ArrayList<DynamicInfo> results;

    public ArrayList<DynamicInfo> getResults() {
        return results;
    }

    public void setResults(ArrayList<DynamicInfo> results) {
        this.results = results;
    }
}
