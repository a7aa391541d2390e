/*
 * Extends the image upload grid with a single video slot. initAdapterValue turns video on and
 * installs a VideoItemDelegate as the adapter's video selector. The delegate supplies the slot's
 * view and handles its clicks and picker results. Picking runs onAddVideoClick, then takeVideo,
 * then goToCaptureActivity. The returned intent sets the adapter's videoPath, and getView reads it
 * to choose between the add-video prompt and an uploading VideoProgressWidget. Upload callbacks
 * write VIDEO_UPLOAD_STATUS on the outer widget, a value shared by the delegate and its listeners.
 */
package com.quanoto.modules.brick.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.imagepipeline.image.ImageInfo;
import com.quanoto.R;
import com.quanoto.base.service.seeding.ExportVideo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.core.base.service.seeding.SeedingService;
import app.util.DensityUtils;
import app.core.base.util.PermissionUtil;
import app.core.modules.brick.callback.BaseManager;
import com.quanoto.modules.brick.image.ImageLoadRequest;
import app.core.modules.brick.media.VideoSelector;
import dialog.BaseDialog;
import dialog.ConfirmDialog;
import app.dialog.DialogFactory;
import com.quanoto.modules.image.ImageLoader;
import lib.shared.business.nativelib.NativeLibLoader;
import app.core.modules.track.CommentTrackUtil;
import app.core.router.page.route.PageRouter;
import app.core.router.page.route.RouteRequest;

public class ImageUploadWidgetWithVideo extends ImageUploadWidget {
    /**
     * Time of the last encourage-image exposure report, used to report at most once per 500 ms. It
     * starts at 0, so the first bind with an image reports.
     */
    private long lastResponseTime;
    private SeedingService seedingService;
    /**
     * Page id read from the styled attribute, default 1, and passed along with tracking events.
     */
    public int mPageId;
    /**
     * Upload state of the video: 1 initially and after delete or retry, 2 while loading, 3 on
     * success, 4 on failure. getUploadStatus reads it back.
     */
    public int VIDEO_UPLOAD_STATUS = 1;

    /**
     * Views of one video slot, looked up once and stored as the item view's tag so that recycled
     * views skip the lookups.
     */
    public static class EncourageViewHolder {
        public View addVideoView;

        public View defaultEncourageView;

        public QuanotoImageView encourageImageView;

        public VideoProgressWidget progressWidget;

        public ImageView deleteView;

        public View uploadedTagView;

        static {
            ReportUtil.addClassCallTime(407636562);
        }

        public EncourageViewHolder() {
        }
    }

    /**
     * Video side of the widget. It holds the picked video's gallery item, its export data and the
     * encourage image URL, and it writes the outer widget's adapter path and upload status.
     */
    public class VideoItemDelegate implements VideoSelector {

        public ImageGallery.ImageItem videoItem;

        public ExportVideo exportVideo;

        public String encourageImageUrl;

        static {
            ReportUtil.addClassCallTime(-577993562);
            ReportUtil.addClassCallTime(-159324985);
        }

        public VideoItemDelegate() {
        }

        /**
         * Wires a slot that already holds a video. Delete clicks go to the widget's delete
         * listener, and the progress widget gets the adapter's image size and the video. Its
         * callbacks then update VIDEO_UPLOAD_STATUS.
         */
        public final void bindViewHolder(EncourageViewHolder encourageViewHolder) {
            encourageViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    VideoItemDelegate.this.notifyDeleteListener(view);
                }
            });
            encourageViewHolder.deleteView.setImageResource(R.drawable.aw5);
            VideoProgressWidget videoProgressWidget = encourageViewHolder.progressWidget;
            UploadAdapter adapter = ImageUploadWidgetWithVideo.this.mAdapter;
            videoProgressWidget.setImageWidthHeight(adapter.imageWidth, adapter.imageHeight);
            encourageViewHolder.progressWidget.setData(this.videoItem, this.exportVideo);
            encourageViewHolder.progressWidget.setLoadListener(new AbsMediaProgressWidget.OnLoadListener() {

                @Override // com.quanoto.modules.brick.image.AbsMediaProgressWidget.OnLoadListener
                public void onLoadFail(String str) {
                    ImageUploadWidgetWithVideo.this.VIDEO_UPLOAD_STATUS = 4;
                    CommentTrackUtil.trackUploadFailed(ImageUploadWidgetWithVideo.this.getContext());
                }

                @Override // com.quanoto.modules.brick.image.AbsMediaProgressWidget.OnLoadListener
                public void onLoadSuccess() {
                    ImageUploadWidgetWithVideo.this.VIDEO_UPLOAD_STATUS = 3;
                    UploadAdapter currentAdapter = ImageUploadWidgetWithVideo.this.mAdapter;
                    // The uploaded tag appears only while the adapter still holds a video path, so
                    // a success that arrives after deletion leaves the tag hidden.
                    if (currentAdapter != null && !TextUtils.isEmpty(currentAdapter.videoPath)) {
                        View view = encourageViewHolder.uploadedTagView;
                        if (view != null) {
                            view.setVisibility(0);
                            CommentTrackUtil.trackUploadSucceeded(ImageUploadWidgetWithVideo.this.getContext());
                        }
                    }
                }

                @Override // com.quanoto.modules.brick.image.AbsMediaProgressWidget.OnLoadListener
                public void onLoading(int progress) {
                    ImageUploadWidgetWithVideo.this.VIDEO_UPLOAD_STATUS = 2;
                }
            });
        }

        private void notifyDeleteListener(View view) {
            DeleteListener deleteListener = ImageUploadWidgetWithVideo.this.mDeleteListener;
            if (deleteListener != null) {
                deleteListener.onDelete();
            }
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public ExportVideo getExportVideo() {
            // Returns the export data unless an adapter exists with an empty video path. Deletion
            // clears only the path, so this check stops the earlier export data from being
            // returned.
            if (ImageUploadWidgetWithVideo.this.mAdapter == null || !TextUtils.isEmpty(ImageUploadWidgetWithVideo.this.mAdapter.videoPath)) {
                return this.exportVideo;
            }
            return null;
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public View getView(View view, ViewGroup viewGroup, VideoSelector.ItemState itemState) {
            EncourageViewHolder encourageViewHolder;
            View itemView;
            // A null view means there is nothing to recycle, so the slot is inflated and its views
            // are cached in a holder on the tag. Otherwise the tagged holder is reused.
            if (view == null) {
                encourageViewHolder = new EncourageViewHolder();
                itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.amg, viewGroup, false);
                encourageViewHolder.progressWidget = (VideoProgressWidget) itemView.findViewById(R.id.ele);
                encourageViewHolder.deleteView = (ImageView) itemView.findViewById(R.id.eld);
                encourageViewHolder.addVideoView = itemView.findViewById(R.id.eif);
                encourageViewHolder.defaultEncourageView = itemView.findViewById(R.id.eig);
                encourageViewHolder.encourageImageView = (QuanotoImageView) itemView.findViewById(R.id.eih);
                encourageViewHolder.uploadedTagView = itemView.findViewById(R.id.elf);
                itemView.setTag(encourageViewHolder);
            } else {
                itemView = view;
                encourageViewHolder = (EncourageViewHolder) view.getTag();
            }
            // An empty path shows the add-video prompt with the encourage image. A set path shows
            // the delete button and progress, and binds only when the item state says it is not
            // yet bound.
            if (TextUtils.isEmpty(itemState.videoPath)) {
                encourageViewHolder.addVideoView.setVisibility(0);
                encourageViewHolder.deleteView.setVisibility(8);
                encourageViewHolder.progressWidget.setVisibility(8);
                encourageViewHolder.uploadedTagView.setVisibility(8);
                ImageUploadWidgetWithVideo.this.bindEncourageView(this.encourageImageUrl, encourageViewHolder);
            } else {
                encourageViewHolder.addVideoView.setVisibility(8);
                encourageViewHolder.deleteView.setVisibility(0);
                encourageViewHolder.progressWidget.setVisibility(0);
                if (!itemState.bound) {
                    bindViewHolder(encourageViewHolder);
                }
            }
            return itemView;
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public void onDeleteClick() {
            // The dialog strings ask the user to confirm deleting the video and offer Cancel and
            // Delete buttons.
            ConfirmDialog dialog = DialogFactory.getInstance().createConfirmDialog(ImageUploadWidgetWithVideo.this.getContext(), "确认删除视频吗？", "取消", "删除");
            dialog.setOnConfirmListener(new BaseDialog.ClickCallback() {

                @Override // dialog.BaseDialog.ClickCallback
                public void onClick() {
                    // On confirm: report the video as deselected, reset the status to 1, clear the
                    // path, and refresh so that getView shows the add-video prompt again.
                    VideoChangeListener videoChangeListener = ImageUploadWidgetWithVideo.this.mVideoChangeListener;
                    if (videoChangeListener != null) {
                        videoChangeListener.onSelectedStateChange(false);
                    }
                    ImageUploadWidgetWithVideo.this.VIDEO_UPLOAD_STATUS = 1;
                    ImageUploadWidgetWithVideo.this.mAdapter.videoPath = "";
                    ImageUploadWidgetWithVideo.this.mAdapter.notifyDataSetChanged();
                }
            });
            dialog.show();
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public void onVideoResult(Intent intent) {
            // Accepts the result only when the export_video extra is an ExportVideo with a
            // non-empty transcoded path. Any other intent is ignored and the current video stays
            // in place.
            if ((intent.getSerializableExtra("export_video") instanceof ExportVideo) && !TextUtils.isEmpty(((ExportVideo) intent.getSerializableExtra("export_video")).getTransFilePath())) {
                ExportVideo exportVideo = (ExportVideo) intent.getSerializableExtra("export_video");
                this.videoItem = new ImageGallery.ImageItem(exportVideo.getTransFilePath());
                this.exportVideo = exportVideo;
                // Setting the adapter path before the refresh makes getView render the progress
                // state for this video.
                ImageUploadWidgetWithVideo.this.mAdapter.videoPath = this.exportVideo.getTransFilePath();
                VideoChangeListener videoChangeListener = ImageUploadWidgetWithVideo.this.mVideoChangeListener;
                if (videoChangeListener != null) {
                    videoChangeListener.onSelectedStateChange(true);
                }
                ImageUploadWidgetWithVideo.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public void setEncourageImageUrl(String str) {
            this.encourageImageUrl = str;
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public int getUploadStatus() {
            return ImageUploadWidgetWithVideo.this.VIDEO_UPLOAD_STATUS;
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public void onVideoClick(Context context, String str) {
            ImageGallery.ImageItem imageItem = this.videoItem;
            // Tapping a failed video (status 4) resets both the item and the widget to 1 and
            // refreshes; 1 is the only status from which VideoProgressWidget.startUploadAction
            // uploads. Tapping an uploaded video (status 3) opens the preview for the local file.
            // Other states do nothing.
            if (imageItem != null && 4 == imageItem.getStatus()) {
                ImageUploadWidgetWithVideo.this.VIDEO_UPLOAD_STATUS = 1;
                this.videoItem.setStatus(1);
                ImageUploadWidgetWithVideo.this.mAdapter.notifyDataSetChanged();
            } else if (this.videoItem != null && 3 == imageItem.getStatus()) {
                RouteRequest request = PageRouter.with(context).to("videoPreviewPage");
                request.putExtra("url", "file://" + str);
                request.start();
            }
        }

        @Override // app.core.modules.brick.media.VideoSelector
        public void onAddVideoClick(final Context context) {
            // The recorder starts only from an Activity context. The transcoding native library
            // loads first, and the recorder opens only if that load succeeds; a failed load does
            // nothing.
            if (context instanceof Activity) {
                NativeLibLoader.load(context, "libtranscode.so", new BaseManager.DataCallback<Object>() {

                    public void onFail(int code, String message) {
                    }

                    public void onSuccess(Object obj) {
                        ImageUploadWidgetWithVideo.this.takeVideo((Activity) context);
                        CommentTrackUtil.trackTakeVideoClick(context, ImageUploadWidgetWithVideo.this.mPageId);
                    }
                });
            }
        }
    }

    public ImageUploadWidgetWithVideo(Context context) {
        this(context, null);
    }

    /**
     * Loads the encourage image into a view 2dp smaller than the slot in each direction. For
     * example, if 2dp converts to 6px, a 300x300 slot gives a 294x294 image. If the load fails,
     * the fallback view is shown and the image is hidden.
     */
    private void updateEncourageView(View view, final QuanotoImageView quanotoImageView, String str, int width, int height) {
        ImageLoadRequest request = new ImageLoadRequest();
        request.setUrl(str);
        request.setImageView(quanotoImageView);
        request.setSize(width, height);
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) quanotoImageView.getLayoutParams();
        layoutParams.height = height - DensityUtils.dpToPx(2.0f);
        layoutParams.width = width - DensityUtils.dpToPx(2.0f);
        quanotoImageView.setLayoutParams(layoutParams);
        final View view2 = view;
        request.setCallback(new ImageLoadRequest.Callback() {

            @Override // app.core.modules.brick.media.ImageLoadRequest.Callback
            public void onLoadFailed(View view, String str) {
                view2.setVisibility(0);
                quanotoImageView.setVisibility(8);
            }

            @Override // app.core.modules.brick.media.ImageLoadRequest.Callback
            public void onLoadSucceeded(View view, String str, ImageInfo imageInfo) {
            }
        });
        ImageLoader.load(request);
    }

    /**
     * An empty URL shows the default prompt. Otherwise the image is loaded at the add-video view's
     * measured size.
     */
    public void bindEncourageView(String str, EncourageViewHolder encourageViewHolder) {
        if (TextUtils.isEmpty(str)) {
            encourageViewHolder.defaultEncourageView.setVisibility(0);
            encourageViewHolder.encourageImageView.setVisibility(8);
            return;
        }
        encourageViewHolder.defaultEncourageView.setVisibility(8);
        encourageViewHolder.encourageImageView.setVisibility(0);
        View view = encourageViewHolder.defaultEncourageView;
        updateEncourageView(view, encourageViewHolder.encourageImageView, str, encourageViewHolder.addVideoView.getMeasuredWidth(), encourageViewHolder.addVideoView.getMeasuredHeight());
        // Exposure is reported at most once per 500 ms. A bind 300 ms after the last report is
        // skipped, while one 600 ms after is reported and restarts the clock.
        if (System.currentTimeMillis() - this.lastResponseTime > 500) {
            CommentTrackUtil.trackEncourageExposure(getContext(), this.mPageId);
            this.lastResponseTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens the recording page for a result with request code 187 and asks for storage, camera and
     * audio permissions. The destination URL ends with the hosting context's simple class name as
     * the back page.
     */
    public void goToCaptureActivity(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://m.shop.example/klapp?klpn=CommentVideoTransPage&&backpage=");
        sb.append(getContext().getClass().getSimpleName());
        RouteRequest request = PageRouter.with(activity).to("VideoRecordActivity");
        request.putExtra("destinationUrl", sb.toString());
        request.withPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        request.startForResult(187, null);
    }

    @Override // com.quanoto.modules.brick.image.ImageUploadWidget
    public void initAdapterValue() {
        this.isSupportVideo = true;
        this.seedingService = ServiceRegistry.get(SeedingService.class);
        UploadAdapter adapter = this.mAdapter;
        adapter.supportVideo = true;
        this.mVideoSelect = new VideoItemDelegate();
        UploadAdapter currentAdapter = this.mAdapter;
        currentAdapter.videoSelector = this.mVideoSelect;
    }

    public void takeVideo(final Activity activity) {
        // Missing permissions are only tracked here and the flow continues. Permissions are
        // requested through the route built in goToCaptureActivity.
        if (!PermissionUtil.isGranted("android.permission.WRITE_EXTERNAL_STORAGE") || !PermissionUtil.isGranted("android.permission.CAMERA") || !PermissionUtil.isGranted("android.permission.RECORD_AUDIO")) {
            CommentTrackUtil.trackPermissionDenied(getContext());
        }
        SeedingService service = this.seedingService;
        // The recorder is preloaded first, and the capture page opens whether the preload succeeds
        // or fails. With no service or no preloader, nothing opens.
        if (service != null && service.getRecordPreloader() != null) {
            this.seedingService.getRecordPreloader().preload(new BaseManager.DataCallback<Void>() {

                public void onFail(int code, String message) {
                    ImageUploadWidgetWithVideo.this.goToCaptureActivity(activity);
                }

                public void onSuccess(Void result) {
                    ImageUploadWidgetWithVideo.this.goToCaptureActivity(activity);
                }
            });
        }
    }

    public ImageUploadWidgetWithVideo(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ImageUploadWidgetWithVideo(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Reads the page id from the single styled attribute, defaulting to 1, then recycles the
        // TypedArray.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.vc}, defStyleAttr, 0);
        this.mPageId = typedArray.getInteger(0, 1);
        typedArray.recycle();
    }
}
