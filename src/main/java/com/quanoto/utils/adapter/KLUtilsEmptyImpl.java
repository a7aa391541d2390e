/*
 * Fallback implementation of KLUtilsInterface, shared through DEFAULT. Void methods do nothing and
 * queries return null, false or 0. showToastCenter is the one method with visible output: it shows
 * a fixed short toast instead of the given message.
 */
package com.quanoto.utils.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.widget.Toast;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class KLUtilsEmptyImpl implements KLUtilsInterface {
    public static final KLUtilsEmptyImpl DEFAULT;

    static {
        ReportUtil.addClassCallTime(-1574451606);
        ReportUtil.addClassCallTime(348472982);
        // The single shared instance is created in the static initializer, so it exists as soon as
        // the class loads.
        DEFAULT = new KLUtilsEmptyImpl();
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void showToastCompat(boolean isNewToast, Activity activity, CharSequence msg, boolean isInfoType, int duration, int yOffset) {
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public Application getApplication() {
        // Callers get null here and must handle having no Application.
        return null;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public boolean hasPermission(Context context, String[] permissions) {
        // Returning false makes every permission check fail, whatever permissions are asked for.
        return false;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public boolean openStrictMode() {
        return false;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public Spanned fromHtmlHandler(String html) {
        return null;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public int getScreenHeightFromActivity(Context context) {
        // A height of 0 is returned for every context.
        return 0;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public Bitmap createQrBitmap(String content, int width, int height) {
        return null;
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void showToastCenter(Context context, int backgroundRes, CharSequence msg, int duration) {
        // backgroundRes, msg and duration are ignored; the text is fixed and the duration is
        // always Toast.LENGTH_SHORT.
        Toast.makeText(context, "service find error", Toast.LENGTH_SHORT).show();
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void uploadCatchedException(Throwable e) {
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public void trackActionMotion(String spmId, String spmId2, String pageName, Map<String, String> extInfo) {
    }

    @Override // com.quanoto.utils.adapter.KLUtilsInterface
    public long diffTime() {
        // A difference of 0 means server time is treated as equal to local time.
        return 0L;
    }
}
