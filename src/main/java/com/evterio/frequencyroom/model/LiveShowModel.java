/*
 * Tagged row of the live list: type selects the row kind and which of the three payload fields
 * carries its data.
 */
package com.evterio.frequencyroom.model;

import com.evterio.base.business.model.ModuleModel;

import java.util.List;

/**
 * One row of the live list: 0 the module strip, 1 the TV strip, 2 a live card, 3 the title row.
 */
public class LiveShowModel {
    private int type;
    /**
     * Modules for the type 0 strip.
     */
    private List<ModuleModel> moduleModels;
    /**
     * Rooms for the type 1 TV strip.
     */
    private List<LiveInfoModel> liveInfoModels;
    /**
     * The single room of a type 2 card; the type 3 title row uses none of the three fields.
     */
    private LiveInfoModel liveInfoModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ModuleModel> getModuleModels() {
        return moduleModels;
    }

    public void setModuleModels(List<ModuleModel> moduleModels) {
        this.moduleModels = moduleModels;
    }

    public List<LiveInfoModel> getLiveInfoModels() {
        return liveInfoModels;
    }

    public void setLiveInfoModels(List<LiveInfoModel> liveInfoModels) {
        this.liveInfoModels = liveInfoModels;
    }

    public LiveInfoModel getLiveInfoModel() {
        return liveInfoModel;
    }

    public void setLiveInfoModel(LiveInfoModel liveInfoModel) {
        this.liveInfoModel = liveInfoModel;
    }
}
