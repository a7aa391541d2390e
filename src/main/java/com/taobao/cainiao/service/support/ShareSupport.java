package com.taobao.cainiao.service.support;

import android.content.Context;

import com.taobao.cainiao.logistic.ui.view.entity.ShareEntity;
import com.taobao.cainiao.service.ShareService;

/**
 * Share requests go only to ShareService. When it is absent, the request is dropped without
 * notice.
 */
public class ShareSupport extends BaseSupport<ShareService> {

    private static ShareSupport   instance;

    /**
     * Instantiates a new share support.
     */
    private ShareSupport() {
    }

    /**
     * Gets the single instance of ShareSupport.
     * 
     * @return single instance of ShareSupport
     */
    public static ShareSupport getInstance() {
        if (instance == null) {
            instance = new ShareSupport();
        }
        return instance;
    }

    /**
     * 分享物流信息
     * 
     * @param activity Activity context
     * @param shareEntity 分享实体
     */
    public void share(Context activity, ShareEntity shareEntity) {
        // The caller gets no signal when the share is skipped because there is no service.
        if (getService() != null) {
            getService().share(activity, shareEntity);
        }
    }

}
