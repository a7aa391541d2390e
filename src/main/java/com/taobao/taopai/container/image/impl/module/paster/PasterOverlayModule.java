/*
 * Renders saved paster tracks into a bitmap the size of the edited image and hands it to an
 * ImageMergeCallback. merge loads each distinct source URI once, and every finished load reaches
 * onStickerBitmapLoaded. That method waits until all distinct bitmaps are cached, then draws each
 * track in list order through mergeBitmaps, so later tracks paint over earlier ones. mergeBitmaps
 * builds a scale-and-rotate matrix, drawRect measures the padded, rotated bounds and appends a
 * translation to it, and the canvas is shifted toward the track position before drawing. The
 * module also creates the overlay fragment and keeps the group link set by PasterModuleGroup.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import com.quanoto.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PasterOverlayModule extends CustomModule {
    private PasterModuleGroup mModuleGroup;

    @Override
    public void merge(int index, Context context, int imageWidth, final int imageHeight, Object object, final ImageMergeCallback callback) {
        // One lock per merge call, shared by every draw of this merge through mergeBitmaps.
        final Object bitmapLock = new Object();
        synchronized (bitmapLock) {
            if (object instanceof List) {
                List<?> pasters = (List<?>) object;
                // Anything other than a non-empty PasterTrack list returns without drawing and
                // without calling the callback.
                if (pasters.size() > 0 && pasters.get(0) instanceof PasterTrack) {
                    // A new ARGB_8888 bitmap starts fully transparent, so only the drawn pasters
                    // appear in the result.
                    Bitmap newBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
                    final Canvas canvas = new Canvas(newBitmap);
                    Drawable da = context.getResources().getDrawable(R.drawable.ic_pturd_rotate);
                    Drawable db = context.getResources().getDrawable(R.drawable.ic_pturd_zoom);
                    // The smaller intrinsic width and height of the two drawables go to drawRect,
                    // which adds half of each to the translation.
                    final int minWidth = Math.min(da.getIntrinsicWidth(), db.getIntrinsicWidth());
                    final int minHeight = Math.min(da.getIntrinsicHeight(), db.getIntrinsicHeight());

                    final List<PasterTrack> pasterTracks = (List<PasterTrack>) object;
                    // Distinct source URIs; each one is loaded once.
                    final List<String> pasterDraft = new ArrayList<>();
                    final Map<String, Bitmap> cachePasters = new HashMap<>();
                    for (final PasterTrack pasterTrack:pasterTracks) {
                        if (pasterDraft.contains(pasterTrack.getSourceUri())) continue;
                        pasterDraft.add(pasterTrack.getSourceUri());
                        ImageOptions options  = new ImageOptions.Builder().build();
                        // Each completed load calls onStickerBitmapLoaded with the same shared
                        // map, lists, canvas and output bitmap.
                        ImageSupport.getImageBitmap(pasterTrack.getSourceUri(), options)
                                .subscribe(bitmapDrawable -> onStickerBitmapLoaded(
                                        cachePasters,
                                        pasterTrack,
                                        pasterDraft,
                                        pasterTracks,
                                        bitmapLock,
                                        canvas,
                                        minWidth,
                                        minHeight,
                                        callback,
                                        newBitmap,
                                        bitmapDrawable
                                ));
                    }
                }
            }
        }


    }

    private void onStickerBitmapLoaded(
            final Map<String, Bitmap> cachePasters,
            final PasterTrack pasterTrack ,
            final List<?> pasterDraft,
            final List<PasterTrack> pasterTracks,
            final Object bitmapLock,
            final Canvas canvas,
            final int minWidth,
            final int minHeight,
            final ImageMergeCallback callback,
            final Bitmap bitmap,
            final BitmapDrawable bitmapDrawable) throws Exception {
        // Keyed by URI, so the map size counts distinct sources loaded so far.
        cachePasters.put(pasterTrack.getSourceUri(), bitmapDrawable.getBitmap());

        // The merge runs only when the entry count equals the distinct URI count, so a failed load
        // means no callback. Tracks with the same URI share one entry and one load.
        if (cachePasters.size() == pasterDraft.size()) {
            // Example: tracks [A, B, A] have two distinct URIs, so drawing starts after both loads
            // finish, and A's bitmap is drawn twice at its two track placements.
            for (PasterTrack p : pasterTracks) {
                mergeBitmaps(bitmapLock, canvas, minWidth, minHeight, p, cachePasters.get(p.getSourceUri()));
            }
            // The callback receives the bitmap created in merge, which the canvas has drawn into.
            // A null callback is skipped.
            if (null != callback) {
                callback.onMerged(bitmap);
            }
            // Clearing drops the cached bitmap references once every track has been drawn.
            cachePasters.clear();
        }
    }

    private void mergeBitmaps(final Object bitMapLock, final Canvas canvas,
                              final int minWidth,
                              final int minHeight,
                              PasterTrack paster,
                              final Bitmap tmpBitmap /*tmpBitmap=bitmapDrawable.getBitmap()*/){
        synchronized (bitMapLock) {
            // save and restore keep this paster's translate from shifting the next paster.
            canvas.save();
            // You can also specify the zoom scale of the pasters here
            Matrix matrix = new Matrix();
            // Scaling comes first, then rotation about the center of the scaled bitmap; a 100 by
            // 50 bitmap at scale 2 rotates about (100, 50). The Java remainder keeps the sign, so
            // 450 becomes 90 and -30 stays -30.
            matrix.setScale(paster.getScale(), paster.getScale());

            matrix.postRotate(paster.getRotationZValue() % 360, tmpBitmap.getWidth() * paster.getScale() / 2, tmpBitmap.getHeight() * paster.getScale() / 2);

            // The box passed in is the scaled bitmap widened by 10 on each side, with the raw,
            // unreduced rotation. drawRect returns its rotated width and height and adds a
            // translation to the matrix.
            Point mMaxPoint = drawRect(-10,
                    -10,
                    (int) (tmpBitmap.getWidth() * paster.getScale()) + 10,
                    (int) (tmpBitmap.getHeight() * paster.getScale()) + 10,
                    paster.getRotationZValue(),
                    minWidth, minHeight, matrix);

            // Example: a position whose getx and gety are 500 and 400, with a returned size of 120
            // by 70, gives x = 500 - 60 - 35 = 405 and y = 400 - 35 - 35 = 330.
            int x = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(paster.getPosition()) - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(mMaxPoint) / 2 - 35;
            int y = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(paster.getPosition()) - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mMaxPoint) / 2 - 35;

            canvas.translate(x, y);
            // The canvas translate and the matrix combine, so the bitmap ends up scaled, rotated,
            // offset by drawRect's translation and then shifted by (x, y).
            canvas.drawBitmap(tmpBitmap, matrix, null);
            canvas.restore();
        }
    }


    /**
     * Sorts ascending and returns the last element. Arrays.asList is backed by the varargs array,
     * so that array is sorted in place. Empty input fails at get(-1), and a null element fails
     * during the sort.
     */
    public int getMaxValue(Integer... array) {
        List<Integer> list = Arrays.asList(array);
        Collections.sort(list);
        return list.get(list.size() - 1);
    }

    /**
     * Same sort as getMaxValue, returning the first and smallest element.
     */
    public int getMinValue(Integer... array) {
        List<Integer> list = Arrays.asList(array);
        Collections.sort(list);
        return list.get(0);
    }

    /**
     * Passes each corner of the box through SinglePointTouchView.roationPoint about the box
     * center. Width and height are the spread of the returned x and y values. Mutates the matrix
     * as a side effect, so it must run after setScale and postRotate and before drawBitmap.
     */
    private Point drawRect(int left, int top, int right, int bottom,
                           float rotation, int minWidth, int minHeight,
                           Matrix matrix) {
        try {
            Point pointLT = new Point(left, top);
            Point pointRT = new Point(right, top);
            Point pointRB = new Point(right, bottom);
            Point pointLB = new Point(left, bottom);
            Point centerPoint = new Point((left + right) / 2,
                    (top + bottom) / 2);

            Point leftTop = SinglePointTouchView.roationPoint(centerPoint,
                    pointLT, rotation);
            Point rightTop = SinglePointTouchView.roationPoint(centerPoint,
                    pointRT, rotation);
            Point rightBottom = SinglePointTouchView.roationPoint(centerPoint,
                    pointRB, rotation);
            Point leftBottom = SinglePointTouchView.roationPoint(centerPoint,
                    pointLB, rotation);


            int maxWidth = getMaxValue(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(leftTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(rightTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(rightBottom),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(leftBottom));
            int minWidth2 = getMinValue(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(leftTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(rightTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(rightBottom),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(leftBottom));
            int width = maxWidth - minWidth2;
            int maxHeight = getMaxValue(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(leftTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(rightTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(rightBottom),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(leftBottom));
            int minHeight2 = getMinValue(com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(leftTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(rightTop),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(rightBottom),
                    com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(leftBottom));
            int height = maxHeight - minHeight2;

            Point mMaxPoint = new Point(((maxWidth + minWidth2) / 2),
                    ((maxHeight + minHeight2) / 2));

            // Example: if the returned corners were (-10,-10), (110,-10), (110,60) and (-10,60),
            // then width is 120, height is 70 and the box center is (50, 25). That gives dx = 60 -
            // 50 = 10 and dy = 35 - 25 = 10.
            int dx = width / 2 - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(mMaxPoint);
            int dy = height / 2 - com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(mMaxPoint);
            matrix.postTranslate(minWidth / 2 + dx, minHeight / 2 + dy);

            return new Point(width, height);
        } catch (Throwable localThrowable) {
            // Rethrows unchanged, so any failure reaches the caller as if it had not been caught.
            throw localThrowable;
        }
    }

    @Override
    public CustomFragment createFragment() {
        return new PasterOverlayFragment();
    }

    public PasterModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    /**
     * Set by PasterModuleGroup.onCreateModule. The overlay fragment reaches the group through this
     * link to register its callback.
     */
    public void setModuleGroup(PasterModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }
}
