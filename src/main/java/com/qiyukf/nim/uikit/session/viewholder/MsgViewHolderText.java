/*
 * Shows a text message bubble. Inflation caches the views and the body's original padding. Each
 * bind applies side-dependent colors and background, builds the spanned body text, then configures
 * an optional action button from the extension's "action" object. An action sets a uniform 12dp
 * padding, and its absence restores the saved values, so a row bound earlier with an action does
 * not keep the wide padding.
 */
package com.qiyukf.nim.uikit.session.viewholder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.basesdk.utils.JSONHelper;
import com.qiyukf.nim.uikit.session.emoji.MoonUtil;
import com.qiyukf.nim.uikit.session.helper.ClickMovementMethod;
import com.qiyukf.nim.uikit.session.helper.CustomURLSpan;
import com.qiyukf.nim.uikit.session.helper.SpanUtil;
import com.quanoto.R;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.session.SessionHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

import org.json.JSONObject;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView bodyTextView;
    private LinearLayout llNimMessageItemTextParent;
    private TextView tvNimMessageItemUrlLine;
    /**
     * Padding read from the layout at inflation, restored whenever a message has no action.
     */
    private int bodyPaddingLeft;
    private int bodyPaddingTop;
    private int bodyPaddingRight;
    private int bodyPaddingBottom;
    public TextView tvNimMessageItemUrlButton;
    public String webJumpUrl;

    /**
     * Passes the button's current label as the last argument to CustomURLSpan, or an empty string
     * if the button was not found.
     */
    public View.OnClickListener webJumpListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            String tag = "";

            if (tvNimMessageItemUrlButton != null) {
                tag = tvNimMessageItemUrlButton.getText().toString();
            }

            CustomURLSpan.onURLClick(context, webJumpUrl, "", message, tag);
        }
    };

    static {
        ReportUtil.addClassCallTime(-1653892906);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_text;
    }

    @Override
    public void inflateContentView() {
        bodyTextView = (TextView) findViewById(R.id.ysf_nim_message_item_text_body);
        tvNimMessageItemUrlButton = (TextView) findViewById(R.id.tv_nim_message_item_url_button);
        llNimMessageItemTextParent = (LinearLayout) findViewById(R.id.ll_nim_message_item_text_parent);
        tvNimMessageItemUrlLine = (TextView) findViewById(R.id.tv_nim_message_item_url_line);
        bodyPaddingLeft = bodyTextView.getPaddingLeft();
        bodyPaddingTop = bodyTextView.getPaddingTop();
        bodyPaddingRight = bodyTextView.getPaddingRight();
        bodyPaddingBottom = bodyTextView.getPaddingBottom();
        // Touch handling for the body comes from ClickMovementMethod, set as a touch listener.
        bodyTextView.setOnTouchListener(ClickMovementMethod.newInstance());
    }

    @Override
    public void bindContentView() {
        // 文本/Url
        setStyle();
        setText(bodyTextView);

        setWebButtonUI();
    }

    public void setText(TextView bodyTextView) {
        SpannableString spannable;
        // Extension type 2 gets replaceEmoticonAndATags tied to the session; any other type gets
        // emoticons only. Web links are replaced afterwards in both cases.
        if (SessionHelper.getExtensionType(message) == 2) {
            spannable = MoonUtil.replaceEmoticonAndATags(context, message.getContent(),
                    message.getSessionId(), message);
        } else {
            spannable = MoonUtil.replaceEmoticons(context, message.getContent());
        }
        bodyTextView.setText(SpanUtil.replaceWebLinks(context, spannable, message));
    }

    private void setStyle() {
        if (isReceivedMessage()) {
            llNimMessageItemTextParent.setBackgroundResource(leftTextBgResId());
            bodyTextView.setTextColor(leftTextColor());
        } else {
            llNimMessageItemTextParent.setBackgroundResource(rightTextBgResId());
            bodyTextView.setTextColor(rightTextColor());
        }

        bodyTextView.setLinkTextColor(linkColor(bodyTextView));
    }

    private int leftTextBgResId() {
        return R.drawable.bottom_above_amount_limit_view_img_1;
    }

    private int rightTextBgResId() {
        return R.drawable.ysf_message_text_right_bg;
    }

    private int leftTextColor() {
        return context.getResources().getColor(R.color.ysf_message_text_left);
    }

    private int rightTextColor() {
        // Sent text is opaque white.
        return 0xffffffff;
    }

    private int linkColor(TextView bodyTextView) {
        // Customized link colors count only when non-zero, the left one for received messages and
        // the right one for sent ones; the two checks exclude each other.
        int linkColor = 0;
        UICustomization uiCustomization = UnicornImpl.getOptions().uiCustomization;
        if (uiCustomization != null) {
            if (isReceivedMessage() && uiCustomization.hyperLinkColorLeft != 0) {
                linkColor = uiCustomization.hyperLinkColorLeft;
            }

            if (!isReceivedMessage() && uiCustomization.hyperLinkColorRight != 0) {
                linkColor = uiCustomization.hyperLinkColorRight;
            }

        }

        if (linkColor == 0) {
            // 没有设置链接文本颜色时使用文本颜色，文本颜色为黑色时使用默认链接色
            linkColor = bodyTextView.getCurrentTextColor();
            // Only the RGB bits are tested, so black with any alpha counts as black. Text in
            // 0xff000000 falls back to the default link color, while sent text in 0xffffffff keeps
            // white links.
            if ((0xffffff & linkColor) == 0) {
                linkColor = bodyTextView.getResources().getColor(R.color.ysf_message_link_default);
            }
        }

        return linkColor;
    }

    @Override
    public int leftBackground() {
        return 0;
    }

    @Override
    public int rightBackground() {
        return 0;
    }

    public void setWebButtonUI() {
        JSONObject object = JSONHelper.getJSONObject(message.getExtension(), "action");

        if (object != null) {

            tvNimMessageItemUrlButton.setVisibility(View.VISIBLE);
            tvNimMessageItemUrlLine.setVisibility(View.VISIBLE);

            // With an action, the body gets 12dp on every side regardless of the saved layout
            // padding.
            int padding = DensityUtils.dpToPx(12.0F);
            bodyTextView.setPadding(padding, padding, padding, padding);

            // An empty label falls back to 知道了; an empty URL leaves the button visible but removes
            // its listener.
            if (!TextUtils.isEmpty(JSONHelper.getString(object, "label"))) {
                tvNimMessageItemUrlButton.setText(JSONHelper.getString(object, "label"));
            } else {
                tvNimMessageItemUrlButton.setText("知道了");
            }

            webJumpUrl = JSONHelper.getString(object, "url");

            if (!TextUtils.isEmpty(webJumpUrl)) {
                tvNimMessageItemUrlButton.setOnClickListener(webJumpListener);
            } else {
                tvNimMessageItemUrlButton.setOnClickListener(null);
            }
        } else {
            tvNimMessageItemUrlButton.setVisibility(View.GONE);
            tvNimMessageItemUrlLine.setVisibility(View.GONE);
            bodyTextView.setPadding(bodyPaddingLeft, bodyPaddingTop, bodyPaddingRight, bodyPaddingBottom);
        }
    }

}
