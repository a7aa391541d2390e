/*
 * Renders a bot order-list message as shop headers, each followed by its goods, and lets the user
 * open a bottom-sheet popup that pages in more orders. bindContent fills the inline list from the
 * message's OrderListTemplate and shows the action row only when there is an action and at least
 * three orders. Tapping that row, when sending is allowed, builds the popup, dims the window and
 * starts listening for custom notifications. Pulling up in the popup sends a request with the
 * current target and params, and the observer appends the reply's orders and stores the next
 * target and params. Dismissal restores the window alpha, unregisters the observer and clears
 * loading.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.DensityUtils;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nim.uikit.ImageLoaderKit;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.request.GoodsTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.NotifyNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.RequestNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderListTemplate;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.util.ViewUtils;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateHolderOrderList extends TemplateHolderBase implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, PullToRefreshLayout.OnRefreshListener {

    private TextView tvLabel;
    private ListView lvOrderList;
    private View actionContainer;
    private TextView tvAction;

    private OrderAdapter orderAdapter;
    /**
     * Adapter for the popup list. It is created once and reused by every popup, and setDataList
     * replaces its rows each time the popup opens.
     */
    public OrderAdapter ptrAdapter;
    private PopupWindow popupWindow;
    private View vPlaceholder;
    private View vCloseWindow;
    public PullToRefreshLayout ptrLayout;
    public PullableListView plvOrderList;

    /**
     * Target and params for the next page request. They start from the message's action and are
     * replaced by each page reply that carries an action.
     */
    public String ptrTarget;
    public String ptrParams;
    /**
     * True only between a page request sent with result code 200 and the matching reply or
     * dismissal; the observer ignores every notification while it is false.
     */
    public boolean loading;

    static {
        ReportUtil.addClassCallTime(2057143666);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(-776969364);
        ReportUtil.addClassCallTime(-1959719141);
    }

    @Override
    public void inflateContentView() {
        tvLabel = findViewById(R.id.ysf_tv_label);
        lvOrderList = findViewById(2131304084);
        actionContainer = findViewById(R.id.ysf_tv_action_container);
        tvAction = findViewById(R.id.ysf_tv_action);

        orderAdapter = new OrderAdapter();
    }

    @Override
    public void bindContent() {
        OrderListTemplate attachment = (OrderListTemplate) message.getAttachment();
        tvLabel.setText(attachment.getLabel());
        orderAdapter.setDataList(attachment.getOrderList());
        lvOrderList.setAdapter(orderAdapter);
        lvOrderList.setOnItemClickListener(this);

        // With two orders the row stays hidden even when an action exists; with three or more
        // orders and an action it shows the action's label.
        if (attachment.getAction() != null && attachment.getOrderList().size() >= 3) {
            actionContainer.setVisibility(View.VISIBLE);
            tvAction.setText(attachment.getAction().getLabel());
            tvAction.setOnClickListener(this);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_msg_item_bot_order_list;
    }

    /**
     * The placeholder and the close view both dismiss the popup, and dismissal then runs the
     * cleanup in onDismiss.
     */
    @Override
    public void onClick(View v) {
        if (v == tvAction) {
            if (getAdapter().getEventListener().isAllowSendMessage()) {
                showPopupWindow();
            }
        } else if (v == vCloseWindow || v == vPlaceholder) {
            popupWindow.dismiss();
        }
    }

    /**
     * Undoes showPopupWindow. It restores full window alpha, stops observing notifications and
     * clears loading, so a late reply cannot update the closed popup's views.
     */
    @Override
    public void onDismiss() {
        ViewUtils.setWindowAlpha(((Activity) context).getWindow(), 1f);
        registerObserver(false);
        loading = false;
    }

    /**
     * Shared by the inline list and the popup list. Both adapters enable only goods rows, so the
     * item here is always a Goods. The goods' JSON fills a GoodsTemplate, which gets a
     * BotRequestAttachment holding the goods' target, params and the template's own template
     * value. It is sent as a custom message in the same session, and only a tap in the popup list
     * closes the popup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderListTemplate.Order.Goods goods = (OrderListTemplate.Order.Goods) parent.getAdapter().getItem(position);
        GoodsTemplate goodsTemplate = new GoodsTemplate();
        goodsTemplate.fromJson(goods.getJsonObject());

        BotRequestAttachment attachment = new BotRequestAttachment();
        attachment.setTarget(goods.getTarget());
        attachment.setParams(goods.getParams());
        attachment.setTemplate(goodsTemplate.getTemplate());
        goodsTemplate.setAttachment(attachment);

        IMMessage message = MessageBuilder.createCustomMessage(this.message.getSessionId(), SessionTypeEnum.Ysf, goodsTemplate);
        getAdapter().getEventListener().sendMessage(message);
        if (parent == plvOrderList) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshView) {

    }

    /**
     * When SessionManager reports 0 for this session, the load-more finishes with code 1 and a
     * connect hint is shown, and nothing is sent. Otherwise the request goes out as a custom
     * notification. Only result code 200 sets loading, which lets the observer take the reply; any
     * other code finishes the load-more with 1.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshView) {
        if (SessionManager.getInstance().getSessionId(message.getSessionId()) == 0) {
            ptrLayout.loadMoreFinish(1);
            ToastUtil.showToast(R.string.ysf_leave_msg_connect_hint);
            return;
        }

        RequestNotificationAttachment attachment = new RequestNotificationAttachment();
        attachment.setTarget(ptrTarget);
        attachment.setParams(ptrParams);
        SessionHelper.sendCustomNotification(attachment, message.getSessionId(), false)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code == 200) {
                            loading = true;
                        } else {
                            loading = false;
                            ptrLayout.loadMoreFinish(1);
                        }
                    }
                });
    }

    /**
     * Creates the popup adapter on first use only.
     */
    private OrderAdapter getPtrAdapter() {
        if (ptrAdapter == null) {
            ptrAdapter = new OrderAdapter();
        }
        return ptrAdapter;
    }

    /**
     * Builds a new PopupWindow on each open, full width and 80% of the screen height (a 2000 px
     * screen gives 1600 px), anchored at the bottom of the activity's content view. The steps must
     * stay in this order: initPopupView reads the content view set above, and the observer is
     * registered only after the views it updates exist. The host window is dimmed to alpha 0.3 and
     * the input panel is asked to collapse.
     */
    private void showPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight((int) (DensityUtils.getScreenHeight() * 0.8));
        popupWindow.setContentView(LayoutInflater.from(context).inflate(R.layout.ysf_view_popup_order_list, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.BottomSheet_Animation);
        View parentView = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ViewUtils.setWindowAlpha(((Activity) context).getWindow(), 0.3f);
        initPopupView();
        registerObserver(true);
        getAdapter().getEventListener().shouldCollapseInputPanel();
    }

    /**
     * Seeds paging from the message's action and fills the popup list with the same first orders
     * that are shown inline. setEnable gets true as its second flag here, and the observer passes
     * false after the last page.
     */
    private void initPopupView() {
        vPlaceholder = popupWindow.getContentView().findViewById(R.id.ysf_v_placeholder);
        TextView tvTitle = popupWindow.getContentView().findViewById(R.id.ysf_tv_title);
        vCloseWindow = popupWindow.getContentView().findViewById(R.id.ysf_v_close_window);
        ptrLayout = popupWindow.getContentView().findViewById(R.id.ysf_ptr_layout);
        plvOrderList = popupWindow.getContentView().findViewById(2131304084);

        tvTitle.setText(R.string.ysf_more_products);

        vPlaceholder.setOnClickListener(this);
        vCloseWindow.setOnClickListener(this);
        plvOrderList.setOnItemClickListener(this);

        OrderListTemplate attachment = (OrderListTemplate) message.getAttachment();
        ptrTarget = attachment.getAction().getTarget();
        ptrParams = attachment.getAction().getParams();
        ptrAdapter = getPtrAdapter();
        ptrAdapter.setDataList(attachment.getOrderList());
        plvOrderList.setAdapter(ptrAdapter);
        plvOrderList.setEnable(false, true);
        ptrLayout.setOnRefreshListener(this);
    }

    /**
     * True registers and false unregisters. Show and dismiss pair these calls so that one observer
     * is active while the popup is open.
     */
    private void registerObserver(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    /**
     * Handles page replies. It ignores everything while loading is false, outside the Ysf session
     * type, or without a NotifyNotificationAttachment holding an OrderListTemplate. A reply with
     * no action or an empty order list is the last page: any orders it has are appended, the
     * list's second flag is turned off and the load finishes with 2. Otherwise the reply's action
     * becomes the next target and params, its orders are appended and the load finishes with 0.
     */
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        private static final long serialVersionUID = 1081340348246420597L;

        @Override
        public void onEvent(CustomNotification notification) {
            if (!loading) {
                return;
            }
            if (notification.getSessionType() != SessionTypeEnum.Ysf) {
                return;
            }
            if (!(notification.getAttachment() instanceof NotifyNotificationAttachment)) {
                return;
            }
            NotifyNotificationAttachment attachment = (NotifyNotificationAttachment) notification.getAttachment();
            if (!(attachment.getTemplate() instanceof OrderListTemplate)) {
                return;
            }
            // Cleared before the reply is handled, so a duplicate reply is ignored until the next
            // request succeeds.
            loading = false;
            OrderListTemplate template = (OrderListTemplate) attachment.getTemplate();
            if (template.getAction() == null || template.getOrderList().isEmpty()) {
                if (template.getOrderList() != null) {
                    ptrAdapter.addDataList(template.getOrderList());
                    ptrAdapter.notifyDataSetChanged();
                }
                plvOrderList.setEnable(false, false);
                ptrLayout.loadMoreFinish(2);
                return;
            }
            ptrTarget = template.getAction().getTarget();
            ptrParams = template.getAction().getParams();
            ptrAdapter.addDataList(template.getOrderList());
            ptrAdapter.notifyDataSetChanged();
            ptrLayout.loadMoreFinish(0);
        }
    };

    /**
     * Flattens orders into one list in which each Order is followed by its goods. Orders A (2
     * goods) and B (1 goods) give [A, g1, g2, B, g3]: count 5 and view types 0,1,1,0,1. Only goods
     * rows are enabled, so taps on headers never reach onItemClick.
     */
    public static class OrderAdapter extends BaseAdapter {

        private List<Object> dataList = new ArrayList<>();

        static {
            ReportUtil.addClassCallTime(-1078451661);
        }

        private OrderAdapter() {}

        /**
         * Replaces all rows. addDataList appends instead, which is how page replies are added.
         */
        public void setDataList(List<OrderListTemplate.Order> data) {
            dataList.clear();
            addDataList(data);
        }

        public void addDataList(List<OrderListTemplate.Order> data) {
            for (int i = 0; i < data.size(); i++) {
                OrderListTemplate.Order order = data.get(i);
                dataList.add(order);
                dataList.addAll(order.getGoodsList());
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return dataList.get(position) instanceof OrderListTemplate.Order.Goods;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (dataList.get(position) instanceof OrderListTemplate.Order) {
                return 0;
            }
            return 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            if (type == 0) {
                OrderHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_msg_item_bot_order, null);
                    holder = new OrderHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (OrderHolder) convertView.getTag();
                }
                // Only the row at position 0 counts as first, and bind drops its top padding and
                // hides its divider.
                holder.bind((OrderListTemplate.Order) dataList.get(position), position == 0);
            } else if (type == 1) {
                GoodsHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ysf_msg_item_bot_goods, null);
                    holder = new GoodsHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GoodsHolder) convertView.getTag();
                }
                // True for a goods row that is directly followed by the next order's header. In
                // [A, g1, g2, B, g3], g2 is true and gets a full-width divider. g1 is false and
                // gets 10 dp side padding, and g3, being last, hides its divider.
                boolean brokenOff = position < dataList.size() - 1 && dataList.get(position + 1) instanceof OrderListTemplate.Order;
                holder.bind((OrderListTemplate.Order.Goods) dataList.get(position), position == dataList.size() - 1, brokenOff);
            }
            return convertView;
        }

        public static class OrderHolder {

            private View content;
            private View divider;
            private TextView tvShopName;
            private TextView tvState;

            static {
                ReportUtil.addClassCallTime(-1657379447);
            }

            public OrderHolder(View parent) {
                content = parent.findViewById(R.id.ysf_ll_content);
                divider = parent.findViewById(2131304120);
                tvShopName = parent.findViewById(R.id.ysf_tv_shop_name);
                tvState = parent.findViewById(2131304183);
            }

            public void bind(OrderListTemplate.Order order, boolean first) {
                tvShopName.setText(order.getS_name());
                tvState.setText(order.getS_status());

                content.setPadding(0, first ? 0 : DensityUtils.dp2px(10), 0, 0);
                divider.setVisibility(first ? View.GONE : View.VISIBLE);
            }
        }

        public static class GoodsHolder {

            private ImageView ivImg;
            private TextView tvName;
            private TextView tvSku;
            private TextView tvPrice;
            private TextView tvCount;
            private TextView tvState;
            private View divider;

            static {
                ReportUtil.addClassCallTime(1160400785);
            }

            public GoodsHolder(View parent) {
                ivImg = parent.findViewById(R.id.ysf_iv_img);
                tvName = parent.findViewById(R.id.ysf_tv_name);
                tvSku = parent.findViewById(R.id.ysf_tv_sku);
                tvPrice = parent.findViewById(R.id.ysf_tv_price);
                tvCount = parent.findViewById(R.id.ysf_tv_count);
                tvState = parent.findViewById(2131304170);
                divider = parent.findViewById(2131304193);
            }

            public void bind(OrderListTemplate.Order.Goods goods, boolean last, boolean borken) {
                int size = DensityUtils.dp2px(60);
                ImageLoaderKit.displayImage(goods.getP_img(), ivImg, size, size);
                tvName.setText(goods.getP_name());
                tvSku.setText(goods.getP_stock());
                tvPrice.setText(goods.getP_price());
                tvCount.setText(goods.getP_count());
                tvState.setText(goods.getP_status());
                divider.setVisibility(last ? View.GONE : View.VISIBLE);
                int padding = borken ? 0 : DensityUtils.dp2px(10);
                divider.setPadding(padding, 0, padding, 0);
            }
        }
    }

}
