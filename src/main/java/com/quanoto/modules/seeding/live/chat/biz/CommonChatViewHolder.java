/*
 * Renders one live-chat message into a single TextView as the nickname followed by the message
 * attachment. Sender extras in JSON can rename the sender to the host label and choose a VIP
 * style, which adds a badge image and a border. bindData chooses padding, background, colours and
 * spans. formatNickname shortens long nicknames by measured pixel width, using the shared paint
 * and substringByCodePoints, so surrogate pairs are never split.
 */
package com.quanoto.modules.seeding.live.chat.biz;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.seeding.live.chat.lib.BaseChatViewHolder;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.base.ui.image.CenterImageSpan;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.modules.seeding.live.chat.lib.ChatData;

public class CommonChatViewHolder extends BaseChatViewHolder {

    //用于计算文字宽度的画笔
    public Paint paint;

    static {
        ReportUtil.addClassCallTime(-35584135);
    }

    public CommonChatViewHolder(View view) {
        super(view);

        paint = new Paint();
        // The 13dp size is used only to measure nicknames in formatNickname. It does not change
        // how the TextView draws them.
        paint.setTextSize(DensityUtils.dpToPx(13.0f));
    }

    @Override
    public void bindData(ChatData iData, int position) {
        // Data that is not a ChatMessage returns early, so the recycled view keeps whatever it
        // showed before.
        if (!(iData instanceof ChatMessage)) return;
        final ChatMessage message = (ChatMessage) iData;
        boolean isSysMsg = false;
        TextView chatText = (TextView) itemView.findViewById(R.id.a8n);
        int vipType = 0;
        if (!TextUtils.isEmpty(message.getFromExt())) {
            JSONObject ext;
            try {
                ext = JSON.parseObject(message.getFromExt());
            } catch (Exception e1) {
                ext = new JSONObject();
            }
            try {
                // An isHost value of 1 overwrites the message's nickname in place, so later reads
                // of the same ChatMessage see the host label.
                boolean isAnchor = ext.containsKey("isHost") && ext.getIntValue("isHost") == 1;
                if (isAnchor) {
                    message.setFromNick("主播");
                }
            } catch (Exception e2) {
                /**
                 * empty
                 */
            }
            // A missing vipType key reads as 0, which takes the plain style below.
            vipType = ext.getIntValue("vipType");
        }

        // Interaction types 11 to 19 inclusive are treated like system messages: the separator
        // after the name is a space and there is no nickname colour span.
        if (message.isSystemMsg() || (message.getInteractionType() >= 11 && message.getInteractionType() <= 19)) {
            isSysMsg = true;
        }
        String nickname = formatNickname(message.getFromNick(), isSysMsg);
        SpannableString contentString;

        if (vipType == 1) {
            chatText.setPadding(DensityUtils.dpToPx(1.5f), DensityUtils.dpToPx(2f), DensityUtils.dpToPx(9f), DensityUtils.dpToPx(2.5f));
            chatText.setLineSpacing(DensityUtils.dpToPx(3f), 1.0f);
            GradientDrawable textDrawable = new GradientDrawable();
            textDrawable.setColor(ColorStateList.valueOf(0x4C000000));
            textDrawable.setCornerRadius(DensityUtils.dpToPx(10f));
            textDrawable.setStroke(1, ColorStateList.valueOf(ColorUtils.getColor(R.color.hg)));
            chatText.setBackground(textDrawable);
            // The leading space is a placeholder character that the badge image span at index 0..1
            // draws over.
            contentString = new SpannableString(" " + nickname + message.getAttach());

            chatText.setTextColor(ColorUtils.getColor(R.color.hg));
            CenterImageSpan imageSpan = new CenterImageSpan(chatText.getContext(), R.drawable.b4b, true);
            imageSpan.setMarginLeft(DensityUtils.dpToPxInt(3));
            imageSpan.setWidth(DensityUtils.dpToPxInt(51));
            imageSpan.setHeight(DensityUtils.dpToPxInt(18));
            contentString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            chatText.setPadding(DensityUtils.dpToPx(9f), DensityUtils.dpToPx(2f), DensityUtils.dpToPx(9f), DensityUtils.dpToPx(2.5f));
            chatText.setLineSpacing(0f, 1.0f);
            GradientDrawable textDrawable = new GradientDrawable();
            textDrawable.setColor(ColorStateList.valueOf(0x4c000000));
            textDrawable.setCornerRadius(DensityUtils.dpToPx(10f));
            chatText.setBackground(textDrawable);
            contentString = new SpannableString(nickname + message.getAttach());

            if (isSysMsg) {
                chatText.setTextColor(ColorUtils.getColor(R.color.gy));
            } else {
                chatText.setTextColor(ColorUtils.getColor(R.color.wc));
                // The colour span covers the nickname plus its separator. The rest of the text
                // takes the TextView colour.
                contentString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(R.color.jd)), 0, nickname.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }

        chatText.setText(contentString);
    }

    /**
     * 处理昵称
     */
    public final String formatNickname(String nickname, boolean isSysMsg) {
        // Measures the nickname only, so the "..." added below can make the text wider than
        // maxWidth.
        final float textWidth = paint.measureText(nickname);
        final float maxWidth = DensityUtils.dpToPx(95.0f);
        if (textWidth > maxWidth) {
            //按照预估百分比保留文字
            int codePointCount = nickname.codePointCount(0, nickname.length());
            // Keeps a share of code points equal to the share of width that fits. For example, 20
            // code points measuring 190px against a 95px limit keep 20 × 0.5 = 10.
            int keepLength = (int) (codePointCount * (maxWidth / textWidth));
            nickname = substringByCodePoints(nickname, 0, keepLength);
            nickname += "...";
        }

        // System messages get a plain space after the name, and others get a full-width colon.
        nickname += isSysMsg ? " " : "：";

        //nickname去除换行
        return nickname.replace("\n", "");
    }

    /**
     * Returns the text between two code-point positions. An out-of-range position is caught and
     * yields an empty string rather than an exception.
     */
    public final String substringByCodePoints(String text, int beginCodePointIndex, int endCodePointIndex) {
        String result = "";
        try {
            int beginCharIndex = text.offsetByCodePoints(0, beginCodePointIndex);
            int endCharIndex = text.offsetByCodePoints(0, endCodePointIndex);
            result = text.substring(beginCharIndex, endCharIndex);
        } catch (Exception e2) {
            /**
             * empty
             */
        }
        return result;
    }
}
