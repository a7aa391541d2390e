/*
 * Shows an existing goods comment (product image and title, star score, time, labels, text and
 * photos) and lets the user append a follow-up comment with optional new photos. onCreate reads
 * the comment and order id from the launching intent, fills the views and turns the header's
 * function button into the commit button handled by onClick. Picking a photo goes out through
 * startActivityForResult with request code 16 and returns through onActivityResult into the
 * ImageGallery. Submitting builds a CommentAddJson, sends it through CommentApi, and reports
 * success with RESULT_OK and an order event. The progressDialog field is shared between the submit
 * callbacks and onPause.
 */
package com.quanoto.spring.ui.ordercomment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import app.util.TimeUtils2;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.imagegallery.ImageGallery;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.modules.comment.order.widget.CommentLabelItem;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.modules.comment.order.model.CommentAddJson;
import com.quanoto.modules.comment.order.model.GoodsCommentJsonModel;
import com.quanoto.spring.service.CommentApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.goodsdetail.widget.StarScoreView;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;

public class AdditionCommentActivity extends BaseActivity implements View.OnClickListener {
    private QuanotoImageView itemImage;
    private TextView introduceText;
    private StarScoreView starScore;
    private TextView evaluateTimeText;
    private EditText commentEdit;
    private GoodsComment goodsComment;
    private FlowLayout labelLayout;
    private TextView contentText;
    private ImageGallery imageGallery;

    private TextView pickPhotoLabel;
    private FlowLayout imagesLayout;
    String orderId;
    ProgressDialog progressDialog;

    private CommentApi commentService = new CommentApi();

    /**
     * Ignores cancelled picks and results without data; code 16 is the same code onImageClick uses
     * to start the picker, and the returned URI's path is added to the gallery.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        switch (requestCode) {
        case 16:
            Uri uri = data.getData();
            imageGallery.addImage(uri.getPath());
        }

    }

    /**
     * Back goes through the same confirmation dialog as the header's back button instead of
     * closing straight away.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    /**
     * Only the header commit button is wired to this listener, so title_bar_function is the only
     * handled id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_function: {
                // Empty input shows a prompt and sends nothing.
                if (commentEdit.getText() == null || TextUtils.isEmpty(commentEdit.getText())) {
                    ToastUtils.show(getString(R.string.please_input_comment_content_text));
                    return;
                } else {
                    CommentAddJson commentAddJson = new CommentAddJson();
                    GoodsCommentJsonModel goods = new GoodsCommentJsonModel();
                    goods.setCommentContent(commentEdit.getText().toString());
                    // The ids come from the comment being extended, so the server can attach the
                    // new text to it.
                    goods.setGoodsCommentId(goodsComment.getGoodsCommentId());
                    goods.setSkuId(goodsComment.getSkuId());
                    goods.setGoodsId(goodsComment.getGoodsId());
                    // The gallery's URLs are copied into a fresh list; imgUrls is set only when at
                    // least one image was picked, so a text-only append leaves the field unset.
                    List<String> imgUrls = new ArrayList<String>();
                    imgUrls.addAll(imageGallery.getImageUrlList());
                    if (imgUrls.size() != 0) {
                        goods.setImgUrls(imgUrls);
                    }
                    // The request carries one goods entry: this activity's order id plus the
                    // single goods model built above.
                    commentAddJson.setOrderId(orderId);
                    commentAddJson.getGoodsComment().add(goods);
                    // Connectivity is checked before the progress dialog appears, so no dialog is
                    // shown when the request is never sent.
                    if (NetworkUtils.isNetworkAvailable()) {
                        progressDialog = DialogUtils.showProgressDialog(this, "正在上传评价,请稍后...");
                        commentService.appendComment(commentAddJson, new ResponseCallbacks.ResultCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                // The field is nulled after dismissal so onPause does not try to
                                // dismiss the same dialog again.
                                DialogUtils.dismissDialog(progressDialog);
                                progressDialog = null;
                                ToastUtils.show(getString(R.string.addition_comment_success_text));
                                // -1 is the value of RESULT_OK, letting the caller know a comment
                                // was appended.
                                setResult(-1, null);
                                finish();
                                // 界面通知
                                OrderEvent.changeOrderState(orderId, null, 10);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                DialogUtils.dismissDialog(progressDialog);
                                progressDialog = null;
                                // For error code -2 the message text is shown as received; any
                                // other code gets the generic failure text.
                                if (errorCode == -2) {
                                    ToastUtils.show(msg);
                                } else {
                                    ToastUtils.show(getString(R.string.fail_submit_comment_text));
                                }
                            }
                        });
                    } else {
                        ToastUtils.show(getString(R.string.network_wrong_notice));
                        return;
                    }
                }
                break;
            }
        }

    }

    /**
     * Name reported for this page, distinct from other comment pages.
     */
    @Override
    public String getPageName() {
        return "additionCommentPage";
    }

    /**
     * Extras "goodsitem" (a serialized GoodsComment) and "orderid" must both be supplied by the
     * caller; goodsComment is used below without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addition_comment);
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsitem");
        orderId = getIntent().getStringExtra("orderid");
        itemImage = (QuanotoImageView) findViewById(R.id.add_comment_item_image);
        introduceText = (TextView) findViewById(R.id.add_comment_item_introduce);
        starScore = (StarScoreView) findViewById(R.id.star_score_view);
        evaluateTimeText = (TextView) findViewById(R.id.evaluate_time_tv);
        labelLayout = (FlowLayout) findViewById(R.id.comment_label_show_layout);
        labelLayout.setIsHorizontalCenter(false);
        contentText = (TextView) findViewById(R.id.comment_content);
        commentEdit = (EditText) findViewById(R.id.add_comment_et);
        imagesLayout = (FlowLayout) findViewById(R.id.comment_images_show_layout);
        imagesLayout.setIsHorizontalCenter(false);
        imageGallery = (ImageGallery) findViewById(R.id.image_gallery);
        pickPhotoLabel = (TextView) findViewById(R.id.pick_photo_label);

        HeaderBar header = (HeaderBar) findViewById(R.id.comment_header_bar);

        header.setTitle(getResources().getString(R.string.addition_comment_text));
        header.updateFunctionVisibility(false);
        header.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuitDialog();
            }
        });
        // The header's function view is shown as a red commit button whose clicks go to this
        // activity's onClick.
        TextView funcTv = (TextView) header.findViewById(R.id.title_bar_function);
        funcTv.setVisibility(View.VISIBLE);
        funcTv.setText(getString(R.string.commit));
        funcTv.setOnClickListener(this);
        funcTv.setTextColor(getResources().getColor(R.color.text_color_red));
        imageGallery.setOnImageClickListener(new ImageGallery.OnImageClickListener() {

            @Override
            public void onImageClick(boolean canAddImage) {
                if (canAddImage) {
                    Intent imgPickerIntent = new Intent(AdditionCommentActivity.this, ImagePickerActivity.class);
                    startActivityForResult(imgPickerIntent, 16);
                }

            }
        });

        introduceText.setText(goodsComment.getGoods().getTitle());
        ImageRequest request = new ImageRequest();
        request.url = goodsComment.getGoods().getImageUrl();
        // The product thumbnail is requested at 60x60 rather than at its source size.
        ImageRequest resized = request.resize(60, 60);
        resized.imageView = itemImage;
        ImageLoader.load(resized);
        starScore.setLevel(Integer.valueOf(goodsComment.getCommentPoint()).intValue());
        evaluateTimeText.setText(TimeUtils2.formatTimestamp(goodsComment.getCreateTime()));
        // Labels are stored as one comma-separated string, and the literal text "null" is treated
        // as no labels; "a,,b" yields two labels because empty pieces are skipped.
        if (goodsComment.getCommentFeatures() != null && !goodsComment.getCommentFeatures().equals("null")) {
            String[] labels = goodsComment.getCommentFeatures().split(",");
            for (String label : labels) {
                if (!TextUtils.isEmpty(label)) {
                    CommentLabelItem productLabel = new CommentLabelItem();
                    productLabel.getTextView().setText(label);
                    labelLayout.addView(productLabel.getTextView());
                }
            }
        }
        contentText.setText(goodsComment.getCommentContent());
        // One 100dp square view per existing photo, with a gray background showing through 1px
        // padding as a frame.
        if (goodsComment.getImgUrls() != null && goodsComment.getImgUrls().size() > 0) {
            int size = goodsComment.getImgUrls().size();
            for (int i = 0; i < size; i++) {
                imagesLayout.setVisibility(View.VISIBLE);
                QuanotoImageView quanotoImageView = new QuanotoImageView(this);
                quanotoImageView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dpToPx(100),
                        DensityUtils.dpToPx(100)));
                quanotoImageView.setBackgroundColor(getResources().getColor(R.color.text_color_gray));
                quanotoImageView.setPadding(1, 1, 1, 1);
                quanotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                request = new ImageRequest();
                request.url = goodsComment.getImgUrls().get(i);
                request.imageView = quanotoImageView;
                ImageLoader.load(request.resize(100, 100));
                imagesLayout.addView(quanotoImageView);
                // Whenever the original comment already has photos, the photo picker and its label
                // are hidden, so no new photos can be added; setting these inside the loop only
                // repeats the same visibility.
                imageGallery.setVisibility(View.GONE);
                pickPhotoLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dismisses a still-open upload dialog when the activity leaves the foreground, and clears the
     * field.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null) {
            DialogUtils.dismissDialog(progressDialog);
            progressDialog = null;
        }

    }

    /**
     * Puts the order id under key "ID" in the inherited dotBuilder's attribute map before the base
     * class resumes.
     */
    @Override
    protected void onResume() {
        dotBuilder.attributeMap.put("ID", orderId);
        super.onResume();
    }

    /**
     * "Yes" closes the activity without setting a result, discarding any typed text; "no" only
     * closes the dialog.
     */
    void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.quit_addition_comment_confirm);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog ad = builder.create();
        ad.show();
    }
}
