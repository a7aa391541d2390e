/*
 * Header holder that shows a title and a grid of hot entries. The public constructor inflates the
 * layout and keeps the context. Each call to bindItem looks up the views, puts a fresh
 * BellaRioAdapter on the grid, and then either fills the adapter and shows the title and grid, or
 * hides both when the model's hot list is null or empty.
 */
package com.quanoto.modules.seeding.videoaggregation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.CommonGridView;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.seeding.videoaggregation.model.VideoChannelHotModel;
import app.bellario.BellaRioAdapter;

public class VideoChannelViewHolder extends BaseViewHolder{

    public static final int layoutRes = -2131494089;
    /** The hot header's view type, as the channel's adapter reads it. */
    public static final int VIEW_TYPE = layoutRes;

    public TextView hotTitle;
    public CommonGridView hotGrid;

    public BellaRioAdapter hotAdapter;

    public Context context2;

    public TextView headerText;

    @Override
    public void bindItem(int position) {
        // With no item it returns before initView, so the view fields keep whatever an earlier
        // bind left, or null.
        if (item == null) {
            return;
        }
        // Runs on every bind, so each bind replaces the grid's adapter with a new one built from
        // context2.
        initView();

        // The item must be a VideoChannelHotModel; any other type throws ClassCastException.
        VideoChannelHotModel model = (VideoChannelHotModel)item;
        if (model.getHots() != null && !model.getHots().isEmpty()) {

            hotAdapter.setHotList(model.getHots());
            hotTitle.setVisibility(View.VISIBLE);
            hotGrid.setVisibility(View.VISIBLE);
        } else {
            hotTitle.setVisibility(View.GONE);
            hotGrid.setVisibility(View.GONE);
        }
    }

    public final void initView() {
        hotTitle = (TextView) itemView.findViewById(R.id.hot_title);
        hotGrid = (CommonGridView) itemView.findViewById(R.id.hot_grid);
        headerText = (TextView) itemView.findViewById(R.id.video_channel_header_text);
        // Only the public constructor sets context2; the protected one leaves it null.
        hotAdapter = new BellaRioAdapter(context2);
        hotGrid.setAdapter(hotAdapter);
    }

    protected VideoChannelViewHolder() {
        super(null);
    }

    /** The hot header with its own view (title, grid of hot entries, header text). */
    public VideoChannelViewHolder(Context context) {
        // Inflating with a null root and attachToRoot set to false returns an unattached view,
        // without the layout params a parent would supply.
        super(LayoutInflater.from(context).inflate(R.layout.video_channel_hot_header, null, false));
        context2 = context;
    }
}
