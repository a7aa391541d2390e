/*
 * Square, centered text cell with a circular background, sized so that five cells fit across the
 * screen after 34 dp of side space on each side. Every constructor calls init, which fixes the
 * text style, the cell size and a two-line limit with end ellipsis. showText then splits longer
 * text after its second character so that it fills both lines.
 */
package com.quanoto.modules.seeding.search.keyword;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.seeding.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchKeyRecommendView extends AppCompatTextView {
    static {
        ReportUtil.addClassCallTime(-623307422);
    }

    public SearchKeyRecommendView(Context context) {
        super(context);
        init();
    }

    public SearchKeyRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchKeyRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        int textSize = 12;
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setTextColor(getResources().getColor(R.color.text_color_black));
        int paddingLeft = 34;
        int allSpcLess = paddingLeft * 2;
        int itemNums = 5;
        // Sample values: a 1080 px screen with 68 dp as 204 px gives (1080 - 204) / 5 = 175 px per
        // cell.
        int generalWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(allSpcLess)) / itemNums;
        // 扣除按密度缩放的字号与 dp 换算结果之间的差值
        int spSize = Math.round(textSize * getResources().getDisplayMetrics().density);
        int lessWidth = spSize - DensityUtils.dpToPx(textSize);
        setWidth(generalWidth - lessWidth);
        // Using the same value for width and height keeps the cell square under its circular
        // background.
        setHeight(generalWidth - lessWidth);
        setBackgroundResource(R.drawable.button_circle_f5f5f5);
        setGravity(Gravity.CENTER);

        int lineCount = 2;
        setMaxLines(lineCount);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void showText(String string) {
        // Blank input clears any previous text.
        if (StringUtils.isBlank(string)) {
            setText(null);
        } else {
            int showLimit = 3;
            if (string.length() > showLimit) {
                int first = 2;
                // For example, "abcde" becomes "ab\ncde", while "abc" stays on one line.
                string = string.substring(0, first) + "\n" + string.substring(first);
            }
            setText(string);
        }
    }
}
