/*
 * PopupWindow that shows one floating advertisement image from a FloatAdvertise, either centred
 * over a full-screen tinted backdrop or as a small transparent corner window. The constructor
 * inflates the layout, shows or hides the close icon by advertise type, sizes the content and
 * window by display location, and loads the image when an advertise item exists. onClick dismisses
 * the popup on the close icon, and on the image notifies the optional listener before opening the
 * item's link.
 */
package com.quanoto.ui.advertise;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quanoto.R;
import com.quanoto.common.utils.LinkUtil;
import app.util.DensityUtils;
import com.quanoto.meta.AdvertiseItem;
import com.quanoto.meta.advertise.FloatAdvertise;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

public class FloatAdvertisePopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private FloatAdvertise advertise;
    private OnAdvertiseClickListener listener;

    public FloatAdvertisePopup(Context context, FloatAdvertise floatAdvertise) {
        super(context);
        this.context = context;
        this.advertise = floatAdvertise;
        View view = LayoutInflater.from(this.context).inflate(R.layout.popup_window_advertise, null, false);
        FrameLayout.LayoutParams layoutParams = null;
        int height = 0;
        int width = 0;
        ViewGroup content = (ViewGroup) view.findViewById(R.id.popup_window_content);
        QuanotoImageView advertiseView = (QuanotoImageView) view.findViewById(R.id.advertise_content);
        ImageView closeView = (ImageView) view.findViewById(R.id.advertise_close);
        // Type 1 hides the close icon and 0 shows it; any other type keeps the visibility set in
        // the layout.
        if (1 == floatAdvertise.getAdvertiseType()) {
            closeView.setVisibility(View.GONE);
        } else if (floatAdvertise.getAdvertiseType() == 0) {
            closeView.setVisibility(View.VISIBLE);
        }
        advertiseView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        Resources resources = context.getResources();
        // A "center" location sizes the content box to the middle dimensions. The window itself
        // spans the whole screen, so popup_window_bg acts as a backdrop, and being focusable it
        // takes key input while open.
        if ("center".equals(floatAdvertise.getAdvertiseDisplayLocation())) {
            // 中间广告
            height = resources.getDimensionPixelSize(R.dimen.middle_advertise_height);
            width = resources.getDimensionPixelSize(R.dimen.middle_advertise_width);
            layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            content.setLayoutParams(layoutParams);
            // height and width are reused here as the window size, replacing the content size set
            // just above.
            height = DensityUtils.getScreenHeight();
            width = DensityUtils.getScreenWidth();
            ColorDrawable colorDrawable = new ColorDrawable(resources.getColor(R.color.popup_window_bg));
            setBackgroundDrawable(colorDrawable);
            setFocusable(true);
            setOutsideTouchable(false);
        } else {
            // 角落广告
            height = resources.getDimensionPixelSize(R.dimen.float_advertise_height);
            width = resources.getDimensionPixelSize(R.dimen.float_advertise_width);
            layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            content.setLayoutParams(layoutParams);
            content.setFocusable(true);
            content.setFocusableInTouchMode(true);
            advertiseView.setPadding(0, 0, 0, 0);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            setFocusable(false);
            setOutsideTouchable(false);
        }
        // The width and height set here are whichever values the chosen branch left.
        setContentView(view);
        setWidth(width);
        setHeight(height);
        AdvertiseItem advertiseItem = floatAdvertise.getAdvertise();
        // With no advertise item the popup is still built, just without an image.
        if (advertiseItem != null) {
            QuanotoImageLoader.displayPath(FloatAdvertise.generateImagePath(advertiseItem.getImageUrl()), advertiseView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.advertise_close:
                // 关闭广告
                dismiss();
                break;

            // The listener is told first, then the link opens; a null advertise or item skips only
            // the link.
            case R.id.advertise_content:
                //广告内容
                if (listener != null) {
                    listener.onAdvertiseClick();
                }
                if (advertise != null) {
                    AdvertiseItem advertiseItem = advertise.getAdvertise();
                    if (advertiseItem != null) {
                        LinkUtil.openLink(context, advertiseItem.getLinkUrl());
                    }
                }
                break;
        }
    }

    /**
     * Callback for taps on the advertisement image, made before its link is opened.
     */
    public interface OnAdvertiseClickListener {
        void onAdvertiseClick();
    }

}
