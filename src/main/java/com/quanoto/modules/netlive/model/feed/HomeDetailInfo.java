/*
 * Wraps one LiveHomeDetailView in a field named homeDetailInfo, which stays null until
 * setHomeDetailInfo is called.
 */
package com.quanoto.modules.netlive.model.feed;

import java.io.Serializable;

public class HomeDetailInfo implements Serializable {

    private static final long serialVersionUID = -6083098322727532342L;

    private LiveHomeDetailView homeDetailInfo;

    public LiveHomeDetailView getHomeDetailInfo(){
        return homeDetailInfo;
    }

    public void setHomeDetailInfo(LiveHomeDetailView homeDetailInfo){
        this.homeDetailInfo = homeDetailInfo;
    }

}
