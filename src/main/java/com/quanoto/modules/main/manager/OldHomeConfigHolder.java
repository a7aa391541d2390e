package com.quanoto.modules.main.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.service.search.key.SearchHotKey;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.title.MsgManager;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.dynamic.widget.AnimSwitcher;
import com.quanoto.modules.main.model.HomeConfigModel;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;
import com.quanoto.modules.search.key.SearchKeyNavigator;

/**
 * The older dynamic home's title bar (HomeDynamicFragmentV5 binds its views): the search box shows
 * the hot key, the message icon its unread count (MsgManager), the activity icon the entrance advertise; the
 * bar takes the config's promotion colour and turns solid as the list scrolls under it.
 */
public class OldHomeConfigHolder implements View.OnClickListener, MsgManager.MsgView {
    /** How far the list was scrolled when the bar last followed it; a pulled header puts it back. */
    static int sScrolledY;

    public final Context context;
    public LinearLayout mTitleBarLayout;
    public View statusBarView;
    public ImageView iconView;
    public AnimSwitcher<HomeConfigModel.NoemaModel> switcher;
    public TextView searchView;
    public ImageView msgView;
    public TextView msgIconView;
    public ImageView scanView;
    public ViewGroup activityContainer;
    public QuanotoImageView activityImage;
    public MsgManager msgManager;
    public final Handler mHandler = new Handler(Looper.getMainLooper());
    private int barColor = Color.WHITE;
    private float solidRate = -1f;

    public OldHomeConfigHolder(Activity activity) {
        this.context = activity;
    }

    /** The views the switcher shows (the config's noema). */
    public static class NoemaViewFactory implements AnimSwitcher.ViewFactory<HomeConfigModel.NoemaModel> {
        final OldHomeConfigHolder holder;

        public NoemaViewFactory(OldHomeConfigHolder holder) {
            this.holder = holder;
        }

        @Override
        public View makeView() {
            return new TextView(holder.context);
        }

        @Override
        public void bindView(View view, HomeConfigModel.NoemaModel data, boolean isCurrent) {
            if (view instanceof TextView && data != null) {
                ((TextView) view).setText(data.text);
            }
        }
    }

    public static void reset() {
        sScrolledY = 0;
    }

    /** The bar's height once laid out; the status bar's before. */
    public int getTitleBarHeight() {
        if (mTitleBarLayout != null && mTitleBarLayout.getHeight() > 0) {
            return mTitleBarLayout.getHeight();
        }
        return statusBarView != null && statusBarView.getLayoutParams() != null
                ? Math.max(0, statusBarView.getLayoutParams().height) : 0;
    }

    /** Solid once the list scrolled one bar height past the background's own offset. */
    public void onScrolled(int scrolledY, int bgOffset) {
        sScrolledY = scrolledY;
        int height = Math.max(1, getTitleBarHeight());
        float rate = Math.max(0f, Math.min(1f, (scrolledY - bgOffset) / (float) height));
        if (rate != solidRate) {
            solidRate = rate;
            applyBackground();
        }
    }

    private void applyBackground() {
        if (mTitleBarLayout != null) {
            int alpha = (int) (255 * Math.max(0f, solidRate));
            mTitleBarLayout.setBackgroundColor(Color.argb(alpha, Color.red(barColor), Color.green(barColor), Color.blue(barColor)));
        }
    }

    /** A promotion colour that does not parse keeps the bar white. */
    public void setConfig(HomeConfigModel config) {
        if (config != null) {
            barColor = ColorUtils.parseColor(config.promotionBgColorV5, Color.WHITE);
            applyBackground();
        }
    }

    /** No advertise (or none with an image) hides the activity icon. */
    public void setAdvertise(FloatAdvertise advertise) {
        if (activityImage == null) {
            return;
        }
        if (advertise == null || TextUtils.isEmpty(advertise.getAdImg())) {
            activityImage.setVisibility(View.GONE);
        } else {
            activityImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(advertise.getAdImg(), activityImage);
        }
    }

    /** The display key is preferred, then the real key, then the default hint. */
    public void onHotKey(SearchHotKey hotKey) {
        if (searchView == null) {
            return;
        }
        if (hotKey != null && !TextUtils.isEmpty(hotKey.getKeyShowInBox())) {
            searchView.setText(hotKey.getKeyShowInBox());
        } else if (hotKey != null && !TextUtils.isEmpty(hotKey.getKeyInBox())) {
            searchView.setText(hotKey.getKeyInBox());
        } else {
            searchView.setText(R.string.searc_key);
        }
    }

    public void refresh() {
        applyBackground();
    }

    @Override
    public boolean isDisable() {
        return msgView == null;
    }

    @Override
    public boolean isHide() {
        return msgIconView == null;
    }

    /** The unread count on the message icon; none hides it. */
    @Override
    public void setView(boolean show, String text) {
        msgIconView.setVisibility(show ? View.VISIBLE : View.GONE);
        msgIconView.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view == searchView) {
            SearchKeyNavigator.openSearchKey(context, "HomeFragmentEdit", null);
        } else if (view == msgView) {
            Router.with(context).page("messagePage").start();
        } else if (view == scanView) {
            Router.with(context).url("http://m.mall.example/about?klpn=qrCodePage").start();
        }
    }
}
