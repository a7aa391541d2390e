/*
 * Weex module that gives JavaScript access to stored community article drafts. Each method parses
 * the draft JSON string from the script into a CommunityArticleDraft and hands it to
 * CommunityDraftManager or to CommunityArticleDraft. It then answers through the JSCallback or
 * posts a WeexMessage on the application event bus, so that other listeners learn of the change.
 * Update, insert and delete post the codes 300009, 300008 and 300007; update and delete also
 * attach the raw JSON string as mObj.
 */
package com.quanoto.modules.weex.module;

import com.alibaba.fastjson.JSON;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.seeding.drafts.CommunityArticleDraft;
import com.quanoto.modules.weex.event.WeexMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import app.log.KLog;
import app.community.draft.CommunityDraftManager;

import java.util.HashMap;

public class CommunityBridger extends WXModule {
    static {
        ReportUtil.addClassCallTime(-786808212);
    }

    @JSMethod
    public void updateDraft(String draftStr) {
        // Parse or update errors are only logged, and the 300009 notification below is posted even
        // when the update failed.
        try {
            CommunityDraftManager.update(JSON.parseObject(draftStr, CommunityArticleDraft.class));
        } catch (Throwable th) {
            KLog.errorWithThrowable("app", "CommunityBridger", th.getMessage(), th);
        }
        WeexMessage weexMessage = new WeexMessage();
        weexMessage.mWhat = 300009;
        weexMessage.mObj = draftStr;
        HTApplication.getEventBus().post(weexMessage);
    }

    @JSMethod
    public void insertDraft(String draftStr, final JSCallback callback) {
        // Insertion completes asynchronously, so the callback reply and the 300008 notification
        // happen in onComplete, not before insertDraft returns.
        CommunityDraftManager.insertAsync(JSON.parseObject(draftStr, CommunityArticleDraft.class), new CommunityDraftManager.InsertCallback() {
            @Override
            public void onComplete(Object object) {
                // The callback is optional here, unlike in the query methods.
                if (callback != null) {
                    HashMap hashMap = new HashMap(1);
                    hashMap.put("communityArticleDraft", (CommunityArticleDraft) object);
                    callback.invoke(hashMap);
                }
                WeexMessage weexMessage = new WeexMessage();
                weexMessage.mWhat = 300008;
                HTApplication.getEventBus().post(weexMessage);
            }
        });
    }

    @JSMethod
    public void deleteDraft(String draftStr) {
        // The notification is posted only when deleteDraft reports success.
        if (CommunityArticleDraft.deleteDraft(JSON.parseObject(draftStr, CommunityArticleDraft.class))) {
            WeexMessage weexMessage = new WeexMessage();
            weexMessage.mWhat = 300007;
            weexMessage.mObj = draftStr;
            HTApplication.getEventBus().post(weexMessage);
        }
    }

    @JSMethod
    public void queryDraft(String draftStr, JSCallback callback) {
        HashMap hashMap = new HashMap(1);
        hashMap.put("communityArticleDraft", CommunityArticleDraft.queryDraft(JSON.parseObject(draftStr, CommunityArticleDraft.class)));
        // The callback is used without a null check, so the script has to pass one.
        callback.invoke(hashMap);
    }

    @JSMethod
    public void queryAllDraft(JSCallback callback) {
        HashMap hashMap = new HashMap(1);
        // The reply key is plural here, "communityArticleDrafts", while queryDraft uses the
        // singular "communityArticleDraft".
        hashMap.put("communityArticleDrafts", CommunityArticleDraft.queryAll());
        callback.invoke(hashMap);
    }
}
