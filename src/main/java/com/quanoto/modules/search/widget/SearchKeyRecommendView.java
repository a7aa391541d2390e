/*
 * A square, centred text tile that shows a recommended hot search keyword in the search box, at
 * most two lines with an end ellipsis. init fixes the style and size once at construction.
 * showText breaks longer keywords after two characters so they spread over both lines.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;
import app.util.StringHelper;

/**
 * 搜索框中的热门推荐View
 */
public class SearchKeyRecommendView extends TextView {

    public SearchKeyRecommendView(Context context) {
        super(context);
        init();
    }
    public SearchKeyRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchKeyRecommendView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setTextColor(getResources().getColor(R.color.r7));
        // Five tiles share the screen width minus 68 scaled units. The extra pixels that 12dp text
        // takes beyond its scaled size are then subtracted from the side.
        int size = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(68)) / 5
                - (Math.round(12 * getResources().getDisplayMetrics().density) - DensityUtils
                .scaleInt(12)); //除去字体大小对于宽高的变化的影响
        setWidth(size);
        setHeight(size);
        setBackgroundResource(R.drawable.search_recommand_little_bg);
        setGravity(Gravity.CENTER);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void showText(String keyWord) {
        // Blank input clears the text.
        if (StringHelper.isBlank(keyWord))
            setText(null);
        else {
            // Four or more characters split after the second, so "abcde" becomes "ab" over "cde";
            // three or fewer stay on one line.
            if (keyWord.length() > 3) {
                keyWord = keyWord.substring(0, 2) + "\n" + keyWord.substring(2);
            }
            setText(keyWord);
        }
    }
}
