/*
 * Shows an existing goods review read-only and lets the user append a follow-up text with up to
 * five images or a video, then posts it. The review comes from the launching intent or, when
 * absent, is fetched by order and comment id, and updateView fills the header, rating, labels and
 * media thumbnails from it. Submission starts at the title send action and runs through input and
 * upload checks, login, the PostInterceptManager (which may resume through onPostInternal), an
 * optional video thumbnail upload and finally CommentApi.addComment. A successful post opens the
 * result page, and when that page returns under request code 1007 this activity passes the result
 * to its caller and finishes.
 */
package com.quanoto.modules.comment.order;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.seeding.ExportVideo;
import com.quanoto.base.ui.RatingEmojiView;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.ImageUploadWidget;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.comment.order.model.CommentAddJson;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.order.model.GoodsCommentJsonModel;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.shared.modules.imageloader.ImageLoader;
import app.shared.modules.brick.net.NetCallback;
import app.shared.modules.brick.image.ImageRequest;
import app.shared.modules.brick.image.picker.ImagePickerLauncher;
import app.shared.modules.media.upload.ThumbUploader;
import app.shared.modules.comment.CommentAlertUtil;
import app.shared.modules.comment.CommentJsonUtil;
import app.shared.modules.comment.CommentTrackUtil;
import app.shared.modules.comment.PostInterceptManager;
import app.shared.modules.comment.order.CommentApi;
import app.shared.modules.comment.order.widget.CommentLabelView;
import app.shared.modules.comment.util.CommentShareUtil;
import app.shared.modules.dialog.CommonDialog;
import app.shared.modules.dialog.DialogActions;
import app.shared.modules.dialog.DialogFactory;
import app.shared.modules.dialog.ProgressDialogUtil;
import account.ServiceRegistry;
import app.shared.base.service.order.OrderCommentService;
import app.shared.base.util.DensityUtil;
import app.shared.base.util.LoginUtil;
import app.shared.base.util.ToastUtil;
import app.shared.base.util.ValueUtil;
import app.shared.base.util.DateUtil;
import app.shared.base.util.RatingUtil;
import com.quanoto.base.util.collections.CollectionUtils;
import app.shared.base.util.track.TrackHelper;
import app.shared.router.callback.RouteCallback;
import app.shared.router.core.request.PageRouter;
import app.shared.router.core.request.RouteRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdditionCommentActivity extends BaseActivity implements ImageUploadWidget.StartListener,
        ImageUploadWidget.ImageCountChangeListener, PostInterceptManager.InterceptListener,
        ImageUploadWidget.VideoChangeListener, RouteCallback {

    /**
     * Built in onCreate after displayComment so that mOrderId has already been read from the
     * intent; its goodsId is set again at submit time.
     */
    private PostInterceptManager interceptManager;
    private TextView mAddCommentItemIntroduce;
    private TextView mCommentContent;
    private EditText mAddCommentEt;
    private FlowLayout mCommentImagesShowLayout;
    private RatingEmojiView mStarScoreView;
    private FlowLayout mCommentLabelLayout;
    private TextView mEvaluateTimeTv;
    private QuanotoImageView mAddCommentItemImage;
    private ImageUploadWidget mImageUploadWidget;
    private ScrollView mScrollView;
    public LoadingView mLoadingView;
    public ProgressDialog mProgressDialog;
    /**
     * Stays null until the intent supplies it or the fetch returns it; updateView shows the
     * no-network state for as long as it is null, and the submit path reads it when building the
     * request.
     */
    public GoodsComment mGoodsComment;
    public String mOrderId;
    public String mCommentId;
    /**
     * Follows the upload widget's video selection through onSelectedStateChange; onBackPressed
     * counts a selected video as unsaved input.
     */
    private boolean mHasSelectVideo = false;

    static {
        ReportUtil.addClassCallTime(1564062474);
        ReportUtil.addClassCallTime(-527400486);
        ReportUtil.addClassCallTime(1836607828);
        ReportUtil.addClassCallTime(490184184);
        ReportUtil.addClassCallTime(-1266953949);
        ReportUtil.addClassCallTime(-1956580594);
    }

    @Override
    public String getStatisticPageType() {
        return "additionCommentPage";
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    /**
     * The window feature must be requested before setContentView adds content. A null intent
     * finishes early because displayComment reads all its input from the intent. displayComment
     * must run before the PostInterceptManager is created, since it sets mOrderId. The goods id
     * passed here is null when the review still has to be fetched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6);
        if (getIntent() == null) {
            finish();
            return;
        }
        initView();
        displayComment();
        interceptManager = new PostInterceptManager(this, mOrderId, getGoodsId(), 1, this);
        EventBus.getDefault().register(this);
    }

    /**
     * Reads the review, comment id and order id from the intent on every call, so the retry
     * listener can simply call it again. Without a passed review it shows the loading view and
     * fetches the review by order and comment id. Success and failure both end in updateView,
     * which shows the no-network view with retry if the review is still null.
     */
    public void displayComment() {
        Intent intent = getIntent();
        mGoodsComment = (GoodsComment) intent.getSerializableExtra("goodsitem");
        mCommentId = intent.getStringExtra("commentId");
        mOrderId = intent.getStringExtra("orderId");
        if (mGoodsComment == null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadingShow();
            mScrollView.setVisibility(View.GONE);
            CommentApi.getGoodsComment(mOrderId, mCommentId, new NetCallback.DataCallback<GoodsComment>() {
                @Override
                public void onSuccess(GoodsComment goodsComment) {
                    mGoodsComment = goodsComment;
                    updateView();
                }

                @Override
                public void onFail(int code, String msg) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    updateView();
                }
            });
        } else {
            updateView();
        }
    }

    private void initView() {
        mLoadingView = findViewById(R.id.di);
        mScrollView = findViewById(R.id.dj);
        // Retrying from the no-network state reruns displayComment, which fetches again only when
        // the intent carried no review.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onReloading() {
                mLoadingView.loadingShow();
                displayComment();
            }
        });
        mAddCommentItemImage = findViewById(R.id.dd);
        mAddCommentItemIntroduce = findViewById(R.id.de);
        mStarScoreView = findViewById(R.id.dr6);
        // The stars only display the earlier score here, so tapping them is disabled.
        mStarScoreView.disableOnClickListener();
        mEvaluateTimeTv = findViewById(R.id.ax0);
        mCommentLabelLayout = findViewById(R.id.aco);
        mCommentLabelLayout.setIsHorizontalCenter(false);
        mCommentContent = findViewById(R.id.abl);
        mAddCommentEt = findViewById(R.id.db);
        mCommentImagesShowLayout = findViewById(R.id.ac9);
        mCommentImagesShowLayout.setIsHorizontalCenter(false);
        // The title bar view found by this tag is the same action that onTitleAction treats as
        // send; its text is made bold.
        mTitleLayout = findViewById(R.id.dk);
        TextView textView = (TextView)mTitleLayout.findViewWithTag(524288);
        textView.setTypeface(null, Typeface.BOLD);
        initUploadImageWidget();
    }

    /**
     * The max count of 5 matches the 5 in onImagePickerStart, which subtracts the images already
     * uploaded from it.
     */
    private void initUploadImageWidget() {
        mImageUploadWidget = findViewById(R.id.bk3);
        mImageUploadWidget.setStartListener(this);
        mImageUploadWidget.setImageCountChangeListener(this);
        mImageUploadWidget.setVideoChangeListener(this);
        mImageUploadWidget.setNumColumns(4);
        mImageUploadWidget.setMaxCount(5);
        mImageUploadWidget.setEditEntryOpen(false);
        mImageUploadWidget.setHorizontalSpace(DensityUtil.dpToPx(8));
    }

    public void updateView() {
        if (mGoodsComment == null) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
            mScrollView.setVisibility(View.GONE);
        } else {
            mLoadingView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // The goods header is optional; without goods data the title and cover stay unset, and
            // the rest of the view is still filled.
            if (mGoodsComment.getGoods() != null) {
                mAddCommentItemIntroduce.setText(mGoodsComment.getGoods().getTitle());
                int coverImageSize = DensityUtil.dpToPx(80);
                ImageRequest request = new ImageRequest();
                request.setUrl(mGoodsComment.getGoods().getImageUrl());
                request.setTarget(mAddCommentItemImage);
                ImageLoader.load(request, coverImageSize, coverImageSize);
            }
            // Hands the review's video guide bubble to the widget before it lays itself out again.
            mImageUploadWidget.setEncourageUrl(mGoodsComment.getVideoGuideBubble());
            mImageUploadWidget.updateLayout();
            // The rating view takes a zero-based icon index, so a comment point of 5 selects index
            // 4.
            mStarScoreView.setSelectedIcon(RatingUtil.toInt(mGoodsComment.getCommentPoint()) - 1);
            mEvaluateTimeTv.setText(DateUtil.format(mGoodsComment.getCreateTime()));
            String commentFeatures = mGoodsComment.getCommentFeatures();
            // Features arrive as one comma-separated string. Both null and the literal text "null"
            // mean there are none. Empty entries are skipped, so "a,,b" yields the labels a and b.
            if (commentFeatures != null && !commentFeatures.equals("null")) {
                String[] commentFatures = commentFeatures.split(",");
                int len = commentFatures.length;
                for (int i = 0; i < len; i++) {
                    if (!TextUtils.isEmpty(commentFatures[i])) {
                        CommentLabelView commentLabel = new CommentLabelView();
                        commentLabel.textView.setText(commentFatures[i]);
                        mCommentLabelLayout.addView(commentLabel.textView);
                    }
                }
            }
            mCommentContent.setText(mGoodsComment.getCommentContent());
            // six thumbnails per row
            int imageSize = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(30) - 5 * DensityUtil.dpToPx(5)) / 6;
            // The video is added first, so its cover leads the flow and the images follow it.
            updateVideoFlow(imageSize);
            updateImageFlow(imageSize);
        }
    }

    /**
     * Adds one square cell for the review's video, but only when the video has a cover URL. The
     * cell is a frame with a foreground drawable, the corner-rounded cover filling it, and a 20dp
     * play icon centred on top. The flow layout is made visible only when this cell is added.
     */
    private void updateVideoFlow(int imageSize) {
        VideoCell video = mGoodsComment.getVideoInfo();
        if (video != null && !TextUtils.isEmpty(video.getCoverUrl())) {
            String coverImageUrl = video.getCoverUrl();
            mCommentImagesShowLayout.setVisibility(View.VISIBLE);
            FrameLayout quanotoFrame = new FrameLayout(this);
            ViewGroup.LayoutParams kaolaframelLayoutParams = new ViewGroup.LayoutParams(imageSize, imageSize);
            quanotoFrame.setLayoutParams(kaolaframelLayoutParams);
            quanotoFrame.setForeground(getResources().getDrawable(R.drawable.a5u));

            final QuanotoImageView quanotoVideoView = new QuanotoImageView(this);
            FrameLayout.LayoutParams quanotoVideoViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            quanotoVideoView.setLayoutParams(quanotoVideoViewParams);
            quanotoVideoView.setPadding(1,1,1,1);
            quanotoVideoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            ImageView quanotoPlayView = new ImageView(this);
            quanotoPlayView.setImageResource(R.drawable.aou);
            FrameLayout.LayoutParams quanotoPlayViewParams = new FrameLayout.LayoutParams(DensityUtil.dipToPx(20), DensityUtil.dipToPx(20));
            quanotoPlayViewParams.gravity = Gravity.CENTER;
            quanotoPlayView.setLayoutParams(quanotoPlayViewParams);
            // The play icon is added after the cover so that it draws above it.
            quanotoFrame.addView(quanotoVideoView);
            quanotoFrame.addView(quanotoPlayView);

            ImageRequest request = new ImageRequest();
            request.setUrl(coverImageUrl);
            request.setCornerRadius(DensityUtil.dipToPx(4));
            request.setTarget(quanotoVideoView);
            ImageLoader.load(request, imageSize, imageSize);
            mCommentImagesShowLayout.addView(quanotoFrame);
        }
    }

    /**
     * Adds one square, corner-rounded cell for each non-empty image URL, at the same size as the
     * video cell. Empty URLs are skipped and do not make the flow visible.
     */
    private void updateImageFlow(int imageSize) {
        List<String> imgList = mGoodsComment.getImgUrls();
        if (!CollectionUtils.isEmpty(imgList)) {
            for (String imagUrl : imgList) {
                if (!TextUtils.isEmpty(imagUrl)) {
                    mCommentImagesShowLayout.setVisibility(View.VISIBLE);
                    QuanotoImageView imageView = new QuanotoImageView(this);
                    ViewGroup.LayoutParams commentImageLayouParams = new ViewGroup.LayoutParams(imageSize, imageSize);
                    imageView.setLayoutParams(commentImageLayouParams);
                    imageView.setPadding(1,1,1,1);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImageRequest request = new ImageRequest();
                    request.setUrl(imagUrl);
                    request.setCornerRadius(DensityUtil.dipToPx(4));
                    request.setTarget(imageView);
                    ImageLoader.load(request, imageSize, imageSize);
                    mCommentImagesShowLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Without login the user only sees a toast. When the intercept manager asks to intercept, it
     * receives the text and a copy of the uploaded image URLs and resumes posting through
     * onPostInternal. Otherwise the submit is tracked if needTrack is set, and the comment is
     * posted directly.
     */
    private void addComment() {
        if (LoginUtil.isLogin()) {
            if (interceptManager.shouldIntercept) {
                List<String> imageList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(mImageUploadWidget.getUploadImageUrlList())) {
                    imageList.addAll(mImageUploadWidget.getUploadImageUrlList());
                }
                // Set again here because the goods id is null at construction when the review was
                // fetched after onCreate.
                interceptManager.goodsId = getGoodsId();
                interceptManager.intercept(mAddCommentEt.getText().toString(), imageList);
        } else {
                if (interceptManager.needTrack) {
                    CommentTrackUtil.trackSubmit(this, mAddCommentEt.getText().toString(), mOrderId);
                }
                processPost();
        }
        } else {
            ToastUtil.show(getString(R.string.wm));
        }
    }

    /**
     * Returns null until the review is known.
     */
    private String getGoodsId() {
        return mGoodsComment != null ? mGoodsComment.getGoodsId() : null;
    }

    /**
     * Opens the camera page and asks for the camera permission. Its result returns under request
     * code 153 and goes to the widget the same way a picker result does.
     */
    @Override
    public void onImageTakeStart() {
        RouteRequest params = PageRouter.from(this).toPage("communityTakePicturePage");
        params.requirePermission(Manifest.permission.CAMERA);
        params.putExtra("notify_page", 1);
        params.startForResult(153, null);
    }

    /**
     * Remaining picks are 5 minus the images already uploaded. For example, 2 uploaded leaves 3,
     * and a null or empty list leaves 5.
     */
    @Override
    public void onImagePickerStart(List<String> uploadImageUrlList) {
        int leftCount = 5 - (CollectionUtils.isEmpty(uploadImageUrlList)
                ? 0 : uploadImageUrlList.size());
        ImageMultiSelectOptions options = ImageMultiSelectOptions.getDefaultOptions(null, leftCount);
        options.setHasEditPermission(false);
        ImagePickerLauncher.launchPicker(this, options, 136);
        CommentTrackUtil.trackImagePick(this, 2);
    }

    /**
     * The preview result returns under request code 102 and is handed back to the widget.
     */
    @Override
    public void onImagePreviewStart(List<ImageGallery.ImageItem> imageList, int position) {
        ImagePickerLauncher.launchPreview(this, imageList, position, 102);
    }

    @Override
    public void onImageCountChange(List<ImageGallery.ImageItem> list) {
    }

    /**
     * Any uploaded image, typed text or selected video counts as unsaved input and brings up a
     * leave confirmation. Otherwise back proceeds normally.
     */
    @Override
    public void onBackPressed() {
        if (!CollectionUtils.isEmpty(mImageUploadWidget.getUploadImageUrlList()) || !TextUtils.isEmpty(mAddCommentEt.getText()) || mHasSelectVideo) {
            showDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters the EventBus subscription made in onCreate.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Puts the order id into the base tracking attributes before the superclass resumes.
     */
    @Override
    public void onResume() {
        baseDotBuilder.attributeMap.put("ID", mOrderId);
        super.onResume();
    }

    /**
     * Dismisses any progress dialog left by postInternal and clears the field, so the later
     * network callbacks find it null.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mProgressDialog != null) {
            ProgressDialogUtil.dismiss(mProgressDialog);
            mProgressDialog = null;
        }
    }

    /**
     * A video export result can also arrive as a new intent. Status 2 is replayed as a successful
     * video result under 187. Any other status is replayed as canceled, which onActivityResult
     * ignores because it acts only on RESULT_OK.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null){
            Serializable serializable = intent.getSerializableExtra("export_video");
            if(serializable instanceof ExportVideo){
                ExportVideo exportVideo = (ExportVideo) serializable;
                int status = exportVideo.getStatus();
                if (status == 2) {
                    onActivityResult(187, Activity.RESULT_OK, intent);
                } else {
                    onActivityResult(187, Activity.RESULT_CANCELED, intent);
                }
            }
        }
    }

    /**
     * Only successful results that carry data are handled; cancellations and null data are dropped
     * for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null){
            switch (requestCode) {
                // video picked
                case 187:
                    mImageUploadWidget.videoPickerFinished(resultCode, data);
                    break;
                // photo taken or images picked
                case 153:
                case 136:
                    mImageUploadWidget.imagePickerFinished(resultCode, data);
                    break;
                // image preview closed
                case 102:
                    mImageUploadWidget.imagePreviewFinished(resultCode, data);
                    break;
                // result page after posting the comment
                case 1007:
                    // The result page's outcome is passed on to this activity's caller before the
                    // activity closes.
                    setResult(resultCode, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Confirming closes the dialog and finishes the activity, discarding the typed text and
     * uploaded media.
     */
    private void showDialog(){
        final CommonDialog dialog = DialogFactory.getInstance().createConfirmDialog(this
                , getString(R.string.a3x), getString(R.string.xj), getString(R.string.az7));
        dialog.setOnConfirmListener(new DialogActions.OnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Action 16 asks for leave confirmation, and 524288 is the send action bound to the bold title
     * view.
     */
    @Override
    public void onTitleAction(int action) {
        switch (action) {
            case 16:
                showDialog();
                break;
            case 524288:
                // Text is required; images or a video alone do not allow sending.
                if (mAddCommentEt.getText() == null || TextUtils.isEmpty(mAddCommentEt.getText())) {
                    ToastUtil.show(getString(R.string.a2n));
                } else {
                    // Sending waits until no image and no video is still uploading. These checks
                    // run before the login and intercept steps in addComment.
                    if (mImageUploadWidget.checkExistUploadingImage()) {
                        ToastUtil.show(getString(R.string.a2m));
                        return;
                    }
                    if (mImageUploadWidget.isUploadingVideo()) {
                        DialogFactory.getInstance().createAlertDialog(getActivity(), getString(R.string.ay4), "确定", null).show();
                    } else {
                        addComment();
                    }
                }
                break;
        }
    }

    /**
     * When the selected video export has a thumbnail path, that thumbnail is uploaded first and
     * posting continues from the uploader callback. Otherwise the comment is posted at once with
     * an empty thumbnail URL.
     */
    private void processPost() {
        Object object = mImageUploadWidget.getUploadVideoInfo();
        if (object instanceof ExportVideo) {
            ExportVideo exportVideo = (ExportVideo) object;
            String videoPath = exportVideo.getThumbPath();
            if (!TextUtils.isEmpty(videoPath)) {
                updateThumbFile(videoPath, exportVideo.getWidth(), exportVideo.getHeight());
                // Returning here prevents a second post, because updateThumbFile calls
                // postInternal itself.
                return;
            }
        }
        postInternal("");
    }

    /**
     * EventBus delivers this on the main thread. Only message 121 carrying "choose_picture1" opens
     * the image picker, and only when CommentShareUtil allows picking.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg.mWhat == 121) {
            if ("choose_picture1".equals(msg.mObj)) {
                if (CommentShareUtil.canPickImage(this, 1)) {
                    mImageUploadWidget.startImagePickerActivity();
                }
            }
        }
    }

    @Override
    public void onSelectedStateChange(boolean selected) {
        mHasSelectVideo = selected;
    }

    /**
     * Called back by the intercept manager when the post may go ahead. It goes through processPost
     * so that the thumbnail step still runs.
     */
    @Override
    public void onPostInternal() {
        processPost();
    }

    /**
     * Shows a progress dialog, builds the request and posts it. Each callback dismisses and clears
     * the dialog before doing anything else.
     */
    public void postInternal(String thumbUrl) {
        mProgressDialog = ProgressDialogUtil.show(this, "正在上传评价,请稍后...");
        CommentAddJson commentAddModel = buildComment(thumbUrl);

        CommentApi.addComment(commentAddModel, new NetCallback.JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                mProgressDialog = null;
                // Success opens the comment result page with request code 1007; onActivityResult
                // finishes this activity when that page returns.
                ServiceRegistry.getService(OrderCommentService.class).openCommentResult(AdditionCommentActivity.this, mOrderId, mCommentId,
                        CommentJsonUtil.toJson(mGoodsComment), false, true, 1007, AdditionCommentActivity.this);
                TrackHelper.clear(ValueUtil.get("take_image"));
            }

            @Override
            public void onError(int code, String msg, JSONObject response) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                mProgressDialog = null;
                // Error code -2 shows the server message. Code -16387 shows the response's
                // messageAlert as an alert when a response exists, and the message as a toast
                // otherwise. Any other error, and every transport failure, shows a generic toast.
                if (code == -2) {
                    ToastUtil.show(msg);
                } else if (code == -16387) {
                    if (response != null && response instanceof JSONObject) {
                        CommentAlertUtil.showAlert(AdditionCommentActivity.this, response.optString("messageAlert"));
                    } else {
                        ToastUtil.show(msg);
                    }
                } else {
                    ToastUtil.show(getString(R.string.oz));
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ProgressDialogUtil.dismiss(mProgressDialog);
                mProgressDialog = null;
                ToastUtil.show(getString(R.string.oz));
            }
        });
    }


    /**
     * Builds a request holding one goods comment: the typed text, the review's comment, sku and
     * goods ids, the uploaded image URLs (set only when at least one exists), and video info (set
     * only when the widget holds an ExportVideo).
     */
    private CommentAddJson buildComment(String thumbUrl) {
        CommentAddJson commentAddJson = new CommentAddJson();

        GoodsCommentJsonModel gc = new GoodsCommentJsonModel();
        gc.setCommentContent(mAddCommentEt.getText().toString());
        gc.setGoodsCommentId(mGoodsComment.getGoodsCommentId());
        gc.setSkuId(mGoodsComment.getSkuId());
        gc.setGoodsId(mGoodsComment.getGoodsId());
        List<String> imageList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mImageUploadWidget.getUploadImageUrlList())) {
            imageList.addAll(mImageUploadWidget.getUploadImageUrlList());
        }
        if(imageList.size() != 0) {
            gc.setImgUrls(imageList);
        }

        Object object = mImageUploadWidget.getUploadVideoInfo();
        ExportVideo exportVideo = null;
        if (object instanceof ExportVideo) {
            exportVideo = (ExportVideo) object;
            gc.videoInfo = buildVideoCell(thumbUrl, exportVideo);
        }
        commentAddJson.setOrderId(mOrderId);
        commentAddJson.getGoodsComment().add(gc);
        return commentAddJson;
    }

    /**
     * Copies the export's upload id, video id, cover URL, width, height, duration and path into a
     * VideoCell. The duration is divided by 1000 to fill the seconds field.
     */
    private VideoCell buildVideoCell(String thumbUrl, ExportVideo exportVideo){
        VideoCell videoCell = new VideoCell();
        videoCell.setId(exportVideo.getUploadId());
        videoCell.setAliVideoId(exportVideo.getAliVideoId());
        videoCell.setCoverUrl(exportVideo.getCoverUrl());
        videoCell.setWidth(exportVideo != null ? exportVideo.getWidth() : 0);
        videoCell.setHeight(exportVideo != null ? exportVideo.getHeight() : 0);
        videoCell.setDurationSeconds(exportVideo != null ? exportVideo.getDuration() / 1000L : 0L);
        videoCell.setOriginalUrl(exportVideo != null ? exportVideo.getPath() : "");
        return videoCell;
    }


    /**
     * Uploads the video thumbnail, and posting follows either way: with the returned URL on
     * success and an empty string on failure. A failed thumbnail upload therefore does not block
     * the comment.
     */
    private void updateThumbFile(final String thumbPath, final int width, final int height) {
        new ThumbUploader(ThumbUploader.UPLOAD_TYPE_THUMB, thumbPath, width, height, new ThumbUploader.UploadCallback() {

            @Override
            public void onFail(int errorId, String errorMsg) {
                postInternal("");
            }

            @Override
            public void onSuccess(String fileUrl) {
                postInternal(fileUrl);
            }
        }).upload();
    }

    /**
     * Starts the page with a review already loaded, so displayComment needs no fetch; the
     * commentId extra is left absent.
     */
    public static void launchActivity(Context context, GoodsComment comment, String orderId, int requestCode, RouteCallback callback) {
        RouteRequest request = PageRouter.from(context).toActivity(AdditionCommentActivity.class);
        request.putExtra("goodsitem", comment);
        request.putExtra("orderId", orderId);
        request.startForResult(requestCode, callback);
    }

    /**
     * Starts the page with ids only, so displayComment fetches the review by order and comment id.
     */
    public static void launchActivity(Context context, String orderId, String commentId, int requestCode, RouteCallback callback) {
        RouteRequest request = PageRouter.from(context).toActivity(AdditionCommentActivity.class);
        request.putExtra("commentId", commentId);
        request.putExtra("orderId", orderId);
        request.startForResult(requestCode, callback);
    }
}
