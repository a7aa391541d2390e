/*
 * View holder for CheckLimitResult headers in a limit check list. It shows the error message as a
 * title when one is present and fills a warehouse line that can append the real warehouse name in
 * color. It also loads a small 15 by 15 popup icon. buildWarehouseView decides the icon's
 * visibility together with the warehouse line, before the image load starts.
 */
package com.quanoto.modules.pay.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.pay.model.CheckLimitResult;

import app.util.StringHelper;
import app.util.ObjectUtils;

import app.image2.ImageLoaderManager;

@ItemBinding(model = CheckLimitResult.class)
public class CheckLimitResultHolder extends CommViewHolder<CheckLimitResult> {
    @Override
    @SuppressWarnings("all")
    public void bindVM(CheckLimitResult result, int position, CommAdapterHost host) {
        TextView tvWarehouse = getView(R.id.txt_warehouse);
        TextView tvTitle = getView(R.id.tv_item_title);
        QuanotoImageView icon = getView(R.id.item_span_icon);

        // An empty message hides the title and clears its text, so a reused view shows no old
        // title.
        String textTitle = result.getErrMsg();
        if (ObjectUtils.notEmpty(textTitle)) {
            tvTitle.setText(textTitle);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("");
            tvTitle.setVisibility(View.GONE);
        }

        buildWarehouseView(result, tvWarehouse, icon);

        icon.setAspectRatio(1.0F);
        ImageLoaderManager.displayImage(new ImageOptions2()
                .setUrl(result.getPopIcon())
                .setSize(15, 15)
                .setDraweeView(icon));
    }

    /**
     * Sets the warehouse name first and then gives the line and the icon the same visibility. Both
     * are shown when isSelf is 1 and the real name is non-empty, in which case the colored real
     * name is appended, or when either name has text. Both are hidden only when the warehouse name
     * and the real name are both empty.
     */
    private void buildWarehouseView(CheckLimitResult result, TextView tvWarehouse,
                                    QuanotoImageView icon) {
        tvWarehouse.setText(result.getWarehouseName());
        if (ObjectUtils.notEmpty(result.getRealWarehouseName()) && result.getIsSelf() == 1) {
            // Wraps the real name in a fullwidth opening parenthesis and an ASCII closing one,
            // then colors it with R.color.i5 at size 12.
            CharSequence coloredText = StringHelper.buildColoredText(itemView.getContext(),
                    "\uff08" + result.getRealWarehouseName() + ")",
                    R.color.i5,
                    12);
            tvWarehouse.append(coloredText);
            icon.setVisibility(View.VISIBLE);
            tvWarehouse.setVisibility(View.VISIBLE);
        } else {
            if (ObjectUtils.isEmpty2(result.getWarehouseName())
                    && ObjectUtils.isEmpty2(result.getRealWarehouseName())) {
                icon.setVisibility(View.GONE);
                tvWarehouse.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.VISIBLE);
                tvWarehouse.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("unused")
    public CheckLimitResultHolder(View itemView) {
        super(itemView);
    }


    @Keep
    public static class LayoutId implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.layout_id_13;
        }
    }
}
