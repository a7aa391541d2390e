/*
 * Builds share images from inflated views and bitmaps. loadShareCard fills a card with a title,
 * IDs, a QR code and an avatar. A LoadCardImageTask then fetches the background, and through
 * CardImageCallback and showCardView the card reaches bindCardView, which renders and saves it.
 * composeWeixinPoster and composeTypedPoster fill a poster layout from WeiXinShareData and capture
 * it to a bitmap. generateShareImage composes and caches images asynchronously, and
 * renderPosterBitmap captures a poster with a QR footer.
 */
package com.quanoto.modules.brick.image;

import task.RunnableTask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.image2.ImageLoaderManager;
import app.qrcode2.QrCodeUtil;
import app.share.ShareFiles;
import app.share.ShareHelper;
import app.share.image.ShareImageCardBuilder;
import app.sharecard.BitmapComposer;
import app.sharecard.CaptionCardComposer;
import app.sharecard.FooterCardComposer;
import app.util.ActivityStack;
import app.util.BitmapUtils;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util2.ListUtils;

import com.quanoto.R;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.imageParams.ImageParamsHelper;
import com.quanoto.modules.share.base.CommissionUserInfo;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import task.TaskExecutor;

import account.AccountService;
import account.ServiceRegistry;

import app.util.AppContextHolder;

import java.util.List;

public class ShareCardBuilder {
    /**
     * 加载ShareCard
     *
     * @param context   上下文
     * @param codeUrl   二维码链接
     * @param weChatIds 微信id列表
     * @param titleText 标题
     * @param masterColor 主色调Color
     * @param templateType 标题字号
     * @param titleWeight 特效文字-加粗
     * @param bgUrl 背景图片链接
     * @param avatarUrl 用户头像链接
     * @param filePath 保存路径
     * @param saveCallback 保存图片回调
     */
    public static void loadShareCard(Context context, final String codeUrl, List<String> weChatIds,
                                     String titleText, String masterColor, int templateType, int titleWeight, String bgUrl,
                                     String avatarUrl, final String filePath, final ShareImageCardBuilder.ShareSaveCallback saveCallback) {
        // Inflated with no parent, the card is never attached to a window; it exists only to be
        // rendered.
        final ScrollView scrollView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.share_image_generator, null);
        final CircleImageView headImageView = (CircleImageView) scrollView.findViewById(R.id.head_iv);
        final TextView titleTv = scrollView.findViewById(R.id.name_tv_3);
        titleTv.setText(titleText);

        if (StringHelper.isValidString(masterColor)) {
            titleTv.setTextColor(ColorDrawables.parseColorResOrDefault(masterColor, R.color.tv));
        }

        // templateType is halved with integer division and applied in dip, so 33 gives 16dp. A
        // value of 0 keeps the layout's size.
        if (templateType != 0) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, templateType / 2);
        }
        if (titleWeight == 1) {
            // The bold span covers the whole current text, and it is applied after setText so that
            // it spans titleText.
            SpannableString spannableString = new SpannableString(titleTv.getText().toString());
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, 0, spannableString.length(), 0);
            titleTv.setText(spannableString);
        }
        TextView idsTv = scrollView.findViewById(R.id.title_tv_9);
        // IDs are shown only when exactly two are given, one per line. Any other count leaves the
        // layout's own text.
        if (!ListUtils.isEmptyCollection(weChatIds) && weChatIds.size() == 2) {
            idsTv.setText(weChatIds.get(0) + "\n" + weChatIds.get(1));
        }
        ImageView qrIv = scrollView.findViewById(R.id.qr_image);
        // The QR code is made at 250x250 with error level 'L', then compressed toward a 100 * 1024
        // byte limit before display.
        Bitmap qrBitmap = QrCodeUtil.createQrCodeWithLevel(codeUrl, 250, 250, 'L');
        qrIv.setImageBitmap(BitmapUtils.compressToLimit(qrBitmap, 100 * 1024L));
        // The avatar loads at 130x130 separately from the background task; on failure a bundled
        // placeholder is shown.
        ImageLoaderManager.loadResizedImageDefault(avatarUrl, 130, 130, new ImageLoaderManager.ImageLoadCallback() {
            @Override
            public void onLoadSuccess(Bitmap resource) {
                headImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed() {
                headImageView.setImageResource(R.drawable.share_image_generator_img_1);
            }
        });
        // The background load runs on the executor, tied to the page context derived from this
        // context. Rendering and saving happen only after that load succeeds.
        TaskExecutor.getInstance().execute(new RunnableTask(new LoadCardImageTask(bgUrl, context, scrollView, filePath, saveCallback), ActivityStack.asPageContext(context)));
    }

    /**
     * Only the first two entries of htmls are used, and a null or empty list passes null for both.
     * Style 2 uses a footer composer and style 3 a caption composer; any other style does nothing.
     * Saving on success and printing on error both happen after this method returns.
     */
    public static void generateShareImage(String imageSrc, final String filePath, List<String> htmls, final int style) {
        String html1 = null;
        String html2 = null;
        if (htmls != null && htmls.size() > 0) {
            html1 = htmls.get(0);
            if (htmls.size() > 1) {
                html2 = htmls.get(1);
            }
        }
        BitmapComposer composer = null;
        if (style == 2) {
            composer = new FooterCardComposer(html1, html2);
        } else if (style == 3) {
            composer = new CaptionCardComposer(html1, html2);
        }

        if (composer != null) {
            composer.composeAsync(imageSrc, filePath).subscribe(
                    bitmap -> saveBitmapToCache(filePath, style, imageSrc, bitmap), ShareCardBuilder::logError);
        }
    }

    /**
     * Returns the default share bitmap for a null input. It returns the input unchanged when the
     * data is not WeiXinShareData or has no userContent. Otherwise the input is placed in an
     * inflated poster with price, text and avatar, and captured by captureViewFull with sizes 1000
     * and 790 on white.
     */
    public static Bitmap composeWeixinPoster(Bitmap bitmap, ShareMeta.BaseShareData shareData) {
        if (null == bitmap) {
            return ShareHelper.getDefaultShareBitmap();
        }
        if (!(shareData instanceof WeiXinShareData)) {
            return bitmap;
        }
        WeiXinShareData weiXinShareData = (WeiXinShareData) shareData;
        if (TextUtils.isEmpty(weiXinShareData.userContent)) {
            return bitmap;
        }
        View posterView = LayoutInflater.from(AppContextHolder.appContext.getApplicationContext()).inflate(R.layout.share_card_builder_2, null);
        ImageView imageView = (ImageView) posterView.findViewById(R.id.image_view_4);
        View borderView = posterView.findViewById(R.id.border_view);
        TextView currencyView = (TextView) posterView.findViewById(R.id.currency_view);
        TextView minutePriceView = (TextView) posterView.findViewById(R.id.minute_price_view);
        TextView orgPriceView = (TextView) posterView.findViewById(R.id.org_price_view);
        imageView.setImageBitmap(bitmap);

        // The price block shows only when showPrice is set and a current price exists. Otherwise
        // the border is hidden and the image gets a 60 pixel top margin instead.
        if (weiXinShareData.showPrice && !TextUtils.isEmpty(weiXinShareData.currentPrice)) {
            currencyView.setText(weiXinShareData.currentPrice);
            if (StringHelper.isNotEmpty(weiXinShareData.priceSuffix)) {
                minutePriceView.setText(weiXinShareData.priceSuffix);
                minutePriceView.setVisibility(View.VISIBLE);
            } else {
                minutePriceView.setVisibility(View.GONE);
            }
            // The original price is struck through and inserted into a formatted string resource.
            if (weiXinShareData.showLinearPrice) {
                orgPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                orgPriceView.setText(AppContextHolder.appContext.getString(R.string.share_card_builder_text_1, weiXinShareData.originalPrice));
            }
        } else {
            borderView.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = 60;
            imageView.setLayoutParams(layoutParams);
        }
        TextView tv = (TextView) posterView.findViewById(R.id.tv_3);

        tv.setText(weiXinShareData.userContent);
        AccountService accountService = ServiceRegistry.getService(AccountService.class);
        // A missing AccountService counts as not a guest.
        boolean isGuest = accountService != null && accountService.isGuest();
        ImageView userAvatar = (ImageView) posterView.findViewById(R.id.user_avatar_2);
        // The avatar is drawn only for a non-guest user who has a nickname and whose share data
        // has an avatar URL; otherwise the view keeps its layout image.
        if (!TextUtils.isEmpty(CommissionUserInfo.getUserNickName()) && !isGuest
                && !TextUtils.isEmpty(weiXinShareData.userAvatar)) {
            // The userAvatar from the share data is used as the avatar URL. Hosts matched by isNetease
            // get the thumbnail query directly; other URLs get an 80x80 resize query built for
            // them.
            if (ImageParamsHelper.isNetease(weiXinShareData.userAvatar)) {
                // downloadBitmap returns the bitmap directly, so the avatar is in place before the
                // capture below.
                Bitmap netease_bit = ShareHelper.downloadBitmap(weiXinShareData.userAvatar,
                        "imageView&thumbnail=80x80");
                userAvatar.setImageBitmap(netease_bit);
            } else {
                String imgSizeQuery = ImageParamsHelper.createBuilderForUrl(weiXinShareData.userAvatar)
                        .setResize(80, 80, 0)
                        .build();
                Bitmap other_bit = ShareHelper.downloadBitmap(ImageParamsHelper.buildUrl(weiXinShareData.userAvatar, imgSizeQuery), "");
                userAvatar.setImageBitmap(other_bit);
            }
        }
        bitmap = BitmapUtils.captureViewFull(posterView, 1000, 790, Color.WHITE, true);
        return bitmap;
    }


    /**
     * @param style 4:带背景样式 5:带背景加粗文字样式
     */
    public static Bitmap composeTypedPoster(Bitmap bitmap, ShareMeta.BaseShareData shareData, int style) {
        if (null == bitmap) {
            return ShareHelper.getDefaultShareBitmap();
        }
        if (!(shareData instanceof WeiXinShareData)) {
            return bitmap;
        }
        WeiXinShareData weiXinShareData = (WeiXinShareData) shareData;

        View posterView = LayoutInflater.from(AppContextHolder.appContext.getApplicationContext()).inflate(R.layout.share_card_builder, null);
        LinearLayout ll = (LinearLayout) posterView.findViewById(R.id.ll_2);
        TextView tv = (TextView) posterView.findViewById(R.id.tv_3);

        if (style == 4) {
            ll.setBackground(ll.getContext().getResources().getDrawable(R.drawable.share_card_builder_img_3));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        }
        if (style == 5) {
            ll.setBackground(ll.getContext().getResources().getDrawable(R.drawable.share_card_builder_img_2));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
            tv.setTypeface(null, Typeface.BOLD);
        }

        ImageView userAvatar = (ImageView) posterView.findViewById(R.id.user_avatar_2);
        // Unlike composeWeixinPoster, the avatar here is loaded with no nickname or guest check.
        if (!TextUtils.isEmpty(weiXinShareData.userAvatar)) {
            if (ImageParamsHelper.isNetease(weiXinShareData.userAvatar)) {
                Bitmap netease_bit = ShareHelper.downloadBitmap(weiXinShareData.userAvatar,
                        "imageView&thumbnail=80x80");
                userAvatar.setImageBitmap(netease_bit);
            } else {
                String imgSizeQuery = ImageParamsHelper.createBuilderForUrl(weiXinShareData.userAvatar)
                        .setResize(80, 80, 0)
                        .build();
                Bitmap other_bit = ShareHelper.downloadBitmap(ImageParamsHelper.buildUrl(weiXinShareData.userAvatar, imgSizeQuery), "");
                userAvatar.setImageBitmap(other_bit);
            }
        }

        ImageView vipStatus = (ImageView) posterView.findViewById(R.id.vip_status);
        // The VIP icon shows only when a URL is given, and it is downloaded with a null query.
        if (!TextUtils.isEmpty(weiXinShareData.vipIcon)) {
            vipStatus.setVisibility(View.VISIBLE);
            vipStatus.setImageBitmap(ShareHelper.downloadBitmap(weiXinShareData.vipIcon, null));
        }else {
            vipStatus.setVisibility(View.GONE);
        }


        tv.setText(weiXinShareData.userContent);

        ImageView imageView = (ImageView) posterView.findViewById(R.id.image_view_10);


        imageView.setImageBitmap(bitmap);
        TextView priceText = (TextView) posterView.findViewById(R.id.price_text_3);
        TextView priceDesc = (TextView) posterView.findViewById(R.id.currency_view);
        // With showPrice, priceTitle goes to its own label and the current price to the currency
        // view. Without it, priceTitle, when present, takes the currency view's place.
        if (weiXinShareData.showPrice) {
            if (!TextUtils.isEmpty(weiXinShareData.priceTitle)) {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText(weiXinShareData.priceTitle);
            }
            priceDesc.setText(weiXinShareData.currentPrice);
            TextView priceSuffix = (TextView) posterView.findViewById(R.id.minute_price_view);
            if (StringHelper.isNotEmpty(weiXinShareData.priceSuffix)) {
                priceSuffix.setText(weiXinShareData.priceSuffix);
                priceSuffix.setVisibility(View.VISIBLE);
            } else {
                priceSuffix.setVisibility(View.GONE);
            }
            TextView orgPrice = (TextView) posterView.findViewById(R.id.org_price_view);
            // The struck-through original price needs both showLinearPrice and a non-empty value.
            if (weiXinShareData.showLinearPrice && !TextUtils.isEmpty(weiXinShareData.originalPrice)) {
                orgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                orgPrice.setText(weiXinShareData.originalPrice);
            }
        } else if (!TextUtils.isEmpty(weiXinShareData.priceTitle)) {
            priceDesc.setVisibility(View.VISIBLE);
            priceDesc.setText(weiXinShareData.priceTitle);
        }

        // Tags are appended to the flow layout, and the enhanced text is set after the price
        // block, before capture.
        FlowLayout flowLayout = (FlowLayout) posterView.findViewById(R.id.flow_layout_4);
        fillTagLayout(flowLayout, weiXinShareData.tagList);

        TextView enhancedText = (TextView) posterView.findViewById(R.id.enhanced_text);
        applyEnhancedText(enhancedText,weiXinShareData.enhancedText,weiXinShareData.iconType);
        bitmap = BitmapUtils.captureViewFull(posterView, 840, 672,
                Color.WHITE, true);
        return bitmap;
    }

    /**
     * The text shows only when it is non-empty and type is not 0. Type 1 adds icon 4 with #333333
     * text, and type 3 adds icon 5 with red text. Any other non-zero type shows the text with no
     * icon and the layout's colour. When skipped, the view's visibility is left as the layout set
     * it.
     */
    public static void applyEnhancedText(TextView enhancedText, String text, int type) {
        if (!StringHelper.isEmptyChars(text) && type!=0 ){
            enhancedText.setText(text);
            switch (type) {
                case 1:
                    setIconDrawable(R.drawable.share_card_builder_img_4, enhancedText);
                    enhancedText.setTextColor(Color.parseColor("#333333"));
                    break;
                case 3:
                    setIconDrawable(R.drawable.share_card_builder_img_5, enhancedText);
                    enhancedText.setTextColor(Color.parseColor("#FF0000"));
                    break;
                default:
                    break;
            }
            enhancedText.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Null or empty lists add nothing. Each non-empty tag becomes a red 36px TextView with a
     * drawable background and 20/3 pixel padding. Tags are appended after any children already in
     * the layout, and empty strings are skipped.
     */
    public static void fillTagLayout(FlowLayout flowLayout, List<String> tags) {
        if (ObjectUtils.notEmpty(tags)) {
            flowLayout.setIsHorizontalCenter(false);
            flowLayout.setVerticalCenter(true);
            flowLayout.setHorizontalSpacing(10);
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                if (!TextUtils.isEmpty(tag)) {
                    TextView textView = new TextView(flowLayout.getContext());
                    textView.setText(tag);
                    textView.setTextColor(Color.parseColor("#FF0000"));
                    textView.setBackground(flowLayout.getContext().getResources().getDrawable(R.drawable.share_card_builder_img_1));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
                    textView.setPadding(20, 3, 20, 3);
                    flowLayout.addView(textView);
                }
            }
        }
    }

    /**
     * The cache name joins filePath, style and imageSrc, so "a", 2 and "b" give "a2b" for
     * getAdvertisePath. A null bitmap saves nothing.
     */
    public static void saveBitmapToCache(String filePath, int style, String imageSrc, Bitmap bitmap) throws Exception {
        if (bitmap != null) {
            BitmapUtils.saveJpegToFile(bitmap, ShareFiles.getAdvertisePath(filePath + style + imageSrc));
        }
    }

    /**
     * Error consumer for generateShareImage's subscription; it only prints the stack trace.
     */
    public static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Show the bitmap on the share card and render the card.
     *
     * @param context    context.
     * @param bitmap     bitmap to set.
     * @param scrollView scrollView.
     * @param filePath   file path.
     * @param callback   callback
     */
    public static void bindCardView(Context context, Bitmap bitmap, ScrollView scrollView,
                                    final String filePath, final ShareImageCardBuilder.ShareSaveCallback callback) {
        ImageView centerIv = scrollView.findViewById(R.id.bg_iv_2);
        // The loaded background is set before rendering, so the rendered card includes it.
        centerIv.setImageBitmap(bitmap);
        ShareImageCardBuilder builder = new ShareImageCardBuilder(context);
        // The wrapper forwards both results and skips them when the caller passed no callback.
        builder.render(scrollView, filePath, new ShareImageCardBuilder.ShareSaveCallback() {
            @Override
            public void onSaved(String savedPath) {
                if (callback != null) {
                    callback.onSaved(savedPath);
                }
            }

            @Override
            public void onSaveFailed() {
                if (callback != null) {
                    callback.onSaveFailed();
                }
            }
        });
    }

    /**
     * The output width is the larger of origin_width and the bottom bar's natural width, and the
     * poster height keeps the source aspect ratio. For example, a 600x900 source with a 720 bar
     * gives width 720 and height 720 * 900 / 600 = 1080. A zero origin_width sets the height to 0.
     * The callback, if given, gets either the bitmap or "create bitmap is null".
     */
    public static void renderPosterBitmap(Context context, Bitmap posterBitmap, int origin_width, int origin_height, String title, String qrCodeUrl, BitmapCallback callback) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.share_card_builder_3, null);
        TextView titleTextView = contentView.findViewById(R.id.title_view_8);
        ImageView posterIv = contentView.findViewById(R.id.poster_iv);
        ImageView codeIv = contentView.findViewById(R.id.code_iv);
        View bottomBarLayout = contentView.findViewById(R.id.bottom_bar_layout_2);
        titleTextView.setText(title);
        // The QR code is trimmed, uses level 'Q' and is sized 70 scaled units on each side.
        codeIv.setImageBitmap(QrCodeUtil.createQrCodeTrimmed(qrCodeUrl, DensityUtils.scaleInt(70), DensityUtils.scaleInt(70), 'Q', true));
        // UNSPECIFIED specs measure the bar at its natural size, which is needed before the poster
        // width can be chosen.
        bottomBarLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int quality_width = Math.max(origin_width, bottomBarLayout.getMeasuredWidth());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(quality_width, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewGroup.LayoutParams layoutParams = posterIv.getLayoutParams();
        layoutParams.width = quality_width;
        layoutParams.height = origin_width != 0 ? (int) ((float) quality_width * origin_height / origin_width) : 0;
        posterIv.setImageBitmap(posterBitmap);
        Bitmap bitmap = BitmapUtils.captureViewFull(contentView, quality_width, 0, 0, false);
        if (bitmap != null) {
            if (callback != null) {
                callback.onBitmapReady(bitmap);
            }
        } else {
            if (callback != null) {
                callback.onError("create bitmap is null");
            }
        }
    }

    public static void setIconDrawable(int resId, TextView enhancedText) {
        Drawable drawable = enhancedText.getContext().getResources().getDrawable(resId);
        // The bounds give a 12dp square shifted 1dp down. setCompoundDrawables draws with exactly
        // these bounds rather than the intrinsic size.
        drawable.setBounds(0, DensityUtils.dpToPx(1.0F), DensityUtils.dpToPx(12.0F), DensityUtils.dpToPx(13.0F));
        enhancedText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Entry point used by CardImageCallback once the background has loaded; it delegates to
     * bindCardView.
     */
    public static void showCardView(Context context, Bitmap bitmap, ScrollView scrollView,
                                    String filePath, final ShareImageCardBuilder.ShareSaveCallback callback) {
        bindCardView(context, bitmap, scrollView, filePath, callback);
    }

    /**
     * Result callback for renderPosterBitmap; each render calls exactly one of its two methods
     * when a callback is given.
     */
    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);

        void onError(String error);
    }
}
