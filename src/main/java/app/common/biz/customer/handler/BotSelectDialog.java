package app.common.biz.customer.handler;

import com.qiyukf.unicorn.api.customization.msg_list.UnicornMessageHandler;

/**
 * The chat's handler of the bot's order-selection message: hands a chosen order and a tab change
 * on to the page's listener.
 */
public class BotSelectDialog implements UnicornMessageHandler {

    /** What the page does when the user picks an order or switches the picker's tab. */
    public interface OnDialogItemClickListener {
        void onOrderItemClick(String title);

        void onTabChange();
    }

    private final OnDialogItemClickListener listener;

    public BotSelectDialog(OnDialogItemClickListener listener) {
        this.listener = listener;
    }
}
