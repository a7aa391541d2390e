/*
 * Binds a cart guide item to a two-image banner widget and turns a tap on either image into a
 * routed navigation. bindVM gives both images to the widget and registers a tap listener. The
 * listener passes the tapped index to launchBannerSkip. That method takes the tapped image's link,
 * builds a tracking skip action from the link and the cart's empty state, and starts the route
 * with the action attached.
 */
package com.quanoto.modules.cart.adapter.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.cart.guide.CartGuideItem;
import com.quanoto.modules.main.model.spring.ImageModule;
import com.quanoto.modules.main.widget.LinearImageWidget;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import router.RouterInitializer;
import router.RouteRequest;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.cart.model.CartBaseViewHolder;
import com.quanoto.R;

@ItemBinding(model = CartGuideItem.class)
public class GuideViewHolder extends CartBaseViewHolder<CartGuideItem> {
    static {
        ReportUtil.addClassCallTime(-1611197758);
    }

    public GuideViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final CartGuideItem model, int position, AdapterContext context) {
        super.bindVM(model, position, context);
        // The item view is cast, so this holder needs a layout whose root view is a
        // LinearImageWidget.
        final LinearImageWidget linearImageWidget = (LinearImageWidget) this.itemView;
        final ImageModule firstImage = model.getFirstImageItem();
        final ImageModule secondImage = model.getSecondImageItem();
        linearImageWidget.setData(firstImage, secondImage);
        // The lambda captures the images from this bind, so a tap always uses the model most
        // recently bound to this holder.
        linearImageWidget.setImageClickListener((v, index) -> launchBannerSkip(firstImage, secondImage, v, index));
    }

    private void launchBannerSkip(ImageModule firstImage, ImageModule secondImage, View v, int index) {
        String url = null;
        // Index 0 selects the first image's link and index 1 the second's; a null image or any
        // other index leaves url null.
        switch (index) {
            case 0:
                if (firstImage != null) {
                    url = firstImage.getLinkUrl();
                }
                break;
            case 1:
                if (secondImage != null) {
                    url = secondImage.getLinkUrl();
                }
                break;
            default:
                break;
        }
        RouteRequest request = RouterInitializer.createRouter(getContext()).url(url);
        // The banner number in the position text is 1-based. A tap on index 0 records banner 1 and
        // index 1 records banner 2. The status records whether the cart is empty.
        BaseAction action = new SkipAction().startBuild()
                .buildNextUrl(url)
                .buildNextType(url)
                .buildZone("会场推荐")
                .buildStatus(isCartEmpty() ? "空" : "非空")
                .buildPosition("点击banner" + (index + 1) + "跳转").commit();
        // The action travels with the request under this key, so the opened page receives the
        // tracking data for this tap.
        request.putExtra("com_quanoto_modules_track_skip_action", action);
        request.start();
    }

    @Keep
    public static class LayoutId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1074252199);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.layout_id;
        }
    }
}
