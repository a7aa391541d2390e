/*
 * Shows a full-screen advertising popup for an Advertise passed in the launching Intent, and
 * records tracking events for what the user does with it. showIfNeeded reads a stored
 * FloatAdvertise from preferences at most once a day and starts this activity; newIntent builds
 * the same kind of Intent for other callers. onCreate chooses one of two dialogs: a promotion
 * dialog with a countdown that opens the ad link on its own, or an image dialog with an optional
 * share button. Click, close and countdown handlers all end in finish(). recordJump and
 * setPromotionJumpAttributes write the shared static jump attributes in BaseDotBuilder that the
 * tracking code reads.
 */
package com.quanoto.spring.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import task.TaskExecutor;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.BaseDialogBuilder;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.dialog.ImageDialogBuilder;
import com.quanoto.framework.ui.dialog.PromotionDialogBuilder;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.share.ShareDialog;
import com.quanoto.share.ShareMeta;
import com.quanoto.spring.helper.ImageUrlValidator;
import com.quanoto.spring.model.advertise.Advertise;
import com.quanoto.spring.model.advertise.FloatAdvertise;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class AdvertisePopActivity extends BaseActivity {
    /**
     * Intent extra keys; onCreate reads back the same three keys that newIntent and showIfNeeded
     * write.
     */
    private static final String ADVERTISE_INFO = "advertise_info";
    private static final String ADVERTISE_FROM = "advertise_from";
    private static final String ADVERTISE_TRIGGER = "advertise_trigger";

    /**
     * Kept between taps so that a second tap on the share button while the share panel is still
     * showing does not open another one.
     */
    ShareDialog shareDialog;
    View decorView;
    Advertise advertise;
    /**
     * Only the promotion branch of onCreate assigns this field; the image branch builds its dialog
     * into a local variable of the same name, so on that path the field stays null.
     */
    AdDialog dialog;
    /**
     * Source of the ad: showIfNeeded always passes 0, which onCreate treats as a FloatAdvertise; 1
     * sends tracking events built from getCurrentUrl.
     */
    int advertiseFrom;
    /**
     * Stays -1 unless the ad came from source 0, so the adType 4 branches and trackExposure's
     * labels only apply to FloatAdvertise popups.
     */
    int adType = -1;
    String trigger;
    /**
     * Holds the pending countdown task so onDestroy can remove it from the shared TaskExecutor.
     */
    Runnable countdownRunnable;

    /**
     * Does not set the trigger extra, so an activity started from this Intent alone has an empty
     * trigger and takes the untriggered tracking paths. The Advertise must be Serializable, since
     * onCreate reads it with getSerializableExtra.
     */
    public static Intent newIntent(Context context, Advertise advertise, int from) {
        Intent intent = new Intent(context, AdvertisePopActivity.class);
        intent.putExtra(ADVERTISE_INFO, advertise);
        intent.putExtra(ADVERTISE_FROM, from);
        return intent;
    }

    /**
     * Throttles the stored popup by the timestamp in "show_distribute_coupon": if it is unset (0)
     * or more than 86400000 ms old, the activity is started and the timestamp is reset. Any
     * exception from parsing or starting is caught and printed, so callers never see it.
     */
    public static void showIfNeeded(Context context, final String triggerId) {
        long lastShowTime = PreferenceUtils.getLong("show_distribute_coupon", 0L);
        // shown at most once a day
        if (lastShowTime == 0L || System.currentTimeMillis() - lastShowTime > 86400000L) {
            String content = PreferenceUtils.getString("newer_advertisement", null);
            FloatAdvertise advertise = null;
            // With no stored JSON nothing is shown, and the timestamp is left alone so a later
            // call can still show the popup.
            if (!TextUtils.isEmpty(content)){
                try {
                    advertise = JSON.parseObject(content, FloatAdvertise.class);
                    if (advertise!=null) {
                        String url = advertise.getAdLinkUrl();
                        // An unknown but non-empty trigger id still records the event, just with a
                        // null label, because the switch leaves triggerName null.
                        if(!TextUtils.isEmpty(triggerId)) {
                            Map<String, String> params = new HashMap<>();
                            params.put("url", url);
                            String triggerName = null;
                            switch (triggerId) {
                                case "login_trigger_empty_cart":
                                    triggerName = "购物车";
                                    break;
                                case "login_trigger_message_center":
                                    triggerName = "消息中心";
                                    break;
                                case "login_trigger_login_btn":
                                    triggerName = "登录注册";
                                    break;
                                case "MainActivity":
                                    triggerName = "新设备";
                                    break;
                                default:
                                    break;
                            }
                            TrackUtils.trackEvent("新用户礼包", "弹框出现", triggerName, params);
                        }
                        // Source 0 makes onCreate cast the advertise to FloatAdvertise, which
                        // holds because the parsed object is one.
                        Intent intent = newIntent(context, advertise, 0);
                        intent.putExtra(AdvertisePopActivity.ADVERTISE_TRIGGER, triggerId);
                        // Starting an activity from a non-Activity context (an Application or
                        // Service, for example) needs FLAG_ACTIVITY_NEW_TASK.
                        if(!(context instanceof Activity)){
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // The timestamp is saved before startActivity, so even if the start
                        // throws, the popup is not tried again for another day.
                        PreferenceUtils.putLong("show_distribute_coupon", System.currentTimeMillis());
                        context.startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the whole shared jump map rather than adding to it, so keys left by an earlier
     * recordJump (nextUrl, content, status) are gone after a promotion jump.
     */
    private static void setPromotionJumpAttributes(String position) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put("Structure", "大促弹框");
        attrs.put("position", position);
        attrs.put("zone", "ad");
        BaseDotBuilder.jumpAttributeMap = attrs;
    }

    /**
     * Fills the shared static jump map for the page about to open, then saves it with
     * saveJumpCache. Known trigger ids also set lastModifyPage; for example
     * "login_trigger_empty_cart" gives cartPage and adds status. An existing map is reused, so
     * keys from earlier calls remain unless they are overwritten here.
     */
    public static void recordJump(String triggerId, Advertise advertise) {
        String currentPage = null;
        Map<String, String> attrs = BaseDotBuilder.jumpAttributeMap;
        // Created and published here so that later code reading BaseDotBuilder.jumpAttributeMap
        // sees the same map this method fills.
        if (attrs == null) {
            attrs = new HashMap<>();
            BaseDotBuilder.jumpAttributeMap = attrs;
        }
        if (!TextUtils.isEmpty(triggerId)) {
            switch (triggerId) {
                case "login_trigger_empty_cart":
                    currentPage = "cartPage";
                    attrs.put("status", "空");
                    break;
                case "login_trigger_message_center":
                    currentPage = "messageCenter";
                    break;
                case "login_trigger_login_btn":
                    currentPage = "personalPage";
                    break;
                case "MainActivity":
                    currentPage = "homePage";
                    break;
                default:
                    break;
            }
        }
        // An empty or unknown trigger leaves lastModifyPage at whatever value it had before.
        if(!TextUtils.isEmpty(currentPage)) {
            BaseDotBuilder.lastModifyPage = currentPage;
        }
        attrs.put("Structure", "浮层");
        // A triggered popup is tagged by its trigger zone; an untriggered one is tagged as an ad
        // and also records its image URL as content.
        if (!TextUtils.isEmpty(triggerId)) {
            attrs.put("zone", "新人礼");
        } else {
            attrs.put("zone", "ad");
            if (advertise != null) {
                attrs.put("content", advertise.getAdImg());
            }
        }
        if (advertise != null) {
            String nextUrl = advertise.getAdLinkUrl();
            attrs.put("nextUrl", nextUrl);
        }
        // Called only after every key is in place, so the saved cache holds the complete set of
        // attributes.
        BaseDotBuilder.saveJumpCache();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static flag on PromotionDialogBuilder is cleared before any dialog is built here.
        PromotionDialogBuilder.track = false;
        setContentView(R.layout.popup_window_advertise);
        // With no advertise extra the activity closes at once, before any tracking or dialog work.
        advertise = (Advertise) getIntent().getSerializableExtra(ADVERTISE_INFO);
        if (advertise == null) {
            finish();
            return;
        }
        advertiseFrom = getIntent().getIntExtra(ADVERTISE_FROM, 0);
        trigger = getIntent().getStringExtra(ADVERTISE_TRIGGER);
        switch (advertiseFrom) {
            case 0:
                adType = ((FloatAdvertise) advertise).getAdType();
                // Triggered popups already logged their appearance in showIfNeeded, so the
                // exposure is tracked here only when there is no trigger.
                if (TextUtils.isEmpty(trigger)) {
                    trackExposure(false);
                }
                break;
            case 1:
                TrackUtils.trackEvent("新发现末级页", "贺卡出现", advertise.getCurrentUrl());
                break;
        }
        // Ad type 11 uses the promotion layout with a countdown. Any other ad needs a non-empty
        // image; if it has none, no dialog is built and the activity finishes.
        if (advertise instanceof FloatAdvertise && 11 == ((FloatAdvertise)advertise).getAdType()) {
            PromotionDialogBuilder builder = new PromotionDialogBuilder(this);
            builder.setLayout(R.layout.dialog_promotion_sale, new ViewStub.OnInflateListener() {
                @Override
                public void onInflate(ViewStub stub, View inflated) {
                    final QuanotoImageView imageView = (QuanotoImageView) inflated.findViewById(R.id.promotion_image);
                    final TextView timingView = (TextView) inflated.findViewById(R.id.promotion_timing);
                    ImageView closeView = (ImageView) inflated.findViewById(R.id.promotion_close);
                    // The image is a square whose side is the screen width minus 70 dp; for
                    // example a 1080 px screen at density 3 gives 1080 − 210 = 870 px.
                    int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(70);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // The layout params can be null before the view is attached; in that case only
                    // the image request carries the size.
                    if (layoutParams != null){
                        layoutParams.height = screenWidth;
                        layoutParams.width = screenWidth;
                    }
                    ImageRequest request = new ImageRequest().setSize(screenWidth, screenWidth);
                    request.imageView = imageView;
                    request.url = advertise.getAdImg();
                    ImageLoader.load(request);
                    int autoCloseTime = ((FloatAdvertise) advertise).getDelayedSeconds();
                    final String content = ((FloatAdvertise) advertise).getAdContent();
                    // A missing or negative delay becomes 0, so the link still opens after the
                    // extra 500 ms.
                    if (autoCloseTime<=0) {
                        autoCloseTime = 0;
                    }
                    // The extra 500 ms keeps the first display at the full count. With 3 seconds,
                    // endTime is now + 3500 ms, which shows 3 at once, then 2, 1 and 0 on the
                    // ticks at 1000, 2000 and 3000 ms, and the link opens at 3500 ms.
                    final long endTime = SystemClock.elapsedRealtime() + autoCloseTime * 1000L + 500L;
                    setCountdownText(timingView, endTime, content);
                    // Each tick refreshes the text, then either opens the link and finishes, or
                    // posts itself again for the rest of the time.
                    final Runnable countdown = new Runnable() {
                        @Override
                        public void run() {
                            long remainingTime = endTime - SystemClock.elapsedRealtime();
                            setCountdownText(timingView, endTime, content);
                            if (remainingTime <= 0) {
                                setPromotionJumpAttributes("自动");
                                TaskExecutor.getInstance().removeCallbacks(this);
                                ActivityUtils.openUrl(AdvertisePopActivity.this, advertise.getAdLinkUrl());
                                finish();
                            } else if(remainingTime < 1000) {
                                TaskExecutor.getInstance().postDelayed(this, remainingTime);
                            } else {
                                TaskExecutor.getInstance().postDelayed(this, 1000);
                            }
                        }
                    };
                    countdownRunnable = countdown;
                    // The first tick comes one second after inflation, matching the one-second
                    // step of later ticks.
                    TaskExecutor.getInstance().postDelayed(countdown, 1000);
                    // A tap cancels the countdown before opening the link, so the link cannot open
                    // a second time on its own.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setPromotionJumpAttributes("点击");
                            TaskExecutor.getInstance().removeCallbacks(countdown);
                            ActivityUtils.openUrl(AdvertisePopActivity.this, advertise.getAdLinkUrl());
                            finish();
                        }
                    });
                    closeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ignores taps once the activity is finishing or gone, so a late tap
                            // does nothing.
                            if (!ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                                return;
                            }
                            if (dialog!=null && dialog.isVisible()) {
                                dialog.dismiss();
                            }
                            // The countdown is removed at once rather than inside the delayed
                            // task, so it cannot open the link during the 500 ms wait.
                            TaskExecutor.getInstance().removeCallbacks(countdown);
                            // The close event is sent and the activity finishes 500 ms later, the
                            // same span named by the exit animation resource.
                            TaskExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                                    baseDotBuilder.attributeMap.put("zone", "ad");
                                    baseDotBuilder.attributeMap.put("Structure", "大促弹框");
                                    baseDotBuilder.attributeMap.put("actionType", "关闭");
                                    baseDotBuilder.clickDot("homePage");

                                    if (!ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                                        return;
                                    }
                                    finish();
                                }
                            }, 500);
                        }
                    });
                }
            });
            // The promotion dialog cannot be cancelled by the user, so leaving it always goes
            // through the image tap, the close button or the countdown.
            builder.cancelable = false;
            builder.backgroundColorRes = R.color.advertise_promotion_bg;
            builder.styleRes = R.style.quanoto_advertise_dialog;
            builder.setExitAnimation(R.anim.slide_out_to_bottom_500ms);
            dialog = builder.build();
            // Showing is delayed 500 ms and guarded by isAlive, so an activity that has already
            // finished never shows the dialog.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                        return;
                    }
                    dialog.show();
                }
            }, 500);
        } else if (advertise != null && !TextUtils.isEmpty(advertise.getAdImg())) {
            // The local dialog is the one shown and closed in this branch; the field named dialog
            // is not set here.
            final AdDialog dialog;
            int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(70);
            // A 3:4 image box: with an 870 px width the height is 870 × 4 / 3 = 1160 px, using
            // integer division.
            int screenHeight = screenWidth * 4 / 3;
            ImageDialogBuilder imageDialogBuilder = new ImageDialogBuilder(this);
            // A share button is added only when isShare is non-zero.
            if (advertise != null && advertise.getIsShare() != 0) {
                ImageDialogBuilder.Button button = imageDialogBuilder.addButton(getString(R.string.advertise_share),
                        new DialogListeners.OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(AdDialog dialog, View view, int clickId) {
                                // The share panel is anchored to the dialog window's decor view;
                                // without one nothing is shown and the click returns false.
                                decorView = dialog.getDialog().getWindow().getDecorView();
                                if (decorView == null) {
                                    Log.e("DebugLog", "Dialog Content View has not been set.");
                                    return false;
                                }
                                boolean showResult = true;
                                // Shares the share image URL when there is one, otherwise the ad
                                // image itself.
                                if (shareDialog == null || !shareDialog.isShowing()) {
                                    ShareMeta shareMeta = new ShareMeta();
                                    if (StringUtils.isNotEmpty(advertise.getShareImgUrl())) {
                                        shareMeta.imageOnlyUrl = advertise.getShareImgUrl();
                                    } else {
                                        shareMeta.imageOnlyUrl = advertise.getAdImg();
                                    }
                                    shareDialog = new ShareDialog(AdvertisePopActivity.this, shareMeta);
                                    shareDialog.showAtLocation(decorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                                // The share event is tracked by source: source 0 with the target
                                // link, any other source with getCurrentUrl.
                                if (advertiseFrom == 0) {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("目标url", advertise.getAdLinkUrl());
                                    TrackUtils.trackEvent("首页", "广告", "发送贺卡", params);
                                } else {
                                    TrackUtils.trackEvent("新发现末级页", "发送贺卡", advertise.getCurrentUrl());
                                }
                                return showResult;
                            }
                        });
                button.backgroundRes = R.drawable.round_corner_white_advertise;
            }

            // With no trigger the image URL first goes through ImageUrlValidator; a triggered
            // popup uses the raw ad image URL.
            if (TextUtils.isEmpty(trigger)) {
                imageDialogBuilder.setImage(ImageUrlValidator.validate(advertise.getAdImg()), new DialogListeners.OnTitleClickListener() {
                    @Override
                    public boolean onClick() {
                        if (StringUtils.isNotEmpty(advertise.getAdLinkUrl())) {
                            recordJump(trigger, advertise);
                            ActivityUtils.openUrl(AdvertisePopActivity.this, advertise.getAdLinkUrl());
                            // Ad type 4 sends its own click event instead of the general ad click
                            // from trackExposure.
                            if (4 == adType) {
                                BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                                Map<String, String> properties = new HashMap<String, String>();
                                properties.put("position", "去新朋友见面礼页");
                                properties.put("actionType", "点击");
                                baseDotBuilder.attributeMap = properties;
                                baseDotBuilder.clickDot("新朋友见面礼弹窗");
                            } else if (TextUtils.isEmpty(trigger)) {
                                trackExposure(true);
                            } else {
                                TrackUtils.trackEvent("新用户礼包", "点击", advertise.getAdLinkUrl(), null);
                            }
                            if (ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                                finish();
                            }
                        }
                        return false;
                    }
                });
            } else {
                // The image tap does nothing when the ad has no link; the popup stays open until
                // it is closed.
                imageDialogBuilder.setImage(advertise.getAdImg(), new DialogListeners.OnTitleClickListener() {
                    @Override
                    public boolean onClick() {
                        if (StringUtils.isNotEmpty(advertise.getAdLinkUrl())) {
                            recordJump(trigger, advertise);
                            ActivityUtils.openUrl(AdvertisePopActivity.this, advertise.getAdLinkUrl());
                            if (TextUtils.isEmpty(trigger)) {
                                trackExposure(true);
                            } else {
                                TrackUtils.trackEvent("新用户礼包", "点击", advertise.getAdLinkUrl(), null);
                            }
                            if (ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                                finish();
                            }
                        }
                        return false;
                    }
                });
            }
            // The builder's fields are set directly and setSize returns the same builder, so the
            // values set below on dialogBuilder apply to what imageDialogBuilder.build() makes.
            imageDialogBuilder.marginTop = DensityUtils.dp2px(30);
            BaseDialogBuilder dialogBuilder = imageDialogBuilder.setSize(screenWidth, screenHeight)
                    .setCloseButton(R.drawable.adv_close, new DialogListeners.OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(AdDialog dialog, View view, int clickId) {
                            // The close event for ad type 4 and the finish both run 500 ms after
                            // the tap; isAlive is checked only before finish, so the event is
                            // still sent even if the activity is already gone.
                            TaskExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (4 == adType) {
                                        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
                                        Map<String, String> properties = new HashMap<String, String>();
                                        properties.put("position", "关闭");
                                        properties.put("actionType", "点击");
                                        baseDotBuilder.attributeMap = properties;
                                        baseDotBuilder.clickDot("新朋友见面礼弹窗");
                                    }
                                    if (!ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                                        return;
                                    }
                                    finish();
                                }
                            }, 500);
                            return false;
                        }
                    }).setExitAnimation(R.anim.slide_out_to_bottom_500ms);
            dialogBuilder.backgroundColorRes = R.color.advertise_bg;
            dialogBuilder.cancelable = false;
            dialogBuilder.styleRes = R.style.quanoto_advertise_dialog;
            // Built only after every field is set, since the values are read when the dialog is
            // built.
            dialog = imageDialogBuilder.build();
            // The same 500 ms delay and liveness check as the promotion dialog.
            TaskExecutor.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ActivityUtils.isAlive(AdvertisePopActivity.this)) {
                        return;
                    }
                    dialog.show();
                }
            }, 500);
        } else {
            finish();
        }
    }

    /**
     * Chooses the event label from adType and whether this is a click or an appearance; for
     * example adType 3 with click false gives the card-appear label. Any other adType sends a null
     * event name.
     */
    final void trackExposure(boolean click) {
        String eventName = null;
        switch (adType) {
            case 1:
                eventName = click ? "浮层点击" : "悬浮出现";
                break;
            case 0:
                eventName = click ? "悬浮点击" : "悬浮出现";
                break;
            case 3:
                eventName = click ? "贺卡点击" : "贺卡出现";
                break;
            default:
                break;
        }
        Map<String, String> params = new HashMap<>();
        // A click records the link under the target-url key, and an appearance records it under
        // "url".
        params.put(click ? "目标url" : "url", advertise.getAdLinkUrl());
        TrackUtils.trackEvent("首页", "广告", eventName, params);
    }

    // Shows the remaining seconds until endTime using contentText as the format; hidden when there is no text
    static void setCountdownText(TextView view, long endTime, String contentText) {
        if (TextUtils.isEmpty(contentText)) {
            view.setVisibility(View.GONE);
        } else {
            long remainingTime = endTime - SystemClock.elapsedRealtime();
            if (remainingTime <= 0) {
                remainingTime = 0;
            }
            // Integer division rounds down: 2999 ms left shows 2, and any negative remainder is
            // clamped to 0 first.
            long second = remainingTime / 1000;
            try {
                view.setVisibility(View.VISIBLE);
                // contentText is a format string that gets the seconds as a long; if it does not
                // fit that argument, the exception hides the view instead of crashing.
                view.setText(String.format(contentText, second));
            } catch (Exception e) {
                e.printStackTrace();
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is removed here so that a task still queued on the shared executor cannot
        // open the link or call finish after the activity is destroyed.
        if (countdownRunnable != null) {
            TaskExecutor.getInstance().removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit, whether by click, close, countdown or a missing advertise, reports RESULT_OK
        // to a caller that started this for a result.
        setResult(RESULT_OK);
        super.finish();
    }
}
