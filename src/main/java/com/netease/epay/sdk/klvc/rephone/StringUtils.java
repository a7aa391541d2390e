/*
 * Helpers for the phone-change screens. One builds text whose trailing part is a tracked,
 * clickable blue link. The other builds an id from a caller string, the current time and random
 * characters.
 */
package com.netease.epay.sdk.klvc.rephone;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class StringUtils {
    /**
     * Makes the last sub.length() characters of content a blue, non-underlined link. Example: content
     * "abc点击" with sub "点击" gives a span of 3..5. sub must be a suffix no longer than content, or the
     * start goes negative and setSpan throws.
     */
    public static SpannableStringBuilder generateContent(Context context, String content, String sub, OnSpannableStringClickListener listener) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    @AutoDataInstrumented
                    public void onClick(View widget) {
                        ClickTracker.trackClick(widget);
                        // The listener may be null; the click is still tracked but nothing else
                        // happens.
                        if (listener != null) {
                            listener.onSpannableStringClick();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // super applies the default link colour and underline first, so these two
                        // calls override both.
                        ds.setColor(Color.parseColor("#006cff"));
                        ds.setUnderlineText(false);
                    }
                }, spannableStringBuilder.length() - sub.length(), spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);


        return spannableStringBuilder;
    }

    public interface OnSpannableStringClickListener {
        public void onSpannableStringClick();
    }

    /**
     * The result is imei, an underscore, a 17-digit local timestamp and 12 random characters; for
     * imei "ab" that is 3 + 17 + 12 = 32 characters.
     */
    public static String generateUuid(String imei) {
        char[] newArray = new char[12];
        Random newRandom = new Random();
        StringBuilder mRandomNum = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            // 0-9 为数字，10-35 对应大写字母 A-Z
            int result = newRandom.nextInt(10 + 26);
            if (result >= 10) {
                // Values 10 to 35 map to 'A' to 'Z': 10 gives 65 ('A') and 35 gives 90 ('Z').
                // Values 0 to 9 become '0' to '9'.
                newArray[i] = (char) (result + 65 - 10);
            } else {
                newArray[i] = (char) ('0' + result);
            }
            mRandomNum.append(newArray[i]);
        }


        // A new formatter is created per call, so no SimpleDateFormat instance is shared across
        // calls; SimpleDateFormat is not thread-safe. The pattern always yields 17 digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String resultData = format.format(new Date());

        return imei + "_" + resultData + mRandomNum;


    }
}
