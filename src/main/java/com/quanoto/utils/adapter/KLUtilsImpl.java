/*
 * Singleton implementation of KLUtilsInterface that forwards each call to an app service. These
 * include the application holder, permission checks, remote config with local preferences, HTML
 * parsing, QR generation, several toast types, exception reporting, action tracking and server
 * time.
 */
package com.quanoto.utils.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.annotation.Keep;

import app.util.AppContextHolder;
import com.quanoto.modules.brick.component.KeyboardActivity;
import com.quanoto.modules.speed.ViewWrapContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import core.app.base.service.config.ConfigService;
import core.app.base.time.ServerTime;
import core.app.base.util.InfoToast;
import core.app.base.util.PreferencesUtil;
import core.app.base.util.qrcode.QrCodeUtil;
import core.app.base.widget.HtmlTagHandler;
import core.app.base.widget.toast.CompatToast;
import core.app.base.widget.toast.CustomToast;
import core.app.common.report.ExceptionReporter;
import core.app.common.runtime.permission.PermissionUtil;
import core.app.module.track.ActionTracker;

import java.util.Map;

/**
 * Keep stops code shrinkers from removing or renaming the class and getInstance.
 */
@Keep
public class KLUtilsImpl implements KLUtilsInterface {
    private static final KLUtilsImpl sInstance;

    static {
        ReportUtil.addClassCallTime(-1312005469);
        ReportUtil.addClassCallTime(348472982);
        sInstance = new KLUtilsImpl();
    }

    /**
     * The constructor is private, so getInstance returns the one instance built in the static
     * block.
     */
    private KLUtilsImpl() {
    }

    @Keep
    public static KLUtilsImpl getInstance() {
        return sInstance;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public Application getApplication() {
        return AppContextHolder.sApplication;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public boolean hasPermission(Context context, String[] value) {
        return PermissionUtil.hasPermissions(context, value);
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public boolean openStrictMode() {
        // The fetch callback saves a non-null value under the preference key; a null result leaves
        // the stored value unchanged.
        ServiceRegistry.getService(ConfigService.class).fetchConfig("isOpenStrictMode", "quanoto_target28_namespace", Boolean.class, open -> {
            if (open == null) {
                return;
            }
            PreferencesUtil.saveBoolean("target28NonSdkStrictMode", open.booleanValue());
        });
        // The preference is read right after fetchConfig is called, so a value delivered later by
        // the callback is seen only on a later call. Until a value has been saved, false is
        // returned.
        return PreferencesUtil.getBoolean("target28NonSdkStrictMode", false);
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public Spanned fromHtmlHandler(String source) {
        // The source first goes through HtmlTagHandler.convert, and a second HtmlTagHandler then
        // handles tags during parsing; no image getter is given.
        return Html.fromHtml(new HtmlTagHandler().convert(source), null, new HtmlTagHandler());
    }

    /**
     * The visible-frame logic applies only to a KeyboardActivity on API 23 and above; every other
     * case returns the display's heightPixels. In both frame cases the result is at least
     * heightPixels. For example, with heightPixels 2000 and a frame from top 80 to bottom 2100, an
     * immersive title returns 2100, and otherwise it returns max(2020, 2000) = 2020.
     */
    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public int getScreenHeightFromActivity(Context view) {
        Context currentContext = ViewWrapContext.getCurrentContext(view);
        if (currentContext instanceof KeyboardActivity) {
            if (Build.VERSION.SDK_INT >= 23) {
                KeyboardActivity myContext = (KeyboardActivity) currentContext;
                int resHeight = myContext.getResources().getDisplayMetrics().heightPixels;
                Rect outRect = new Rect();
                myContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                if (myContext.isImmersiveTitle()) {
                    return Math.max(outRect.bottom, resHeight);
                }
                return Math.max(outRect.bottom - outRect.top, resHeight);
            }
            return currentContext.getResources().getDisplayMetrics().heightPixels;
        }
        return currentContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public Bitmap createQrBitmap(String content, int width, int height) {
        return QrCodeUtil.createBitmap(content, width, height);
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void showToastCenter(Context context, int backgroundRes, CharSequence msg, int duration) {
        // The background resource and duration are set on the toast before it is shown.
        CustomToast toast = new CustomToast(context, 2);
        toast.setText(msg);
        toast.setBackgroundRes(backgroundRes);
        toast.setDuration(duration);
        toast.show();
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void uploadCatchedException(Throwable e) {
        ExceptionReporter.upload(e);
    }

    /**
     * Without isNewToast a CompatToast is used; otherwise an InfoToast, which is the only path
     * that uses yOffset, or a CustomToast. If building or showing the toast throws, a platform
     * Toast with the same text and duration is shown instead.
     */
    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void showToastCompat(boolean isNewToast, Activity activity, CharSequence charSequence, boolean isInfoType, int duration, int yOffset) {
        if (!isNewToast) {
            try {
                CompatToast.make(activity, charSequence, duration).show();
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(activity, charSequence, duration).show();
                return;
            }
        }
        try {
            if (isInfoType) {
                InfoToast.make(activity, charSequence, duration, yOffset).show();
            } else {
                CustomToast.make(activity, charSequence, duration).show();
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
            Toast.makeText(activity, charSequence, duration).show();
        }
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void trackActionMotion(String spmId, String spmId2, String pageName, Map<String, String> extInfo) {
        // The tracker's other arguments are null, and the last flag is false.
        ActionTracker.trackAction(null, spmId, spmId2, null, null, pageName, extInfo, false);
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public long diffTime() {
        // Returns the offset stored in ServerTime's timeDiff field.
        return ServerTime.getInstance().timeDiff;
    }
}
