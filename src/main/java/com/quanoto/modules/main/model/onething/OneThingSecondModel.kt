/*
 * Holds one video entry with its cover, link, duration, product texts and logos, header info and
 * display settings. Every field is mutable and either nullable or defaulted, so a model can be
 * built with no arguments and filled in later; showType and videoHeight start at 1,
 * secondFloorEnable at false.
 */
package com.quanoto.modules.main.model.onething

import io.reactivex.Observable
import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover every constructor property, so two models that
 * differ only in their observable are unequal.
 */
data class OneThingSecondModel(
        var width: Int? = null,//视频宽度（像素）
        var height: Int? = null,//视频高度（像素）
        var durationSeconds: Int? = null,//视频时长（秒）
        var scmInfo: String? = null,//scm
        var coverImg: String? = null,//视频封面图
        var shortVideoUrl: String? = null,//视频url
        var oneThingTextBig: String? = null,//一件好物文字1
        var oneThingTextSmall: String? = null,//一件好物文字2
        var oneThingInfo: OneThingHeaderModel? = null,//一件好物信息
        var showType: Int = 1,//展示类型
        var resourceLoadCompleteObservable: Observable<Any>? = null,//从外部传入的rx事件,资源加载完成后通知
        var secondFloorEnable: Boolean = false,//是否为视频二楼
        var videoHeight: Int = 1,//视频高度
        var readNumText: String? = null,//多少人围观了，视频浏览
        //一件好物头部配置
        //好物文案
        var oneThingTitle: String? = null,//一件好物文字
        var oneThingIntroImgUrl: String? = null, //好物logo
        //一件好物中部配置
        var oneThingNameIntroImgUrl: String? = null, //一件好物名称logo
        var endorsement: String? = null, //一件好物背书文本
        //一件好物abtestId
        var ABTestId: String? = null,
        var popupMaxCount: Int? = null
) : Serializable {
    /**
     * The empty companion holds no members, but it lets extension functions be declared on
     * OneThingSecondModel.Companion.
     */
    companion object
}
