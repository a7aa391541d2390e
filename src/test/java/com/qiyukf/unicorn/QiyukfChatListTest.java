/*
 * Robolectric tests that build chat messages by hand, bind them into the SDK's row view holders
 * and title-bar menu items, and check the resulting views and what taps do. Most tests inflate a
 * row through `bind`, read child views by resource id and then simulate clicks. Taps that send a
 * message land in the `sent` list through the shared adapter's listener. Taps that open a link,
 * and staff requests, are caught by listeners installed on the global options or the event
 * registry, and each test clears them in a `finally` block so later tests start without them.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ListView;
import androidx.fragment.app.FragmentActivity;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.UnicornEventRegistered;
import com.qiyukf.unicorn.api.event.entry.RequestStaffEntry;
import com.qiyukf.unicorn.protocol.attach.notification.StaffGroupAttachment;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderStaffGroup;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderAssignStaff;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextNotificationAttachment;
import com.qiyukf.unicorn.protocol.attach.notification.AssignStaffAttachment;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderNotification;
import android.text.style.ClickableSpan;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.nim.uikit.session.module.list.MsgAdapter;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.qiyukf.nim.uikit.session.viewholder.MsgViewHolderText;
import com.qiyukf.nimlib.sdk.msg.MessageBuilder;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.session.IMMessageImpl;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.msg.attachment.ProductAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.BotNotifyAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.BotRequestAttachment;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActionListTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.ActivityTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.TextNotifyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.TextRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.notification.RichTextAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotQuestionAttachment;
import com.qiyukf.unicorn.ui.menu.MenuItem;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderProduct;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderRichText;
import com.qiyukf.unicorn.ui.viewholder.MsgViewHolderRobotQuestion;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderActionList;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderActivity;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderText;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderLogistic;
import com.qiyukf.unicorn.ui.viewholder.bot.TemplateHolderMixReply;
import com.qiyukf.unicorn.protocol.attach.bot.notification.MixReplyTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.request.MixReplyRequestTemplate;
import com.qiyukf.unicorn.protocol.attach.bot.notification.LogisticTemplate;
import com.quanoto.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The chat page's parts: the message-list rows that show a session's messages, and the title-bar menu items. */
@RunWith(RobolectricTestRunner.class)
public class QiyukfChatListTest {

    /**
     * The Robolectric application context; rows are inflated with it and resource strings and
     * colors are read from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each message a holder passes to the adapter's sendMessage callback. JUnit makes a new test
     * instance per method, so it starts empty in every test.
     */
    private final List<IMMessage> sent = new ArrayList<>();
    /**
     * One adapter over an empty message list, shared by every `bind` call in a test. Its listener
     * records each sent message, always allows sending, and ignores collapse and scroll requests.
     */
    private final MsgAdapter adapter = new MsgAdapter(new ArrayList<IMMessage>(), new MsgAdapter.ViewHolderEventListener() {
        @Override
        public void sendMessage(IMMessage message) {
            sent.add(message);
        }

        @Override
        public boolean isAllowSendMessage() {
            return true;
        }

        @Override
        public void shouldCollapseInputPanel() {
        }

        @Override
        public void scrollToBottomIfNeed() {
        }
    });

    /**
     * Creates the holder's row with no view to recycle, then refreshes it with the message, so the
     * row's child views already exist when the message is bound. The row is returned so callers
     * can look up children by id.
     */
    private View bind(MsgViewHolderBase holder, IMMessage message) {
        View row = holder.getView(adapter, context, null);
        holder.refresh(message);
        return row;
    }

    @Test
    public void sentTextShowsInItsRowWithWhiteTextAndNoButton() {
        // This local `sent` hides the field of the same name, so nothing here touches the shared
        // list of sent messages.
        IMMessageImpl sent = (IMMessageImpl) MessageBuilder.createTextMessage("shop1", SessionTypeEnum.Ysf, "hello there");
        // Out marks the message as the user's own. The assertions below expect opaque white text
        // (0xffffffff in ARGB) and no link button.
        sent.setDirect(MsgDirectionEnum.Out);

        View row = bind(new MsgViewHolderText(), sent);

        TextView body = row.findViewById(R.id.ysf_nim_message_item_text_body);
        assertEquals("hello there", body.getText().toString());
        assertEquals(0xffffffff, body.getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.tv_nim_message_item_url_button).getVisibility());
    }

    @Test
    public void actionInTheExtensionShowsItsButtonLabelledOrWithTheDefault() {
        IMMessageImpl received = (IMMessageImpl) MessageBuilder.createTextMessage("shop1", SessionTypeEnum.Ysf, "your order shipped");
        received.setDirect(MsgDirectionEnum.In);
        // The extension carries an action with a label and a URL. The test expects the button and
        // its separator line to show, the label to become the button text, the URL to be kept in
        // the holder's webJumpUrl field, and the incoming text color to come from the left-side
        // color resource.
        received.setExt("{\"action\":{\"label\":\"查看物流\",\"url\":\"https://example.invalid/l\"}}");
        MsgViewHolderText holder = new MsgViewHolderText();
        View row = bind(holder, received);

        TextView button = row.findViewById(R.id.tv_nim_message_item_url_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_nim_message_item_url_line).getVisibility());
        assertEquals("查看物流", button.getText().toString());
        assertEquals("https://example.invalid/l", holder.webJumpUrl);
        assertEquals(context.getResources().getColor(R.color.ysf_message_text_left),
                ((TextView) row.findViewById(R.id.ysf_nim_message_item_text_body)).getCurrentTextColor());

        // An action object with neither label nor URL. The button is then expected to show the
        // holder's fallback label.
        received.setExt("{\"action\":{}}");
        // A new holder is used, so nothing from the first binding can carry over into this one.
        row = bind(new MsgViewHolderText(), received);
        assertEquals("知道了", ((TextView) row.findViewById(R.id.tv_nim_message_item_url_button)).getText().toString());
    }

    @Test
    public void botActionListShowsItsButtonsAndATapSendsTheButtonsTextRequestOrOpensTheLink() throws Exception {
        // Two entries: a "block" entry with a target and params, and a "url" entry whose target is
        // a link.
        String json = "{\"id\":\"action_list\",\"label\":\"Choose one\",\"list\":["
                + "{\"type\":\"block\",\"target\":\"order_query\",\"p_name\":\"Where is my order\",\"params\":\"o=1\"},"
                + "{\"type\":\"url\",\"target\":\"https://example.invalid/help\",\"p_name\":\"Help page\"}]}";
        // The notify wrapper is parsed from a JSON that embeds the template string. The template
        // itself is parsed separately from the same JSON and then pointed back at the wrapper
        // through setAttachment.
        BotNotifyAttachment notify = new BotNotifyAttachment();
        notify.fromJson(new JSONObject().put("cmd", 203).put("type", "11").put("template", json));
        ActionListTemplate template = new ActionListTemplate();
        template.fromJson(new JSONObject(json));
        template.setAttachment(notify);
        // The template becomes the custom message's attachment. That is how the holder reaches it
        // in refresh.
        IMMessage received = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, template);
        received.setDirect(MsgDirectionEnum.In);

        View row = bind(new TemplateHolderActionList(), received);

        assertEquals("Choose one", ((TextView) row.findViewById(R.id.tv_label)).getText().toString());
        ViewGroup buttons = row.findViewById(R.id.ll_action_list);
        // One child view per list entry, in the order of the JSON list.
        assertEquals(2, buttons.getChildCount());
        assertEquals("Where is my order", ((TextView) buttons.getChildAt(0)).getText().toString());

        // Tapping the block entry is expected to send exactly one message to the same session. Its
        // attachment is a TextRequestTemplate labelled with the entry's p_name, and its serialized
        // JSON carries the entry's target and params along with cmd 202.
        buttons.getChildAt(0).performClick();
        assertEquals(1, sent.size());
        assertEquals("shop1", sent.get(0).getSessionId());
        TextRequestTemplate request = (TextRequestTemplate) sent.get(0).getAttachment();
        assertEquals("Where is my order", request.getLabel());
        JSONObject wire = new JSONObject(request.toJson(true));
        assertEquals(202, wire.getInt("cmd"));
        assertEquals("order_query", wire.getString("target"));
        assertEquals("o=1", wire.getString("params"));

        final List<String> opened = new ArrayList<>();
        // A global listener collects each URL handed to it and returns true. The `finally` block
        // puts null back even when the click throws, so no other test sees this listener.
        UnicornImpl.getOptions().onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                opened.add(url);
                return true;
            }
        };
        try {
            // Tapping the url entry should not send anything, so the count stays at 1. Its target
            // should reach the listener instead.
            buttons.getChildAt(1).performClick();
        } finally {
            UnicornImpl.getOptions().onBotEventListener = null;
        }
        // Still one message: the second tap added nothing to `sent`.
        assertEquals(1, sent.size());
        assertEquals("https://example.invalid/help", opened.get(0));
    }

    @Test
    public void botActivityCardShowsItsTextWithoutImageAndItsButtonOpensTheLink() throws Exception {
        // This JSON has content and an action but no image field. The cover view is therefore
        // expected to be hidden.
        String json = "{\"id\":\"active_page\",\"content\":\"Spring sale\",\"action\":{\"label\":\"Go\",\"url\":\"https://example.invalid/sale\"}}";
        BotNotifyAttachment notify = new BotNotifyAttachment();
        notify.fromJson(new JSONObject().put("cmd", 203).put("type", "11").put("template", json));
        ActivityTemplate template = new ActivityTemplate();
        template.fromJson(new JSONObject(json));
        template.setAttachment(notify);
        IMMessage received = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, template);
        received.setDirect(MsgDirectionEnum.In);

        View row = bind(new TemplateHolderActivity(), received);

        assertEquals(View.GONE, row.findViewById(R.id.iv_cover).getVisibility());
        assertEquals("Spring sale", ((TextView) row.findViewById(R.id.tv_label)).getText().toString());
        TextView action = row.findViewById(R.id.tv_action);
        assertEquals("Go", action.getText().toString());

        final List<String> opened = new ArrayList<>();
        UnicornImpl.getOptions().onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                opened.add(url);
                return true;
            }
        };
        try {
            action.performClick();
        } finally {
            UnicornImpl.getOptions().onBotEventListener = null;
        }
        assertEquals("https://example.invalid/sale", opened.get(0));
    }

    @Test
    public void botTextRowShowsTheAnswersTextOrTheTappedRequestsLabel() throws Exception {
        BotNotifyAttachment notify = new BotNotifyAttachment();
        // Here the template is a plain string, not JSON. The answer takes it as its label directly
        // from the wrapper.
        notify.fromJson(new JSONObject().put("cmd", 203).put("type", "01").put("template", "We ship in 2 days"));
        TextNotifyTemplate answer = new TextNotifyTemplate();
        answer.setLabel(notify.getTemplate());
        answer.setAttachment(notify);
        IMMessage received = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, answer);
        received.setDirect(MsgDirectionEnum.In);

        View row = bind(new TemplateHolderText(), received);
        assertEquals("We ship in 2 days",
                ((TextView) row.findViewById(R.id.ysf_nim_message_item_text_body)).getText().toString());

        // An outgoing request built by hand. The wrapper takes the request's template, and the
        // request points back at the wrapper, mirroring how the incoming templates above are
        // linked. The test expects the same holder to show the request's label.
        BotRequestAttachment wrapper = new BotRequestAttachment();
        TextRequestTemplate request = new TextRequestTemplate();
        request.setLabel("Where is my order");
        wrapper.setTemplate(request.getTemplate());
        request.setAttachment(wrapper);
        IMMessage sentRequest = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, request);

        row = bind(new TemplateHolderText(), sentRequest);
        assertEquals("Where is my order",
                ((TextView) row.findViewById(R.id.ysf_nim_message_item_text_body)).getText().toString());
    }

    @Test
    public void titleBarMenuItemsTakeTheirIconsAndTitlesFromTheirKindAndState() {
        // The title passed here is expected to be replaced by init. After init the item should
        // have the manual-transfer string and the transfer icon.
        MenuItem human = new MenuItem(MenuItem.MenuId.SWITCH_HUMAN, "ignored", null, true);
        human.init(context);
        assertEquals(context.getString(R.string.ysf_leave_for_manual), human.getTitle());
        assertEquals(R.drawable.unicorn_icon_transfer_dark_style, human.getLightIconId());

        // The boolean given as false is expected to pick the disabled close icon.
        MenuItem closeOff = new MenuItem(MenuItem.MenuId.CLOSE, false);
        closeOff.init(context);
        assertEquals(R.drawable.unicorn_icon_close_state_disable, closeOff.getLightIconId());
        assertEquals(context.getString(R.string.ysf_close), closeOff.getTitle());

        // A shop entrance keeps a title it is given. One built with only its id is expected to
        // fall back to the product-list string after init.
        MenuItem shop = new MenuItem(MenuItem.MenuId.SHOP_ENTRANCE, "My shop", null, true);
        shop.init(context);
        assertEquals("My shop", shop.getTitle());
        MenuItem shopDefault = new MenuItem(MenuItem.MenuId.SHOP_ENTRANCE);
        shopDefault.init(context);
        assertEquals(context.getString(R.string.ysf_product_list), shopDefault.getTitle());

        // The two shop items differ only in title and are expected to be equal. The two close
        // items differ in their boolean and are expected not to be equal, so equality follows the
        // id and that flag, not the title.
        assertEquals(shop, shopDefault);
        assertFalse(closeOff.equals(new MenuItem(MenuItem.MenuId.CLOSE, true)));
    }

    @Test
    public void productCardShowsTheProductItsExtStateAndATapOpensItsLinkWithAScheme() {
        ProductAttachment product = new ProductAttachment();
        product.setTitle("Wool coat");
        product.setDesc("Size M");
        product.setNote("199.00");
        product.setUrl("shop.example.invalid/goods/7");
        // An aftersale extension with its own price, count and state. The note view is expected to
        // show the extension's price (99.00), not the note set above (199.00). State and count are
        // expected to fill their views, while the price symbol and the reselect button stay
        // hidden.
        product.setExt("{\"type\":\"aftersale\",\"price\":\"99.00\",\"goodsCount\":\"x2\",\"state\":\"Refunding\"}");
        // No direction is set on this card.
        IMMessage sentCard = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, product);

        View row = bind(new MsgViewHolderProduct(), sentCard);

        assertEquals("Wool coat", ((TextView) row.findViewById(R.id.ysf_product_title)).getText().toString());
        assertEquals("99.00", ((TextView) row.findViewById(R.id.ysf_product_note)).getText().toString());
        assertEquals("Refunding", ((TextView) row.findViewById(R.id.ysf_product_ext)).getText().toString());
        assertEquals("x2", ((TextView) row.findViewById(R.id.ysf_product_count)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ysf_product_price_symbol).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_ysf_message_product_reselect).getVisibility());

        final List<String> opened = new ArrayList<>();
        UnicornImpl.getOptions().onMessageItemClickListener = new OnMessageItemClickListener() {
            @Override
            public void onURLClicked(Context context, String url) {
                opened.add(url);
            }
        };
        try {
            row.findViewById(R.id.qiyu_msg_goods_card).performClick();
        } finally {
            UnicornImpl.getOptions().onMessageItemClickListener = null;
        }
        assertEquals("http://shop.example.invalid/goods/7", opened.get(0));

        // The same attachment is switched to a coupon type and rebound with a new holder. The card
        // content is expected to hide and the not-supported text to show instead.
        product.setExt("{\"type\":\"coupon\"}");
        row = bind(new MsgViewHolderProduct(), sentCard);
        assertEquals(View.VISIBLE, row.findViewById(R.id.customer_product_no_surpport_tv).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.customer_card_content_ll).getVisibility());
    }

    @Test
    public void aReusedProductRowDropsTheUnsupportedStateOfItsEarlierCard() {
        // A single holder is refreshed first with a coupon card and then with a normal one. This
        // checks that state set for the first card does not linger in the reused row.
        ProductAttachment coupon = new ProductAttachment();
        coupon.setTitle("Coupon");
        coupon.setExt("{\"type\":\"coupon\"}");
        ProductAttachment coat = new ProductAttachment();
        coat.setTitle("Wool coat");
        coat.setUrl("shop.example.invalid/goods/7");
        MsgViewHolderProduct holder = new MsgViewHolderProduct();
        View row = bind(holder, MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, coupon));
        // refresh is called without a second getView, so the row and views from the coupon binding
        // are reused as they are.
        holder.refresh(MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, coat));

        assertEquals(View.GONE, row.findViewById(R.id.customer_product_no_surpport_tv).getVisibility());
        final List<String> opened = new ArrayList<>();
        UnicornImpl.getOptions().onMessageItemClickListener = new OnMessageItemClickListener() {
            @Override
            public void onURLClicked(Context context, String url) {
                opened.add(url);
            }
        };
        try {
            row.findViewById(R.id.qiyu_msg_goods_card).performClick();
        } finally {
            UnicornImpl.getOptions().onMessageItemClickListener = null;
        }
        // Comparing the whole list checks that the tap opened exactly one URL, the coat's, with
        // the scheme added.
        assertEquals("[http://shop.example.invalid/goods/7]", opened.toString());
    }

    @Test
    public void robotQuestionAndRichTextRowsShowTheirAttachmentsText() throws Exception {
        RobotQuestionAttachment question = new RobotQuestionAttachment();
        // The row is expected to show the question text.
        question.fromJson(new JSONObject("{\"cmd\":63,\"question\":\"How do I return it?\",\"questionid\":5}"));
        IMMessage asked = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, question);
        View row = bind(new MsgViewHolderRobotQuestion(), asked);
        assertEquals("How do I return it?",
                ((TextView) row.findViewById(R.id.ysf_nim_message_item_text_body)).getText().toString());

        RichTextAttachment rich = new RichTextAttachment();
        // HTML content. The row is expected to show it with the bold tag removed and the
        // line-break tag turned into a newline.
        rich.fromJson(new JSONObject("{\"content\":\"<b>Open</b> 9-18<br>daily\"}"));
        IMMessage answer = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, rich);
        answer.setDirect(MsgDirectionEnum.In);
        row = bind(new MsgViewHolderRichText(), answer);
        assertEquals("Open 9-18\ndaily",
                ((TextView) row.findViewById(R.id.ysf_nim_message_item_text_body)).getText().toString());
    }

    @Test
    public void notificationRowsShowTheirTextOpenTheirLinksAndHideAnEmptyLabel() throws Exception {
        RichTextNotificationAttachment notice = new RichTextNotificationAttachment();
        // In the Java source the triple backslash escapes to a JSON escape, so the rich text holds
        // an HTML anchor with a quoted href. The anchor text stays visible and the tags do not.
        notice.fromJson(new JSONObject("{\"cmd\":214,\"traceInfo\":\"t-1\","
                + "\"richText\":\"3 ahead, <a href=\\\"https://example.invalid/q\\\">see queue</a>\"}"));
        IMMessage queued = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, "queue", notice);
        View row = bind(new MsgViewHolderNotification(), queued);
        TextView label = row.findViewById(R.id.message_item_notification_label);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("3 ahead, see queue", label.getText().toString());

        final List<String> opened = new ArrayList<>();
        UnicornImpl.getOptions().onMessageItemClickListener = new OnMessageItemClickListener() {
            @Override
            public void onURLClicked(Context context, String url) {
                opened.add(url);
            }
        };
        try {
            // The label's text is expected to be Spanned. The first ClickableSpan is invoked
            // directly, as a tap on the link would be, and the anchor's href should reach
            // onURLClicked.
            Spanned text = (Spanned) label.getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            links[0].onClick(label);
        } finally {
            UnicornImpl.getOptions().onMessageItemClickListener = null;
        }
        assertEquals("https://example.invalid/q", opened.get(0));

        AssignStaffAttachment assigned = new AssignStaffAttachment();
        // An assignment whose message is empty. The label is then expected to show the staff name.
        assigned.fromJson(new JSONObject("{\"cmd\":2,\"code\":200,\"staffname\":\"Lily\",\"message\":\"\"}"));
        row = bind(new MsgViewHolderAssignStaff(), MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, assigned));
        assertEquals("Lily", ((TextView) row.findViewById(R.id.message_item_notification_label)).getText().toString());

        // A notification row for an empty text message is expected to hide its label entirely.
        row = bind(new MsgViewHolderNotification(), MessageBuilder.createTextMessage("shop1", SessionTypeEnum.Ysf, ""));
        assertEquals(View.GONE, row.findViewById(R.id.message_item_notification_label).getVisibility());
    }

    @Test
    public void botLogisticCardShowsTheFirstThreeStepsUntilMoreIsTappedAndItsButtonOpensTheLink() throws Exception {
        // The title is nested as a JSON string (note the toString), not as an object. The action
        // carries a target and a p_name.
        JSONObject json = new JSONObject().put("id", "order_logistic").put("label", "Your parcel")
                .put("title", new JSONObject().put("label", "In transit").toString())
                .put("action", new JSONObject().put("target", "https://example.invalid/track").put("p_name", "Track"));
        org.json.JSONArray steps = new org.json.JSONArray();
        // Five steps, named "step 0" to "step 4", so there are more than the three the card first
        // shows.
        for (int i = 0; i < 5; i++) {
            steps.put(new JSONObject().put("logistic", "step " + i).put("timestamp", "2026-12-0" + (i + 1)));
        }
        json.put("list", steps);
        BotNotifyAttachment notify = new BotNotifyAttachment();
        notify.fromJson(new JSONObject().put("cmd", 203).put("type", "11").put("template", json.toString()));
        LogisticTemplate template = new LogisticTemplate();
        template.fromJson(json);
        template.setAttachment(notify);
        IMMessage received = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, template);
        received.setDirect(MsgDirectionEnum.In);

        View row = bind(new TemplateHolderLogistic(), received);

        assertEquals("Your parcel", ((TextView) row.findViewById(R.id.tv_label)).getText().toString());
        assertEquals("In transit", ((TextView) row.findViewById(R.id.tv_logistic_title)).getText().toString());
        ViewGroup list = row.findViewById(R.id.ll_logistic_info);
        // Collapsed, only the first three steps are expected. Only the first step's dot is
        // selected, and the "more" view is visible.
        assertEquals(3, list.getChildCount());
        assertEquals("step 0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_logistic)).getText().toString());
        assertEquals(true, list.getChildAt(0).findViewById(R.id.dot).isSelected());
        assertFalse(list.getChildAt(1).findViewById(R.id.dot).isSelected());
        View more = row.findViewById(R.id.v_more);
        assertEquals(View.VISIBLE, more.getVisibility());

        // Tapping "more" is expected to add the remaining two steps and hide itself.
        more.performClick();
        assertEquals(5, list.getChildCount());
        assertEquals(View.GONE, more.getVisibility());
        // bound again, the card stays open
        row = bind(new TemplateHolderLogistic(), received);
        // A fresh holder still shows all five steps. The expanded state must therefore stay with
        // the message or its template rather than with the holder.
        assertEquals(5, ((ViewGroup) row.findViewById(R.id.ll_logistic_info)).getChildCount());

        final List<String> opened = new ArrayList<>();
        UnicornImpl.getOptions().onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                opened.add(url);
                return true;
            }
        };
        try {
            // The action button is expected to pass the action's target to the bot listener.
            row.findViewById(R.id.tv_action).performClick();
        } finally {
            UnicornImpl.getOptions().onBotEventListener = null;
        }
        assertEquals("https://example.invalid/track", opened.get(0));
    }

    @Test
    public void botMixedReplyShowsItsQuestionsAndATapSendsTheQuestionsRequest() throws Exception {
        // Two FAQ questions; only the second carries params.
        String json = "{\"id\":\"mix_reply\",\"label\":\"You may ask\",\"list\":["
                + "{\"label\":\"How long is delivery\",\"type\":\"faq\",\"target\":\"q_17\"},"
                + "{\"label\":\"Return policy\",\"type\":\"faq\",\"target\":\"q_18\",\"params\":\"p=2\"}]}";
        BotNotifyAttachment notify = new BotNotifyAttachment();
        notify.fromJson(new JSONObject().put("cmd", 203).put("type", "11").put("template", json));
        MixReplyTemplate template = new MixReplyTemplate();
        template.fromJson(new JSONObject(json));
        template.setAttachment(notify);
        IMMessage received = MessageBuilder.createCustomMessage("shop1", SessionTypeEnum.Ysf, template);
        received.setDirect(MsgDirectionEnum.In);

        View row = bind(new TemplateHolderMixReply(), received);

        assertEquals("You may ask", ((TextView) row.findViewById(R.id.ysf_tv_mix_reply_label)).getText().toString());
        ViewGroup questions = row.findViewById(R.id.ysf_ll_mix_reply_question_container);
        assertEquals(4, questions.getChildCount()); // a divider before each question
        // With a divider before each question, the children run divider, first question, divider,
        // second question, so index 3 is the second question.
        View second = questions.getChildAt(3);
        assertEquals("Return policy", ((TextView) second.findViewById(R.id.customer_preservice_item_title)).getText().toString());

        // Tapping a question is expected to send one MixReplyRequestTemplate to the same session.
        // Its serialized JSON should carry the question's target, params, label and type along
        // with cmd 202.
        second.performClick();
        assertEquals(1, sent.size());
        assertEquals("shop1", sent.get(0).getSessionId());
        MixReplyRequestTemplate request = (MixReplyRequestTemplate) sent.get(0).getAttachment();
        assertEquals("Return policy", request.getLabel());
        JSONObject wire = new JSONObject(request.toJson(true));
        assertEquals(202, wire.getInt("cmd"));
        assertEquals("q_18", wire.getString("target"));
        assertEquals("p=2", wire.getString("params"));
        assertEquals("Return policy", wire.getString("label"));
        assertEquals("faq", wire.getString("type"));

        // Index 1 is the first question, which has no params. Its request is expected to serialize
        // params as an empty string rather than leaving the key out.
        questions.getChildAt(1).performClick();
        assertEquals("", new JSONObject(sent.get(1).getAttachment().toJson(true)).getString("params"));
    }

    /** A staff-group menu from the service: a group entry (type 1, id 11) and a staff entry (type 2, id 22). */
    private static IMMessage staffGroupMessage(String exchange) throws Exception {
        // The entries are passed as a JSON string, not a JSONArray, and each carries a type, an id
        // and a label.
        StaffGroupAttachment menu = new StaffGroupAttachment();
        menu.fromJson(new JSONObject().put("cmd", 90).put("message", "请选择咨询类型").put("entries",
                "[{\"type\":1,\"id\":11,\"label\":\"售前咨询\"},{\"type\":2,\"id\":22,\"label\":\"Lily\"}]"));
        // The exchange given becomes the session id of the message.
        IMMessage received = MessageBuilder.createCustomMessage(exchange, SessionTypeEnum.Ysf, menu);
        received.setDirect(MsgDirectionEnum.In);
        return received;
    }

    /** Registers a handler of the staff request (event 0) that keeps what it is asked. */
    private static List<RequestStaffEntry> recordStaffRequests() {
        final List<RequestStaffEntry> requests = new ArrayList<>();
        // Registering for event 0 replaces whatever handler was there before. The callback is
        // never invoked, and callers clear the registration in their `finally` blocks.
        UnicornEventRegistered.registerTypeForEvent(0, new UnicornEventBase<RequestStaffEntry>() {
            @Override
            public void onEvent(RequestStaffEntry entry, Context context, EventCallback<RequestStaffEntry> callback) {
                requests.add(entry);
            }
        });
        return requests;
    }

    /**
     * Finds the clickable item of the entry at the given position inside the row's entry
     * container. It throws if the index is past the last entry.
     */
    private static TextView entry(View row, int index) {
        ViewGroup entries = row.findViewById(R.id.ysf_msg_clickable_list_entry_container);
        return entries.getChildAt(index).findViewById(R.id.ysf_msg_clickable_list_item);
    }

    @Test
    public void staffGroupMenuShowsInTheChatAndOnlyTheFirstChoiceAsksForItsGroup() throws Exception {
        IMMessage menu = staffGroupMessage("sg-shop");
        // The menu is saved locally before the chat fragment is created. The last row of the
        // fragment's list is then expected to be this menu.
        NIMClient.getService(MsgService.class).saveMessageToLocal(menu, false);
        List<RequestStaffEntry> requests = recordStaffRequests();
        try {
            // The source's shopId matches the exchange the menu was saved under, so the fragment
            // opens that same session.
            ConsultSource source = new ConsultSource("", "客服", "");
            source.shopId = "sg-shop";
            ServiceMessageFragment chat = new ServiceMessageFragment();
            chat.setArguments("客服", source, null, false, false);
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow makes the fragment's view exist before getView() is read on the next line.
            page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chat).commitNow();
            ListView list = chat.getView().findViewById(R.id.ysf_message_list);
            // The adapter is asked for the last row directly with no recycled view, so the test
            // does not depend on the list having laid out its rows.
            View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);

            assertEquals("请选择咨询类型", ((TextView) row.findViewById(R.id.ysf_msg_clickable_list_header)).getText().toString());
            assertEquals("售前咨询", entry(row, 0).getText().toString());
            assertEquals("Lily", entry(row, 1).getText().toString());
            // Before any choice the entries are expected to be enabled.
            assertTrue(entry(row, 0).isEnabled());
            ViewGroup entries = row.findViewById(R.id.ysf_msg_clickable_list_entry_container);
            assertEquals(View.VISIBLE, entries.getChildAt(0).findViewById(R.id.image_left).getVisibility());
            assertEquals(View.GONE, entries.getChildAt(1).findViewById(R.id.image_left).getVisibility()); // the last has no divider
            assertEquals(View.GONE, row.findViewById(R.id.ysf_msg_clickable_list_footer_container).getVisibility());
            assertNull(ShadowDialog.getLatestDialog()); // the app sets no dialog style

            // Tapping the group entry (type 1, id 11) is expected to request staff for that group
            // only.
            entry(row, 0).performClick();
            // Work posted to the main looper runs here, before the request count is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, requests.size());
            // The request is expected to target the menu's exchange, be human-only, carry group
            // 11, and carry no staff id.
            assertEquals("sg-shop", requests.get(0).getExchange());
            assertTrue(requests.get(0).isHumanOnly());
            assertEquals(11, requests.get(0).getGroupId());
            assertEquals(0, requests.get(0).getStaffId());

            // the menu is spent: shown again its entries are off, and a further tap asks for nothing
            row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            // Rebuilt after the choice, the entries are expected to be disabled.
            assertFalse(entry(row, 1).isEnabled());
            entry(row, 1).performClick();
            // Even after idling, the count stays at one: a spent menu asks for nothing more.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, requests.size());
        } finally {
            // Clears the event-0 handler even if an assertion above failed.
            UnicornEventRegistered.registerTypeForEvent(0, null);
        }
    }

    @Test
    public void staffGroupDialogOpensOnceWhenTheOptionsAskAndItsChoiceAsksForTheStaffMember() throws Exception {
        List<RequestStaffEntry> requests = recordStaffRequests();
        // With categoryDialogStyle set to 2, the menu is expected to open as a dialog anchored at
        // the bottom instead of showing only in the row.
        UnicornImpl.getOptions().categoryDialogStyle = 2;
        try {
            // The holder is bound with an activity context, since showing a dialog needs an
            // activity window; the application context used by `bind` would not do.
            FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            IMMessage menu = staffGroupMessage("sg-shop2");
            MsgViewHolderStaffGroup holder = new MsgViewHolderStaffGroup();
            holder.getView(adapter, page, null);
            holder.refresh(menu);

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
            // Opening the dialog is expected to mark the attachment as shown. That flag is what
            // stops a second dialog later.
            assertTrue(((StaffGroupAttachment) menu.getAttachment()).isShown());
            // Tapping the staff entry (type 2, id 22) is expected to close the dialog and request
            // that staff member with no group.
            withText(dialog.getWindow().getDecorView(), "Lily").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(1, requests.size());
            assertEquals(22, requests.get(0).getStaffId());
            assertEquals(0, requests.get(0).getGroupId());

            // bound again (the list scrolled back), the dialog does not open a second time
            MsgViewHolderStaffGroup again = new MsgViewHolderStaffGroup();
            again.getView(adapter, page, null);
            again.refresh(menu);
            // Identity, not equality: no newer dialog may have been created by the second binding.
            assertTrue(ShadowDialog.getLatestDialog() == dialog);
        } finally {
            // Puts the option back to 0 and clears the handler, even when an assertion fails.
            UnicornImpl.getOptions().categoryDialogStyle = 0;
            UnicornEventRegistered.registerTypeForEvent(0, null);
        }
    }

    /**
     * Depth-first search of a view tree for a TextView whose whole text equals the given string. A
     * view is checked before its children, and children in index order. Returns the first match,
     * or null when none matches, so callers that click the result need a match to exist.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
