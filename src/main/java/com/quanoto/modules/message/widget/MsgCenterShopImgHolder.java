/*
 * Binds a shop image model to a fixed-size RecyclerView cell whose view is a QuanotoImageView. The
 * constructor sizes the cell and attaches a click handler, and bindVM records the adapter context
 * the handler later uses and loads the model's image with rounded corners at the cell size.
 */
package com.quanoto.modules.message.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.message.model.shop.MsgCenterShopImgModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.modules.imageloader.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import app.core.modules.brick.image.ImageRequest;
import app.util.DensityUtils;

@ItemBinding(
        model = MsgCenterShopImgModel.class,
        view = QuanotoImageView.class
)
public final class MsgCenterShopImgHolder extends BaseViewHolder<MsgCenterShopImgModel> {

    /**
     * Set on each bind; a click before the first bind sends a null adapter.
     */
    public AdapterContext adapter;

    /**
     * Three elevenths of the screen width minus 29 dp; for example 1080 px with dp2px(29)
     * returning 87 gives 993 / 11 * 3 = 270 px, and the height is 270 * 1.2670157 = 342 px.
     */
    private int mMultiImgWidth = (int) (((DensityUtils.getScreenWidth() - DensityUtils.dp2px(29)) / 11.0) * 3);
    private int mMultiImgHeight = (int) (mMultiImgWidth * 1.2670157f);
    private int mPosition;

    static {
        ReportUtil.addClassCallTime(623834191);
    }

    public MsgCenterShopImgHolder(View itemView) {
        super(itemView);
        if (itemView != null) {
            itemView.setLayoutParams(new RecyclerView.LayoutParams(mMultiImgWidth, mMultiImgHeight));
        }
        if(itemView != null){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Sends the adapter position with -1 as the last argument.
                    sendAction(adapter, getPosition(), -1);
                }
            });
        }
    }

    @Override
    public void bindVM(MsgCenterShopImgModel data, int position, AdapterContext adapter) {
        this.adapter = adapter;
        this.mPosition = position;
        // If itemView is not a QuanotoImageView the target is null, and null data gives a null URL.
        ImageRequest imageRequest = new ImageRequest(itemView instanceof QuanotoImageView ? (QuanotoImageView) itemView : null, data != null ? data.getImg() : null);
        // Corners are rounded by 5 dp, and loading uses the same width and height that size the
        // cell.
        imageRequest.setRadius(DensityUtils.dp2px(5));
        ImageLoader.load(imageRequest, mMultiImgWidth, mMultiImgHeight);
    }
}
