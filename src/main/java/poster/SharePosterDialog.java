/*
 * Shows a product share poster in a dialog and shares it as an image. The constructor resolves
 * optional JSON fields, fixes a timestamp and appends it to the link URL, derives the QR URL from
 * that link, and then builds the whole view through initWindow, bindPosterView and setupShareList.
 * Tapping a share option captures the poster container into a bitmap, writes it to a PNG file on a
 * background task, and launches sharing with a data provider that points the image at that file.
 * The two bitmap fields are shared between binding and clicking, and dismiss clears them.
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

import com.google.gson.Gson;
import com.quanoto.R;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta.BaseShareData;
import com.quanoto.modules.share.core.model.ShareMeta.ShareOption;
import com.quanoto.modules.share.core.window.ShareOptionAdapter;
import com.quanoto.modules.share.core.window.ShareOptionViewHolder;
import com.quanoto.modules.share.core.window.ShareOptionViewHolder.OnShareOptionClickListener;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.SharePlatformOptions.DefaultShareDataProvider;
import com.quanoto.modules.share.newarch.SharePlatformOptions.ShareLauncher;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;

import app.image2.ImageLoaderManager;
import app.qrcode2.QrCodeUtil;
import app.share.ShareFiles;
import app.util.ActivityStack;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import app.util.UrlUtils;

import task.AsyncCallback;
import task.TaskExecutor;
import permission.PermissionManager;
import res.ResourceUtils;
import share.ShareHelper;
import share.ShareTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharePosterDialog extends Dialog {
    /**
     * Same object passed to the constructor; its linkUrl is rewritten there, so the caller's
     * object also gets the date query.
     */
    public QRShareData mShareData;
    /**
     * URL encoded into the poster's QR code, built from linkUrl after the date query is added.
     */
    public String mEWMUrl;
    public Context mContext;
    /**
     * Poster timestamp: shareData.shareTime, or the server time when that is 0. It feeds both the
     * link query and the printed date.
     */
    public long mSystemTime;
    public GoodsForeshowPrice mForeshowPrice;
    /**
     * Cached capture of the poster container, made on the first share click and reused by later
     * clicks until dismiss clears it.
     */
    public Bitmap mQRBitmap;
    /**
     * QR code bitmap drawn for mEWMUrl during binding.
     */
    public Bitmap mEWMBitmap;
    public DepositPreSale mDepositPreSale;
    /**
     * 分享选项点击监听
     */
    public OnShareOptionClickListener mClickListener = new ShareItemListener();

    public SharePosterDialog(Context context, QRShareData shareData) {
        this(context, R.style.e9, shareData);
    }

    /**
     * Order matters here: initWindow binds views, so every field it reads must be assigned first.
     * A JSON string takes priority over the already-typed object for both the foreshow price and
     * the deposit pre-sale.
     */
    public SharePosterDialog(Context context, int themeResId, QRShareData shareData) {
        super(context, themeResId);
        this.mContext = context;
        mShareData = shareData;
        if (StringHelper.isNotEmpty(shareData.goodsForeshowPriceStr)) {
            mForeshowPrice = new Gson().fromJson(shareData.goodsForeshowPriceStr, GoodsForeshowPrice.class);
        } else {
            mForeshowPrice = (GoodsForeshowPrice) shareData.goodsForeshowPrice;
        }
        if (StringHelper.isNotEmpty(shareData.depositPreSaleStr)) {
            mDepositPreSale = new Gson().fromJson(shareData.depositPreSaleStr, DepositPreSale.class);
        } else {
            mDepositPreSale = (DepositPreSale) shareData.depositPreSale;
        }
        mSystemTime = shareData.shareTime;
        if (mSystemTime == 0) {
            mSystemTime = TimeUtils2.getServerTime();
        }
        // linkUrl is changed before mEWMUrl is built from shareData.linkUrl, the same object, so
        // the QR URL carries the date query too.
        mShareData.linkUrl = UrlUtils.appendQuery(mShareData.linkUrl, "date=" + mSystemTime);
        mEWMUrl = ShareHelper.buildShareUrl(115, shareData.linkUrl);
        initWindow();
    }

    @Override
    public void dismiss() {
        // Clearing the caches means a dialog shown again recaptures and redraws. Share tasks
        // already running keep their own final reference to the bitmap.
        mQRBitmap = null;
        mEWMBitmap = null;
        super.dismiss();
    }

    /**
     * Returns null when there is no QR URL, and bindPosterView then leaves the QR image unset.
     */
    public final Bitmap createQrCode(int width, int height) {
        if (ObjectUtils.isEmpty2(mEWMUrl)) {
            return null;
        }
        return QrCodeUtil.createQrCodeTrimmed(mEWMUrl, width, height, 'Q', true);
    }

    /**
     * The save-image option is put first only when the platform list has entries, so an empty
     * platform list yields no options at all. Index 0 is also the item that setupShareList gives a
     * left margin.
     */
    public final List<ShareOption> getShareOptions() {
        List<ShareOption> options = SharePlatformOptions.getSharePlatformOptions();
        if (!options.isEmpty()) {
            ShareOption saveOption = SharePlatformOptions.createSaveImageOption();
            options.add(0, saveOption);
        }
        return options;
    }

    /**
     * An empty label or type 0 returns early and leaves the view's visibility as it is. Types 1
     * and 3 add an icon and colour. Any other non-zero type, such as 2, shows the plain text with
     * no icon.
     */
    public final void bindLabel(TextView tv, String label, int type) {
        if (StringHelper.isEmptyChars(label) || type == 0) {
            return;
        } else {
            tv.setText(label);
        }
        switch (type) {
            case 1:
                setLeftIcon(R.drawable.xb, tv);
                tv.setTextColor(mContext.getResources().getColor(R.color.ch));
                break;
            case 3:
                setLeftIcon(R.drawable.xg, tv);
                tv.setTextColor(mContext.getResources().getColor(R.color.nf));
                break;
            default:
                break;
        }
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty list leaves the layout untouched. Empty strings are skipped, but a non-empty
     * list still makes the layout visible even if every entry was skipped.
     */
    public final void fillTagLayout(FlowLayout tagLayout, List<String> strings, boolean isSelfSupportGoods) {
        if (ObjectUtils.notEmpty(strings)) {
            int tbPadding = DensityUtils.dpToPx(2);
            int lrPadding = DensityUtils.dpToPx(10);
            tagLayout.setIsHorizontalCenter(false);
            tagLayout.setVerticalCenter(true);
            for (int i = 0; i < strings.size(); i++) {
                final String tagText = strings.get(i);
                if (!TextUtils.isEmpty(tagText)) {
                    TextView tv = new TextView(mContext);
                    tv.setText(tagText);
                    // Self-support goods use a different fixed text colour and tag background.
                    if (isSelfSupportGoods) {
                        tv.setTextColor(Color.parseColor("#023CA7"));
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.a0i));
                    } else {
                        tv.setTextColor(Color.parseColor("#FF0000"));
                        tv.setBackground(mContext.getResources().getDrawable(R.drawable.a0j));
                    }
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    tv.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
                    // -2 is WRAP_CONTENT in both directions, so each tag sizes to its text plus
                    // 10dp of side padding and 2dp of vertical padding.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                    tagLayout.addView(tv, lp);
                }
            }
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void bindPosterView() {
        // The field is already typed QRShareData, so this check fails only when it is null.
        if (!(mShareData instanceof QRShareData)) {
            DialogUtils.dismissSafely(this);
            // 分享二维码参数错误
            ShareTracker.getInstance().logQrShareDialog("initImageView", "分享二维码参数错误");
            return;
        }
        View contentView = getLayoutInflater().inflate(R.layout.share_poster_dialog, null);
        // A large minimum size makes the inflated layout measure as big as the dialog window
        // allows instead of wrapping its content.
        contentView.setMinimumWidth(10000);
        contentView.setMinimumHeight(10000);
        setContentView(contentView);
        LinearLayout userInfoLayout = findViewById(R.id.bxz);
        CircleImageView headImage = findViewById(R.id.bxx);
        TextView shortInfo = findViewById(R.id.bxy);
        TextView userLabel = findViewById(R.id.c00);
        QuanotoImageView vipIcon = findViewById(R.id.c01);
        TextView userContent = findViewById(R.id.bxw);
        QuanotoImageView qrImg = findViewById(R.id.c06);
        QuanotoImageView qrMarkUrl = findViewById(R.id.bsz);
        TextView stampText = findViewById(R.id.c08);
        ShapeLinearLayout priceLayout = findViewById(R.id.b_7);
        ShapeTextView preSaleTimeText = findViewById(R.id.b_9);
        TextView foreshowPrice = findViewById(R.id.b_8);
        TextView foreshowText = findViewById(R.id.b_6);
        TextView depositText = findViewById(R.id.b_0);
        TextView priceTitleText = findViewById(R.id.azz);
        TextView priceText = findViewById(R.id.azx);
        TextView priceSuffixText = findViewById(R.id.azy);
        TextView originText = findViewById(R.id.azh);
        FlowLayout tagLayout = findViewById(R.id.b_a);
        TextView enhancedText = findViewById(R.id.c1v);
        TextView qrDescText = findViewById(R.id.b_3);
        TextView qrTitleText = findViewById(R.id.b_q);
        ImageView qrImage = findViewById(R.id.c07);
        ImageView closeImage = findViewById(R.id.xf);
        TextView timeText = findViewById(R.id.bxv);
        ImageView illustrate = findViewById(R.id.c28);
        // The whole user block depends on userContent. The avatar, label and VIP icon inside it
        // are each shown only when their own field is present.
        if (StringHelper.isBlank(mShareData.userContent)) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            if (StringHelper.isNotEmpty(mShareData.headImageUrl)) {
                // A failed avatar load does nothing, so the view keeps whatever image the layout
                // gives it.
                ImageLoaderManager.loadResizedImageDefault(mShareData.headImageUrl, DensityUtils.dpToPx(59), DensityUtils.dpToPx(59), new ImageLoaderManager.ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(Bitmap bitmap) {
                        headImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
            }
            shortInfo.setText(mShareData.shortInfo);
            if (StringHelper.isNotEmpty(mShareData.userLabel)) {
                userLabel.setVisibility(View.VISIBLE);
                userLabel.setText(mShareData.userLabel);
            } else {
                userLabel.setVisibility(View.GONE);
            }
            userContent.setText(mShareData.userContent);
            if (StringHelper.isNotEmpty(mShareData.vipIcon)) {
                vipIcon.setVisibility(View.VISIBLE);
                ImageOptions2 imageOptions = new ImageOptions2();
                imageOptions.setUrl(mShareData.vipIcon);
                imageOptions.setDraweeView(vipIcon);
                ImageLoaderManager.displayImage(imageOptions);
            } else {
                vipIcon.setVisibility(View.GONE);
            }
        }

        ImageOptions2 imageOptions = new ImageOptions2();
        imageOptions.setUrl(mShareData.qrImgUrl);
        imageOptions.setDraweeView(qrImg);
        ImageLoaderManager.displayImage(imageOptions);
        // A fresh options object for the second image, so the size and empty placeholder set here
        // do not affect the first load.
        imageOptions = new ImageOptions2();
        imageOptions.setUrl(mShareData.qrMarkUrl);
        imageOptions.setDraweeView(qrMarkUrl);
        imageOptions.setSize(80, 80);
        imageOptions.setPlaceholderImageResId(0);
        ImageLoaderManager.displayImage(imageOptions);
        if (StringHelper.isNotEmpty(mShareData.stampText)) {
            stampText.setVisibility(View.VISIBLE);
            stampText.setText(mShareData.stampText);
        } else {
            stampText.setVisibility(View.GONE);
        }
        // Type 1 is treated as self-support goods. Its recolouring and this flag's effect on tag
        // styling are applied before the price branches read them.
        boolean isSelfSupportGoods = mShareData.qrGoodsType == 1;
        if (isSelfSupportGoods) {
            priceLayout.setBackgroundResource(R.drawable.aao);
            foreshowPrice.setTextColor(Color.parseColor("#023CA7"));
            foreshowText.setTextColor(Color.parseColor("#023CA7"));
            preSaleTimeText.setBackgroundResource(R.drawable.aap);
            depositText.setTextColor(Color.parseColor("#023CA7"));
            priceTitleText.setTextColor(Color.parseColor("#023CA7"));
            priceText.setTextColor(Color.parseColor("#023CA7"));
            priceSuffixText.setTextColor(Color.parseColor("#023CA7"));
        }
        // A foreshow price with endTime 0 shows the pre-sale price block. Otherwise the interest
        // tags are shown instead, so the two never appear together.
        if (mForeshowPrice != null && mForeshowPrice.endTime == 0) {
            priceLayout.setVisibility(View.VISIBLE);
            // 预约时间
            if (mForeshowPrice.startTime != 0) {
                preSaleTimeText.setVisibility(View.VISIBLE);
                // For example, a startTime that falls on 3 June formats as "06.03", followed by
                // the fixed suffix.
                preSaleTimeText.setText(String.format("%s开抢", TimeUtils2.formatDate(mForeshowPrice.startTime, "MM.dd")));
            }
            // 预约价格
            if (!TextUtils.isEmpty(mForeshowPrice.price)) {
                foreshowPrice.setVisibility(View.VISIBLE);
                String price = mForeshowPrice.price;
                if (StringHelper.isNotEmpty(mForeshowPrice.priceSuffix)) {
                    price += mForeshowPrice.priceSuffix;
                }
                foreshowPrice.setText(price);
            }
            // 预约内容
            List<String> foreshowList = mForeshowPrice.foreshowList;
            if (foreshowList != null && !foreshowList.isEmpty()) {
                foreshowText.setVisibility(View.VISIBLE);
                // Only the first foreshow entry is shown.
                foreshowText.setText(foreshowList.get(0));
            }

        } else {
            fillTagLayout(tagLayout, mShareData.interestList, isSelfSupportGoods);
        }

        bindLabel(enhancedText, mShareData.enhancedText, mShareData.iconType);
        // These three are hidden first so that only the price branch chosen below can make its own
        // pieces visible again.
        depositText.setVisibility(View.GONE);
        priceTitleText.setVisibility(View.GONE);
        priceSuffixText.setVisibility(View.GONE);
        // Price priority: a preformatted stringPrice at 17dp, then the deposit pre-sale hand price
        // at 23dp, then the numeric currentPrice at 23dp. For example, with stringPrice empty and
        // mDepositPreSale null, a currentPrice of 99.0 is formatted by formatFloatTrimmed2 and the
        // price title becomes visible.
        if (StringHelper.isNotEmpty(mShareData.stringPrice)) {
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            priceText.setText(mShareData.stringPrice);
        } else if (mDepositPreSale != null) {
            if (StringHelper.isNotEmpty(mDepositPreSale.priceTitle)) {
                depositText.setText(mDepositPreSale.priceTitle);
                depositText.setVisibility(View.VISIBLE);
            }
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            priceText.setText(mDepositPreSale.handPrice);
            if (StringHelper.isNotEmpty(mDepositPreSale.handPriceSuffix)) {
                priceSuffixText.setText(mDepositPreSale.handPriceSuffix);
                priceSuffixText.setVisibility(View.VISIBLE);
            }
        } else {
            priceTitleText.setVisibility(View.VISIBLE);
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            priceText.setText(StringHelper.formatFloatTrimmed2(mShareData.currentPrice));
            if (StringHelper.isNotEmpty(mShareData.priceSuffix)) {
                priceSuffixText.setText(mShareData.priceSuffix);
                priceSuffixText.setVisibility(View.VISIBLE);
            }
        }
        if (mShareData.showLinearPrice) {
            originText.setVisibility(View.VISIBLE);
            String originPriceStr = "";
            if (StringHelper.isNotEmpty(mShareData.stringOriginalPrice)) {
                originPriceStr = mShareData.stringOriginalPrice;
            } else {
                // Without a preformatted original price, a string resource is used as a prefix to
                // the formatted numeric price.
                originPriceStr = StringHelper.getStringRes(R.string.st) + StringHelper.formatFloatTrimmed2(mShareData.originalPrice);
            }
            originText.setText(originPriceStr);
            // setFlags replaces all the paint's flags, so anti-aliasing has to be set again
            // together with the strike-through.
            originText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            originText.setVisibility(View.GONE);
        }
        if (StringHelper.isNotEmpty(mShareData.qrDesc)) {
            qrDescText.setVisibility(View.VISIBLE);
            qrDescText.setText(mShareData.qrDesc);
            // The title colour depends on whether a description is shown beneath it. It is set
            // even when qrTitle is empty and the layout's title text is kept.
            qrTitleText.setTextColor(ResourceUtils.getColor(getContext(), R.color.rc));
        } else {
            qrDescText.setVisibility(View.GONE);
            qrTitleText.setTextColor(ResourceUtils.getColor(getContext(), R.color.r7));
        }
        if (StringHelper.isNotEmpty(mShareData.qrTitle)) {
            qrTitleText.setText(mShareData.qrTitle);
        }
        // Drawn at 90dp square. The dismiss override drops this reference again.
        mEWMBitmap = createQrCode(DensityUtils.dpToPx(90), DensityUtils.dpToPx(90));
        if (mEWMBitmap != null) {
            qrImage.setImageBitmap(mEWMBitmap);
        }

        // 设置下日期
        timeText.setText(TimeUtils2.formatTimestamp(mSystemTime));
        if (mShareData.showIllustrate) {
            illustrate.setVisibility(View.VISIBLE);
        } else {
            illustrate.setVisibility(View.GONE);
        }
        // Only this close button reports the closing event. Dismissals after a share option tap do
        // not call it.
        closeImage.setOnClickListener(shareClickListener);
        // Must run after setContentView, since it looks the list up by id in the content just set.
        setupShareList();
    }

    public final void setupShareList() {
        RecyclerView shareList = findViewById(R.id.bzt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        shareList.setLayoutManager(layoutManager);
        shareList.setAdapter(new ShareOptionAdapter(getShareOptions(), mClickListener) {
            @Override
            public void onBindViewHolder(ShareOptionViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Every item is forced to 63dp wide.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                int width = DensityUtils.dpToPx(63);
                layoutParams.width = width;
                // View holders are recycled, so the margin is reset to 0 for non-first positions.
                // Otherwise a holder that was once at position 0 would keep its 11dp margin
                // elsewhere in the list.
                if (position == 0) {
                    layoutParams.leftMargin = DensityUtils.dpToPx(11);
                } else {
                    layoutParams.leftMargin = 0;
                }
            }
        });
    }

    /**
     * Called from the constructor. With no share data or a blank QR URL it shows a toast,
     * dismisses and logs, and skips binding and window styling.
     */
    public final void initWindow() {
        if (mShareData == null || StringHelper.isBlank(mEWMUrl)) {
            ToastUtils.showTextToast(mContext.getString(R.string.acj));
            DialogUtils.dismissSafely(this);
            ShareTracker.getInstance().logQrShareDialog("setContentView", "mShareData is null or mEWMUrl is blank");
            return;
        }
        bindPosterView();
        final Window window = this.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.i_);
            window.setBackgroundDrawableResource(R.color.o5);
        }
    }

    public void setLeftIcon(int resId, TextView tv) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's own bounds, so these must be set. This gives a
        // 12dp square shifted down 1dp from the top.
        drawable.setBounds(0, DensityUtils.dpToPx(1), DensityUtils.dpToPx(12), DensityUtils.dpToPx(13));
        tv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void show() {
        super.show();
        // Reports the layer as opened (true). The close button reports false with the same trigger
        // and link.
        ShareManager.getInstance().trackShareLayer(mContext, true, "shareposter",
                mShareData != null ? mShareData.linkUrl : "");
    }

    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 打点关闭动作
            ShareManager.getInstance().trackShareLayer(mContext, false, "shareposter",
                    mShareData != null ? mShareData.linkUrl : "");
            DialogUtils.dismissSafely(SharePosterDialog.this);
        }
    };

    public class ShareItemListener implements OnShareOptionClickListener {

        @Override
        public void onClick(View view, final ShareOption shareOption) {
            ImageView ivShareClose = findViewById(R.id.xf);
            if (ivShareClose != null) {
                ivShareClose.setVisibility(View.GONE);
            }
            final LinearLayout llEWMContainer = findViewById(R.id.bxu);
            // The capture happens once per showing. Later clicks reuse it until dismiss clears the
            // cache.
            if (mQRBitmap == null) {
                mQRBitmap = BitmapUtils.captureView(llEWMContainer);
            }
            // A final local copy, so the lambda and tasks keep the bitmap after dismiss sets the
            // field to null.
            final Bitmap bitmap = mQRBitmap;
            // Target 112 goes through a storage permission request and writes to the external
            // share path. Every other target writes to the internal share path and goes straight
            // to sharing.
            if (shareOption.target == 112) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                PermissionManager.requestPermissions(mContext, permissions,
                        (context, grantedPermissions) -> saveImage(bitmap, shareOption, context, grantedPermissions));
            } else {
                String fileName = ShareFiles.buildFileName(null, "png");
                String filePath = ShareFiles.getSharePath(fileName);
                TaskExecutor.getInstance().execute(new ShareImageTask(bitmap, filePath, shareOption));
            }
            DialogUtils.dismissSafely(SharePosterDialog.this);
        }

        // Writes the poster to external storage in the background
        private void saveImage(Bitmap bitmap, ShareOption option, Context context, String[] permissions) {
            String fileName = ShareFiles.buildFileName(null, "png");
            // A fresh file name per call, on the external share path rather than the path the
            // other targets use.
            String filePath = ShareFiles.getShareExternalPath(fileName);
            TaskExecutor.getInstance().execute(new SaveImageTask(bitmap, filePath, option));
        }

        /**
         * Writes the PNG on the background executor. onSuccess then confirms the save to the user
         * and launches sharing with the file as the image.
         */
        public class SaveImageTask implements AsyncCallback<Void> {
            private final Bitmap bitmap;
            private final String filePath;
            private final ShareOption option;

            public SaveImageTask(Bitmap bitmap, String filePath, ShareOption option) {
                this.bitmap = bitmap;
                this.filePath = filePath;
                this.option = option;
            }

            @Override
            public Void doInBackground() {
                BitmapUtils.writeBitmapToFile(bitmap, filePath, Bitmap.CompressFormat.PNG);
                return null;
            }

            @Override
            public void onSuccess(Void aVoid) {
                // The dialog is already dismissed by the time this runs, so the context's activity
                // may have finished. In that case only a log entry is written and nothing is shown
                // or shared.
                if (!ActivityStack.isActivityAlive(mContext)) {
                    ShareTracker.getInstance().logQrShareDialog("mClickListener", "ActivityUtils.activityIsAlive is false");
                    return;
                }
                ToastUtils.showTextToast(mContext.getString(R.string.an7));
                // Asks the media scanner to index the new file so it shows up in the device's
                // gallery.
                BitmapUtils.notifyMediaScan(mContext, filePath);
                new ShareLauncher()
                        .prepareDetails(-1, option.target, new PosterShareCallback(this))
                        .share(mContext, option.target, false);
            }

            /**
             * Overrides only the default share data. Every other data kind comes from the base
             * provider unchanged.
             */
            public class PosterShareCallback extends DefaultShareDataProvider {
                public String trigger = "shareposter";
                private final SaveImageTask saveTask;

                public PosterShareCallback(SaveImageTask saveTask) {
                    super();
                    this.saveTask = saveTask;
                }

                @Override
                public BaseShareData buildDefaultData(BaseShareData fallback) {
                    // A null fallback is passed back as null. Otherwise the image becomes the
                    // saved file and the link is the dialog's date-stamped linkUrl.
                    if (fallback != null) {
                        fallback.imageUrl = saveTask.filePath;
                        fallback.linkUrl = SharePosterDialog.this.mShareData.linkUrl;
                        fallback.style = 1;
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }
            }
        }

        /**
         * Same write step as SaveImageTask, but onSuccess launches sharing without a toast or
         * media scan.
         */
        public class ShareImageTask implements AsyncCallback<Void> {
            private final Bitmap bitmap;
            private final String filePath;
            private final ShareOption option;

            public ShareImageTask(Bitmap bitmap, String filePath, ShareOption option) {
                this.bitmap = bitmap;
                this.filePath = filePath;
                this.option = option;
            }

            @Override
            public Void doInBackground() {
                BitmapUtils.writeBitmapToFile(bitmap, filePath, Bitmap.CompressFormat.PNG);
                return null;
            }

            @Override
            public void onSuccess(Void aVoid) {
                // This runs after the dialog was dismissed, so it stops if the activity is no
                // longer alive.
                if (!ActivityStack.isActivityAlive(mContext)) {
                    ShareTracker.getInstance().logQrShareDialog("mClickListener", "ActivityUtils.activityIsAlive is false");
                    return;
                }
                new ShareLauncher()
                        .prepareDetails(-1, option.target, new ShareDataCallback(this))
                        .share(mContext, option.target, false);
            }

            /**
             * Fills the default share data with the written file and the goods details. Each other
             * builder only stamps the trigger and passes its fallback through, including null.
             */
            public class ShareDataCallback extends DefaultShareDataProvider {
                public String trigger = "shareposter";
                private final ShareImageTask shareTask;

                public ShareDataCallback(ShareImageTask shareTask) {
                    super();
                    this.shareTask = shareTask;
                }

                @Override
                public BaseShareData buildDefaultData(BaseShareData fallback) {
                    // Unlike the other builders here, this one writes to fallback without a null
                    // check.
                    fallback.imageUrl = shareTask.filePath;
                    fallback.linkUrl = mShareData.linkUrl;
                    fallback.style = 1;
                    // Extra data carries only the goods id.
                    Map map = new HashMap();
                    map.put("goodsId", mShareData.goodsId);
                    fallback.ext = map;
                    fallback.trigger = trigger;
                    // The QQ and WeChat share types are copied from the poster data, so they are
                    // decided by whoever built the QRShareData.
                    fallback.qqShareType = mShareData.qqShareType;
                    fallback.wxShareType = mShareData.wxShareType;
                    return fallback;
                }

                @Override
                public BaseShareData buildCopyLinkData(BaseShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildSystemShareData(BaseShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildQrCodeData(QRShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildWeiboData(WeiXinShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildWeixinMomentsData(WeiXinShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildQzoneData(BaseShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildQqData(BaseShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }

                @Override
                public BaseShareData buildDingTalkData(BaseShareData fallback) {
                    if (fallback != null) {
                        fallback.trigger = trigger;
                    }
                    return fallback;
                }
            }
        }
    }

}
