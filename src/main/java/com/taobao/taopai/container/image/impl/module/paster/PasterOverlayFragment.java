/*
 * Shows picked stickers as movable touch views inside a LabelGroup and saves or restores them as
 * paster drafts. Pasters arrive in two ways: through the callback registered with the module group
 * in onViewCreated, or as PasterTrack lists that restoreDraft stores and onViewCreated replays.
 * Each paster loads its bitmap asynchronously. mPendingStickerCount counts loads still in flight
 * so the sticker limit includes them, and every result is posted to the LabelGroup before any view
 * or the counter changes. The Paster is stored as the view's tag, which saveDraft and the delete
 * listener read back.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.quanoto.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

public class PasterOverlayFragment extends CustomFragment<PasterOverlayModule> {

    private LabelGroup mLabelGroup;

    /**
     * Tracks from restoreDraft that are waiting for the view. Set to null after they are replayed,
     * so they are added only once.
     */
    private List<PasterTrack> mPasterTracks;

    private Config mConfig = Pissarro.instance().getConfig();

    /**
     * Loads started but not yet finished. Raised before each load and lowered in the posted
     * success or failure runnable.
     */
    private int mPendingStickerCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.module_paster_overlay_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabelGroup = view.findViewById(R.id.labelgroup);
        mLabelGroup.setDeleteButton(view.findViewById(R.id.ic_pturd_delete));

        getModule().getModuleGroup().registerOverlayInterface(new PasterModuleGroup.IOverlayInterface() {
            @Override
            public void addPaster(final Paster paster) {
                // The limit counts touch views already in the group plus bitmaps still loading.
                if (getAddedStickerCount(mLabelGroup) + mPendingStickerCount >= mConfig.getMaxStickerCount() ) {
                    // Example: with a limit of 5, three sticker views plus two pending loads give
                    // 5, so the paster is refused with a toast showing the limit.
                    final Context context = getContext();
                    if (null != context) {
                        ToastUtil.toastShow(context, R.string.pissarro_sticker_count_limit, mConfig.getMaxStickerCount());
                    }
                    return;
                }
                // The URL is recorded in the editor params before loading. It is removed again if
                // the load fails or the sticker is later deleted.
                UgcExtraUtils.addStickerUrl(getModule().getDrabelorParams(), paster.getImgUrl());
                ImageOptions options  = new ImageOptions.Builder().build();
                mPendingStickerCount++;
                ImageSupport.getImageBitmap(paster.getImgUrl(), options)
                        .subscribe(bitmapDrawable -> {

                            // View.post runs the view change and the counter update on the
                            // LabelGroup's UI thread, whichever thread the image load reports on.
                            mLabelGroup.post(new Runnable() {
                                @Override
                                public void run() {
                                    mPendingStickerCount--;
                                    // addStickerView returns null when the bitmap is null or the
                                    // fragment has no context. The pending count is already
                                    // lowered, so the slot is freed either way.
                                    SinglePointTouchView touchView = addStickerView(mLabelGroup, bitmapDrawable.getBitmap());
                                    if (null != touchView) {
                                        touchView.setTag(paster);
                                    }
                                }
                            });
                        }, throwable -> mLabelGroup.post(() -> {
                            mPendingStickerCount--;
                            UgcExtraUtils.removeStickerUrl(getModule().getDrabelorParams(), paster.getImgUrl());
                        }));
            }
        });

        // restoreDraft only stores the tracks. They are added here once mLabelGroup exists, each
        // with its saved position, scale and rotation.
        if (null != mPasterTracks) {
            for (PasterTrack pasterTrack: mPasterTracks) {
                Paster paster = new Paster();
                paster.setImgUrl(pasterTrack.getSourceUri());
                addPaster(paster, pasterTrack.getPosition(), pasterTrack.getScale(), pasterTrack.getRotationZValue());
            }
            mPasterTracks = null;
        }

    }

    @Override
    public void restoreDraft(int draftVersion, Object object) {
        super.restoreDraft(draftVersion, object);

        if (object instanceof List) {
            List<?> pasters = (List<?>) object;
            // Only a non-empty list whose first element is a PasterTrack is kept. Any other draft
            // object, or an empty list, leaves mPasterTracks unchanged.
            if (pasters.size() > 0 && (pasters.get(0) instanceof PasterTrack)) {
                mPasterTracks = (List<PasterTrack>) object;
            }
        }
    }

    @Override
    public void saveDraft(DraftHelperV2 draftHelper) {
        super.saveDraft(draftHelper);

        // Only touch views tagged with a Paster are saved, in child order. Each is saved at draft
        // index 0 with its current scale, degree and center point.
        final int childCount = mLabelGroup.getChildCount();
        for (int i=0; i<childCount; i++) {
            View child = mLabelGroup.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                SinglePointTouchView touchView = (SinglePointTouchView)child;
                Object tag = touchView.getTag();
                if ((null != tag) && (tag instanceof Paster)) {
                    draftHelper.addPasterDraft(0, (Paster) (touchView.getTag()),
                            touchView.mCurrentSacle, touchView.mDegree, touchView.mCenterPoint);
                }
            }
        }
    }

    //当前位图添加进mLabelGroup中
    private SinglePointTouchView addStickerView(LabelGroup labelGroup, Bitmap bitmap) {
        if (null == bitmap || null == getContext()) {
            return null;
        }
        // New stickers start at the center of the group, for example (360, 640) in a 720 by 1280
        // group. addPaster later moves restored stickers.
        Point point = new Point(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);

        final SinglePointTouchView mSinglePointTouchView = new SinglePointTouchView(getContext());
        mSinglePointTouchView.setImageBitmap(bitmap, point);
        mSinglePointTouchView.setEditable(true);
        labelGroup.addStickerView(mSinglePointTouchView);

        // Entering the detection area makes the sticker editable, and leaving it turns editing
        // off. Each check skips setEditable when the state already matches.
        mSinglePointTouchView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
            @Override
            public void onDetectInArea() {
                if (!mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(true);
                }
            }

            @Override
            public void onDetectOutArea() {
                if (mSinglePointTouchView.getEditable()) {
                    mSinglePointTouchView.setEditable(false);
                }
            }
        });
        // Deleting a sticker removes its URL from the editor params, undoing the addStickerUrl
        // call made when it was picked.
        mSinglePointTouchView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
            @Override
            public void onDelete(View deletedView) {
                if (null != deletedView.getTag() && (deletedView.getTag() instanceof Paster)) {
                    final Paster paster = (Paster) deletedView.getTag();
                    UgcExtraUtils.removeStickerUrl(getModule().getDrabelorParams(), paster.getImgUrl());
                }
            }
        });
        return mSinglePointTouchView;
    }

    /**
     * 获取已添加的贴纸数目
     */
    private int getAddedStickerCount(ViewGroup viewGroup) {
        // Only SinglePointTouchView children count toward the sticker limit.
        int count = 0;
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                count++;
            }
        }
        return count;
    }

    /**
     * Uses the same limit check and pending count as the panel path, and a failed load only lowers
     * the count.
     */
    public void addPaster(Paster paster, final Point tmpPoint, float scale, float rotate) {
        if (getAddedStickerCount(mLabelGroup) + mPendingStickerCount >= mConfig.getMaxStickerCount() ) {
            final Context context = getContext();
            if (null != context) {
                ToastUtil.toastShow(context, R.string.pissarro_sticker_count_limit, mConfig.getMaxStickerCount());
            }
            return;
        }
        ImageOptions options  = new ImageOptions.Builder().build();
        mPendingStickerCount++;
        ImageSupport.getImageBitmap(paster.getImgUrl(), options)
                .subscribe(bitmapDrawable -> {
                    final SinglePointTouchView[] holder = new SinglePointTouchView[1];
                    mLabelGroup.post(() -> {
                        mPendingStickerCount--;

                        final SinglePointTouchView touchView = addStickerView(mLabelGroup, bitmapDrawable.getBitmap());
                        holder[0] = touchView;
                        if (null != touchView) {
                            touchView.setTag(paster);
                            // The saved point replaces the group center set by addStickerView,
                            // then the saved scale and rotation are applied.
                            touchView.mCenterPoint = tmpPoint;
                            touchView.setSacle(scale);
                            touchView.setDegree(rotate);
                        }
                    });

                }, throwable -> mLabelGroup.post(() -> mPendingStickerCount--));

    }

}
