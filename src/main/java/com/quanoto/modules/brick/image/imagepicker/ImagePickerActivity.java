/*
 * Lets the user pick an image from the device's folders or take a photo, and in decode mode reads
 * a QR code or barcode from a picked image. initData turns the launch intent into ImageOptions,
 * which then decides each later branch: whether the grid shows a camera cell, and whether a tap
 * decodes, crops or only rotates the image. Folder lists come from a loader into the popup and the
 * grid, and the chosen folder index is kept in preferences. Camera and crop screens report back
 * through onActivityResult under request codes 16 and 17. Non-ID picks end in fixRotatedProblem,
 * which sets the result URI, posts a PhotoEvent and finishes; decoded text goes to handleResult.
 */
package com.quanoto.modules.brick.image.imagepicker;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.Status;
import com.quanoto.modules.auth.activity.IDCropActivity;
import com.quanoto.modules.auth.activity.IDTakePhotoActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.event.PhotoEvent;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.bradelor.title.TitleLayout;

import lifecycle.LifecycleTask;
import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DialogUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarHelper;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import router.RouterInitializer;
import fileutil.FileUriUtils;
import task.AsyncCallback;
import task.TaskExecutor;
import app.qrcode.DecodeCallback;
import app.qrcode.ImageDecodeTask;
import app.qrcode.QrCodeHandler;
import app.log2.IntentExtras;
import app.dialog.DialogFactory2;
import image.picker.PhotoGridAdapter;
import popup2.ImageFolderPopup;
import app.activity2.ActivityResultListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePickerActivity extends BaseActivity {
    private ImageView mArrowIcon;
    private GridView mGvImages;

    private PhotoGridAdapter mImageAdapter;
    private ImageFolderPopup mFolderPopWindow;
    private TextView mTitleTxt;
    /**
     * Holds the camera and crop output paths (photoPath, cropPhotoPath) that onActivityResult
     * reads. Its state is saved and restored with the instance, so those paths survive recreation
     * while the camera or crop screen is open.
     */
    private PhotoCaptureHelper mImageCaptureManager;
    private ProgressDialog mProgressDialog;
    /**
     * Created in initData only in decode mode. The decode callbacks and handleResult use it
     * without a null check, which holds because they run only in that mode.
     */
    private QrCodeHandler mDecodeManager;
    /**
     * Assigned in initListener only when decoding is on. Grid taps hand it to ImageDecodeTask, and
     * both of its methods repost to the main thread before touching any views.
     */
    private DecodeCallback mDecodeImageCallback;
    private ImageOptions mImageOptions;

    /**
     * Set when the camera is launched and cleared in fixRotatedProblem's result. While it is set,
     * a folder load does not close the progress dialog.
     */
    private boolean mTakingPhoto;
    /**
     * Makes the take-photo-directly option fire only on the first creation. It is saved as
     * "first_enter" and cleared at the end of initData, so a recreated activity restores false and
     * does not reopen the camera.
     */
    private boolean mEnterFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        // Order matters. initView creates the popup, title and grid views; initData needs the grid
        // for its adapter and may start the camera; initListener then wires callbacks against the
        // options and adapter built by initData.
        initView();
        initData(savedInstanceState);
        initListener();
    }

    private void initListener() {
        // Folder results that arrive after the activity is no longer alive are dropped before any
        // view is touched.
        ImageFolderLoader loaderCallbacks = new ImageFolderLoader(this, new ImageFoldersCallback() {
            @Override
            public void onFoldersLoaded(List<ImageFolder> imageFolders) {
                if (!ImagePickerActivity.this.activityIsAlive()) {
                    return;
                }
                mFolderPopWindow.setFolders(imageFolders);
                // Restores the last chosen folder index and falls back to 0 when the index is past
                // the end of the list. For example, a stored 5 with three folders shows folder 0.
                int selectedPosition = PreferenceUtils.getInt("selected_folder_position", 0);
                if (imageFolders.size() > 0) {
                    selectedPosition = selectedPosition >= imageFolders.size() ? 0 : selectedPosition;
                    switchFolderSelectedStatus(imageFolders, selectedPosition);
                    mTitleTxt.setText(imageFolders.get(selectedPosition).getFolderName());
                    mImageAdapter.images = imageFolders.get(selectedPosition).getImageList();
                    mImageAdapter.notifyDataSetChanged();
                    // During the camera flow the dialog is left up, and fixRotatedProblem closes
                    // it later.
                    if (!mTakingPhoto) {
                        dismissProgressDialog();
                    }
                    // The grid is made visible only once a non-empty folder list has arrived. With
                    // no folders, the dialog closes and the grid keeps its layout visibility.
                    View gridView = findViewById(R.id.gv_images);
                    gridView.setVisibility(View.VISIBLE);
                } else {
                    dismissProgressDialog();
                }
            }
        });
        // Uses loader id 0. initLoader reuses an existing loader with that id rather than starting
        // a new one.
        getLoaderManager().initLoader(0, null, loaderCallbacks);

        // 设置文件夹弹框消失回调
        mFolderPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.image_picker_title_arrow_down, 0);
            }
        });
        // Selecting a folder closes the popup first, then stores its index so the next load
        // restores it. A null folder leaves the grid unchanged.
        mFolderPopWindow.listener = new ImageFolderPopup.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(ImageFolder imageFolder, int position) {
                dismissFolderPopWindow();
                if (imageFolder == null) {
                    return;
                }
                PreferenceUtils.putInt("selected_folder_position", position);
                mTitleTxt.setText(imageFolder.getFolderName());
                mImageAdapter.images = imageFolder.getImageList();
                mImageAdapter.notifyDataSetChanged();
            }
        };

        mGvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                final Image image = (Image) obj;
                // In decode mode, the dialog is shown and the tapped image is decoded off the main
                // thread; the outcome arrives through mDecodeImageCallback.
                if (mImageOptions.isDecodeImage()) {
                    showProgressDialog();
                    TaskExecutor.getInstance().submit(new ImageDecodeTask(image.getImagePath(), mImageOptions.isQrCode(), mDecodeImageCallback));
                } else {

                    // Position 0 is treated as the camera entry, and initData sets showCamera to
                    // true in this mode. Trigger 1 opens the ID photo screen instead of the
                    // generic camera.
                    if (position == 0) {
                        // trigger 为 1 时跳身份证拍照页
                        if (1 == mImageOptions.getTrigger()) {
                            IDTakePhotoActivity.launchActivity(ImagePickerActivity.this, mImageOptions.getExtra());
                        } else {
                            startTakePhoto();
                        }
                        selectImageTrack("拍照");
                    } else {
                        // trigger 为 1 时跳身份证裁剪页
                        if (1 == mImageOptions.getTrigger()) {
                            IDCropActivity.launchActivity(ImagePickerActivity.this, image.getImagePath(), mImageOptions.getExtra());
                        } else if (mImageOptions.isCropImage()) {
                            Uri imageUri = Uri.fromFile(new File(image.getImagePath()));
                            startCorpImage(imageUri);
                        } else {
                            fixRotatedProblem(image.getImagePath());
                        }
                        selectImageTrack("照片");
                    }
                }
            }
        });
        if (mImageOptions.isDecodeImage()) {
            // A blank success is handled like a failure. It shows the QR or barcode failure
            // message according to isQrCode and records the recognition failure.
            mDecodeImageCallback = new DecodeCallback() {
                @Override
                public void onSuccess(final String result) {
                    TaskExecutor.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (result == null || StringHelper.isBlank(result)) {
                                if (mImageOptions.isQrCode()) {
                                    mDecodeManager.showDialog(ImagePickerActivity.this, R.string.scan_qrcode_failed);
                                } else {
                                    mDecodeManager.showDialog(ImagePickerActivity.this, R.string.tb_scan_barcode_failed);
                                }
                                traceQRCodeRecognizedFailed();

                            } else {
                                handleResult(result);
                            }
                        }
                    });
                }

                @Override
                public void onFail(int resultCode, String message) {
                    traceQRCodeRecognizedFailed();
                    TaskExecutor.getInstance().postToMain(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (mImageOptions.isQrCode()) {
                                mDecodeManager.showDialog(ImagePickerActivity.this, R.string.scan_qrcode_failed);
                            } else {
                                mDecodeManager.showDialog(ImagePickerActivity.this, R.string.tb_scan_barcode_failed);
                            }
                        }
                    });
                }
            };
        }
    }

    /**
     * Routes decoded text. In QR mode, text that isBankCard accepts is sent as "rowkey" in a POST
     * request, and the returned "result" field, if non-empty, is opened through the router. Text
     * that is a valid URL once its scheme is turned into https opens directly when isInWhiteList
     * accepts it, and otherwise goes to a jump dialog. Anything else goes to scanBarcode. Outside
     * QR mode, the raw text is returned as "scan_result" and the activity finishes.
     */
    private void handleResult(final String result) {
        traceQRCodeFromPhoto(result);
        if (mImageOptions.isQrCode()) {
            if (mDecodeManager.isBankCard(result)) {
                traceTBTraceCodeScanSuccess(result);
                ApiRequest.Builder builder = new ApiRequest.Builder("mtop.alihealth.trace.query.code.getScanCodeUrl");
                builder.setPost(true);
                Map<String, String> params = new HashMap<>();
                params.put("rowkey", result);
                params.put("channel", "quanoto");
                // The request runs in this activity's lifecycle scope and is observed with the
                // activity as owner. Statuses other than SUCCESS and ERROR are ignored here.
                ApiCalls.observeRequest(builder.build(), JSONObject.class, LifecycleOwnerKt.getLifecycleScope(this), params).observe(this, apiResult -> {
                    if (apiResult.getStatus() == Status.SUCCESS) {
                        String jump = ((JSONObject) apiResult.getData()).getString("result");
                        traceTMTraceCodeRequestSuccess(result, jump);

                        if (jump != null && jump.length() > 0) {
                            RouterInitializer.createRouter(ImagePickerActivity.this).url(jump).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                            traceQRCodeJump(jump);
                        }
                    } else if (apiResult.getStatus() == Status.ERROR) {
                        traceTMTraceCodeRequestFailed(result, apiResult.getMessage());
                        mDecodeManager.showDialog(ImagePickerActivity.this, R.string.scan_qrcode_failed);
                    }
                });
            } else if (TextUtils.isEmpty(result)) {
                mDecodeManager.showDialog(ImagePickerActivity.this, R.string.scan_qrcode_failed);
            } else if (UrlUtils.isValidUrl(UrlUtils.schemeToHttps(result))) {
                if (mDecodeManager.isInWhiteList(ImagePickerActivity.this, result)) {
                    RouterInitializer.createRouter(ImagePickerActivity.this).url(result).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                    traceQRCodeJump(result);
                    // Only this whitelisted-URL path sets RESULT_OK and finishes. The other QR
                    // branches route or show a dialog and leave the picker open.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    mDecodeManager.showJumpDialog(this, result, null);
                }
            } else {
                mDecodeManager.scanBarcode(result, new QrCodeHandler.ScanCallback() {
                    @Override
                    public void onFail(int code, String filter) {
                        // Code -2 with non-empty filter text shows that text in a plain dialog.
                        // Every other failure shows the generic QR failure message.
                        if (code == -2 && !TextUtils.isEmpty(filter)) {
                            DialogFactory2.INSTANCE.createSimpleDialog(ImagePickerActivity.this
                                    , "", filter, "确定", "")
                                    .show();
                        } else {
                            mDecodeManager.showDialog(ImagePickerActivity.this, R.string.scan_qrcode_failed);
                        }
                    }

                    @Override
                    public void onSuccess(String url) {
                        traceQRCodeJump(url);
                        RouterInitializer.createRouter(ImagePickerActivity.this).url(url).putExtra("com_quanoto_modules_track_skip_action", getSkipAction()).start();
                    }
                });
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("scan_result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * Built anew for each routed jump and passed under the skip-action extra. It describes the QR
     * page, the jump block and the succ position.
     */
    private BaseAction getSkipAction() {
        return new SkipAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("jump")
                .builderUTPosition("succ")
                .commit();
    }

    /**
     * rotateImage runs in the background and returns the path to hand back. On the main thread,
     * that path becomes a file URI, which is set as the result data and posted as a PhotoEvent
     * before the activity finishes. The work is wrapped in a LifecycleTask bound to this activity.
     */
    private void fixRotatedProblem(final String photoPath) {
        showProgressDialog();
        TaskExecutor.getInstance().execute(new LifecycleTask<>(new AsyncCallback<String>() {

            @Override
            public String doInBackground() {
                return mImageCaptureManager.rotateImage(ImagePickerActivity.this, photoPath);
            }

            @Override
            public void onResult(String result) {
                mTakingPhoto = false;
                Uri imageUri = mImageCaptureManager.toFileUri(result);
                Intent intent = new Intent();
                intent.setData(imageUri);
                setResult(RESULT_OK, intent);
                sendPhotoUri(imageUri);
                dismissProgressDialog();
                finish();
            }
        }, this));
    }

    private void initData(Bundle savedInstanceState) {
        mImageCaptureManager = new PhotoCaptureHelper();
        // Capture paths are restored first, so a camera or crop result that arrives after
        // recreation can still find its file.
        mImageCaptureManager.restoreState(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Options come from the first source that applies. A non-empty "klpn" extra rebuilds
            // them from the "decode_image" and "is_qrcode" strings and discards any serialized
            // "image_options". Otherwise the serialized object is used, and if that is absent too,
            // defaults are used with the crop extras (crop on, 600 by 600 when missing).
            mImageOptions = (ImageOptions) intent.getSerializableExtra("image_options");
            if (!TextUtils.isEmpty(intent.getStringExtra("klpn"))) {
                mImageOptions = new ImageOptions();
                String tmp = intent.getStringExtra("decode_image");
                // An empty string gives false. Otherwise Boolean.parseBoolean returns true only
                // for "true" in any letter case, so "yes" or "1" give false.
                mImageOptions.decodeImage = TextUtils.isEmpty(tmp) ? false : Boolean.parseBoolean(tmp);
                tmp = intent.getStringExtra("is_qrcode");
                mImageOptions.isQrCode = TextUtils.isEmpty(tmp) ? false : Boolean.parseBoolean(tmp);
            }
            if (mImageOptions == null) {
                mImageOptions = ImageOptions.getDefaultImageOptions();
                mImageOptions.setCropImage(IntentExtras.getBooleanExtra(intent, "extra_crop_image", true));
                mImageOptions.setCropWidth(IntentExtras.getIntExtra(intent, "extra_crop_width", 600));
                mImageOptions.setCropHeight(IntentExtras.getIntExtra(intent, "extra_crop_height", 600));
            }
        } else {
            mImageOptions = ImageOptions.getDefaultImageOptions();
        }

        mImageAdapter = new PhotoGridAdapter(this);
        // Decode mode hides the camera cell and needs the decoder. Pick mode shows the camera
        // cell, which the click handler expects at position 0.
        if (mImageOptions.isDecodeImage()) {
            mImageAdapter.showCamera = false;
            mDecodeManager = new QrCodeHandler();
        } else {
            mImageAdapter.showCamera = true;
        }
        mGvImages.setAdapter(mImageAdapter);
        if (savedInstanceState != null) {
            mEnterFirst = savedInstanceState.getBoolean("first_enter", true);
        }

        // On a first launch savedInstanceState is null, so the flag stays true and the camera
        // opens. After recreation the saved false suppresses it.
        if (mImageOptions.isTakePhotoDirectly() && mEnterFirst) {
            startTakePhoto();
        }
        mEnterFirst = false;
    }

    private void initView() {
        buildImageFolderPopWindow();
        mTitleLayout = (TitleLayout) findViewById(R.id.image_picker_title_layout);
        // The title text is the child tagged 1048576, the same value onTitleAction checks, so a
        // tap on the title opens the folder popup.
        mTitleTxt = (TextView) mTitleLayout.findViewWithTag(1048576);
        mTitleTxt.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mTitleTxt.setCompoundDrawablePadding(DensityUtils.scaleInt(3));
        mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.image_picker_title_arrow_down, 0);
        mGvImages = (GridView) findViewById(R.id.gv_images);
        // The dialog stays up until the folder loader reports, or until the camera flow ends when
        // a photo is being taken.
        showProgressDialog();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        if (action == 1048576) {
            displayFolderPopWindow();
        }
    }

    private void displayFolderPopWindow() {
        // A popup that is already showing is left alone, so the arrow is not flipped twice.
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            return;
        }
        mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.image_picker_title_arrow_up, 0);
        if (mFolderPopWindow != null) {
            // The popup height is the screen height minus the status bar's total height, and it
            // drops below the title layout.
            mFolderPopWindow.setHeight(DensityUtils.getScreenHeight() - StatusBarHelper.getTotalHeight());
            mFolderPopWindow.showAsDropDown(mTitleLayout);
        }
    }

    private void buildImageFolderPopWindow() {
        if (mFolderPopWindow == null) {
            mFolderPopWindow = new ImageFolderPopup(this);
        }
    }

    /**
     * Marks only the folder at selectedPosition as selected and clears the rest; null entries are
     * skipped.
     */
    private void switchFolderSelectedStatus(List<ImageFolder> folders, int selectedPosition) {
        int size = folders.size();
        for (int i = 0; i < size; i++) {
            ImageFolder imageFolder = folders.get(i);
            if (imageFolder != null) {
                imageFolder.setSelectedStatus(selectedPosition == i);
            }
        }
    }

    private void dismissFolderPopWindow() {
        if (mFolderPopWindow != null && mFolderPopWindow.isShowing()) {
            mFolderPopWindow.dismiss();
        }
    }

    /**
     * The camera intent is routed with the camera permission as a path param and request code 16,
     * which onActivityResult matches. A null intent shows the open-camera toast and leaves
     * mTakingPhoto unchanged; an exception shows the same toast.
     */
    private void startTakePhoto() {
        try {
            Intent intent = mImageCaptureManager.createCameraIntent(this);
            if (intent != null) {
                mTakingPhoto = true;
                RouterInitializer.createRouter(ImagePickerActivity.this)
                        .intent(intent)
                        .withPathParams("android.permission.CAMERA")
                        .startForResult(16, null);
            } else {
                ToastUtils.showTextToast(getString(R.string.open_camera_toast));
            }
        } catch (Exception e) {
            ToastUtils.showTextToast(getString(R.string.open_camera_toast));
        }
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            // ProgressDialog.show creates and displays the dialog on first use, and later calls
            // reuse the same instance.
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.working_please_wait));
        }
        if (!mProgressDialog.isShowing()) {
            DialogUtils.showSafely(mProgressDialog);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismissSafely(mProgressDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled camera or crop, is ignored and the picker stays
        // open.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 16:
                String photoPath = mImageCaptureManager.photoPath;
                if (StringHelper.isNotEmpty(photoPath)) { // 拍照成功
                    // scanPhotoFile runs before the photo is cropped or rotated.
                    mImageCaptureManager.scanPhotoFile(this);
                    Uri imageUri = Uri.fromFile(new File(photoPath));
                    if (mImageOptions.isCropImage()) {
                        startCorpImage(imageUri);
                    } else {
                        fixRotatedProblem(photoPath);
                    }
                } else {
                    // An OK result with an empty photoPath finishes the picker without setting a
                    // result here.
                    finish();
                }
                break;
            case 17:
                // Request code 17 is used by both crop starters.
                String cropPath = mImageCaptureManager.cropPhotoPath;
                if (StringHelper.isNotEmpty(cropPath)) {
                    fixRotatedProblem(cropPath);
                } else {
                    finish();
                }
                break;
        }
    }

    private void startCorpImage(Uri uri) {
        if (DeviceInfo.getSdkInt() >= Build.VERSION_CODES.N) {
            startCorpImageTargetAndroidN(uri);
        } else {
            startCorpImageBelowAndroidN(uri);
        }

    }

    private void startCorpImageBelowAndroidN(Uri uri) {
        Intent intent = mImageCaptureManager.createCropIntent(this, uri, mImageOptions.getCropWidth(), mImageOptions.getCropHeight());
        try {
            startActivityForResult(intent, 17);
        } catch (Exception ex) {
            ToastUtils.showTextToast(getString(R.string.crop_image_failed_tip));
        }
    }

    private void startCorpImageTargetAndroidN(Uri uri) {
        // A null URI or empty path returns without starting a crop or showing a toast.
        if (uri == null) {
            return;
        }
        final String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }

        try {
            final Uri sourceUri = FileUriUtils.getFileUri(this, new File(path));
            Intent intent = mImageCaptureManager.createCropIntent(this, sourceUri, mImageOptions.getCropWidth(), mImageOptions.getCropHeight());
            FileUriUtils.addReadWriteFlags(intent);
            startActivityForResult(intent, 17);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showTextToast(getString(R.string.crop_image_failed_tip));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the capture paths and first_enter before the superclass call.
        mImageCaptureManager.saveState(outState);
        outState.putBoolean("first_enter", mEnterFirst);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String imagePath = intent.getStringExtra("extra_image_path");
        if (TextUtils.isEmpty(imagePath)) {
            finish();
        } else {
            Uri imageUri = mImageCaptureManager.toFileUri(imagePath);
            intent.setData(imageUri);
            setResult(RESULT_OK, intent);
            sendPhotoUri(imageUri);
            finish();
        }
    }

    private void sendPhotoUri(Uri imageUri) {
        // Posts option type 0 with the URI on the application event bus, so subscribers get the
        // photo in addition to the activity result.
        PhotoEvent photoEvent = new PhotoEvent();
        photoEvent.setOptType(0);
        photoEvent.setUri(imageUri);
        HTApplication.getEventBus().post(photoEvent);
    }

    @Override
    public void onPause() {
        // Both are closed on pause. A later showProgressDialog call, such as when a camera result
        // is rotated, reopens the dialog.
        super.onPause();
        dismissFolderPopWindow();
        dismissProgressDialog();
    }

    /**
     * Each launcher routes to this activity with the storage read permission as a path param. The
     * context becomes the result listener only when it implements ActivityResultListener. The crop
     * extras here are read only when no "image_options" is passed.
     */
    public static void launchActivity(Context context, boolean cropImage, int reqCode) {
        RouterInitializer.createRouter(context)
                .target(ImagePickerActivity.class)
                .putExtra("extra_crop_image", cropImage)
                .withPathParams(Manifest.permission.READ_EXTERNAL_STORAGE)
                .startForResult(reqCode, context instanceof ActivityResultListener ? (ActivityResultListener) context : null);
    }

    public static void launchActivity(Context context, boolean cropImage, int cropWidth, int cropHeight, int reqCode) {
        RouterInitializer.createRouter(context)
                .target(ImagePickerActivity.class)
                .putExtra("extra_crop_image", cropImage)
                .putExtra("extra_crop_width", cropWidth)
                .putExtra("extra_crop_height", cropHeight)
                .withPathParams(Manifest.permission.READ_EXTERNAL_STORAGE)
                .startForResult(reqCode, context instanceof ActivityResultListener ? (ActivityResultListener) context : null);
    }

    /**
     * Passes the serialized ImageOptions, which initData uses in place of the crop extras.
     */
    public static void launchActivity(Context context, ImageOptions imageOptions, int reqCode) {
        launchActivity(context, imageOptions, reqCode, context instanceof ActivityResultListener ? (ActivityResultListener) context : null);
    }

    public static void launchActivity(Context context, ImageOptions imageOptions, int reqCode, ActivityResultListener listener) {
        RouterInitializer.createRouter(context)
                .target(ImagePickerActivity.class)
                .putExtra("image_options", imageOptions)
                .withPathParams(Manifest.permission.READ_EXTERNAL_STORAGE)
                .startForResult(reqCode, listener);
    }

    /**
     * The tracking helpers below report on page_kla_qrcodepage, except selectImageTrack. This one
     * and traceQRCodeJump skip empty values.
     */
    private void traceQRCodeFromPhoto(String pdt) {
        if (TextUtils.isEmpty(pdt)) {
            return;
        }

        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("photo")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "qrcode")
                .buildUTKey("url", pdt)
                .commit());
    }

    private void traceQRCodeJump(String pdt) {
        if (TextUtils.isEmpty(pdt)) {
            return;
        }

        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("jump")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "qrcode")
                .buildUTKey("url", pdt)
                .commit());
    }

    /**
     * Logs a click in the upload_photos block, with the position text set to the camera or photo
     * label from the grid handler.
     */
    private void selectImageTrack(String pdt) {
        TrackHelper.trackAction(this, new UTClickAction().startBuild()
                .buildUTBlock("upload_photos")
                .builderUTPosition(pdt)
                .commit());
    }

    /**
     * Reported both for blank decode results and for decode failures. onFail records it before
     * posting to the main thread.
     */
    private void traceQRCodeRecognizedFailed() {
        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("recognize")
                .builderUTPosition("fail")
                .buildUTKey("actionType", "qrcode")
                .commit());
    }

    /**
     * Recorded before the POST request for isBankCard text. The two helpers below record that
     * request's returned URL or error message.
     */
    private void traceTBTraceCodeScanSuccess(String code) {
        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("tbcode_scan")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "tbcode")
                .buildUTKey("tbcode", code)
                .commit());
    }

    private void traceTMTraceCodeRequestSuccess(String tbCode, String url) {
        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("tbcode_req")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "tbcode")
                .buildUTKey("tbcode", tbCode)
                .buildUTKey("url", url)
                .commit());
    }

    private void traceTMTraceCodeRequestFailed(String tbCode, String msg) {
        TrackHelper.trackAction(this, new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("tbcode_req")
                .builderUTPosition("fail")
                .buildUTKey("actionType", "tbcode")
                .buildUTKey("tbcode", tbCode)
                .buildUTKey("error", msg)
                .commit());
    }

    @Override
    public String getStatisticPageType() {
        return "photoSelectPage";
    }
}
