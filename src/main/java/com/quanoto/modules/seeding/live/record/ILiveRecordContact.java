/*
 * Defines the contract between the live-record page and its presenter, with the presenter side
 * adding nothing beyond EvnelorCallback. The view receives four outcomes: live status, record
 * permission, room detail and going offline. Each is reported as a success/failure pair, and every
 * failure callback carries an error code and a message.
 */
package com.quanoto.modules.seeding.live.record;

import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.brick.base.mvp.EvnelorCallback;
import com.quanoto.modules.seeding.live.myliverecord.model.LiveRecordOfflineModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ILiveRecordContact {

    static {
        // Runs once, when the class is first initialized, passing a fixed id to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-1539175606);
    }

    public interface ILiveRecordRespView extends BaseRxView {
        /**
         * Takes a Boolean rather than a boolean so that a status response without a model can
         * arrive as null; LiveStatusCallback passes null in exactly that case.
         */
        void getLiveStatusSuccess(Boolean isLiveFinished);

        void getLiveStatusFailed(int errCode, String errMsg);

        void liveRecordPermissionSuccess();

        void liveRecordPermissionFailed(int errCode, String errMsg);

        /**
         * 页面数据加载成功
         *
         * @param data
         */
        void onLiveRoomDetailDataLoad(LiveRoomDetailData data);

        /**
         * 页面数据加载失败
         *
         */
        void onLiveRoomDetailDataLoadFailed(int errCode, String errMsg);

        void onOffLineSuccess(LiveRecordOfflineModel offLineModel);
        void onOfflineFailed(int errorCode, String msg);
    }

    /**
     * Declares no methods of its own; everything comes from EvnelorCallback.
     */
    public interface ILiveRecordPresenter extends EvnelorCallback {

    }
}
