/*
 * Gathers what the logistics detail view gets for one package: identifiers, courier companies,
 * status, trace list, contacts, goods, feature flags, anchors, combined-order trade ids and
 * display strings. writeToParcel and the Parcel constructor flatten nested objects with
 * writeParcelable, which keeps the class name and allows null. Lists go through writeTypedList,
 * and each list is decoded by its element type's CREATOR. getTradeIdLong turns the string trade id
 * into a number, and toString dumps the fields for logging.
 */
package com.taobao.milavan.logistic.response.model;

import com.taobao.cainiao.logistic.response.model.NewExtPackageAttr;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsPackageDO implements IMTOPDataObject, Parcelable {
    public String mailNo;//快递单号
    public String orderCode;//快递公司订单号
    public String tradeId;//淘宝订单ID,菜鸟裹裹订单ID
    public List<LogisticsCompanyDO> companyList;//快递公司信息
    public LogisticsPackageStatusDO status;//物流状态
    public List<TraceDetailDO> detailList;//物流轨迹
    public ContactDO fetcher;//发货人
    public ContactDO receiver;//收货人
    public List<LogisticsDetailGoodsDO> goodsList;//商品极端list
    public LogisticsFeatureMap featureMap;//物流特征
    public NewExtPackageAttr extPackageAttr;//包裹属性，新的字段请尽量扩展在这个属性中
    public String brandCodeOrResCode;//品牌code
    public String goodsNumber;//商品数目
    public List<AnchorItem> anchorList;//最上面的 标签
    public String title;//物流渠道
    public String iconTitle;//物流状态文案
    public String iconJumpUrl;//物流状态跳转url
    public boolean combinedOrder;//是否是联合订单
    public List<TradeIdModel> tradeViewList;//联合订单list
    public String highLightTitle;
    public String h5Url;
    public LogisticsPackageModelInfo templateInfoData;

    /**
     * Parses tradeId as a decimal long and falls back to 0 whenever it cannot. Null or "" skips
     * parsing, and text such as "12a", or a value above Long.MAX_VALUE such as
     * "9223372036854775808", raises NumberFormatException, which is printed and swallowed. For
     * example, "20231" gives 20231 and "abc" gives 0. A tradeId of "0" also gives 0.
     */
    public long getTradeIdLong() {
        if (!TextUtils.isEmpty(tradeId)) {
            try {
                // Long.parseLong accepts a leading sign, so "-5" returns -5 rather than the
                // fallback.
                return Long.parseLong(tradeId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public LogisticsPackageDO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailNo);
        dest.writeString(orderCode);
        dest.writeString(tradeId);
        dest.writeTypedList(companyList);
        dest.writeParcelable(status, flags);
        dest.writeTypedList(detailList);
        dest.writeParcelable(fetcher, flags);
        dest.writeParcelable(receiver, flags);
        dest.writeTypedList(goodsList);
        dest.writeParcelable(featureMap, flags);
        dest.writeParcelable(extPackageAttr, flags);
        dest.writeString(brandCodeOrResCode);
        dest.writeString(goodsNumber);
        dest.writeTypedList(anchorList);
        dest.writeString(title);
        dest.writeString(iconTitle);
        dest.writeString(iconJumpUrl);
        // The flag is stored as a single byte, 1 for true and 0 for false, at the eighteenth
        // position in the stream.
        dest.writeByte((byte) (combinedOrder ? 1 : 0));
        dest.writeTypedList(tradeViewList);
        dest.writeString(highLightTitle);
        dest.writeString(h5Url);
    }

    public LogisticsPackageDO(Parcel in) {
        mailNo = in.readString();
        orderCode = in.readString();
        tradeId = in.readString();
        companyList = in.createTypedArrayList(LogisticsCompanyDO.CREATOR);
        status = in.readParcelable(LogisticsPackageStatusDO.class.getClassLoader());
        detailList = in.createTypedArrayList(TraceDetailDO.CREATOR);
        // fetcher and receiver share the ContactDO type, so only their position in the stream
        // tells them apart. Swapping these two reads would silently swap the two contacts.
        fetcher = in.readParcelable(ContactDO.class.getClassLoader());
        receiver = in.readParcelable(ContactDO.class.getClassLoader());
        goodsList = in.createTypedArrayList(LogisticsDetailGoodsDO.CREATOR);
        featureMap = in.readParcelable(LogisticsFeatureMap.class.getClassLoader());
        // The class loader passed here is used to resolve the class name that writeParcelable
        // stored; a null attribute reads back as null.
        extPackageAttr = in.readParcelable(NewExtPackageAttr.class.getClassLoader());
        brandCodeOrResCode = in.readString();
        goodsNumber = in.readString();
        anchorList = in.createTypedArrayList(AnchorItem.CREATOR);
        title = in.readString();
        iconTitle = in.readString();
        iconJumpUrl = in.readString();
        // Any nonzero byte, not only 1, restores true.
        combinedOrder = in.readByte() != 0;
        tradeViewList = in.createTypedArrayList(TradeIdModel.CREATOR);
        highLightTitle = in.readString();
        h5Url = in.readString();
    }

    public static final Parcelable.Creator<LogisticsPackageDO> CREATOR = new Parcelable.Creator<LogisticsPackageDO>() {
        @Override
        public LogisticsPackageDO createFromParcel(Parcel source) {
            return new LogisticsPackageDO(source);
        }

        @Override
        public LogisticsPackageDO[] newArray(int size) {
            return new LogisticsPackageDO[size];
        }
    };

    /**
     * Built by plain concatenation, so null fields print as "null" and nested objects and lists
     * use their own toString. Quoted entries are string values, while tradeId is printed without
     * quotes.
     */
    @Override
    public String toString() {
        return "LogisticsPackageDO{"
                + "mailNo='" + mailNo + '\''
                + ", orderCode='" + orderCode + '\''
                + ", tradeId=" + tradeId
                + ", companyList=" + companyList
                + ", status=" + status
                + ", detailList=" + detailList
                + ", fetcher=" + fetcher
                + ", receiver=" + receiver
                + ", goodsList=" + goodsList
                + ", featureMap=" + featureMap
                + ", extPackageAttr=" + extPackageAttr
                + ", brandCodeOrResCode='" + brandCodeOrResCode + '\''
                + ", goodsNumber='" + goodsNumber + '\''
                + ", anchorList=" + anchorList
                + ", title='" + title + '\''
                + ", iconTitle='" + iconTitle + '\''
                + ", iconJumpUrl='" + iconJumpUrl + '\''
                + ", combinedOrder=" + combinedOrder
                + ", tradeViewList=" + tradeViewList
                + ", highLightTitle='" + highLightTitle + '\''
                + ", h5Url='" + h5Url + '\''
                + ", templateInfoData=" + templateInfoData + '}';
    }
}
