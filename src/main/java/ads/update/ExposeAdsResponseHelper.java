/*
 * Stores ad report arguments that failed to send in local storage and resends them in batches.
 * processExposeFailed writes a holder's utArgs to storage on a worker thread. checkAndRetryAdUT
 * reads up to ten stored rows, sends their argument strings as one JSON array and picks the
 * request type by mode. A successful reply deletes the sent rows; either error callback leaves
 * them for a later round. The static idle flag is shared by every path here and lets only one
 * round run at a time.
 */
package ads.update;

import com.alibaba.fastjson.JSON;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoAdsExposeMreplyRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest;
import com.velrinix.wrieless.advertisenment.api.response.MtopMilavanGuoguoNbnetflowAdsMshowResponse;
import com.velrinix.wrieless.advertisenment.api.service.db.DBHelper;
import com.velrinix.wrieless.advertisenment.api.service.db.table.AdUTArgs;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.List;

import executor.AdsExecutor;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import logger.AdLogger;
import adutil.MtopRequestBuilder;

/**
 * 广告上报工具
 */
public class ExposeAdsResponseHelper {

    /**
     * Guards against overlapping retry rounds. It is set false when a round starts and back to
     * true on empty storage, when a round fails before its reply, and in each request callback.
     */
    public static volatile boolean idle = true;

    public static int batchSize = 10;

    /**
     * The check and the clearing of idle happen together under the class lock, so two callers
     * cannot both start a round; the storage read and the send then run outside the lock on the
     * executor. Mode 17 sends serve records and any other value sends exposures.
     */
    public static void checkAndRetryAdUT(final int mode) {
        synchronized (ExposeAdsResponseHelper.class) {
            if (!idle) {
                return;
            }

            idle = false;
        }
        AdsExecutor.runOnThread("ExposeAdsResponseHelper", new Runnable() {
            @Override
            public void run() {
                try {

                    // The limit is passed as the literal 10. Rows left in storage after a failed
                    // send are read again by a later round. Null or empty storage ends the round
                    // here and reopens idle.
                    List<AdUTArgs> dbArgsList = DBHelper.getAdUTDataFromDBLimit(10);
                    if (dbArgsList == null || dbArgsList.isEmpty()) {
                        idle = true;
                        return;
                    }
                    // Only each row's adUtArgs string goes into the request; the full row list is
                    // passed along so exactly these rows can be deleted after success.
                    List<String> adUTArgsList = new ArrayList<String>();
                    for (AdUTArgs args : dbArgsList) {
                        adUTArgsList.add(args.adUtArgs);
                    }

                    // mode 17 reports station serve records instead of ad exposures
                    if (mode == 17) {
                        sendStationExposeMtop(adUTArgsList, dbArgsList);
                    } else {
                        sendExposeMtop(adUTArgsList, dbArgsList);
                    }

                } catch (Exception e) {
                    // Reopens idle when reading or sending throws; without this reset every later
                    // call would return at the idle check.
                    idle = true;
                    AdLogger.warn("checkAndRetryAdUT", "Exception:" + e);
                }
            }
        });
    }

    /**
     * A null holder, null utArgs or empty utArgs does nothing. Otherwise the insert runs on a
     * worker thread, and its errors are only logged.
     */
    public static void processExposeFailed(final AdListenerHolder holder) {
        if (holder == null
                || holder.utArgs == null
                || holder.utArgs.isEmpty()) {
            return;
        }

        AdsExecutor.runOnThread("ExposeAdsResponseHelper", new Runnable() {
            @Override
            public void run() {
                try {


                    AdLogger.info("", "ExposeAdsResponseHelper processExposeFailed :" + JSON.toJSONString(holder.utArgs));
                    DBHelper.insertAdUTArgs(holder.utArgs);

                } catch (Exception e) {
                    AdLogger.warn("ExposeAdsResponseHelper", "process Exception:" + e);
                }
            }
        });
    }

    /**
     * The strings are serialized as a JSON array, so two rows holding "a" and "b" are sent as
     * ["a","b"]. Each of the three callbacks reopens idle, which ends the round.
     */
    public static void sendExposeMtop(List<String> adUTArgsList, final List<AdUTArgs> utArgs) {
        MtopMilavanGuoguoAdsExposeMreplyRequest req = new MtopMilavanGuoguoAdsExposeMreplyRequest();
        req.setUtArgsList(JSON.toJSONString(adUTArgsList));

        MtopRequestBuilder.send(req, 0, MtopMilavanGuoguoNbnetflowAdsMshowResponse.class,
                new IRemoteBaseListener() {

                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                        // A system error keeps the rows in storage, so the next checkAndRetryAdUT
                        // call sends them again.
                        idle = true;
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {

                        // The rows are deleted before idle is reopened; a round that started
                        // earlier would read these same rows again and send them twice.
                        AdsExecutor.runOnThread("ExposeAdsResponseHelper", new Runnable() {
                            @Override
                            public void run() {
                                DBHelper.deleteAdUTData(utArgs);
                                idle = true;
                                AdLogger.info("", "ExposeAdsResponseHelper sendExposeMtop :" + JSON.toJSONString(utArgs));
                            }
                        });


                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                        idle = true;

                    }
                    
                });
    }

    /**
     * Works the same way as sendExposeMtop, but the JSON array goes into the serve-record field of
     * a different request. The reply is parsed with the same response class.
     */
    public static void sendStationExposeMtop(List<String> adUTArgsList, final List<AdUTArgs> utArgs) {
        MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest req = new MtopMilavanNbnetflowSwanDeviceServeRecordMreplyRequest();
        req.setServeRecordArgs(JSON.toJSONString(adUTArgsList));

        MtopRequestBuilder.send(req, 0, MtopMilavanGuoguoNbnetflowAdsMshowResponse.class,
                new IRemoteBaseListener() {

                    @Override
                    public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                        idle = true;
                    }

                    @Override
                    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {

                        AdsExecutor.runOnThread("ExposeAdsResponseHelper", new Runnable() {
                            @Override
                            public void run() {
                                DBHelper.deleteAdUTData(utArgs);
                                idle = true;
                                AdLogger.info("", "ExposeAdsResponseHelper sendStationExposeMtop :" + JSON.toJSONString(utArgs));
                            }
                        });
                    }

                    @Override
                    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
                        idle = true;

                    }

                });
    }
}
