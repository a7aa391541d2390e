/*
 * Builds a horizontal row of equally wide service entries from a list of BottomModel items.
 * setData stores the list and rebuilds the row: it removes all previous children, then inflates
 * one item layout per model with width 0 and weight 1, so n items each get 1/n of the row. Item
 * colors depend on highlighted and isVip. A tap passes the item's model to the current
 * ItemClickListener, which is not null because a no-op listener stands in for it.
 */
package com.quanoto.modules.customer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class CustomerAssistantBottomView extends LinearLayout {

    private List<BottomModel> mBottomModels;

    /**
     * Starts as the shared no-op listener, so taps before setItemClickListener do nothing instead
     * of failing.
     */
    private ItemClickListener mListener = ItemClickListener.emptyListener;

    static {
        ReportUtil.addClassCallTime(845530751);
    }

    public CustomerAssistantBottomView(Context context) {
        super(context);
        init();
    }

    public CustomerAssistantBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomerAssistantBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Keeps the caller's list reference; later edits to that list are not shown until setData runs
     * again.
     */
    public void setData(List<BottomModel> bottomModels) {
        this.mBottomModels = bottomModels;
        generateView();
    }

    public void setItemClickListener(ItemClickListener listener) {
        // Null falls back to the no-op listener. The field is read at tap time, so a new listener
        // also applies to items that are already built.
        if (listener != null) {
            this.mListener = listener;
        } else {
            mListener = ItemClickListener.emptyListener;
        }
    }

    private void generateView() {
        // Clearing first makes repeated setData calls replace the items rather than append to
        // them; a null or empty list leaves the row empty.
        removeAllViews();
        if (mBottomModels != null && mBottomModels.size() > 0) {
            for (BottomModel o : mBottomModels) {
                genertateVertical(o);
            }
        }
    }

    private void genertateVertical(final BottomModel model) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.customer_layout_botttom_item, this, false);
        // Width 0 with weight 1 splits the row evenly: with three models, each item takes a third
        // of the width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(view, params);
        ImageView iv = view.findViewById(R.id.bottom_image);
        // model.icon must be a drawable resource id; an id that does not resolve makes getDrawable
        // throw Resources.NotFoundException.
        iv.setImageDrawable(getResources().getDrawable(model.icon));
        TextView tvDesc = view.findViewById(R.id.bottom_desc);
        tvDesc.setText(model.desc);
        TextView tvTitle = view.findViewById(R.id.bottom_title);
        tvTitle.setText(model.title);
        // Highlighted items get red title and description text; other items instead get an 8 dp
        // top margin on the image.
        if (model.highlighted) {
            TextView tvDescReset = view.findViewById(R.id.bottom_desc);
            tvDescReset.setTextColor(Color.parseColor("#ff6d6d"));
            TextView tvTitleReset = view.findViewById(R.id.bottom_title);
            tvTitleReset.setTextColor(Color.parseColor("#e31436"));
        } else {
            // The cast succeeds only if bottom_image sits directly in a RelativeLayout in the item
            // layout; otherwise it throws ClassCastException.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.bottom_image).getLayoutParams();
            params2.topMargin = DensityUtils.floatDpToPx(8.0F);
        }
        // Runs after the highlight branch, so an item that is both highlighted and VIP ends up
        // with the gold VIP colors.
        if (model.isVip) {
            TextView tvDescReset = view.findViewById(R.id.bottom_desc);
            tvDescReset.setTextColor(Color.parseColor("#d2ba87"));
            TextView tvTitleReset = view.findViewById(R.id.bottom_title);
            tvTitleReset.setTextColor(Color.parseColor("#ad9561"));
        }
        // model is final so the anonymous listener can capture it, and each item reports its own
        // model.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public final void onClick(View v) {
                ClickTracker.trackClick(v);
                mListener.onItemClick(model);
            }
        });
    }

    /**
     * Plain item description whose public fields the caller sets directly; highlighted and flagged
     * start as false.
     */
    public static final class BottomModel {
        public String desc;
        public String title;
        public int icon;
        public boolean isVip;
        public String url;
        public boolean highlighted = false;
        public boolean flagged = false;

        static {
            ReportUtil.addClassCallTime(-1073349383);
        }
    }

    /**
     * Callback for item taps; emptyListener is the shared no-op default used in place of null.
     */
    public interface ItemClickListener {
        public static final ItemClickListener emptyListener = new ItemClickListener() {
            @Override
            public void onItemClick(BottomModel view) {
            }
        };

        public void onItemClick(BottomModel view);
    }
}
