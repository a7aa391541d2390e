/*
 * Both dots describe the same block and send the brands as one comma-joined string of the order
 * BrandPositionUtils.buildOrder gives. A click adds a position string derived from the enum. One
 * BaseDotBuilder serves both calls.
 */
package app.lib.modules.personal.dot;

import android.text.TextUtils;

import com.quanoto.modules.personalcenter.model.brand.BrandFocusDynamicModel.BrandNewsViewBean.BrandNewsViewListBean;
import com.quanoto.modules.personalcenter.widget.focus.BrandDynamicView.ClickPositionEnum;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.List;
import java.util.Map;

import lib.shared.module.personal.util.BrandPositionUtils;

/**
 * Dots of the brand dynamics block of the followed-brands tab: its exposure with the brands it
 * shows, and a click with the place clicked (an item 1-3, the more entry, the title).
 */
public class MyFocusDotHelper {
    /**
     * One builder is created per helper and reused by each dot this helper sends.
     */
    private final BaseDotBuilder mDotBuilder = new BaseDotBuilder();

    public void trackExposure(List<BrandNewsViewListBean> brands) {
        // The string is built before the callback, so the dot reports the list as it was at the
        // moment of the call.
        final String content = TextUtils.join(",", BrandPositionUtils.buildOrder(brands));
        mDotBuilder.exposureDot("出现", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                params.put("ID", "品牌");
                params.put("zone", "品牌动态");
                params.put("content", content);
            }
        });
    }

    public void trackClick(ClickPositionEnum position, List<BrandNewsViewListBean> brands) {
        final String content = TextUtils.join(",", BrandPositionUtils.buildOrder(brands));
        // Null gives "-", ordinals 0 to 2 give "1" to "3", and any later constant gives its name
        // in lower case; the first constant sends "1".
        final String place = position == null ? "-" : position.ordinal() < 3 ? String.valueOf(position.ordinal() + 1)
                : position.name().toLowerCase();
        mDotBuilder.clickDot("点击", new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                params.put("ID", "品牌");
                params.put("zone", "品牌动态");
                params.put("position", place);
                params.put("content", content);
            }
        });
    }
}
