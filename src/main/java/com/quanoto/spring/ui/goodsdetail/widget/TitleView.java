/*
 * A title bar that inflates its layout into itself, shows a title, and forwards taps on its back
 * area to a TitleBackListener supplied by the host screen. The host must call
 * setmTitleViewListener before the back area can be tapped, because onClick calls the listener
 * without a check.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

public class TitleView extends LinearLayout implements View.OnClickListener
{
    private LinearLayout backButton;

    /** TextView */
    private TextView titleText;

    /**
     * Null until setmTitleViewListener is called.
     */
    private TitleBackListener listener;

    public TitleView(Context context)
    {
        super(context);
        initView();
    }

    public TitleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.title_view_layout, this);
        backButton = (LinearLayout) view.findViewById(R.id.title_bar_back);
        // The back area is the only view that registers this bar as its click handler, so onClick
        // sees only its id.
        backButton.setOnClickListener(this);

        titleText = (TextView) view.findViewById(R.id.title_bar_tv);
    }

    public LinearLayout getmTitleBarBack()
    {
        return backButton;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_bar_back:
                listener.onBackClick();
                break;
            default:
                break;
        }
    }

    public interface TitleBackListener
    {
        void onBackClick();
    }

    public void setTitleText(String title)
    {
        titleText.setText(title);
    }

    public void setmTitleViewListener(TitleBackListener l)
    {
        this.listener = l;
    }
}
