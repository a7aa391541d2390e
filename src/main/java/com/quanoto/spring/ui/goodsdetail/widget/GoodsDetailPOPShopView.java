/*
 * Shows a POP shop card with logo, name, description, an optional tag icon and a go-to-shop
 * button, and sends a one-time exposure event for the card. setData fills the card from a
 * PopShopModel. The host calls checkExposure with an anchor location, and it uses the public
 * exposureDotBuilder and exposed fields.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.search.model.PopShopModel;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

public class GoodsDetailPOPShopView extends RelativeLayout{

	
	private QuanotoImageView shopImage;
	private TextView shopNameView;
	private TextView introView;
	private QuanotoImageView tagImage;
	public GoodsDetailImageVerticalTextView gotoShopButton;
	
	public GoodsDetailPOPShopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public GoodsDetailPOPShopView(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		View root = LayoutInflater.from(getContext()).inflate(R.layout.goods_detail_pop_shop_view, this);
		shopImage = (QuanotoImageView) root.findViewById(R.id.pop_shop_image);
		shopNameView = (TextView) root.findViewById(R.id.pop_shop_name);
		introView = (TextView) root.findViewById(R.id.pop_Introduction);
		gotoShopButton = (GoodsDetailImageVerticalTextView) root.findViewById(R.id.goto_pop_shop_bt);
		// The button's icon and label are fixed when the view is inflated, so every shop shows the
		// same entry text.
		gotoShopButton.setIconAndText(R.drawable.pop_shop_house, "进店看看");
		tagImage = (QuanotoImageView) root.findViewById(R.id.pop_tag);
	}
	
	public void setData(PopShopModel data){
		// A null model leaves every child view as inflated.
		if(data != null){
			ImageRequest request = new ImageRequest();
			request.view = shopImage;
			request.url = data.getShopLogo();
			ImageLoader.load(request.resize(50, 50));
			introView.setText(data.getShopDesc());
			shopNameView.setText(data.getShopName());
			// The tag is loaded and shown only with a non-empty URL and shopTag equal to 1;
			// otherwise the tag view keeps its current visibility.
			if(StringUtils.isNotEmpty(data.getShopTagUrl()) && data.getShopTag() == 1){
				ImageRequest imageRequest = new ImageRequest();
				imageRequest.view = tagImage;
				imageRequest.url = data.getShopTagUrl();
				ImageLoader.load(imageRequest.resize(13, 13));
				tagImage.setVisibility(View.VISIBLE);
			}
		}
	}

    /** Tracks this module's exposure once it is seen; without a builder nothing is tracked. */
    public GoodsDetailDotBuilder exposureDotBuilder;
    /**
     * Set once the exposure is sent; nothing in this class resets it.
     */
    public boolean exposed;

    /**
     * Sends this module's exposure once, when the view is shown and its top plus 0.6 of its
     * height lies above anchorLocation's top (the buy bar).
     */
    public void checkExposure(int[] anchorLocation) {
        if (exposed || exposureDotBuilder == null || getVisibility() != VISIBLE) {
            return;
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        // For example, a top of 1000 and a height of 300 give 1000 + 180 = 1180, so the card is
        // exposed only when the anchor's top is below 1180.
        if (location[1] + (int) (getHeight() * 0.6) < anchorLocation[1]) {
            exposed = true;
            // These keys are written into the builder's shared attributeMap, replacing any values
            // an earlier event left under the same keys.
            exposureDotBuilder.attributeMap.put("actionType", "exposure");
            exposureDotBuilder.attributeMap.put("zone", "店铺模块");
            exposureDotBuilder.attributeMap.put("exNum", "1");
            exposureDotBuilder.exposureDot();
        }
    }
}
