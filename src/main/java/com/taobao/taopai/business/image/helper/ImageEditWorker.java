/*
 * Renders a source bitmap through a compositor built from the session bootstrap, applies the
 * chosen filter, and captures the result as a bitmap of the source's size. Public methods run
 * their work directly when already on the main thread and otherwise post it there through
 * UIPoster, so the fields are changed on the main thread. setSrcImage rebuilds the compositor and
 * wires the bitmap into its input and output extensions. capture first resolves the filter
 * resource, either from an in-memory cache keyed by filter id or from MaterialCenter, and applies
 * it to a new project before asking the output extension for a picture. release recycles the
 * bitmap, closes the compositor and empties the cache.
 */
package com.taobao.taopai.business.image.helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.helper.api.IImageCapture;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.adapter.MaterialBeanAdapter;
import com.taobao.taopai.material.bean.MaterialResource;
import com.taobao.taopai.material.request.materialdetail.MaterialDetailParams;
import com.taobao.taopai.material.request.materialres.IMaterialResListener;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.drabelor.thread.UIPoster;

import java.util.HashMap;
import java.util.Map;

public class ImageEditWorker {

    private BitmapOutputExtension2 mBitmapOutputExt2;

    private Compositor mImageCompositor;

    private Context mContext;
    private Bitmap mSrcBitmap;
    /**
     * Filled only after a successful material request and emptied on release.
     */
    private Map<Integer, FilterRes1> mFilterResCache;

    /**
     * 0 means no filter. In that state capture stops with the "filter empty" message instead of
     * producing an image.
     */
    private int mFilterId;
    /**
     * Passed to ProjectCompat.setFilter at capture time; 0.5 until setFilterWeight is called.
     */
    private float mFilterWeight = 0.5f;

    /**
     * Set only by the four-argument init and used as the business line in material requests.
     */
    private String mBizLine;
    private SessionBootstrap mSessionBootstrap;
    private SessionClient mSessionClient;

    public ImageEditWorker() {
        mFilterResCache = new HashMap<>();
    }

    private void doCapture(final IImageCapture iImageCapture) {
        // Without a source image there is nothing to size the output by, so the request is dropped
        // without calling back.
        if (mSrcBitmap == null) {
            return;
        }

        // The captured bitmap is handed to the caller on the UI thread, whatever thread the output
        // extension calls back on.
        mBitmapOutputExt2.setCaptureCallback(bitmap -> UIPoster.post(() -> {
            iImageCapture.onImageCapture(bitmap);
        }));
        // The output matches the source size, e.g. a 1080x1440 source gives a 1080x1440 capture.
        mBitmapOutputExt2.setDesiredPicSize(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        mBitmapOutputExt2.capture();
    }

    private void doRelease() {
        if (mSrcBitmap != null) {
            // Recycles the very bitmap the caller passed to setSrcImage, because only the
            // reference was stored.
            mSrcBitmap.recycle();
            mSrcBitmap = null;
        }
        if (mImageCompositor != null) {
            mImageCompositor.onPause();
            mImageCompositor.close();
        }

        mFilterResCache.clear();
    }

    private void doSetSrcImage(Bitmap bitmap) {
        // Passing null or the bitmap already in use does nothing, so the compositor is not rebuilt
        // needlessly.
        if (mSrcBitmap != bitmap && bitmap != null) {
            mSrcBitmap = bitmap;
            // Must come before initBitmapExtension, which reads the extensions from the new
            // compositor.
            updateImageCompositor();
            initBitmapExtension();
        }
    }

    private void getFilterRes(final int filterId, final IFilterResCallBack callBack) {
        if (mFilterResCache.containsKey(filterId)) {
            // On a cache hit the callback runs at once, before this method returns.
            callBack.onFilterFileSuc(mFilterResCache.get(filterId));
        } else {
            requesetCacheOrNet(filterId, callBack);
        }
    }

    private void handleFilter(final IFilterResCallBack callBack) {

        // A fresh project is created on every capture, and only the current filter is applied to
        // it.
        final Project project = mSessionBootstrap.createProject();
        if (mFilterId != 0) {
            getFilterRes(mFilterId, new IFilterResCallBack() {
                @Override
                public void onFilterFileSuc(FilterRes1 results) {
                    // A null converted resource is reported as a failure instead of being applied.
                    if (results != null) {
                        ProjectCompat.setFilter(project, results, mFilterWeight);
                        mImageCompositor.getComposition().notifyContentChanged(project, 1);
                        callBack.onFilterFileSuc(results);
                    } else {
                        callBack.onFilterFileFail("res invalid");
                    }
                }

                @Override
                public void onFilterFileFail(String msg) {
                    callBack.onFilterFileFail(msg);
                }
            });
        } else {
            callBack.onFilterFileFail("filter empty");
        }
    }

    private void initBitmapExtension() {
        try {
            mImageCompositor.setVideoFrame(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());

            BitmapExtension bitmapExtension = mImageCompositor.getExtension(BitmapExtension.class);
            // On this early return mBitmapOutputExt2 is not updated and keeps whatever value it
            // had.
            if (bitmapExtension == null) {
                Log.e("ImageEditWorker", "bitmap extension null");
                return;
            }
            bitmapExtension.setBitmap(mSrcBitmap);
            mBitmapOutputExt2 = mImageCompositor.getExtension(BitmapOutputExtension2.class);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void updateImageCompositor() {
        if (mImageCompositor != null) {
            // The old compositor is paused and closed before its replacement is created at the new
            // bitmap's size.
            mImageCompositor.onPause();
            mImageCompositor.close();
        }
        mImageCompositor = mSessionBootstrap.createImageExporter(mSessionClient, mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        mImageCompositor.setInvalidate();
        mImageCompositor.onResume();
    }

    public void capture(final IImageCapture iImageCapture) {
        if (UIPoster.isMainThread()) {
            // The filter is resolved first, and the capture happens only if it succeeds.
            doFilterCapture(iImageCapture);
        } else {
            UIPoster.post(() -> doFilterCapture(iImageCapture));
        }
    }

    /**
     * Leaves mBizLine as it was, so material requests use whatever business line was set earlier.
     */
    public void init(Context context, SessionBootstrap sessionBootstrap, SessionClient sessionClient) {
        mContext = context;
        mSessionBootstrap = sessionBootstrap;
        mSessionClient = sessionClient;
    }

    public void release() {
        if (UIPoster.isMainThread()) {
            doRelease();
        } else {
            UIPoster.post(() -> doRelease());
        }
    }

    public void resetFilter() {
        if (UIPoster.isMainThread()) {
            // The filter cache is kept, so setting the same id again later can be served without a
            // request.
            mFilterId = 0;
        } else {
            UIPoster.post(() -> mFilterId = 0);
        }
    }

    public void setFilter(int filterId) {
        if (UIPoster.isMainThread()) {
            mFilterId = filterId;
        } else {
            UIPoster.post(() -> mFilterId = filterId);
        }
    }

    public void setFilterWeight(float filterWeight) {
        if (UIPoster.isMainThread()) {
            mFilterWeight = filterWeight;
        } else {
            UIPoster.post(() -> mFilterWeight = filterWeight);
        }
    }

    public void setSrcImage(Bitmap bitmap) {
        if (UIPoster.isMainThread()) {
            doSetSrcImage(bitmap);
        } else {
            UIPoster.post(() -> doSetSrcImage(bitmap));
        }
    }

    public void init(Context context, String bizLine, SessionBootstrap sessionBootstrap, SessionClient sessionClient) {
        this.mContext = context;
        this.mBizLine = bizLine;
        this.mSessionBootstrap = sessionBootstrap;
        this.mSessionClient = sessionClient;
    }

    private void doFilterCapture(final IImageCapture iImageCapture) {
        // Any filter failure, including having no filter set, is shown as a toast, and no capture
        // callback follows.
        handleFilter(new IFilterResCallBack() {
            @Override
            public void onFilterFileSuc(FilterRes1 results) {
                doCapture(iImageCapture);
            }

            @Override
            public void onFilterFileFail(String msg) {
                ToastUtil.toastShow(mContext, msg);
            }
        });
    }

    private void requesetCacheOrNet(final int filterId, final IFilterResCallBack callBack) {
        // A new MaterialCenter is used for each request. Its download progress is ignored.
        MaterialCenter materialCenter = new MaterialCenter();
        materialCenter.getMaterialRes(new MaterialDetailParams(mBizLine, filterId),
                new IMaterialResListener() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(MaterialResource result) {
                        FilterRes1 filterRes = MaterialBeanAdapter.convertFilter(result);
                        // The converted resource is given fixed index and position values and the
                        // requested id before use.
                        filterRes.filterIndex = 0;
                        filterRes.position = 0;
                        filterRes.id = filterId;
                        // The callback runs before the resource is cached, so the cache is only
                        // filled once the callback returns.
                        callBack.onFilterFileSuc(filterRes);
                        mFilterResCache.put(filterId, filterRes);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        callBack.onFilterFileFail(msg);
                    }
                });
    }

    /**
     * Carries either a loaded filter resource or a failure message. doFilterCapture shows that
     * message to the user.
     */
    public interface IFilterResCallBack {
        void onFilterFileSuc(FilterRes1 results);

        void onFilterFileFail(String msg);
    }

}
