/*
 * Runs a paged editor for one or more images and hands the merged results onward. onCreate first
 * checks the launch intent, then builds the session, the dependency component and a
 * MediaEditorManager with plugins, and shows each image as a ViewPager page. When the merge plugin
 * fires, mergeImages checks crop ratios, saves pending drafts and merges through
 * ImageMergeMananger. The merged images then go either to syncUpload or straight to finishSession,
 * which builds a JSON result and passes it on. mMediaImageList is the shared state: initData fills
 * it, the adapter, ImageEditCompat and merge manager read it, and finishSession matches result
 * entries to it by index.
 */
package com.taobao.taopai.business.image.edit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.ICheckParamsAvailable;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.BaseControllerActivity;
import com.taobao.taopai.business.bizrouter.ITPControllerAdapter;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.flares.InfoCollect;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.image.edit.entities.Elements;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.edit.view.ProgressDialog;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.SessionResult;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.ut.ImageEditPageTracker;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultImageSupply;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEExtraMsgPlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEMergePlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEModulePlugin;
import com.taobao.taopai.container.plugin.imp.editPlugin.IEViewPagerLockPlugin;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.thread.UIPoster;
import com.taobao.taopai.utils.IntentSupport;
import com.taobao.tixel.api.session.SessionUsage;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Single;
import uploader.ImageUploadResult;

/**
 * 编辑中心
 **/
public class ImageMultipleEditActivityRefactor extends BaseControllerActivity implements ObjectLocator<Activity>, ICheckParamsAvailable, OnActivityResult {
    /**
     * Images being edited, in page order. An index here is also a pager position, a key in the
     * extra-message map and the position of the matching merged result entry.
     */
    public List<MediaImage> mMediaImageList = new ArrayList<>();

    private CompatViewPager mViewPager;
    public ImageEditCompat mImageEditCompat;
    private DrabelorParams drabelorParams;
    private ImageMergeMananger mImageMergeMananger;

    private List<String> localImageList;
    private List<String> uploadImageList;

    private SessionClient session;
    private SessionBootstrap bootstrap;
    private EditorComponent component;

    public EditorImageModuleManager mModuleManager;
    private MediaEditorManager mMediaEditorManager;

    private IEExtraMsgPlugin mExtraMsgPlugin;

    private boolean mIsEntranceActivity = false;

    private ImagePageAdapter mPageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen window flag is set before super.onCreate and setContentView run.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_multiple_edit_new);

        // The check may fill the intent with "pissaro_drabelor_param" and "PREVIEW_CHECKED", so it
        // must run before either is read below.
        if (!isParamsAvailable(getIntent())) {
            finish();
            return;
        }

        // Non-null here, because isParamsAvailable returns true only when this extra already
        // existed or after it has stored one.
        drabelorParams = IntentSupport.getSerializableExtra(getIntent(), "pissaro_drabelor_param", DrabelorParams.class);

        CustomManager.getInstance().setDrabelorParameters(drabelorParams);

        bootstrap = Sessions.bootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.setSubMission(SubMission.IMAGEEDIT);

        session.setUsageHint(SessionUsage.IMAGE_EDIT);

        // The session id is copied into the params, so the component built below and the result
        // built in finishSession carry the same mission id.
        drabelorParams.missionId = session.getId();

        // Every query parameter of the params uri goes into the session's biz info. For example,
        // "...?a=1&b=2" gives {a=1, b=2}. For a repeated key, Uri.getQueryParameter keeps only the
        // first value.
        if (!TextUtils.isEmpty(drabelorParams.uri)) {
            Uri uri = Uri.parse(drabelorParams.uri);
            Map<String, String> bizInfo = new HashMap<>();
            Set<String> set = uri.getQueryParameterNames();
            for (String key : set) {
                String bInfo = uri.getQueryParameter(key);
                bizInfo.put(key, bInfo);
            }
            session.setBizInfo(bizInfo);
        }
        // locate exposes this component, together with the session and bootstrap, to code that
        // holds this activity as an ObjectLocator.
        component = DaggerEditorComponent.builder()
                .setActivity(this)
                .setParams(drabelorParams)
                .setSessionClient(session)
                .get();

        setTheme(drabelorParams.theme);

        // initData returns false when no image was found. The activity then finishes before any
        // view or manager is built, so onDestroy must null-check them.
        if (!initData()) {
            finish();
            return;
        }

        // initView must run first because ImageEditCompat takes mPageAdapter. The page listener
        // null-checks mImageEditCompat because setAdapter can select a page before this line runs.
        initView();
        mImageEditCompat = new ImageEditCompat(mMediaImageList, mPageAdapter);
        mImageEditCompat.setCurrentImagePage(0);

        mModuleManager = new EditorImageModuleManager(getSupportFragmentManager(), mPageAdapter);

        //初始化合成manager
        DefaultImageSupply defaultImageSupply = new DefaultImageSupply(mImageEditCompat);
        // The compositor reads the images it merges through DefaultImageSupply, which wraps
        // mImageEditCompat and so sees the same image list and current page.
        CompositorContext compositorContext = new CompositorContext();
        compositorContext.setSupply(defaultImageSupply);
        //初始化插件
        mMediaEditorManager = new MediaEditorManager(session, session.getProject(), compositorContext);
        mModuleManager.setMediaEditManager(mMediaEditorManager, drabelorParams);
        mModuleManager.initHub();


        IEModulePlugin editImageModulePlugin = new IEModulePlugin(mModuleManager);
        mMediaEditorManager.registerPlugin(editImageModulePlugin);


        IEViewPagerLockPlugin ieViewPagerLockPlugin = new IEViewPagerLockPlugin(mViewPager);
        mMediaEditorManager.registerPlugin(ieViewPagerLockPlugin);

        // This plugin's callback is the only way into mergeImages in this class.
        IEMergePlugin composePlugin = new IEMergePlugin(() -> {
            mergeImages();
        });
        mMediaEditorManager.registerPlugin(composePlugin);


        // Kept in a field because finishSession reads its per-index extra-message map when it
        // builds the result.
        mExtraMsgPlugin = new IEExtraMsgPlugin();
        mMediaEditorManager.registerPlugin(mExtraMsgPlugin);

        // The merge manager is given the module manager, so it merges with the modules' edit
        // state. It is also attached to ImageEditCompat.
        mImageMergeMananger = new ImageMergeMananger(this, drabelorParams, mModuleManager);
        mImageEditCompat.setMergeMananger(mImageMergeMananger);


        // Moves to the start page taken from the "current_image_index" query parameter, or page 0
        // when it is absent, 50 ms after creation.
        UIPoster.postDelayed(() -> {
            mViewPager.setCurrentItem(ImageMultipleEditHelper.getCurrentImageIndex(getIntent()));
        }, 50);

        UTHitBuilders.UTCustomHitBuilder customHitBuilder = new UTHitBuilders.UTCustomHitBuilder("imageedit-new");
        customHitBuilder.setEventPage("drabelor");
        UTAnalytics.getInstance().getDefaultTracker().send(customHitBuilder.build());
    }

    /**
     * A single "IMAGE_PATH" string takes precedence over the "PREVIEW_CHECKED" list. The method
     * returns false when neither yields an image, and that makes onCreate finish.
     */
    private boolean initData() {
        String imagePath = getIntent().getStringExtra("IMAGE_PATH");
        if (!TextUtils.isEmpty(imagePath)) {
            MediaImage mediaImage = new MediaImage();
            mediaImage.setPath(imagePath);
            mMediaImageList.add(mediaImage);
        } else {
            ArrayList<MediaImage> lists = getIntent().getParcelableArrayListExtra("PREVIEW_CHECKED");
            if (lists != null) {
                mMediaImageList.addAll(lists);
            }
        }
        InfoCollect.getInstance().sendImageInfo(this, mMediaImageList);

        //如果是入口页面，控制权在发布模块; 否则在图片模块
        mIsEntranceActivity = TPControllerInstance.getInstance(this).isEntranceActivity(this);

        return !mMediaImageList.isEmpty();
    }

    private void initView() {
        mViewPager = findViewById(R.id.tp_image_edit_view_pager);
        // Keeps up to three pages on each side of the current one alive in the pager.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                if (mImageEditCompat != null) {
                    mImageEditCompat.setCurrentImagePage(position);
                }
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {

            }

            // Called when the scroll state changes:
            // SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The page count is fixed to the list size at this moment. Images added later are not
        // paged unless the adapter is rebuilt.
        mPageAdapter = new ImagePageAdapter(getSupportFragmentManager(), drabelorParams, mMediaImageList.size());
        mViewPager.setAdapter(mPageAdapter);

        // mergeImages treats a null dialog as "do not merge". hideProgress nulls it after a result
        // is handed off, so later merge requests are ignored. Only the upload failure path in
        // syncUpload creates a new dialog.
        mProgressDialog = new ProgressDialog(this);
    }

    private ProgressDialog mProgressDialog;

    /**
     * 合成结束，回传图片结果
     */
    private void finishSession(List<Image> mediaImages) {
        // Results that arrive after the activity started finishing or was destroyed are dropped.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        hideProgress();
        // A JSON round trip turns the Image list into mutable JSONObjects, so draft ids and extra
        // keys can be added to each entry.
        JSONArray array = JSON.parseArray(JSON.toJSONString(mediaImages));
        Map<Integer, Map<String, Object>> extaMap = mExtraMsgPlugin.getExtaMap();
        // Entry i is matched with mMediaImageList.get(i) and with extra-map key i, so the merged
        // list must keep page order.
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object != null) {
                if (drabelorParams.isOpenDraftAutoSave()) {
                    object.put("draftId", mMediaImageList.get(i).getDraftId());
                }

                // Extra keys are written over any field of the same name. For example, extras
                // {"tag":"a"} for key 0 add or replace "tag" on the first entry.
                if (extaMap.get(i) != null) {
                    Map<String, Object> entry = extaMap.get(i);
                    Set<String> keys = entry.keySet();
                    for (String key : keys) {
                        object.put(key, entry.get(key));
                    }
                }
            }
        }
        SessionResult.Builder builder = new SessionResult.Builder();
        builder.setProject(drabelorParams);
        SessionClient sessionClient = locate(null, SessionClient.class);
        builder.setSession(sessionClient);

        // In the new workflow the result bundle is passed forward through the controller's next.
        // Otherwise it becomes this activity's RESULT_OK data and is also given to popAll.
        if (OrangeUtil.useNewWorkflow(drabelorParams.bizScene, getApplicationContext())) {
            Bundle bundle = new Bundle();
            bundle.putAll(builder.get());
            bundle.putString("IMAGE_PATH", JSON.toJSONString(array));
            TPControllerInstance.getInstance(this).next(bundle, "");
        } else {
            Intent data = new Intent();
            data.putExtras(builder.get());
            data.putExtra("IMAGE_PATH", JSON.toJSONString(array));
            setResult(RESULT_OK, data);
            ITPControllerAdapter adapter = TPControllerInstance.getInstance(this);
            if (adapter != null) {
                adapter.popAll(data);
            }
        }
    }

    /**
     * Dismisses the dialog only while it is showing and, when its base context is an activity,
     * only while that activity is alive. The field is set to null in every case, which stops
     * further merges.
     */
    public void hideProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                // The dialog's context is unwrapped to reach the activity that owns its window.
                Context baseContext = ((ContextWrapper) mProgressDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    mProgressDialog.dismiss();
                }
            }
            mProgressDialog = null;
        }
    }

    /**
     * Makes sure the intent carries "pissaro_drabelor_param" and "PREVIEW_CHECKED" before onCreate
     * reads them. It returns false for a null intent, for a data Uri that yields no params, or for
     * params without elements.
     */
    @Override
    public boolean isParamsAvailable(Intent intent) {
        if (intent == null) {
            return false;
        }
        if (getIntent().getSerializableExtra("pissaro_drabelor_param") == null) {
            // Without serialized params, they are parsed from the intent's data Uri.
            DrabelorParams drabelorParams = DrabelorParams.from(intent.getData());
            if (drabelorParams == null) {
                return false;
            } else {
                ArrayList<MediaImage> lists = new ArrayList<>();
                String elements = drabelorParams.elements;
                if (elements != null && !elements.equals("")) {
                    List<Elements> elementsList = JSON.parseArray(drabelorParams.elements, Elements.class);
                    for (int i = 0; i < elementsList.size(); i++) {
                        MediaImage mediaImage = new MediaImage();
                        Elements info = elementsList.get(i);
                        // The file url is preferred and the cdn url is the fallback. An element
                        // with no draft id is marked as not local, which changes
                        // checkRationValid's result for an unreadable size from -2 to -1.
                        String filePath = info.getFileUrl();
                        if (TextUtils.isEmpty(filePath)) {
                            filePath = info.getCdnUrl();
                        }
                        mediaImage.setPath(filePath);
                        if (info.getDraftId() == null || "".equals(info.getDraftId())) {
                            mediaImage.setLocal(false);
                        }
                        mediaImage.setDraftId(info.getDraftId());
                        lists.add(mediaImage);
                    }
                } else {
                    return false;
                }
                // Applies the params through ImageConfig.Config with 0 as the second argument,
                // then writes the params and image list into the activity's own intent for
                // onCreate to read.
                ImageConfig.Config(drabelorParams, 0);
                getIntent().putExtra("pissaro_drabelor_param", drabelorParams);
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", lists);
                return true;
            }
        } else {
            // With serialized params, only file urls and draft ids are copied, with no cdn
            // fallback and no local flag. Empty elements still return true, and then the image
            // list comes from the intent as it already is.
            DrabelorParams drabelorParams = (DrabelorParams) getIntent().getSerializableExtra("pissaro_drabelor_param");
            String elements = drabelorParams.elements;
            if (elements != null && !elements.equals("")) {
                List<Elements> elementsList = JSON.parseArray(drabelorParams.elements, Elements.class);
                ArrayList<MediaImage> lists = new ArrayList<>();
                for (int i = 0; i < elementsList.size(); i++) {
                    MediaImage mediaImage = new MediaImage();
                    Elements info = elementsList.get(i);
                    mediaImage.setDraftId(info.getDraftId());
                    mediaImage.setPath(info.getFileUrl());
                    lists.add(mediaImage);
                }
                getIntent().putParcelableArrayListExtra("PREVIEW_CHECKED", lists);
            }
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null checks are needed because onCreate can finish before these managers exist.
        if (mMediaEditorManager != null) {
            mMediaEditorManager.destroy();
        }
        if (mModuleManager != null) {
            mModuleManager.destroy();
        }
        // Only the entrance activity owns the customizer, so only it destroys it.
        if (mIsEntranceActivity) {
            CustomManager.getInstance().destroyCustomizer();
        }
    }

    @Override
    public <T> T locate(Activity activity, Class<T> type) {
        if (SessionClient.class == type) {
            return type.cast(session);
        }
        if (SessionBootstrap.class == type) {
            return type.cast(bootstrap);
        }
        if (EditorComponent.class == type) {
            return type.cast(component);
        }

        return null;
    }

    @Override
    public void onPause() {
        ImageEditPageTracker.TRACKER.onActivityPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page adapter is told about the resume after the tracker has recorded it.
        ImageEditPageTracker.TRACKER.onActivityResume(this, drabelorParams);
        if (mPageAdapter != null) {
            mPageAdapter.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    private void mergeImages() {
        // A null dialog means a result was already handed off, or the dialog was never made, so
        // nothing is merged.
        if (mProgressDialog == null) {
            return;
        }
        ArrayList<Integer> checkFails = new ArrayList<>(16);
        if (drabelorParams.enableCutRatio) {
            for (int index = 0; index < mMediaImageList.size(); index++) {
                MediaImage image = mMediaImageList.get(index);
                int ratio = ImageMultipleEditHelper.checkRationValid(image, drabelorParams);
                // An image fails only when it is loaded and checkRationValid did not return -1. A
                // local image whose size cannot be read (-2) also fails. For example, a loaded
                // second image whose ratio is not allowed adds index 1.
                if (ratio == -1 || (image.getState() != ImageEditCompat.STATE_LOADED)) {
                    ; // no crop needed
                } else {
                    checkFails.add(index);
                }
            }

            // Any failure shows the dialog and stops here, before the progress dialog is shown or
            // any merge starts.
            if (checkFails.size() > 0) {
                showCheckRatioDialog(checkFails);
                return;
            }
        }
        mProgressDialog.show();
        for (int imageIndex = 0; imageIndex < mMediaImageList.size(); imageIndex++) {
            // Pages flagged for draft sync save their draft first. The fragment is taken from the
            // adapter by the same index.
            if (mMediaImageList.get(imageIndex).isShouldSyncDraft()) {
                ImagePageFragment fragment = (ImagePageFragment) mPageAdapter.getItem(imageIndex);
                fragment.saveSyncDraft(mModuleManager, mMediaImageList, true);
            }
        }

        long beginTime = System.currentTimeMillis();
        // Merged images are uploaded first when syncUpload is set, otherwise they are handed off
        // at once. The log records the time from the merge request to the hand-off.
        mImageMergeMananger.mearge(mMediaImageList, images -> {
            if (drabelorParams.syncUpload) {
                syncUpload(images);
            } else {
                finishSession(images);
            }
            Log.d("Drabelor", "export cost:" + (System.currentTimeMillis() - beginTime));
        });
    }

    public interface ActivityCallback {
        void mearge();
    }

    /**
     * Joins 1-based page numbers with "、" after "第" and before the resource text. For example,
     * failures [0, 2] give "第1、3" plus that text.
     */
    private void showCheckRatioDialog(ArrayList<Integer> data) {
        StringBuilder message = new StringBuilder().append("第");
        boolean posIsFirst = true;
        for (Integer item : data) {
            if (posIsFirst) {
                message.append(item + 1);
                posIsFirst = false;
            } else {
                message.append("、").append(item + 1);
            }
        }
        String msg = message.append(getResources().getString(R.string.text_no_rate_image_dialog)).toString();
        new AlertDialogFragment.Builder()
                .setMessageString(msg)
                .setPositiveButton(R.string.kg_ok)
                .setCanceledOnTouchOutside(true)
                .requestWindowFeature(Window.FEATURE_NO_TITLE)
                .get(this, 2)
                .showAllowingStateLoss(getSupportFragmentManager(), null);
    }

    /**
     * 上传cdn，完成后回传结果
     */
    private void syncUpload(List<Image> mediaImages) {
        // The path lists are reset on every call. The success handler pairs their entries by
        // position.
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        List<Single<ImageUploadResult>> sourceList = new ArrayList<>(8);
        DataService dataService = DataService.newInstance(null);
        //先走上传
        for (int i = 0; i < mediaImages.size(); i++) {
            Image mediaImage = mediaImages.get(i);
            // Images with a null or empty path are neither uploaded nor given a cdn url.
            if (mediaImage != null && mediaImage.getPath() != null && !mediaImage.getPath().equals("")) {
                localImageList.add(mediaImage.getPath());
                // The path is captured in a local variable so each upload's error and success
                // trackers report their own source.
                String source = mediaImage.getPath();
                Single<ImageUploadResult> single =
                        dataService.sendImage(mediaImage.getPath(), null)
                                .doOnError(e -> {
                                    PublishModuleTracker.TRACKER.onImageUploadError(e, source);
                                })
                                .doOnSuccess(imageUploadResult -> {
                                    PublishModuleTracker.TRACKER.onImageUploadSuccess(source);
                                });

                sourceList.add(single);
            }
        }

        // zip waits for every upload and emits the results in sourceList order. One failed upload
        // fails the whole zip and goes to the error handler.
        Single.zip(sourceList, objects -> {
            ImageUploadResult[] data = new ImageUploadResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                data[i] = (ImageUploadResult) objects[i];
            }
            return data;
        }).subscribe(imageUploadResults -> {
            // i counts only images that have a path, matching the upload order. For example, [A,
            // null, B] gives A the first url and B the second.
            int i = 0;
            for (ImageUploadResult data : imageUploadResults) {
                String path = data.getFileUrl();
                uploadImageList.add(path);
            }
            // Upload urls are paired by position with the images that have a path, as they were
            // uploaded, and each local path is put back after the cdn url is set.
            for (Image mediaImage : mediaImages) {
                if (mediaImage == null || mediaImage.getPath() == null || mediaImage.getPath().equals("")) {
                    continue;
                }
                // Stops if there are fewer results than images with a path.
                if (i >= uploadImageList.size()) {
                    break;
                }
                mediaImage.setCdnURL(uploadImageList.get(i));
                mediaImage.setPath(localImageList.get(i++));
            }
            finishSession(mediaImages);
        }, throwable -> {
            Log.e("Drabelor", "sync upload failed: " + throwable);
            // Without the cdn urls no result is sent: the page stays, and the dialog is made anew
            // so that the user can merge again.
            hideProgress();
            mProgressDialog = new ProgressDialog(this);
        });
    }
}
