// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.response;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMilavanGuoguoNbnetflowAdsMshowResponse extends BaseOutDo {
    private JSONObject data;

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
