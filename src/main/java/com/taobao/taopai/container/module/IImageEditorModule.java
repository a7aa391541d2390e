package com.taobao.taopai.container.module;

import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;

/**
 * What the image editor asks of a module: its panel animations, commit or rollback, merging its
 * layer into a page's image, and its part of the draft (restore and save).
 */
public interface IImageEditorModule {

    Animation getEnterAnimation();

    long getEnterDuration();

    Animation getHideAnimation();

    long getHideDuration();

    void commit();

    void rollback();

    void merge(int bizType, Context context, int maxWidth, int maxHeight, Object draftData, ImageMergeCallback callback);

    void restoreDraft(int bizType, Object draftData);

    void saveDraft(DraftHelperV2 helper);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
