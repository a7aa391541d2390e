/*
 * Implements IImageAction by splitting each call between a rendering worker and an edit record.
 * Filter set and reset go to both. Sticker and rotation calls change only the record, while filter
 * weight, source image, capture and lifecycle calls go only to the worker. Builder-style methods
 * return this so calls can be chained.
 */
package com.taobao.taopai.business.image.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.image.helper.api.IImageAction;
import com.taobao.taopai.business.image.helper.api.IImageCapture;
import com.taobao.taopai.business.image.helper.api.StickerInfo;
import com.taobao.taopai.business.image.helper.api.TPImageEditAction;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;

import java.util.List;

/**
 * 持有滤镜、贴图、旋转及编辑记录接口。
 */
public class ImageEditHelper implements IImageAction {

    private ImageEditWorker mImageEditWorker;
    private ImageEditActionHelper mImageEditActionHelper;

    /**
     * Both collaborators are created here. They share no state except what these methods pass to
     * each.
     */
    public ImageEditHelper() {
        mImageEditWorker = new ImageEditWorker();
        mImageEditActionHelper = new ImageEditActionHelper();
    }

    @Override
    public IImageAction resetFilter() {
        // The record's filter action is dropped, and the worker's filter id is set back to 0.
        mImageEditActionHelper.removeFilterAction();
        mImageEditWorker.resetFilter();
        return this;
    }

    @Override
    public IImageAction setFilter(int filterId) {
        // Passes the same id to the worker for rendering and to the record for later restore.
        mImageEditWorker.setFilter(filterId);
        mImageEditActionHelper.addOrUpdateFilterAction(filterId);
        return this;
    }

    @Override
    public IImageAction addImageStickerWithId(StickerInfo stickerInfo) {
        // Only recorded; the worker is not told about stickers.
        mImageEditActionHelper.addStickerAction(stickerInfo);
        return this;
    }

    @Override
    public void capture(IImageCapture iImageCapture) {
        mImageEditWorker.capture(iImageCapture);
    }

    @Override
    public List<TPImageEditAction> getMergedEditActionList() {
        return mImageEditActionHelper.getEditActionList();
    }

    @Override
    public void init(Context context, String materialBizLine, SessionBootstrap sessionBootstrap, SessionClient sessionClient) {
        mImageEditWorker.init(context, materialBizLine, sessionBootstrap, sessionClient);
    }

    @Override
    public void release() {
        mImageEditWorker.release();
    }

    @Override
    public IImageAction removeImageStickerAtIndex(int stickerIndex) {
        mImageEditActionHelper.removeStickerAction(stickerIndex);
        return this;
    }

    @Override
    public void restoreWithMergedEditActionList(List<TPImageEditAction> actionList) {
        mImageEditActionHelper.setEditActionList(actionList);
    }

    @Override
    public IImageAction rotate(int rotateAngle) {
        mImageEditActionHelper.setRotateAngle(rotateAngle);
        return this;
    }

    @Override
    public IImageAction setFilterWeight(float filterWeight) {
        // Not recorded, so the weight is not part of getMergedEditActionList.
        mImageEditWorker.setFilterWeight(filterWeight);
        return this;
    }

    @Override
    public IImageAction setSrcImage(Bitmap bitmap) {
        mImageEditWorker.setSrcImage(bitmap);
        return this;
    }

    @Override
    public IImageAction updateImageStickerRotatedRect(StickerInfo stickerInfo, int stickerIndex) {
        mImageEditActionHelper.updateStickerAction(stickerInfo, stickerIndex);
        return this;
    }

}
