/*
 * Bundles the optional service blocks of a logistics detail response, such as account, chat,
 * trace, ads, rating, courier, notice and order-source data, together with package flags and ids,
 * and makes the whole bundle Parcelable. writeToParcel and the Parcel constructor form one
 * contract. The stream order, which differs from the declaration order, must match call for call,
 * and each nested object or list must be read with the reader for its own type. CREATOR is what
 * the platform calls to rebuild the object, and it delegates to the Parcel constructor.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.PingjiaV2Service;
import com.taobao.milavan.logistic.response.model.PrivacyProtectService;
import com.taobao.milavan.logistic.response.model.Relay2Data;
import com.taobao.milavan.logistic.response.model.TemporalityService;
import com.taobao.milavan.logistic.response.model.TraceService;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 物流详情页返回的业务类
 */
public class NewExtPackageAttr implements IMTOPDataObject,Parcelable{

    public AccountSerivce ACCOUNT_SERVICE;

    public BusinessChatService BUSINESS_CHAT_SERVICE;

    public String serviceItemId;
    /**
     * 广告查询参数
     */
    public AdsCondition ADS_QUERY_PARAM;
    /**
     * 广告列表
     */
    public List<LdAdsCommonEntity> ADS_SERVICE_V2;

    public String iconFromSource;
    public String pkgSource;

    public TraceService TRACE_SERVICE;

    public Relay2Data STATION_DELIVERY_SERVICE;

    public PingjiaV2Service PINGJIA_V2_SERVICE;
    /**
     * 自定义评价服务
     */
    public List<PingjiaV2Service> FEEDBACK_V2_SERVICE;

    public ExpressMan EXPRESS_MAN_SERVICE;

    public LastOneService LAST_ONE_SERVICE;
    /**
     * 物流服务商
     */
    public ServiceProvider SERVICE_PROVIDER_SERVICE;

    /**
     * 运营服务
     */
    public List<OperationDO> TRACE_DETAIL_OPERATION_SERVICE;
    /**
     * 图文运营服务
     */
    public List<FeedPicService> TRACE_DETAIL_FEED_PIC_SERVICE;

    /**
     * 在线客服地址
     */
    public OnlineService ONLINE_SERVICE;


    public List<TemporalityService> TEMPORALITY_SERVICE;

    public String compensate;

    public String retPack;

    /**
     * isBuyer and isReceiver are independent flags, and each is parceled as its own byte.
     */
    public boolean isBuyer;
    public boolean isReceiver;

    public String encrypted;
    public String lpcPackageId;

    public String isNotSelfPack4feedback;
    /**
     * 签收时间
     */
    public String signDate;

    public List<RightsAndInterestsEntity> BUY_EQUITY_SERVICE;
    /**
     * 隐私面单相关信息
     */
    public PrivacyProtectService PRIVATE_WAYBILL_SERVICE;

    public GuoguoGuessTemporality GUOGUO_GUESS_TEMPORALITY_SERVICE;

    /**
     * 物流异常提醒
     */
    public LsaExceptionService LSA_EXCEPTION_SERVICE;

    public boolean isCangPei;
    public boolean isReverseExchange;
    public String ggSendId;
    //标准卡片提供服务
    public String STANDARD_CARD_SERVICE;

    public SendCardDTO SERVICE_PROVIDER_VICE;

    public ServiceRightDTO SERVICE_RIGHTS;
    /**
     * 透传参数
     */
    public BizParamDTO BIZ_PARAM;

    public boolean pdsNewModel;

    /**
     * userRemark
     */
    public String userRemark;

    public long followTime;

    /**
     * 是否打开物流新页面，true：展示新物流详情页，false：展示老物流详情页
     */
    public boolean NEW_LOGISTICS_DETAIL_PATTERN_SERVICE;

    public ServiceBrandDTO SERVICE_BRAND;
    /**
     * 订单页跳转
     */
    public OrderSourceDTO ORDER_SOURCE_SERVICE;

    public NoticeServiceDTO NOTICE_SERVICE;




    public NewExtPackageAttr() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested service object goes through writeParcelable, which writes its class name
        // first; a null field is recorded as absent and comes back as null.
        dest.writeParcelable(ACCOUNT_SERVICE,flags);

        dest.writeParcelable(BUSINESS_CHAT_SERVICE,flags);

        dest.writeString(serviceItemId);

        // TRACE_SERVICE is written here, ahead of ADS_QUERY_PARAM, even though it is declared
        // later; the read side follows this stream order, not the field order.
        dest.writeParcelable(TRACE_SERVICE,flags);

        dest.writeParcelable(STATION_DELIVERY_SERVICE,flags);

        dest.writeParcelable(ADS_QUERY_PARAM,flags);

        // Typed lists carry only a length and the element data, so a null list writes a length of
        // -1 and createTypedArrayList reads it back as null.
        dest.writeTypedList(ADS_SERVICE_V2);

        dest.writeString(iconFromSource);
        dest.writeString(pkgSource);

        dest.writeParcelable(PINGJIA_V2_SERVICE,flags);
        dest.writeTypedList(FEEDBACK_V2_SERVICE);
        dest.writeParcelable(EXPRESS_MAN_SERVICE,flags);
        dest.writeParcelable(LAST_ONE_SERVICE,flags);
        dest.writeParcelable(SERVICE_PROVIDER_SERVICE,flags);
        dest.writeTypedList(TRACE_DETAIL_OPERATION_SERVICE);
        dest.writeTypedList(TRACE_DETAIL_FEED_PIC_SERVICE);
        dest.writeParcelable(ONLINE_SERVICE,flags);
        dest.writeTypedList(TEMPORALITY_SERVICE);
        dest.writeString(compensate);
        dest.writeString(retPack);


        // Booleans are stored as one byte each, 1 or 0, and the constructor turns any nonzero byte
        // into true.
        dest.writeByte((byte) (isBuyer?1:0));
        dest.writeByte((byte) (isReceiver?1:0));

        dest.writeString(encrypted);
        dest.writeParcelable(GUOGUO_GUESS_TEMPORALITY_SERVICE,flags);
        dest.writeString(lpcPackageId);
        dest.writeString(isNotSelfPack4feedback);
        dest.writeString(signDate);
        dest.writeParcelable(LSA_EXCEPTION_SERVICE,flags);
        dest.writeByte((byte) (isCangPei?1:0));
        dest.writeByte((byte) (isReverseExchange?1:0));
        dest.writeString(ggSendId);

        dest.writeTypedList(BUY_EQUITY_SERVICE);
        dest.writeParcelable(PRIVATE_WAYBILL_SERVICE,flags);
        dest.writeParcelable(BIZ_PARAM,flags);
        dest.writeParcelable(SERVICE_RIGHTS,flags);
        dest.writeParcelable(SERVICE_PROVIDER_VICE,flags);
        dest.writeByte((byte) (pdsNewModel?1:0));
        dest.writeString(userRemark);
        dest.writeLong(followTime);

        // Putting a new field after NOTICE_SERVICE on both sides keeps every existing slot in
        // place; inserting it earlier, or on one side only, shifts all later reads.
        dest.writeString(STANDARD_CARD_SERVICE);
        dest.writeByte((byte) (NEW_LOGISTICS_DETAIL_PATTERN_SERVICE?1:0));
        dest.writeParcelable(SERVICE_BRAND,flags);
        dest.writeParcelable(ORDER_SOURCE_SERVICE,flags);
        dest.writeParcelable(NOTICE_SERVICE,flags);
    }

    public NewExtPackageAttr(Parcel in) {
        // Each readParcelable passes the loader of the class expected in that slot, so the class
        // name stored by writeParcelable can be resolved.
        ACCOUNT_SERVICE = in.readParcelable(AccountSerivce.class.getClassLoader());

        BUSINESS_CHAT_SERVICE = in.readParcelable(BusinessChatService.class.getClassLoader());

        serviceItemId= in.readString();

        TRACE_SERVICE = in.readParcelable(TraceService.class.getClassLoader());

        STATION_DELIVERY_SERVICE=in.readParcelable(Relay2Data.class.getClassLoader());

        ADS_QUERY_PARAM=in.readParcelable(AdsCondition.class.getClassLoader());
        // Typed lists are rebuilt with the element class's CREATOR because writeTypedList stored
        // no class names; a different CREATOR here would misread the elements.
        ADS_SERVICE_V2= in.createTypedArrayList(LdAdsCommonEntity.CREATOR);
        iconFromSource = in.readString();
        pkgSource = in.readString();
        PINGJIA_V2_SERVICE = in.readParcelable(PingjiaV2Service.class.getClassLoader());
        // FEEDBACK_V2_SERVICE reuses PingjiaV2Service.CREATOR because it is a list of the same
        // type that PINGJIA_V2_SERVICE holds singly.
        FEEDBACK_V2_SERVICE = in.createTypedArrayList(PingjiaV2Service.CREATOR);
        EXPRESS_MAN_SERVICE = in.readParcelable(ExpressMan.class.getClassLoader());
        LAST_ONE_SERVICE = in.readParcelable(LastOneService.class.getClassLoader());
        SERVICE_PROVIDER_SERVICE = in.readParcelable(ServiceProvider.class.getClassLoader());
        TRACE_DETAIL_OPERATION_SERVICE = in.createTypedArrayList(OperationDO.CREATOR);
        TRACE_DETAIL_FEED_PIC_SERVICE = in.createTypedArrayList(FeedPicService.CREATOR);
        ONLINE_SERVICE = in.readParcelable(OnlineService.class.getClassLoader());
        TEMPORALITY_SERVICE = in.createTypedArrayList(TemporalityService.CREATOR);

        compensate =in.readString();
        retPack = in.readString();

        isBuyer = in.readByte() != 0;
        isReceiver = in.readByte() != 0;

        encrypted=in.readString();
        // GUOGUO_GUESS_TEMPORALITY_SERVICE sits between encrypted and lpcPackageId in the stream,
        // matching the write side rather than the declaration order.
        GUOGUO_GUESS_TEMPORALITY_SERVICE=in.readParcelable(GuoguoGuessTemporality.class.getClassLoader());

        lpcPackageId = in.readString();
        isNotSelfPack4feedback = in.readString();
        signDate = in.readString();
        LSA_EXCEPTION_SERVICE = in.readParcelable(LsaExceptionService.class.getClassLoader());
        isCangPei = in.readByte() != 0;
        isReverseExchange = in.readByte() != 0;
        ggSendId= in.readString();

        BUY_EQUITY_SERVICE = in.createTypedArrayList(RightsAndInterestsEntity.CREATOR);

        PRIVATE_WAYBILL_SERVICE = in.readParcelable(PrivacyProtectService.class.getClassLoader());
        BIZ_PARAM=in.readParcelable(BizParamDTO.class.getClassLoader());
        SERVICE_RIGHTS=in.readParcelable(ServiceRightDTO.class.getClassLoader());

        SERVICE_PROVIDER_VICE=in.readParcelable(SendCardDTO.class.getClassLoader());

        pdsNewModel = in.readByte() != 0;
        userRemark = in.readString();
        // readLong pairs with writeLong for followTime; reading it as an int would take four of
        // its eight bytes and misalign every field after it.
        followTime=in.readLong();

        STANDARD_CARD_SERVICE = in.readString();
        NEW_LOGISTICS_DETAIL_PATTERN_SERVICE=in.readByte() != 0;
        SERVICE_BRAND=in.readParcelable(ServiceBrandDTO.class.getClassLoader());
        ORDER_SOURCE_SERVICE=in.readParcelable(OrderSourceDTO.class.getClassLoader());
        NOTICE_SERVICE=in.readParcelable(NoticeServiceDTO.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewExtPackageAttr> CREATOR = new Creator<NewExtPackageAttr>() {
        @Override
        public NewExtPackageAttr createFromParcel(Parcel in) {
            return new NewExtPackageAttr(in);
        }

        @Override
        public NewExtPackageAttr[] newArray(int size) {
            return new NewExtPackageAttr[size];
        }
    };
}
