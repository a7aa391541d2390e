/*
 * Stages fields and sends dots for the package list page "packageListPage". List results send a
 * response with the request id and content. Add-to-cart sends a click and a response keyed by
 * ComboUtils.getId. Opening an entry stages jump fields.
 */
package com.quanoto.modules.packages.dot;

import com.quanoto.modules.packages.model.ComboListModel;
import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.core.biz.packages.util.ComboUtils;

public class PackageDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = -9086520450401419650L;

    static {
        ReportUtil.addClassCallTime(156049506);
    }

    public void responsePackageList(ComboListModel data, long requestId) {
        buildId(String.valueOf(requestId));
        buildActionType("结果");
        buildContent(ComboUtils.getContent(data));
        responseDot("packageListPage", null);
    }

    public void clickAddToCart(ComboListModel data) {
        buildId(ComboUtils.getId(data));
        buildActionType("加入购物车");
        clickDot("packageListPage", null);
    }

    public void responseAddToCart(ComboListModel data, String status) {
        buildId(ComboUtils.getId(data));
        buildActionType("加入购物车");
        buildStatus(status);
        responseDot("packageListPage", null);
    }

    /**
     * Stages jump fields only and sends nothing itself: packageId becomes the jump id and comboId
     * the next id, with location and index as decimal strings under zone "列表".
     */
    public void pageJump(long packageId, long comboId, int location, int index) {
        buildJumpActionType("page");
        buildJumpId(String.valueOf(packageId));
        buildJumpNextId(String.valueOf(comboId));
        buildJumpZone("列表");
        buildJumpLocation(String.valueOf(location));
        buildJumpPosition(String.valueOf(index));
    }

}
