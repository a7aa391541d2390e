/*
 * Lets a user review one goods item of an order with an emoji rating, text, up to five uploaded
 * images and, for low ratings, one problem label. onCreate reads the goods item and order id from
 * the intent, initView sizes and wires the views, and initData starts a request whose response
 * fills in the banner, the problem labels and the reward hints in bindData. The title action
 * 524288 runs onPostComment, which checks the text length and pending uploads, then addComment
 * builds the request body in bulidComment, submits it, sets an OK result with extras and finishes.
 * The keyboard flag is shared by the keyboard callbacks, the root touch listener and the delayed
 * scroll listener.
 */
package com.quanoto.modules.comment.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.layout.FlowLayout;
import com.bradelor.title.TitleLayout;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.GoodsDetailScrollView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageGallery;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.ImageUploadWidget;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageMultiSelectOptions;
import com.quanoto.modules.brick.image.imagepicker.ImageSelectionManager;
import com.quanoto.modules.comment.CommentTracker;
import com.quanoto.modules.comment.order.model.CommentAddJson;
import com.quanoto.modules.comment.order.model.GiveCommentData;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.comment.order.model.GoodsCommentJsonModel;
import com.quanoto.modules.comment.order.widget.CommentLabelItem;
import com.quanoto.modules.comment.order.widget.RatingEmojiView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.spring.service.BaseApi;
import com.quanoto.spring.service.CommentApi;

import task.DelayedTask;
import task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GiveCommentActivity extends BaseActivity implements View.OnClickListener, ImageUploadWidget.StartListener, ImageUploadWidget.CountChangeListener {

    /**
     * Set in onKeyboardShow and cleared in onKeyboardHide and closeKeyboard; the touch handler and
     * the delayed scroll listener act only while it is true.
     */
    private boolean mKeyboardShown = false;

    private TextView mCommentStarText;
    private QuanotoImageView mBanner;
    private EditText mFirstCommentContent;
    private String mBannerResId;

    private QuanotoImageView mGiveCommentItemImage;
    private ImageUploadWidget mImageUploadWidget;
    private ProgressDialog mProgressDialog;

    private RatingEmojiView mUserCommentRatingBar;


    private FlowLayout mCommentSelectLabelLayout;
    private List<CommentLabelItem> mCommentLabelItems;
    private LinearLayout mCommentLabelLayout;

    private String mOrderId;
    private GoodsComment mGoodsComment;
    private GoodsDetailScrollView mGiveCommentSv;
    private LoadingView mGiveCommentLoadingView;

    /**
     * Taken from the server data in bindData; only when true is the text watcher installed and the
     * reward hint text computed.
     */
    private boolean mGiveQuanotoBean = false;
    private TextView mTvContentHint;
    /**
     * Last image list reported by the upload widget; onTextChanged reads its size as the image
     * count for the hint.
     */
    private List<ImageGallery.ImageItem> mImageItems;
    /**
     * Reward numbers for the hint: the first entry is used for text alone and the second for text
     * with pictures, with defaults applied in onContentHintChanged.
     */
    private List<Integer> mBeanNumOfTips;

    /**
     * Both request codes are routed back to the upload widget in onActivityResult.
     */
    private static final int REQUEST_IMAGE_PICKER = 136;
    private static final int REQUEST_IMAGE_PREVIEW = 102;

    private View mTvUploadPicTips;
    private static final int FIVE_STAR_COMMENT = 5;

    /**
     * Indexed directly by the emoji index passed to onEmojiClick, so each array needs one entry
     * per selectable emoji.
     */
    private static final String[] COMMENT_STAR_ARRAY;
    private static final String[] COMMENT_HINT_ARRAY;

    /**
     * Feedback id of the one selected problem label, or null when none is selected; sent only for
     * ratings below the fourth emoji.
     */
    private String mSelectProblem;

    static {
        // Loaded once at class initialization through the application instance, because no
        // activity context exists at that point.
        Context context = HTApplication.getInstance();
        COMMENT_STAR_ARRAY = context.getResources().getStringArray(R.array.comment_star_array);
        COMMENT_HINT_ARRAY = context.getResources().getStringArray(R.array.comment_hint_array);
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_comment);
        // The extra keys must match those put in launch; mGoodsComment is dereferenced in
        // onResume, initData and bulidComment without a null check.
        mGoodsComment = (GoodsComment) getIntent().getSerializableExtra("goodsitem");
        mOrderId = getIntent().getStringExtra("orderId");
        // initView must run first, since initData registers listeners on views that initView looks
        // up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        // Tags page statistics with the order id and goods id joined by a dash, e.g. order "A1"
        // and goods 7 give "A1-7".
        baseDotBuilder.attributeMap.put("ID", mOrderId + "-" + mGoodsComment.getGoodsId());
        super.onResume();
    }

    public static void launch(Context context, GoodsComment goodsComment, String orderId, boolean isShowShoppingComment, int requestCode, ActivityResultCallback callback) {
        Router.with(context).target(GiveCommentActivity.class)
                .putExtra("goodsitem", goodsComment)
                .putExtra("orderId", orderId)
                .putExtra("isShowShoppingComment", isShowShoppingComment)
                .startForResult(requestCode, callback);
    }


    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.give_comment_title);
        // The title view is found by the same number that onTitleAction treats as the post action.
        TextView titleView = (TextView) mTitleLayout.findViewWithTag(524288);
        titleView.setTypeface(null, Typeface.BOLD);
        mGiveCommentSv = (GoodsDetailScrollView) findViewById(R.id.give_comment_sv);
        mGiveCommentLoadingView = (LoadingView) findViewById(R.id.give_comment_loading_view);
        mGiveCommentItemImage = (QuanotoImageView) findViewById(R.id.give_comment_item_image);

        mUserCommentRatingBar = (RatingEmojiView) findViewById(R.id.user_comment_ratingbar);

        mCommentSelectLabelLayout = (FlowLayout) findViewById(R.id.comment_select_label_layout);
        mCommentSelectLabelLayout.setIsHorizontalCenter(false);
        mCommentLabelLayout = (LinearLayout) findViewById(R.id.comment_label_layout);

        mFirstCommentContent = (EditText) findViewById(R.id.first_comment_content);
        mFirstCommentContent.setFocusable(true);
        mTvContentHint = (TextView) findViewById(R.id.give_comment_tv_content_hint);
        mBanner = (QuanotoImageView) findViewById(R.id.show_other_comment_iv);
        mBanner.setOnClickListener(this);

        mCommentStarText = (TextView) findViewById(R.id.comment_star_text);

        initUploadImageWidget();
        int screenWidth = DensityUtils.getScreenWidth();
        // The banner keeps a 960:345 ratio to the screen width, e.g. a 1080 px wide screen gives
        // 1080 * 345 / 960 = 388 px height after truncation.
        int screenHeight = (int) (screenWidth * 345f / 960);
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
        }

        mBanner.setLayoutParams(layoutParams);
    }

    private void initUploadImageWidget() {
        mImageUploadWidget = (ImageUploadWidget) findViewById(R.id.iuw_image_gallery);
        mImageUploadWidget.setStartListener(this);
        mImageUploadWidget.setImageCountChangeListener(this);

        // 上传提示的左边距：一张图片的宽度加 10dp
        mImageUploadWidget.setNumColumns(4);
        // The maximum of five matches the limit passed to the multi-select picker in
        // onImagePickerStart.
        mImageUploadWidget.setMaxCount(5);
        mImageUploadWidget.setHorizontalSpace(DensityUtils.dpToPx(8));
        // Estimates one column width by taking the screen width, removing the three 8dp gaps and
        // 20dp of padding, and dividing by four columns. At a density of 3 on a 1080 px screen
        // this gives (1080 - 72 - 60) / 4 = 237 px, so the left margin is 237 + 30 = 267 px.
        int leftSpace = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(8) * 3 - DensityUtils.dpToPx(20);
        int h_space = leftSpace / (4);
        mTvUploadPicTips = findViewById(R.id.fl_upload_img_tips);
        ((FrameLayout.LayoutParams)mTvUploadPicTips.getLayoutParams()).leftMargin = h_space + DensityUtils.dpToPx(10);
    }

    private void initData() {
        // The request result hides the loading view and fills labels and banner later, so nothing
        // below depends on it having finished.
        getProblemList();
        //加载商品图片
        if (mGoodsComment.getGoods() != null) {
            // Loaded as a 70dp square and skipped when the comment has no goods object.
            ImageLoader.load(new ImageRequest().setUrl(mGoodsComment.getGoods().getImageUrl()).into(mGiveCommentItemImage),
                    DensityUtils.dpToPx(70), DensityUtils.dpToPx(70));
        }

        mUserCommentRatingBar.setOnEmojiClickListener(new RatingEmojiView.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(int element) {
                // element is the zero-based emoji index; indexes 0 to 2 show the problem labels,
                // but only once bindData has built them. A rating picked before the response
                // arrives therefore keeps the labels hidden until the next emoji click.
                mCommentStarText.setText(COMMENT_STAR_ARRAY[element]);
                mFirstCommentContent.setHint(COMMENT_HINT_ARRAY[element]);
                if (element < 3 && !CollectionUtils.isEmpty(mCommentLabelItems)) {
                    mCommentLabelLayout.setVisibility(View.VISIBLE);
                } else {
                    mCommentLabelLayout.setVisibility(View.GONE);
                }
            }
        });
        mUserCommentRatingBar.resetDefaultIcon();
    }

    /**
     * Called only from bindData, so tap-to-dismiss works only after the problem list loads
     * successfully. The touch is consumed only when the keyboard was shown, so that tap just hides
     * the keyboard.
     */
    private void initListener() {
        findViewById(R.id.activity_give_comment_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (mKeyboardShown) {
                    closeKeyboard();
                    result = true;
                }
                return result;
            }
        });
    }

    /**
     * Clearing the flag makes repeated scroll events after the first one do nothing.
     */
    private void closeKeyboard() {
        if (mKeyboardShown) {
            KeyboardUtils.hideKeyboard(GiveCommentActivity.this);
            mKeyboardShown = false;
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        mKeyboardShown = true;
        // The scroll listener is attached one second later and only if the keyboard is still
        // shown, so scrolls in the first second after it opens do not close it. isAlive is passed
        // as the task's condition tied to the activity's state.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                if(mKeyboardShown) {
                    mGiveCommentSv.setScrollViewListener(mScrollViewListener);
                }
            }
        }, GiveCommentActivity.this::isAlive), 1000);

    }

    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        mKeyboardShown = false;
        // Detaching the listener keeps scrolling from touching the keyboard once it is hidden.
        mGiveCommentSv.setScrollViewListener(null);
    }

    private GoodsDetailScrollView.ScrollViewListener mScrollViewListener = new GoodsDetailScrollView.ScrollViewListener() {

        @Override
        public void onScrolled(GoodsDetailScrollView scrollView, int x, int y, int oldX, int oldY) {
            closeKeyboard();
        }
    };

    /**
     * Picks the hint from the text length and image count. With an empty reward list the word
     * reward is 10 and the picture reward 50; with one entry both use it; otherwise entries 0 and
     * 1 are used. For example, 3 characters asks for 5 - 3 = 2 more, with the word reward. 8
     * characters and no image asks for 15 - 8 = 7 more, using the no-picture text. 15 or more
     * characters with an image shows comment_good. Except for null text, nothing changes unless
     * rewards are on.
     */
    private void onContentHintChanged(CharSequence s, int imgCount) {
        if (s == null) {
            mTvContentHint.setText(R.string.comment_no_words);
        } else {
            if (mGiveQuanotoBean) {
                int wordsNumTip;
                int withPicNumTip;
                if (CollectionUtils.isEmpty(mBeanNumOfTips)) {
                    withPicNumTip = 50;
                    wordsNumTip = 10;
                } else if (mBeanNumOfTips.size() == 1) {
                    withPicNumTip = mBeanNumOfTips.get(0);
                    wordsNumTip = withPicNumTip;
                } else {
                    wordsNumTip = mBeanNumOfTips.get(0);
                    withPicNumTip = mBeanNumOfTips.get(1);
                }

                int len = s.length();
                if (len == 0) {
                    mTvContentHint.setText(R.string.comment_no_words);
                } else if (len >= 1 && len < 5) {
                    mTvContentHint.setText(getString(R.string.comment_less_than_5_words, 5 - len, wordsNumTip));
                } else if (len >= 5 && len < 15) {
                    if (imgCount == 0) {
                        mTvContentHint.setText(getString(R.string.comment_less_than_15_words_no_pic, 15 - len, withPicNumTip));
                    } else {
                        mTvContentHint.setText(getString(R.string.comment_less_than_15_words, 15 - len, withPicNumTip));
                    }
                } else {
                    if (imgCount == 0) {
                        mTvContentHint.setText(getString(R.string.comment_enough_words_no_pic, withPicNumTip));
                    } else {
                        mTvContentHint.setText(R.string.comment_good);
                    }
                }
            }
        }
    }

    private void getProblemList() {
        // Success and failure both reveal the scroll view, so the form is usable after a failed
        // request, only without banner, labels or reward hints.
        OrderCommentApi.fetchProblemList(mGoodsComment.getGoodsId(), new QuanotoRequestEngine.NetCallback<GiveCommentData>() {
            @Override
            public void onSuccess(GiveCommentData data) {
                mGiveCommentLoadingView.setVisibility(View.GONE);
                mGiveCommentSv.setVisibility(View.VISIBLE);
                if (data != null) {
                    bindData(data);
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMessage, Object obj) {
                mGiveCommentLoadingView.setVisibility(View.GONE);
                mGiveCommentSv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Each call builds a new label list and appends its views to the flow layout; here it runs
     * once per successful response.
     */
    private void bindData(GiveCommentData giveCommentData) {
        initListener();
        mBannerResId = giveCommentData.getBannerResId();
        mBanner.setTag(giveCommentData.getBannerLink());
        int width = DensityUtils.getScreenWidth();
        float height = width / 960f * 345;
        // Uses the same 960:345 ratio as initView for the decode size.
        ImageLoader.load(new ImageRequest(mBanner, giveCommentData.getBannerPic()), width, (int) height);
        mBeanNumOfTips = giveCommentData.getBeanNumOfTips();

        if (!CollectionUtils.isEmpty(giveCommentData.getProblemList())) {
            final List<GiveCommentData.GoodsCommentFeedBack> problemList = giveCommentData.getProblemList();
            mCommentLabelItems = new ArrayList<>();
            int count = problemList.size();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    final CommentLabelItem commentLabelItem = new CommentLabelItem();
                    commentLabelItem.getTextView().setText(problemList.get(i).getDesc());
                    commentLabelItem.setFeedbackId(problemList.get(i).getId());
                    commentLabelItem.getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Single selection: the previous state is read before all labels are
                            // cleared. Tapping the selected label leaves none selected and nulls
                            // mSelectProblem, while tapping another selects only that one and
                            // stores its id.
                            final boolean wasSelected = commentLabelItem.isSelected();
                            for (int m = 0; m < mCommentLabelItems.size(); m++) {
                                mCommentLabelItems.get(m).setSelected(false);
                            }
                            if (wasSelected) {
                                commentLabelItem.setSelected(false);
                                mSelectProblem = null;
                            } else {
                                commentLabelItem.setSelected(true);
                                mSelectProblem = commentLabelItem.getFeedbackId();
                            }

                        }
                    });
                    mCommentLabelItems.add(commentLabelItem);
                    mCommentSelectLabelLayout.addView(commentLabelItem.getTextView());
                }
            }
        }

        mGiveQuanotoBean = giveCommentData.isGiveQuanotoBean();
        // Without rewards no watcher is added, so the hint text set in the layout never changes as
        // the user types.
        if(mGiveQuanotoBean){
            mFirstCommentContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    onContentHintChanged(charSequence, CollectionUtils.isEmpty(mImageItems) ? 0 : mImageItems.size());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, so a cancelled picker or preview leaves the widget
        // unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_IMAGE_PICKER:
                    mImageUploadWidget.imagePickerFinished(resultCode, data);
                    break;
                case REQUEST_IMAGE_PREVIEW:
                    // This case falls through to default, which only breaks, so it has the same
                    // effect as a break.
                    mImageUploadWidget.imagePreviewFinished(resultCode, data);
                default:
                    break;
            }
        }
    }

    @Override
    public void onTitleAction(int id) {
        switch (id) {
            // 16 acts as back, which may ask for confirmation, and 524288 posts the comment.
            case 16:
                onBackPressed();
                break;
            case 524288:
                onPostComment();
                break;
        }
    }

    private void onPostComment() {
        // Text must be 5 to 1000 characters long; only the too-short case also hides the keyboard
        // before the toast.
        if (StringUtils.isEmpty(mFirstCommentContent.getText()) || mFirstCommentContent.getText().length() < 5) {
            KeyboardUtils.hideKeyboard(GiveCommentActivity.this);
            ToastUtils.show(getString(R.string.give_comment_min_alert_text));
            return;
        }
        if (mFirstCommentContent.getText().length() > 1000) {
            ToastUtils.show(getString(R.string.comment_too_long_text));
            return;
        }
        // Posting waits until no image is still uploading, so bulidComment reads a complete list
        // of uploaded URLs.
        if (mImageUploadWidget.checkExistUploadingImage()) {
            ToastUtils.show(getString(R.string.picture_uploading_and_post_later));
            return;
        }
        addComment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_other_comment_iv:
                Object tag = view.getTag();
                if (tag instanceof String) {
                    if (mGoodsComment != null) {
                        CommentTracker.trackBannerClick(mOrderId, mGoodsComment.getGoodsId(), (String) tag, mBannerResId);
                    }
                    Router.with(this).url((String) tag).go();
                }
                break;
        }
    }

    /**
     * 发布评论
     */
    private void addComment() {
        // The body is built before the network check, so with no network it is discarded and only
        // a toast is shown.
        CommentAddJson addComment = bulidComment();
        if (NetworkUtils.isNetworkAvailable(this)) {
            mProgressDialog = DialogUtils.showProgressDialog(this, getString(R.string.comment_uploading));
            new CommentApi().submitComment(addComment, new BaseApi.ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    CommentTracker.trackCommentSubmitted(mOrderId);
                    DialogUtils.dismissProgressDialog(mProgressDialog);
                    mProgressDialog = null;

                    Intent intent = new Intent();
                    intent.putExtra("orderId", mOrderId);
                    intent.putExtra("goodsitem", mGoodsComment);
                    // The same goods object is returned in the "goodsitem" extra, marked as
                    // commented.
                    mGoodsComment.setHasCommented(true);
                    // optInt gives 0 and optString gives an empty string when the key is absent
                    // from the response.
                    intent.putExtra("displayAvatarUploadTip", data.optInt("displayAvatarUploadTip"));
                    intent.putExtra("tipPicUrl", data.optString("tipPicUrl"));
                    setResult(Activity.RESULT_OK, intent);
                    OrderEvent.changeOrderState(mOrderId, null, 9);

                    String alertText = data.optString("alertText");
                    // A non-empty alertText shows a dialog that finishes only when its button is
                    // pressed; otherwise a thank-you toast is shown and the activity finishes at
                    // once.
                    if (StringUtils.isNotEmpty(alertText)) {
                        DialogUtils.create(GiveCommentActivity.this,
                                getString(R.string.comment_success_title),
                                alertText,
                                getString(R.string.i_know),
                                new DialogCallbacks.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        finish();
                                    }
                                }).show();
                    } else {
                        final Resources resources = getResources();
                        ToastUtils.showLong(resources.getString(R.string.thanks_for_your_comment_text));
                        finish();
                    }
                }

                @Override
                public void onFailure(int serverCode, String errorMsg) {
                    DialogUtils.dismissProgressDialog(mProgressDialog);
                    mProgressDialog = null;
                    // A server code of -2 shows the server's own message; every other code shows
                    // the generic failure text.
                    if (serverCode == -2) {
                        Toast.makeText(GiveCommentActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                    } else {
                        final Resources resources = getResources();
                        Toast.makeText(GiveCommentActivity.this, resources.getString(R.string.fail_submit_comment_text), Toast.LENGTH_LONG).show();
                    }
                }
            });

        } else {
            ToastUtils.show(getString(R.string.network_wrong_notice));
        }
    }

    /**
     * 构建要发的评价内容
     */
    private CommentAddJson bulidComment() {
        // Joins the text of each selected label followed by a comma, e.g. "Late,". Single
        // selection means at most one, and the string stays empty when no label is selected or
        // none were loaded.
        String features = "";
        if (ObjectUtils.isNotEmpty(mCommentLabelItems)) {
            for (int i = 0; i < mCommentLabelItems.size(); i++) {
                features += (mCommentLabelItems.get(i).isSelected() ? (mCommentLabelItems.get(i).getTextView().getText() + "," ) : "");
            }
        }
        CommentAddJson commentAddJson = new CommentAddJson();
        GoodsCommentJsonModel commentJsonModel = new GoodsCommentJsonModel();
        commentJsonModel.setCommentContent(mFirstCommentContent.getText().toString());
        // The zero-based emoji index is sent as a one-based score, so indexes 0 to 4 become "1" to
        // "5".
        commentJsonModel.setCommentPoint("" + (mUserCommentRatingBar.getCurrentSelectEmojiIndex() + 1));
        commentJsonModel.setGoodsId(mGoodsComment.getGoodsId());
        commentJsonModel.setSkuId(mGoodsComment.getSkuId());
        commentJsonModel.setCommentFeatures(features);
        // The URLs are copied into a new list, so the request always carries a list, empty when
        // nothing was uploaded.
        List<String> images = new ArrayList<>();
        if (!CollectionUtils.isEmpty(mImageUploadWidget.getUploadImageUrlList())) {
            images.addAll(mImageUploadWidget.getUploadImageUrlList());
        }
        commentJsonModel.setImgUrls(images);
        commentAddJson.setOrderId(mOrderId);
        //差评传反馈问题的id
        if(mUserCommentRatingBar.getCurrentSelectEmojiIndex() < 3){
            commentAddJson.setFeedBackProblem(mSelectProblem);
        }
        commentAddJson.getGoodsComment().add(commentJsonModel);
        return commentAddJson;
    }

    @Override
    public void onBackPressed() {
        // Leaves without asking only when there are no uploaded images, no text and the rating
        // view reports five stars; any other state asks for confirmation.
        if(CollectionUtils.isEmpty(mImageUploadWidget.getUploadImageUrlList())
                && TextUtils.isEmpty(mFirstCommentContent.getText())
                && mUserCommentRatingBar.isFiveStar()){
            super.onBackPressed();
        }else{
            showDialog();
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.quit_comment_confirm);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishing here sets no result, so the caller gets the default cancelled result.
                finish();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pending submit still runs its callback later, which dismisses with the then-null
        // field.
        if (mProgressDialog != null) {
            DialogUtils.dismissProgressDialog(mProgressDialog);
            mProgressDialog = null;
        }
    }

    @Override
    public void onImageTakeStart() {
    }

    @Override
    public void onImagePickerStart(List<String> addPaths) {
        // Passes the current paths and the same limit of 5 as the widget's maximum count.
        ImageSelectionManager.launchMultiSelect(this, ImageMultiSelectOptions.getDefaultOptions(addPaths, 5), REQUEST_IMAGE_PICKER);
    }

    @Override
    public void onImagePreviewStart(List<ImageGallery.ImageItem> selectedLists, int previewIndex) {
        ImageSelectionManager.launchUploadPreview(this, selectedLists, previewIndex, REQUEST_IMAGE_PREVIEW);
    }

    @Override
    public void onImageCountChanged(List<ImageGallery.ImageItem> imageItems) {
        // Stored for the text watcher, then the upload tip is shown only when there are no images
        // and the hint is recomputed with the new count.
        mImageItems = imageItems;
        if(CollectionUtils.isEmpty(imageItems)){
            mTvUploadPicTips.setVisibility(View.VISIBLE);
            onContentHintChanged(mFirstCommentContent.getText(), 0);
        }else{
            mTvUploadPicTips.setVisibility(View.GONE);
            onContentHintChanged(mFirstCommentContent.getText(), imageItems.size());
        }
    }

    @Override
    public String getStatisticPageType() {
        return "giveCommentPage";
    }
}
