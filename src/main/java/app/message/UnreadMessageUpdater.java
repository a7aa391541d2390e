package app.message;

import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.message.model.AppMessageBoxView;
import com.quanoto.modules.message.model.MessageBoxList;
import com.quanoto.modules.message.model.MessageCount;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import java.util.List;

import app.json.TimedJson;

/**
 * Fetches the unread message counts of the message boxes and publishes the totals: the shared
 * MessageCount is updated (its setters persist the counts), then MsgEvent posts it sticky on the
 * EventBus and broadcasts "com.quanoto.message.message_count_change".
 */
public class UnreadMessageUpdater {

    public static final String PATH_MESSAGE_BOX = "/gw/appmessage/user/messageBox";

    /**
     * @param from who asked (1 login, 2 back to foreground, 7 a web page); kept on the count so
     *             receivers can tell.
     */
    public static void fetchUnreadCount(final int from) {
        RequestBuilder<MessageBoxList> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost()).setDomain(PATH_MESSAGE_BOX)
                .setParser(new JsonResponseParser<MessageBoxList>() {
                    @Override
                    public MessageBoxList onSimpleParse(String json) throws Exception {
                        return TimedJson.parseBean(json, MessageBoxList.class);
                    }
                }).setCallback(new QuanotoRequestEngine.ResponseCallback<MessageBoxList>() {
                    @Override
                    public void onSuccess2(MessageBoxList boxList) {
                        publish(from, boxList);
                    }

                    @Override
                    public void onError(int code, String message, Object extra) {
                        // A failed request leaves the last known counts in place.
                    }
                });
        new QuanotoRequestEngine().post(builder);
    }

    /**
     * The totals are the sums of the boxes' strong and weak hint counts; a null list gives zeros.
     */
    public static void publish(int from, MessageBoxList boxList) {
        int strong = 0;
        int weak = 0;
        List<AppMessageBoxView> boxes = boxList != null ? boxList.getMessageBoxList() : null;
        if (boxes != null) {
            for (AppMessageBoxView box : boxes) {
                if (box != null) {
                    strong += box.getStrongHintNum();
                    weak += box.getWeakHintNum();
                }
            }
        }
        MessageCount count = MessageCount.getInstance();
        count.setFrom(from);
        count.setTotalStrongMessageNum(strong);
        count.setTotalWeakHintMessageNum(weak);
        count.setTimeStamp(System.currentTimeMillis());
        MsgEvent.postMessageNum(count);
    }
}
