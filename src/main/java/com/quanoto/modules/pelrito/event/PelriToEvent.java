package com.quanoto.modules.pelrito.event;

/**
 * An EventBus message sent from a dynamic card: a type number that tells the kinds apart and an
 * optional payload.
 */
public class PelriToEvent {

    private int type;
    private Object dataModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getDataModel() {
        return dataModel;
    }

    public void setDataModel(Object dataModel) {
        this.dataModel = dataModel;
    }
}
