/*
 * Base activity for the customer-service screens. onCreate picks the screen orientation from the
 * SDK's UI customization options. Each setContentView overload requests a window feature before
 * inflating and then installs the title bar layout. The title bar's back area routes to
 * onBackPressed, which first touches the fragment manager by reflection. setTitle writes into that
 * bar, so it works only after content is set. Two helpers show or hide the soft keyboard, one of
 * them after a delay.
 */
package com.qiyukf.unicorn.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.qiyukf.nim.uikit.common.util.reflect.ReflectUtil;
import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.unicorn.UnicornSdk;
import com.qiyukf.unicorn.api.UICustomization;

public abstract class BaseFragmentActivity extends BaseActivity {
    private boolean destroyed = false;

    public BaseFragmentActivity() {
    }

    /**
     * Showing needs a target view. With nothing focused it falls back to toggleSoftInput;
     * otherwise it shows the keyboard for the focused view. Hiding needs the focused view's window
     * token, so with no focus, hiding does nothing.
     */
    public final void setSoftInputVisible(boolean visible) {
        InputMethodManager imm = (InputMethodManager)this.getSystemService("input_method");
        if (visible) {
            if (this.getCurrentFocus() == null) {
                imm.toggleSoftInput(2, 0);
            } else {
                imm.showSoftInput(this.getCurrentFocus(), 0);
            }
        } else if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 2);
        }

    }

    @Override
    public void onBackPressed() {
        // getFragmentManager exists only from API 11, so the reflective call is limited to those
        // versions. The method is looked up by name at runtime.
        if (Build.VERSION.SDK_INT >= 11) {
            ReflectUtil.invokeMethod(this.getFragmentManager(), "noteStateNotSaved");
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both getOptions() and the customization are read here. screenOrientation 1 requests 0
        // and 2 requests 4. A null customization, or any other value, requests 1.
        UICustomization uiCustomization = UnicornSdk.getOptions().uiCustomization;
        if (uiCustomization != null && uiCustomization.screenOrientation == 1) {
            this.setRequestedOrientation(0);
        } else if (uiCustomization != null && uiCustomization.screenOrientation == 2) {
            this.setRequestedOrientation(4);
        } else {
            this.setRequestedOrientation(1);
        }

        NimLog.info("ui", "activity: " + this.getClass().getSimpleName() + " onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NimLog.info("ui", "activity: " + this.getClass().getSimpleName() + " onDestroy()");
        this.destroyed = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Android rejects requestWindowFeature once content has been added, so the request must
        // come before super.setContentView. setupTitleBar must come after it, because it looks up
        // views inside the title layout.
        this.requestWindowFeature(7);
        super.setContentView(layoutResID);
        this.setupTitleBar();
    }

    @Override
    public void setContentView(View view) {
        this.requestWindowFeature(7);
        super.setContentView(view);
        this.setupTitleBar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.requestWindowFeature(7);
        super.setContentView(view, params);
        this.setupTitleBar();
    }

    /**
     * Only valid after a setContentView overload has installed the title bar. Before that,
     * findViewById returns null and setText throws.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((TextView)this.findViewById(R.id.ysf_title_bar_title)).setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView)this.findViewById(R.id.ysf_title_bar_title)).setText(titleId);
    }

    private void setupTitleBar() {
        // Uses the same feature id that setContentView requested, and supplies the custom title
        // layout for it.
        this.getWindow().setFeatureInt(7, R.layout.ysf_title_bar);
        this.findViewById(R.id.ysf_title_bar_back_view).setVisibility(View.VISIBLE);
        this.findViewById(R.id.ysf_title_bar_back_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseFragmentActivity.this.onBackPressed();
            }
        });
        // Pushes the activity's current title into the new title TextView, so a label set before
        // the layout existed still shows.
        this.setTitle(this.getTitle());
        if (UnicornSdk.getOptions().uiCustomization != null) {
            // A positive background resource wins. The color is used only when there is no
            // resource and the color is non-zero. Otherwise the layout's own background stays.
            if (UnicornSdk.getOptions().uiCustomization.titleBackgroundResId > 0) {
                this.findViewById(R.id.ysf_title_bar).setBackgroundResource(UnicornSdk.getOptions().uiCustomization.titleBackgroundResId);
            } else if (UnicornSdk.getOptions().uiCustomization.titleBackgroundColor != 0) {
                this.findViewById(R.id.ysf_title_bar).setBackgroundColor(UnicornSdk.getOptions().uiCustomization.titleBackgroundColor);
            }

            // Style 1 swaps in the white back icon and sets the title text color to -1.
            if (UnicornSdk.getOptions().uiCustomization.titleBarStyle == 1) {
                ((ImageView)this.findViewById(R.id.ysf_title_bar_back_view)).setImageResource(R.drawable.ysf_title_bar_back_icon_white);
                ((TextView)this.findViewById(R.id.ysf_title_bar_title)).setTextColor(-1);
            }
        }

    }

    /**
     * Focus is requested at once, but the keyboard is shown 200 ms later, and only if the view
     * still has focus. With a null view it falls to the no-focus toggle path. new Handler() binds
     * to the calling thread's Looper, so this must be called from a thread that has one.
     */
    public void showKeyboardDelayed(final View focusView) {
        if (focusView != null) {
            focusView.requestFocus();
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (focusView == null || focusView.isFocused()) {
                    setSoftInputVisible(true);
                }

            }
        }, 200L);
    }
}
