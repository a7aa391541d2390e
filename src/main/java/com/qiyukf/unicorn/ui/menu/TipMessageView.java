/*
 * A RelativeLayout with a fixed background color that shows either a plain tip or an HTML
 * notification with a close icon, chosen by the type passed to setText. It inflates its layout
 * into itself on construction. setText then switches which of the two labels is visible, fills it
 * and sets up its click handling.
 */
package com.qiyukf.unicorn.ui.menu;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.qiyukf.unicorn.util.HtmlEx;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TipMessageView extends RelativeLayout {

    /**
     * Holds no state or methods beyond its constructors.
     */
    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-1658595625);
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion;

    static {
        ReportUtil.addClassCallTime(-794082737);
        Companion = new Companion(null);
    }

    /**
     * A mask value of 2 replaces attributeSet with null and 4 replaces defStyleAttr with 0; the
     * marker is unused. Example: the one-argument constructor passes 6, so both fall back.
     */
    public TipMessageView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public TipMessageView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Passes mask 4, so only defStyleAttr falls back to 0.
     */
    public TipMessageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TipMessageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.unicorn_view_tip_message, this);
        setBackgroundColor(Color.parseColor("#FFFBE8"));
    }

    /**
     * Shorthand for a type 1 plain tip with no extra and no callback.
     */
    public final void setText(CharSequence charSequence) {
        setText(charSequence, 1, null, null);
    }

    /**
     * Type 1 shows the text in the tips label; type 2 renders it as HTML in the notification label
     * with a close icon; any other type returns and leaves the view as it was.
     */
    public final void setText(CharSequence charSequence, int type, String extra, final Function0<Unit> callback) {
        if (type != 1) {
            if (type != 2) {
                return;
            }
            ImageView closeView = (ImageView) findViewById(R.id.message_notification_close);
            closeView.setVisibility(View.VISIBLE);
            TextView notificationLabel = (TextView) findViewById(R.id.message_notification_label);
            notificationLabel.setVisibility(View.VISIBLE);
            TextView tipsLabel = (TextView) findViewById(R.id.message_tips_label);
            tipsLabel.setVisibility(View.GONE);
            TextView htmlLabel = (TextView) findViewById(R.id.message_notification_label);
            // charSequence must not be null here, since it is turned into a string.
            String html = charSequence.toString();
            TextView measureLabel = (TextView) findViewById(R.id.message_tips_label);
            // The layout width given to the HTML renderer is the tips label's width from its last
            // measure pass, since the label was only just hidden.
            HtmlEx.displayHtmlText(htmlLabel, html, measureLabel.getMeasuredWidth(), extra);
            ((ImageView) findViewById(R.id.message_notification_close)).setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    // The close icon hides the whole view, not just the notification label.
                    setVisibility(GONE);
                }
            });
            ((TextView) findViewById(R.id.message_notification_label)).setOnClickListener(new OnClickListener() {
                public final void onClick(View view) {
                    // Tapping the notification text runs the callback only when one was given.
                    if (callback != null) {
                        callback.invoke();
                    }
                }
            });
            return;
        }
        ImageView closeView = (ImageView) findViewById(R.id.message_notification_close);
        closeView.setVisibility(View.GONE);
        TextView notificationLabel = (TextView) findViewById(R.id.message_notification_label);
        notificationLabel.setVisibility(View.GONE);
        TextView tipsLabel = (TextView) findViewById(R.id.message_tips_label);
        tipsLabel.setVisibility(View.VISIBLE);
        TextView tipsTextLabel = (TextView) findViewById(R.id.message_tips_label);
        tipsTextLabel.setText(charSequence);
        TextView tipsLinkLabel = (TextView) findViewById(R.id.message_tips_label);
        // LinkMovementMethod makes link spans in the text clickable; the lines after it clear the
        // label's click listener and compound drawables.
        tipsLinkLabel.setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) findViewById(R.id.message_tips_label)).setOnClickListener(null);
        ((TextView) findViewById(R.id.message_tips_label)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
