/*
 * Adapts one LiveRoomDetailData to the share-data interface so a live room can be shared through
 * SeedingShareHelper. Each getter reads the stored room on demand and falls back to an empty
 * string or a fresh object when the needed part is missing, so id, title, description, user,
 * points and video are never null. The room itself is dereferenced by id, title, description, user
 * and style getters, so the constructor must receive a non-null room.
 */
package com.quanoto.modules.seeding.share;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;
import com.quanoto.modules.seeding.live.play.model.introduce.IntroData;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public final class LiveShareData implements SeedingShareHelper.IShareData{
    static {
        ReportUtil.addClassCallTime(-982893320);
        ReportUtil.addClassCallTime(230983068);
    }

    private final LiveRoomDetailData liveRoomDetailData;

    public LiveShareData(LiveRoomDetailData data) {
        liveRoomDetailData = data;
    }

    @Override
    public String getId() {
        // The id comes from the source info's room id through String.valueOf, so a room id of 8801
        // becomes "8801"; with no source info the result stays empty.
        String id = "";
        LiveSourceInfoBean info = liveRoomDetailData.getLiveSourceInfo();
        if (null != info) {
            id = String.valueOf(info.getRoomId());
        }

        return id;
    }

    @Override
    public String getTitle() {
        // Both the intro data and its video title are checked, so a missing intro or a null title
        // yields "" instead of null.
        String title = "";
        IntroData data = liveRoomDetailData.getLiveIntroInfo();
        if (data != null && data.getVideoTitle() != null) {
            title = data.getVideoTitle();
        }
        return title;
    }

    @Override
    public String getDesc() {
        String desc = "";
        // The description needs intro data, intro content and its text all present; any gap in
        // that chain leaves the empty string.
        IntroData info = liveRoomDetailData.getLiveIntroInfo();
        if (null != info) {
            IntroContent content = info.getIntroContent();
            if (content != null && content.getText() != null) {
                desc = content.getText();
            }
        }

        return desc;
    }

    @Override
    public List<String> getPoints() {
        // Live rooms carry no points here, so a new empty mutable list is returned on each call.
        return new ArrayList<>();
    }

    @Override
    public IdeaData.Operations getOperations() {
        // A new Operations object is built per call with delete and edit both marked hidden, so
        // shared live rooms offer neither action.
        IdeaData.Operations op = new IdeaData.Operations();
        op.setHideDelete(true);
        op.setHideEdit(true);

        return op;
    }

    @Override
    public SeedingUserInfo getUserInfo() {
        // A room without user info yields a new empty SeedingUserInfo, letting callers read fields
        // without a null check.
        SeedingUserInfo user = liveRoomDetailData.getUserInfo();
        if (user != null) {
            return user;
        }
        return new SeedingUserInfo();
    }

    @Override
    public VideoCell getVideoInfo() {
        // No video data is taken from the room; an empty VideoCell keeps the return non-null.
        return new VideoCell();
    }

    @Override
    public int getShareStyleType() {
        // Unlike the other getters, the style type is passed straight through from the room data
        // with no fallback.
        return liveRoomDetailData.getShareStyleType();
    }

    @Override
    public String getDefaultShareCoverUrl() {
        // Cover URL and first goods title are always empty for live rooms.
        return "";
    }

    @Override
    public String getFirstGoodsTitle() {
        return "";
    }
}
