/*
 * Loads a banner model's image into the image view found in the item layout, for subclasses to
 * extend. bindVM stores the adapter and position in public fields that subclasses can read.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.common.modules.brick.image.ImageRequest;
import com.quanoto.base.util.StringUtils;
import app.common.goods.detail.banner.model.BannerModel;

/**
 * banner holder,使用KaolaImageView
 */

public abstract class BaseBannerHolder424 extends BaseViewHolder<BannerModel> {
    public QuanotoImageView mQuanotoImageView;
    public AdapterContext mAdapter;
    public int mPosition;

    static {
        ReportUtil.addClassCallTime(-1008813127);
    }

    public BaseBannerHolder424(View view) {
        super(view);
        mQuanotoImageView = (QuanotoImageView) getView(R.id.bf1);
    }

    @Override
    public void bindVM(BannerModel model, int position, AdapterContext adapter) {
        // A null model returns before the fields update, so mAdapter and mPosition keep the values
        // from the previous bind.
        if (model == null) {
            return;
        }
        mAdapter = adapter;
        mPosition = position;
        // A blank URL skips all image work, including the fade and placeholder settings below.
        if (StringUtils.isNotBlank(model.imageUrl)) {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setUrl(model.imageUrl);
            imageRequest.setTarget(mQuanotoImageView);
            // A size is passed only when hasSize is set and both sides are non-zero, so a 750 by 0
            // model loads without one.
            if (model.hasSize && model.width != 0 && model.height != 0) {
                imageRequest.setSize(model.width, model.height);
            }
            ImageLoader.load(imageRequest);

            mQuanotoImageView.getHierarchy().setFadeDuration(0);
            // Only the banner at position 0 gets the model's placeholder drawable.
            if (position == 0 && model.placeholder != null) {
                mQuanotoImageView.getHierarchy().setPlaceholderImage(model.placeholder);
            }
        }
    }
}
