/*
 * Shows a popup with a small preview of a saved screenshot and a row of share targets, then builds
 * and shares a poster for the tapped target. Which targets appear comes from an optional JSON
 * string of flags. A tap posts a delayed task that decodes the screenshot and renders a QR code
 * for the target's share URL in the background, places both in a poster layout, captures it as a
 * bitmap, writes it as a JPEG, then dismisses the popup and starts the share with that file.
 * Showing and closing the layer are reported through ShareManager tracking.
 */
package screenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.share.ShareFiles;
import app.share8.ShareRequest;
import app.util.ActivityStack;
import app.util.BitmapUtils;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.qrcode2.QrCodeUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseBlackBgPopupWindow;
import com.quanoto.modules.share.core.manager.ShareManager;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.share.newarch.model.ShareMeta.QRShareData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;

import java.util.ArrayList;
import java.util.List;

import task.AsyncCallback;
import task.TaskExecutor;
import share.ShareHelper;
import share.ShareTracker;

public class SharePopupWindow extends BaseBlackBgPopupWindow implements View.OnClickListener {

    public View rootView;
    public Context context4;
    public FrameLayout contentContainer;
    public ImageView previewImage;
    public Bitmap screenshot;
    public Bitmap qrBitmap;
    public Bitmap posterBitmap;
    public View closeButton;
    /**
     * Bound to the looper of the thread that constructs the window; it runs the delayed preview
     * load and the delayed tap handling.
     */
    public Handler handler = new Handler();
    public String imagePath;
    /**
     * Share link adapted to the chosen target by ShareHelper; it is encoded into the QR code and
     * carried by the default share data.
     */
    public String shareUrl;
    public String shareLink;
    public List<ShareMeta.ShareOption> shareOptions;
    public ShareRequest shareTracker;
    /**
     * Holds a file path, not a title: the poster JPEG is saved there and the default share data
     * points imageUrl at it.
     */
    public String defaultShareTitle = ShareFiles.getSharePath(ShareFiles.buildJpgFileName(null));

    /**
     * Both the image path and the share link are needed; if either is blank, taps later only show
     * the content container and nothing is shared.
     */
    public SharePopupWindow(Context context, String imagePath, String shareLink, String optionEnableJSONString) {
        super(context);
        this.context4 = context;
        this.imagePath = imagePath;
        this.shareLink = shareLink;
        shareTracker = new ShareRequest();
        this.shareOptions = new ArrayList<>();
        // Options are built before initViews because initViews adds one view per option.
        buildShareOptions(optionEnableJSONString);
        initViews();
    }

    @Override
    public void onBackgroundClick() {
        // Reports the layer as closed before the base class handles the dismissal.
        ShareManager.getInstance().trackShareLayer(context4, false, "sharescreenshot", shareLink);
        super.onBackgroundClick();
    }

    /**
     * Renders the poster layout to a screen-sized bitmap on the calling thread, writes it to
     * defaultShareTitle in call(), and in onComplete dismisses the popup and launches sharing for
     * target.
     */
    public final void generateAndShare(final int target, View layout) {
        posterBitmap = BitmapUtils.captureViewFull(layout, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight(), 0, false);
        TaskExecutor.getInstance().execute(new AsyncCallback<Void>() {
            @Override
            public void onComplete(Void aVoid) {
                // Hiding the container undoes the change onClick made before the work started.
                contentContainer.setVisibility(View.GONE);
                dismiss();
                // If the activity has gone, the share is dropped and only a log entry records why.
                if (!ActivityStack.isActivityAlive(context4)) {
                    ShareTracker.getInstance().logScreenShotShare("assembleBitmap", "ActivityUtils.activityIsAlive is false");
                    return;
                }
                // Default data points at the saved JPEG and the share URL; every other platform
                // builder only tags non-null data with the same trigger.
                new SharePlatformOptions.ShareLauncher().prepareDetails(-1, target, new SharePlatformOptions.DefaultShareDataProvider() {
                    public String trigger = "sharescreenshot";

                    @Override
                    public ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData shareData) {
                        shareData.imageUrl = defaultShareTitle;
                        shareData.style = 1;
                        shareData.linkUrl = shareUrl;
                        shareData.trigger = trigger;
                        return shareData;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildCopyLinkData(ShareMeta.BaseShareData shareData) {
                        if (shareData != null) {
                            shareData.trigger = trigger;
                        }
                        return shareData;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildSystemShareData(ShareMeta.BaseShareData shareData) {
                        if (shareData != null) {
                            shareData.trigger = trigger;
                        }
                        return shareData;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildQrCodeData(QRShareData shareData) {
                        if (shareData != null) {
                            shareData.trigger = trigger;
                        }
                        return shareData;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildWeiboData(WeiXinShareData shareData) {
                        if (shareData != null) {
                            shareData.trigger = trigger;
                        }
                        return shareData;
                    }

                    @Override
                    public ShareMeta.BaseShareData buildWeixinMomentsData(WeiXinShareData shareData) {
                        if (shareData != null) {
                            shareData.trigger = trigger;
                        }
                        return shareData;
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
                    public ShareMeta.BaseShareData buildDingTalkData(ShareMeta.BaseShareData shareData) {
                        if (shareData != null) {
                            shareData.trigger = trigger;
                        }
                        return shareData;
                    }
                }).share(context4, target, false);

            }

            @Override
            public Void call() {
                // Runs as the background step; the share launched in onComplete refers to this
                // same path.
                BitmapUtils.saveJpegToFile(posterBitmap, defaultShareTitle);
                return null;
            }
        });
    }

    /**
     * Adds one inflated view per option to the share row; each view's tag holds the option's
     * target, which onClick reads. Only the first view gets 9dp of right padding, since index
     * stops changing after it.
     */
    public final void addShareOptionViews() {
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_share_container);
        int index = 0;
        for (ShareMeta.ShareOption option : shareOptions) {
            View optionView = LayoutInflater.from(context4).inflate(R.layout.share_option_item_without_title, null);
            if (index == 0) {
                optionView.setPadding(0, 0, DensityUtils.dpToPx(9f), 0);
                index++;
            }
            TextView titleText = (TextView) optionView.findViewById(R.id.share_option_title);
            titleText.setText(option.title);
            ImageView optionIcon = (ImageView) optionView.findViewById(R.id.share_option_icon);
            optionIcon.setImageResource(option.iconResId);
            optionView.setTag(option.target);
            optionView.setOnClickListener(this);
            container.addView(optionView);
        }
    }

    /**
     * Without a JSON string all six targets are offered in a fixed order. With one, each target
     * appears only when its key is present and true, except dingDing, which is dropped only when
     * its key is present and false; for example {"wxFriend":true} gives the wxFriend and dingDing
     * options.
     */
    public final void buildShareOptions(String optionEnableJSONString) {
        if (TextUtils.isEmpty(optionEnableJSONString)) {
            shareOptions.add(
                    new ShareMeta.ShareOption(2,
                            StringHelper.getStringRes(R.string.share_custom_view_wxfriend),
                            R.drawable.ic_wechat_brick
                    ));
            shareOptions.add(
                    new ShareMeta.ShareOption(1,
                            StringHelper.getStringRes(R.string.share_custom_view_wxcircle),
                            R.drawable.ic_wechat_moments_brick
                    ));
            shareOptions.add(
                    new ShareMeta.ShareOption(6,
                            StringHelper.getStringRes(R.string.share_custom_view_qq),
                            R.drawable.ic_qq_brick));
            shareOptions.add(
                    new ShareMeta.ShareOption(7,
                            StringHelper.getStringRes(R.string.share_custom_view_qzone),
                            R.drawable.icon_quanoto_share_qzone));
            shareOptions.add(
                    new ShareMeta.ShareOption(5,
                            StringHelper.getStringRes(R.string.share_custom_view_weibo),
                            R.drawable.icon_quanoto_share_weibo));
            shareOptions.add(
                    new ShareMeta.ShareOption(9,
                            StringHelper.getStringRes(R.string.share_custom_view_dingding),
                            R.drawable.icon_quanoto_share_dingding));
        } else {
            JSONObject optionEnables = JSON.parseObject(optionEnableJSONString);
            if (optionEnables.containsKey("wxFriend") && optionEnables.getBoolean("wxFriend")) {
                shareOptions.add(
                        new ShareMeta.ShareOption(2,
                                StringHelper.getStringRes(R.string.share_custom_view_wxfriend),
                                R.drawable.ic_wechat_brick
                        ));
            }
            if (optionEnables.containsKey("wxCircle") && optionEnables.getBoolean("wxCircle")) {
                shareOptions.add(
                        new ShareMeta.ShareOption(1,
                                StringHelper.getStringRes(R.string.share_custom_view_wxcircle),
                                R.drawable.ic_wechat_moments_brick
                        ));
            }
            if (optionEnables.containsKey("qqFriend") && optionEnables.getBoolean("qqFriend")) {
                shareOptions.add(
                        new ShareMeta.ShareOption(6,
                                StringHelper.getStringRes(R.string.share_custom_view_qq),
                                R.drawable.ic_qq_brick));
            }
            if (optionEnables.containsKey("qqCircle") && optionEnables.getBoolean("qqCircle")) {
                shareOptions.add(
                        new ShareMeta.ShareOption(7,
                                StringHelper.getStringRes(R.string.share_custom_view_qzone),
                                R.drawable.icon_quanoto_share_qzone));
            }
            if (optionEnables.containsKey("weibo") && optionEnables.getBoolean("weibo")) {
                shareOptions.add(
                        new ShareMeta.ShareOption(5,
                                StringHelper.getStringRes(R.string.share_custom_view_weibo),
                                R.drawable.icon_quanoto_share_weibo));
            }
            // 钉钉未配置时默认展示
            if (!optionEnables.containsKey("dingDing") || optionEnables.getBoolean("dingDing")) {
                shareOptions.add(
                        new ShareMeta.ShareOption(9,
                                StringHelper.getStringRes(R.string.share_custom_view_dingding),
                                R.drawable.icon_quanoto_share_dingding));
            }
        }
    }


    public final void loadShareImage(final int target) {
        // Does nothing when either the screenshot path or the share link is blank.
        if (StringHelper.isBlank(imagePath) || StringHelper.isBlank(shareLink)) {
            return;
        }
        // Drops every pending callback on the handler, whatever its token, including the preview
        // load if it has not run yet.
        handler.removeCallbacksAndMessages(null);
        shareUrl = ShareHelper.buildShareUrl(target, shareLink);
        // The poster layout is inflated without a parent and filled later in onComplete.
        View layout = LayoutInflater.from(context4).inflate(R.layout.layout_share_custom_view, null);
        final ImageView screenshotImageView = (ImageView) layout.findViewById(R.id.screen_shot_image);
        final ImageView qrcodeImageView = (ImageView) layout.findViewById(R.id.qr_code_image);
        TextView qrcodePromptText = (TextView) layout.findViewById(R.id.qr_code_prompt);
        ImageView qrcodeMetaLogo = (ImageView) layout.findViewById(R.id.qr_code_meta);


        TaskExecutor.getInstance().execute(new AsyncCallback<Pair<Bitmap, Bitmap>>() {
            @Override
            public Pair<Bitmap, Bitmap> call() {
                Bitmap screenshot = BitmapFactory.decodeFile(imagePath);
                // 解码结果为空时最多重试三次
                for (int i = 0; BitmapUtils.getBitmapSize(screenshot) <= 0 && i < 3; i++) {
                    screenshot = BitmapFactory.decodeFile(imagePath);
                }
                // A null result tells onComplete the file could not be read; it then dismisses the
                // popup and shows a toast.
                if(screenshot == null){
                    return null;
                }
                // The QR code encodes shareUrl at 70 scaled units square with error-correction
                // level Q.
                Bitmap qrcode = QrCodeUtil.createQrCodeTrimmed(shareUrl, DensityUtils.scaleInt(70), DensityUtils.scaleInt(70), 'Q', true);
                return new Pair<>(screenshot, qrcode);
            }

            @Override
            public void onComplete(Pair<Bitmap, Bitmap> pair) {
                // Returning early keeps generateAndShare from capturing a poster without a
                // screenshot.
                if (pair == null) {
                    dismiss();
                    ToastUtils.showTextToast(context.getString(R.string.share_prompt_file_corrupted));
                    return;
                }
                screenshot = pair.first;
                qrBitmap = pair.second;
                // Only bitmaps that were produced are set as backgrounds; the poster is captured
                // either way.
                if (qrBitmap != null) {
                    qrcodeImageView.setBackground(new BitmapDrawable(qrBitmap));
                }
                if (screenshot != null) {
                    screenshotImageView.setBackground(new BitmapDrawable(screenshot));
                }
                // The layout passed on is the one just filled, so the captured poster holds the
                // screenshot and QR code.
                generateAndShare(target, layout);
            }
        });
    }

    public final void initViews() {
        rootView = LayoutInflater.from(context4).inflate(R.layout.layout_share_view, null);
        rootView.setMinimumWidth(10000);
        // setContentView runs before addShareOptionViews and the lookups below, all of which
        // search rootView.
        setContentView(rootView);
        addShareOptionViews();
        contentContainer = (FrameLayout) rootView.findViewById(R.id.fl_content);
        previewImage = (ImageView) rootView.findViewById(R.id.iv_content);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);


        RelativeLayout.LayoutParams previewImageLayoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        previewImageLayoutParams.width = DensityUtils.dpToPx(66f);
        // Keeps the preview at the screen's aspect ratio: with a 1080px screen width, 2160px
        // usable height and 66dp equal to 198px, the height is 198 / 1080 * 2160 = 396px.
        previewImageLayoutParams.height = (int) ((float) previewImageLayoutParams.width / DensityUtils.getScreenWidth() * DensityUtils.getUsableHeight(context4));
        previewImage.setLayoutParams(previewImageLayoutParams);

        // The preview is decoded 300ms later on the handler's thread; a thrown error is caught and
        // printed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap previewBitmap = BitmapFactory.decodeFile(imagePath);
                    // decodeFile returns null for a missing or unreadable file, which just leaves
                    // the preview empty.
                    previewImage.setImageBitmap(previewBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    @Override
    public void dismiss() {
        screenshot = null;
        qrBitmap = null;
        posterBitmap = null;
        // Removes only callbacks posted with this window as token, which are the delayed tap tasks
        // from onClick.
        handler.removeCallbacksAndMessages(this);
        super.dismiss();
    }

    @Override
    public void onClick(final View v) {
        // The close button behaves like a background tap, so tracking and dismissal follow the
        // same path.
        if (v.getId() == R.id.iv_close) {
            onBackgroundClick();
            return;
        }
        // The content container is shown on any other tap, before the tag check, and
        // generateAndShare hides it again.
        contentContainer.setVisibility(View.VISIBLE);
        if (v.getTag() == null) {
            return;
        }

        boolean brandEvent = v.getTag() instanceof Integer;

        // The target is read from the tag 100ms later, and the task carries this window as token
        // so dismiss can cancel it.
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                int target = (Integer) v.getTag();
                loadShareImage(target);
            }
        }, SharePopupWindow.this, SystemClock.uptimeMillis() + 100);

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Reports the layer as shown after the window is on screen.
        ShareManager.getInstance().trackShareLayer(context4, true, "sharescreenshot", shareLink);
    }
}
