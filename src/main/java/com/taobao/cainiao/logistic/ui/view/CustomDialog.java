/*
 * Builds a fixed-width, centered alert-style dialog with an optional header image, content image,
 * title, message and up to three buttons. Callers set fields on the nested Builder through chained
 * setters, then call create. create inflates logistic_custom_dialog, either swaps in a caller's
 * content view or fills the standard parts, wires each button to its listener followed by dismiss,
 * and applies the cancel settings. The dialog class itself only forwards its constructors and show
 * to Dialog, and setters must run before create because create reads the fields only once.
 */
package com.taobao.cainiao.logistic.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.cainiao.logistic.track.LogisticLog;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;
import com.taobao.cainiao.service.ImageLoadService;
import com.taobao.cainiao.service.support.ImageLoaderSupport;
import app.util.DensityUtils;

public class CustomDialog extends Dialog {
    private static final String TAG = "CustomDialog";

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context ctx, boolean cancelable, OnCancelListener listener) {
        super(ctx, cancelable, listener);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Collects settings and applies them in create to a freshly inflated layout; the view fields
     * below are filled by initView during create and point into that layout only.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private Spanned messageSpannable;
        private String negativeButtonText;
        private String positiveButtonText;
        private String extraButtonText;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener extraButtonClickListener;
        private DialogInterface.OnCancelListener cancelListener;
        private View contentView;
        /**
         * Both default to true, so back press and outside taps cancel the dialog unless they are
         * turned off.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * Zero means no resource; create checks for zero before using either id.
         */
        private int headerImageResId;
        private int contentImageResId;
        private String contentImageUrl;
        /**
         * Zero means unset and is shown as Gravity.CENTER by setMessageTextViewUi; the plain and
         * spanned message setters share this field, so the last call wins.
         */
        private int messageGravity;
        private Drawable contentImageDrawable;
        private ImageView headerImageView;
        private ImageView contentImageView;
        private TextView titleTextView;
        private TextView messageTextView;
        private View mButtonDividerView;
        private Button negativeButton;
        private Button positiveButton;
        private Button extraButton;
        private View extraButtonLayout;
        private LinearLayout contentLayout;
        /**
         * Pixel sizes for the content image, kept at WRAP_CONTENT unless
         * setContentImageWidthAndHeight receives a positive value.
         */
        private int contentImageWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        private int contentImageHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        /**
         * Content image margins in pixels, already converted by setContentImageMargin.
         */
        private int tipsImageMarginTop;
        private int tipsImageMarginLeft;
        private int tipsImageMarginRight;
        private int tipsImageMarginBottom;

        private CustomDialog mCustomDialog;

        public Builder(Context context) {
            this.context = context;
        }

        private int getLayout() {
            return R.layout.logistic_custom_dialog;
        }

        /**
         * Looks up each child once per create; the ids must exist in logistic_custom_dialog, or
         * later calls on these fields throw a NullPointerException.
         */
        private void initView(View layout) {
            headerImageView = (ImageView) layout.findViewById(R.id.header_imageview);
            contentImageView = (ImageView) layout.findViewById(R.id.title_tips_imageview);
            titleTextView = (TextView) layout.findViewById(R.id.title_textview);
            messageTextView = (TextView) layout.findViewById(R.id.message_textview);
            mButtonDividerView = layout.findViewById(R.id.dialog_button_divider_view);
            negativeButton = (Button) layout.findViewById(R.id.negative_button);
            positiveButton = (Button) layout.findViewById(R.id.positive_button);
            extraButton = (Button) layout.findViewById(R.id.extra_button);
            extraButtonLayout = layout.findViewById(R.id.dialog_extra_button_layout);
            contentLayout = (LinearLayout) layout.findViewById(R.id.content_ll);
        }

        private void setMessageTextViewUi() {
            messageTextView.setVisibility(View.VISIBLE);
            // A messageGravity of 0 means no gravity was chosen, so the text is centered; for
            // example, setMessage(text, 0) also ends up centered.
            messageTextView.setGravity(messageGravity == 0 ? Gravity.CENTER : messageGravity);
            // With no title, header or content image shown above it, the message gets a 30 dp top
            // margin; this relies on create calling this method only after those views' visibility
            // has been decided.
            if (titleTextView.getVisibility() != View.VISIBLE && headerImageView.getVisibility() != View.VISIBLE
                    && contentImageView.getVisibility() != View.VISIBLE) {
                // The margin is set only when the parent supplies LinearLayout params; other
                // params are left untouched.
                if (messageTextView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams =
                            (LinearLayout.LayoutParams) messageTextView.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dip2px(context, 30f);
                }
            }
        }

        public CustomDialog create() {
            // A new dialog and a new layout are made on every call, so one Builder can create
            // several independent dialogs from the same settings.
            final CustomDialog dialog = new CustomDialog(context, R.style.logistic_dialog_style);
            View layout = LayoutInflater.from(context).inflate(getLayout(), null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            initView(layout);
            // A custom content view replaces everything in content_ll, so the header, content
            // image, title and message settings are ignored in this branch; buttons and window
            // settings below still apply.
            if (contentView != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(contentView);
            } else {
                if (headerImageResId != 0) {
                    headerImageView.setVisibility(View.VISIBLE);
                    // decodeResource returns null for resources it cannot decode as a bitmap, such
                    // as XML drawables; the header then stays visible but empty, and only a
                    // warning is logged.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), headerImageResId);
                    if (bitmap != null) {
                        headerImageView.setImageBitmap(bitmap);
                    } else {
                        Log.w(TAG, "headerImageResId not a normal bitmap");
                    }
                }
                // Any one of the three image sources makes the image visible; when several are
                // set, the resource id wins over the drawable, and the drawable wins over the URL.
                if (contentImageResId != 0 || contentImageDrawable != null
                        || !TextUtils.isEmpty(contentImageUrl)) {
                    contentImageView.setVisibility(View.VISIBLE);
                    // The cast throws if the parent is not a LinearLayout, and a missing params
                    // object throws too; either way the error is logged and the image keeps the
                    // sizes and margins from the layout.
                    try {
                        LinearLayout.LayoutParams layoutParams =
                                (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
                        layoutParams.leftMargin = tipsImageMarginLeft;
                        layoutParams.topMargin = tipsImageMarginTop;
                        layoutParams.rightMargin = tipsImageMarginRight;
                        layoutParams.bottomMargin = tipsImageMarginBottom;
                        layoutParams.width = contentImageWidth;
                        layoutParams.height = contentImageHeight;
                    } catch (Exception e) {
                        LogisticLog.e(TAG, "contentImageView get layoutParams error", e);
                    }
                    if (contentImageResId != 0) {
                        contentImageView.setImageResource(contentImageResId);
                    } else if (contentImageDrawable != null) {
                        contentImageView.setImageDrawable(contentImageDrawable);
                    } else if (!TextUtils.isEmpty(contentImageUrl)) {
                        // The URL image loads asynchronously, so the view stays empty until the
                        // callback delivers a bitmap, possibly after the dialog is already
                        // showing.
                        ImageLoaderSupport.getInstance().loadImage(contentImageUrl, new ImageLoadService.ImageLoadCallback() {
                            @Override
                            public void onCompleted(String url, final Bitmap bitmap) {
                                // Views may only be touched on the main thread, so the bitmap is
                                // applied through runOnUiThread whatever thread calls onCompleted.
                                LogisticDetailUIUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinearLayout.LayoutParams layoutParams =
                                                (LinearLayout.LayoutParams) contentImageView.getLayoutParams();
                                        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are both at or
                                        // below zero and get replaced by the bitmap's pixel size.
                                        // With default sizes, a 240 by 120 bitmap gives 240 by 120
                                        // px, while a positive size from
                                        // setContentImageWidthAndHeight is kept.
                                        if (layoutParams.width <= 0) {
                                            layoutParams.width = bitmap.getWidth();
                                        }
                                        if (layoutParams.height <= 0) {
                                            layoutParams.height = bitmap.getHeight();
                                        }
                                        contentImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }

                            @Override
                            public void onFailed(Throwable e) {

                            }
                        });
                    }

                    // Only a drawable set synchronously above can be an AnimationDrawable here,
                    // because a URL image is not attached yet at this point.
                    Drawable drawable = contentImageView.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                        animationDrawable.start();
                    }
                }
                // The title keeps the visibility it has in the layout unless non-empty text is
                // given.
                if (!TextUtils.isEmpty(title)) {
                    titleTextView.setVisibility(View.VISIBLE);
                    titleTextView.setText(title);
                }
                // A plain message takes priority; the spanned message is used only when message is
                // null or empty.
                if (!TextUtils.isEmpty(message)) {
                    messageTextView.setText(message);
                    setMessageTextViewUi();
                } else if (messageSpannable != null) {
                    messageTextView.setText(messageSpannable);
                    // LinkMovementMethod lets clickable spans in the spanned text respond to taps.
                    messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                    setMessageTextViewUi();
                }
            }
            // The divider is hidden only when both the positive and the negative text are empty;
            // the extra button does not affect it.
            if (TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                mButtonDividerView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(positiveButtonText)) {
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positiveButtonText);
                // Each button calls its listener, if one is set, with the dialog and the matching
                // DialogInterface constant, then always dismisses, so a listener cannot keep the
                // dialog open.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            if (!TextUtils.isEmpty(negativeButtonText)) {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeButtonText);
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                });
            }
            if (!TextUtils.isEmpty(extraButtonText)) {
                extraButtonLayout.setVisibility(View.VISIBLE);
                extraButton.setText(extraButtonText);
                // The extra button reports DialogInterface.BUTTON_NEUTRAL, and showing it reveals
                // its whole container layout rather than only the button.
                extraButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (extraButtonClickListener != null) {
                            extraButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        dialog.dismiss();
                    }
                });
            }
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // The dialog is fixed at 285 dp wide regardless of screen size, and the gravity above
            // centers it.
            lp.width = DensityUtils.dip2px(context, 285f);
            // setContentView puts the already added layout back as the content with lp, so the
            // layout takes the 285 dp width held in lp.
            dialog.setContentView(layout, lp);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(cancelable);
            mCustomDialog = dialog;
            return dialog;
        }

        public Builder setMessage(String message, int showGravity) {
            this.message = message;
            this.messageGravity = showGravity;
            return this;
        }

        public Builder setContentImageMargin(int tipsImageMarginLeft, int tipsImageMarginTop,
                                             int tipsImageMarginRight, int tipsImageMarginBottom) {
            // Zero stays zero; any other value, negatives included, is treated as dp and converted
            // with DensityUtils.dip2px, so callers pass dp, not px.
            this.tipsImageMarginLeft = tipsImageMarginLeft == 0 ? 0 : DensityUtils.dip2px(context, tipsImageMarginLeft);
            this.tipsImageMarginTop = tipsImageMarginTop == 0 ? 0 : DensityUtils.dip2px(context, tipsImageMarginTop);
            this.tipsImageMarginRight = tipsImageMarginRight == 0 ? 0 : DensityUtils.dip2px(context, tipsImageMarginRight);
            this.tipsImageMarginBottom = tipsImageMarginBottom == 0 ? 0 : DensityUtils.dip2px(context, tipsImageMarginBottom);
            return this;
        }

        public Builder setContentImageWidthAndHeight(int contentImageWidth, int contentImageHeight) {
            // Positive values are treated as dp and converted with DensityUtils.dip2px; zero or a
            // negative value selects WRAP_CONTENT, which create later replaces with the size of a
            // bitmap loaded from a URL.
            this.contentImageWidth = contentImageWidth > 0 ? DensityUtils.dip2px(context, contentImageWidth) : WindowManager.LayoutParams.WRAP_CONTENT;
            this.contentImageHeight = contentImageHeight > 0 ? DensityUtils.dip2px(context, contentImageHeight) : WindowManager.LayoutParams.WRAP_CONTENT;
            return this;
        }

        public Builder setSpannedMessage(Spanned message) {
            // Uses CENTER as the gravity.
            return setSpannedMessage(message, Gravity.CENTER);
        }

        public Builder setSpannedMessage(Spanned message, int showGravity) {
            this.messageSpannable = message;
            this.messageGravity = showGravity;
            return this;
        }

        public Builder setHeaderImageResId(int headerImageResId) {
            this.headerImageResId = headerImageResId;
            return this;
        }

        public Builder setContentImageResId(int contentImageResId) {
            this.contentImageResId = contentImageResId;
            return this;
        }

        public Builder setContentImageUrl(String contentImageUrl) {
            this.contentImageUrl = contentImageUrl;
            return this;
        }

        /**
         * When this is set, create ignores the title, the message and all image sources and fills
         * content_ll with this view alone.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setTitle(int title) {
            // getText returns a CharSequence and the cast expects a String, so the resource must
            // be plain text; styled text comes back as a Spanned that is not a String.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the resource and uses CENTER as the gravity.
         */
        public Builder setMessage(int message) {
            return setMessage(message, Gravity.CENTER);
        }

        public Builder setMessage(int message, int showGravity) {
            // The same String cast as in setTitle(int) applies, so the resource must be unstyled
            // text.
            this.message = (String) context.getText(message);
            this.messageGravity = showGravity;
            return this;
        }

        /**
         * Overrides the gravity set by whichever message setter ran last, since both message kinds
         * share this field.
         */
        public Builder setMessageGravity(int gravity) {
            this.messageGravity = gravity;
            return this;
        }

        public Builder setMessage(String message) {
            return setMessage(message, Gravity.CENTER);
        }

        public Builder setContentImageDrawable(Drawable contentImageDrawable) {
            this.contentImageDrawable = contentImageDrawable;
            return this;
        }

        /**
         * A null listener is allowed, and the button then only dismisses the dialog; the resolved
         * text must be non-empty for create to show the button at all.
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * False blocks cancellation by back press; create applies it through dialog.setCancelable.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean touchOutside) {
            this.canceledOnTouchOutside = touchOutside;
            return this;
        }

        /**
         * Resolves the text with the same String cast as setTitle(int); the button reports
         * BUTTON_NEUTRAL when tapped.
         */
        public Builder setExtraButton(int res, DialogInterface.OnClickListener listener) {
            extraButtonText = (String) context
                    .getText(res);
            this.extraButtonClickListener = listener;
            return this;
        }

        public Builder setExtraButton(String text, DialogInterface.OnClickListener listener) {
            this.extraButtonText = text;
            this.extraButtonClickListener = listener;
            return this;
        }
    }
}
