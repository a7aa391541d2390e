/*
 * Serializable message carrying an appointment result, goods-detail appointment data and the hash
 * code of the detail page it belongs to, all set once in the constructor.
 */
package com.quanoto.msg;

import com.quanoto.goodsdetail.model.AppointResultModel;
import com.quanoto.goodsdetail.model.GoodsAppointmentDTO;

import java.io.Serializable;

public class AppointMsg implements Serializable {

    private static final long serialVersionUID = -8268427993367237557L;
    // 预约接口返回数据
    public AppointResultModel appointResult;
    // 商详接口返回数据
    public GoodsAppointmentDTO goodsAppoint;
    // 表示对应的商详页面的hashcode
    public int fromHashCode;

    public AppointMsg(GoodsAppointmentDTO goodsAppoint, AppointResultModel appointResult, int fromHashCode) {
        this.goodsAppoint = goodsAppoint;
        this.appointResult = appointResult;
        this.fromHashCode = fromHashCode;
    }
}
