package com.quanoto.modules.main.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bradelor.title.TitleLayout;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.model.advertise.FloatAdvertise;


/**
 * The activity entrance: a small advertise icon that the home title bar shows while a campaign
 * runs. A tap opens the advertise's link.
 */
public class ActivityEntranceManager {

    /** Tag of the entrance icon inside the title layout. */
    public static final String ENTRANCE_TAG = "activity_entrance";
    private static final int ICON_SIZE_DP = 36;

    /** The screen that holds the entrance advertise handed out by the app's start. */
    public interface ActivityEntranceHost {
        FloatAdvertise onActivityEntranceGet();
    }

    /** A page that shows the entrance once an advertise arrives. */
    public interface ActivityEntranceCallback {
        void onActivityEntranceShow(FloatAdvertise advertise);
    }

    public FloatAdvertise mAdvertise;

    /** Hides the entrance icon of a title, if it has one. */
    public static void hideEntrance(TitleLayout titleLayout) {
        if (titleLayout == null) {
            return;
        }
        View entrance = titleLayout.findViewWithTag(ENTRANCE_TAG);
        if (entrance != null) {
            entrance.setVisibility(View.GONE);
        }
    }

    public void show(Context context, TitleLayout titleLayout) {
        showEntrance(context, titleLayout);
    }

    /**
     * Shows the advertise's image as the entrance icon at the title's right end. Without an
     * advertise image the entrance stays hidden.
     */
    public void showEntrance(final Context context, TitleLayout titleLayout) {
        if (context == null || titleLayout == null) {
            return;
        }
        if (mAdvertise == null || TextUtils.isEmpty(mAdvertise.getAdImg())) {
            hideEntrance(titleLayout);
            return;
        }
        int size = (int) (ICON_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        View view = titleLayout.findViewWithTag(ENTRANCE_TAG);
        QuanotoImageView icon;
        if (view instanceof QuanotoImageView) {
            icon = (QuanotoImageView) view;
        } else {
            icon = new QuanotoImageView(context);
            icon.setTag(ENTRANCE_TAG);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = android.view.Gravity.END | android.view.Gravity.CENTER_VERTICAL;
            titleLayout.addView(icon, params);
        }
        final String linkUrl = mAdvertise.getAdLinkUrl();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    Router.with(context).url(linkUrl).start();
                }
            }
        });
        icon.setVisibility(View.VISIBLE);
        ImageLoader.load(mAdvertise.getAdImg(), icon, size, size);
    }
}
