/*
 * Shows a bottom share panel inside a full-screen PopupWindow and renders the panel's content from
 * a template through the template engine. If the template is not yet stored locally, the layer
 * starts a download and redraws when the engine's notification listener reports it. Template
 * events turn share choices into numeric option codes for the share helper, open URLs, or close
 * the panel, and every handled event then plays the exit animation. The popup is dismissed only
 * when the fade-out animation ends. Callers must set shareWrapData before show(), because show
 * reads the share commission and template JSON from it.
 */
package app.share.growth;

import task.RunnableTask;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.garrarex.PelriToManager;
import app.share.ShareHelper;
import app.util.BitmapUtils;
import app.util.StatusBarUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.dx.model.DxShareWrapData;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import task.TaskExecutor;
import task.TaskRunnable;

import router.RouterInitializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom share panel in a full-screen PopupWindow whose content comes from a PelriTo template. It
 * also serves as the data provider it hands to the share helper.
 */
public class ShareLayer implements ShareDataProvider {

    /**
     * 是否已显示
     */
    public boolean shown = false;
    /**
     * Used to build views, the popup, the engine and the router; show casts it to Activity only to
     * make the popup full-screen.
     */
    public Context context;
    public FrameLayout rootLayout;
    /**
     * Holds the template JSON for the panel and the mini view, plus the jump URL and float title;
     * it must be assigned before show().
     */
    public DxShareWrapData shareWrapData;
    public RelativeLayout panelLayout;
    public LinearLayout contentLayout;
    public View cancelView;
    public View maskView;
    /**
     * Created lazily on the first show() and reused for every later showing.
     */
    public PopupWindow popupWindow;
    public AlphaAnimation fadeInAnim;
    public AlphaAnimation fadeOutAnim;
    public TranslateAnimation slideInAnim;
    public TranslateAnimation slideOutAnim;
    public DinamicXEngine engine;
    public GrowthShareHelper shareHelper;

    /**
     * The order matters: bindClickListeners and initAnimations use the views made by createViews,
     * and the key and mask handlers call animations set up in initAnimations.
     */
    public ShareLayer(Context context) {
        this.context = context;

        this.shareHelper = new GrowthShareHelper(context);

        createViews();
        bindClickListeners();
        initAnimations();
        registerEvents();
    }

    /**
     * Expects data.template with name, version and url. The version arrives as a decimal string
     * and is parsed, so "12" becomes 12L. A missing template object or a non-numeric version
     * throws, and both callers catch that and return null.
     */
    public static DXTemplateItem buildTemplateItem(JSONObject data) {
        DXTemplateItem templateItem = new DXTemplateItem();
        JSONObject template = data.getJSONObject("template");
        templateItem.name = template.getString("name");
        templateItem.version = Long.parseLong(template.getString("version"));
        templateItem.templateUrl = template.getString("url");
        return templateItem;
    }

    /**
     * Disables the mask so repeated taps during fade-out do not restart the exit animation; show()
     * enables it again.
     */
    private void onMaskClick(View v) {
        maskView.setEnabled(false);
        setShown(false);
    }

    private void onCancelClick(View v) {
        setShown(false);
    }

    /**
     * Acts only while the popup is showing and fade-out has not started, so extra back presses
     * during exit are ignored. Returning false leaves the key event unconsumed.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow.isShowing() && !fadeOutAnim.hasStarted()) {
                setShown(false);
            }
        }

        return false;
    }

    /**
     * A template download queued by createDxLayerView completes here, and the panel is re-rendered
     * so the view that was missing now appears.
     */
    private void onTemplateNotification(DXNotificationResult r) {
        if (r.templateUpdateRequestList.size() > 0 || r.finishedTemplateItems.size() > 0) {
            updateContent();
        }
    }

    public void show() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(context);
            // A transparent background, so only the mask and the panel are drawn.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }

        // Undo the state left by the previous dismissal: re-enable the mask and reset fadeOutAnim
        // so its hasStarted check in onBackKey is false again.
        maskView.setEnabled(true);
        fadeOutAnim.reset();
        popupWindow.setContentView(rootLayout);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        if (context != null && context instanceof Activity) {
            StatusBarUtils.setPopupFullscreen(popupWindow, (Activity) context);
        }

        // The share helper is given this layer as its data provider before the panel content is
        // rendered.
        shareHelper.share(shareWrapData.shareCommission, this);

        // Renders at once if the template is cached; otherwise the content area stays empty until
        // the download notification arrives.
        updateContent();

        maskView.startAnimation(fadeInAnim);
        panelLayout.startAnimation(slideInAnim);

        popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        // Started after the popup is on screen, so warming the mini-view template runs in the
        // background and does not delay showing.
        startPrefetch();
    }

    /**
     * Only starts the exit animations; the actual dismissal happens in fadeOutAnim's end callback.
     * A value of true is recorded the same way but still plays the exit.
     */
    public void setShown(boolean shown) {
        this.shown = shown;
        maskView.startAnimation(fadeOutAnim);
        panelLayout.startAnimation(slideOutAnim);
    }

    public final void createViews() {
        rootLayout = new FrameLayout(context);

        // Added first so the panel draws above it; FrameLayout's default params make it fill the
        // root and catch outside taps.
        maskView = new View(context);
        maskView.setBackgroundColor(Color.TRANSPARENT);
        rootLayout.addView(maskView);

        LayoutInflater inflater = LayoutInflater.from(context);
        panelLayout = (RelativeLayout) inflater.inflate(R.layout.share_layer, rootLayout, false);
        // Clickable so taps on the panel are consumed there instead of falling through to the mask
        // and closing the layer.
        panelLayout.setClickable(true);
        contentLayout = (LinearLayout) panelLayout.findViewById(R.id.content_layout);
        cancelView = panelLayout.findViewById(R.id.cancel_view);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        );
        rootLayout.addView(panelLayout, layoutParams);

        // The root must be focusable for the back-key listener bound in bindClickListeners to
        // receive events.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
    }

    public final void bindClickListeners() {
        maskView.setOnClickListener(this::onMaskClick);
        cancelView.setOnClickListener(this::onCancelClick);
        rootLayout.setOnKeyListener(this::onBackKey);
    }

    /**
     * Every animation lasts 200 ms. Slide-in moves the panel from one full panel height below
     * (1.0) to its place (0.0), and slide-out does the reverse.
     */
    public final void initAnimations() {
        this.fadeInAnim = new AlphaAnimation(0, 1);
        this.fadeInAnim.setDuration(200);
        this.fadeOutAnim = new AlphaAnimation(1, 0);
        this.fadeOutAnim.setDuration(200);
        this.fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Dismissal is tied to the end of the fade so the popup stays visible until the
                // exit animation finishes.
                getPopupWindow().dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        this.slideInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        this.slideInAnim.setDuration(200);
        this.slideOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f
        );
        this.slideOutAnim.setDuration(200);
    }

    public final void registerEvents() {
        // The engine comes from a manager scoped to "biz_share"; both handlers below attach to it.
        PelriToManager manager = new PelriToManager(context, "biz_share");
        this.engine = manager.engine;
        // event id the share layer template dispatches its actions to
        this.engine.registerEventHandler(33253194828L, new DxEventHandler() {
            @Override
            public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext dxRuntimeContext) {
                // Null or empty args return without hiding. With two or more args, ["share",
                // channel] maps the channel string to an option code, and ["jumpUrl", url] opens
                // the url. A single "close" arg calls dismissFromDefault. Any other non-empty
                // args, including unrecognized ones, still fall through to hide the layer.
                if (args == null || args.length == 0) {
                    return;
                }

                if (args.length >= 2) {
                    if (args[0] instanceof String) {
                        if ("share".equals(args[0])) {
                            if (args[1] instanceof String) {
                                if ("weixin_appmessage".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(2);
                                } else if ("weixin_timeline".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(1);
                                } else if ("qq_appmessage".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(6);
                                } else if ("qq_qzone".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(7);
                                } else if ("dingding_appmessage".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(9);
                                } else if ("weibo_app".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(5);
                                } else if ("copylink".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(108);
                                } else if ("product_qr_code".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(115);
                                } else if ("qrcode".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(109);
                                } else if ("feedback".equals(args[1])) {
                                    ShareLayer.this.getShareHelper().clickOption(120);
                                }
                            }
                        } else if ("jumpUrl".equals(args[0])) {
                            if (args[1] instanceof String) {
                                RouterInitializer.createRouter(getContext())
                                        .setUrl((String) args[1])
                                        .start();
                            }
                        }
                    }
                } else {
                    if (args[0] instanceof String) {
                        if ("close".equals(args[0])) {
                            getShareHelper().dismissFromDefault();
                        }
                    }
                }

                // Reached by every non-empty event, so each template action closes the panel.
                ShareLayer.this.setShown(false);
            }
        });

        // Forwards engine notifications so the panel can re-render once a template finishes
        // downloading.
        this.engine.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult result) {
                onTemplateNotification(result);
            }
        });
    }

    private PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private GrowthShareHelper getShareHelper() {
        return shareHelper;
    }

    private Context getContext() {
        return context;
    }

    /**
     * The old views are cleared before adding, so repeated notifications do not stack copies. When
     * the template is unavailable, the area is left empty.
     */
    public final void refreshContent() {
        if (contentLayout != null) {
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            View view = createDxLayerView();
            if (view != null) {
                contentLayout.addView(view);
            }
        }
    }

    /**
     * A null from fetchTemplate means the template is not available locally. A download is queued,
     * null is returned, and completion arrives through the notification listener. Bad JSON or
     * render errors are logged and also yield null.
     */
    public final View createDxLayerView() {
        try {
            DXTemplateItem templateItem = buildTemplateItem(shareWrapData.dxShareLayerInfo);
            DXTemplateItem tempItem = engine.fetchTemplate(templateItem);
            if (tempItem == null) {
                List<DXTemplateItem> items = new ArrayList<>();
                items.add(templateItem);
                engine.downLoadTemplates(items);
                return null;
            }
            DXResult<DXRootView> renderView = engine.createView(context, tempItem);
            engine.renderTemplate(renderView.result, shareWrapData.dxShareLayerInfo);
            return renderView.result;
        } catch (Exception e) {
            Log.e("ShareDx", e.getMessage());
            return null;
        }
    }

    /**
     * Same fetch, download and render path as the panel view, but failures are swallowed silently.
     * Nothing re-renders when its download finishes; the next caller simply finds it cached.
     */
    public final View createWxMiniView() {
        try {
            DXTemplateItem templateItem = buildTemplateItem(shareWrapData.wxMiniShareInfo);
            DXTemplateItem tempItem = engine.fetchTemplate(templateItem);
            if (tempItem == null) {
                List<DXTemplateItem> items = new ArrayList<>();
                items.add(templateItem);
                engine.downLoadTemplates(items);
                return null;
            }
            DXResult<DXRootView> renderView = engine.createView(context, tempItem);
            engine.renderTemplate(renderView.result, shareWrapData.wxMiniShareInfo);
            return renderView.result;
        } catch (Exception e) {
            return null;
        }
    }

    public final void startPrefetch() {
        // The view built here is discarded; the run exists only so the template download starts
        // before captureShareImage needs it.
        TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
            @Override
            public void run() {
                ShareLayer.this.createWxMiniView();
            }
        }, null));
    }

    public final void updateContent() {
        refreshContent();
    }

    @Override
    public Bitmap captureShareImage(Bitmap bitmap, ShareMeta.BaseShareData shareData) {
        if (bitmap == null) {
            return ShareHelper.getDefaultShareBitmap();
        }

        if (!(shareData instanceof WeiXinShareData)) {
            return bitmap;
        }

        View view = createWxMiniView();
        if (view != null) {
            // The mini view is captured at 844 by 668 on a white background.
            return BitmapUtils.captureViewFull(view,
                    844,
                    668,
                    Color.WHITE,
                    false);
        } else {
            return null;
        }
    }

    @Override
    public String getJumpUrl() {
        // Returns null when no share data has been assigned yet.
        return shareWrapData != null ? shareWrapData.jumpUrl : null;
    }

    @Override
    public String getFloatTitle() {
        return shareWrapData != null ? shareWrapData.floattitle : null;
    }
}
