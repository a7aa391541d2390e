/*
 * Builds a full-window poster dialog for a QR share. The constructor stamps the share link with a
 * time and derives the QR url from it. It then lays out user info, prices, tags, title and a
 * generated QR image from the QRShareData. A horizontal list of share options hands taps to
 * PosterWindowListener, which reaches the snapshot, host context and share data through the static
 * accessors at the end. The snapshot and QR bitmap live on the dialog and are cleared on dismiss,
 * and both showing and closing are reported to ShareManager under the "shareposter" tag.
 */
package poster;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.core.window.ShareOptionAdapter;
import com.quanoto.modules.share.core.window.ShareOptionViewHolder;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;

import app.image2.ImageLoaderManager;
import app.qrcode2.QrCodeUtil;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import app.util.UrlUtils;
import res.ResourceUtils;
import share.ShareHelper;
import share.ShareTracker;

import java.util.List;

public class SharePosterDialog2 extends Dialog {
    /**
     * Read by the save callbacks through getHostContext after the dialog is dismissed, to check
     * that the activity is still alive.
     */
    public Context context;
    /**
     * Text encoded into the QR image, built from the dated link in the constructor; a blank value
     * stops the dialog in initWindow.
     */
    public String qrUrl;
    public QRShareData shareData;
    /**
     * Time shown on the poster and appended to the link; it falls back to server time when the
     * data carries 0.
     */
    public long shareTime;
    /**
     * Generated QR image, 90 dp square, released on dismiss.
     */
    public Bitmap qrBitmap;
    // 截图
    public Bitmap snapshot;

    /**
     * Receives option taps from the adapter set up in initRecyclerView.
     */
    public ShareOptionViewHolder.OnShareOptionClickListener itemClickListener = new PosterWindowListener(this);
    /**
     * Close-icon handler: it reports the share layer with false (closed), using an empty link when
     * there is no share data, then dismisses.
     */
    public View.OnClickListener shareButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ShareManager.getInstance().trackShareLayer(getHostContext(SharePosterDialog2.this), false, "shareposter", getShareData(SharePosterDialog2.this) != null ? getShareData(SharePosterDialog2.this).linkUrl : "");
            DialogUtils.dismissSafely(SharePosterDialog2.this);
        }
    };

    public SharePosterDialog2(Context context, QRShareData shareData) {
        this(context, R.style.pi, shareData);
    }

    public SharePosterDialog2(Context context, int themeResId, QRShareData shareData) {
        super(context, themeResId);
        this.context = context;
        this.shareData = shareData;
        // The constructor reads shareData right away, so it needs a non-null argument.
        shareTime = shareData.shareTime;
        // A time of 0 means none was supplied, so the server clock is used instead.
        if (shareTime == 0) {
            shareTime = TimeUtils2.getServerTime();
        }
        // This changes the caller's shareData: shareTime 12345 adds date=12345 to the link. The QR
        // url, tracking and payload builders all see this dated link afterwards.
        shareData.linkUrl = UrlUtils.appendQuery(shareData.linkUrl, "date=" + shareTime);
        // The QR url is derived from the already dated link, so the QR code and the shared link
        // carry the same time.
        qrUrl = ShareHelper.buildShareUrl(115, shareData.linkUrl);
        // All content is built during construction; when data is missing, initWindow dismisses
        // instead.
        initWindow();
    }

    @Override
    public void dismiss() {
        // Drops the bitmap references before the base dismissal. A click handler that already
        // copied the snapshot into a local keeps its own reference.
        snapshot = null;
        qrBitmap = null;

        super.dismiss();
    }

    public final Bitmap createQrBitmap(int w, int h) {
        // Returns null when there is no QR url; initContentView checks for that before setting the
        // image.
        if (ObjectUtils.isEmpty2(qrUrl)) {
            return null;
        }
        return QrCodeUtil.createQrCodeTrimmed(qrUrl, w, h, 'Q', true);
    }

    public final List<ShareMeta.ShareOption> getShareOptions() {
        // The save option is inserted at index 0 only when the platform list is non-empty, so an
        // empty list shows no buttons at all. Being first, the save option also gets the extra
        // left margin in initRecyclerView.
        List<ShareMeta.ShareOption> options = SharePlatformOptions.getSharePlatformOptions();
        if (!options.isEmpty()) {
            // 添加一个图片保存按钮
            options.add(0, SharePlatformOptions.createSaveImageOption());
        }
        return options;
    }

    public final void setStyledText(TextView textTxt, String text, int iconType) {
        // Empty text, or iconType 0, returns early and leaves the view's text and visibility as
        // the layout set them.
        if (StringHelper.isEmptyChars(text)) {
            return;
        }
        if (iconType == 0) {
            return;
        }
        textTxt.setText(text);
        // Only types 1 and 3 set an icon and a colour. Any other non-zero type, such as 2, still
        // sets the text and shows the view, with no icon.
        switch (iconType) {
            case 1:
                setLeftIcon(R.drawable.afl, textTxt);
                textTxt.setTextColor(context.getResources().getColor(R.color.ch));
                break;
            case 3:
                setLeftIcon(R.drawable.afm, textTxt);
                textTxt.setTextColor(context.getResources().getColor(R.color.nf));
                break;
        }
        textTxt.setVisibility(View.VISIBLE);
    }

    public final void bindInterestTags(FlowLayout flowLayout, List<String> interestList, boolean isGoods) {
        // An empty list leaves the layout untouched. Otherwise the layout is shown even if every
        // entry is empty and no tag is added.
        if (ObjectUtils.notEmpty(interestList)) {
            int vPadding = DensityUtils.dpToPx(2);
            int hPadding = DensityUtils.dpToPx(10);
            flowLayout.setIsHorizontalCenter(false);
            flowLayout.setVerticalCenter(true);
            for (int i = 0; i < interestList.size(); i++) {
                String content = interestList.get(i);
                // Empty entries are skipped, so list indices do not match child positions.
                if (!TextUtils.isEmpty(content)) {
                    TextView tag = new TextView(context);
                    tag.setText(content);
                    // Goods posters and other posters use different tag text colours and
                    // backgrounds.
                    if (isGoods) {
                        tag.setTextColor(Color.parseColor("#234F8C"));
                        tag.setBackground(context.getResources().getDrawable(R.drawable.afh));
                    } else {
                        tag.setTextColor(Color.parseColor("#FF0000"));
                        tag.setBackground(context.getResources().getDrawable(R.drawable.afi));
                    }
                    // Text size is in dip, so it does not follow the user's font scale. Padding is
                    // 10 dp left and right and 2 dp top and bottom.
                    tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tag.setPadding(hPadding, vPadding, hPadding, vPadding);
                    flowLayout.addView(tag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            flowLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void initContentView() {
        // The field is typed QRShareData, so this test fails only when shareData is null; the
        // dialog is then dismissed and the error logged.
        if (!(shareData instanceof QRShareData)) {
            DialogUtils.dismissSafely(this);
            ShareTracker.getInstance().logQrShareDialog("initImageView", "分享二维码参数错误");
            return;
        }

        QRShareData qrShareData = shareData;
        // 内容view
        View rootView = getLayoutInflater().inflate(R.layout.sl, null);

        // A minimum of 10000 px each way makes the root take all the room the window allows.
        rootView.setMinimumWidth(10000);
        rootView.setMinimumHeight(10000);
        setContentView(rootView);
        // These lookups assume layout sl holds each id; findViewById returns null for any id it
        // lacks.
        LinearLayout llUserRoot = (LinearLayout) findViewById(R.id.ci9);
        CircleImageView cvUserIcon = (CircleImageView) findViewById(R.id.ci7);
        TextView tvUserName = (TextView) findViewById(R.id.ci_);
        TextView tvUserTag = (TextView) findViewById(R.id.ci8);
        QuanotoImageView kivUserVip = (QuanotoImageView) findViewById(R.id.cia);
        TextView tvUserDes = (TextView) findViewById(R.id.ci6);
        QuanotoImageView kivUserSection = (QuanotoImageView) findViewById(R.id.amh);
        QuanotoImageView kivEwmMark = (QuanotoImageView) findViewById(R.id.aus);

        TextView tvStamp = (TextView) findViewById(R.id.c0w);

        TextView tvPriceHead = (TextView) findViewById(R.id.amb);
        TextView tvPriceSymbol = (TextView) findViewById(R.id.ama);
        TextView tvPrice = (TextView) findViewById(R.id.al8);
        TextView tvPriceSuffix = (TextView) findViewById(R.id.al9); // 商品价格后缀信息
        TextView tvDeletePrice = (TextView) findViewById(R.id.akw);
        FlowLayout flTag = (FlowLayout) findViewById(R.id.ami);
        TextView tvOther = (TextView) findViewById(R.id.az3);
        TextView tvEWCDes = (TextView) findViewById(R.id.alz);
        TextView tvEWCtitle = (TextView) findViewById(R.id.am_);
        ImageView ivEwm = (ImageView) findViewById(R.id.c0o);
        ImageView ivClose = (ImageView) findViewById(R.id.a1v);
        TextView tvShareTime = (TextView) findViewById(R.id.ci5);
        ImageView ivReminder = (ImageView) findViewById(R.id.agz);

        // 用户信息块层
        if (StringHelper.isBlank(shareData.userContent)) {
            // A blank userContent hides the whole user block. Only otherwise are the avatar, name,
            // label, description and VIP icon filled.
            llUserRoot.setVisibility(View.GONE);
        } else {
            llUserRoot.setVisibility(View.VISIBLE);
            // 头像
            if (StringHelper.isNotEmpty(shareData.headImageUrl)) {
                // The avatar is fetched at 59 dp square and set in the callback; a failed load
                // leaves the view as it was.
                ImageLoaderManager.loadResizedImageDefault(shareData.headImageUrl, DensityUtils.dpToPx(59), DensityUtils.dpToPx(59),
                    new ImageLoaderManager.ImageLoadCallback() {
                        @Override
                        public void onLoadFailed() {
                        }

                        @Override
                        public void onLoadSuccess(final Bitmap bitmap) {
                            cvUserIcon.setImageBitmap(bitmap);
                        }
                    });
            }

            tvUserName.setText(shareData.shortInfo);
            // The label view is shown only when userLabel is non-empty.
            if (StringHelper.isNotEmpty(shareData.userLabel)) {
                tvUserTag.setVisibility(View.VISIBLE);
                tvUserTag.setText(shareData.userLabel);
            } else {
                tvUserTag.setVisibility(View.GONE);
            }
            tvUserDes.setText(shareData.userContent);
            if (StringHelper.isNotEmpty(shareData.vipIcon)) {
                kivUserVip.setVisibility(View.VISIBLE);
                ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(shareData.vipIcon).setDraweeView(kivUserVip));
            } else {
                kivUserVip.setVisibility(View.GONE);
            }
        }
        // The section image and QR mark load whether or not the user block shows; the mark is
        // sized 80 by 80 with placeholder resource 0.
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(shareData.qrImgUrl).setDraweeView(kivUserSection));
        ImageLoaderManager.displayImage(new ImageOptions2().setUrl(shareData.qrMarkUrl).setDraweeView(kivEwmMark).setSize(80, 80).setPlaceholderImageResId(0));
        // 角标文案
        if (StringHelper.isNotEmpty(shareData.stampText)) {
            tvStamp.setVisibility(View.VISIBLE);
            tvStamp.setText(shareData.stampText);
        } else {
            tvStamp.setVisibility(View.GONE);
        }
        // 标签颜色
        boolean isGoods = qrShareData.qrGoodsType == 1;
        // Goods posters (qrGoodsType 1) get one shared colour on all four price views, and isGoods
        // also picks the tag style below. Other types keep the layout colours.
        if (isGoods) {
            tvPriceHead.setTextColor(Color.parseColor("#023CA7"));
            tvPriceSymbol.setTextColor(Color.parseColor("#023CA7"));
            tvPrice.setTextColor(Color.parseColor("#023CA7"));
            tvPriceSuffix.setTextColor(Color.parseColor("#023CA7"));
        }
        // 标签
        bindInterestTags(flTag, shareData.interestList, isGoods);
        setStyledText(tvOther, shareData.enhancedText, shareData.iconType);

        // 商品价格
        tvPriceHead.setVisibility(View.GONE);
        // All three price extras start hidden, and the head label is never shown again in this
        // method.
        tvPriceSymbol.setVisibility(View.GONE);
        tvPriceSuffix.setVisibility(View.GONE);
        // A preformatted price string wins and shows at 17 dip with no symbol. Otherwise
        // currentPrice is formatted and shown at 23 dip with the symbol, plus the suffix when one
        // is present.
        if (StringHelper.isNotEmpty(shareData.stringPrice)) {
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            tvPrice.setText(shareData.stringPrice);
        } else {
            tvPriceSymbol.setVisibility(View.VISIBLE);
            tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            tvPrice.setText(StringHelper.formatFloatTrimmed2(shareData.currentPrice));
            if (StringHelper.isNotEmpty(shareData.priceSuffix)) {
                tvPriceSuffix.setText(shareData.priceSuffix);
                tvPriceSuffix.setVisibility(View.VISIBLE);
            }
        }
        // 商品原价
        if (shareData.showLinearPrice) {
            // The original price uses stringOriginalPrice when present, or else string resource
            // at2 followed by the formatted originalPrice.
            tvDeletePrice.setVisibility(View.VISIBLE);
            tvDeletePrice.setText(StringHelper.isNotEmpty(shareData.stringOriginalPrice) ? shareData.stringOriginalPrice : StringHelper.getStringRes(R.string.at2) + StringHelper.formatFloatTrimmed2(shareData.originalPrice));
            // setFlags replaces every paint flag with just strike-through and anti-alias.
            tvDeletePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            tvDeletePrice.setVisibility(View.GONE);
        }

        // 标题与描述
        if (StringHelper.isNotEmpty(shareData.qrDesc)) {
            // The title colour depends on whether a description exists. The title text keeps the
            // layout default unless qrTitle is set.
            tvEWCDes.setVisibility(View.VISIBLE);
            tvEWCDes.setText(shareData.qrDesc);
            tvEWCtitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.rc));
        } else {
            tvEWCDes.setVisibility(View.GONE);
            tvEWCtitle.setTextColor(ResourceUtils.getColor(getContext(), R.color.r7));
        }
        if (StringHelper.isNotEmpty(shareData.qrTitle)) {
            tvEWCtitle.setText(shareData.qrTitle);
        }
        // 生成二维码图片
        qrBitmap = createQrBitmap(DensityUtils.dpToPx(90), DensityUtils.dpToPx(90));
        // The QR is drawn 90 dp square; a null result (no url) leaves the layout's image in place.
        if (qrBitmap != null) {
            ivEwm.setImageBitmap(qrBitmap);
        }
        // Shows the same time that was appended to the link.
        tvShareTime.setText(TimeUtils2.formatTimestamp(shareTime));

        if (shareData.showIllustrate) {
            ivReminder.setVisibility(View.VISIBLE);
        } else {
            ivReminder.setVisibility(View.GONE);
        }

        // PosterWindowListener finds this same close icon by its id and hides it before taking the
        // snapshot.
        ivClose.setOnClickListener(shareButtonClickListener);
        initRecyclerView();
    }

    public final void initRecyclerView() {
        RecyclerView rcyShareOptions = (RecyclerView) findViewById(R.id.cot);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Options scroll horizontally, each in a fixed-width cell.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcyShareOptions.setLayoutManager(layoutManager);
        // The adapter gets the save-first option list and routes taps to itemClickListener.
        rcyShareOptions.setAdapter(new ShareOptionAdapter(getShareOptions(), itemClickListener) {
            @Override
            public void onBindViewHolder(ShareOptionViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Assumes the item's layout params are margin params; the width is fixed at 63 dp.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                lp.width = DensityUtils.dpToPx(63);
                // Holders are recycled, so the margin is reset to 0 for every other position.
                // Without the reset, a holder reused from position 0 would keep its 11 dp margin.
                if (position == 0) {
                    lp.leftMargin = DensityUtils.dpToPx(11);
                } else {
                    lp.leftMargin = 0;
                }
            }
        });
    }

    public final void initWindow() {
        // 此时数据未获取到
        if (shareData == null || StringHelper.isBlank(qrUrl)) {
            // This runs from the constructor. Missing data or a blank QR url shows a toast,
            // dismisses and logs, and no content or window styling is applied.
            ToastUtils.showTextToast(context.getString(R.string.a89));
            DialogUtils.dismissSafely(this);
            ShareTracker.getInstance().logQrShareDialog("setContentView", "mShareData is null or mEWMUrl is blank");
            return;
        }
        initContentView();
        // 处理弹出动画
        Window window = getWindow();
        // When there is no window, the animation and background are skipped.
        if (window != null) {
            window.setWindowAnimations(R.style.fn);
            window.setBackgroundDrawableResource(R.color.o5);
        }
    }

    /**
     * 设置左边小图标
     *
     * @param resId 小图标id
     */
    public void setLeftIcon(int resId, TextView textTxt) {
        Drawable leftImg = context.getResources().getDrawable(resId);
        // The bounds give a 12 dp square shifted 1 dp down. setCompoundDrawables uses these bounds
        // as set, not the drawable's intrinsic size.
        leftImg.setBounds(0, DensityUtils.dpToPx(1), DensityUtils.dpToPx(12), DensityUtils.dpToPx(13));
        textTxt.setCompoundDrawables(leftImg, null, null, null);
    }

    @Override
    public void show() {
        // Tracks the display after the base show, with true meaning opened; the close handler
        // reports false.
        super.show();
        // 记录弹窗的展示
        ShareManager.getInstance().trackShareLayer(context, true, "shareposter", shareData != null ? shareData.linkUrl : "");
    }

    /**
     * Static accessors used by PosterWindowListener and the save and payload callbacks to reach
     * dialog state.
     */
    public static Bitmap getSnapshot(SharePosterDialog2 dialog) {
        return dialog.snapshot;
    }

    public static Bitmap setSnapshot(SharePosterDialog2 dialog, Bitmap snapshot) {
        dialog.snapshot = snapshot;
        // Returns the same bitmap it stored.
        return snapshot;
    }

    public static Context getHostContext(SharePosterDialog2 dialog) {
        // Returns the constructor's context, which dismiss does not clear.
        return dialog.context;
    }

    public static QRShareData getShareData(SharePosterDialog2 dialog) {
        return dialog.shareData;
    }

}
