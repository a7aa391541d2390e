package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.taopai.business.project.VideoTagInfo;

import java.util.List;

/**
 * A row of the template video's tags: one label a tag, the one being played marked selected.
 * Tapping a label selects it and tells the listener its index.
 */
public class PlayIndicatorView extends LinearLayout {

    public interface ITagSelectedListener {
        void tagSelected(int index);
    }

    private ITagSelectedListener tagSelectedListener;
    private int selectedIndex = -1;

    public PlayIndicatorView(Context context) {
        this(context, null);
    }

    public PlayIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTagSelectedListener(ITagSelectedListener listener) {
        this.tagSelectedListener = listener;
    }

    /** One label a tag, in the tags' order; none selected yet. */
    public void fillContainer(List<VideoTagInfo> tagInfos) {
        removeAllViews();
        selectedIndex = -1;
        for (int i = 0; i < tagInfos.size(); i++) {
            final int index = i;
            TextView label = new TextView(getContext());
            label.setText(tagInfos.get(i).tag);
            label.setGravity(Gravity.CENTER);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateIndicator(index);
                    if (tagSelectedListener != null) {
                        tagSelectedListener.tagSelected(index);
                    }
                }
            });
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Marks the label of index selected and the others not; an index outside the row is ignored. */
    public void updateIndicator(int index) {
        if (index < 0 || index >= getChildCount() || index == selectedIndex) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        selectedIndex = index;
    }
}
