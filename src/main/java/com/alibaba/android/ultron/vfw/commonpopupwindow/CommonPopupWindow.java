/*
 * Builds a bottom-anchored popup that hosts an UltronInstance's header, list and footer over a
 * dimmed full-screen backdrop, with fade and slide animations. The constructor creates the
 * instance, builds the view tree, prepares the animations, wires background-tap and back-key
 * closing, and registers itself in the instance's extra map. show(WindowConfig) creates the
 * PopupWindow on first use, applies the config and animates in. dismiss(boolean) stores the
 * confirmed flag and starts the out animations; the end of the fade removes the window, and the
 * dismiss listener then passes the flag to OnCancelListener. The two render methods hand content
 * to the instance.
 */
package com.alibaba.android.ultron.vfw.commonpopupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig;
import com.alibaba.android.ultron.vfw.popupwindow.PopupRecyclerViewLayoutManager;
import com.alibaba.android.ultron.vfw.util.ViewUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.IRequestCallback;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class CommonPopupWindow {
    private static final String TAG = "CommonPopupWindow";
    /**
     * Default panel height as a fraction of screen height, applied in initViews; on a 2000px
     * screen the panel is 1200px tall.
     */
    private static float DEFAULT_HEIGHT_RATIO = 0.6f;

    private final UltronInstance ultronInstance;
    private final Context context;
    private PopupWindow mPopupWindow;
    private View mBgdView;
    private FrameLayout mContentView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRealView;
    private LinearLayout mHeaderView;
    private ImageView mCloseView;
    private LinearLayout mFooterView;
    private OnCancelListener mOnCancelListener;
    /**
     * Written by dismiss, reset to false by show and read by the dismiss listener, so it reflects
     * only the most recent close.
     */
    private boolean mConfirmed = false;
    private AlphaAnimation mAlphaAnimationIn;
    private AlphaAnimation mAlphaAnimationOut;
    private TranslateAnimation mTranslateAnimationIn;
    private TranslateAnimation mTranslateAnimationOut;

    /**
     * Receives true only when the window was closed through dismiss(true); background taps, the
     * back key and the close button all pass false.
     */
    public interface OnCancelListener {
        void onCancel(boolean confirmed);
    }

    /**
     * Options read once per show call; a zero or null field leaves the current look of that part
     * unchanged.
     */
    public static class WindowConfig {
        private int bgColor = 0;
        private Drawable closeDrawable;
        private int gravity;
        private float topCornersRadius;
        /**
         * Ratio of screen height, used only when above zero.
         */
        private float windowHeight;
        private float bottomCornersRadius;
        private int windowColor = 0;

        public void setWindowCornerRadius(float topCornersRadius, float bottomCornersRadius) {
            this.topCornersRadius = topCornersRadius;
            this.bottomCornersRadius = bottomCornersRadius;
        }

        public void setCloseImage(Drawable closeDrawable) {
            this.closeDrawable = closeDrawable;
        }

        public void setGlobalBackgroundColor(int bgColor) {
            this.bgColor = bgColor;
        }

        /**
         * Passed to showAtLocation as the gravity; 0 when unset.
         */
        public void setShowLocation(int gravity) {
            this.gravity = gravity;
        }

        public void setWindowBackgroundColor(int windowColor) {
            this.windowColor = windowColor;
        }

        public void setWindowHeight(float windowHeight) {
            this.windowHeight = windowHeight;
        }
    }

    /**
     * Order matters: initViews needs the instance for initView, and bindKeyListeners needs the
     * views and the fade-out animation created before it.
     */
    public CommonPopupWindow(Context context, UltronInstanceConfig ultronInstanceConfig) {
        this.context = context;
        this.ultronInstance = UltronInstance.createUltronInstance(ultronInstanceConfig, context);
        initViews();
        initAnimation();
        bindKeyListeners();
        // Stores this popup under the "CommonPopupWindow" key so code holding the instance can
        // reach the window.
        this.ultronInstance.getExtraMap().put(TAG, this);
    }

    public CommonPopupWindow(Context context) {
        this(context, new UltronInstanceConfig());
    }

    private void bindKeyListeners() {
        this.mBgdView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Disabled so repeated taps during the 200ms close do not restart the animations;
                // show enables it again.
                CommonPopupWindow.this.mBgdView.setEnabled(false);
                CommonPopupWindow.this.dismiss(false);
            }
        });
        this.mContentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Back key closes the window unless the close animation is already running
                if (keyCode == KeyEvent.KEYCODE_BACK && CommonPopupWindow.this.mPopupWindow.isShowing() && !CommonPopupWindow.this.mAlphaAnimationOut.hasStarted()) {
                    CommonPopupWindow.this.dismiss(false);
                }
                // Returning false leaves the key event unconsumed, so other handlers still see it.
                return false;
            }
        });
    }

    private void initAnimation() {
        this.mAlphaAnimationIn = new AlphaAnimation(0.0f, 1.0f);
        this.mAlphaAnimationIn.setDuration(200);
        this.mAlphaAnimationOut = new AlphaAnimation(1.0f, 0.0f);
        this.mAlphaAnimationOut.setDuration(200);
        this.mAlphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                // The real removal happens only here, so isShowing stays true for the 200ms after
                // dismiss is called.
                CommonPopupWindow.this.mPopupWindow.dismiss();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        // Type 1 is Animation.RELATIVE_TO_SELF: the panel slides up from one full own height below
        // to its place, and the out animation reverses that.
        this.mTranslateAnimationIn = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        this.mTranslateAnimationIn.setDuration(200);
        this.mTranslateAnimationOut = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        this.mTranslateAnimationOut.setDuration(200);
    }

    private void initViews() {
        this.mContentView = new FrameLayout(this.context);
        this.mBgdView = new View(this.context);
        // Half-transparent black dim behind the panel.
        this.mBgdView.setBackgroundColor(Color.parseColor("#7F000000"));
        this.mContentView.addView(this.mBgdView);
        // Inflated against the frame for its layout params but not attached; it is added below
        // with bottom gravity so it sits above the dim view.
        this.mRealView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.ultron_uik_popwindow_normal_layout, this.mContentView, false);
        // Clickable so taps on the panel are consumed and do not reach the dim view, whose click
        // closes the window.
        this.mRealView.setClickable(true);
        this.mHeaderView = (LinearLayout) this.mRealView.findViewById(R.id.ultron_uik_popwindow_header_view);
        this.mRecyclerView = (RecyclerView) this.mRealView.findViewById(R.id.ultron_uik_popwindow_big_recyclerview);
        this.mRecyclerView.setLayoutManager(new PopupRecyclerViewLayoutManager(this.context, 1, false));
        this.mFooterView = (LinearLayout) this.mRealView.findViewById(R.id.ultron_uik_popwindow_footer_view);
        this.mCloseView = (ImageView) this.mRealView.findViewById(R.id.ultron_uik_popwindow_close_view);
        // Width -1 is MATCH_PARENT; height is screen height times the default ratio.
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(-1, (int) (ViewUtil.getScreenHeight(this.context) * DEFAULT_HEIGHT_RATIO));
        layoutParams.gravity = Gravity.BOTTOM;
        this.mContentView.addView(this.mRealView, layoutParams);
        // Focus lets the content view receive the back key handled in bindKeyListeners.
        this.mContentView.setFocusable(true);
        this.mContentView.setFocusableInTouchMode(true);
        // The instance renders into these three containers, so they must exist before any render
        // call.
        this.ultronInstance.initView(this.mHeaderView, this.mRecyclerView, this.mFooterView);
    }

    public UltronInstance getUltronInstance() {
        return this.ultronInstance;
    }

    public boolean isShowing() {
        // False before the first show, since the window is created lazily.
        return this.mPopupWindow != null && this.mPopupWindow.isShowing();
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
    }

    public void dismiss(boolean confirmed) {
        this.mConfirmed = confirmed;
        // Both out animations run 200ms; the fade's end listener performs the actual dismissal.
        this.mBgdView.startAnimation(this.mAlphaAnimationOut);
        this.mRealView.startAnimation(this.mTranslateAnimationOut);
    }

    public void renderData(JSONObject jSONObject, UltronInstance.IProcessor processor) {
        this.ultronInstance.renderData(jSONObject, processor);
    }

    public void renderRequestData(IDMRequester requester, final IRequestCallback requestCallback) {
        // Shows loading before the request; both wrapped callbacks hide it before forwarding, and
        // a null caller callback is allowed.
        this.ultronInstance.showLoading("正在加载");
        IRequestCallback wrappedCallback = new IRequestCallback() {
            public void onError(int i, MtopResponse mtopResponse, Object obj, boolean z, Map<String, ?> map) {
                CommonPopupWindow.this.ultronInstance.hideLoading();
                if (requestCallback != null) {
                    requestCallback.onError(i, mtopResponse, obj, z, map);
                }
            }

            public void onSuccess(int i, MtopResponse mtopResponse, Object obj, IDMContext dmContext, Map<String, ?> map) {
                CommonPopupWindow.this.ultronInstance.hideLoading();
                if (requestCallback != null) {
                    requestCallback.onSuccess(i, mtopResponse, obj, dmContext, map);
                }
            }
        };
        this.ultronInstance.renderRequestData(requester, null, wrappedCallback, null);
    }

    public void show(WindowConfig windowConfig) {
        try {
            // Created once and reused on every later show.
            if (this.mPopupWindow == null) {
                this.mPopupWindow = new PopupWindow(this.context);
                // Transparent background, full-screen size (-1 is MATCH_PARENT), and mode 16
                // (SOFT_INPUT_ADJUST_RESIZE) so the content resizes for the keyboard.
                this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                this.mPopupWindow.setWidth(-1);
                this.mPopupWindow.setHeight(-1);
                this.mPopupWindow.setSoftInputMode(16);
                this.mPopupWindow.setOutsideTouchable(true);
                this.mPopupWindow.setFocusable(true);
            }
            if (windowConfig != null) {
                // Only negative ints are applied, so the default 0 keeps the existing dim; an ARGB
                // color is negative when its alpha is 0x80 or higher, for example 0xCC000000.
                if (windowConfig.bgColor < 0) {
                    this.mBgdView.setBackgroundColor(windowConfig.bgColor);
                }
                // With 0.8 on a 2000px screen the panel becomes 1600px; the new height stays on
                // the view for later shows.
                if (windowConfig.windowHeight > 0.0f) {
                    android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams) this.mRealView.getLayoutParams();
                    layoutParams.height = (int) (ViewUtil.getScreenHeight(this.context) * windowConfig.windowHeight);
                    this.mRealView.setLayoutParams(layoutParams);
                }
                if (windowConfig.closeDrawable != null) {
                    this.mCloseView.setVisibility(View.VISIBLE);
                    this.mCloseView.setContentDescription("关闭");
                    this.mCloseView.setImageDrawable(windowConfig.closeDrawable);
                    this.mCloseView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            CommonPopupWindow.this.dismiss(false);
                        }
                    });
                } else {
                    this.mCloseView.setVisibility(View.GONE);
                }
                // Rounded background built from the color and both corner radii, under the same
                // negative-value rule as bgColor.
                if (windowConfig.windowColor < 0) {
                    this.mRealView.setBackgroundDrawable(ViewUtil.getGradientDrawable(windowConfig.windowColor, windowConfig.topCornersRadius, windowConfig.bottomCornersRadius));
                }
            }
            // Undoes state left by the previous dismiss before the window appears again.
            this.mConfirmed = false;
            this.mBgdView.setEnabled(true);
            this.mPopupWindow.setContentView(this.mContentView);
            this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    if (CommonPopupWindow.this.mOnCancelListener != null) {
                        CommonPopupWindow.this.mOnCancelListener.onCancel(CommonPopupWindow.this.mConfirmed);
                    }
                }
            });
            this.mBgdView.startAnimation(this.mAlphaAnimationIn);
            this.mRealView.startAnimation(this.mTranslateAnimationIn);
            PopupWindow popupWindow = this.mPopupWindow;
            View view = this.mContentView;
            // Gravity 0 is used when no config is given.
            int gravity = 0;
            if (windowConfig != null) {
                gravity = windowConfig.gravity;
            }
            popupWindow.showAtLocation(view, gravity, 0, 0);
        } catch (Throwable th) {
            UnifyLog.e(TAG, th.getMessage());
        }
    }
}
