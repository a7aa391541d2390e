/*
 * Builds and shows a dialog that details the savings in a PointIconVo: title and explanation, an
 * optional VIP notice row, a single saved amount, two lists of saving items split by dashed lines,
 * an optional red-packet amount and a bottom button. show inflates the layout, binds each section
 * and then shows the dialog. The dialog and its owning context are kept in static fields. These
 * fields block a second popup while one shows on a live activity, and they let the static close
 * handler reach the dialog. Clicks on the notice row or the bottom button open a URL with tracking
 * extras and dismiss the dialog.
 */
package com.quanoto.modules.cart;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.ListUtils;
import com.quanoto.R;
import com.quanoto.base.util.ext.view.ViewExtKt2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.cart.model.PointIconVo;
import com.quanoto.modules.cart.model.SaveListItem;
import com.quanoto.modules.cart.widget.DashView;
import com.quanoto.modules.cart.widget.SaveMoneyItemView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;
import app.dialog.DialogFactory;
import app.dialog.ViewDialog;
import fragment.TrackablePage;
import app.cart.ImageLoader2;
import router.RouterInitializer;
import app.text.SpannedTextUtils;
import app.util.DensityUtils;
import app.util.StringHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class SaveMoneyPopup {

    /**
     * Shared by every instance. show() will not open a second dialog while this one is showing
     * on a live activity, and the click handlers dismiss whichever dialog was created last.
     */
    public static ViewDialog popupDialog;
    /**
     * Held weakly so a finished activity is not kept alive; isPopupOwnerDestroyed treats a cleared
     * reference as destroyed.
     */
    private static WeakReference<Context> popupOwner;
    public Context context;
    /**
     * Both start empty and are used for item binding and for bottom-button tracking.
     */
    public String pageType = "";
    public String pageId = "";

    /**
     * Takes the tracking page type and id from the context only when it is a TrackablePage;
     * otherwise both stay empty.
     */
    public SaveMoneyPopup(Context context) {
        this.context = context;
        if (context instanceof TrackablePage) {
            TrackablePage page = (TrackablePage) context;
            pageType = page.getStatisticPageType();
            pageId = page.getStatisticPageID();
        }
    }

    /**
     * pageId stays empty here, and a null pageType keeps the empty default.
     */
    public SaveMoneyPopup(Context context, String pageType) {
        this.context = context;
        if (pageType != null) {
            this.pageType = pageType;
        }
    }

    /**
     * Static so it can be passed as a method reference; it acts on the shared popupDialog, which
     * show has assigned by then.
     */
    public static void onCloseClick(View view) {
        popupDialog.dismiss();
    }

    /**
     * Returns without doing anything for null data or while a popup is already showing on a live
     * activity. The
     * content is bound before show(), and the exposure event is sent only after the dialog is on
     * screen.
     */
    public void show(final PointIconVo data) {
        if (data == null) {
            return;
        }
        // A dialog still showing whose owner activity was destroyed does not block a new popup, so
        // a stale one left over from a finished page is replaced.
        if (popupDialog != null && popupDialog.isShowing() && !isPopupOwnerDestroyed()) {
            return;
        }

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_save_money_popup, null);
        // Both static fields are replaced before binding, so the close, notice and bottom handlers
        // act on this new dialog.
        popupDialog = DialogFactory.getInstance().createTitledViewDialog(context, null, contentView);
        popupOwner = new WeakReference<>(context);
        popupDialog.setupWindow();
        popupDialog.setWindowOffset(DensityUtils.dpToPx(100));

        TextView title = contentView.findViewById(R.id.dialog_layout_title_view);  // 标题文字
        // Title and explanation strings are rendered as HTML.
        title.setText(Html.fromHtml(data.getTitle()));
        TextView desc = contentView.findViewById(R.id.dialog_layout_desc_view);  // 副标题文字
        desc.setText(Html.fromHtml(data.getExplain()));

        ImageView closeImg = contentView.findViewById(R.id.dialog_layout_close_image);  // 关闭按钮
        closeImg.setOnClickListener(SaveMoneyPopup::onCloseClick);

        View vipLayout = contentView.findViewById(R.id.vip_notice_layout);
        View normalLayout = contentView.findViewById(R.id.vip_notice_text);
        // When VIP notice data is present, the VIP row replaces the plain notice text, and its
        // icon loads at 21 by 21 only when the icon URL is not empty.
        if (data.getVipNoticeView() != null) {
            vipLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
            if (!StringHelper.isEmptyChars(data.getVipNoticeView().getIcon())) {
                QuanotoImageView quanotoImageView = contentView.findViewById(R.id.cart_bottom_vip_icon);
                ImageLoader2.loadImage(quanotoImageView, data.getVipNoticeView().getIcon(),
                        21, 21);
            }
            TextView vipTitle = contentView.findViewById(R.id.vip_title_text);
            vipTitle.setText(data.getVipNoticeView().getNotice());
            TextView vipAction = contentView.findViewById(R.id.vip_title_action_text);
            vipAction.setText(data.getVipNoticeView().getActionText());
            ImageView vipArrow = contentView.findViewById(R.id.cart_vip_more_icon);
            // Without a notice URL the arrow is hidden and the row gets no click listener.
            if (StringHelper.isEmptyChars(data.getVipNoticeView().getNoticeUrl())) {
                vipArrow.setVisibility(View.GONE);
            } else {
                vipArrow.setVisibility(View.VISIBLE);
                vipLayout.setVisibility(View.VISIBLE);
                vipLayout.setOnClickListener(view -> onNoticeClick(data, view));
            }
        } else {
            vipLayout.setVisibility(View.GONE);
            normalLayout.setVisibility(View.VISIBLE);
        }

        LinearLayout oneSaveLayout = contentView.findViewById(R.id.price_layout);
        // A missing one-save view passes null as the value, and bindSaveValue then decides whether
        // to hide the layout.
        String saveValue = data.getOneSaveView() == null ? null : data.getOneSaveView().getSaveValue();
        bindSaveValue(oneSaveLayout, saveValue, null);
        // 设置中间列表优惠项左侧对齐
        View alignTargetView = contentView.findViewById(R.id.save_list_holder_view);
        // Deferred until layout, so the holder's left margin becomes the measured width of the
        // price text plus 5.
        postAlignMargin(alignTargetView, oneSaveLayout.findViewById(R.id.price_text));
        // 优惠列表&返现钱包红包相关
        LinearLayout saveListLayout = contentView.findViewById(R.id.save_list_layout);
        // The main list shows or hides alignTargetView along with itself; the end list below
        // passes no target.
        bindSaveList(saveListLayout, data.getSaveList(), alignTargetView);
        LinearLayout endSaveListLayout = contentView.findViewById(R.id.price_end_list_layout);
        // The end list gets 10dp of horizontal padding only when the main list has items.
        if (ListUtils.isNotEmpty(data.getSaveList())){
            endSaveListLayout.setPadding(DensityUtils.dpToPx(10), 0 , DensityUtils.dpToPx(10), 0);
        }
        bindSaveList(endSaveListLayout, data.getEndSaveView(), null);
        // 红包优惠
        DashView dashSplitView = contentView.findViewById(R.id.red_packet_split_dot);
        LinearLayout redPacketLayout = contentView.findViewById(R.id.red_packet_layout);
        LinearLayout alignRedPacketLayout = contentView.findViewById(R.id.real_pay_layout);
        // With a red packet, the dashed separator shows with a 12dp top margin when the end list
        // is empty and 7dp otherwise, and the real-pay row sits 15dp down. Without one, both are
        // hidden and the real-pay row gets 25dp.
        if (data.getRedpacketView() != null) {
            ViewExtKt2.setTopMarginDp(alignRedPacketLayout, 15);
            dashSplitView.setVisibility(View.VISIBLE);
            if (ListUtils.isEmptyCollection(data.getEndSaveView())){
                ViewExtKt2.setTopMarginDp(dashSplitView, 12);
            } else {
                ViewExtKt2.setTopMarginDp(dashSplitView, 7);
            }
            redPacketLayout.setVisibility(View.VISIBLE);
            bindSaveValue(redPacketLayout, data.getRedpacketView().getSaveValue(), data.getRedpacketView().getSaveNameDesc());
        } else {
            ViewExtKt2.setTopMarginDp(alignRedPacketLayout, 25);
            redPacketLayout.setVisibility(View.GONE);
            dashSplitView.setVisibility(View.GONE);
        }
        // 底部按钮
        TextView bottonView = contentView.findViewById(R.id.dialog_layout_ok_button);
        // Empty button text falls back to a string resource; any other text is rendered as HTML.
        if (TextUtils.isEmpty(data.getBottonText())) {
            bottonView.setText(context.getString(R.string.save_money_bottom_btn));
        } else {
            bottonView.setText(Html.fromHtml(data.getBottonText()));
        }
        bottonView.setOnClickListener(view -> onBottomButtonClick(data, view));

        // 展示弹窗
        popupDialog.show();
        // 数据上报
        TrackHelper.trackAction(context, new UTExposureAction().startBuild().buildUTBlock("savemoney_floatlayer")
                .builderUTPosition("bottom").commit());
    }


    /**
     * True when no owner was recorded, when the reference was cleared, or when the owner is an
     * Activity that is already destroyed; a non-Activity context that is still referenced counts
     * as alive.
     */
    private static boolean isPopupOwnerDestroyed() {
        Context owner = popupOwner == null ? null : popupOwner.get();
        return owner == null || (owner instanceof Activity && ((Activity) owner).isDestroyed());
    }

    /**
     * 处理优惠列表并设置数据
     */
    public final void bindSaveList(ViewGroup layout, List<SaveListItem> contents, View alignTargetView) {
        // With no items, old children are removed and both the layout and the optional target are
        // hidden.
        if (ListUtils.isEmptyCollection(contents)) {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
            if (alignTargetView != null) {
                alignTargetView.setVisibility(View.GONE);
            }
        } else {
            if (alignTargetView != null) {
                alignTargetView.setVisibility(View.VISIBLE);
            }

            layout.setVisibility(View.VISIBLE);
            // Each item view is followed by a 1dp dashed divider except after the last, so three
            // items add five children. Children are appended to any already there, so each call
            // expects an empty layout, as a fresh inflate in show provides.
            for (int i = 0; i < contents.size(); i++) {
                final SaveListItem item = contents.get(i);
                SaveMoneyItemView tempView = new SaveMoneyItemView(context);
                tempView.bindData(item, pageType, pageId);
                layout.addView(tempView);

                if (i != contents.size() - 1) {
                    DashView splitView = (DashView) LayoutInflater.from(context).inflate(R.layout.view_dash_line1, layout, false);
                    splitView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(1)));
                    layout.addView(splitView);
                }

                // Runs after the item view and its divider, if any, have been added.
                onItemBound(item);
            }
        }
    }

    /**
     * Item 每个Item等绑定回调
     *
     * @param item {@link SaveListItem}
     */
    public final void onItemBound(SaveListItem item) {

    }

    /**
     * 处理优惠金额布局
     */
    public final void bindSaveValue(View layout, String saveValue, String saveNameDesc) {
        // The layout must contain price_text and price_more_desc_textview. An empty value hides
        // the whole layout, while an empty description hides only its own text. The value goes
        // through SpannedTextUtils and the description through HTML.
        if (StringHelper.isEmptyChars(saveValue)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            TextView valueText = layout.findViewById(R.id.price_text);
            valueText.setText(SpannedTextUtils.toSpanned(saveValue));
            TextView descText = layout.findViewById(R.id.price_more_desc_textview);
            if (StringHelper.isEmptyChars(saveNameDesc)) {
                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(Html.fromHtml(saveNameDesc));
            }
        }
    }

    /**
     * 根据View，进行优惠list的左侧对齐，通过margin实现。
     *
     * @param alignTargetView 需要左侧对齐的目标View
     * @param alignSource     对齐的标准，根据这个view的宽度设置左边距
     */
    public final void postAlignMargin(final View alignTargetView, final View alignSource) {
        // Posted so it runs after layout; called earlier, alignSource would report a width of 0
        // and the margin would come out as just 5.
        alignTargetView.post(new Runnable() {
            @Override
            public void run() {
                setLeftMarginFromView(alignTargetView, alignSource);
            }
        });
    }

    /**
     * 根据View对齐，实质是margin
     */
    public static void setLeftMarginFromView(View view, View alignSource) {
        // The view's params must be LinearLayout.LayoutParams or the cast fails; the margin is in
        // pixels, so a 120px source gives 125.
        LinearLayout.LayoutParams alignParam = (LinearLayout.LayoutParams) view.getLayoutParams();
        alignParam.leftMargin = alignSource.getWidth() + 5;
        view.setLayoutParams(alignParam);
    }

    /**
     * VIP 优惠详情
     */
    private void onNoticeClick(PointIconVo data, View view) {
        // Dismisses the static popupDialog, which is the dialog created by the latest show.
        openNoticeUrl(popupDialog, data.getVipNoticeView().getNoticeUrl());
    }

    /**
     * Opens url with a skip-action tracking extra tagged with the notice position, then dismisses
     * the given dialog.
     */
    public final void openNoticeUrl(ViewDialog dialog, String url) {
        RouterInitializer.createRouter(context).url(url)
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildUTBlock("savemoney_floatlayer")
                        .builderUTPosition("notice").commit())
                .start();

        dialog.dismiss();
    }

    private void onBottomButtonClick(PointIconVo data, View view) {
        // Dismisses and records the click before any navigation; with an empty bottom URL the
        // button only closes the popup.
        popupDialog.dismiss();
        // 大按钮上报
        CartTrack.trackClickWithPosition(context, "savemoney_floatlayer", "bottom");
        if (!TextUtils.isEmpty(data.getBottonUrl())) {
            // The skip action carries the page type and id captured at construction, along with
            // fixed zone and position labels.
            RouterInitializer.createRouter(context)
                    .url(data.getBottonUrl())
                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                            .buildCurrentPage(pageType)
                            .buildID(pageId)
                            .buildZone("省钱明细浮层")
                            .buildPosition("浮层底部按钮")
                            .buildUTBlock("savemoney_floatlayer")
                            .builderUTPosition("-")
                            .commit())
                    .start();
        }
    }
}
