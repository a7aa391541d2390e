/*
 * Holds one ad slot entry as an MTOP data object and lets it be passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor move the seven fields in one fixed
 * order, with the nested material object first and the id last. CREATOR wraps that constructor so
 * the platform can rebuild single entries or arrays of them.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LdAdsCommonEntity implements IMTOPDataObject, Parcelable {
    /**
     * 广告K
     */
    public String id;
    /*
     * 具体物料内容（所有可能的组件对象）
     */

    public LdAdsAllEntity materialContentMapper;

    /**
     * materialContentMapper 字段的实际数据，预留
     */
    public String materialContentString;

    /**
     * 广告位逻辑id
     */
    public long pitId;

    /**
     * 广告型名称（具体组件名称，额外携带参数）
     */
    public String pitTypeName;

    /**
     * 上报广告参数
     */
    public String utLdArgs;
    /**
     * Travels as the fifth value in the parcel, right after utLdArgs and before pitId.
     */
    public String reportId;

    public LdAdsCommonEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested entity is written together with its class name, so a null
        // materialContentMapper comes back as null. LdAdsAllEntity must itself implement
        // Parcelable for this call to compile.
        dest.writeParcelable(materialContentMapper, flags);
        dest.writeString(materialContentString);
        dest.writeString(pitTypeName);
        dest.writeString(utLdArgs);
        dest.writeString(reportId);
        dest.writeLong(pitId);
        dest.writeString(id);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side alone shifts every
     * later value; for example, reading pitId before reportId would consume a string's bytes as a
     * long.
     */
    public LdAdsCommonEntity(Parcel in) {
        materialContentMapper = in.readParcelable(LdAdsAllEntity.class.getClassLoader());
        materialContentString = in.readString();
        pitTypeName = in.readString();
        utLdArgs = in.readString();
        reportId = in.readString();
        pitId = in.readLong();
        id = in.readString();
    }

    public static final Parcelable.Creator<LdAdsCommonEntity> CREATOR = new Parcelable.Creator<LdAdsCommonEntity>() {

        @Override
        public LdAdsCommonEntity createFromParcel(Parcel source) {
            return new LdAdsCommonEntity(source);
        }

        @Override
        public LdAdsCommonEntity[] newArray(int size) {
            return new LdAdsCommonEntity[size];
        }
    };

    /**
     * The parameter order here differs from the parcel order, because reportId comes before
     * utLdArgs. Callers must therefore match arguments by name, not by their position in
     * writeToParcel.
     */
    public LdAdsCommonEntity(String id, LdAdsAllEntity materialContentMapper, String materialContentString,
                             long pitId, String pitTypeName, String reportId, String utLdArgs) {
        this.id = id;
        this.materialContentMapper = materialContentMapper;
        this.materialContentString = materialContentString;
        this.pitId = pitId;
        this.pitTypeName = pitTypeName;
        this.utLdArgs = utLdArgs;
        this.reportId = reportId;
    }
}
