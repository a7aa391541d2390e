/*
 * Screen for adding a follow-up to an existing goods comment. onCreate inflates the layout and
 * wires the header back button. onSelectionChanged then binds the views, and initData fills them
 * from the GoodsComment and order id in the launching Intent, showing the earlier rating, labels,
 * text and images. Photos come from the camera (request 88) or the gallery (request 66) through
 * the photo dialog listeners. onActivityResult resolves a path, and handlePickedPhoto fixes its
 * rotation, adds it to the PickPhotoView and passes it to PhotoUtils.uploadAvatar. The upload
 * button validates the text, shows progress and sends the built CommentAddJson through
 * CommentApi.appendComment to AdditionSubmitCallback.
 */
package com.quanoto.ui.ordercomment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.PhotoUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.widgets.BorderImageView;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.common.widgets.PickPhotoView;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.modules.comment.order.widget.CommentLabelItem;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import app.util.BitmapUtils;
import com.quanoto.modules.comment.order.model.CommentAddJson;
import com.quanoto.modules.comment.order.model.GoodsCommentJsonModel;
import com.quanoto.spring.service.CommentApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.widget.StarScoreView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdditionCommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView goodsIntro;
    private ImageView goodsImage;
    private TextView skuText;
    private TextView evaluateTime;
    private EditText contentEdit;
    private Button uploadButton;
    private PickPhotoView photoView;
    private TextView photoLabel;
    private StarScoreView starScore;
    private FlowLayout labelLayout;
    private FlowLayout imagesLayout;
    private TextView contentText;
    /**
     * Created in onSelectionChanged, so that method must run before takePhoto can build a file
     * name.
     */
    private SimpleDateFormat dateFormat;
    /**
     * File name of the pending camera shot. takePhoto writes it before the camera starts, it is
     * saved across instance state, and onActivityResult reads it back to locate the photo.
     */
    private String takePhotoName;
    private CommentApi commentService = new CommentApi();
    private GoodsComment goodsComment;
    private String orderId;
    /**
     * Set by showProgress and closed by dismissProgress; it is null until the first submit.
     */
    private ProgressDialog progressDialog;

    /**
     * 初始化选择的条目对应的展示信息
     */
    private void onSelectionChanged() {

        // Only binds views and listeners. It must run before initData, which writes into these
        // fields.
        goodsImage = (ImageView) findViewById(R.id.add_comment_item_image);
        goodsIntro = (TextView) findViewById(R.id.add_comment_item_introduce);
        skuText = (TextView) findViewById(R.id.add_comment_item_sku);
        starScore = (StarScoreView) findViewById(R.id.star_score_view);
        evaluateTime = (TextView) findViewById(R.id.evaluate_time_tv);
        labelLayout = (FlowLayout) findViewById(R.id.comment_label_show_layout);
        // Labels and, below, images are laid out from the left rather than centered.
        labelLayout.setIsHorizontalCenter(false);
        contentText = (TextView) findViewById(R.id.comment_content);

        contentEdit = (EditText) findViewById(R.id.add_comment_et);
        uploadButton = (Button) findViewById(R.id.upload_commend_btn);
        uploadButton.setOnClickListener(this);
        imagesLayout = (FlowLayout) findViewById(R.id.comment_images_show_layout);
        imagesLayout.setIsHorizontalCenter(false);
        photoView = (PickPhotoView) findViewById(R.id.pick_photo_view);
        photoLabel = (TextView) findViewById(R.id.pick_photo_label);
        // Tapping a photo slot opens the camera-or-gallery chooser through
        // AdditionPhotoClickListener.
        photoView.setPhotoItemClickListener(new AdditionPhotoClickListener(this));
        // Underscores in place of spaces and colons keep the formatted time usable as a file name.
        // Two shots within the same second would get the same name.
        dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    }

    /**
     * 处理选择的图片，主要是用于处理图片旋转。
     *
     * @param path 选择图片的路径
     */
    private void handlePickedPhoto(final String path) {
        // A non-zero EXIF rotation means the image would display turned. In that case the file is
        // decoded through PhotoUtils.decodeSampledBitmap with 600 by 600 as its size arguments,
        // rotated, and saved back over the same path, so later display and upload read the upright
        // image. Photos with rotation 0 are left untouched.
        int rotateAngle = BitmapUtils.readExifRotation(path);
        if (rotateAngle != 0) {
            Bitmap sourceBitmap =
                    PhotoUtils.decodeSampledBitmap(path, 600, 600);
            Bitmap rotateAngleBitmap = BitmapUtils.rotateBitmap(sourceBitmap, rotateAngle);
            // A failed save is only printed; the item below is still added with the same path.
            try {
                PhotoUtils.saveBitmap(HTApplication.getInstance(), rotateAngleBitmap, path);
                rotateAngleBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The item is added to the picker before PhotoUtils.uploadAvatar is called on it.
        // buildCommentJson later keeps only items whose getUrl is valid text, so a photo without a
        // URL at submit time is left out.
        PickPhotoView.PhotoItem item = new PickPhotoView.PhotoItem();
        item.setPath(path);
        photoView.addPhoto(item);
        PhotoUtils.uploadAvatar(item);
    }

    /**
     * 初始化UI
     */
    private void initData() {
        // Reads the GoodsComment under goodsitem and the order id under orderid. The comment must
        // be present, since every line after this dereferences it.
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsitem");
        orderId = getIntent().getStringExtra("orderid");

        goodsIntro.setText(goodsComment.getmGoods().getGoodsTitle());
        ImageLoader.load(goodsComment.getmGoods().getImageUrlFor170(), (QuanotoImageView) goodsImage, 60, 60);
        skuText.setText(goodsComment.getmSkuPropertyValue());
        // The stored point is a string parsed to an int; for example "4" sets level 4. A
        // non-numeric value makes Integer.valueOf throw.
        starScore.setLevel(Integer.valueOf(goodsComment.getmCommentPoint()).intValue());
        evaluateTime.setText(goodsComment.getmCreateTime());
        // Features arrive as one comma-separated string, and both null and the literal text "null"
        // mean none. Empty pieces are skipped, so "a,,b," yields the labels a and b.
        if (goodsComment.getCommentFeatures() != null && !goodsComment.getCommentFeatures().equals("null")) {
            String[] labelStrings = goodsComment.getCommentFeatures().split(",");
            String labelItem = "";
            for (int i = 0; i < labelStrings.length; i++) {
                labelItem = labelStrings[i];
                if (labelItem == null || labelItem.isEmpty()) {
                    continue;
                }
                CommentLabelItem label = new CommentLabelItem();
                label.getTextView().setText(labelItem);
                labelLayout.addView(label.getTextView());
            }
        }
        contentText.setText(goodsComment.getmCommentContent());
        // Each existing image becomes a 100 by 100 pixel center-cropped view in imagesLayout. When
        // at least one exists, the photo picker and its label are hidden, so no new photo can be
        // added.
        if (goodsComment.getmImgUrls() != null && goodsComment.getmImgUrls().size() > 0) {
            int size = goodsComment.getmImgUrls().size();
            for (int i = 0; i < size; i++) {
                imagesLayout.setVisibility(View.VISIBLE);
                BorderImageView view = new BorderImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                view.setLayoutParams(layoutParams);
                view.setPadding(10, 5, 10, 5);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                QuanotoImageLoader.displayPath(goodsComment.getmImgUrls().get(i), view);
                imagesLayout.addView(view);
                photoView.setVisibility(View.GONE);
                photoLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 启动相机应用拍照
     */
    final void takePhoto() {
        // The name is kept in a field because the result arrives later in onActivityResult,
        // possibly after the activity is recreated; 88 is the request code matched there.
        Date date = new Date(System.currentTimeMillis());
        takePhotoName = dateFormat.format(date) + ".jpg";
        PhotoUtils.startCamera(this, takePhotoName, 88);
    }

    /**
     * 启动系统Gallery选择照片
     */
    final void pickFromGallery() {
        // 66 is the request code that onActivityResult treats as a gallery pick.
        PhotoUtils.startGallery(this, 66);
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // The request is asynchronous; the callback, not this method, closes the progress dialog
        // opened in onClick.
        CommentAddJson addJson = buildCommentJson();
        commentService.appendComment(addJson, new AdditionSubmitCallback(this));
    }

    /**
     * 创建最终提交评论的json对象
     *
     * @return 提交评论的json对象
     */
    private CommentAddJson buildCommentJson() {
        CommentAddJson addJson = new CommentAddJson();
        GoodsCommentJsonModel comment = new GoodsCommentJsonModel();
        // Only the new text, the ids of the original comment and the uploaded image URLs go into
        // the model; no rating or labels are set here.
        comment.setCommentContent(contentEdit.getText().toString());
        comment.setGoodsCommentId(goodsComment.getmGoodsCommentId());
        comment.setSkuId(goodsComment.getmSkuId());
        comment.setGoodsId(goodsComment.getmGoodsId());
        List<String> imageUrls = new ArrayList<String>();
        for (PickPhotoView.PhotoItem item : photoView.getPhotoList()) {
            if (StringUtils.isValidText(item.getUrl())) {
                imageUrls.add(item.getUrl());
            }
        }
        // With no uploaded images, setImgUrls is not called at all.
        if (imageUrls.size() != 0) {
            comment.setImgUrls(imageUrls);
        }

        addJson.setOrderId(orderId);
        // One goods comment is added to the request's list for this order.
        addJson.getGoodsComment().add(comment);
        return addJson;
    }

    final void showProgress(String message) {
        // Each call replaces the field, so dismissProgress can reach only the most recent dialog.
        progressDialog = DialogUtils.showProgressDialog(this, message);
    }

    final void dismissProgress() {
        // The null check covers a dismiss that happens before any showProgress.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示用户退出确认框
     */
    final void showQuitDialog() {
        // Shared by the header back button and the system back key. Yes finishes the activity; No
        // only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.quit_addition_comment_confirm);
        builder.setPositiveButton(R.string.yes, new AdditionQuitConfirmListener(this));
        builder.setNegativeButton(R.string.no, new AdditionQuitCancelListener(this));
        builder.create().show();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled camera or gallery results are ignored, leaving the picker unchanged.
        if (RESULT_OK != resultCode) {
            return;
        }

        String pickedPhotoPath = null;
        switch (requestCode) {
            case 66:
                // A gallery result carries a Uri that PhotoUtils.getPathFromUri turns into a path;
                // a missing intent or Uri leaves the path null.
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        pickedPhotoPath = PhotoUtils.getPathFromUri(this, uri);
                    }
                }
                break;
            case 88:
                // A camera result is located by the name saved in takePhotoName, not through the
                // intent.
                pickedPhotoPath = PhotoUtils.getPhotoPath(this, takePhotoName);
                break;
            default:
        }

        // Unknown request codes and unresolved paths leave the path null and add nothing.
        if (pickedPhotoPath != null) {
            handlePickedPhoto(pickedPhotoPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Not calling super means back never closes the screen directly; only the dialog's Yes
        // button does.
        showQuitDialog();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_commend_btn:
                // Empty text is rejected, and so is text over 300 characters. For example, 301
                // characters shows the too-long toast, so only 1 to 300 characters reach the
                // submit branch.
                if (contentEdit.getText().toString().equals("") || contentEdit.getText().toString() == null) {
                    ToastUtils.showToastApp(getString(R.string.please_input_comment_content_text));
                } else if (contentEdit.getText().toString().length() > 300) {
                    ToastUtils.showToastApp(getString(R.string.comment_too_long_text));
                } else {
                    // AdditionSubmitCallback closes this dialog on both success and failure.
                    showProgress("正在上传评价,请稍后...");
                    submitComment();
                }
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addition_comment);
        // Restores the pending camera file name so that a result delivered after recreation still
        // finds the photo.
        if (savedInstanceState != null) {
            takePhotoName = savedInstanceState.getString("take_photo_name");
        }

        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.setTitle(getResources().getString(R.string.addition_comment_text));
        headerBar.updateFunctionVisibility(false);
        headerBar.findViewById(R.id.title_bar_back).setOnClickListener(new AdditionBackClickListener(this));
        // Views must be bound before initData fills them.
        onSelectionChanged();
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera name so onCreate can read it back after recreation.
        outState.putString("take_photo_name", takePhotoName);
    }
}
