package shared.base.modules.service.event;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.utils.EventData;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackUtils;

/**
 * The chat SDK's custom event (registered under 10086): a tap on a bot template's button or link,
 * a robot answer's link or a quick entry. Each tap is a click dot of the robot chat page.
 */
public class CustomEventListener implements UnicornEventBase<EventData> {

    @Override
    public void onEvent(EventData eventData, Context context, EventCallback<EventData> callback) {
        if (eventData == null) {
            return;
        }
        TrackUtils.track(context, new ClickAction().startBuild()
                .buildCurrentPage("ServiceAIPage")
                .buildZone("客服事件" + eventData.eventId)
                .buildPosition(String.valueOf(eventData.position + 1))
                .buildActionType(eventData.eventText)
                .buildContent(eventData.data == null ? null : String.valueOf(eventData.data))
                .commit());
    }
}
