/*
 * Title bar that inflates the header_bar layout into itself and exposes its title, a "more" view,
 * a function text and a back button. The more view and the function text share one slot:
 * setFunctionText shows the text and hides the more view, and asking for the more view hides the
 * text. The back button's click handling is given this bar.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;

public class HeaderBar extends RelativeLayout {

    private TextView titleView;

    private View moreButton;
    private TextView functionText;
    Context context;
    private View rootView;

    public HeaderBar(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout and returns this bar, so rootView and
        // this are the same view.
        rootView = LayoutInflater.from(context).inflate(R.layout.header_bar, this);
        titleView = (TextView) rootView.findViewById(R.id.title_bar_title);
        moreButton = rootView.findViewById(R.id.title_bar_more);
        View backButton = findViewById(R.id.title_bar_back);
        // The back button's listener receives this bar.
        backButton.setOnClickListener(new HeaderBackClickListener(this));
        functionText = (TextView) rootView.findViewById(R.id.title_bar_function);
    }

    /**
     * Showing the function text always hides the more view.
     */
    public void setFunctionText(String text) {
        functionText.setText(text);
        functionText.setVisibility(VISIBLE);
        moreButton.setVisibility(GONE);
    }

    public void setMoreVisible(boolean visible) {
        // Asking for the more view hides the function text.
        if (visible) {
            moreButton.setVisibility(VISIBLE);
            functionText.setVisibility(GONE);
        } else {
            moreButton.setVisibility(GONE);
        }
        moreButton.setVisibility(GONE);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /**
     * The listener is attached to the function text only, not to the whole bar.
     */
    public void setClickFunctionListener(OnClickListener listener) {
        functionText.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        // A title that fails isNotBlank leaves the current title text unchanged.
        if (StringUtils.isNotBlank(title)) {
            titleView.setText(title);
        }
    }
}
