/*
 * Shows a share popup with a grid of share targets, plus an optional header image, an optional
 * long-picture preview and an optional horizontal menu row, all fed by a ShareMeta. The
 * constructor snapshots the options, builds the window, then fills the header and long picture,
 * which need the inflated rootView. Picking an option dismisses the window and either lets the
 * interceptor handle it or hands the target to ShareManager. A background or close click reports a
 * cancelled share through tracking and a broadcast. Tapping the long picture finds the image in
 * Fresco's disk cache or downloads it, checks storage permission, and copies it into the public
 * pictures directory off the main thread.
 */
package com.quanoto.modules.share.core.window;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareHelper;

import app.image2.ImageLoaderManager;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util2.ListUtils;
import app.util.PermissionUtils;
import app.util.StorageUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.DownloadTask;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.bradelor.shape.ShapeDrawable2;

import fileutil.FileUtils2;

import task.AsyncCallback;
import task.TaskExecutor;

import permission.PermissionManager;

import java.io.File;
import java.util.List;

public class SharePopupWindow extends ShareBasePopupWindow implements View.OnClickListener {

    /**
     * Used for inflation, the alive check, tracking and broadcasts; the alive check in initWindow
     * expects it to be an activity context.
     */
    public Context context3;
    public CharSequence title;
    public CharSequence subtitle;
    /**
     * Source of the options and the extra string params; may be null, and onShareMeta replaces it.
     */
    public ShareMeta meta;
    public QuanotoImageView headerImage;
    public ImageView closeButton;
    public RecyclerView optionsList;
    public ShareOptionAdapter adapter;
    /**
     * Optional; when its intercept returns true, the share is only tracked and not performed by
     * ShareManager.
     */
    public SharePlatformOptions.ShareClickInterceptor listener2;
    /**
     * Taken from meta.options only by updateShareOptions; onShareMeta pushes new options to the
     * adapter without changing this field, so getSpanCount keeps using the count from
     * construction.
     */
    public List<ShareMeta.ShareOption> shareOptions;
    public View rootView;
    public QuanotoImageView longPictureImage;
    /**
     * Stays null until the long-picture ViewStub is inflated the first time, and it is reused
     * afterwards.
     */
    public View longPictureView;
    /**
     * Set by the inflate listener in inflateMenuOptions the first time the menu stub is inflated.
     */
    public View menuView;
    /**
     * Only affects grid option clicks; menu row clicks always dismiss.
     */
    public boolean dismissOnSelect = true;

    public SharePopupWindow(Context context) {
        this(context, null, null);
    }

    public SharePopupWindow(Context context, ShareMeta meta, SharePlatformOptions.ShareClickInterceptor listener) {
        this(context, null, null, meta, listener);
    }

    public SharePopupWindow(Context context, CharSequence title, CharSequence subtitle, SharePlatformOptions.ShareClickInterceptor listener) {
        this(context, title, subtitle, null, listener);
    }

    /**
     * updateShareOptions must run before initWindow, which sizes the grid and builds the adapter
     * from shareOptions; the update calls must run after it, because they return early while
     * rootView is null.
     */
    public SharePopupWindow(Context context, CharSequence title, CharSequence subtitle, ShareMeta meta, SharePlatformOptions.ShareClickInterceptor listener) {
        super(context);
        this.context3 = context;
        this.title = title;
        this.subtitle = subtitle;
        this.meta = meta;
        this.listener2 = listener;
        updateShareOptions();
        initWindow();
        updateMenuHeader();
        updateLongPicture();
    }

    public final void initWindow() {

        // 容错处理
        if (!ActivityStack.isActivityAlive(context3)) {
            dismiss();
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(context3);
        // Inflated without a parent, so the root keeps no layout params from the XML; code below
        // null-checks rootView.getLayoutParams() for that reason.
        rootView = inflater.inflate(R.layout.layout_new_share_window, null, false);
        setContentView(rootView);

        setFocusable(true);

        headerImage = rootView.findViewById(R.id.share_window_header);
        closeButton = rootView.findViewById(R.id.share_window_close_button);
        optionsList = rootView.findViewById(R.id.share_option_recycler_view);
        final TextView titleTV = rootView.findViewById(R.id.share_window_title);
        final TextView subTitleTV = rootView.findViewById(R.id.share_window_subtitle);
        // An empty title leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleTV.setText(title);
        }
        if (!TextUtils.isEmpty(subtitle)) {
            subTitleTV.setVisibility(View.VISIBLE);
            subTitleTV.setText(subtitle);
        } else {
            subTitleTV.setVisibility(View.GONE);
        }

        final GridLayoutManager manager = new GridLayoutManager(context3, getSpanCount());
        optionsList.setLayoutManager(manager);

        // The adapter gets the shareOptions snapshot, and every grid click is routed to
        // handleOptionClick.
        adapter = new ShareOptionAdapter(shareOptions, this::handleOptionClick);
        optionsList.setAdapter(adapter);

        closeButton.setOnClickListener(this);
    }

    /**
     * Uses one column per option, capped at five; null or empty gives five. Example: 3 options
     * give 3 columns in one row, and 8 options give 5 columns in two rows.
     */
    public final int getSpanCount() {
        if (shareOptions == null || shareOptions.isEmpty()) {
            return 5;
        }

        return shareOptions.size() < 5 ? shareOptions.size() : 5;
    }

    public final void updateShareOptions() {
        shareOptions = meta != null ? meta.options : null;
    }

    /**
     * Dismisses before sharing when dismissOnSelect is set; a null option then does nothing more.
     */
    private void handleOptionClick(View anchor, ShareMeta.ShareOption option) {
        if (dismissOnSelect) {
            dismiss();
        }

        if (option != null) {
            // Share data is looked up for the clicked target so the interceptor can inspect it
            // before deciding.
            ShareMeta.BaseShareData sd = ShareHelper.getShareData(option.target, meta);
            boolean intercept = listener2 != null && listener2.intercept(option.target, sd);

            if (!intercept) {
                ShareManager.getInstance().withShareMeta(meta).share(context3, option.target, true);
            } else {
                ShareManager.getInstance().trackShareChannel(context3, option.target, meta);
            }
        }
    }

    @Override
    public void onBackgroundClick() {
        // 统计取消分享
        ShareMeta.BaseShareData sd = ShareHelper.getShareData(0, meta);
        if (sd != null) {
            ShareManager.getInstance().trackShareLayer(context3, false, "share", sd.linkUrl);
        }

        // 回调取消分享结果
        final Intent resultIntent = new Intent();
        // Receivers of this action get share_result false, which marks the share as cancelled.
        resultIntent.setAction("com.quanoto.share_action_result");
        resultIntent.putExtra("share_result", false);
        context3.sendBroadcast(resultIntent);

        super.onBackgroundClick();
    }

    /**
     * Shows the header only when meta has a non-empty menuHeaderImageUrl extra; otherwise hides
     * it.
     */
    public final void updateMenuHeader() {
        if (rootView == null) {
            return;
        }

        // @Nullable
        final String headerImageUrl = getExtraString("menuHeaderImageUrl");
        if (TextUtils.isEmpty(headerImageUrl)) {
            hideMenuHeader();
            return;
        }

        // Width is the screen width minus two 15-unit margins, and height follows the ratio read
        // from the URL. Example: screen 1080 and scaleInt(15) of 45 give width 990; a ratio of 2
        // gives height 495.
        final int width = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15) * 2;
        final int height = (int) (width / StringHelper.getImageRatio(headerImageUrl));

        // The cast requires headerImage to sit directly inside a LinearLayout in the layout.
        LinearLayout.LayoutParams headerLP = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
        if (headerLP != null) {
            headerLP.width = width;
            headerLP.height = height;
        }
        headerImage.setLayoutParams(headerLP);

        ImageOptions2 options2 = new ImageOptions2(headerImage, headerImageUrl)
                .setCornerRadius(DensityUtils.scaleInt(5));
        ImageLoaderManager.displayImageSized(options2, width, height);
        headerImage.setVisibility(View.VISIBLE);
    }

    public final void hideMenuHeader() {
        if (headerImage != null && View.GONE != headerImage.getVisibility()) {
            headerImage.setVisibility(View.GONE);
        }
    }

    /**
     * 更新分享长图
     */
    public final void updateLongPicture() {
        // Shows the long picture only when meta has a non-empty shareLongPicture extra; otherwise
        // the preview is hidden and the window wraps its content.
        if (rootView == null) {
            return;
        }

        // @Nullable
        final String picUrl = getExtraString("shareLongPicture");
        if (TextUtils.isEmpty(picUrl)) {
            hideLongPictureView();
            return;
        }

        // The preview is 3:4 portrait. Example: screen 1080 and scaleInt(135) of 405 give width
        // 675 and height 900.
        final int width = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(135);
        final int height = (int) ((width / 3f) * 4);

        // 首次更新长图，先inflate布局
        if (longPictureView == null) {
            // 获取占位控件
            ViewStub longPictureHolder = rootView.findViewById(R.id.share_window_viewstub_long_pic);
            if (longPictureHolder != null) {
                longPictureView = longPictureHolder.inflate();
            }
            // 容错处理
            if (longPictureView == null) {
                // If the stub is gone and nothing was inflated, the picture cannot be shown, so it
                // leaves the window unchanged.
                return;
            }
            // 绑定长图控件
            longPictureImage = longPictureView.findViewById(R.id.long_picture_image_view);
            // 构造长图背景
            View backgroundView = longPictureView.findViewById(R.id.long_picture_icon_layout);
            GradientDrawable background = new ShapeDrawable2();
            background.setColor(Color.parseColor("#FF000000"));
            background.setCornerRadius(DensityUtils.scaleInt(25));
            backgroundView.setBackground(background);
            // 添加长图点击事件
            View.OnClickListener clickListener = v -> onLongPictureClick(getExtraString("shareLongPicture"), width, height, v);
            backgroundView.setOnClickListener(clickListener);
            longPictureImage.setOnClickListener(clickListener);
            // 设置容器大小
            final FrameLayout.LayoutParams longPictureLP = (FrameLayout.LayoutParams) longPictureImage.getLayoutParams();
            if (longPictureLP != null) {
                longPictureLP.width = width;
                longPictureLP.height = height;
            }
        }

        // The window is made full height while the long picture shows; hideLongPictureView sets it
        // back to WRAP_CONTENT.
        final ViewGroup.LayoutParams windowLP = rootView.getLayoutParams();
        if (windowLP != null) {
            windowLP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // 显示布局
        longPictureView.setVisibility(View.VISIBLE);
        ImageOptions2 options2 = new ImageOptions2(longPictureImage, picUrl)
                .setCornerRadius(DensityUtils.scaleInt(5));
        ImageLoaderManager.displayImageSized(options2, width, height);
    }

    public final void hideLongPictureView() {
        // 容器高度恢复为自适应
        final ViewGroup.LayoutParams windowLP = rootView.getLayoutParams();
        if (windowLP != null) {
            windowLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (longPictureView == null) {
            return;
        }
        longPictureView.setVisibility(View.GONE);
    }

    private void onLongPictureClick(String picUrl, int width, int height, View v) {
        shareImageFromUrl(picUrl, width, height);
    }

    /**
     * Builds the Uri with the same width and height the preview was displayed at and looks up its
     * string as a key in Fresco's main disk cache; on a hit the cached file is used, otherwise the
     * URL is downloaded.
     */
    public final void shareImageFromUrl(String url, int width, int height) {
        Uri uri = ImageLoaderManager.buildUri(url, width, height);
        if (Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(uri.toString()))) {
            final FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(uri.toString()));
            if (resource == null) {
                // A key that exists but yields no resource ends the share silently.
                return;
            }
            File file = resource.getFile();
            shareLocalImage(file.getAbsolutePath());
        } else {
            DownloadTask.start(url, "quanoto", new DownloadTask.EmptyDownloadListener() {
                @Override
                public void onSuccess(String url, String filepath) {
                    shareLocalImage(filepath);
                }

                @Override
                public void onFail(String url, int code, String msg) {
                    super.onFail(url, code, msg);
                }
            });
        }
    }

    /**
     * With storage permission the image is saved at once; otherwise permission is requested for
     * the current activity, and the callback passed along saves the image.
     */
    public final void shareLocalImage(String path) {
        // 存储权限检测
        if (PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveShareImage(path);
            return;
        }
        // 权限请求
        PermissionManager.requestPermissions(ActivityStack.getCurrentActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (context, permissions) -> saveShareImage(path));
    }

    /**
     * The target name comes from the absolute hash of the source path, so the same source maps to
     * the same file and a second save only shows the toast.
     */
    public final void saveShareImage(String path) {
        // 构造目标长图
        final String fileName = "_create_share_" + Math.abs(path.hashCode()) + ".png";
        final File targetFile = new File(StorageUtils2.getPublicPicturesDir(),
                "quanoto" + File.separator + "share" + fileName + ".png");
        // 存在即提示
        if (targetFile.exists()) {
            ToastUtils.showTextToast("分享图片已保存相册，快去分享吧~");
            return;
        }
        // 异步拷贝保存
        TaskExecutor.getInstance().execute(new AsyncCallback<String>() {
            @Override
            public String doInBackground() {
                // After copying, the source at path is deleted, whether it was a download or
                // Fresco's cached file.
                FileUtils2.copyFile(path, targetFile.getAbsolutePath());
                FileUtils2.deleteRecursively(path);
                return targetFile.getAbsolutePath();
            }

            @Override
            public void onPostExecute(String targetAbsolutePath) {
                // Runs with the target path; the media scan lets the gallery list the new image.
                ToastUtils.showTextToast("分享图片已保存相册，快去分享吧~");
                ShareHelper.notifyMediaScan(targetAbsolutePath);
            }
        });
    }

    @Nullable
    public final String getExtraString(String key) {
        if (meta == null) {
            return null;
        }

        return meta.getExtraStringParams(key);
    }

    @Override
    public void onShareMeta(ShareMeta meta) {
        this.meta = meta;
        if (adapter != null && !ListUtils.isEmptyCollection(meta.options)) {
            adapter.setItems(this.meta.options, true);
        }
        updateMenuHeader();
        updateLongPicture();
    }

    public void setMenuOptions(List<ShareMeta.ShareOption> options, SharePlatformOptions.ShareOptionClickListener listener) {
        inflateMenuOptions(options, listener);
    }

    /**
     * Requires rootView to be non-null. An empty or null list hides an existing menu and returns.
     */
    public final void inflateMenuOptions(List<ShareMeta.ShareOption> options, SharePlatformOptions.ShareOptionClickListener listener) {
        // 容错逻辑
        if (ListUtils.isEmptyCollection(options)) {
            if (menuView != null) {
                menuView.setVisibility(View.GONE);
            }
            return;
        }

        // 获取菜单占位控件
        ViewStub menuVS = rootView.findViewById(R.id.share_window_viewstub_menu);
        // inflate listener
        final ViewStub.OnInflateListener inflateListener = new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflatedView) {
                menuView = inflatedView;
                RecyclerView menuRecyclerView = menuView.findViewById(R.id.menu_recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(context3);
                manager.setOrientation(RecyclerView.HORIZONTAL);
                menuRecyclerView.setLayoutManager(manager);
                // Each item gets a fifth of the content width, so five items fit across. Example:
                // content width 990 gives 198 per item.
                final int itemWidth = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(15) * 2) / 5;
                ShareOptionAdapter recyclerAdapter = new ShareOptionAdapter(options, new ShareOptionViewHolder.OnShareOptionClickListener() {
                    @Override
                    public void onClick(View anchor, ShareMeta.ShareOption option) {
                        // Menu clicks always dismiss, and the listener receives only the option's
                        // target.
                        dismiss();
                        if (listener != null && option != null) {
                            listener.onClick(option.target);
                        }
                    }
                }) {
                    @Override
                    public void onBindViewHolder(@NonNull ShareOptionViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);
                        View itemView = holder.itemView;
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                        if (lp != null) {
                            lp.width = itemWidth;
                        }
                        itemView.setLayoutParams(lp);
                    }
                };
                menuRecyclerView.setAdapter(recyclerAdapter);
            }
        };
        // 已inflate过则占位控件不存在
        if (menuVS == null) {
            if (menuView != null) {
                menuView.setVisibility(View.VISIBLE);
                inflateListener.onInflate(null, menuView);
            }
            return;
        }
        menuVS.setOnInflateListener(inflateListener);
        // inflate & init
        menuVS.inflate();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Reports that the share layer was opened, using the link URL of target 0's share data.
        ShareMeta.BaseShareData sd = ShareHelper.getShareData(0, meta);
        if (sd != null) {
            ShareManager.getInstance().trackShareLayer(context3, true, "share", sd.linkUrl);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The close button goes through onBackgroundClick, so it reports and broadcasts a cancel
        // like a background click.
        if (v.getId() == R.id.share_window_close_button) {
            onBackgroundClick();
        }
    }
}
