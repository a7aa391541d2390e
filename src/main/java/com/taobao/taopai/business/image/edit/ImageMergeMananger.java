/*
 * Turns a list of edited images into saved files. Each image is loaded, optionally run through its
 * filter, combined with the layers rebuilt from its saved draft, then written to a disk cache.
 * mearge queues one capture per image. captureBitmap loads and filters, mergeImage reads the draft
 * tracks and asks the module manager to render each layer, and mergeModule draws the finished
 * layers over a copy of the base bitmap. Per-image state lives in maps keyed by list index and is
 * changed under the instance lock. The listener fires once saved plus failed images equal the list
 * size.
 */
package com.taobao.taopai.business.image.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import res.ResourceUtils;

@SuppressLint("UseSparseArrays")
public class ImageMergeMananger {

    /**
     * Receives the finished bitmap for one image, or null when loading, filtering or merging
     * failed; it gets the unmodified base bitmap when there is no draft or nothing to layer.
     */
    public interface CaptureCallback {
        void onCaptured(Bitmap mergedBitmap);
    }

    /**
     * Gets the saved images once every entry of a mearge call has saved or failed; failed entries
     * are absent from the list.
     */
    public interface CompleteListener {
        void onComplete(List<Image> saveList);
    }

    /**
     * Per image index, maps module name to the layer bitmap that module rendered; entries start as
     * null placeholders so the LinkedHashMap keeps layers in key order even when renders finish
     * out of order.
     */
    private Map<Integer, Map<String, Bitmap>> mModuleBitmapMaps = new HashMap<>();
    /**
     * Per image index, maps module name ("Paster", "Graffiti" or "Mosaic") to the draft data
     * handed to that module's merge.
     */
    private Map<Integer, Map<String, Object>> mModuleObjectMaps = new HashMap<>();
    /**
     * Per image index, counts how many module renders are still outstanding; the image is
     * composited when this drops to zero.
     */
    private Map<Integer, Integer> mBitmapCountMap = new HashMap<>();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds this
     * manager; filtered results and the completion listener run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts images that produced no bitmap in the current mearge call; it is reset at the start
     * and added to the saved count to detect completion.
     */
    private volatile int errorNum = 0;
    private Context mContext;
    private DrabelorParams mParams;
    private EditorImageModuleManager mModuleManager;
    private Object mLockObj = new Object();
    /**
     * Target size for module layers, shared by all indices and overwritten by each mergeImage call
     * before its renders are requested.
     */
    private int mMergeWidth, mMergeHeight;

    public ImageMergeMananger(Context context, DrabelorParams params, EditorImageModuleManager moduleManager) {
        mContext = context;
        mParams = params;
        mModuleManager = moduleManager;
    }

    /**
     * Resolves cache/drabelor_draft/bizScene/draftId and returns it only if it exists and stays
     * inside both parent directories after canonicalisation. For example, a draftId of "../x"
     * resolves beside the scene directory, fails the check and yields null, as does a missing
     * directory.
     */
    public static File getDraftDir(Context context, String bizScene, String draftId) {

        File cache = ResourceUtils.getCacheDir(context);
        File draftDir = new File(cache, "drabelor_draft");
        File sceneDir = new File(draftDir, bizScene);
        File projectDir = new File(sceneDir, draftId);

        if (!isWithin(draftDir, projectDir) || !isWithin(sceneDir, projectDir)) {
            return null;
        }

        if (projectDir.exists()) {
            return projectDir;
        }
        return null;
    }

    /**
     * Compares canonical paths with a trailing separator added to the base, so "/a/bc" is not
     * treated as inside "/a/b" and the base is not inside itself; any IOException counts as
     * outside.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Loads the draft project and waits on the result; a null directory or any loading error is
     * logged and null is returned, which mergeImage treats as no draft.
     */
    private Project1 getProject(String bizScene, String draftId) {
        Project1 project = null;
        File draftDir = getDraftDir(mContext, bizScene, draftId);
        try {
            project = ProjectBuilder1.loadProject(draftDir).get();
        } catch (Exception e) {
            Log.d("ImageMergeMananger", "restorePhotoDraft read draft error", e);
        }
        return project;
    }

    /**
     * Collects the draft layers for one image and starts rendering them. The base bitmap comes
     * back when there is no draft id, no loadable project, a root that isn't a TrackGroup, a
     * track-reading error or no layers found. Otherwise each module's render callback, or a
     * refused merge, lowers the pending count, and whichever reaches zero calls mergeModule. An
     * Exception or OutOfMemoryError delivers null, and release passes through so the bitmap is
     * recycled only when this manager created it.
     */
    private synchronized void mergeImage(final MediaImage image, final CaptureCallback callback, final int index, final Bitmap bitmap, boolean release) {
        try {
            Map<String, Bitmap> moduleBitmapMap = new LinkedHashMap<>();
            // Fresh maps replace any left by an earlier call with the same index.
            mModuleBitmapMaps.put(index, moduleBitmapMap);

            Map<String, Object> moduleMap = new LinkedHashMap<>();
            mModuleObjectMaps.put(index, moduleMap);

            // Layers are rendered in layout coordinates when the image has a layout size, else at
            // the bitmap's pixel size; mergeModule scales between the two.
            if (image.getLayoutWidth() != 0 && image.getLayoutheight() != 0) {
                mMergeWidth = image.getLayoutWidth();
                mMergeHeight = image.getLayoutheight();
            } else {
                mMergeWidth = bitmap.getWidth();
                mMergeHeight = bitmap.getHeight();
            }

            if (image.getDraftId() != null && !"".equals(image.getDraftId())) {

                Project1 project = getProject(mParams.bizScene, image.getDraftId());

                if (project == null) {
                    callback.onCaptured(bitmap);
                    return;
                }

                if (!(project.rootTrack instanceof TrackGroup)) {
                    callback.onCaptured(bitmap);
                    return;
                }

                try {
                    List<Tag> tags;
                    List<PasterTrack> pasterNodes = new ArrayList<>();
                    // Each child track is classified by type. Pasters from all TrackGroup children
                    // gather into one list under "Paster", and DrawingTracks named for graffiti or
                    // mosaic go under their own keys, a later one replacing an earlier one.
                    for (Node node : project.rootTrack.getChildNodes()) {
                        Track track = (Track) node;
                        /*ImageTrack 图片 | DrawingTrack 画布图层 | FilterTrack 滤镜*/
                        if (track instanceof ImageTrack) {
                            if (track.getExtras() != null) {
                                String tagStr = track.getExtras().get("draft_key_tag");
                                if (!TextUtils.isEmpty(tagStr)) {
                                    tags = JSON.parseArray(tagStr, Tag.class);
                                }
                            }
                        } else if (track instanceof TrackGroup) {
                            for (Node child : track.getChildNodes()) {
                                PasterTrack pasterTrack = (PasterTrack) child;
                                pasterNodes.add(pasterTrack);
                            }
                            mModuleObjectMaps.get(index).put("Paster", pasterNodes);
                        } else if (track instanceof FilterTrack) {
                            if (track.getExtras() != null) {
                                String filterTrackStr = track.getExtras().get("draft_key_filter_info");
                                // The extra can hold the literal text "null" as well as being
                                // empty, so both are skipped before parsing.
                                if (!TextUtils.isEmpty(filterTrackStr) && !"null".equals(filterTrackStr)) {
                                    FilterRes1 filter = JSON.parseObject(filterTrackStr, FilterRes1.class);
                                }
                            }
                        } else if (track instanceof DrawingTrack) {
                            if ("draft_key_graffiti".equals(track.getName())) {
                                mModuleObjectMaps.get(index).put("Graffiti", track);
                            } else if ("draft_key_mosaic".equals(track.getName())) {
                                mModuleObjectMaps.get(index).put("Mosaic", track);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Any failure while reading tracks, such as a group child that is not a
                    // PasterTrack, falls back to the base bitmap without layers.
                    Log.e("ImageMergeMananger", "restoreSinglePhotoDraft error", throwable);
                    callback.onCaptured(bitmap);
                    return;
                }
            }

            // Reached both without a draft id and with a draft that had no layer tracks.
            if (mModuleObjectMaps.get(index).size() <= 0) {
                callback.onCaptured(bitmap);
                return;
            }

            // The counter is set to the full module count before any merge is requested, so a
            // render that calls back at once cannot reach zero early.
            mBitmapCountMap.put(index, mModuleObjectMaps.get(index).size());
            for (final String key : mModuleObjectMaps.get(index).keySet()) {
                // A null placeholder fixes this key's position in the LinkedHashMap, so layers are
                // drawn in key order whatever order their renders complete in.
                mModuleBitmapMaps.get(index).put(key, null);
                // Runs when the module finishes rendering, possibly on another thread, so it takes
                // the manager's lock; the callback that brings the count to zero composites.
                ImageMergeCallback moduleMergeCallback = mergeModuleBitmap -> {
                    synchronized (ImageMergeMananger.this) {
                        mModuleBitmapMaps.get(index).put(key, mergeModuleBitmap);
                        mBitmapCountMap.put(index, mBitmapCountMap.get(index) - 1);
                        if (mBitmapCountMap.get(index) == 0) {
                            // 所有模块的bitmap都merge成功,添加到原图上
                            if (mModuleBitmapMaps.get(index).size() <= 0) {
                                callback.onCaptured(mergeModuleBitmap);
                            } else {
                                mergeModule(bitmap, image, index, release, callback);
                            }
                        }
                    }
                };
                // A false return means the module will not call back, so the key is dropped and
                // the count lowered here; if every module refuses, the map is empty and the base
                // bitmap is returned. Example: with Paster rendering and Mosaic refusing, the
                // count falls from 2 to 0 across the two paths, and whichever reaches 0 composites
                // the single Paster layer.
                if (!mModuleManager.merge(key, mContext, index, mMergeWidth, mMergeHeight, mModuleObjectMaps.get(index).get(key), moduleMergeCallback)) {
                    mModuleBitmapMaps.get(index).remove(key);
                    mBitmapCountMap.put(index, mBitmapCountMap.get(index) - 1);
                    if (mBitmapCountMap.get(index) == 0) {
                        if (mModuleBitmapMaps.get(index).size() <= 0) {
                            callback.onCaptured(bitmap);
                        } else {
                            mergeModule(bitmap, image, index, release, callback);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCaptured(null);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            callback.onCaptured(null);
        }

    }

    /**
     * Draws every rendered layer over a mutable ARGB_8888 copy of the base bitmap and hands the
     * copy to the callback. The canvas is scaled from layout to pixel space: a 1080-pixel-wide
     * bitmap with a 540-wide layout gives sx = 2, so layers rendered at layout size cover the
     * whole image. Each layer bitmap is recycled once drawn, and the index's maps are cleared
     * afterwards.
     */
    private void mergeModule(Bitmap bitmap, final MediaImage image, int index, boolean release, CaptureCallback callback) {
        Bitmap originBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(originBitmap);

        boolean hasLayout = image.getLayoutWidth() != 0 && image.getLayoutheight() != 0;
        float sx = hasLayout ? (float) bitmap.getWidth() / image.getLayoutWidth() : 1f;
        float sy = hasLayout ? (float) bitmap.getHeight() / image.getLayoutheight() : 1f;
        canvas.scale(sx, sy);
        for (Bitmap mergeModuleBitmap : mModuleBitmapMaps.get(index).values()) {
            if (mergeModuleBitmap != null && !mergeModuleBitmap.isRecycled()) {
                canvas.drawBitmap(mergeModuleBitmap, 0, 0, null);
                mergeModuleBitmap.recycle();
            }
        }

        mModuleObjectMaps.remove(index);
        mModuleBitmapMaps.remove(index);

        callback.onCaptured(originBitmap);
        // Only the filtered bitmap made in captureBitmap is recycled here; a bitmap from the image
        // loader comes with release false and is left alone.
        if (release) {
            bitmap.recycle();
        }
    }

    /**
     * Synchronized like getErrorNum, so the increment and the completion check in mearge see the
     * same count.
     */
    public synchronized void addErrorNum() {
        errorNum++;
    }

    /**
     * Loads the image at the size BitmapSizeUtil gives and applies its filter through
     * ImageExporter when the filter has a directory, then calls mergeImage. The filtered result is
     * posted to mHandler before merging, and the exporter is released afterwards. A null bitmap, a
     * failed filter or a load error reports null.
     */
    public void captureBitmap(final MediaImage mediaImage, final int index, final CaptureCallback callback) {
        String imagePath = mediaImage.getRegularPath();
        BitmapSize size = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(imagePath, new ImageOptions.Builder().override(size.getWidth(), size.getHeight()).build()).subscribe(memoryImage -> {
            Bitmap bitmap = memoryImage.getBitmap();

            if (bitmap == null) {
                callback.onCaptured(null);
                return;
            }
            if (mediaImage.getFilterRes() != null && mediaImage.getFilterRes().dir != null) {
                ImageExporter image = new ImageExporter.Builder().bindFilter(mediaImage.getFilterRes()).bindBitmap(bitmap).build(mContext);
                image.setCallback(mergeBitmap -> {
                    if (mergeBitmap == null) {
                        image.release();
                        callback.onCaptured(null);
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // release is true because this bitmap came from the exporter and
                                // is owned here.
                                mergeImage(mediaImage, callback, index, mergeBitmap, true);
                                image.release();
                            }
                        });
                    }
                });
                image.start();
            } else {
                mergeImage(mediaImage, callback, index, bitmap, false);
            }

        }, error -> {
            callback.onCaptured(null);
        });
    }

    public synchronized int getErrorNum() {
        return errorNum;
    }

    /**
     * Starts one capture per image on AsyncTask's serial executor, so loads begin one at a time in
     * list order, though filters and module renders may finish later and in any order. Each result
     * is stored in the disk cache and counted. When saved plus failed equals the list size (for
     * example 2 saved and 1 failed out of 3), the sorted list is delivered once on mHandler. An
     * empty list runs nothing and never calls the listener.
     */
    public void mearge(List<MediaImage> mediaList, CompleteListener completeListener) {
        List<Image> saveList = new ArrayList<>();
        errorNum = 0;
        for (int i = 0; i < mediaList.size(); i++) {
            final MediaImage mediaImage = mediaList.get(i);
            Image image = new Image();
            image.setSequence(i);
            final int finalI = i;
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    captureBitmap(mediaImage, finalI, new CaptureCallback() {
                        @Override
                        public void onCaptured(Bitmap mergedBitmap) {
                            if (mergedBitmap != null) {
                                // The key is the current time in milliseconds plus this callback
                                // object's hash code, added as numbers and then turned into a
                                // string.
                                String key = String.valueOf(System.currentTimeMillis() + hashCode());
                                String path = DiskLruCacheHelper.syncStoreBitmap(mContext, mergedBitmap, key);
                                image.setPath(path);
                                image.setOriginalPath(mediaImage.getRegularPath());
                                mergedBitmap.recycle();
                            }
                            // The list and the error count are changed and checked under the
                            // manager's lock, so only the last result, success or failure,
                            // triggers completion.
                            synchronized (ImageMergeMananger.this) {
                                if (mergedBitmap != null) {
                                    saveList.add(image);
                                } else {
                                    addErrorNum();
                                }

                                if (saveList.size() == mediaList.size() || getErrorNum() + saveList.size() == mediaList.size()) {
                                    // Sorted by Image's natural ordering, since results were added
                                    // in completion order.
                                    Collections.sort(saveList);
                                    runOnMainThread(saveList, completeListener);
                                }
                            }
                        }
                    });
                }
            });
        }

    }


    /**
     * Posts to mHandler, which runs on the looper of the thread that built this manager.
     */
    private void runOnMainThread(List<Image> saveList, CompleteListener completeListener) {
        mHandler.post(() -> {
            completeListener.onComplete(saveList);
        });

    }

    public EditorImageModuleManager getModuleManager() {
        return mModuleManager;
    }

}
