/*
 * Runs the SDK start-up and scene-preparation steps as messages on the looper it is given, passing
 * each one on to a BizFlowPresenter it owns. The message code picks the step, and msg.obj carries
 * the listener, cast to the type that step expects; context, appKey and previewOption come from
 * fields. MESSAGE_INIT records the package name, starts event tracking and the database, and
 * begins authentication and library set-up. Later messages prepare online or local mode, fetch
 * event data or fetch recognition packages. Any exception in a step is caught and printed, so the
 * looper keeps handling later messages.
 */
package com.netease.insightar.biz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.netease.insightar.PreviewOption;
import com.netease.insightar.biz.storage.ArDatabaseUtil;
import com.netease.insightar.callback.OnLibraryDownloadListener;
import com.netease.insightar.callback.OnPreparingListener;
import com.netease.insightar.callback.OnResultBackListener;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.NPreferences;
import com.netease.tracker.EventTracker;

public class BizFlowHandler extends Handler {

    public static final int MESSAGE_INIT = 0;
    public static final int MESSAGE_ON_LINE_MODE = 2;
    public static final int MESSAGE_LOCAL_MODE = 3;
    public static final int MESSAGE_GET_RECOGNIZE_PACKAGE = 5;
    public static final int MESSAGE_GET_LOCAL_RECOG_PACKAGE = 6;
    /**
     * Doubles as message code 4, which handleMessage treats as the event-data request.
     */
    static final int DEFAULT_PREFIX_LENGTH = 4;
    public final static String KEY_LOCAL_RECOG_PACKAGE_PATH = "local_recog_package_path";
    private static final String AR0_PREFIX = "AR0-";
    private static final int PREFIX_LENGTH = 4;

    private final String tag = getClass().getSimpleName();
    private Context context;
    private String appKey;
    /**
     * Set through setPreviewOption; the online, local and event-data steps read whatever value is
     * set when they run, or null if none is.
     */
    private PreviewOption previewOption;
    private BizFlowPresenter presenter;

    public BizFlowHandler(Context context, String key, Looper looper) {
        super(looper);
        this.context = context;
        this.appKey = key;
        presenter = new BizFlowPresenter(this);
    }

    /**
     * Reads the stored key rather than appKey. Only the AR0- prefix counts as a test key, and
     * missing credentials count as not test after an error is logged.
     */
    private boolean isTestEnvironment() {
        boolean isTest = false;
        final String key = NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_KEY, "");
        final String secret = NPreferences.getInstance().getSettingItem(BizConstants.AR_SDK_SECRET_KEY, "");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            LogUtil.e(tag, "app key或secret不存在");
        } else {
            String prefix = key.substring(0, PREFIX_LENGTH);
            if (prefix.equals(AR0_PREFIX)) {
                isTest = true;
            }
        }
        return isTest;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case MESSAGE_INIT:
                    LogUtil.d(tag, "Message init");
                    //获取用户包名并保存到sp
                    NPreferences.getInstance().putSettingItem(BizConstants.APP_PACKAGE_NAME, context.getPackageName());

                    //用户行为数据收集
                    EventTracker.init(context,
                            context.getPackageName(),
                            "1.5.4",
                            BizConstants.SDK_DATA_COLLECTOR_CHANNEL,
                            false,
                            false);
                    com.netease.a.a.a.a(context,null);
                    //初始化数据库
                    new ArDatabaseUtil(context);
                    DeviceUtil.trackEvent(null,"ar_open_success","打开",null,null);

                    // A non-zero arg1 sets the sync flag passed to initLibrary; 0 is what an
                    // obtained message carries unless arg1 is set.
                    boolean so_init_isSync = msg.arg1 != 0;
                    // Test keys skip the authentication check but still initialise the library.
                    if (!isTestEnvironment()) {
                        BizFlowHandler.this.presenter.checkAuthentication();
                    }
                    BizFlowHandler.this.presenter.initLibrary(context, so_init_isSync, (OnLibraryDownloadListener) msg.obj);
                    break;
                case MESSAGE_ON_LINE_MODE:
                    LogUtil.d(tag, "Message on line mode");
                    // The context is set again before each of these steps, whereas MESSAGE_INIT
                    // passes it straight to initLibrary.
                    BizFlowHandler.this.presenter.setContext(context);
                    BizFlowHandler.this.presenter.prepareOnlineMode(appKey, previewOption, (OnPreparingListener) msg.obj);
                    break;
                case MESSAGE_LOCAL_MODE:
                    LogUtil.d(tag, "Message local mode");
                    BizFlowHandler.this.presenter.setContext(context);
                    BizFlowHandler.this.presenter.prepareLocalMode(previewOption, (OnPreparingListener) msg.obj);
                    break;
                case DEFAULT_PREFIX_LENGTH:
                    LogUtil.d(tag, "Message get event data");
                    // Unlike its neighbours, this case does not set the presenter's context first.
                    BizFlowHandler.this.presenter.getEventData(previewOption, appKey, (OnPreparingListener) msg.obj);
                    break;
                case MESSAGE_GET_RECOGNIZE_PACKAGE:
                    LogUtil.d(tag, "Message get recognize package");
                    BizFlowHandler.this.presenter.setContext(context);
                    // arg1 is passed to the presenter as a number together with the app key.
                    BizFlowHandler.this.presenter.getRecognizePackage(appKey, msg.arg1, (OnResultBackListener) msg.obj);
                    break;
                case MESSAGE_GET_LOCAL_RECOG_PACKAGE:
                    BizFlowHandler.this.presenter.setContext(context);
                    // The path comes from the message Bundle under KEY_LOCAL_RECOG_PACKAGE_PATH
                    // and defaults to an empty string. A message without a Bundle gets an empty
                    // one from getData.
                    BizFlowHandler.this.presenter.getLocalRecogPackage(msg.getData().getString(KEY_LOCAL_RECOG_PACKAGE_PATH, ""), (OnResultBackListener) msg.obj);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPreviewOption(PreviewOption previewOption) {
        this.previewOption = previewOption;
    }
}
