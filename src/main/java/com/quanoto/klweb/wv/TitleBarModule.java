/*
 * Drives the web container's title bar. It finds the bar's child views by integer tag, applies the
 * show_menu and show_share intent flags, routes taps through onActionClick, and registers
 * title-related observers on the container's dispatcher. WebTitleBarEvent posts arrive on the main
 * thread through EventBus and are filtered to this container; each event type changes one part of
 * the bar, such as the action text, menu visibility, an image or text title, or the back and close
 * buttons. The constructor registers with EventBus, so unregisterEvents must be called when the
 * container is finished with the bar.
 */
package com.quanoto.klweb.wv;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.klweb.R;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.klweb.util.UrlParameterOrangeManager;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.jsbridge.event.ConfigNavTitleObserver;
import com.quanoto.modules.jsbridge.event.ConfigWebViewTitleObserver;
import com.quanoto.modules.jsbridge.event.SetActionMenuObserver;
import com.quanoto.modules.jsbridge.event.ShareQuanotoAppTopBtn;
import com.quanoto.modules.jsbridge.event.ToggleBackButtonObserver;
import com.quanoto.modules.jsbridge.event.ToggleCloseButtonObserver;
import com.bradelor.title.TitleLayout;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.StatusBarHelper;

import de.greenrobot.event.EventBus;

import app.log.KLog;
import app.log2.ErrorReporter;
import app.log2.IntentExtras;

import app.jsbridge.NativeCallDispatcher;
import app.jsbridge.WebJsHandler;

import app.image2.ImageLoaderManager;

import web.navigation.WebUriFlags;

import task.DelayedTask;
import task.TaskExecutor;

public class TitleBarModule {

    public KLWVContainerAct container;
    public ImageView menuView;
    public ImageView closeButton;
    public TextView titleText;
    public View optionsView;
    public TitleLayout titleLayout;
    /**
     * Both flags default to true when the intent lacks them; showShare also gates the delayed
     * re-show in showMenuButton.
     */
    public boolean showMenu;
    public boolean showShare;
    public WebJsHandler jsApi = null;
    public TextView actionText;
    /**
     * Set by event type 1: with 2, a tap on the action text dispatches quanotoRightActionClick;
     * with any other value, the tap loads pendingActionUrl.
     */
    public int actionType;
    public String pendingActionUrl;
    public ImageView backButton;
    /**
     * Kept so that a new image title replaces the previous one instead of stacking beside it.
     */
    public QuanotoImageView titleImageView;

    public TitleBarModule(TitleLayout titleBar, KLWVContainerAct container) {
        this.container = container;
        this.titleLayout = titleBar;
        this.showMenu = IntentExtras.getBooleanExtra(container.getIntent(), "show_menu", true);
        this.showShare = IntentExtras.getBooleanExtra(container.getIntent(), "show_share", true);
        // These tags must match the cases in onActionClick; for example, 16 finds the back button
        // here and triggers onBackPressed there.
        menuView = (ImageView) titleBar.findViewWithTag(4096);
        actionText = (TextView) titleBar.findViewWithTag(524288);
        actionText.setVisibility(View.GONE);
        closeButton = (ImageView) titleBar.findViewWithTag(128);
        // If the close button's layout params are not margin params, the exception goes to
        // ErrorReporter and the margin stays as laid out.
        try {
            ((ViewGroup.MarginLayoutParams) closeButton.getLayoutParams()).leftMargin = DensityUtils.scaleInt(25);
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        // Zeroes only the left padding and keeps the other three.
        closeButton.setPadding(0, closeButton.getPaddingTop(), closeButton.getPaddingRight(), closeButton.getPaddingBottom());
        closeButton.setVisibility(View.GONE);
        titleText = (TextView) titleBar.findViewWithTag(1048576);
        titleText.setClickable(false);
        // The title container found by tag 8388608 also receives image titles in event type 4.
        titleBar.findViewWithTag(8388608).setClickable(false);
        backButton = (ImageView) titleBar.findViewWithTag(16);
        optionsView = titleBar.findViewWithTag(2048);
        setOptionsVisible(showMenu);
        if (showShare) {
            menuView.setVisibility(View.VISIBLE);
        } else {
            menuView.setVisibility(View.GONE);
        }
        // jsApi stays null when there is no provider; the menu tap path checks for that.
        if (container.getWebComponentProvider() != null) {
            jsApi = container.getWebComponentProvider().getJsApi();
        }
        registerObservers(container.getWebComponentProvider() != null ? container.getWebComponentProvider().getJsBridgeManager() : null);
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs 200 ms after event type 7; it shows the menu only if sharing is allowed and event type
     * 3 has not stored its own choice in the view tag.
     */
    private void showMenuButton() {
        if (menuView.getTag(R.id.kl_wvcontainer_menu_showmenu) == null && showShare) {
            menuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Boolean.valueOf gives true only for "true", ignoring case; null or any other text opens the
     * share window instead of dispatching quanoto_appmessage.
     */
    private void onActionValue(String value) {
        boolean shouldPopAlert = false;
        try {
            shouldPopAlert = Boolean.valueOf(value);
        } catch (Exception e) {
            ErrorReporter.upload(e);
        }
        KLog.infoFormatted("KLWeb", "TitleBarModule", "onTitleAction onReceiveValue = %s", value);
        if (shouldPopAlert) {
            jsApi.dispatchEvent("quanoto_appmessage", new JSONObject());
        } else {
            container.shareToShowShareWindow();
        }
    }

    /**
     * Content width, full height and centered, so an image title sits in the middle of the title
     * container.
     */
    public final QuanotoImageView createImageView(Context context) {
        QuanotoImageView imageView = new QuanotoImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Registers new observer instances on each call; with no dispatcher nothing is registered.
     */
    public final void registerObservers(NativeCallDispatcher jsBridgeManager) {
        if (jsBridgeManager == null) {
            return;
        }
        jsBridgeManager.registerObserver(new ShareQuanotoAppTopBtn());
        jsBridgeManager.registerObserver(new SetActionMenuObserver());
        jsBridgeManager.registerObserver(new ConfigNavTitleObserver());
        jsBridgeManager.registerObserver(new ConfigWebViewTitleObserver());
        jsBridgeManager.registerObserver(new ToggleCloseButtonObserver());
        jsBridgeManager.registerObserver(new ToggleBackButtonObserver());
    }

    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * tag is the tapped view's tag; tags not listed here go to the container's onTitleAction.
     */
    public void onActionClick(int tag) {
        switch (tag) {
            case 16:
                container.onBackPressed();
                break;
            case 128:
                container.closeWebContainer();
                break;
            case 4096:
                if (jsApi != null) {
                    // Asks the page for quanoto_appmessage and handles its answer in
                    // onActionValue.
                    jsApi.evaluateJs("quanoto_appmessage", this::onActionValue);
                }
                break;
            case 524288:
                if (actionType == 2) {
                    jsApi.dispatchEvent("quanotoRightActionClick", new JSONObject());
                } else {
                    // An empty URL makes the tap do nothing; otherwise the menu is restored before
                    // the URL is loaded in the same container.
                    if (StringHelper.isNotEmpty(pendingActionUrl)) {
                        menuView.setVisibility(View.VISIBLE);
                        if (container != null && container.mWebView != null) {
                            container.loadUrlInCurrentContainer(pendingActionUrl);
                        }
                    }
                }
                break;
            default:
                container.onTitleAction(tag);
                break;
        }
    }

    public void setOptionsVisible(boolean visible) {
        if (optionsView != null) {
            optionsView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hiding removes the top padding of webContainer; showing sets it to the status bar total
     * height so the content starts below the bar.
     */
    public void setTitleBarVisible(boolean visible) {
        if (titleLayout != null) {
            if (!visible) {
                titleLayout.setVisibility(View.GONE);
                setTopPadding(0);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                setTopPadding(StatusBarHelper.getTotalHeight());
            }
        }
    }

    /**
     * If parsing throws, nothing changes; a fullscreen URI hides the bar but leaves the padding as
     * it was.
     */
    public void updateVisibilityByUrl(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception ignored) {
        }
        if (uri == null) {
            return;
        }
        if (WebUriFlags.isFullscreenUri(uri)) {
            titleLayout.setVisibility(View.GONE);
            if (!UrlParameterOrangeManager.isImmersiveTitle(url)) {
                // D is cleared unless isImmersiveTitle accepts the URL.
                titleLayout.getTitleConfig().D = false;
            }
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            setTopPadding(StatusBarHelper.getTotalHeight());
        }
    }

    public final void setTopPadding(int topPadding) {
        container.findViewById(R.id.webContainer).setPadding(0, topPadding, 0, 0);
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(WebTitleBarEvent event) {
        // EventBus delivers each post to every registered module, so events for another container,
        // or without data, are dropped here.
        if (event == null || event.isNotMine(container) || event.event == null) {
            return;
        }
        JSONObject data = event.event;
        switch (event.eventType) {
            case 1:
                actionType = data.getIntValue("actionType");
                if (actionType != 0) {
                    menuView.setVisibility(View.GONE);
                    actionText.setText(data.getString("actionName"));
                    actionText.setVisibility(View.VISIBLE);
                    pendingActionUrl = data.getString("actionURL");
                }
                break;
            case 2:
                // isShown also reflects the visibility of ancestors, so the checks compare against
                // what is on screen, not just this view's own flag.
                if (data.getBooleanValue("disable")) {
                    if (optionsView != null) {
                        if (optionsView.isShown()) {
                            optionsView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (optionsView != null) {
                        if (!optionsView.isShown()) {
                            optionsView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The add and remove strings are passed to the container even when absent, as
                // null.
                container.updateTitleMenu(data.getString("add"), data.getString("remove"));
                break;
            case 3:
                actionText.setVisibility(View.GONE);
                // Storing the choice in a tag makes the delayed showMenuButton respect it; hiding
                // uses INVISIBLE, which keeps the icon's space.
                menuView.setTag(R.id.kl_wvcontainer_menu_showmenu, data.getBooleanValue("isShow"));
                menuView.setVisibility(data.getBooleanValue("isShow") ? View.VISIBLE : View.INVISIBLE);
                break;
            case 4:
                String imageUrl = data.getString("imageUrl");
                String title = data.getString("title");
                ViewGroup titleViewContainer = (ViewGroup) titleLayout.findViewWithTag(8388608);
                // An image title wins when both fields are given, and any previous image is
                // removed first; an event with neither field leaves the title unchanged.
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (titleImageView != null) {
                        titleViewContainer.removeView(titleImageView);
                    }
                    QuanotoImageView imageView = createImageView(container);
                    titleImageView = imageView;
                    titleViewContainer.addView(imageView);
                    imageView.setAspectRatio(StringHelper.getImageRatio(imageUrl));
                    ImageLoaderManager.displayImage(new ImageOptions2(imageView, imageUrl));
                    titleText.setVisibility(View.GONE);
                    titleViewContainer.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(title)) {
                    titleViewContainer.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(title);
                }
                break;
            case 5:
                boolean isShow = data.getBooleanValue("isShow");
                if (backButton != null) {
                    backButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
                break;

            case 6:
                boolean enabled = data.getBooleanValue("enabled");
                closeButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
                break;
            case 7:
                // The re-show is tied to the container and runs 200 ms later.
                TaskExecutor.getInstance().postDelayed(new DelayedTask(this::showMenuButton, container), 200);
                break;

        }
    }

    public void setCloseButtonVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    /** Shows or hides the back button; a title bar without one is left alone. */
    public void setBackVisibility(int visibility) {
        if (backButton != null) {
            backButton.setVisibility(visibility);
        }
    }
}
