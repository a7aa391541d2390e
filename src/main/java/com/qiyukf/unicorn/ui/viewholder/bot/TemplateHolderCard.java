/*
 * Renders a bot card message: a label, an inline list of groups in thumb mode, and an optional
 * action bar, with row and bar clicks run through ActionClick. A float action opens a bottom popup
 * holding a full-size, pageable copy of the list. Loading more sends a request notification built
 * from the saved target and params. After the send is acknowledged, a registered observer appends
 * the returned card page and saves its action as the next request, or stops paging. Dismissing the
 * popup restores the window, unregisters the observer and clears the pending flag.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.DensityUtils;
import com.qiyukf.unicorn.util.ToastUtil;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.CustomNotification;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.NotifyNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.RequestNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.CardTemplate;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.qiyukf.unicorn.ui.activity.CardPopupActivity;
import com.qiyukf.unicorn.util.ViewUtils;
import com.qiyukf.unicorn.widget.pulltorefresh.PullToRefreshLayout;
import com.qiyukf.unicorn.widget.pulltorefresh.PullableListView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TemplateHolderCard extends TemplateHolderBase implements View.OnClickListener, AdapterView.OnItemClickListener
        , PopupWindow.OnDismissListener, PullToRefreshLayout.OnRefreshListener {

    private TextView tvLabel;
    private ListView lvCard;
    private View actionContainer;
    private TextView tvAction;
    /**
     * The last bound template; the action, popup and item handlers read it, so bindContent must
     * have run first.
     */
    private CardTemplate cardTemplate;

    /**
     * The inline adapter in thumb mode, created in inflateContentView.
     */
    private CardAdapter cardAdapter;

    /**
     * Created anew on each float action; the close icon, the placeholder and popup-list clicks
     * dismiss it.
     */
    private PopupWindow popupWindow;

    private View vPlaceholder;
    private View vCloseWindow;

    public PullToRefreshLayout ptrLayout;
    public PullableListView plvCard;
    /**
     * Request for the next page: set from the card's action when the popup opens, then replaced by
     * the action of each page received.
     */
    public String ptrTarget;
    public String ptrParams;
    public CardAdapter ptrAdapter;

    static {
        ReportUtil.addClassCallTime(-1836637462);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(54921071);
        ReportUtil.addClassCallTime(-776969364);
        ReportUtil.addClassCallTime(-1959719141);
    }

    /**
     * Created once in full-size mode and kept across popup openings; initPopupView resets its data
     * each time.
     */
    private CardAdapter getPtrAdapter() {
        if (ptrAdapter == null) {
            ptrAdapter = new CardAdapter(false);
        }
        return ptrAdapter;
    }

    @Override
    public void bindContent() {
        cardTemplate = (CardTemplate) message.getAttachment();
        tvLabel.setText(cardTemplate.getLabel());
        // setDataList replaces the groups, so a recycled holder shows only this message's groups.
        cardAdapter.setDataList(cardTemplate.getGroupList());
        lvCard.setAdapter(cardAdapter);
        lvCard.setOnItemClickListener(this);

        // The action bar shows only when the card has an action; its click also goes through
        // ActionClick, which opens the popup when the type is float.
        if (cardTemplate.getAction() != null) {
            actionContainer.setVisibility(View.VISIBLE);
            tvAction.setText(cardTemplate.getAction().getLabel());
            tvAction.setOnClickListener(this);
        } else {
            actionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflateContentView() {
        tvLabel = findViewById(R.id.tv_label);
        lvCard = findViewById(R.id.lv_card);
        actionContainer = findViewById(R.id.ll_action_container);
        tvAction = findViewById(R.id.tv_action);
        // bindContent uses this adapter, so this must run first.
        cardAdapter = new CardAdapter(true);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_template_card;
    }

    @Override
    public void onActionFloat() {
        // Nothing opens while sending is not allowed; onActionPopup makes the same check.
        if (!getAdapter().getEventListener().isAllowSendMessage()) {
            return;
        }

        popupWindow = new PopupWindow(context);
        // -1 is MATCH_PARENT, so the popup spans the full width, and its height is 80% of the
        // screen, e.g. 1600 px of 2000.
        popupWindow.setWidth(-1);
        popupWindow.setHeight((int) (DensityUtils.getScreenHeight() * 0.8));
        popupWindow.setContentView(View.inflate(context, R.layout.ysf_window_card_template, null));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        // Being focusable lets the popup take key input such as back, which dismisses it and so
        // reaches onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.ysf_anim_popup_card);
        // The cast requires the holder's context to be an Activity. The popup sits at the bottom
        // center of its content view, and the rest of the window is dimmed to 30% alpha until
        // onDismiss restores it.
        View parent = ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        ViewUtils.setWindowAlpha(((Activity) context).getWindow(), 0.3f);

        // Views are wired after showing, and the observer is registered so that returned pages can
        // reach the list; onDismiss unregisters it.
        initPopupView();
        registerObserver(true);

        getAdapter().getEventListener().shouldCollapseInputPanel();
    }

    @Override
    public void onActionPopup(String subSessionId, String label) {
        if (!getAdapter().getEventListener().isAllowSendMessage()) {
            return;
        }
        // ActionClick passes the action's target as subSessionId and its params as label.
        CardPopupActivity.start(context, message.getSessionId(), subSessionId, label);
    }

    private void initPopupView() {
        vPlaceholder = popupWindow.getContentView().findViewById(R.id.v_card_placeholder);
        TextView tvTitle = popupWindow.getContentView().findViewById(R.id.tv_card_title);
        vCloseWindow = popupWindow.getContentView().findViewById(R.id.iv_close_window);
        ptrLayout = popupWindow.getContentView().findViewById(R.id.ptr_layout);
        plvCard = popupWindow.getContentView().findViewById(R.id.plv_card);

        // The title and the first page request come from the card's action, and the list starts
        // with the card's own groups.
        tvTitle.setText(cardTemplate.getAction().getTitle());
        vPlaceholder.setOnClickListener(this);
        vCloseWindow.setOnClickListener(this);
        plvCard.setOnItemClickListener(this);
        ptrTarget = cardTemplate.getAction().getTarget();
        ptrParams = cardTemplate.getAction().getParams();
        ptrAdapter = getPtrAdapter();
        ptrAdapter.setDataList(cardTemplate.getGroupList());
        plvCard.setAdapter(ptrAdapter);
        // Set to (false, true) here and switched to (false, false) once the last page arrives.
        plvCard.setEnable(false, true);
        ptrLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // The action bar runs the card's action, while the close icon and the placeholder view
        // close the popup.
        if (v == tvAction) {
            ActionClick.onClick(cardTemplate.getAction(), this);
        } else if (v == vCloseWindow || v == vPlaceholder) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This works for both lists because each uses a CardAdapter; the clicked group's action
        // runs before any dismissal.
        CardTemplate.Action action = ((CardAdapter) parent.getAdapter()).getItem(position).getAction();
        ActionClick.onClick(action, this);
        // Only clicks in the popup list close it, and popup-type actions leave it open.
        if (parent == plvCard && !TextUtils.equals(action.getType(), "popup")) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    // --------------------------------------下拉刷新相关-------------------------------------------

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // A session id of 0 from SessionManager ends the load with an error toast and sends no
        // request.
        if (SessionManager.getInstance().getSessionId(message.getSessionId()) == 0) {
            ptrLayout.loadMoreFinish(1);
            ToastUtil.showToast(R.string.ysf_robot_error);
            return;
        }
        // The request carries the target and params saved from the card or from the most recent
        // page.
        RequestNotificationAttachment attachment = new RequestNotificationAttachment();
        attachment.setTarget(ptrTarget);
        attachment.setParams(ptrParams);
        RequestCallbackWrapper<Void> callback = new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int i, Void aVoid, Throwable throwable) {
                // Only a 200 result arms loading, which lets the observer accept the next card
                // notification; any other result ends the load at once.
                if (i != 200) {
                    loading = false;
                    ptrLayout.loadMoreFinish(1);
                } else {
                    loading = true;
                }
            }
        };
        SessionHelper.sendCustomNotification(attachment, message.getSessionId(), false).setCallback(callback);
    }

    @Override
    public void onDismiss() {
        ViewUtils.setWindowAlpha(((Activity) context).getWindow(), 1.0f);
        registerObserver(false);
        // Clearing the flag keeps any page that arrives late from being applied once the popup is
        // gone.
        loading = false;
    }

    /**
     * Shared by the send callback, the observer and onDismiss; it is true only between an
     * acknowledged request and the page that answers it.
     */
    public boolean loading;
    private Observer<CustomNotification> notificationObserver = new Observer<CustomNotification>() {
        private static final long serialVersionUID = 1830185679581723181L;

        /**
         * Once the popup window is closed, the observer is unregistered and no longer receives events.
         */
        @Override
        public void onEvent(CustomNotification notification) {
            // Ignores everything unless a request is pending, and then keeps only Ysf-session
            // notify attachments that carry a card template.
            if (!loading) {
                return;
            }
            if (notification.getSessionType() != SessionTypeEnum.Ysf) {
                return;
            }
            if (!(notification.getAttachment() instanceof NotifyNotificationAttachment)) {
                return;
            }
            NotifyNotificationAttachment notifyAttachment = (NotifyNotificationAttachment) notification.getAttachment();
            if (!(notifyAttachment.getTemplate() instanceof CardTemplate)) {
                return;
            }
            // Cleared before use, so one request takes exactly one page.
            loading = false;
            CardTemplate cardTemplate = (CardTemplate) notifyAttachment.getTemplate();
            // A page with no action or no groups is the last one: its groups, if present, are
            // appended, paging is switched off and the load ends.
            if (cardTemplate.getAction() == null || cardTemplate.getGroupList().isEmpty()) {
                if (cardTemplate.getGroupList() != null) {
                    ptrAdapter.addDataList(cardTemplate.getGroupList());
                    ptrAdapter.notifyDataSetChanged();
                }
                plvCard.setEnable(false, false);
                ptrLayout.loadMoreFinish(2);
                return;
            }
            // Otherwise the page's action becomes the next request, and its groups are added after
            // those already shown.
            ptrTarget = cardTemplate.getAction().getTarget();
            ptrParams = cardTemplate.getAction().getParams();
            ptrAdapter.addDataList(cardTemplate.getGroupList());
            ptrAdapter.notifyDataSetChanged();
            ptrLayout.loadMoreFinish(0);
        }
    };

    private void registerObserver(boolean register) {
        // The same stored observer instance is used both to register and to unregister.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(notificationObserver, register);
    }

    // --------------------------------------适配器-------------------------------------------

    public static class CardHolder {

        /**
         * Holds one group's container and divider; thumb is passed on to every item it renders.
         */
        private LinearLayout mContainer;
        private View divider;
        private boolean thumb;

        static {
            ReportUtil.addClassCallTime(2116120310);
        }

        public CardHolder(View itemView, boolean thumb) {
            this.thumb = thumb;
            mContainer = itemView.findViewById(R.id.ll_card_item_container);
            divider = itemView.findViewById(R.id.v_card_divider);
        }

        public void bindData(CardTemplate.Group mGroup) {
            // A group is a list of rows, each a list of items. Recycled containers are emptied
            // first, and each item renders with its row's size as the column count, so three items
            // each get a third of the width.
            mContainer.removeAllViews();
            for (List<CardTemplate.CardItem> mCell : mGroup.getList()) {
                LinearLayout cell = (LinearLayout) LayoutInflater.from(mContainer.getContext()).inflate(
                        R.layout.ysf_card_item_text, mContainer, false);
                for (CardTemplate.CardItem item : mCell) {
                    CardRender.render(item, cell, mCell.size(), thumb);
                }
                mContainer.addView(cell);
            }
        }

        public void setDividerVisible(boolean visible) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public static class CardAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own list, so appending pages never changes the template's group
         * list.
         */
        private List<CardTemplate.Group> mGroupList = new ArrayList<>();
        private boolean thumb;

        static {
            ReportUtil.addClassCallTime(-1067046075);
        }

        public CardAdapter(boolean thumb) {
            this.thumb = thumb;
        }

        /**
         * Neither this nor addDataList notifies the list, so callers that change data after
         * setting the adapter call notifyDataSetChanged.
         */
        public void setDataList(List<CardTemplate.Group> mGroupList) {
            this.mGroupList.clear();
            addDataList(mGroupList);
        }

        public void addDataList(List<CardTemplate.Group> mGroupList) {
            this.mGroupList.addAll(mGroupList);
        }

        @Override
        public int getCount() {
            return mGroupList.size();
        }

        @Override
        public CardTemplate.Group getItem(int position) {
            return mGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardHolder holder;
            // A new row inflates its view and tags it with a CardHolder, while a recycled row
            // reuses the tagged holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ysf_item_card, parent, false);
                holder = new CardHolder(convertView, thumb);
                convertView.setTag(holder);
            } else {
                holder = (CardHolder) convertView.getTag();
            }
            CardTemplate.Group group = mGroupList.get(position);
            holder.bindData(group);
            // The divider appears only between rows: with three groups, positions 0 and 1 show it
            // and position 2 hides it.
            holder.setDividerVisible(position < mGroupList.size() - 1);
            return convertView;
        }

    }

}
