/*
 * Implements the "showMenuTip" bridge call, which shows a one-time popup tip under the custom
 * right-hand text button of a page's title bar, with a required description and an optional icon.
 * The call checks its inputs in a fixed order and returns a coded error at the first failed check.
 * It then inflates the tip layout into a PopupWindow anchored below that button. Two posted
 * runnables wait for layout to finish, then align the tip's triangle with the button and widen the
 * close button's touch area. A delayed runnable dismisses the tip, and a flag in the page's scene
 * params blocks later calls on the same page.
 */
package com.alibaba.triver.kit.bridge;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.content.TriverTitleBar;
import com.alibaba.triver.kit.R;
import com.alibaba.triver.kit.api.common.DomainNameController;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.action.PriRightTextAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class PriTitleBarBridge implements BridgeExtension {
    /**
     * Serves both as the API name and as the scene-params key recording that a tip was already
     * shown on the page.
     */
    public static final String SHOW_MENU_TIP = "showMenuTip";

    static {
        ReportUtil.addClassCallTime(347109460);
        ReportUtil.addClassCallTime(1806634212);
    }

    @Override
    public void onInitialized() {

    }

    /**
     * Declared to run on the UI executor, which the view inflation and PopupWindow calls below
     * need. Error codes are 2 for empty desc, 101 for no custom button, 102 for a tip already
     * shown, 4 for an untrusted icon URL and 5 for no usable Activity. FORBIDDEN_ERROR is returned
     * when the page has no TriverTitleBar.
     */
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse showMenuTip(
        @BindingParam(value = "icon") final String icon,
        @BindingParam(value = "desc") final String desc,
        @BindingNode(Page.class) Page page,
        @BindingNode(App.class) App app,
        @BindingApiContext final ApiContext apiContext) {

        // instanceof is false for a null title bar, so a null page, page context or title bar all
        // fall through to FORBIDDEN_ERROR.
        if (page != null && page.getPageContext() != null && page.getPageContext().getTitleBar() instanceof TriverTitleBar) {
            final ITitleBar titleBar = ((TriverTitleBar) page.getPageContext().getTitleBar()).getTitleBar();
            if (titleBar != null) {
                // desc is checked before any other condition, so a missing desc reports 2 even
                // when other checks would also fail.
                if (TextUtils.isEmpty(desc)) {
                    return BridgeResponse.newError(2, "参数错误：缺少desc");
                }
                if (titleBar.getAction(PriRightTextAction.class) == null) {
                    return BridgeResponse.newError(101, "当前页面没有设置自定义按钮");
                } else if (page.getSceneParams() != null && page.getSceneParams().getBoolean(SHOW_MENU_TIP)) {
                    return BridgeResponse.newError(102, "当前页面仅能显示一次Tip");
                } else {
                    if (!TextUtils.isEmpty(icon)) {
                        // The icon URL is checked only when the app needs authentication. It must
                        // appear in both the official domain list and the permission model list
                        // for this plugin.
                        if (TRiverUtils.needAuthentication(app) && !DomainNameController.urlBothInOfficialDomainListAndPermissionModelList(icon, app, apiContext.getPluginId())) {
                            return BridgeResponse.newError(4, "无权调用该接口：icon url 需使用可信域名");
                        }
                    }

                    // The Activity is needed both to inflate the layout and to host the
                    // PopupWindow.
                    if (apiContext.getActivity() == null) {
                        return BridgeResponse.newError(5, "no Activity Context");
                    }
                    View popMenuTip = View.inflate(apiContext.getActivity(), R.layout.triver_pri_show_menu_tip, null);
                    final View triangle = popMenuTip.findViewById(R.id.triangle);
                    final View container = popMenuTip.findViewById(R.id.container);
                    TUrlImageView iconIv = (TUrlImageView) popMenuTip.findViewById(R.id.icon);
                    TextView descTv = (TextView) popMenuTip.findViewById(R.id.desc);
                    final View exit = popMenuTip.findViewById(R.id.exit);

                    // With no icon, the image view keeps whatever the layout gives it.
                    if (!TextUtils.isEmpty(icon)) {
                        iconIv.setImageUrl(icon);
                        iconIv.addFeature(new RoundFeature());
                    }

                    descTv.setText(desc);

                    // 创建PopupWindow实例
                    final PopupWindow mPopWindow = new PopupWindow(apiContext.getActivity());
                    // 设置显示的布局
                    mPopWindow.setContentView(popMenuTip);
                    // 设置关闭popupWindow的touch事件
                    mPopWindow.setOutsideTouchable(false);
                    // 设置PopupWindow弹出窗体的背景
                    mPopWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    // 设置PopupWindow可获得焦点
                    mPopWindow.setFocusable(true);
                    // 设置PopupWindow的高度
                    mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置PopupWindow的宽度
                    mPopWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Anchor for placement and triangle alignment; the check above ensures this
                    // action exists.
                    final View parent = titleBar.getAction(PriRightTextAction.class).getTextView();

                    mPopWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                    Rect rect = new Rect();
                    parent.getGlobalVisibleRect(rect);
                    // Vertical offset is the bottom of the button's visible rect plus 9dp. For
                    // example, a bottom of 150px at density 3 gives 150 + 27 = 177px.
                    int h = rect.bottom + CommonUtils.dip2px(apiContext.getAppContext(), 9f);

                    // The Activity is checked again just before showing, because showing a window
                    // for a finishing Activity can fail. With TOP|RIGHT gravity the tip sits 9dp
                    // in from the right edge and h pixels down from the top.
                    if (apiContext.getActivity() != null && !apiContext.getActivity().isFinishing()) {
                        // 设置PopupWindow显示的位置
                        mPopWindow.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, CommonUtils.dip2px(apiContext.getAppContext(), 9f), h);
                    } else {
                        return BridgeResponse.newError(5, "no Activity Context");
                    }

                    // Runs after the shown popup has been laid out, so the screen positions and
                    // widths read here are valid. The triangle's left margin is set to the
                    // anchor's center x minus the triangle's current center x. For example, an
                    // anchor at 900 with width 100 and a triangle at 1000 with width 20 give 950 -
                    // 1010 = -60.
                    popMenuTip.post(new Runnable() {
                        public void run() {
                            int[] parentLocation = new int[2];
                            parent.getLocationOnScreen(parentLocation);

                            int[] triLoc = new int[2];
                            triangle.getLocationOnScreen(triLoc);

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) triangle.getLayoutParams();

                            layoutParams.leftMargin = parentLocation[0] + parent.getWidth() / 2 - (triLoc[0] + triangle.getWidth() / 2);

                            triangle.setLayoutParams(layoutParams);

                            addGaussianBlur(apiContext.getActivity(), container);
                        }
                    });

                    // Converts the close button's screen position into the container's coordinates
                    // and grows that rect by 3dp on each side. A TouchDelegate then routes taps in
                    // the larger area to the button. For example, exit at (500,300), container at
                    // (400,250) and a 20x20 exit give (100,50,120,70) before growing.
                    popMenuTip.post(new Runnable() {
                        public void run() {
                            int[] exitLoc = new int[2];
                            exit.getLocationOnScreen(exitLoc);
                            int[] containerLoc = new int[2];
                            container.getLocationOnScreen(containerLoc);
                            int left = exitLoc[0] - containerLoc[0];
                            int top = exitLoc[1] - containerLoc[1];
                            Rect exitRect = new Rect(left, top, left + exit.getWidth(), top + exit.getHeight());
                            exitRect.bottom += com.alibaba.triver.utils.CommonUtils.dp2px(3);
                            exitRect.right += com.alibaba.triver.utils.CommonUtils.dp2px(3);
                            exitRect.left -= com.alibaba.triver.utils.CommonUtils.dp2px(3);
                            exitRect.top -= com.alibaba.triver.utils.CommonUtils.dp2px(3);

                            container.setTouchDelegate(new TouchDelegate(exitRect, exit));
                        }
                    });

                    // Closes the tip on tap unless the Activity is finishing; the isShowing guard
                    // makes a second dismissal a no-op.
                    exit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @AutoDataInstrumented
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            if (apiContext != null && apiContext.getActivity().isFinishing()) {
                                return;
                            }
                            if (mPopWindow.isShowing()) {
                                mPopWindow.dismiss();
                            }
                        }
                    });

                    // Auto-dismisses after 4000ms under the same guards, so a tip the user already
                    // closed is left alone.
                    popMenuTip.postDelayed(new Runnable() {
                        public void run() {
                            if (apiContext != null && apiContext.getActivity().isFinishing()) {
                                return;
                            }
                            if (mPopWindow.isShowing()) {
                                mPopWindow.dismiss();
                            }
                        }
                    }, 4000);

                    // Without scene params no flag is stored, and later calls on the page can show
                    // the tip again.
                    if (page.getSceneParams() != null) {
                        page.getSceneParams().putBoolean(SHOW_MENU_TIP, true);
                    }
                }
            }
            // Also reached when the inner title bar is null, in which case nothing is shown.
            return BridgeResponse.SUCCESS;

        } else {
            return BridgeResponse.FORBIDDEN_ERROR;
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Called from the first posted runnable with the tip's container after the triangle is
     * aligned.
     */
    public void addGaussianBlur(Context context, View view) {
        // Intentionally does nothing.
    }
}
