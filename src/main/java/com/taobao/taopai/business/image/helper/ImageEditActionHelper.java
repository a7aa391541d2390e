/*
 * Keeps the record of image edits as at most one filter action, at most one crop action and an
 * ordered list of sticker actions. The crop action carries both the crop rectangle and the
 * rotation angle. getEditActionList flattens the record into one list (filter, then crop, then
 * stickers), and setEditActionList rebuilds the record from such a list.
 */
package com.taobao.taopai.business.image.helper;

import android.graphics.Rect;

import com.taobao.taopai.business.image.helper.api.StickerInfo;
import com.taobao.taopai.business.image.helper.api.TPImageEditAction;

import java.util.ArrayList;
import java.util.List;

class ImageEditActionHelper {

    /**
     * Created on the first filter call and cleared by removeFilterAction or setEditActionList.
     */
    private TPImageEditAction mFilterAction;
    private TPImageEditAction mCropAction;
    /**
     * A sticker's position in this list is the index that updateStickerAction and
     * removeStickerAction take.
     */
    private List<TPImageEditAction> mStickerActionList;

    public ImageEditActionHelper() {
        mStickerActionList = new ArrayList<>();
    }

    /**
     * Later calls reuse the same action object and only overwrite its filter id.
     */
    public void addOrUpdateFilterAction(int filterId) {
        if (mFilterAction == null) {
            mFilterAction = new TPImageEditAction(1);
        }
        mFilterAction.mFilterId = filterId;
    }

    /**
     * Each call appends a new action, so the new sticker's index is the list size before the call.
     */
    public void addStickerAction(StickerInfo stickerInfo) {
        TPImageEditAction stickerAction = new TPImageEditAction(2);
        stickerAction.mStickerInfo = stickerInfo;
        mStickerActionList.add(stickerAction);
    }

    /**
     * Builds a new list, so adding to or removing from it leaves the record unchanged; the action
     * objects themselves are shared, not copied.
     */
    public List<TPImageEditAction> getEditActionList() {
        List<TPImageEditAction> list = new ArrayList<>();
        if (mFilterAction != null) {
            list.add(mFilterAction);
        }

        if (mCropAction != null) {
            list.add(mCropAction);
        }

        list.addAll(mStickerActionList);
        return list;
    }

    /**
     * An out-of-range index is ignored. Removing shifts every later sticker's index down by one,
     * e.g. removing index 0 of three makes the old index 2 become 1.
     */
    public void removeStickerAction(int stickerIndex) {
        if (stickerIndex >= 0 && stickerIndex < mStickerActionList.size()) {
            mStickerActionList.remove(stickerIndex);
        }
    }

    /**
     * Shares the crop action with setRotateAngle, so setting the rectangle keeps any angle already
     * set.
     */
    public void setCropRect(Rect rect) {
        if (mCropAction == null) {
            mCropAction = new TPImageEditAction(3);
        }
        mCropAction.mCropRect.mRect = rect;
    }

    /**
     * Throws before any field is cleared, so a null list leaves the current record intact.
     */
    public void setEditActionList(List<TPImageEditAction> actionList) {
        if (null == actionList) {
            throw new NullPointerException("actionList is null");
        }
        mFilterAction = null;
        mCropAction = null;
        mStickerActionList.clear();
        // action types: 1 filter, 2 sticker, 3 crop
        for (int i = 0; i < actionList.size(); i++) {
            // Order is not preserved across types: restoring [sticker A, filter F, sticker B, crop
            // C] makes getEditActionList return [F, C, A, B]. A repeated filter or crop keeps the
            // last one, and other type values are skipped.
            switch (actionList.get(i).mActionType) {
                case 3:
                    mCropAction = actionList.get(i);
                    break;
                case 2:
                    mStickerActionList.add(actionList.get(i));
                    break;
                case 1:
                    mFilterAction = actionList.get(i);
                    break;
            }
        }
    }

    /**
     * Shares the crop action with setCropRect, so setting the angle keeps any rectangle already
     * set.
     */
    public void setRotateAngle(int angle) {
        if (mCropAction == null) {
            mCropAction = new TPImageEditAction(3);
        }
        mCropAction.mCropRect.mAngle = angle;
    }

    /**
     * Replaces the sticker info in place; an out-of-range index is ignored.
     */
    public void updateStickerAction(StickerInfo stickerInfo, int stickerIndex) {
        if (stickerIndex >= 0 && stickerIndex < mStickerActionList.size()) {
            mStickerActionList.get(stickerIndex).mStickerInfo = stickerInfo;
        }
    }

    public void removeFilterAction() {
        mFilterAction = null;
    }
}
