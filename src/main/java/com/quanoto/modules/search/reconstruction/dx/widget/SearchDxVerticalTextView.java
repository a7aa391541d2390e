/*
 * Wraps a single TextView from an inflated layout and gives it a fixed background drawable.
 * renderText only sets that view's text. The one- and two-argument constructors chain into the
 * three-argument one, so every construction path inflates the layout and looks up the view exactly
 * once.
 */
package com.quanoto.modules.search.reconstruction.dx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.quanoto.R;

/**
 * 纵向的文本view
 */
public class SearchDxVerticalTextView extends FrameLayout {

    private TextView textView;

    public SearchDxVerticalTextView(Context context) {
        this(context, null);
    }

    public SearchDxVerticalTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDxVerticalTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.epaysdk_view_recognize_title_bar, this, true);
        textView = findViewById(R.id.groupBuyPriceDescription);
        textView.setBackgroundResource(R.drawable.goods_image_label_new_view_img_4);
    }

    public void renderText(String text) {
        textView.setText(text);
    }
}
