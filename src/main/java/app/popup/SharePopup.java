/*
 * Shows a share popup for a screenshot and turns the chosen option into a poster image for the
 * share launcher. The constructor fetches the share options, appends a save-to-album option and
 * builds the layout, whose items carry their share target as their view tag. Tapping an item posts
 * loadScreenshot. It decodes the screenshot and makes a QR code for the share link off the main
 * thread, then fills an offscreen poster layout. captureAndShare then renders that layout to a
 * bitmap, writes it as JPEG to imageUrl, dismisses the popup and starts sharing to that target.
 */
package app.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.qrcode2.QrCodeUtil;
import app.share.ShareFiles;
import app.share.ShareHelper;
import app.share8.ShareRequest;
import app.util.ActivityStack;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import task.AsyncCallback;
import task.TaskExecutor;

import share.ShareTracker;

import java.util.List;

/**
 * 分享弹窗
 */
public class SharePopup extends BaseBlackBgPopupWindow implements View.OnClickListener {
    public Context context;

    // 菜单列表
    public List<ShareMeta.ShareOption> shareOptions;
    // 控件
    public FrameLayout container;
    public ImageView posterView;
    public View contentView, closeView;

    // 分享海报内三个元素的bitmap
    public Bitmap screenshotBitmap;
    /**
     * posterBitmap and qrCodeBitmap hold the decoded screenshot and QR code that loadScreenshot
     * sets as backgrounds. screenshotBitmap is the rendered poster. dismiss nulls all three.
     */
    public Bitmap qrCodeBitmap;
    public Bitmap posterBitmap;

    /**
     * Created on the constructing thread's looper. It carries the delayed preview load and the
     * click runnables, and loadScreenshot clears it before each share.
     */
    public Handler handler = new Handler();
    // 分享链接
    public String shareLinkUrl;
    // 分享的图片路径
    public String imageUrl;
    // 待分享的海报图路径
    public String screenshotPath;
    // 页面名
    public String pageName, source;
    // 分享builder
    public ShareRequest shareBuilder;

    /**
     * srcBitmap is a file path to the screenshot, not a bitmap. imageUrl is a fresh JPEG path from
     * ShareFiles, where the rendered poster will be written.
     */
    public SharePopup(Context context, String srcBitmap, String pageName, String source) {
        super(context);
        this.context = context;
        this.source = source;
        this.imageUrl = ShareFiles.getSharePath(ShareFiles.buildJpgFileName(null));
        this.screenshotPath = srcBitmap;
        this.pageName = pageName;
        shareBuilder = new ShareRequest();
        shareOptions = ShareHelper.getShareOptions(shareBuilder.toShareMeta());
        // Adds one option with target 108 after the platform options, so it appears last and
        // addShareOptions renders it like the rest.
        shareOptions.add(new ShareMeta.ShareOption(108,
                StringHelper.getStringRes(R.string.save_to_local_album),
                R.drawable.icon_share_screen_shot_save));
        initLayout();
    }

    @Override
    public void onBackgroundClick() {
        // Reports the layer as closed (false) before the normal background dismissal.
        // showAtLocation reports true when the popup opens.
        ShareManager.getInstance().trackShareLayer(context, false, "sharescreenshot", pageName);
        super.onBackgroundClick();
    }

    /**
     * 将海报布局生成图片，再分享
     */
    public final void captureAndShare(final int target, final View dummyLayout) {
        // Renders the offscreen poster layout at full screen size with a transparent background on
        // the calling thread. Only the file write afterwards moves to the background.
        screenshotBitmap = BitmapUtils.captureViewFull(dummyLayout,
                DensityUtils.getScreenWidth(),
                DensityUtils.getScreenHeight(),
                0x00000000,
                false);
        TaskExecutor.getInstance().execute(new AsyncCallback<Void>() {
            @Override
            public Void doInBackground() {
                // The JPEG must be on disk before onPostExecute, because the share data built
                // below points at imageUrl rather than at the bitmap.
                BitmapUtils.saveJpegToFile(screenshotBitmap, imageUrl);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                // 隐藏容器
                container.setVisibility(View.GONE);
                // dismiss also nulls the bitmap fields; the share uses the file written above.
                dismiss();

                // 如果Activity已销毁，则不能进行分享操作，防止崩溃
                if (!ActivityStack.isActivityAlive(context) ){
                    //打个日志记录此情况
                    ShareTracker.getInstance().logScreenShotShare("assembleBitmap", "ActivityUtils.activityIsAlive is false");
                    return;
                }

                // The provider fills the default data with the saved image path, style 1 and the
                // computed link. Each of its builders stamps the same trigger onto its platform's
                // data, skipping null data.
                new SharePlatformOptions.ShareLauncher()
                        .prepareDetails(-1, target, new SharePlatformOptions.DefaultShareDataProvider() {
                            public String trigger = "sharescreenshot";
                            @Override
                            public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData baseShareData) {
                                baseShareData.imageUrl = imageUrl;
                                baseShareData.style = 1;
                                baseShareData.linkUrl = shareLinkUrl;
                                baseShareData.trigger = trigger;
                                return baseShareData;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildCopyLinkData(ShareMeta.BaseShareData baseShareData) {
                                if (baseShareData != null) {
                                    baseShareData.trigger = trigger;
                                }
                                return baseShareData;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildSystemShareData(ShareMeta.BaseShareData baseShareData) {
                                if (baseShareData != null) {
                                    baseShareData.trigger = trigger;
                                }
                                return baseShareData;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildQrCodeData(QRShareData qrShareData) {
                                if (qrShareData != null) {
                                    qrShareData.trigger = trigger;
                                }
                                return qrShareData;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData shareMeta) {
                                if (shareMeta != null) {
                                    shareMeta.trigger = trigger;
                                }
                                return shareMeta;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData shareMeta) {
                                if (shareMeta != null) {
                                    shareMeta.trigger = trigger;
                                }
                                return shareMeta;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildQzoneData(ShareMeta.BaseShareData shareData) {
                                if (shareData != null) {
                                    shareData.trigger = trigger;
                                }
                                return shareData;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildQqData(ShareMeta.BaseShareData shareData) {
                                if (shareData != null) {
                                    shareData.trigger = trigger;
                                }
                                return shareData;
                            }

                            @Override
                            public ShareMeta.BaseShareData buildDingTalkData(ShareMeta.BaseShareData dingTalkShareMeta) {
                                if (dingTalkShareMeta != null) {
                                    dingTalkShareMeta.trigger = trigger;
                                }
                                return dingTalkShareMeta;
                            }
                        })
                        .share(context, target, false);
            }
        });
        
    }

    /**
     * 添加各个分享到选项至弹窗
     */
    public final void addShareOptions() {
        // Each option becomes an inflated item whose tag is its share target, which onClick reads
        // back. Only the first item gets 9 dp of right padding, tracked by iconFirstPlace.
        LinearLayout shareItemsLayout = contentView.findViewById(R.id.share_options_layout);
        int iconFirstPlace = 0 ;
        for (ShareMeta.ShareOption shareOption : shareOptions) {
            View shareItem = LayoutInflater.from(context).inflate(R.layout.include_share_item, null);
            // 第一个图标右侧留出间距
            if (iconFirstPlace ==0 ){
                shareItem.setPadding(0, 0, DensityUtils.dpToPx(9.0F), 0);
                iconFirstPlace =1 ;
            }
            TextView label = shareItem.findViewById(R.id.share_item_bottom_text);
            String title = shareOption.title;
            // The WeChat Moments label is replaced with a shorter form.
            if (!TextUtils.isEmpty(title) && title.equals("微信朋友圈")) {
                title = "朋友圈";
            }
            label.setText(title);
            ImageView icon = shareItem.findViewById(R.id.share_item_top_icon);
            icon.setImageResource(shareOption.iconResId);
            shareItem.setTag(shareOption.target);
            shareItem.setOnClickListener(this);
            shareItemsLayout.addView(shareItem);
        }
    }

    /**
     * 加载截图和二维码
     */
    public final void loadScreenshot(final int shareTo) {
        // Needs both a screenshot path and a page name. Without either, the tap does nothing
        // beyond having shown the container.
        if (StringHelper.isBlank(screenshotPath)
                || StringHelper.isBlank(pageName)) {
            return;
        }
        // 移除待执行的任务
        handler.removeCallbacksAndMessages(null);
        // 计算分享地址
        shareLinkUrl = share.ShareHelper.buildShareUrl(shareTo, pageName);
        // Inflated without a parent and never attached. It exists only to be drawn into a bitmap
        // in captureAndShare.
        final View dummyLayout = LayoutInflater.from(context).inflate(R.layout.dummy_share_layout, null);
        final ImageView bgView = dummyLayout.findViewById(R.id.background_view);
        final ImageView qrCodeBgView = dummyLayout.findViewById(R.id.qr_code_view);
        TextView slogan = dummyLayout.findViewById(R.id.share_slogan);
        ImageView logo = dummyLayout.findViewById(R.id.logo_view);

        TaskExecutor.getInstance().execute(new AsyncCallback<Pair<Bitmap, Bitmap>>() {
            @Override
            public Pair<Bitmap,Bitmap> doInBackground() {
                Bitmap srcBitmap = BitmapFactory.decodeFile(screenshotPath);
                int retryCount = 0;
                // Re-decodes while the bitmap reports no size, at most three more times, so the
                // file is read up to four times before giving up.
                while (BitmapUtils.getBitmapSize(srcBitmap) <= 0L && retryCount < 3) {
                    srcBitmap = BitmapFactory.decodeFile(screenshotPath);
                    retryCount++;
                }

                // A null result makes onPostExecute dismiss the popup and show
                // share_invalid_resource instead of sharing.
                if (srcBitmap == null) {
                    return null;
                }

                // 生成二维码
                Bitmap qrCode = QrCodeUtil.createQrCodeTrimmed(shareLinkUrl, DensityUtils.scaleInt(70), DensityUtils.scaleInt(70), 'Q', true);

                return new Pair<>(srcBitmap,qrCode);
            }

            @Override
            public void onPostExecute(Pair<Bitmap,Bitmap> bitmapBitmapPair) {
                if (bitmapBitmapPair == null) {
                    dismiss();
                    ToastUtils.showTextToast(context.getString(R.string.share_invalid_resource));
                    return;
                }

                // Each bitmap is null-checked on its own below, so a missing QR code still lets
                // the share proceed.
                posterBitmap = bitmapBitmapPair.first;
                qrCodeBitmap = bitmapBitmapPair.second;

                // 填充二维码
                if (qrCodeBitmap != null) {
                    qrCodeBgView.setBackground(new BitmapDrawable(qrCodeBitmap));
                }
                // 填充海报背景
                if (posterBitmap != null) {
                    bgView.setBackground(new BitmapDrawable(posterBitmap));
                }
                // 截图并分享
                captureAndShare(shareTo, dummyLayout);
            }
        });
    }

    /**
     * 初始化弹窗布局
     */
    public final void initLayout() {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        // A minimum width far beyond any screen makes the content take the full width the popup
        // window allows.
        contentView.setMinimumWidth(10000);
        setContentView(contentView);
        addShareOptions();
        container = contentView.findViewById(R.id.container);
        // 截屏预览图，高度按屏幕宽高比例缩放
        posterView = contentView.findViewById(R.id.poster_view);
        closeView = contentView.findViewById(R.id.close_btn);
        closeView.setOnClickListener(this);

        RelativeLayout.LayoutParams posterViewLayoutParams = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
        posterViewLayoutParams.width = DensityUtils.dpToPx(66.0F);
        // The preview keeps the screen's proportions. For example, if 66 dp is 198 px on a 1080 px
        // wide screen with 2160 px usable height, ratio is 198/1080 ≈ 0.183 and the height is 396
        // px.
        float ratio = (float) posterViewLayoutParams.width / DensityUtils.getScreenWidth();
        posterViewLayoutParams.height = (int) (ratio * DensityUtils.getUsableHeight(context));
        posterView.setLayoutParams(posterViewLayoutParams);
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decodes the full screenshot on the handler's thread 300 ms after layout.
                    // Exceptions are only printed, which leaves the preview empty.
                    Bitmap bitmap = BitmapFactory.decodeFile(screenshotPath);
                    posterView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        // Dropping the references lets the bitmaps be collected once the popup is gone.
        posterBitmap = null;
        qrCodeBitmap = null;
        screenshotBitmap = null;
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            onBackgroundClick();
            return;
        }
        // The container is shown for every tap except close, before the tag check, and
        // captureAndShare hides it again.
        container.setVisibility(View.VISIBLE);
        if (v.getTag() == null) {
            return;
        }
        // loadScreenshot runs 100 ms later and clears the handler's queue itself. With several
        // quick taps, the first runnable to fire removes the others still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int shareTo = (int) v.getTag();
                loadScreenshot(shareTo);
            }
        }, 100);
        if (!(v.getTag() instanceof Integer)) {
            return;
        }
        ((Integer) v.getTag()).intValue();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        ShareManager.getInstance().trackShareLayer(context, true, "sharescreenshot", pageName);
    }
}
