/*
 * Overlays a remote-debug console on an activity by adding views to its content frame. There is a
 * toggle button and a full-screen panel container, and each is built lazily on first use. Clicking
 * either one goes through `onClick` to `toggleConsole`, which switches the container between
 * `VISIBLE` and `GONE`. The console view inside the panel is supplied asynchronously by the
 * `ConsolePanelPoint` extension. It is pinned to the bottom, with the extension's height or three
 * quarters of the screen.
 */
package com.alibaba.ariver.remotedebug.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.remotedebug.R;
import com.alibaba.ariver.remotedebug.extension.ConsolePanelPoint;
import com.alibaba.ariver.remotedebug.view.ConsoleToggleButton;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

public class VConsoleController implements View.OnClickListener{

    private ConsoleToggleButton mToggleBtn;
    private FrameLayout mConsoleContainer;
    private Activity mActivity;
    private ConsolePanelPoint mConsolePoint;
    private View mConsoleView;
    /**
     * Set before the extension is asked for a view and never cleared, so the view is requested at
     * most once, even while the callback is still pending.
     */
    private boolean mConsoleInitializing = false;

    public VConsoleController(App app, Activity activity) {
        this.mActivity = activity;
        // Every later call depends on this extension proxy, which is bound to the given app.
        this.mConsolePoint = ExtensionPoint.as(ConsolePanelPoint.class).node(app).create();
    }

    /**
     * Only the first call builds the button; later calls just change its visibility and report the
     * new state to the extension.
     */
    public void showToggleButton(boolean visible) {
        if (mToggleBtn == null) {
            initToggleButton();
        }
        mToggleBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
        mConsolePoint.setToggleButtonVisible(visible);
    }

    public void toggleConsole() {
        // Building the panel also triggers the console view request, so the request is delayed
        // until the console is first toggled.
        if (mConsoleContainer == null) {
            initConsolePanel();
        }
        boolean isCurrentVisible = mConsoleContainer.getVisibility() == View.VISIBLE;
        mConsoleContainer.setVisibility(isCurrentVisible ? View.GONE : View.VISIBLE);
    }

    private void initToggleButton() {
        mToggleBtn = new ConsoleToggleButton(mActivity);
        // `android.R.id.content` is the activity's root content frame, so views added here float
        // above the page.
        ViewGroup contentFrameLayout = mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // These margins are raw pixels, not dp.
        params.bottomMargin = 200;
        params.rightMargin = 30;

        int screenWidth = DimensionUtil.getScreenWidth(mActivity.getApplicationContext());
        // The content frame's height minus the title and status bar gives the vertical range
        // passed to the button.
        int heightDifference = contentFrameLayout.getHeight() - DisplayUtils.getTitleAndStatusBarHeight(mActivity);
        mToggleBtn.setRange(screenWidth, heightDifference);
        mToggleBtn.setOnClickListener(this);
        contentFrameLayout.addView(mToggleBtn, params);
    }

    private void initConsolePanel() {
        ViewGroup contentFrameLayout = mActivity.findViewById(android.R.id.content);
        mConsoleContainer = new FrameLayout(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        // Clicks on the dimmed backdrop also toggle the panel, so tapping outside the console
        // hides it.
        mConsoleContainer.setOnClickListener(this);
        mConsoleContainer.setBackgroundColor(mActivity.getResources().getColor(R.color.console_container_background));
        contentFrameLayout.addView(mConsoleContainer, params);

        initConsoleView();
    }

    private void initConsoleView() {
        if (mConsoleView == null && !mConsoleInitializing) {
            mConsoleInitializing = true;
            mConsolePoint.initConsoleView(new ConsolePanelPoint.ConsoleViewCallback() {
                @Override
                public void onConsoleViewCreated(View view) {
                    // Guards against a second callback replacing an already attached view.
                    if (mConsoleView == null) {
                        addConsoleViewToPanel(view);
                    }
                }
            });
        }
    }

    private void addConsoleViewToPanel(View view) {
        mConsoleView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, getConsoleViewHeight(mActivity.getApplicationContext()));
        params.gravity = Gravity.BOTTOM;
        mConsoleContainer.addView(mConsoleView, params);
    }

    private int getConsoleViewHeight(Context context) {
        // Without a context, the console view fills the panel.
        if (context == null) {
            return FrameLayout.LayoutParams.MATCH_PARENT;
        }
        int height = mConsolePoint.getConsoleViewHeight();
        // Zero means the extension gave no height; for example, a 2000 px tall screen yields 1500.
        if (height == 0) {
            // default to three quarters of the screen height
            height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75F);
        }
        return height;
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        // Views are matched by identity; any other view is only tracked and otherwise ignored.
        if (mToggleBtn == view) {
            toggleConsole();
        } else if(mConsoleContainer == view){
            toggleConsole();
        }
    }
}
