/*
 * A vertical layout that shows a hint line above a flow of clickable keyword chips and reports
 * taps through one listener. init inflates the layout into this view and caches the flow container
 * and the hint text view. setData then rebuilds every chip from a list. Each chip's click handler
 * sends its text and list index to the listener given through setOnKeyClickListener.
 */
package com.quanoto.modules.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;

import app.util.DensityUtils;

import app.util2.ListUtils;

import java.util.List;

/**
 * 底部推荐关键词布局
 */
public class SearchBottomKeyLayout extends LinearLayout {

    private OnKeyClickListener mListener;
    private FlowLayout mKeyLayout;
    private TextView mHintTv;

    public SearchBottomKeyLayout(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context) {
        // The layout is inflated directly into this view, so the lookups below find its children.
        inflate(context, R.layout.item_search_bottom_key,this);
        setOrientation(LinearLayout.VERTICAL);
        mKeyLayout = (FlowLayout) findViewById(R.id.search_key_fl);
        mKeyLayout.setIsHorizontalCenter(false);
        mHintTv = (TextView) findViewById(R.id.no_goods_hint_tv);
    }
    public void setData(List<String > list,String hint) {
        // A null list leaves both hint and chips untouched; an empty list still updates the hint
        // and clears all chips.
        if (list == null) {
            return;
        }
        mHintTv.setText(hint);
        // Old chips are removed first, so calling setData again replaces the chips instead of
        // appending to them.
        mKeyLayout.removeAllViews();
        int size = list.size();
        for (int i = 0; !ListUtils.isEmptyCollection(list) && i < size; i++) {
            final String key = list.get(i);
            // Inflated with a null parent, so the layout root's own params are dropped and
            // replaced just below.
            final TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_tv_quanoto_label,null);
            // Every chip is content-wide and has a fixed height of 24dp, converted to rounded
            // pixels.
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, (int)DensityUtils.dpToPxRounded(getContext(),24));
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.search_hint_key_bg);
            textView.setText(key);
            // Copied into a final local so the click handler reports the index this chip had when
            // it was built; the third keyword reports 2.
            final int index = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The listener is read at click time, so one set after setData still
                        // receives taps; with none set, taps do nothing.
                        mListener.onKeyClick(((TextView) v).getText().toString(),index);
                    }
                }
            });
            mKeyLayout.addView(textView);
        }
    }

    public SearchBottomKeyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBottomKeyLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnKeyClickListener(OnKeyClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnKeyClickListener {
        void onKeyClick(String key, int position);
    }
}
