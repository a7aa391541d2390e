/*
 * Static helpers for order screens. They query related orders from the gateway, decide when a
 * timed popup may show, and build bottom-sheet and guide dialogs. They also fit remote icons and
 * images to a target height using a size parsed from the url, and send click or exposure tracking.
 * The dialogs wire their buttons back to small route and track methods here, such as
 * openFloatLink, openPersonalInfoPage, dismissAndOpenUrl, trackThinkAgain and trackAndClick.
 * showCommentPopup pairs isIntervalElapsed with a timestamp stored in preferences under the same
 * key.
 */
package app.order;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.service.comment.CommentParam;
import com.quanoto.base.ui.HtmlTagHandler;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.ComponentAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.order.model.comment.CommentTemplateInfo;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.dialog.builder.CommentGuideDialogBuilder;
import com.quanoto.modules.dialog.builder.CommonDialog;
import com.quanoto.modules.dialog.builder.PortraitUploadDialogBuilder;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.order.holder.BlackCardAmountHolder;
import com.quanoto.order.holder.BlackCardTitleHolder;
import com.quanoto.order.holder.DivideLineHolder;
import com.quanoto.order.holder.MessageHolder;
import com.quanoto.order.holder.RelatedLayerGoodsItemHolder;
import com.quanoto.order.model.BlackCardMoneyDetail;
import com.quanoto.order.model.BlackCardTitleModel;
import com.quanoto.order.model.DivideLineModel;
import com.quanoto.order.model.TextModel;
import com.quanoto.ultron.order.model.RelatedLayerModel;

import account.AccountService;
import account.ServiceRegistry;
import app.dialog.DialogFactory2;
import app.image2.ImageLoaderManager;
import app.json.TimedJson;
import app.log2.ErrorReporter;
import res.ResourceUtils;
import span.BadgeSpan;
import app.ui.GuideVisibility;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import dialog.BaseDialog;
import dialog.MessageDialog;
import router.RouterInitializer;

import java.util.HashMap;

public class OrderViewHelper {
    /**
     * Posts {"param": {"queryType": orderStatus, "gorderId": gorderId}} to the gateway's
     * queryRelatedOrders path and hands the parsed layer to callback; an empty gorderId returns
     * without any request, so callback is never called.
     */
    public static void queryRelatedOrders(final int orderStatus, final String gorderId, QuanotoRequestEngine.ResponseCallback<RelatedLayerModel.LayerModel> callback) {
        if (TextUtils.isEmpty(gorderId)) {
            return;
        }
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        HashMap params = new HashMap(2);
        params.put("queryType", orderStatus);
        params.put("gorderId", gorderId);
        JSONObject requestBody = new JSONObject();
        requestBody.put("param", params);
        requestEngine.post(new RequestBuilder<RelatedLayerModel.LayerModel>().setMethod(ApiHosts.getGatewayHost()).setDomain("/gw/tradecenter/queryRelatedOrders").setBody(requestBody).setParser(new JsonResponseParser<RelatedLayerModel.LayerModel>() {
            @Override
            public RelatedLayerModel.LayerModel onSimpleParse(String json) throws Exception {
                // Only the relatedOrderLayerVO field of the response is parsed into the layer
                // model.
                return TimedJson.parseBean(JSON.parseObject(json).getString("relatedOrderLayerVO"), RelatedLayerModel.LayerModel.class);
            }
        }).setCallback(callback));
    }
    // True when nothing was stored under the key yet or at least the given number of hours has passed.
    public static boolean isIntervalElapsed(String key, int hours) {
        // A stored time ahead of the clock makes elapsed negative, so the check stays false until
        // the clock has passed that time by the full interval.
        long lastTime = PreferenceUtils.getLong3(key, 0L);
        long elapsed = System.currentTimeMillis() - lastTime;
        // The hours are converted to milliseconds in long arithmetic. For
        // example, 24 becomes 86,400,000.
        return lastTime == 0 || elapsed >= (((((long) hours) * 1000) * 60) * 60);
    }
    /**
     * Has the shape of a dialog listener: it opens the template's float picture link and returns
     * true, without dismissing the dialog here.
     */
    public static boolean openFloatLink(BaseActivity baseActivity, CommentTemplateInfo commentTemplateInfo, CommonDialog commonDialog, View view, int i) {
        RouterInitializer.createRouter(baseActivity).withUrl(commentTemplateInfo.getFloatPicLink()).start();
        return true;
    }
    /**
     * Opens the personal info page and dismisses the dialog before returning false, unlike
     * openFloatLink.
     */
    public static boolean openPersonalInfoPage(Activity activity, CommonDialog commonDialog, View view, int i) {
        RouterInitializer.createRouter(activity).withPage("personalInfoPage").start();
        commonDialog.dismiss(true);
        return false;
    }
    /**
     * The dialog is dismissed first, so it closes even when clickUrl is empty and nothing is
     * routed; detail must be non-null.
     */
    public static void dismissAndOpenUrl(MessageDialog messageDialog, BlackCardMoneyDetail blackCardMoneyDetail, Context context, View view) {
        messageDialog.dismiss();
        if (!TextUtils.isEmpty(blackCardMoneyDetail.clickUrl)) {
            RouterInitializer.createRouter(context).withUrl(blackCardMoneyDetail.clickUrl).start();
        }
    }
    /**
     * Click tracking for the positive button of the related-orders sheet.
     */
    public static void trackThinkAgain(Context context) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("button").builderUTPosition("think_again").commit());
    }
    /**
     * A paymentStatus of 1 tracks position "pay" and any other value tracks "cancel"; the callback
     * runs after tracking and may be null.
     */
    public static void trackAndClick(Context context, int paymentStatus, BaseDialog.ClickCallback callback) {
        TrackHelper.trackAction(context, new UTClickAction().startBuild().buildUTBlock("button").builderUTPosition(paymentStatus == 1 ? "pay" : "cancel").commit());
        if (callback != null) {
            callback.onClick();
        }
    }
    /**
     * Prefixes content with a remote icon sized to iconSize. Without a url the plain content is
     * set at once; otherwise the text does not change until the bitmap arrives.
     */
    public static void setTextWithIcon(final Context context, final String url, final String content, final TextView textView, final int iconSize) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            textView.setText(content);
            return;
        }
        ImageLoaderManager.loadBitmap(url, new ImageLoaderManager.BitmapLoadCallback() {
            @Override
            public void onFail(String imageUrl) {
            }
            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap bitmap) {
                // The load is asynchronous, so the context may be gone by now; in that case the
                // view is not touched.
                if (bitmap == null || !ActivityStack.isActivityAlive(context)) {
                    return;
                }
                try {
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    float[] parseImageSize = StringHelper.parseImageSize(url);
                    int targetWidth = width;
                    int targetHeight = height;
                    // Without two positive sizes in the url, the bitmap keeps its own size and
                    // both scale factors below are 1.
                    if (parseImageSize != null) {
                        if (parseImageSize.length == 2) {
                            if (parseImageSize[0] > 0.0f) {
                                if (parseImageSize[1] > 0.0f) {
                                    // Scale the icon to the requested height, keeping the ratio encoded in the url.
                                    targetWidth = DensityUtils.scaleInt((int) ((iconSize * parseImageSize[0]) / parseImageSize[1]));
                                    targetHeight = DensityUtils.scaleInt(iconSize);
                                }
                            }
                        }
                    }
                    // Example: an iconSize of 16 and a url size of 48x24 target 32x16 before
                    // scaleInt; for a 96x48 bitmap, and ignoring scaleInt, both factors are 1/3.
                    float scaleX = (targetWidth * 1.0f) / width;
                    float scaleY = (targetHeight * 1.0f) / height;
                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleX, scaleY);
                    // The leading placeholder character is replaced by the icon span.
                    SpannableString spannableString = new SpannableString("& " + content);
                    // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The badge covers only index 0, and the
                    // space at index 1 separates it from content. Any failure here, such as during
                    // bitmap scaling, is uploaded rather than thrown.
                    spannableString.setSpan(new BadgeSpan(context, Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true), false), 0, 1, 18);
                    textView.setText(spannableString);
                } catch (Throwable throwable) {
                    ErrorReporter.upload(throwable);
                }
            }
        });
    }
    /**
     * A null view is ignored and empty content clears the text. Otherwise HtmlTagHandler both
     * rewrites the markup and handles its tags in Html.fromHtml, with no image getter.
     */
    public static void setHtmlText(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setText("");
            return;
        }
        HtmlTagHandler tagHandler = new HtmlTagHandler();
        textView.setText(Html.fromHtml(tagHandler.formatHtml(content), null, tagHandler));
    }
    /**
     * Shows a bottom sheet listing a black-card saving breakdown: a title row, a one-pixel
     * divider, the amount rows and an optional note, in that order. Tapping the summary row closes
     * the sheet and opens clickUrl; an after-action from the title holder closes it with code -1.
     */
    public static void showBlackCardDetail(final Context context, final BlackCardMoneyDetail detail) {
        if (detail == null) {
            return;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.adx, null);
        ListView listView = (ListView) contentView.findViewById(R.id.bmm);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.bml);
        TextView textView = (TextView) linearLayout.findViewById(R.id.bmr);
        // Without a summary string, the row keeps its inflated text.
        if (!TextUtils.isEmpty(detail.allSaveSumStr)) {
            textView.setText(Html.fromHtml(detail.allSaveSumStr));
        }
        final ComponentAdapter componentAdapter = new ComponentAdapter(new DefaultViewHolderRegistry().register(BlackCardAmountHolder.class).register(MessageHolder.class).register(BlackCardTitleHolder.class).register(DivideLineHolder.class));
        componentAdapter.addItem(new BlackCardTitleModel(detail.blackCardIcon, detail.orderSaveSumStr));
        DivideLineModel dl = new DivideLineModel();
        dl.height = 1;
        dl.colorId = R.color.fk;
        componentAdapter.addItem(dl);
        if (!ListUtils.isEmptyCollection(detail.amountModelViewList)) {
            componentAdapter.addItems(detail.amountModelViewList);
        }
        if (!TextUtils.isEmpty(detail.blackCardIllustrate)) {
            TextModel textModel = new TextModel(detail.blackCardIllustrate);
            textModel.showDivider = false;
            componentAdapter.addItem(textModel);
        }
        listView.setAdapter(componentAdapter);
        // Created before the listeners below because both closures capture it; the sheet title is
        // an empty string.
        final MessageDialog sheetDialog = DialogFactory2.INSTANCE.createSheetDialog(context, "", contentView).hideDivider();
        componentAdapter.listener = new ViewActionListener() {
            @Override
            public void onBindAction(CommViewHolder holder, int position) {
            }
            @Override
            public void onAfterAction(CommViewHolder holder, int position, int status) {
                if (holder instanceof BlackCardTitleHolder) {
                    sheetDialog.dismissWithCode(-1);
                }
            }
        };
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderViewHelper.dismissAndOpenUrl(sheetDialog, detail, context, v);
            }
        });
        sheetDialog.show();
    }
    /**
     * Shows the comment guide at most once per getHours() hours. Guide 19 being shown blocks it
     * only when i is nonzero, so i == 0 skips that check. Example: with 24 hours and a last show
     * 10 hours ago, nothing happens.
     */
    public static void showCommentPopup(BaseActivity baseActivity, CommentTemplateInfo commentTemplateInfo, int i) {
        if (GuideVisibility.isGuideShown(19) && i != 0) {
            return;
        }
        if (isIntervalElapsed("tour_order_comment_last_show_time", commentTemplateInfo.getHours())) {
            final CommonDialog commentDialog = new CommentGuideDialogBuilder(baseActivity).setSubtitleWithListener(baseActivity.getString(R.string.wa), (shownDialog, clickedView, which) -> openFloatLink(baseActivity, commentTemplateInfo, shownDialog, clickedView, which)).setTitle(commentTemplateInfo.getFloatPicUrl(), null).setItem(R.drawable.ba0).setShowDivider(false).create();
            // The timestamp is written under the same key that isIntervalElapsed reads, which
            // restarts the interval.
            PreferenceUtils.putLong("tour_order_comment_last_show_time", System.currentTimeMillis());
            commentDialog.show();
        }
    }
    /**
     * Loads url into the view at heightDp tall, with the width taken from the url's size ratio.
     * Example: heightDp 20 and a url size of 300x100 give width scaleInt(60) and height
     * scaleInt(20). Both are written into the view's layout params, which must exist, and the view
     * is made visible.
     */
    public static void loadSizedImage(QuanotoImageView quanotoImageView, String url, int heightDp) {
        int width;
        if (quanotoImageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        float[] parseImageSize = StringHelper.parseImageSize(url);
        int height = DensityUtils.scaleInt(heightDp);
        int defaultHeight = DensityUtils.scaleInt(heightDp);
        // Without a usable size, width and height both become scaleInt(heightDp), a square decode
        // size, and the view's layout params and visibility are left untouched.
        if (parseImageSize == null || parseImageSize.length != 2 || !(parseImageSize[0] > 0.0f) || !(parseImageSize[1] > 0.0f)) {
            int swappedHeight = defaultHeight;
            width = height;
            height = swappedHeight;
        } else {
            width = DensityUtils.scaleInt((int) ((heightDp * parseImageSize[0]) / parseImageSize[1]));
            height = DensityUtils.scaleInt(heightDp);
            ViewGroup.LayoutParams layoutParams = quanotoImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            quanotoImageView.setLayoutParams(layoutParams);
            quanotoImageView.setVisibility(View.VISIBLE);
        }
        // The same drawable serves as placeholder and failure image; width and height set the
        // decode size.
        ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(url).setPlaceholderImageResId(R.drawable.ch5).setRoundingColor(R.drawable.ch5).setFailureImageResId(R.drawable.ch5).setDraweeView(quanotoImageView), width, height);
    }

    /**
     * Shows related orders in a bottom sheet capped at four fifths of the usable height, e.g. 1600
     * of 2000 pixels. The positive button carries the left text and only tracks think_again. The
     * negative button carries the right text, tracks pay or cancel, and forwards to clickCallback.
     */
    public static void showRelatedOrders(final Context context, final int orderStatus, RelatedLayerModel.LayerModel layerModel, final BaseDialog.ClickCallback clickCallback) {
        if (layerModel == null) {
            return;
        }
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BrickAdapter brickAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(RelatedLayerGoodsItemHolder.class));
        // The adapter reads its items directly from the layer model's goods list.
        brickAdapter.items = layerModel.getGoodsItems();
        recyclerView.setAdapter(brickAdapter);
        MessageDialog sheetDialog = DialogFactory2.INSTANCE.createSheetDialog(context, layerModel.getMainTitle(), recyclerView).setMaxHeight(DensityUtils.getUsableHeight(context) * 4 / 5);
        // Both buttons get a 40dp height and the same side margins, and their shared parent gets
        // 10dp vertical padding.
        sheetDialog.setPositiveText(layerModel.getLeftButtonText()).positiveButton.setBackground(new RoundRectDrawable(DensityUtils.dpToPx(50.0f), -1, -65536, 1));
        sheetDialog.positiveButton.setTextColor(ResourceUtils.getColor(context, R.color.fm));
        ((LinearLayout.LayoutParams) sheetDialog.positiveButton.getLayoutParams()).height = DensityUtils.dpToPx(40.0f);
        ((LinearLayout.LayoutParams) sheetDialog.positiveButton.getLayoutParams()).setMargins(DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(5.0f), 0);
        sheetDialog.setNegativeText(layerModel.getRightButtonText()).negativeButton.setBackground(ResourceUtils.getDrawable(context, R.drawable.bgv));
        ((LinearLayout.LayoutParams) sheetDialog.negativeButton.getLayoutParams()).height = DensityUtils.dpToPx(40.0f);
        ((LinearLayout.LayoutParams) sheetDialog.negativeButton.getLayoutParams()).setMargins(DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(5.0f), 0);
        ((ViewGroup) sheetDialog.negativeButton.getParent()).setPadding(0, DensityUtils.dpToPx(10.0f), 0, DensityUtils.dpToPx(10.0f));
        sheetDialog.buttonDivider.setVisibility(View.GONE);
        // Exposure events for both buttons are sent when the sheet is built, matching the click
        // events fired later; orderStatus 1 maps to pay and anything else to cancel.
        TrackHelper.trackAction(context, new UTExposureAction().startBuild().buildUTBlock("button").builderUTPosition(orderStatus == 1 ? "pay" : "cancel").commit());
        TrackHelper.trackAction(context, new UTExposureAction().startBuild().buildUTBlock("button").builderUTPosition("think_again").commit());
        sheetDialog.subtitleText.setTextColor(ResourceUtils.getColor(context, R.color.fm));
        sheetDialog.setSubtitleText(layerModel.getSubTitle()).setHelpIcon(true).setPositiveListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                OrderViewHelper.trackThinkAgain(context);
            }
        }).setNegativeListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                OrderViewHelper.trackAndClick(context, orderStatus, clickCallback);
            }
        }).show();
    }
    /**
     * Builds the portrait upload dialog from two AccountService lookups, with imageUrl as the
     * title image. A subtitle click is routed to openPersonalInfoPage, which dismisses the dialog.
     */
    public static void showPersonalInfoDialog(final Activity activity, String imageUrl) {
        new PortraitUploadDialogBuilder(activity).setNickname(ServiceRegistry.getService(AccountService.class).getAccountType()).setPortraitUrl(ServiceRegistry.getService(AccountService.class).getUserName()).setSubtitleWithListener(activity.getString(R.string.w_), (shownDialog, clickedView, which) -> openPersonalInfoPage(activity, shownDialog, clickedView, which)).setTitle(imageUrl, null).setItemWithListener(R.drawable.ba0, null).setShowDivider(false).create().show();
    }
    /**
     * A null comment yields four empty strings, and imageUrl stays empty without goods; values
     * from the getters, null included, pass through unchanged.
     */
    public static CommentParam toCommentParam(GoodsComment goodsComment) {
        String goodsId = "";
        String skuId = "";
        String imageUrl = "";
        String commentContent = "";
        if (goodsComment != null) {
            goodsId = goodsComment.getGoodsId();
            skuId = goodsComment.getSkuId();
            commentContent = goodsComment.getCommentContent();
            if (goodsComment.getGoods() != null) {
                imageUrl = goodsComment.getGoods().getImageUrl();
            }
        }
        return new CommentParam(goodsId, skuId, imageUrl, commentContent);
    }
}
