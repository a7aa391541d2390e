/*
 * Holds the logistics detail response for a trade: per-package detail views, goods, the split and
 * combined-order flags, header texts and the list of merged trades. writeToParcel and the Parcel
 * constructor must touch the fields in the same sequence, because a Parcel is a flat stream with
 * no field names. CREATOR feeds the constructor when the platform rebuilds the object.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.LogisticsDetailGoodsDO;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.TradeIdModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsdetailPackageresultTradeIdGetResponseData implements IMTOPDataObject,Parcelable {
    //每一个包裹的物流详情内容
    public ArrayList<LogisticsPackageDO> detailViewList;

    //商品列表
    public List<LogisticsDetailGoodsDO> goodsList;

    //是否是拆包
    public boolean partOutPackage;

    public String title;
    /*
     * 头图标题
     */
    public String iconTitle;

    /*
     * 头图跳转URL
     */
    public String iconJumpUrl;

    /*
     * 是否是合并订单
     */
    public boolean combinedOrder;

    /*
     * 合并订单订单列表
     */

    public List<TradeIdModel> tradeViewList;
    /*
     * 高亮标题
     */
    public String highLightTitle;


    public LogisticsdetailPackageresultTradeIdGetResponseData() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Typed lists are written without class names, so the reader must supply each element
        // type's CREATOR at the same position.
        dest.writeTypedList(detailViewList);

        dest.writeTypedList(goodsList);

        // Booleans travel as one byte, 1 for true and 0 for false, and the constructor treats any
        // nonzero byte as true.
        dest.writeByte((byte) (partOutPackage?1:0));


        dest.writeString(title);
        dest.writeString(iconTitle);
        dest.writeString(iconJumpUrl);

        dest.writeByte((byte) (combinedOrder?1:0));
        dest.writeTypedList(tradeViewList);
        dest.writeString(highLightTitle);

    }
    public LogisticsdetailPackageresultTradeIdGetResponseData(Parcel in) {
        // The read order mirrors writeToParcel: two lists, a flag byte, three strings, a flag
        // byte, the trade list, then the highlight title. Adding a field on one side only shifts
        // every later read.
        detailViewList = in.createTypedArrayList(LogisticsPackageDO.CREATOR);
        goodsList = in.createTypedArrayList(LogisticsDetailGoodsDO.CREATOR);
        partOutPackage=in.readByte()!=0?true:false;

        title = in.readString();
        iconTitle = in.readString();
        iconJumpUrl = in.readString();

        combinedOrder = in.readByte() != 0;

        tradeViewList = in.createTypedArrayList(TradeIdModel.CREATOR);

        highLightTitle=in.readString();

    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LogisticsdetailPackageresultTradeIdGetResponseData> CREATOR = new Creator<LogisticsdetailPackageresultTradeIdGetResponseData>() {
        @Override
        public LogisticsdetailPackageresultTradeIdGetResponseData createFromParcel(Parcel in) {
            return new LogisticsdetailPackageresultTradeIdGetResponseData(in);
        }

        @Override
        public LogisticsdetailPackageresultTradeIdGetResponseData[] newArray(int size) {
            return new LogisticsdetailPackageresultTradeIdGetResponseData[size];
        }
    };
}
