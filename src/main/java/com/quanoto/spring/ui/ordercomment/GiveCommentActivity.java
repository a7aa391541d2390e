/*
 * Lets the user write a review for one goods item of an order and submit it. start() opens the
 * screen for a result with request code 1005 and passes the item, the order id and whether a shop
 * rating should be attached. onCreate reads these extras back, shows the item image, turns the
 * item's features into selectable labels and wires the image gallery to an image picker. The
 * commit button gathers the text, rating, selected labels and images into a CommentAddJson and
 * sends it through CommentApi. On success the activity returns RESULT_OK with data its caller
 * reads; leaving by the system back key or the header back button goes through a confirmation
 * dialog.
 */
package com.quanoto.spring.ui.ordercomment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.StarRatingView;
import com.quanoto.framework.ui.imagegallery.ImageGallery;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.label.FeatureLabel;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.modules.comment.order.model.CommentAddJson;
import com.quanoto.modules.comment.order.model.GoodsCommentJsonModel;
import com.quanoto.modules.comment.order.model.ShopComment;
import com.quanoto.spring.service.CommentApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GiveCommentActivity extends BaseActivity implements View.OnClickListener {
    private ImageGallery imageGallery;
    private EditText contentEdit;
    /**
     * The item being reviewed, taken from the "goodsitem" extra. Launchers must supply it, because
     * onCreate and onResume read from it directly.
     */
    GoodsComment goodsComment;
    private QuanotoImageView goodsImage;
    private StarRatingView ratingBar;
    private FlowLayout selectLabelLayout;
    private LinearLayout labelLayout;
    /**
     * Count of labels currently selected, shared by every label's click listener. It stays between
     * 0 and 5 because a sixth selection is refused.
     */
    int selectedLabelCount = 0;
    String orderId;
    /**
     * Read at the end of onCreate from "isShowShoppingComment". When true, the submission also
     * carries a shop rating.
     */
    private boolean showShoppingComment;
    private CommentApi commentRequest = new CommentApi();
    /**
     * Upload progress dialog, set only while a submission is in flight. onPause and both submit
     * callbacks dismiss it and clear the field.
     */
    ProgressDialog progressDialog;
    /**
     * Stays null when the item has no features, which is why the commit handler checks it before
     * building the feature string.
     */
    private List<FeatureLabel> labelItems;

    /**
     * The context must be an Activity or the cast throws. Request code 1005 is the one
     * OrderCommentActivity.onActivityResult matches to show its avatar tip.
     */
    public static void start(Context context, GoodsComment goodsItem, String orderId, boolean showShoppingComment) {
        Intent intent = new Intent(context, GiveCommentActivity.class);
        intent.putExtra("goodsitem", goodsItem);
        intent.putExtra("orderid", orderId);
        intent.putExtra("isShowShoppingComment", showShoppingComment);
        ((Activity)context).startActivityForResult(intent, 1005);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE; like any window feature, it has to be requested before
        // setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.spring_give_comment);
        goodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsitem");
        orderId = getIntent().getStringExtra("orderid");
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.comment_header_bar);
        headerBar.setTitle(getString(R.string.give_comment_text));
        headerBar.updateFunctionVisibility(false);
        // The header's back button goes through the same quit confirmation as the system back key.
        headerBar.findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                showQuitDialog();
            }
        });
        TextView functionButton = (TextView) headerBar.findViewById(R.id.title_bar_function);
        functionButton.setVisibility(View.VISIBLE);
        functionButton.setText(getString(R.string.commit));
        functionButton.setTextColor(getResources().getColor(R.color.text_color_red));
        functionButton.setOnClickListener(this);
        this.goodsImage = (QuanotoImageView) findViewById(R.id.give_comment_item_image);
        this.ratingBar = (StarRatingView) findViewById(R.id.user_comment_ratingbar);
        // Preselects star index 4; commit sends this index plus one, so an untouched rating is
        // submitted as "5". The adapter is notified so the stars redraw with the preselection.
        this.ratingBar.clickPosition = 4;
        this.ratingBar.adapter.notifyDataSetChanged();
        this.selectLabelLayout = (FlowLayout) findViewById(R.id.comment_select_label_layout);
        this.labelLayout = (LinearLayout) findViewById(R.id.comment_label_layout);
        this.contentEdit = (EditText) findViewById(R.id.first_comment_content);
        this.contentEdit.setFocusable(true);
        this.imageGallery = (ImageGallery) findViewById(R.id.image_gallery);
        // Only the add tile opens the picker, with request code 16, which onActivityResult
        // matches. Taps on images already added (isAdd false) do nothing here.
        this.imageGallery.setOnImageClickListener(new ImageGallery.OnImageClickListener() {
            public final void onImageClick(boolean isAdd) {
                if (isAdd) {
                    startActivityForResult(new Intent(GiveCommentActivity.this, ImagePickerActivity.class), 16);
                }
            }
        });
        ((ImageView) findViewById(R.id.show_other_comment_iv)).setOnClickListener(this);
        // start() never sets "msgId", so this tracking fires only when another launcher passes a
        // message id.
        String messageId = getIntent().getStringExtra("msgId");
        if (StringUtils.isNotEmpty(messageId)) {
            TrackUtils.trackEvent("推送消息", "打开数", messageId);
        }
        // Loads the item picture into the thumbnail at a requested size of 60 by 60.
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.url = this.goodsComment.getGoods().getImageUrl();
        imageRequest = imageRequest.setSize(60, 60);
        imageRequest.target = this.goodsImage;
        ImageLoader.load(imageRequest);
        // Each feature string becomes a FeatureLabel, added both to the flow layout and to
        // labelItems in the same order. With no features, the whole label section is hidden.
        if (ObjectUtils.isNotEmpty(this.goodsComment.getAllFeatures())) {
            List<String> list = this.goodsComment.getAllFeatures();
            this.labelItems = new ArrayList<FeatureLabel>();

            int size = list.size();
            if (size <= 0) {
                this.labelLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < size; i++) {
                    final FeatureLabel label = new FeatureLabel();
                    label.labelView.setText(list.get(i));
                    label.labelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap toggles the label. Deselecting always frees a slot; selecting
                            // is allowed only while fewer than 5 are selected, otherwise a toast
                            // explains the limit and nothing changes.
                            if (label.selected) {
                                label.setSelected(false);
                                selectedLabelCount -= 1;
                            } else {
                                if (selectedLabelCount < 5) {
                                    label.setSelected(true);
                                    selectedLabelCount += 1;
                                } else {
                                    ToastUtils.show(getString(R.string.max_comment_label_text));
                                }
                            }
                        }
                    });
                    this.labelItems.add(label);
                    this.selectLabelLayout.addView(label.labelView);
                }
            }
        } else {
            this.labelLayout.setVisibility(View.GONE);
        }
        showShoppingComment = getIntent().getBooleanExtra("isShowShoppingComment", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses an upload dialog still showing when the screen pauses. The field is cleared so
        // the dialog is not dismissed again.
        if (progressDialog != null) {
            DialogUtils.dismissDialog(progressDialog);
            progressDialog = null;
        }
    }

    @Override
    public final String getPageName() {
        return "giveCommentPage";
    }

    @Override
    protected void onResume() {
        // The tracking ID is the order id and goods id joined by a hyphen, e.g. order "A1" with
        // goods "77" gives "A1-77". It is written before super.onResume() runs.
        dotBuilder.attributeMap.put("ID", orderId + "-" + goodsComment.getGoodsId());
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled picks are ignored. For request 16, the picked
        // image's Uri path is added to the gallery, whose list is later sent with the comment.
        if (-1 == resultCode) {
            switch (requestCode) {
                case 16:
                    Uri uri = data.getData();
                    imageGallery.addImage(uri.getPath());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Choosing yes finishes without setResult, so the caller receives RESULT_CANCELED;
     * OrderCommentActivity reloads only on RESULT_OK. Choosing no just closes the dialog.
     */
    final void showQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.quit_comment_confirm);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The system back key also asks for confirmation instead of closing at once.
     */
    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_function :
                // Empty text blocks submission with a toast; a rating and labels alone are not
                // enough.
                if (StringUtils.isEmpty(contentEdit.getText())) {
                    ToastUtils.show(getString(R.string.please_input_comment_content_alert_text));
                    return;
                }

                // Joins the text of every selected label, each followed by a comma, in label
                // order. Selecting "A" and "C" out of "A","B","C" gives "A,C,"; no selection
                // leaves the empty string.
                String features = "";
                if (ObjectUtils.isNotEmpty(this.labelItems)) {
                    for (int i = 0; i < labelItems.size(); i++) {
                        features = labelItems.get(i).selected ? features + labelItems.get(i).labelView.getText() + "," : features;
                    }
                }

                CommentAddJson commentAddJson = new CommentAddJson();
                // This local shadows the goodsComment field. The field is reached through
                // this.goodsComment for the ids below and again in the success callback.
                GoodsCommentJsonModel goodsComment = new GoodsCommentJsonModel();
                goodsComment.setCommentContent(contentEdit.getText().toString());
                // The star index is zero-based, so index 2 becomes point "3".
                goodsComment.setCommentPoint("" + (ratingBar.getClickPosition() + 1));
                goodsComment.setGoodsId(this.goodsComment.getGoodsId());
                goodsComment.setSkuId(this.goodsComment.getSkuId());
                goodsComment.setCommentFeatures(features);
                // Copies the gallery's current list into a new list held by the request.
                List<String> images = new ArrayList<String>();
                images.addAll(imageGallery.getImageUrlList());
                goodsComment.setImgUrls(images);

                // The shop rating is attached only when the launcher asked for it; no view on this
                // screen feeds its points.
                if (this.showShoppingComment) {
                    // 商品、物流、包装默认评分均为5分
                    ShopComment shopComment = new ShopComment();
                    shopComment.setGoodsPoint(5);
                    shopComment.setLogisticsPoint(5);
                    shopComment.setPackagingPoint(5);
                    commentAddJson.setShoppingComment(shopComment);
                }

                commentAddJson.setOrderId(this.orderId);
                // The request carries exactly one goods comment: this item's.
                commentAddJson.getGoodsComment().add(goodsComment);
                // Without a network the user only gets a toast, the form stays as filled, and no
                // request is made.
                if (NetworkUtils.isNetworkAvailable()) {
                    this.progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.comment_uploading));
                    commentRequest.submitComment(commentAddJson, new ResponseCallbacks.ResultCallback() {
                        @Override
                        public void onSuccess(Object value) {
                            // The result data reuses start()'s extra keys for the order and the
                            // item, plus avatar tip fields from the response that default to 0 and
                            // "" when absent. OrderCommentActivity shows the tip only when the
                            // flag is 1 and the URL is non-empty.
                            final JSONObject json = (JSONObject) value;
                            DialogUtils.dismissDialog(progressDialog);
                            progressDialog = null;
                            Toast.makeText(GiveCommentActivity.this, getResources().getString(R.string.thanks_for_your_comment_text), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            intent.putExtra("orderid", orderId);
                            intent.putExtra("goodsitem", GiveCommentActivity.this.goodsComment);
                            intent.putExtra("displayAvatarUploadTip", json.optInt("displayAvatarUploadTip", 0));
                            intent.putExtra("tipPicUrl", json.optString("tipPicUrl", ""));
                            setResult(Activity.RESULT_OK, intent);
                            // Notifies OrderEvent of the order's new state, then closes with the
                            // result set above.
                            OrderEvent.changeOrderState(orderId, null, 9);
                            finish();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            DialogUtils.dismissDialog(progressDialog);
                            progressDialog = null;
                            // Error code -2 shows the server's message as is; any other code gets
                            // the generic failure text.
                            if (errorCode == -2) {
                                Toast.makeText(GiveCommentActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(GiveCommentActivity.this, getResources().getString(R.string.fail_submit_comment_text), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    ToastUtils.show(getString(R.string.network_wrong_notice));
                }
                break;

            case R.id.show_other_comment_iv :
                // Opens a fixed shared-comments web page through ActivityUtils.openUrl.
                String url = "http://m.shop.example/activity/shareComment/info.html?fromCommentPage=true";
                ActivityUtils.openUrl(this, url);
                break;

            default :
                return;
        }
    }
}
