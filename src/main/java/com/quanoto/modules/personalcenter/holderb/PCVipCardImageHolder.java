/*
 * Binds a goods entry to a cell that shows only one rounded image, with no label or click
 * handling.
 */
package com.quanoto.modules.personalcenter.holderb;

import android.view.View;

import app.util.DensityUtils;
import com.quanoto.res.R;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.model.BenefitDescriptionGoodsInfo;

@ItemBinding(model = BenefitDescriptionGoodsInfo.class)
public class PCVipCardImageHolder extends BaseViewHolder<BenefitDescriptionGoodsInfo> {
    private QuanotoImageView mImageView;

    public PCVipCardImageHolder(View itemView) {
        super(itemView);
        mImageView = (QuanotoImageView) itemView.findViewById(R.id.personal_center_vip_card_image);
    }

    @Override
    public void bindVM(BenefitDescriptionGoodsInfo bdgi, int position, AdapterContext adapter) {
        String url = bdgi.imageUrl;
        // Requested at 124×70 dp with 3 dp corners, a wide banner shape, unlike the 70×70 dp
        // square in the goods-with-label cell.
        ImageLoader.load(new ImageRequest(mImageView, url).cornerRadius(DensityUtils.dpToPx(3)), DensityUtils.dpToPx(124), DensityUtils.dpToPx(70));
    }
}
