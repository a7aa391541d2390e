/*
 * Shows a panel with a close icon over a vertical list of problem types, and reports which one the
 * user taps. setData builds a new adapter whose rows are plain TextViews created in code. A tap
 * goes from the view holder to the OnGroupItemClickListener. That listener is copied into the
 * adapter when setData runs, so setIntemClickListener has to be called before setData to take
 * effect. The close icon forwards its click to onCloseClickListener when one is set.
 */
package com.quanoto.modules.qiyu.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.base.ui.recyclerview.BaseSafetyRecyclerView;
import com.quanoto.modules.qiyu.model.ShopSimpleInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

import java.util.List;

public class GroupIdSelectView extends LinearLayout {

    public OnClickListener onCloseClickListener;
    private OnGroupItemClickListener mOnGroupItemClickListener;
    private ImageView mCloseIcon;
    private BaseSafetyRecyclerView mRecyclerView;

    static {
        ReportUtil.addClassCallTime(-134846409);
    }

    public GroupIdSelectView(Context context) {
        super(context);
        initView();
    }

    public GroupIdSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GroupIdSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the panel into this view, then sets up the list with a vertical layout manager and
     * a divider decoration.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.rv_group_idselect_layout, this);
        mCloseIcon = (ImageView) findViewById(R.id.msg_optinon_close_icon);
        mRecyclerView = (BaseSafetyRecyclerView) findViewById(R.id.rv_content_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each row gets a 1dp bottom offset, and onDraw fills the whole canvas with light grey
        // before the rows are drawn. The white rows cover the grey everywhere except those 1dp
        // gaps, which show as divider lines.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DensityUtils.dpToPx(1f));
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                c.drawColor(Color.parseColor("#f0f0f0"));
            }
        });
        mCloseIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no close listener set, a tap on the close icon does nothing.
                if (onCloseClickListener != null) {
                    onCloseClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Each call replaces the previous adapter. A null list gives an empty panel, because
     * getItemCount returns 0 for it.
     */
    public void setData(List<ShopSimpleInfo.ProblemType> problemTypes) {
        ProblemTypeAdapter groupAdapter = new ProblemTypeAdapter(getContext(), problemTypes);
        // The current item listener is captured here; setting a new one later has no effect on
        // this adapter.
        groupAdapter.clickListener = mOnGroupItemClickListener;
        mRecyclerView.setAdapter(groupAdapter);
    }

    public void setIntemClickListener(OnGroupItemClickListener groupItemClickListener) {
        mOnGroupItemClickListener = groupItemClickListener;
    }

    public void setOnCloseClickLitener(OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }

    public interface OnGroupItemClickListener {
        void onProblemTypeClick(ShopSimpleInfo.ProblemType problemType, int position);
    }

    /**
     * Holds the list and listener in public fields. Every holder it creates gets the listener the
     * adapter has at creation time.
     */
    public static class ProblemTypeAdapter extends RecyclerView.Adapter<ProblemTypeViewHolder> {

        public Context context;
        public List<ShopSimpleInfo.ProblemType> problemTypes;
        public OnGroupItemClickListener clickListener;

        static {
            ReportUtil.addClassCallTime(-1834570234);
        }

        public ProblemTypeAdapter(Context context, List<ShopSimpleInfo.ProblemType> problemTypes) {
            this.context = context;
            this.problemTypes = problemTypes;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so onBindViewHolder is never called with it.
            return null == problemTypes ? 0 : problemTypes.size();
        }

        @Override
        public void onBindViewHolder(ProblemTypeViewHolder holder, int position) {
            // bind registers a new click handler each time, so a recycled holder reports its
            // current item and position, not those of the earlier item it showed.
            holder.bind(problemTypes.get(position), position);
        }

        @Override
        public ProblemTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a full-width TextView, 50dp high, with centred 15sp dark text on white.
            // The white background is what hides the grey fill of the divider decoration.
            TextView view = new TextView(context);
            view.setTextSize(15);
            view.setBackgroundColor(Color.WHITE);
            view.setTextColor(Color.parseColor("#333333"));
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50)));
            view.setGravity(Gravity.CENTER);
            return new ProblemTypeViewHolder(view, clickListener);
        }
    }

    public static class ProblemTypeViewHolder extends RecyclerView.ViewHolder {
        public OnGroupItemClickListener itemClickListener;

        static {
            ReportUtil.addClassCallTime(807007057);
        }

        public ProblemTypeViewHolder(View itemView, OnGroupItemClickListener itemClickListener) {
            super(itemView);
            this.itemClickListener = itemClickListener;
        }

        /**
         * The cast to TextView relies on onCreateViewHolder always building a TextView.
         */
        public void bind(final ShopSimpleInfo.ProblemType problemType, final int position) {
            // A null item skips the text update, but the click handler below is still set and
            // passes the null item on.
            if (problemType != null) {
                ((TextView) itemView).setText(problemType.problemTypeTitle);
            }
            // The position captured here is the one at bind time.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onProblemTypeClick(problemType, position);
                    }
                }
            });
        }
    }
}
