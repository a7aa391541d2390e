/*
 * Binds a banner row whose image is sized from the screen width, with a titled detail button over
 * it. A tap on the row reports to the host and then routes to the model's link.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.R;
import com.quanoto.order.model.CertifiedView;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = CertifiedView.class)
public class QualityGoodsHolder extends CommViewHolder<CertifiedView> {
    private QuanotoImageView mImageView;
    private TextView mDetail;

    static {
        ReportUtil.addClassCallTime(648822006);
    }

    public QualityGoodsHolder(View itemView) {
        super(itemView);
        mImageView = (QuanotoImageView) getView(R.id.quality_goods_banner);
        mDetail = (TextView) getView(R.id.quality_goods_detail_btn);
    }

    @Override
    public void bindVM(final CertifiedView model, final int position, final CommAdapterHost actionCallback) {
        // A null model returns early and leaves the row as it was last bound.
        if (model == null) {
            return;
        }
        com.quanoto.modules.brick.image.ImageRequest imageBuilder = new com.quanoto.modules.brick.image.ImageRequest();
        imageBuilder.setImageUrl(model.banner).setImageView(mImageView);
        // The detail button gets a rounded-rectangle background built from dp sizes, white and a
        // gray color, created anew on each bind.
        com.quanoto.base.ui.image.RoundRectDrawable background = new com.quanoto.base.ui.image.RoundRectDrawable(DensityUtils.dpToPx(20.0f), Color.WHITE, Color.parseColor("#cccccc"), DensityUtils.dpToPx(1.0f));
        mDetail.setBackground(background);

        // The banner height is screen width x 120 / 750, truncated. For example, 1080 px gives 172
        // px. The row is that height plus DensityUtils.dpToPx(10.0f), and the image is requested at screen width
        // by that height.
        int imageHeight = (int) (DensityUtils.getScreenWidth() * 120.0f / 750);
        mImageView.getLayoutParams().height = imageHeight;
        itemView.getLayoutParams().height = imageHeight + DensityUtils.dpToPx(10.0f);
        com.quanoto.modules.image.ImageLoader.bindImage(imageBuilder, DensityUtils.getScreenWidth(), imageHeight);

        mDetail.setText(model.title);

        // The host is told first, through sendAction with value 0, and then the link is opened.
        itemView.setOnClickListener(v -> {
            sendAction(actionCallback, position, 0);
            // The route carries a SkipAction extra built with block "traceability" and the model's
            // type as its position.
            com.quanoto.core.center.router.Router.with(itemView.getContext()).url(model.link)
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                            .startBuild()
                            .buildUTBlock("traceability")
                            .builderUTPosition(String.valueOf(model.type))
                            .commit()).start();
        });
    }

    /**
     * Gives, through CommViewHolder.ValueGetter, the layout resource paired with this holder.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(544004595);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_certified_view_layout;
        }
    }
}
