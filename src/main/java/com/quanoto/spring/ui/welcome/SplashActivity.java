/*
 * Shows a splash screen that may display a cached advertisement with a countdown, then opens the
 * guide pages on the first launch of a version or the main screen otherwise. onCreate starts an
 * advertisement request and posts the first handler message after one second. The request callback
 * downloads the image when the stored URL differs and records link and stay time in preferences.
 * On a launch that is not new for this version, the handler's first message loads the stored
 * image, wires the skip button and image click, and starts one-second ticks; later messages reduce
 * stayTime and navigate when it runs out. Skip, image click and timeout each fill tracking data
 * before the activity finishes.
 */
package com.quanoto.spring.ui.welcome;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import task.TaskExecutor;
import com.quanoto.common.utils.AppInfo;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.track.TrackUtils;
import app.util.UrlUtils;
import com.quanoto.spring.net.AdvertiseRequestTask;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.advertise.SplashAdvertise;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.update.ApkDownloadThread;
import com.quanoto.spring.ui.activity.ActivityWebActivity;

import java.io.File;

/**
 * 闪屏页面activity;<br>
 * 主要功能:<br>
 * 1.若不是第一次启动，则直接进入主界面;<br>
 * 2.若是第一次启动，则直接进入导航页;<br>
 * 3.进入导航页或者主页后，该页面销毁处理;<br>
 */
public class SplashActivity extends BaseActivity {

    /**
     * 广告图片下载地址路径
     */
    private final String adDirectory = Environment.getExternalStorageDirectory() + "/acmecorp/shop/image/advertise";
    /**
     * SharedPreferences中保存的广告图片地址
     */
    private String iconName;
    /**
     * 显示广告图片的ImageView
     */
    private ImageView adImage;
    /**
     * 显示跳过按钮的ImageView
     */
    private ImageView skipButton;
    /**
     * 显示时间
     */
    private TextView countdownText;
    /**
     * 首次处理Handler消息的标记<br>
     */
    private boolean waitingFirst;
    /**
     * 是否显示广告标识:true显示,false不显示<br>
     */
    private boolean adShown;
    /**
     * 广告停留时间<br>
     */
    int stayTime;
    /**
     * 剩余时间
     */
    private int countdown;
    /**
     * 是否已点击跳过
     */
    boolean skipped;
    /**
     * Tracking builder taken from the inherited dotBuilder in onCreate; its track flag stays false
     * until skip, image click or timeout sets it before loadJumpCache.
     */
    BaseDotBuilder dotBuilder5;

    /**
     * stayTime and countdown are shared between these messages, the skip click and the
     * advertisement callback, which can change stayTime before the first message arrives.
     */
    Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            // 是否第一次启动
            String iconVersion = PreferenceUtils.getPersistentString("show_welcome_version", "0.0.0");
            // flag means the guide must be shown: the stored version is empty or differs from the
            // current one, e.g. a fresh install reads the default "0.0.0", which differs from
            // version 2.1.0, so flag is true.
            boolean flag = StringUtils.isEmpty(iconVersion) || !iconVersion.equals(AppInfo.getVersionName());
            // The ad pass runs once and only when the guide is not due; on a first launch of a
            // version the message goes straight to the countdown below.
            if (waitingFirst && !flag) {
                waitingFirst = false;
                try {
                    iconName = PreferenceUtils.getString("home_advertise_icon", null);
                    if (!StringUtils.isEmpty(iconName) && !iconName.equals("null")) {
                        File imageFile = new File(adDirectory);
                        // The image is read from the adDirectory path itself and shown only when
                        // that path is a regular file and the stored icon is non-empty and not the
                        // literal "null".
                        if (imageFile.exists() && imageFile.isFile()) {
                            Bitmap bmp = BitmapFactory.decodeFile(adDirectory);
                            adImage.setImageBitmap(bmp);
                            adShown = true;
                        }
                    }
                } catch (Exception e) {
                    // Any failure while loading wipes the stored icon, link and file, so the next
                    // launch does not retry the same image.
                    clearAdCache();
                }
                if (adShown) {
                    final String link = PreferenceUtils.getString("home_advertise_link", null);
                    dotBuilder5.commAttributeMap.put("ID", link);
                    skipButton.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                    // A stay time that was never set or is not positive falls back to 2000 ms.
                    stayTime = stayTime > 0 ? stayTime : 2000;
                    handler.sendEmptyMessageDelayed(0, 1000);
                    // Whole seconds for the countdown: a stay time of 2500 shows 2.
                    countdown = stayTime / 1000;
                    countdownText.setText(String.format(SplashActivity.this.getString(R.string.remain_time), countdown));
                    skipButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // Skipping zeroes stayTime and posts an immediate message; that pass
                            // subtracts 1000, finds stayTime not positive and navigates, and
                            // skipped keeps the timeout tracking from running.
                            stayTime = 0;
                            skipped = true;
                            handler.sendEmptyMessage(0);
                            TrackUtils.trackEvent("启动广告页", "跳过", link, null);

                            BaseDotBuilder.jumpAttributeMap.put("actionType", "page");
                            BaseDotBuilder.jumpAttributeMap.put("ID", PreferenceUtils.getString("home_advertise_link", null));
                            BaseDotBuilder.jumpAttributeMap.put("zone", "跳过");
                            BaseDotBuilder.jumpAttributeMap.put("nextUrl", PreferenceUtils.getString("home_advertise_link", null));
                            dotBuilder5.commAttributeMap.put("zone", "跳过");
                            dotBuilder5.track = true;
                            loadJumpCache();
                        }
                    });
                    // The image is clickable only when a link is stored and it is not the literal
                    // "null".
                    if (StringUtils.isNotEmpty(link) && !link.equals("null")) {
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                try {
                                    BaseDotBuilder.jumpAttributeMap.put("actionType", "page");
                                    BaseDotBuilder.jumpAttributeMap.put("ID", PreferenceUtils.getString("home_advertise_link", null));
                                    BaseDotBuilder.jumpAttributeMap.put("zone", "点击");
                                    BaseDotBuilder.jumpAttributeMap.put("nextUrl", PreferenceUtils.getString("home_advertise_link", null));
                                    Intent intent = new Intent(SplashActivity.this, ActivityWebActivity.class);
                                    intent.putExtra("come_from", "splash_activity");
                                    intent.putExtra("web_activity_url", link);
                                    startActivity(intent);
                                    // Pending ticks are removed so the countdown does not also
                                    // navigate after the web page opens.
                                    handler.removeCallbacksAndMessages(null);
                                    dotBuilder5.commAttributeMap.put("zone", "点击");
                                    dotBuilder5.track = true;
                                    loadJumpCache();
                                    finish();
                                } catch (Exception ex) {
                                    // 忽略
                                }
                            }
                        });
                    }
                    // The setup pass is not a tick; the first decrement happens on the message
                    // scheduled one second later.
                    return;
                }
            }
            // Each tick takes one second off: with stayTime 2500 the ticks leave 1500, 500 and
            // -500, waiting 1000 then 500 ms, so the countdown shows 2, 1, 0 and the third tick
            // navigates; with no ad and stayTime still 0, the first message navigates at once.
            stayTime = stayTime - 1000;
            countdown--;
            if (countdown >= 0) {
                countdownText.setText(String.format(SplashActivity.this.getString(R.string.remain_time), countdown));
            }
            if (stayTime > 0) {
                int millis = stayTime > 1000 ? 1000 : stayTime;
                handler.sendEmptyMessageDelayed(0, millis);
            } else {
                BaseDotBuilder.jumpAttributeMap.put("actionType", "page");
                BaseDotBuilder.jumpAttributeMap.put("ID", PreferenceUtils.getString("home_advertise_link", null));
                if (flag) {
                    // 第一次启动
                    startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                    // The default "0.0.0" means no version was ever saved, so a fresh install
                    // starts with barrage_switch off; after an upgrade the existing value is
                    // written back, defaulting to true when absent.
                    if (iconVersion.equals("0.0.0")) {
                        PreferenceUtils.saveBoolean("barrage_switch", false);
                    } else {
                        PreferenceUtils.saveBoolean("barrage_switch", PreferenceUtils.getBoolean("barrage_switch", true));
                    }
                    // Saving the current version makes later launches of this version skip the
                    // guide.
                    PreferenceUtils.savePersistentString("show_welcome_version", AppInfo.getVersionName());
                } else {
                    // 跳到首页
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                // Timeout tracking fires only when an ad was on screen and the user did not skip.
                if (!skipped && adShown) {
                    TrackUtils.trackEvent("启动广告页", "超时", PreferenceUtils.getString("home_advertise_link", null), null);
                    dotBuilder5.attributeMap.put("zone", "超时");
                    BaseDotBuilder.jumpAttributeMap.put("actionType", "page");
                    BaseDotBuilder.jumpAttributeMap.put("ID", PreferenceUtils.getString("home_advertise_link", null));
                    BaseDotBuilder.jumpAttributeMap.put("zone", "超时");
                    BaseDotBuilder.jumpAttributeMap.put("nextUrl", PreferenceUtils.getString("home_advertise_link", null));
                    dotBuilder5.track = true;
                    loadJumpCache();
                }
                // 删除handler队列消息
                handler.removeCallbacksAndMessages(null);
                // The handler queue was cleared just before finishing, so no later tick starts
                // another activity.
                finish();
            }
        }
    };

    /**
     * 清除广告缓存
     */
    final void clearAdCache() {
        // Blanks the stored icon and link and deletes the image file; with an empty icon the
        // handler shows no ad and the request callback downloads again. Errors are ignored.
        try {
            PreferenceUtils.saveString("home_advertise_icon", "");
            PreferenceUtils.saveString("home_advertise_link", "");
            File imageFile = new File(adDirectory);
            if (imageFile.exists() && imageFile.isFile()) {
                imageFile.delete();
            }
        } catch (Exception ex) {
            // 忽略
        }
    }

    @Override
    public final String getPageName() {
        return "startAdPicture";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen theme is set before super.onCreate so it applies when the window is
        // created.
        setTheme(R.style.AppThemeFullscreen);
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splash);
        } catch (Exception e) {
            e.printStackTrace();
            // If the layout cannot be inflated, the main screen is opened and the activity
            // finishes.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // 基本数据统计
        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.put("actionType", "response");
        builder.responseDot("appStart");
        dotBuilder5 = dotBuilder;
        dotBuilder5.track = false;
        // 初始化变量
        waitingFirst = true;
        adShown = false;
        skipped = false;
        // 获取控件
        adImage = (ImageView) findViewById(R.id.splash_advertise);
        skipButton = (ImageView) findViewById(R.id.splash_just_bt);
        countdownText = (TextView) findViewById(R.id.splash_advertise_time);
        // 获取广告内容的结果集回调
        final ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {

            @Override
            public void onError(int code, String error) {
                Log.i("SplashActivity", "get advertise error=" + error);
            }

            @Override
            public void onSuccess(Object advertise) {
                final SplashAdvertise splashAdvertise = (SplashAdvertise) advertise;
                // A missing advertisement, or an image URL that is empty or the literal "null",
                // clears the cache so no ad appears on the next launch.
                if (splashAdvertise == null) {
                    clearAdCache();
                    return;
                }
                if (StringUtils.isEmpty(splashAdvertise.getOpenAdImageUrl()) || splashAdvertise.getOpenAdImageUrl().equals("null")) {
                    clearAdCache();
                    return;
                }
                // The image is requested at screen size as WebP at quality 30; on a 1080x1920
                // screen the appended query is imageView&quality=30&thumbnail=1080x1920&type=webp,
                // so a different screen size changes iconUrl and forces a new download.
                String imagePara = "imageView&quality=30&thumbnail=" + DensityUtils.getScreenWidth() + "x" + DensityUtils.getScreenHeight() + "&type=webp";
                final String iconUrl = UrlUtils.appendQuery(splashAdvertise.getOpenAdImageUrl(), imagePara);
                final File quanotoDirectory = new File(Environment.getExternalStorageDirectory() + "/acmecorp/shop");
                final File imageDirectory = new File(quanotoDirectory.getPath() + "/image/advertise");
                String iconName = PreferenceUtils.getString("home_advertise_icon", null);
                /**
                 * 检查sharedPreference里是否存有广告图片存放的地址，如果有，则不下载图片，反之就是请求网络下载下来:<br>
                 * 1.sharedPreference里有地址
                 * 2.在SD卡中找到已经存在的图片
                 */
                if (StringUtils.isEmpty(iconName) || !iconUrl.equals(iconName) || !imageDirectory.exists()) {
                    // The image is fetched again when no URL is stored, the stored URL differs
                    // from iconUrl or the directory is missing; clearing first blanks the icon, so
                    // the old image is not shown while the new one downloads.
                    clearAdCache();
                    /**
                     * 执行下载广告图片操作
                     */
                    ApkDownloadThread apkDownloadThread = new ApkDownloadThread(iconUrl, quanotoDirectory.getPath()
                            + "/image/advertise", new ApkDownloadThread.DownloadCallback() {

                        @Override
                        public void onComplete() {
                            SplashActivity.this.getApplicationContext();
                            // Icon URL, link and stay time are recorded only after the download
                            // completes; until then the icon stays blank.
                            PreferenceUtils.saveString("home_advertise_icon", iconUrl);
                            SplashActivity.this.getApplicationContext();
                            PreferenceUtils.saveString("home_advertise_link", splashAdvertise.getOpenAdImageLink());
                            stayTime = splashAdvertise.getOpenAdStayTime();
                        }
                    });
                    apkDownloadThread.start();
                } else {
                    // 广告图片已经下载过了，现在判断是否显示
                    if (StringUtils.isNotEmpty(iconName) && iconUrl.equals(iconName)) {
                        SplashActivity.this.getApplicationContext();
                        PreferenceUtils.saveString("home_advertise_link", splashAdvertise.getOpenAdImageLink());
                        stayTime = splashAdvertise.getOpenAdStayTime();
                    }
                }
            }
        };
        // 执行获取广告内容请求操作
        AdvertiseRequestTask task = new AdvertiseRequestTask(callback);
        // The advertisement request is handed to TaskExecutor; whatever its callback stores is
        // read by the handler only when a message runs.
        TaskExecutor.getInstance().execute(task);
        /**
         * 发送延时1s的handler
         */
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Pending messages are removed so no tick navigates after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
