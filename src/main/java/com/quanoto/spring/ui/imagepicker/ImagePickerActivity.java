/*
 * Lets the user pick an image from device folders, take a photo, or decode a QR code or barcode
 * from a picture, and returns the outcome. Options come from an ImageOptions extra or from
 * separate crop extras. A loader fills the folder popup and the grid. A grid click starts capture,
 * starts the system crop, returns the chosen file, or runs a decode task. Capture and crop results
 * arrive in onActivityResult, which reads the file paths held in PhotoCaptureHelper; these paths
 * and the first-enter flag survive recreation through saved state. Uncropped picks are returned
 * through setResult and also posted as a PhotoEvent.
 */
package com.quanoto.spring.ui.imagepicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import task.TaskExecutor;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import com.quanoto.modules.event.PhotoEvent;
import com.quanoto.modules.brick.image.imagepicker.Image;
import com.quanoto.modules.brick.image.imagepicker.ImageFolder;
import com.quanoto.modules.brick.image.imagepicker.ImageFolderLoader;
import com.quanoto.modules.brick.image.imagepicker.ImageFoldersCallback;
import com.quanoto.modules.brick.image.imagepicker.PhotoCaptureHelper;
import com.quanoto.spring.ui.BaseActivity;
import image.picker.PhotoGridAdapter;
import popup2.ImageFolderPopup;
import app.qrcode.DecodeCallback;
import app.qrcode.ImageDecodeTask;
import app.qrcode.QrCodeHandler;

import java.io.File;
import java.util.List;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These request codes route the results in onActivityResult.
     */
    private static final int REQUEST_IMAGE_TAKE_PHOTO = 16;
    private static final int REQUEST_IMAGE_CROP_PHOTO = 17;

    private PhotoCaptureHelper paths;
    private boolean firstEnter = true;
    private ProgressDialog loadingDialog;

    PhotoGridAdapter imageAdapter;
    private GridView imageGrid;
    ImageFolderPopup folderPopup;
    TextView titleText;
    ImageView titleIcon;
    ImageOptions options;

    DecodeCallback decodeListener;
    QrCodeHandler qrDecoder;

    /**
     * Requests an 800x800 crop with request code 1. onCreate reads these extras only when there is
     * no image_options extra.
     */
    public static void launchCrop(Activity activity) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("extra_crop_image", true);
        intent.putExtra("extra_crop_width", 800);
        intent.putExtra("extra_crop_height", 800);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * A requestCode of -1 starts the picker without expecting a result; any other value starts it
     * for a result.
     */
    public static void launchWithOptions(Activity activity, ImageOptions options, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("image_options", options);
        if (-1 == requestCode) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void launchWithCropFlag(Activity activity, boolean crop, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("extra_crop_image", crop);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Requests a square (1:1) crop scaled to the options' size and written to a new _CROP file
     * rather than returned as data. The path is stored in paths before launching so
     * onActivityResult can find it. If no crop activity exists, the user gets a toast and the
     * picker stays open.
     */
    final void startCrop(Uri sourceUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.setDataAndType(sourceUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", options.cropWidth);
        intent.putExtra("outputY", options.cropHeight);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        paths.cropPhotoPath = paths.createImageFile(this, "_CROP");
        intent.putExtra("output", paths.toFileUri(paths.cropPhotoPath));
        try {
            startActivityForResult(intent, REQUEST_IMAGE_CROP_PHOTO);
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.not_support_image_crop));
        }
    }

    /**
     * Posts the chosen uri on the app-wide event bus with opt type 0, in addition to the activity
     * result the caller receives.
     */
    static void postPhotoEvent(Uri resultUri) {
        PhotoEvent resultEvent = new PhotoEvent();
        resultEvent.setOptType(0);
        resultEvent.setUri(resultUri);
        HTApplication.getEventBus().post(resultEvent);
    }

    /**
     * The output file is created only when some camera activity resolves the intent. If none does,
     * or any exception is thrown, the user sees the same not-supported toast.
     */
    final void startCapture() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.addCategory("android.intent.category.DEFAULT");
            if (intent.resolveActivity(getPackageManager()) != null) {
                paths.photoPath = paths.createImageFile(this, "");
                intent.putExtra("output", paths.toFileUri(paths.photoPath));
            } else {
                intent = null;
            }
            if (intent != null) {
                startActivityForResult(intent, REQUEST_IMAGE_TAKE_PHOTO);
            } else {
                ToastUtils.show(getString(R.string.not_support_image_capture));
            }
        } catch (Exception e) {
            ToastUtils.show(getString(R.string.not_support_image_capture));
        }

    }

    /**
     * The dialog is created once and reused. ProgressDialog.show already displays it, so the
     * isShowing check avoids showing it twice.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading));
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    final void dismissFolderPopup() {
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
    }

    final void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, and the picker stays open.
        if (RESULT_OK == resultCode) {

            switch (requestCode) {
                case REQUEST_IMAGE_TAKE_PHOTO:
                    String photoPath = paths.photoPath;
                    if (StringUtils.isNotEmpty(photoPath)) {
                        // Let the media scanner pick up the new photo.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(new File(paths.photoPath)));
                        sendBroadcast(scanIntent);
                        // The crop source uses a file Uri, while a returned result uses
                        // PhotoCaptureHelper.toFileUri.
                        Uri photoUri = Uri.fromFile(new File(photoPath));
                        // With cropping on, finishing waits for the crop result, which arrives as
                        // REQUEST_IMAGE_CROP_PHOTO.
                        if (options.cropImage) {
                            startCrop(photoUri);
                        } else {
                            if (data == null) {
                                data = new Intent();
                            }
                            photoUri = paths.toFileUri(photoPath);
                            data.setData(photoUri);
                            setResult(RESULT_OK, data);
                            postPhotoEvent(photoUri);
                            finish();
                        }
                    } else {
                        // With no recorded photo path there is nothing to return, so the picker
                        // closes without setting a result.
                        finish();
                    }
                    break;
                case REQUEST_IMAGE_CROP_PHOTO:
                    String cropPath = paths.cropPhotoPath;
                    // The result is the file the crop wrote to. With no recorded crop path, the
                    // picker still finishes but sets no result.
                    if (StringUtils.isNotEmpty(cropPath)) {
                        if (data == null) {
                            data = new Intent();
                        }
                        data.setData(paths.toFileUri(cropPath));
                        setResult(RESULT_OK, data);
                    }
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_back_layout:
                finish();
                break;
            case R.id.title_bar_content_layout:
                // Tapping the title while the popup is open does nothing; it does not close the
                // popup.
                if (folderPopup != null && folderPopup.isShowing()) {
                    break;
                }

                // The icon swap marks the popup as open; the dismiss listener swaps it back.
                titleIcon.setImageResource(R.drawable.jiahao);
                folderPopup.showAsDropDown(findViewById(R.id.title_bar));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_picker);

        if (folderPopup == null) {
            folderPopup = new ImageFolderPopup(this);
        }

        titleText = (TextView) findViewById(R.id.title_bar_title);
        titleIcon = (ImageView) findViewById(R.id.title_bar_icon);
        imageGrid = (GridView) findViewById(R.id.image_grid_list);

        // The loading dialog stays up until the folder callback hides it or onPause dismisses it.
        showLoading();

        paths = new PhotoCaptureHelper();
        // Restores the capture and crop paths so that a result delivered after recreation can
        // still find its file.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("photo_path")) {
                paths.photoPath = savedInstanceState.getString("photo_path");
            }
            if (savedInstanceState.containsKey("crop_photo_path")) {
                paths.cropPhotoPath = savedInstanceState.getString("crop_photo_path");
            }
        }

        // Get options from intent.
        Intent intent = getIntent();
        if (intent != null) {
            options = (ImageOptions) intent.getSerializableExtra("image_options");
            if (options == null) {
                options = ImageOptions.createDefault();
                // Without an options extra, cropping defaults to on at 600x600 unless the extras
                // say otherwise; for example, launchCrop yields an 800x800 crop.
                options.cropImage = intent.getBooleanExtra("extra_crop_image", true);
                options.cropWidth = intent.getIntExtra("extra_crop_width", ImageOptions.DEFAULT_CROP_WIDTH);
                options.cropHeight = intent.getIntExtra("extra_crop_height",
                        ImageOptions.DEFAULT_CROP_HEIGHT);
            }

            // The capture action forces auto-capture; the pick action changes nothing.
            if ("com.quanoto.action.IMAGE_CAPTURE".equals(intent.getAction())) {
                options.autoCapture = true;
            } else if ("com.quanoto.action.IMAGE_PICK".equals(intent.getAction())) {
            }
        } else {
            options = ImageOptions.createDefault();
        }

        // Cropping is turned off on versions newer than M.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            options.cropImage = false;
        }

        imageAdapter = new PhotoGridAdapter(this);
        // Scan mode hides the camera cell and creates the handler that the decode callbacks use
        // for dialogs and the whitelist check.
        if (options.scanMode) {
            imageAdapter.showCamera = false;
            qrDecoder = new QrCodeHandler();
        } else {
            imageAdapter.showCamera = true;
        }
        imageGrid.setAdapter(imageAdapter);

        if (savedInstanceState != null) {
            firstEnter = savedInstanceState.getBoolean("first_enter", true);
        }

        // firstEnter is restored from saved state, so auto-capture runs on the first creation but
        // not after recreation.
        if (options.autoCapture && firstEnter) {
            startCapture();
        }

        // Cleared here so onSaveInstanceState stores false.
        firstEnter = false;

        // Loader 0 passes the folder list to both the popup and the grid.
        getLoaderManager()
                .initLoader(0, null,
                        new ImageFolderLoader(this,
                                new ImageFoldersCallback() {
                                    @Override
                                    public void onFoldersLoaded(List<ImageFolder> folders) {
                                        // Check for invalid activity.
                                        if (!ActivityUtils.isActivityAlive(ImagePickerActivity.this)) {
                                            return;
                                        }
                                        folderPopup.folders = folders;
                                        folderPopup.adapter.folders = folders;
                                        folderPopup.adapter.notifyDataSetChanged();

                                        // The index persisted by onFolderSelected reopens the last
                                        // chosen folder. An out-of-range saved index, for example
                                        // 5 when only 3 folders load, falls back to folder 0.
                                        int selectedPosition
                                                = PreferenceUtils.getInt("selected_folder_position", 0);

                                        // With no folders, only the loading dialog is dismissed,
                                        // and the grid is not made visible here.
                                        if (folders.size() <= 0) {
                                            hideLoading();
                                            return;
                                        }

                                        if (selectedPosition >= folders.size()) {
                                            selectedPosition = 0;
                                        }

                                        for (int i = 0; i < folders.size(); ++i) {
                                            ImageFolder folder = folders.get(i);
                                            if (folder != null) {
                                                // Exactly one folder, the selected index, is marked
                                                // as selected.
                                                folder.setSelectedStatus(selectedPosition == i ? true : false);
                                            }
                                        }

                                        titleText.setText(folders.get(selectedPosition).getFolderName());
                                        imageAdapter.images = folders.get(selectedPosition).getImageList();
                                        imageAdapter.notifyDataSetChanged();

                                        hideLoading();

                                        findViewById(R.id.image_grid_list).setVisibility(View.VISIBLE);
                                    }
                                }));

        findViewById(R.id.title_bar_content_layout).setOnClickListener(this);
        findViewById(R.id.title_bar_back_layout).setOnClickListener(this);

        folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleIcon.setImageResource(R.drawable.jianhao);
            }
        });

        // Choosing a folder closes the popup, persists its index for the next launch, and swaps
        // the grid's images.
        folderPopup.listener = new ImageFolderPopup.OnFolderSelectListener() {
            @Override
            public void onFolderSelected(ImageFolder folder, int selectedPosition) {
                dismissFolderPopup();

                if (folder != null) {
                    PreferenceUtils.putInt("selected_folder_position", selectedPosition);
                    titleText.setText(folder.getFolderName());
                    imageAdapter.images = folder.getImageList();
                    imageAdapter.notifyDataSetChanged();
                }
            }
        };

        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Image image = (Image) parent.getAdapter().getItem(position);

                // Decoding runs on TaskExecutor. decodeListener is assigned later in onCreate,
                // which is still before any item click can be delivered.
                if (options.scanMode) {
                    showLoading();
                    // Start the decode job.
                    TaskExecutor.getInstance()
                            .execute(new ImageDecodeTask(image.getImagePath(), options.isQrCode(), decodeListener));
                } else {
                    // Outside scan mode, position 0 is the camera cell, so it starts a capture
                    // instead of using an image.
                    if (position == 0) {
                        startCapture();
                    } else if (options.cropImage) {
                        Uri imageUri = Uri.fromFile(new File(image.getImagePath()));
                        startCrop(imageUri);
                    } else {
                        // Without cropping, the picked file is returned as a uri, posted on the
                        // event bus, and the picker closes.
                        Intent result = new Intent();
                        Uri photoUri = paths.toFileUri(image.getImagePath());
                        result.setData(photoUri);
                        setResult(RESULT_OK, result);
                        postPhotoEvent(photoUri);
                        finish();
                    }
                }
            }
        });

        if (options.scanMode) {
            decodeListener = new DecodeCallback() {
                @Override
                public void onSuccess(final String text) {
                    // The outcome is handed to TaskExecutor.executeDelayed with zero delay before
                    // it dismisses the dialog, shows dialogs or finishes.
                    TaskExecutor.getInstance().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // A null result counts as a failed read; the message depends on
                            // whether a QR code or a barcode was expected.
                            if (null == text) {
                                if (options.isQrCode()) {
                                    qrDecoder.showDialog(ImagePickerActivity.this, R.string.qr_code_could_not_read_qr_code_from_picture);
                                } else {
                                    qrDecoder.showDialog(ImagePickerActivity.this, R.string.qr_code_could_not_read_barcode_from_picture);
                                }
                            } else {
                                if (options.isQrCode()) {
                                    // A QR result counts only if it is non-empty text that is a
                                    // URL. Anything else gives the same message as a failed read.
                                    if (TextUtils.isEmpty(text) || !UrlUtils.isValidUrl(text)) {
                                        qrDecoder.showDialog(ImagePickerActivity.this,
                                                R.string.qr_code_could_not_read_qr_code_from_picture);
                                        return;
                                    }
                                    // If the whitelist refuses the URL, a confirm dialog is shown and
                                    // the picker stays open.
                                    if (qrDecoder.isInWhiteList(ImagePickerActivity.this, text)) {
                                        ActivityUtils.openUrl(ImagePickerActivity.this, text);
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        qrDecoder.showJumpDialog(ImagePickerActivity.this, text, null);
                                        // Here we do not finish it.
                                    }
                                } else {
                                    // Barcode text is returned as-is under scan_result, with no
                                    // URL check.
                                    Intent intent = new Intent();
                                    intent.putExtra("scan_result", text);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }

                            }
                        }
                    }, 0L);
                }

                @Override
                public void onFail(int errorCode, String msg) {
                    // The error code and message are not used; the user sees the same dialog as
                    // for a null result.
                    TaskExecutor.getInstance().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if (options.isQrCode()) {
                                qrDecoder.showDialog(ImagePickerActivity.this, R.string.qr_code_could_not_read_qr_code_from_picture);
                            } else {
                                qrDecoder.showDialog(ImagePickerActivity.this, R.string.qr_code_could_not_read_barcode_from_picture);
                            }
                        }
                    }, 0L);
                }
            };
        }
    }

    @Override
    protected void onPause() {
        // Closing the popup and the loading dialog on pause leaves neither showing while the
        // activity is hidden; they are not shown again on return.
        super.onPause();
        dismissFolderPopup();
        hideLoading();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Only non-empty paths are saved, which matches the containsKey checks in onCreate.
            if (!TextUtils.isEmpty(paths.photoPath)) {
                outState.putString("photo_path", paths.photoPath);
            }
            if (!TextUtils.isEmpty(paths.cropPhotoPath)) {
                outState.putString("crop_photo_path", paths.cropPhotoPath);
            }
        }
        // firstEnter is already false by now, so a recreated activity skips auto-capture.
        outState.putBoolean("first_enter", firstEnter);
        super.onSaveInstanceState(outState);
    }

}
