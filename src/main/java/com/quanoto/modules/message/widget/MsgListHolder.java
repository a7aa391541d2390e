/*
 * Binds one message-box entry to a list row, routes the row's gestures, and reports clicks and
 * exposures for analytics. bindVM stores the row's adapter and position, shows or hides the row,
 * fills the widget, and registers exposure. The widget callbacks installed in the constructor
 * later read those stored fields. Each gesture callback first sends tracking events, then
 * optionally navigates, then forwards an action code to the adapter. Navigation for a tap depends
 * on the entry's box type, and each route carries a skip action built from the same entry.
 */
package com.quanoto.modules.message.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.aftersale.activity.AfterSaleStateActivity;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.customer.activity.CustomerLauncher;
import com.quanoto.modules.message.activity.CommonMessageActivity;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.message.model.MessageBoxModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import f.h.c0.i1.ActionSender;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import f.h.c0.o0.e.MessageApi;
import account.ServiceRegistry;
import f.h.j.g.v.CustomerServiceApi;
import f.h.j.j.c1.ParamUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.pay.paycode.ErrorLogger;

import k.s.n_2;

/**
 * Pairs AppMessageBoxView items with MsgListWidget rows, so itemView is normally a MsgListWidget,
 * but every use below still checks its type.
 */
@ItemBinding(model = AppMessageBoxView.class, view = MsgListWidget.class)
public final class MsgListHolder extends BaseViewHolder<AppMessageBoxView> {
    public static final Companion Companion;
    /**
     * Adapter from the latest bindVM; the gesture callbacks pass it back through sendAction.
     */
    public AdapterContext mAdapter;
    /**
     * Position from the latest bindVM, so a recycled holder reports the row it currently shows.
     */
    public int mPosition;

    static {
        ReportUtil.addClassCallTime(1996729823);
        Companion = new Companion();
    }

    public MsgListHolder(View itemView) {
        super(itemView);
        // Any other view type yields null, and then no gesture callbacks are installed, so taps
        // and slides on that row do nothing here.
        MsgListWidget msgListWidget = (MsgListWidget) (!(itemView instanceof MsgListWidget) ? null : itemView);
        if (msgListWidget != null) {
            // Each callback uses the fields stored by bindVM rather than its msgModel argument for
            // sendAction. The four gestures send the codes 768, 256, 512 and 1024.
            msgListWidget.setActionCallback(new MsgListWidget.ActionCallback() {
                @Override
                public final void onSlideRead(AppMessageBoxView msgModel) {
                    MsgListHolder.this.actionTrack("横滑标记已读");
                    MsgListHolder.this.sendAction(MsgListHolder.this.mAdapter, MsgListHolder.this.mPosition, 768);
                }

                @Override
                public final void onItemClick(AppMessageBoxView msgModel) {
                    MsgListHolder.this.actionTrack("点击进入详情页");
                    // Navigation is started before the adapter is told about the click.
                    MsgListHolder.this.startMsgDetailPage(msgModel);
                    MsgListHolder.this.sendAction(MsgListHolder.this.mAdapter, MsgListHolder.this.mPosition, 256);
                }

                @Override
                public final void onSlideDelete(AppMessageBoxView msgModel) {
                    MsgListHolder.this.actionTrack("横滑删除");
                    MsgListHolder.this.sendAction(MsgListHolder.this.mAdapter, MsgListHolder.this.mPosition, 512);
                }

                @Override
                public final void onSlideShop(AppMessageBoxView msgModel) {
                    MsgListHolder.this.actionTrack("横滑进入店铺");
                    MsgListHolder.this.startShopPage(msgModel);
                    MsgListHolder.this.sendAction(MsgListHolder.this.mAdapter, MsgListHolder.this.mPosition, 1024);
                }
            });
        }
    }

    /**
     * Sends two events for one gesture. The first is a ClickAction carrying both UT fields and
     * zone, position, content and SCM. The second is a UTClickAction carrying only the UT fields
     * and the content. With no bound model, every model-derived field is null. The "type" key
     * comes from getActionForUTArgs, so a label outside its four cases sends a null type.
     */
    public final void actionTrack(String actionType) {
        Context context = getContext();
        BaseAction.ActionBuilder buildUTKey = new ClickAction().startBuild().buildUTBlock("message_list").buildUTScm(getT() != null ? getT().utScm : null).builderUTPosition(getT() != null ? getT().getSPMD() : null).buildUTKey("type", getActionForUTArgs(actionType));
        // The shop code is sent twice, once as the "shopCode" UT key and once as the content.
        ActionSender.send(context, buildUTKey.buildUTKey("shopCode", getT() != null ? getT().shopCode : null).buildActionType(actionType).buildZone("消息列表").buildPosition(getT() != null ? getT().getMsgTitle() : null).buildContent(getT() != null ? getT().shopCode : null).buildScm(getT() != null ? getT().scmInfo : null).commit());
        Context context2 = getContext();
        BaseAction.ActionBuilder buildUTKey2 = new UTClickAction().startBuild().buildUTBlock("message_list").buildUTScm(getT() != null ? getT().utScm : null).builderUTPosition(getT() != null ? getT().getSPMD() : null).buildUTKey("type", getActionForUTArgs(actionType));
        ActionSender.send(context2, buildUTKey2.buildUTKey("shopCode", getT() != null ? getT().shopCode : null).buildContent(getT() != null ? getT().shopCode : null).commit());
    }

    /**
     * Forwards the flag to the widget; it has no effect when the row is not a MsgListWidget.
     */
    public final void showSeparateLine(boolean showSeparateLine) {
        View view = this.itemView;
        MsgListWidget msgListWidget = (MsgListWidget) (!(view instanceof MsgListWidget) ? null : view);
        if (msgListWidget != null) {
            msgListWidget.showSeparateLine(showSeparateLine);
        }
    }

    /**
     * A null model returns before any routing or tracking.
     */
    public final void startMsgDetailPage(AppMessageBoxView msgBoxItemModel) {
        if (msgBoxItemModel == null) {
            return;
        }
        // For example, box type 3 opens CommonMessageActivity, box type 15 goes to customer chat,
        // and an unlisted type such as 14 falls through to the default case and also opens
        // CommonMessageActivity.
        switch (msgBoxItemModel.getBoxType()) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 9:
            case 13:
                startCommonMsgActivity(msgBoxItemModel);
                return;
            case 2:
            case 15:
                startCustomerActivity(msgBoxItemModel);
                return;
            case 7:
                RouterBuilder request = Router.with(getContext()).toPath("MsgCenter");
                request.putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(msgBoxItemModel));
                request.go();
                return;
            case 8:
                RouterBuilder request2 = Router.with(getContext()).toActivity(AfterSaleStateActivity.class);
                request2.putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(msgBoxItemModel));
                request2.go();
                return;
            // These three types navigate only when jumpUrl is non-empty. They also fire a list
            // request for the same box type, whose reply is handed to MessageListCallback.
            case 10:
            case 11:
            case 12:
                if (!TextUtils.isEmpty(msgBoxItemModel.getJumpUrl())) {
                    getMessageList(msgBoxItemModel.getBoxType());
                    String jumpUrl = msgBoxItemModel.getJumpUrl();
                    // Only type 10 gets the banner text. For example, "page?id=3" becomes
                    // "page?id=3&brandBannerDesc=…", and "page" becomes "page?brandBannerDesc=…".
                    if (msgBoxItemModel.getBoxType() == 10) {
                        // "&" is used when jumpUrl already has a query string, "?" otherwise; the
                        // message content is appended URL-encoded.
                        jumpUrl = jumpUrl + (jumpUrl.contains("?") ? "&" : "?") + "brandBannerDesc=" + Uri.encode(msgBoxItemModel.getMsgContent());
                    }
                    RouterBuilder request3 = Router.with(getContext()).toUrl(jumpUrl);
                    request3.putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(msgBoxItemModel));
                    request3.go();
                    return;
                }
                // An empty or null jumpUrl means the tap opens nothing.
                return;
            case 16:
                RouterBuilder request4 = Router.with(getContext()).toAlias("likeMessageCenter");
                request4.putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(msgBoxItemModel));
                request4.go();
                return;
            default:
                startCommonMsgActivity(msgBoxItemModel);
                return;
        }
    }

    /**
     * Uses fixed arguments 0 and 10 for every box type. The callback ignores the result, so
     * nothing here waits on or reads it.
     */
    private final void getMessageList(int msgType) {
        MessageApi.fetchMessageList(msgType, 0L, 10, new MessageListCallback());
    }

    /**
     * Passes the whole model as the "message_box" extra, so the detail page receives the entry
     * itself rather than an id.
     */
    private final void startCommonMsgActivity(AppMessageBoxView msgBoxItemModel) {
        RouterBuilder request = Router.with(getContext()).toActivity(CommonMessageActivity.class);
        request.putExtra("message_box", msgBoxItemModel);
        request.putExtra("com_quanoto_modules_track_skip_action", buildSkipAction(msgBoxItemModel));
        request.go();
    }

    /**
     * Any Throwable from the lookup or the launch, including the NullPointerException thrown
     * below, is logged and swallowed. A failed launch therefore leaves the user on the list.
     * Models that are not MessageBoxModel instances open nothing.
     */
    private final void startCustomerActivity(AppMessageBoxView msgBoxItemModel) {
        try {
            if (msgBoxItemModel instanceof MessageBoxModel) {
                MessageBoxModel messageBoxModel = (MessageBoxModel) (!(msgBoxItemModel instanceof MessageBoxModel) ? null : msgBoxItemModel);
                if (messageBoxModel != null) {
                    BaseAction buildSkipAction = buildSkipAction(messageBoxModel);
                    // A shop recognized by the customer-service registry is launched without a
                    // shop id. Any other shop passes its shopCode through setShopId.
                    if (ServiceRegistry.get(CustomerServiceApi.class).isCustomerServiceShop(msgBoxItemModel.shopCode)) {
                        CustomerLauncher.Builder with = CustomerLauncher.with(getContext());
                        // a missing skip action fails here and is logged below
                        if (!(buildSkipAction instanceof SkipAction)) {
                            throw new NullPointerException();
                        }
                        with.setFrom(5).setSkipAction((SkipAction) buildSkipAction).launch();
                        return;
                    }
                    CustomerLauncher.Builder with2 = CustomerLauncher.with(getContext()).setShopId(msgBoxItemModel.shopCode);
                    if (!(buildSkipAction instanceof SkipAction)) {
                        throw new NullPointerException();
                    }
                    with2.setFrom(5).setSkipAction((SkipAction) buildSkipAction).launch();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.log(th);
        }
    }

    /**
     * Besides returning the action, it pushes the shop code into ExposureTracker's tracking
     * parameters as a side effect, and it does so every time a route is built. The UT SCM, SPM-D
     * position, content and shop code fall back to null when the model is not an
     * AppMessageBoxView. The scm string and title are always read.
     */
    private final BaseAction buildSkipAction(MessageBoxModel messageBoxModel) {
        ExposureTracker.trackParams(ParamUtils.of("shopCode", messageBoxModel instanceof AppMessageBoxView ? ((AppMessageBoxView) messageBoxModel).shopCode : null));
        BaseAction build = new SkipAction().startBuild().buildUTBlock("message_list").buildUTScm(messageBoxModel instanceof AppMessageBoxView ? ((AppMessageBoxView) messageBoxModel).utScm : null).builderUTPosition(messageBoxModel instanceof AppMessageBoxView ? ((AppMessageBoxView) messageBoxModel).getSPMD() : null).buildActionType("page").buildZone("消息列表").buildScm(messageBoxModel.getScmString()).buildContent(messageBoxModel instanceof AppMessageBoxView ? ((AppMessageBoxView) messageBoxModel).shopCode : null).buildPosition(messageBoxModel.getMsgTitle()).commit();
        return build;
    }

    /**
     * Maps the four gesture labels to the English values sent as the UT "type" key. For example,
     * "横滑删除" maps to "delete". Any other string maps to null.
     */
    private final String getActionForUTArgs(String actionType) {
        if ("点击进入详情页".equals(actionType)) {
            return "msgDetailPage";
        }
        if ("横滑进入店铺".equals(actionType)) {
            return "shopPage";
        }
        if ("横滑删除".equals(actionType)) {
            return "delete";
        }
        if ("横滑标记已读".equals(actionType)) {
            return "read";
        }
        return null;
    }

    /**
     * A null model passes a null URL to the router.
     */
    public final void startShopPage(AppMessageBoxView msgBoxItemModel) {
        Router.with(getContext()).toUrl(msgBoxItemModel != null ? msgBoxItemModel.shopLinkUrl : null).go();
    }

    @Override
    public ExposureTrack bindExposureTrack(AppMessageBoxView appMessageBoxView, int i, ExposureTrack exposureTrack) {
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.actionType = "消息列表曝光";
        exposureItem.Zone = "消息列表";
        exposureItem.position = appMessageBoxView != null ? appMessageBoxView.boxName : null;
        exposureItem.content = appMessageBoxView != null ? appMessageBoxView.shopCode : null;
        exposureItem.scm = appMessageBoxView != null ? appMessageBoxView.scmInfo : null;
        if (exposureTrack == null) {
            exposureTrack = new ExposureTrack(null, null, null, null, null, null, 63, null);
            exposureTrack.setExContent(n_2.b(exposureItem));
        } else {
            exposureTrack.setExContent(n_2.b(exposureItem));
        }
        return exposureTrack;
    }

    @Override
    public void bindVM(AppMessageBoxView appMessageBoxView, int i, AdapterContext searchAdapter) {
        this.mPosition = i;
        this.mAdapter = searchAdapter;
        if (appMessageBoxView == null) {
            View itemView = this.itemView;
            itemView.setVisibility(8);
            return;
        }
        View itemView2 = this.itemView;
        itemView2.setVisibility(0);
        View view = this.itemView;
        MsgListWidget msgListWidget = (MsgListWidget) (!(view instanceof MsgListWidget) ? null : view);
        if (msgListWidget != null) {
            msgListWidget.setData(appMessageBoxView);
        }
        // For example, at index 0 an SPM-D of "-" is reported as "1". Any other value is reported
        // unchanged.
        String spmd = appMessageBoxView.getSPMD();
        // without an SPM-D value the list position is reported instead
        ExposureTracker.exposeView(this.itemView, "message_list", "-".equals(spmd) ? String.valueOf(i + 1) : spmd, appMessageBoxView.utScm, ParamUtils.of("shopCode", appMessageBoxView.shopCode));
    }

    /**
     * Has no members. Only its static block does work, and that runs once when the class loads.
     */
    public static final class Companion {
        static {
            ReportUtil.addClassCallTime(-1932063129);
        }

        public Companion() {
        }
    }
}
