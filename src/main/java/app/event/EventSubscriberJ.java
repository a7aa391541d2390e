package app.event;

import com.quanoto.base.service.SelfMessageService;
import com.quanoto.modules.seeding.live.chat.model.BecomeVip;
import com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager;
import com.quanoto.modules.seeding.live.chat.nim.model.NimInfo;

import de.greenrobot.event.EventBus;

import app.util.PreferenceUtils;

/**
 * The live room's answer to a top message that names the signed-in user (they have just become a
 * member): in the default chat mode their chat account is a member from now on and the room hears
 * BecomeVip (the preview room reloads its goods for the member prices).
 */
public class EventSubscriberJ implements SelfMessageService {

    @Override
    public void handleSelfMessage() {
        if (PreferenceUtils.getInt("liveChatMode", 0) == 0) {
            NimInfo nimInfo = NimChatRoomManager.getInstance().getNimInfo();
            if (nimInfo != null) {
                nimInfo.setVipType(1);
            }
            EventBus.getDefault().post(new BecomeVip());
        }
    }
}
