/*
 * Shows and edits one image of a multi-image edit screen. newInstance stores the index and params
 * as arguments, onCreate reads them back, and onViewCreated builds a project, compositor, draft
 * helper and draft executor from the host's locator before loading the image. An image with a
 * draft id first resolves its original photo path from the draft on a pool thread; any other image
 * loads straight from its regular path. Once the bitmap is shown, draft restoration replays
 * mosaic, graffiti, paster, tag and filter state through draftWorker into the host's module
 * manager. On detach the page either saves a draft or clears its modules, and the cached host
 * activity is checked for null in every async callback.
 */
package com.taobao.taopai.business.image.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.reactivex.schedulers.Schedulers;

import com.taobao.taopai.R;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.draft.DraftHelperV2;
import com.taobao.taopai.business.draft.NewDraftExecutor;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.stage.Compositor;
import com.taobao.drabelor.thread.UIPoster;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import io.reactivex.Observable;

public class ImagePageFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    public static final String KEY_PARAM = "key_param";
    public static final String KEY_INDEX = "key_index";

    private Compositor compositor;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private Project project;
    private FeatureGPUImageView gpuImageView;
    private DraftHelperV2 mDraftHelper;
    private NewDraftExecutor draftExecutor;

    private RelativeLayout infoContainer;
    private TextView tvActionBtn;
    private ImageView tivIcon;
    private TextView tvTitle;
    private FrameLayout mOverlayLayout;

    private MediaImage mediaImage;

    private ImageOptions options;

    private int mediaImageIndex;

    /**
     * Set in onAttach by casting the context, so the host must be an
     * ImageMultipleEditActivityRefactor. onDetach sets it to null, which is why the async
     * callbacks below return early when it is null.
     */
    private ImageMultipleEditActivityRefactor activity;
    private DrabelorParams mParams;

    /**
     * Local images never show the info container, so this has nothing to hide for them.
     */
    private void hideInfoContainer() {
        if (mediaImage.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.GONE);
    }

    public static ImagePageFragment newInstance(int index, DrabelorParams params) {
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        args.putSerializable(KEY_PARAM, params);
        ImagePageFragment fragment = new ImagePageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_edit, null);
    }

    /**
     * Callbacks the draft executor invokes while restoring a draft. Each one uses this page's
     * mediaImageIndex rather than the index argument it receives. Photo and crop restoration are
     * ignored here.
     */
    IDraftWorker draftWorker = new IDraftWorker() {
        @Override
        public void restorePhoto(int index, String path) {

        }

        @Override
        public void restoreMosaic(int index, DrawingTrack drawingTrack) {
            NodeList nodeList = drawingTrack.getChildNodes();
            ImageMultipleEditActivityRefactor host = activity;
            // The host is read once into a local so the null check and the use see the same value.
            // Empty tracks are skipped, so the module manager only receives drafts with content.
            if (host != null && nodeList != null && nodeList.getLength() > 0) {
                host.mModuleManager.restoreDraft("Mosaic", mediaImageIndex, drawingTrack);
            }
        }

        @Override
        public void restoreGraffiti(int index, DrawingTrack drawingTrack) {
            NodeList nodeList = drawingTrack.getChildNodes();
            ImageMultipleEditActivityRefactor host = activity;
            if (host != null && nodeList != null && nodeList.getLength() > 0) {
                host.mModuleManager.restoreDraft("Graffiti", mediaImageIndex, drawingTrack);
            }
        }

        @Override
        public void restorePasters(int index, List<PasterTrack> list) {
            ImageMultipleEditActivityRefactor host = activity;
            if (host != null && list != null && list.size() > 0) {
                host.mModuleManager.restoreDraft("Paster", mediaImageIndex, list);
            }
        }

        @Override
        public void restoreTag(int index, List<Tag> list) {
            ImageMultipleEditActivityRefactor host = activity;
            if (host != null && list != null && list.size() > 0) {
                host.mModuleManager.restoreDraft("Tag", mediaImageIndex, list);
            }
        }

        @Override
        public void restoreFilter(int index, FilterRes1 filterRes1) {
            // A filter already on the image takes precedence over the draft's filter, so
            // loadImage's own filter step and this callback cannot both apply one.
            if (mediaImage.getFilterRes() != null) {
                return;
            }
            String dirPath = filterRes1.dirPath;
            // Only a non-empty directory path is turned into a File; without it the filter is not
            // stored and nothing is re-rendered.
            if (dirPath != null && !TextUtils.isEmpty(dirPath)) {
                filterRes1.dir = new File(filterRes1.dirPath);
                mediaImage.setFilterRes(filterRes1);
                if (mediaImage.getFilterRes() != null && mediaImage.getFilterRes().dir != null) {
                    ProjectCompat.setFilter(getProject(), mediaImage.getFilterRes());
                    getCompositor().getComposition().notifyContentChanged(getProject(), 1);
                }
            }
        }

        @Override
        public void restoreCrop(int index, Matrix matrix, RectF rectF) {

        }
    };

    /**
     * Returns early when the image has no draft id or an empty one. Otherwise it runs
     * restorePhotoDraftV2 on the io scheduler, which drives the draftWorker callbacks. The emitter
     * never emits, and errors are swallowed by the empty error handler.
     */
    private void restoreDraft(final List<MediaImage> imageList) {
        if (activity.mMediaImageList.get(mediaImageIndex).getDraftId() == null
                || "".equals(activity.mMediaImageList.get(mediaImageIndex).getDraftId())) {
            return;
        }
        Observable.create(emitter
                -> draftExecutor.restorePhotoDraftV2(0, mParams.bizScene, imageList.get(mediaImageIndex).getDraftId()))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, throwable -> {
                });
    }

    /**
     * Resumes the GPU view only on API 28 and above; on older versions it is left as onViewCreated
     * set it.
     */
    public void onActivityResume() {
        if (gpuImageView != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                gpuImageView.onResume();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ImageMultipleEditActivityRefactor) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Empties the saved state before super.onCreate sees it, so nothing from a previous
        // instance is restored; the page always rebuilds from its arguments.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        mediaImageIndex = getArguments().getInt(KEY_INDEX);
        mParams = (DrabelorParams) getArguments().getSerializable(KEY_PARAM);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // shouldSyncDraft becomes true only after a successful load, so a page that never finished
        // loading clears its modules instead of saving an empty draft.
        if (mediaImage != null && mediaImage.isShouldSyncDraft()) {
            saveDraft(activity.mModuleManager, activity.mMediaImageList);
        } else {
            activity.mModuleManager.clearModule(mediaImageIndex);
        }
        if (session != null) {
            session.close();
        }
        // Dropping the host here makes the pending load and layout callbacks bail out.
        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gpuImageView = view.findViewById(R.id.glSurfaceView);
        infoContainer = view.findViewById(R.id.infoContainer);
        tvActionBtn = view.findViewById(R.id.tv_action);
        tivIcon = view.findViewById(R.id.iv_icon);
        tvTitle = view.findViewById(R.id.tv_title);
        mOverlayLayout = view.findViewById(R.id.overlay_layout);
        // Requires the host list to hold an entry at this index; the page and the list share the
        // same MediaImage object.
        mediaImage = activity.mMediaImageList.get(mediaImageIndex);
        // The hosting activity must also implement ObjectLocator, which supplies the session
        // objects.
        ObjectLocator objectLocator = (ObjectLocator) getActivity();
        bootstrap = (SessionBootstrap) objectLocator.locate(null, SessionBootstrap.class);
        session = (SessionClient) objectLocator.locate(null, SessionClient.class);
        project = bootstrap.createProject();
        mDraftHelper = new DraftHelperV2(project);
        // Every draft call on this helper in this class uses entry 0, since each page drafts a
        // single image.
        mDraftHelper.adjustSize(1);
        draftExecutor = new NewDraftExecutor(getContext().getApplicationContext());
        draftExecutor.setDraftWorker(draftWorker);
        compositor = bootstrap.createImageCompositor(session);
        compositor.setShardMask(-131073);
        gpuImageView.setCompositor(session, compositor);
        gpuImageView.onResume();
        // Decoding is capped at the loaded bitmap size given by BitmapSizeUtil.
        BitmapSize loadedBitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
        this.options = new ImageOptions.Builder()
                .override(loadedBitmapSize.getWidth(), loadedBitmapSize.getHeight())
                .build();
        // Posted, so the loading view and the STATE_START report run after onViewCreated returns,
        // once setImage has already been started.
        infoContainer.post(new Runnable() {
            @Override
            public void run() {
                showLoadingView();
                activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_START);
            }
        });
        setImage();
    }

    /**
     * Runs on a pool thread from LoadProjectRunTask and stores the resolved original path on the
     * image before returning it.
     */
    private String loadPathFromDraft() {
        String photoPath = draftExecutor.getOriginalPhotoPath(
                0, mParams.bizScene, mediaImage.getDraftId());
        mediaImage.setPath(photoPath);
        return photoPath;
    }

    private void setImage() {
        // Resolving the path from a draft happens off the UI thread; a plain image goes straight
        // to loadImage.
        if (mediaImage.getDraftId() != null && !"".equals(mediaImage.getDraftId())) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new LoadProjectRunTask(ImagePageFragment.this));
        } else {
            loadImage(mediaImage.getRegularPath());
        }
    }

    /**
     * Holds the fragment weakly so a queued task does not keep a destroyed page alive. It checks
     * the reference twice: once on the pool thread, and again after posting to the UI thread,
     * since the fragment may be collected in between.
     */
    public static class LoadProjectRunTask implements Runnable {
        public WeakReference<ImagePageFragment> mWeakReference;

        public LoadProjectRunTask(ImagePageFragment reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            ImagePageFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            String path = fragment.loadPathFromDraft();
            UIPoster.post(new Runnable() {
                @Override
                public void run() {
                    ImagePageFragment fragment1 = mWeakReference.get();
                    if (fragment1 == null) {
                        return;
                    }
                    fragment1.loadImage(path);
                }
            });
        }
    }

    /**
     * 显示正在加载view
     */
    private void showLoadingView() {
        // Local images never show the loading overlay.
        if (mediaImage.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.GONE);
        tivIcon.setImageResource(R.mipmap.tp_image_edit_loading);
        tvTitle.setText(R.string.drabelor_image_editing);
        tvTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载错误的view
     */
    private void showRetryView() {
        if (mediaImage.isLocal()) {
            return;
        }
        infoContainer.setVisibility(View.VISIBLE);
        tvActionBtn.setVisibility(View.VISIBLE);
        tivIcon.setImageResource(R.mipmap.tp_image_edit_retry);
        // Retrying reruns setImage, so a draft-backed image resolves its path again before
        // reloading.
        tvActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setImage();
            }
        });
    }

    /**
     * Synchronous counterpart of saveDraft that runs on the caller's thread and passes packProject
     * on to the module manager. It returns early if onViewCreated has not yet created the helper.
     * On a non-empty result it records the first draft id and clears the sync flag, so onDetach
     * will not save again.
     */
    public void saveSyncDraft(EditorImageModuleManager drafter, List<MediaImage> imageList, boolean packProject) {
        if (mDraftHelper == null) {
            return;
        }
        // Entry 0 is reset before the modules write into it, then the original photo path and the
        // filter are added, and complete() builds the project that gets saved.
        mDraftHelper.reset(0);
        drafter.saveDraft(mDraftHelper, mediaImageIndex, packProject);
        mDraftHelper.saveOriginalPhoto(0, mediaImage.getRegularPath());
        mDraftHelper.setFilterDraft(0, mediaImage.getFilterRes());
        Project project = mDraftHelper.complete();

        List<SaveDraftResult> res = draftExecutor.savePhotoDraft(mParams.bizScene, null, project);
        if (res != null && res.size() > 0) {
            imageList.get(mediaImageIndex).setDraftId(res.get(0).draftId);
            imageList.get(mediaImageIndex).setShouldSyncDraft(false);
        }
    }

    /**
     * Same sequence as saveSyncDraft, but run on the io scheduler without packProject, with errors
     * swallowed. onDetach calls it only when mediaImage is set, and onViewCreated sets mediaImage
     * before it creates mDraftHelper.
     */
    private void saveDraft(EditorImageModuleManager drafter, final List<MediaImage> imageList) {
        Observable.create(emitter -> {
            mDraftHelper.reset(0);
            drafter.saveDraft(mDraftHelper, mediaImageIndex);
            mDraftHelper.saveOriginalPhoto(0, mediaImage.getRegularPath());
            mDraftHelper.setFilterDraft(0, mediaImage.getFilterRes());
            Project project = mDraftHelper.complete();
            List<SaveDraftResult> res = draftExecutor.savePhotoDraft(mParams.bizScene, null, project);
            if (res != null && res.size() > 0) {
                imageList.get(mediaImageIndex).setDraftId(res.get(0).draftId);
                imageList.get(mediaImageIndex).setShouldSyncDraft(false);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {
                }, throwable -> {
                });
    }

    /**
     * 加载图片
     */
    private void loadImage(String path) {
        // On success the bitmap size is recorded, STATE_LOADED is reported and the bitmap is
        // shown. On failure the retry view is shown and STATE_ERROR is reported.
        ImageSupport.getImageBitmap(path, options)
                .subscribe(bitmapDrawable -> {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // A null activity means the fragment detached while the bitmap was loading, so
                    // the result is dropped.
                    if (bitmap == null || activity == null) {
                        return;
                    }
                    mediaImage.setWidth(bitmap.getWidth());
                    mediaImage.setHeight(bitmap.getHeight());
                    activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_LOADED);
                    // The ratio is width over height; for example, a 1200 by 800 bitmap gives 1.5.
                    gpuImageView.setRatio(((float) bitmap.getWidth()) / ((float) bitmap.getHeight()));
                    gpuImageView.setImage(bitmap);

                    //gpuImageView绘制完成后设置了比例就可以通过getWidth()和getHeight()准确的获得ImageView的宽高了，
                    // 不然只有将图片全部加载出来 更改ImageView的宽高后才能获得
                    gpuImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment can detach between the bitmap
                            // arriving and this post running.
                            if (activity == null || activity.mMediaImageList == null) {
                                return;
                            }
                            hideInfoContainer();

                            // The overlay is sized to the GPU view's laid-out size so overlay
                            // layers line up with the rendered image, and the same size is stored
                            // on the image.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mOverlayLayout.getLayoutParams();
                            params.width = gpuImageView.getWidth();
                            params.height = gpuImageView.getHeight();

                            activity.mMediaImageList.get(mediaImageIndex).setLayoutWidth(gpuImageView.getWidth());
                            activity.mMediaImageList.get(mediaImageIndex).setLayoutheight(gpuImageView.getHeight());

                            mOverlayLayout.setLayoutParams(params);
                            // Draft restoration starts only after the layout size is stored on the
                            // image.
                            restoreDraft(activity.mMediaImageList);
                            // Marks the page as having content to save, which switches onDetach
                            // from clearing modules to saving a draft.
                            mediaImage.setShouldSyncDraft(true);

                            // Reapplies a filter the image already carries; restoreFilter then
                            // skips the draft's filter because one is set.
                            if (mediaImage.getFilterRes() != null && mediaImage.getFilterRes().dir != null) {
                                ProjectCompat.setFilter(getProject(), mediaImage.getFilterRes());
                                getCompositor().getComposition().notifyContentChanged(getProject(), 1);
                            }
                        }
                    });
                }, throwable -> {
                    if (activity == null) {
                        return;
                    }
                    showRetryView();
                    activity.mImageEditCompat.setImageState(mediaImageIndex, ImageEditCompat.STATE_ERROR);
                });
    }

    public Compositor getCompositor() {
        return compositor;
    }

    public Project getProject() {
        return project;
    }
}
