package app.main.modules.home.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.main.model.HomeConfigModel;

import app.util.StatusBarHelper;
import app.util.StatusBarUtils;

/**
 * The Tangram home's title bar: its search box shows the hot key in the box, and the bar takes the
 * promotion colour of the home config; it turns solid as the list scrolls under it (fully at one
 * bar height), and the status bar's icons are dark over a solid white bar, light otherwise.
 */
public class TitleBarManager {

    /** The bar's height, for the home cells sized to the screen below it. */
    public static final HeightHelper heightHelper = new HeightHelper();

    public static class HeightHelper {
        private int height;

        /** The bar's last laid-out height; the status bar's before the bar is laid out. */
        public int getHeight(Context context) {
            return height > 0 ? height : StatusBarUtils.getStatusBarHeight(context);
        }
    }

    private final Activity activity;
    private LinearLayout titleBar;
    private TextView searchBox;
    private int barColor = Color.WHITE;
    private float solidRate;
    private boolean resumed;

    public TitleBarManager(Activity activity) {
        this.activity = activity;
    }

    public void init(LinearLayout titleBar) {
        this.titleBar = titleBar;
        if (titleBar == null) {
            return;
        }
        titleBar.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                heightHelper.height = bottom - top);
        searchBox = new TextView(titleBar.getContext());
        searchBox.setText(R.string.searc_key);
        titleBar.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        applyBackground();
    }

    /** The display key is preferred, then the real key, then the default hint. */
    public void showHotKey(SearchHotKey hotKey) {
        if (searchBox == null) {
            return;
        }
        if (hotKey != null && !TextUtils.isEmpty(hotKey.getKeyShowInBox())) {
            searchBox.setText(hotKey.getKeyShowInBox());
        } else if (hotKey != null && !TextUtils.isEmpty(hotKey.getKeyInBox())) {
            searchBox.setText(hotKey.getKeyInBox());
        } else {
            searchBox.setText(R.string.searc_key);
        }
    }

    /** A promotion colour that does not parse keeps the bar white. */
    public void applyConfig(HomeConfigModel config) {
        if (config == null) {
            return;
        }
        barColor = ColorUtils.parseColor(config.promotionBgColorV5, Color.WHITE);
        applyBackground();
        updateStatus();
    }

    public void onScrolled(int offset) {
        int height = titleBar != null ? titleBar.getHeight() : 0;
        float rate = height <= 0 ? (offset > 0 ? 1f : 0f) : Math.min(1f, offset / (float) height);
        if (rate != solidRate) {
            solidRate = rate;
            applyBackground();
            updateStatus();
        }
    }

    private void applyBackground() {
        if (titleBar == null) {
            return;
        }
        int alpha = (int) (255 * solidRate);
        titleBar.setBackgroundColor(Color.argb(alpha, Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** Only while the page is shown: dark icons over a solid white bar, light icons otherwise. */
    public void updateStatus() {
        if (!resumed || activity == null) {
            return;
        }
        if (solidRate >= 1f && barColor == Color.WHITE) {
            StatusBarHelper.setLightStatusBar(activity);
        } else {
            StatusBarHelper.setDarkStatusBar(activity);
        }
    }
}
