/*
 * Builds account-page tracking dots on top of BaseDotBuilderExt. Each method fills fields with the
 * inherited build calls, and the click, response and tech-log methods also send the dot. The last
 * status passed to buildStatus is kept in mStatus, so a page view that sets a status feeds later
 * click and jump dots; call the page view before its jump methods.
 */
package com.quanoto.modules.account.common.dot;

import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AccountDotHelper extends BaseDotBuilderExt {

    private static final long serialVersionUID = 5253474510604235501L;
    /**
     * Last status given to buildStatus, including null from verifyNewLoginPageView; jump and click
     * methods copy it.
     */
    private String mStatus;

    static {
        ReportUtil.addClassCallTime(689913979);
    }

    private String valueOfBoolean(boolean value) {
        return String.valueOf(value ? 1 : 0);
    }

    /**
     * Overridden so every status set on this builder, by any caller, is remembered before being
     * passed on.
     */
    @Override
    public BaseDotBuilderExt buildStatus(String status) {
        mStatus = status;
        return super.buildStatus(status);
    }

    public void dialogPageView(String name) {
        buildActionType("popup");
        paveViewByPopup(name);
    }

    public void dialogPageJump(String nextUrl, String status, String jumpStructure) {
        buildJumpStatus(mStatus);
        buildJumpNextUrl(nextUrl);
        buildJumpStructure("弹窗-" + status + "-" + jumpStructure);
    }

    public void click(String position, String zone) {
        click(position, null, zone);
    }

    /**
     * Re-applies mStatus so click dots carry the page's status; the id may be null, as in the
     * two-argument overload.
     */
    public void click(String position, String id, String zone) {
        buildActionType("点击");
        buildStatus(mStatus);
        buildId(id);
        buildZone(zone);
        clickDot(position, null);
    }

    public void dialogClick(String position, String structure) {
        buildActionType("点击");
        buildZone(structure);
        clickDot(position, null);
    }

    public void clickOnLoginSelectLayer(String item) {
        click("logInSelectLayer", null, item);
    }

    public void responseError(String position, String errorContent) {
        buildActionType("提醒");
        buildContent(errorContent);
        responseDot(position, null);
    }

    public void responseToast(String position, String toastContent) {
        // The caller's position goes into the id field, while the dot itself is always sent with
        // position "toast".
        buildId(position);
        buildContent(toastContent);
        buildActionType("出现");
        responseDot("toast", null);
    }

    public void myPhonePageView(int status) {
        buildStatus(String.valueOf(status));
    }

    /**
     * Records both timestamps and their difference as the position, e.g. time 1000 and endTime
     * 1350 give "350"; startTime is passed to techLogDot after the fixed "Account" name.
     */
    public void techDotTimeInterval(String startTime, long time, long endTime) {
        buildId(String.valueOf(time));
        buildNextId(String.valueOf(endTime));
        buildPosition(String.valueOf(endTime - time));
        techLogDot("Account", startTime, null);
    }

    public void verifyBusinessErrorDot() {
        String name = "VerifyBusinessPhoneActivity";
        techLogDot(name, "BusinessAccount is null", null);
    }

    /**
     * Page views of the account pages: the status records the page's state ("1"/"0"), which the
     * later click and jump dots reuse.
     */
    public void verifySuccessPageView(boolean hasConnectedAccount) {
        buildStatus(valueOfBoolean(hasConnectedAccount));
    }

    public void verifyPhoneSuccessPageJump(boolean hasConnectedAccount, String zone) {
        buildJumpStatus(valueOfBoolean(hasConnectedAccount));
        buildJumpZone(zone);
    }

    public void verifyNewLoginPageView() {
        // Clears the remembered status to null, so a following verifyNewLoginPageJump sends a null
        // jump status.
        buildStatus(null);
    }

    public void verifyNewLoginPageJump(String zone) {
        buildJumpStatus(mStatus);
        buildJumpZone(zone);
    }

    public void verifyFrozenPageJump(String zone) {
        buildJumpStatus(mStatus);
        buildJumpZone(zone);
    }

    public void selectMainAccountPageView(BoundAccount boundAccount) {
        buildStatus(valueOfBoolean(boundAccount != null));
    }

    public void selectLoginPageView(String pageType, boolean firstShow) {
        buildPosition(pageType);
        buildStatus(valueOfBoolean(firstShow));
    }

    public void emailLoginPageView(String pageType, boolean firstShow) {
        buildPosition(pageType);
        buildStatus(valueOfBoolean(firstShow));
    }

    public void phoneLoginPageView(String pageType, boolean smsMode, boolean firstShow) {
        buildPosition(pageType);
        buildId(valueOfBoolean(smsMode));
        buildStatus(valueOfBoolean(firstShow));
    }
}
