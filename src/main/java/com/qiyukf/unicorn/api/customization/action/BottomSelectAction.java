/*
 * Shared base for bottom-panel actions that let the user pick an item and send it into the chat.
 * showBottomSelectDialog builds an ActionDialog holding a SelectBottomView, opened on the order or
 * footprint tab for the merchant the subclass supplies through getMerchantId. Choosing a goods or
 * footprint item closes the dialog and passes the item to onSendPressed. onSendPressed wraps the
 * item in a custom message for the current account and sends it.
 */
package com.qiyukf.unicorn.api.customization.action;

import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.quanoto.modules.qiyu.model.CustomerFootprintModel;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;
import com.quanoto.modules.qiyu.widgets.actionview.SelectBottomView;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.MessageService;
import com.qiyukf.unicorn.api.msg.MsgStatusEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.base.modules.select.model.SelectModel;
import app.base.modules.select.widget.listener.SelectClickListener;
import app.base.modules.customer.message.BotMessageBuilder;
import app.base.modules.dialog.ActionDialog;
import app.base.util.ui.ScreenUtils2;

import java.io.Serializable;

/**
 * desc: 预服务加号的基本item
 */
public abstract class BottomSelectAction extends BaseAction implements Serializable {

    static {
        ReportUtil.addClassCallTime(-684133796);
    }

    /**
     * Read each time the dialog is built to choose whose orders or footprints the view loads.
     */
    public abstract long getMerchantId();

    public BottomSelectAction(int iconResId, int titleId) {
        super(iconResId, titleId);
    }

    /**
     * Both goods and footprint models arrive here as SelectModel; BotMessageBuilder.buildContent
     * turns the selection into the message body.
     */
    public void onSendPressed(SelectModel selectModel) {
        // 发送商品卡片消息
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), SessionTypeEnum.Ysf, BotMessageBuilder.buildContent(selectModel, false));
        message.setStatus(MsgStatusEnum.success);
        MessageService.sendMessage(message);
    }

    public void showBottomSelectDialog(boolean isOrder) {
        // With no attached activity there is nothing to host the dialog, so the call does nothing.
        if (getActivity() == null) {
            return;
        }
        final ActionDialog dialog = new ActionDialog(getActivity());
        dialog.initWindow();
        // Caps the dialog at 480 dp, converted to pixels for the current screen density.
        dialog.setMaxHeight(ScreenUtils2.dp2px(480f));
        dialog.setCancelable(true);
        SelectBottomView view = new SelectBottomView(getActivity());
        view.getCloseView().setOnClickListener(v -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        view.setOnGoodsClickListener(new SelectClickListener() {
            @Override
            public void onClick(CustomerGoodsModel customerGoodsModel) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                onSendPressed(customerGoodsModel);
            }

            @Override
            public void onClick(CustomerFootprintModel customerFootprintModel) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                onSendPressed(customerFootprintModel);
            }
        });
        if (isOrder) {
            view.setupTabView(BotSelectConfigItem.TYPE_ORDER, getMerchantId());
        } else {
            view.setupTabView(BotSelectConfigItem.TYPE_FOOT_PRINT, getMerchantId());
        }
        dialog.setBodyView(view);
        dialog.show();
    }
}
