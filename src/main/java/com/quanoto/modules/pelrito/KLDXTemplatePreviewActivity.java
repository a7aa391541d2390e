/*
 * Wraps the library's template preview activity. showPreview turns an encoded link into an intent
 * that starts it, and onCreate registers the app's custom widgets, a data parser and event
 * handlers on the preview engine router, which is read by reflection from a superclass field. A
 * reflected static flag turns exposure logging on in onCreate and off in onDestroy, and the page
 * reports itself for tracking as type dxpreview.
 */
package com.quanoto.modules.pelrito;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.quanoto.modules.track.UTTrackHelper;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.preview.DXTemplatePreviewActivity;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Map;

import app.pelrito.widget.FlowLayout2;
import app.solvilio.ImageRichTextWidget;
import app.solvilio.ImageWidgetNode;
import app.solvilio.LottieWidget;
import app.solvilio.RichTextWidget;
import app.search.dx4.TextUnitWidgetNode;
import app.ultron.handler.UltronEventHandler2;
import app.util.ActivityStack;
import app.pelrito.event.HomeRefreshEventHandler;
import app.pelrito.event.HomeRightsTapEventHandler;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import app.pelrito.widget3.NoFontPaddingTextWidgetNode;
import pelrito.widget.CarouselWidgetNode;
import pelrito.widget.CountDownWidgetNode;
import pelrito.widget.FoldTextWidgetNode;
import ralmerio.DXHomeExposureEventHandler;
import ralmerio.DXHomeTapEventHandler;
import branenia.SwitchValueParser;
import fragment.TrackablePage;

import com.quanoto.modules.ultron.widget.CountDownTextWidgetNode;

/**
 * 淘宝的dinamicX四方的预览页面包装。
 */
@Keep
public class KLDXTemplatePreviewActivity extends DXTemplatePreviewActivity implements TrackablePage {

    /**
     * Returns quietly on a null context, an empty link, or a decoded link without templateMock=;
     * any failure inside the try, including a missing previewParam query value, is printed and
     * swallowed, so the call never throws.
     */
    public static void showPreview(Context context, String url) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            String previewInfoStr = "";
            if (!TextUtils.isEmpty(url)) {
                previewInfoStr = URLDecoder.decode(url, "UTF-8");
            }
            if (TextUtils.isEmpty(previewInfoStr) || !previewInfoStr.contains("templateMock=")) {
                return;
            }
            Uri uri = Uri.parse(previewInfoStr);
            String previewParams = uri.getQueryParameter("previewParam");
            // Keeps what follows the first '=': previewParam value "a=b=c" becomes "b=c", and a
            // value with no '=' stays whole because indexOf gives -1 and -1 + 1 is 0.
            previewParams = previewParams.substring(previewParams.indexOf("=") + 1);
            Intent intent = new Intent(context, KLDXTemplatePreviewActivity.class);
            // A non-Activity context has no task of its own to start into, so Android needs
            // FLAG_ACTIVITY_NEW_TASK here.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("previewInfo", previewParams);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * No extra statistics and no page id are reported for this page.
     */
    @Override
    public Map<String, String> getStatisticExtraMap() {
        return null;
    }

    @Override
    public String getStatisticPageID() {
        return null;
    }

    @Override
    public String getStatisticPageType() {
        return "dxpreview";
    }

    @Override
    public String getSpmbPageID() {
        // Builds the id from the page type, giving "page_kla_dxpreview" for the type returned
        // above; an empty type yields null.
        String statisticPageType = getStatisticPageType();
        if (TextUtils.isEmpty(statisticPageType)) {
            return null;
        }
        return "page_kla_" + statisticPageType.toLowerCase();
    }

    @Override
    public int getUTDotPageType() {
        // Reports page type 0 and opts into flow tracking.
        return 0;
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }



    // Toggles the UT exposure logger's static "enableLog" flag via reflection
    private void switchUTLog(boolean enabled) {
        try {
            // For a static field Field.set ignores its object argument; if the class or field is
            // absent, the exception is printed and logging stays unchanged.
            Class<?> clazz = Class.forName("com.ut.mini.exposure.ExpLogger");
            Field filed = clazz.getDeclaredField("enableLog");
            filed.setAccessible(true);
            filed.set(filed, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the field cannot be read, which onCreate checks before registering.
     */
    public DinamicXEngineRouter getPelriToEngineRouter() {
        DinamicXEngineRouter engineRouter = null;
        try {
            Field field = DXTemplatePreviewActivity.class.getDeclaredField("engineRouter");
            field.setAccessible(true);
            engineRouter = (DinamicXEngineRouter) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return engineRouter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logging is switched on and this activity pushed to ActivityStack here, matched by the
        // switch-off and pop in onDestroy.
        switchUTLog(true);
        ActivityStack.push(this);
        UTTrackHelper.startExposeTrack(this);
        DinamicXEngineRouter engineRouter = getPelriToEngineRouter();
        // With no router, every registration below is skipped.
        if (engineRouter != null) {
            // Each builder, parser or handler is keyed by a fixed 64-bit identifier;
            // ImageWidgetNode.Builder is registered under two of them, and three
            // CountDownWidgetNode builders come from different packages.
            engineRouter.registerWidget(-8774724620952834016L, new ImageWidgetNode.Builder());
            engineRouter.registerWidget(7700670404894374791L, new ImageWidgetNode.Builder());
            engineRouter.registerWidget(-3328487493790548807L, new FlowLayout2.DynamicViewFactory());
            engineRouter.registerWidget(-4087076513614573973L, new RichTextWidget.RichTextWidgetBuilder());
            engineRouter.registerWidget(-5962428142740334673L, new LottieWidget.LottieWidgetBuilder());
            engineRouter.registerWidget(7899779881808219019L, new CountDownTextWidgetNode.Builder());
            engineRouter.registerWidget(-864311236727191029L, new CarouselWidgetNode.CarouselBuilder());
            engineRouter.registerWidget(-214061325152572082L, new FoldTextWidgetNode.FoldTextBuilder());
            engineRouter.registerWidget(3882465558246020207L, new CountDownWidgetNode.CountDownBuilder());
            engineRouter.registerWidget(-398134149569915231L, new ImageRichTextWidget.ImageRichTextWidgetBuilder());
            engineRouter.registerDataParser(4108538589035825745L, new SwitchValueParser());
            engineRouter.registerWidget(-2672364288628517304L, new NoFontPaddingTextWidgetNode.NoFontPaddingTextWidgetNodeBuilder());
            engineRouter.registerWidget(4347187227595185100L, new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
            engineRouter.registerWidget(-9076525177660862494L, new app.pelrito.widget3.CountDownWidgetNode.CountDownWidgetNodeBuilder());
            engineRouter.registerWidget(-5970347840947453419L, new app.solvilio.CountDownWidgetNode.Builder());
            engineRouter.registerWidget(-4184676910658298623L, new TextUnitWidgetNode.Factory());
            engineRouter.registerEventHandler(-8384183129502862320L, new DXHomeExposureEventHandler());
            engineRouter.registerEventHandler(4916450262571820373L, new DXHomeTapEventHandler());
            engineRouter.registerEventHandler(9135658491209889100L, new HomeRightsTapEventHandler());
            engineRouter.registerEventHandler(6175477670775015381L, new HomeRefreshEventHandler());
            engineRouter.registerEventHandler(4739194660964456518L, new UltronEventHandler2());
        }
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate's logging switch and stack push after the superclass has torn down.
        super.onDestroy();
        switchUTLog(false);
        ActivityStack.pop(this);
    }
}
