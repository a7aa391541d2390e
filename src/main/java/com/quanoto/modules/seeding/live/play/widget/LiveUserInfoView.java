/*
 * Shows a horizontal header row for a live room host: portrait, nickname, an attendance or heat
 * count, and a follow button that is visible only while the viewer does not follow the host.
 * setData fills the row from LiveRoomDetailData, stores the host info in mUserInfo and wires the
 * follow click, which sends a follow request for the chat room. When that request succeeds, the
 * button is hidden and the change is broadcast both as a WeexMessage on EventBus and as a named
 * notification through a service. While attached to a window, the view listens on EventBus, so
 * follow broadcasts for the same open id (including its own) and a QuanotoMessage with mWhat 100
 * keep the button in sync. mUserInfo stays null until setData receives user info, which is why
 * every handler checks it first.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.service.b_2;
import com.quanoto.base.service.h_2;
import app.util.DensityUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.helper.d;
import com.quanoto.modules.seeding.idea.as;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;
import com.quanoto.modules.seeding.live.a.b;
import com.quanoto.modules.seeding.live.chat.nim.model.LiveCountModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.p;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.f;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class LiveUserInfoView extends ShapeLinearLayout {
    private SeedingPortraitView mLiveUserPortrait;
    private SeedingUsernameView mLiveUserName;
    private TextView mLiveAttendanceNum;
    private ImageView mLiveFollow;
    private SeedingUserInfo mUserInfo;
    private static final int STATUS_TIPS_FINISH = 3001;
    /**
     * Set only by setData; until then it is null, and the count text falls back to the
     * live_people_count_now wording.
     */
    private b mLiveStatusDataHelper;

    static {
        ReportUtil.addClassCallTime(518833352);
    }

    public LiveUserInfoView(Context context) {
        super(context);
        init();
    }

    public LiveUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view and looks up the four children; setData and every
        // handler depend on these lookups having run in the constructor.
        inflate(getContext(), com.quanoto.seeding.b.g.live_user_view, this);
        setOrientation(HORIZONTAL);
        mLiveUserPortrait = (SeedingPortraitView) findViewById(com.quanoto.seeding.b.e.live_user_portrait);
        mLiveUserName = (SeedingUsernameView) findViewById(com.quanoto.seeding.b.e.live_user_name);
        mLiveUserName.setShowShop(false);
        mLiveAttendanceNum = (TextView) findViewById(com.quanoto.seeding.b.e.live_attendance_num);
        mLiveFollow = (ImageView) findViewById(com.quanoto.seeding.b.e.live_follow);
    }

    public void setData(LiveRoomDetailData data, b liveStatusDataHelper) {
        // A null room or host leaves earlier state untouched; on a first call mUserInfo stays
        // null, which keeps the tips and event handlers inert.
        if (data == null || data.getUserInfo() == null) {
            return;
        }
        // The helper is stored before setLiveAttendanceNum runs below, because that method reads
        // it to choose the count wording.
        mLiveStatusDataHelper = liveStatusDataHelper;
        mUserInfo = data.getUserInfo();
        // 头像
        SeedingPortraitView.a_2 portraitInfo = new SeedingPortraitView.a_2().bS(mUserInfo.getShop() == 1).jc(mUserInfo.getOpenId())
                .jd(mUserInfo.getJumpUrl()).je(mUserInfo.getProfilePhoto()).gZ(DensityUtils.dpToPx(44)).bT(false)
                .hb(DensityUtils.dpToPx(10))
                .b(new SkipAction().startBuild().buildZone("头像")
                    .buildID(String.valueOf(data.getRoomId())).buildNextId(mUserInfo.getOpenId()).buildNextUrl(mUserInfo.getJumpUrl())
                    .buildNextType("communityPersonalPage").buildUTBlock("icon").builderUTPosition("-").commit());
        // The portrait builder receives the shop flag (getShop() equal to 1), open id, jump URL,
        // photo, 44dp and 10dp pixel sizes, and a SkipAction tagged with zone "头像", the room id
        // and a personal-page target.
        mLiveUserPortrait.setPortraitViewInfo(portraitInfo);
        // 昵称
        SeedingUsernameView.a_2 usernameInfo = new SeedingUsernameView.a_2().bU(mUserInfo.getShop() == 1)
                .jg(mUserInfo.getOpenId()).jh(mUserInfo.getJumpUrl()).ji(mUserInfo.getNickName())
                .hd(mUserInfo.getVipType()).he(DensityUtils.dpToPx(125)).bV(false).Sg()
                .c(new SkipAction().startBuild().buildZone("昵称")
                        .buildID(String.valueOf(data.getRoomId())).buildNextId(mUserInfo.getOpenId()).buildNextUrl(mUserInfo.getJumpUrl())
                        .buildNextType("communityPersonalPage").buildUTBlock("nickname").commit());
        // The nickname follows the same pattern, with the VIP type, a 125dp pixel width and a
        // SkipAction tagged "昵称" with UT block "nickname".
        mLiveUserName.setUsernameViewInfo(usernameInfo);
        // 人数
        setLiveAttendanceNum(data.getHeatCountStr());
        // 关注
        setFollowVisible();
        // The lambda captures this call's data, and each setData call replaces the listener, so a
        // click always uses the most recent room.
        mLiveFollow.setOnClickListener(v -> onFollowClick(data, v));
    }

    final void onFollowClick(LiveRoomDetailData data, View v) {
        // Without chat room info a click does nothing at all: no tracking and no request.
        if (data.getChatRoomInfo() != null) {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                View decor = activity.getWindow().getDecorView();
                // The room id and scm are read from tags on the activity's decor view, falling
                // back to 0 and an empty string when the tags are absent.
                long roomId = decor.getTag(com.quanoto.seeding.b.e.live_global_roomid) != null ?
                    (long) decor.getTag(com.quanoto.seeding.b.e.live_global_roomid) : 0L;
                String scmStr = decor.getTag(com.quanoto.seeding.b.e.live_global_scm) != null ?
                    (String) decor.getTag(com.quanoto.seeding.b.e.live_global_scm) : "";
                f.b(getContext(), new ClickAction().startBuild().buildZone("关注")
                    .buildScm(scmStr).buildID(String.valueOf(roomId)).commit());
                f.b(getContext(), new UTClickAction().startBuild().buildUTBlock("follow")
                    .builderUTPosition("-").commit());
            }
            // The follow request goes out only when d.ao(v) returns true. It uses the chat room id
            // and getOpenid(), and its callback wrapper is built with the context cast to
            // BaseActivity.
            if (d.ao(v)) {
                String openId = mUserInfo.getOpenid();
                p.d(data.getChatRoomInfo().getChatRoomId(), openId,
                    new com.quanoto.modules.brick.component.b.a_2<>(new com.quanoto.modules.brick.component.b.b_2<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        mUserInfo.setFollowStatus(1);
                        // Setting the status to 1 before the broadcast means that when this view
                        // receives its own WeexMessage, the status already matches and nothing
                        // changes.
                        mLiveFollow.setVisibility(GONE);
                        // 给其他控件发送通知
                        postFollowEvent(openId, 1, 0, 0, FollowStatusModel.getFollowType(1));
                    }

                    @Override
                    public void onFail(int p1, String p2) {  }
                },(BaseActivity) getContext()));
            }
        }
    }

    /**
     * Sends a WeexMessage with mWhat 300004 whose JSON payload carries openId, the statuses,
     * followType and isLiveRoom set to true; the service notification carries only openId and
     * followStatus.
     */
    private void postFollowEvent(String openId, int followStatus, int specialFollowStatus,
                                 int specialFollowUrl, int followType) {
        WeexMessage msg1 = new WeexMessage();
        msg1.mWhat = 300004;
        JSONObject object = new JSONObject();
        object.put("openId", openId);
        object.put("followStatus", followStatus);
        object.put("specialFollowStatus", specialFollowStatus);
        object.put("followType", followType);
        object.put("isLiveRoom", true);
        msg1.mObj = object;
        EventBus.getDefault().post(msg1);
        JSONObject result = new JSONObject();
        result.put("openId", openId);
        result.put("followStatus", followStatus);
        com.quanoto.base.service.m.H(h_2.class).g("HTCMFollowDidChangeNotification", result);
    }

    private void setFollowVisible() {
        // The button is visible only for status 0; any other value, for example 1 after a follow,
        // hides it.
        if (mUserInfo.getFollowStatus() == 0) {
            mLiveFollow.setVisibility(VISIBLE);
        } else {
            mLiveFollow.setVisibility(GONE);
        }
    }

    public void showFollowTips() {
        // Does nothing before setData has stored user info, or once the host is followed;
        // otherwise the tips are anchored at the follow button.
        if (mUserInfo != null) {
            if (mUserInfo.getFollowStatus() == 0) {
                com.quanoto.modules.seeding.live.follow.b tips = new com.quanoto.modules.seeding.live.follow.b(getContext());
                tips.a(this, com.quanoto.seeding.b.d.live_follow_tips, mLiveFollow);
            }
        }
    }

    public void setLiveAttendanceNum(LiveCountModel model) {
        if (model != null) {
            // Count updates arriving as a model are ignored when the model is null and otherwise
            // formatted like the initial count.
            setLiveAttendanceNum(model.getHeatCountStr());
        }
    }

    private void setLiveAttendanceNum(String number) {
        // When the helper is present and To() returns true, the number goes into
        // live_people_count_already; otherwise, including while the helper is still null, it goes
        // into live_people_count_now.
        if (mLiveStatusDataHelper != null && mLiveStatusDataHelper.To()) {
            mLiveAttendanceNum.setText(getResources().getString(com.quanoto.seeding.b.h.live_people_count_already, number));
        } else {
            mLiveAttendanceNum.setText(getResources().getString(com.quanoto.seeding.b.h.live_people_count_now, number));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration check prevents a second register call when the view is re-attached,
        // which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from holding and calling a view that is no longer
        // shown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Weex事件分发 */
    public void onEventMainThread(final WeexMessage msg) {
        // The payload is parsed from mObj.toString(), which matches the JSONObject that
        // postFollowEvent attaches.
        if (msg != null && msg.mObj != null && mUserInfo != null) {
            JSONObject jsonObject = JSONObject.parseObject(msg.mObj.toString());
            if (jsonObject.containsKey("followStatus") && jsonObject.containsKey("openId")) {
                String openId = com.quanoto.base.util.ai.nullStrToEmpty(jsonObject.getString("openId"));
                int followStatus = jsonObject.getInteger("followStatus");
                if (!com.quanoto.base.util.ai.isEmpty(mUserInfo.getOpenId()) && mUserInfo.getOpenId().equals(openId)) {
                    // The view updates only when the open id matches a non-empty host id and the
                    // status differs, so a repeat of the current status causes no re-layout.
                    if (mUserInfo.getFollowStatus() != followStatus) {
                        mUserInfo.setFollowStatus(followStatus);
                        setFollowVisible();
                    }
                }
            }
        }
    }

    public void onEventMainThread(final QuanotoMessage msg) {
        if (msg != null && mUserInfo != null) {
            // For mWhat 100, and only when the b_2 service's ev() returns true, the follow status
            // is fetched again with getOpenid() and the button is refreshed; a failed fetch leaves
            // the current state as it is.
            if (msg.mWhat == 100 && com.quanoto.base.service.m.H(b_2.class).ev()) {
                as.k(mUserInfo.getOpenid(),
                    new com.quanoto.modules.brick.component.b.a_2<>(new com.quanoto.modules.brick.component.b.b_2<FollowStatusModel>() {
                    @Override
                    public void onSuccess(FollowStatusModel response) {
                        mUserInfo.setFollowStatus(response.getFollowStatus());
                        setFollowVisible();
                    }

                    @Override
                    public void onFail(int p1, String p2) {

                    }
                }, (com.quanoto.core.a.b) getContext()));
            }
        }
    }
}
