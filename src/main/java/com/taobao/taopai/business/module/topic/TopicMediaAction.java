/*
 * Fetches a topic by id through DataService and dispatches on its material type. Templates go to a
 * parser from the provider, stickers to a catalog sticker download, and music to the catalog's
 * file cache, with each result delivered to the TopicCallback. Sticker and music download failures
 * go only to MediaModuleTracker and never reach the callback. Only a missing topic model or a
 * template failure reaches templateParseFail.
 */
package com.taobao.taopai.business.module.topic;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.BusinessModule;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.topic.TopicModel;
import com.taobao.taopai.business.ut.MediaModuleTracker;
import com.taobao.taopai.business.util.MaterialVerHelper;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.dlc.DownloadableContentCatalog;

import java.io.File;

import javax.inject.Provider;

public class TopicMediaAction {

    private static final String TAG = "TopicMediaAction";

    private final TopicCallback topicCallback;

    static {
        ReportUtil.addClassCallTime(-864322651);
    }

    /**
     * Builds the catalog by hand with fixed arguments. The parser provider creates a new
     * RecordTemplateParser on each get(), and every parser shares this one catalog.
     */
    @Deprecated
    public static TopicMediaAction newInstance(Context context, TopicCallback topicCallback) {
        DownloadableContentCache cache = BusinessModule.getDownloadableContentCache(context);
        DataService dataService = DataService.newInstance();
        final DownloadableContentCatalog catalog = new DownloadableContentCatalog(
                context,
                dataService,
                cache, 0, -1L, "", MaterialVerHelper.getVer(context, 2));
        Provider<RecordTemplateParser> parser = () -> new RecordTemplateParser(context, catalog);
        TopicMediaAction action = new TopicMediaAction(topicCallback, parser, dataService, catalog);
        return action;
    }

    private final Provider<RecordTemplateParser> templateParser;

    private PasterItemBean pasterItemBean = new PasterItemBean();
    private MusicInfo topicMusicItem;

    private String tid ="";

    private final DataService dataService;
    private TopicModel topicModel;

    private final DownloadableContentCatalog catalog;

    public TopicMediaAction(TopicCallback callback,
        Provider<RecordTemplateParser> templateParser,
        DataService dataService,
        DownloadableContentCatalog catalog) {
        topicCallback = callback;
        this.dataService = dataService;
        this.templateParser = templateParser;
        this.catalog = catalog;
    }

    /**
     * The throwable is not read; a null model is reported to the callback with a fixed message.
     */
    public void requestTopicMedia(String topicId) {
        dataService.getTopicMedia(topicId)
                .subscribe((model, throwable) -> onTopicMediaResult(model, throwable))
        ;
    }

    /**
     * tid and topicModel are stored before dispatch, because the sticker path later reads
     * topicModel.logoUrl. materialType must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private void onTopicMediaResult(TopicModel model, Throwable throwable) {
        if (model != null) {
            topicModel = model;
            String materialType = model.materialType;
            tid = model.tid;
            String downloadUrl = null;
            // Without extraInfo, downloadUrl stays null and is still passed to whichever handler
            // runs.
            if(model.extraInfo!=null) {
                downloadUrl = model.extraInfo.downloadUrl;
            }
            switch (materialType) {
                case "13"://template
                    // Each template request gets its own parser from the provider, and the whole
                    // topic model is passed along as the fetcher's extras.
                    templateParser.get().downloadTemplateData(downloadUrl, topicCallback, model);
                    break;
                case "5"://贴纸
                    requestFaceDetailData(tid, downloadUrl);
                    break;
                case "7"://音乐
                    // This must run before the download, because updateMusicInfo writes into the
                    // topicMusicItem created here.
                    getMusicInfo(model);
                    requestMusicDetaiData(tid, downloadUrl);
                    break;
                // Any other material type is ignored, and the callback is never called.
                default:
                    break;
            }
        } else {
            if (topicCallback != null) {
                topicCallback.templateParseFail("资源加载失败");
            }
        }
    }

    /**
     * The placeholder filePath is overwritten by updateMusicInfo once the download succeeds.
     * Without extraInfo, the duration and the URL are left unset.
     */
    private void getMusicInfo(TopicModel topic) {
        this.topicMusicItem = new MusicInfo();
        if (topic != null) {
            topicMusicItem.filePath = "0123456";
            topicMusicItem.logo = topic.logoUrl;
            topicMusicItem.name = topic.name;
            if (topic.extraInfo != null) {
                topicMusicItem.duration = topic.extraInfo.duration;
                topicMusicItem.url = topic.extraInfo.downloadUrl;
            }
        }
    }

    /**
     * One pasterItemBean is reused across calls. zipUrl is set before the download starts, and the
     * remaining fields are filled only on success, so the callback then receives a bean with
     * status 1 and a local zipPath.
     */
    private void requestFaceDetailData(final String tid, String zipUrl) {
        pasterItemBean.zipUrl = zipUrl;
        catalog.addSticker(tid, zipUrl).subscribe((bean, throwable) -> {
            if (bean != null) {
                pasterItemBean.tid = tid;
                pasterItemBean.status = 1;
                pasterItemBean.zipPath = bean.zipPath;
                pasterItemBean.url = zipUrl;
                pasterItemBean.coverUrl = topicModel.logoUrl;
                topicCallback.onFacePasterSucess(pasterItemBean);
            } else {
                MediaModuleTracker.TRACKER.onContentDownloadFailure(9, tid, zipUrl, throwable);
            }
        });
    }

    /**
     * Goes straight to the catalog's cache with type 7 and the topic's download URL. A failure is
     * only tracked and the callback is not notified.
     */
    private void requestMusicDetaiData(final String tid, final String downloadUrl) {
        catalog.getCache().addFileToCache(7, tid, downloadUrl).subscribe(file -> {
                    updateMusicInfo(file);
                },
                throwable -> {
                    MediaModuleTracker.TRACKER.onContentDownloadFailure(7, tid, downloadUrl, throwable);
                });
    }

    /**
     * Sets the real local path and state 0 on the item that getMusicInfo built, then hands that
     * same item to the callback.
     */
    private void updateMusicInfo(File file) {
        topicMusicItem.filePath = file.getAbsolutePath();
        topicMusicItem.state = 0;
        topicCallback.onMusicSucess(topicMusicItem);
    }

    /**
     * Template results arrive through the last two methods, and sticker and music results through
     * the first two.
     */
    public interface TopicCallback {
        void onFacePasterSucess(PasterItemBean bean);

        void onMusicSucess(MusicInfo item);

        void templateParseFail(String err);

        void templateParseReady(RecordTemplateParser.TemplateModel mode);
    }

    /**
     * Does nothing; no request started here is cancelled.
     */
    public void destory() {

    }
}
