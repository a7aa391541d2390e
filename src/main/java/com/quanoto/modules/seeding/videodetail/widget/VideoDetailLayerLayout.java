/*
 * Inflates a title and a vertical list into a vertical LinearLayout whose top padding is a quarter
 * of the screen height. The caller passes setData a title and the list's adapter. An item
 * decoration adds bottom space under the last row only. The view consumes clicks on itself,
 * including the padded top area.
 */
package com.quanoto.modules.seeding.videodetail.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;

import app.util.DensityUtils;

public class VideoDetailLayerLayout extends LinearLayout {
    /**
     * Computed once when the class loads, from the screen height at that moment. For example, a
     * 2000px tall screen gives 500px.
     */
    public static final int MARGIN_TOP = (int) (DensityUtils.getScreenHeight() * 0.25f);
    private TextView mVideoLayerTitle;
    private RecyclerView mVideoLayerRv;
    private OnLayerCloseListener mOnLayerCloseListener;

    public VideoDetailLayerLayout(Context context) {
        super(context);
        init();
    }

    public VideoDetailLayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoDetailLayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.video_detail_layer_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        // The top quarter is padding, not a margin, so it still lies inside this view's bounds and
        // is covered by the click listener set below.
        setPadding(0, MARGIN_TOP, 0, 0);
        mVideoLayerTitle = (TextView) findViewById(R.id.video_layer_title);
        ImageView videoLayerClose = (ImageView) findViewById(R.id.video_layer_close);
        View videoLayerLine = findViewById(R.id.video_layer_line);
        videoLayerLine.setVisibility(VISIBLE);
        mVideoLayerRv = (RecyclerView) findViewById(R.id.video_layer_rv);
        mVideoLayerRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mVideoLayerRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the row at the adapter's last position gets the offset. With 5 items, that
                // is position 4, which gets 10dp of bottom space.
                int itemCount = parent.getAdapter().getItemCount();
                //列表底部留白
                if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                    outRect.bottom = DensityUtils.dpToPx(10f);
                }
            }
        });
        videoLayerClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        //屏蔽遮罩圈的点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setData(final String title, BaseRvAdapter adapter, OnLayerCloseListener onLayerCloseListener) {
        mVideoLayerTitle.setText(title);
        // A null adapter leaves any adapter set earlier in place, but the title is still updated.
        if (adapter == null) {
            return;
        }
        mVideoLayerRv.setAdapter(adapter);
    }

    public interface OnLayerCloseListener {
        void onLayerClose();
    }
}
