/*
 * Builds a 50dp title bar holding a row of selectable tabs, one per BrandFeedTitleModel, and
 * tracks the highlighted tab in selectCb. bindData rebuilds the tabs and takes the selection from
 * the models. A tab click moves the highlight, sends a click tracking action and passes the tab's
 * type to the listener. refreshTitle moves the highlight from outside without tracking or the
 * listener. Each tab keeps its model type as its TextView tag, and both the click path and
 * refreshTitle read that tag.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quanoto.R;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.modules.track.TrackUtils;

import java.util.List;

public class BrandFeedTitleWidget extends ConstraintLayout {
    public TextView tvTitle;
    /**
     * The highlighted tab. bindData sets it from the models, and a click or refreshTitle changes
     * it. Each click handler reads it to unhighlight the previous tab.
     */
    public ItemViewHolder selectCb;
    public LinearLayout tabLayout;
    /**
     * Gets the type of a clicked tab. It may be null, and clicks still update the highlight and
     * tracking.
     */
    public TypeSelectListener listener;

    static {
        ReportUtil.addClassCallTime(359718100);
    }

    public BrandFeedTitleWidget(Context context) {
        this(context, null);

    }

    public BrandFeedTitleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandFeedTitleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_two_goods_view, this, true);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50.0F));
        setLayoutParams(layoutParams);
        tvTitle = (TextView) findViewById(2131302085);
        tabLayout = (LinearLayout) findViewById(2131299439);
        // Sends one exposure action per widget instance, not one per bindData call.
        BaseAction mutAction = new UTExposureAction().startBuild()
                .buildUTPageName("page_kla_personalpage")
                .buildUTBlock("brand_title")
                .builderUTPosition("v3")
                .commit();
        TrackUtils.sendAction(getContext(), mutAction);
    }

    /**
     * A null or empty title keeps the old text. A null or empty list keeps the old tabs instead of
     * clearing them. If several models are flagged selected, each one is drawn highlighted and the
     * last one ends up in selectCb.
     */
    public void bindData(String title, final List<BrandFeedTitleModel> values) {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (values != null && values.size() > 0) {
            tabLayout.removeAllViews();
            for (BrandFeedTitleModel value : values) {
                ItemViewHolder item = createItemView(getContext(), value);
                if (value.selected) {
                    selectCb = item;
                }
                item.setSelect(value.selected);
                tabLayout.addView(item);
            }
        }
    }


    public ItemViewHolder createItemView(Context context, final BrandFeedTitleModel value) {
        final ItemViewHolder item = new ItemViewHolder(context);
        item.bindData(value);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old tab is unhighlighted before this one is set, so one tab stays
                // highlighted. Clicking the tab that is already selected still sends tracking and
                // calls the listener.
                selectCb.setSelect(false);
                selectCb = item;
                selectCb.setSelect(true);
                postClickEvent((Integer) selectCb.textView.getTag());

                if (listener != null) {
                    listener.onTypeSelected((Integer) selectCb.textView.getTag());
                }
            }
        });
        return item;
    }

    /**
     * The position sent is the tab's type tag, not its index in the row.
     */
    public void postClickEvent(int position) {
        BaseAction utClickAction = new UTClickAction().startBuild()
                .buildUTPageName("page_kla_personalpage")
                .buildUTBlock("brand_title")
                .builderUTPosition("" + position)
                .buildUTKey("version", "v3")
                .commit();
        TrackUtils.sendAction(getContext(), utClickAction);
    }

    /**
     * Compares each tab's tag through toString, so an Integer tag or a numeric String tag both
     * match. For example, with tabs of type 1, 2 and 3 and type 2, only the second tab is
     * highlighted. If no tab matches, all tabs are unhighlighted and selectCb keeps its old tab.
     */
    public void refreshTitle(int type) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            ItemViewHolder child = (ItemViewHolder) tabLayout.getChildAt(i);
            if (Integer.parseInt(child.textView.getTag().toString()) == type) {
                child.setSelect(true);
                selectCb = child;
            } else {
                child.setSelect(false);
            }
        }
    }

    public void setOnTypeSelectListener(TypeSelectListener listener) {
        this.listener = listener;
    }


    public interface TypeSelectListener {
        void onTypeSelected(int type);
    }

    public static class ItemViewHolder extends ConstraintLayout {
        public TextView textView;
        public ImageView ivBottom;

        static {
            ReportUtil.addClassCallTime(96181780);
        }

        public ItemViewHolder(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.seeding_big_goods_view, this, true);
            textView = (TextView) findViewById(2131302180);
            this.ivBottom = (ImageView) findViewById(2131298994);
        }

        /**
         * The tag stored here is what the widget later casts to Integer and compares in
         * refreshTitle.
         */
        public void bindData(BrandFeedTitleModel value) {
            textView.setText(value.showStr);
            textView.setTag(value.type);
        }

        /**
         * A selected tab shows 14sp bold red text and a visible indicator. An unselected tab shows
         * 12sp normal text and hides the indicator.
         */
        public void setSelect(boolean select) {

            if (select) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setSelected(true);
                textView.setTextColor(ColorUtils.parseColor("#fe0000", 2131099949));
                ivBottom.setImageResource(2131232549);
                ivBottom.setVisibility(View.VISIBLE);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                textView.setTypeface(null, Typeface.NORMAL);
                textView.setSelected(false);
                textView.setTextColor(ColorUtils.getColor(2131099828));
                ivBottom.setVisibility(View.GONE);
            }
        }
    }

}
