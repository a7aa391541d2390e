/*
 * Screen for writing the first comment on one goods item of an order. onCreate inflates the layout
 * and calls onSelectionChanged, which binds the header, rating bar, label area, text box and photo
 * picker. initData then reads the GoodsComment and order id from the Intent and builds one
 * tappable FeatureLabelView per offered feature. Photos follow the camera (88) and gallery (66)
 * request flow into handlePickedPhoto. Submit checks the length, shows progress and sends a
 * CommentAddJson with text, score, selected labels and image URLs through CommentApi.submitComment
 * to GiveSubmitCallback.
 */
package com.quanoto.ui.ordercomment;

import android.app.AlertDialog;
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
import app.util.ToastUtils;
import com.quanoto.common.widgets.FlowLayout;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.common.widgets.PickPhotoView;
import com.quanoto.common.widgets.StarRatingView;
import com.quanoto.image.ImageLoadHelper;
import com.quanoto.meta.label.FeatureLabelView;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.common.stat.BitmapUtils;
import com.quanoto.spring.model.request.comment.CommentAddJson;
import com.quanoto.spring.service.CommentApi;
import com.quanoto.spring.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GiveCommentActivity extends BaseActivity implements View.OnClickListener {

    private TextView goodsIntro;
    private ImageView goodsImage;
    private TextView skuText;
    private LinearLayout labelLayout;
    private EditText contentEdit;
    private Button submitButton;
    private PickPhotoView photoView;
    private SimpleDateFormat dateFormat;
    private StarRatingView ratingView;
    private FlowLayout selectLabelLayout;
    /**
     * Pending camera file name; it is set by takePhoto, kept across instance state, and read in
     * onActivityResult.
     */
    private String takePhotoName;
    private CommentApi commentService = new CommentApi();
    private GoodsComment goodsComment;
    private String orderId;
    /**
     * Filled in initData in the same order as the labels added to selectLabelLayout.
     * buildCommentJson reads isSelected on each entry to form the label string.
     */
    private List<FeatureLabelView> features;
    int selectedCount = 0;

    /**
     * 初始化界面元素
     */
    private void onSelectionChanged() {

        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.setTitle(getResources().getString(R.string.give_comment_text));
        headerBar.updateFunctionVisibility(false);
        // The header back button goes to showQuitDialog through GiveBackClickListener, the same as
        // the system back key.
        headerBar.findViewById(R.id.title_bar_back).setOnClickListener(new GiveBackClickListener(this));

        goodsImage = (ImageView) findViewById(R.id.give_comment_item_image);
        goodsIntro = (TextView) findViewById(R.id.give_comment_item_introduce);
        skuText = (TextView) findViewById(R.id.give_comment_item_sku);
        ratingView = (StarRatingView) findViewById(R.id.user_comment_ratingbar);
        // The rating starts from its reset state; buildCommentJson later reads getClickPosition
        // from it.
        ratingView.resetRating();
        selectLabelLayout = (FlowLayout) findViewById(R.id.comment_select_label_layout);
        labelLayout = (LinearLayout) findViewById(R.id.comment_label_layout);

        contentEdit = (EditText) findViewById(R.id.first_comment_content);
        submitButton = (Button) findViewById(R.id.submit_goods_comment_btn);
        submitButton.setOnClickListener(this);
        photoView = (PickPhotoView) findViewById(R.id.pick_photo_view);
        photoView.setPhotoItemClickListener(new GivePhotoClickListener(this));
        // Created here, so this method must run before takePhoto builds a file name.
        dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    }

    /**
     * 处理选择的图片，主要是用于处理图片旋转。
     *
     * @param path 选择图片的路径
     */
    private void handlePickedPhoto(final String path) {
        // A non-zero EXIF rotation makes the file be decoded with 600 by 600 as its size
        // arguments, rotated, and saved back over the same path. A failed save is only printed,
        // and the photo is still added.
        int rotateAngle = BitmapUtils.readPictureDegree(path);
        if (rotateAngle != 0) {
            Bitmap sourceBitmap = PhotoUtils.decodeSampledBitmap(path, 600, 600);
            Bitmap rotateAngleBitmap = BitmapUtils.rotateBitmap(sourceBitmap, rotateAngle);
            try {
                PhotoUtils.saveBitmap(HTApplication.getInstance(), rotateAngleBitmap, path);
                rotateAngleBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        PickPhotoView.PhotoItem item = new PickPhotoView.PhotoItem();
        item.setPath(path);
        photoView.addPhoto(item);
        // The item joins the picker before PhotoUtils.uploadAvatar is called. buildCommentJson
        // keeps only items whose getUrl is non-null at submit time.
        PhotoUtils.uploadAvatar(item);
    }

    /**
     * 启动相机应用拍照
     */
    final void takePhoto() {
        Date date = new Date(System.currentTimeMillis());
        takePhotoName = dateFormat.format(date) + ".jpg";
        PhotoUtils.startCamera(this, takePhotoName, 88);
    }

    /**
     * 启动系统图库选择商品图片
     */
    final void pickFromGallery() {
        PhotoUtils.startGallery(this, 66);
    }

    /**
     * 从传递过来的GoodsComment对象中获取商品信息，并加载
     */
    private void initData() {

        // Both extras come from the launching Intent, and the goods comment must be present, since
        // the lines below dereference it.
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsitem");
        orderId = getIntent().getStringExtra("orderid");

        goodsIntro.setText(goodsComment.getmGoods().getGoodsTitle());
        ImageLoadHelper.loadImage(goodsComment.getmGoods().getImageUrlFor170(), 60, 60, false, goodsImage);
        skuText.setText(goodsComment.getmSkuPropertyValue());
        // getmAllFeatures must not return null, since its size is read directly. An empty list
        // hides the whole label section.
        List<String> labels = goodsComment.getmAllFeatures();
        features = new ArrayList<FeatureLabelView>();
        int size = labels.size();
        if (size <= 0) {
            labelLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < size; ++i) {
                FeatureLabelView label = new FeatureLabelView();
                label.getView().setText(labels.get(i));
                // Each label gets its own GiveLabelClickListener holding that label, and it is
                // also kept in features for reading the selection later.
                label.getView().setOnClickListener(new GiveLabelClickListener(this, label));
                features.add(label);
                selectLabelLayout.addView(label.getView());
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        CommentAddJson addJson = buildCommentJson();
        commentService.submitComment(addJson, new GiveSubmitCallback(this));
    }

    /**
     * 创建最终提交评论的json对象
     *
     * @return 提交评论的json对象
     */
    private CommentAddJson buildCommentJson() {
        // Selected label texts are joined, each followed by a comma. For example, selecting A and
        // C out of A, B and C gives "A,C,". With none selected, the string stays empty.
        String selectStr = "";
        for (int i = 0; i < features.size(); i++) {
            if (features.get(i).isSelected()) {
                selectStr += features.get(i).getView().getText() + ",";
            }
        }

        CommentAddJson addJson = new CommentAddJson();
        com.quanoto.spring.model.request.comment.GoodsComment comment =
                new com.quanoto.spring.model.request.comment.GoodsComment();
        comment.setCommentContent(contentEdit.getText().toString());
        // The score is the clicked star position plus one, sent as a string; for example, position
        // 3 sends "4".
        comment.setCommentPoint("" + (ratingView.getClickPosition() + 1));
        // Goods and SKU ids come from the nested goods object.
        comment.setGoodsId(goodsComment.getmGoods().getGoodsId());
        comment.setSkuId(goodsComment.getmGoods().getSkuId());
        comment.setCommentFeatures(selectStr);
        List<String> imageUrls = new ArrayList<String>();
        for (PickPhotoView.PhotoItem item : photoView.getPhotoList()) {
            // Any non-null URL is kept, and the list is set even when it is empty.
            if (item.getUrl() != null) {
                imageUrls.add(item.getUrl());
            }
        }

        comment.setImgUrls(imageUrls);
        addJson.setOrderId(orderId);
        addJson.getGoodsComment().add(comment);
        return addJson;
    }

    /**
     * 显示用户退出确认框
     */
    final void showQuitDialog() {
        // Yes goes to GiveQuitConfirmListener and No to GiveQuitCancelListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.quit_comment_confirm);
        builder.setPositiveButton(R.string.yes, new GiveQuitConfirmListener(this));
        builder.setNegativeButton(R.string.no, new GiveQuitCancelListener(this));
        builder.create().show();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled camera or gallery results are ignored.
        if (RESULT_OK != resultCode) {
            return;
        }

        String pickedPhotoPath = null;
        switch (requestCode) {
            // Gallery result: the Uri is turned into a path, and a missing intent or Uri leaves
            // the path null.
            case 66:
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        pickedPhotoPath = PhotoUtils.getPathFromUri(this, uri);
                    }
                }
                break;
            case 88:
                // Camera result: the photo is found by the saved takePhotoName rather than through
                // the intent.
                pickedPhotoPath = PhotoUtils.getPhotoPath(this, takePhotoName);
                break;
            default:
        }

        // Unknown request codes or unresolved paths add nothing.
        if (pickedPhotoPath != null) {
            handlePickedPhoto(pickedPhotoPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Not calling super means back only opens the quit dialog.
        showQuitDialog();
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_goods_comment_btn: {
                // Only the 300-character limit is checked, so empty text passes to submit; for
                // example, 301 characters shows the too-long toast.
                if (contentEdit.getText().toString().length() > 300) {
                    ToastUtils.showToastApp(getString(R.string.comment_too_long_text));
                } else {
                    showProgress("正在上传评价,请稍后...");
                    submitComment();
                }
                break;
            }
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_give_comment);
        if (savedInstanceState != null) {
            // Restores the pending camera name so that a result delivered after recreation still
            // finds the photo.
            takePhotoName = savedInstanceState.getString("take_photo_name");
        }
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
        // Saves the pending camera name so onCreate can read it back.
        outState.putString("take_photo_name", takePhotoName);
    }
}
