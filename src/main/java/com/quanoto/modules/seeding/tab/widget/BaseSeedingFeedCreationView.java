/*
 * Base for feed cards built around a Discussion. setData first takes mark, code, discussion and
 * scmInfo from a SeedingFeedModel, lets an optional JSON object override them, and hides the view
 * when the code is empty or there is no discussion. While attached, the view is registered on the
 * EventBus and keeps the discussion's praise status and count in sync from WeexMessage events,
 * calling setFavor so subclasses can redraw. setRefreshTag and isNeedRefresh use mIsInit and mId
 * to tell whether the bound discussion changed since it was last marked.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.weex.event.WeexMessage;

import app.util.StringHelper;

import de.greenrobot.event.EventBus;

public abstract class BaseSeedingFeedCreationView extends BaseSeedingFeedView {

    /**
     * Defaults to 1 until setData supplies a position.
     */
    protected int mPosition = 1;
    protected String mMark;
    protected String mCode;
    protected Discussion mDiscussion;
    protected String mScmInfo;
    protected String mId;

    /**
     * Set to true on attach and on detach, and to false by setRefreshTag. While true,
     * isNeedRefresh reports true.
     */
    protected boolean mIsInit;

    public BaseSeedingFeedCreationView(Context context) {
        super(context);
    }

    public BaseSeedingFeedCreationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSeedingFeedCreationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isInvalidData() {
        // Data is invalid when the code is empty or no discussion is bound.
        return StringHelper.isEmptyChars(mCode) || mDiscussion == null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsInit = true;
        // The isRegistered check prevents a second registration when the view is attached again;
        // registerSticky also delivers the latest sticky event on registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching also sets mIsInit, so the first isNeedRefresh after reattaching returns true.
        mIsInit = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(WeexMessage weexMessage) {
        if (isInvalidData() || weexMessage == null) {
            return;
        }
        // mObj must turn into JSON through its toString; otherwise the event is skipped.
        if (weexMessage.mObj == null || JSON.parse(weexMessage.mObj.toString()) == null) {
            return;
        }
        // Only messages whose mWhat is 300002 are handled.
        if (weexMessage.mWhat == 300002) {
            JSONObject pJson = (JSONObject) JSON.parse(weexMessage.mObj.toString());
            String id = StringHelper.objectToString(pJson.getString("id"));
            int voteStatus = pJson.getInteger("praiseStatus");
            if (id != null && id.equals(mDiscussion.getId())) {
                // The count changes only when the status actually differs. A new status of 1 adds
                // one and any other status subtracts one: favorNum 10 going from 0 to 1 becomes
                // 11, and from 1 to 0 becomes 9.
                if (mDiscussion.getVoteStatus() != voteStatus) {
                    mDiscussion.setVoteStatus(voteStatus);
                    int favorNum = voteStatus == 1 ? (mDiscussion.getFavorNum()+1) : (mDiscussion.getFavorNum()-1);
                    mDiscussion.setFavorNum(favorNum);
                    setFavor();
                }
            }

        }
    }

    /**
     * No-op hook that subclasses override to redraw the favor state after an event changes it.
     */
    public void setFavor() {

    }

    public void setData(SeedingFeedModel data, JSONObject json, int position) {
        mPosition = position;
        parserData(data, json);
        // Visibility is recomputed on every bind, so a card that becomes valid again is shown.
        setVisibility(isInvalidData() ? GONE : VISIBLE);
    }

    public void setRefreshTag() {
        if (isInvalidData()) {
            return;
        }
        // Clears the forced-refresh flag and records the current discussion id as the baseline for
        // isNeedRefresh.
        mIsInit = false;
        mId = mDiscussion.getId();
    }

    public boolean isNeedRefresh() {
        // Returns false only when the data is invalid and there is no discussion id. An empty code
        // with a discussion that has an id still reaches the checks below.
        if (isInvalidData() && (mDiscussion == null || mDiscussion.getId() == null)) {
            return false;
        }
        if (mIsInit) {
            return true;
        }
        // Refresh is needed when the id changed since setRefreshTag: marked "a" and now bound to
        // "b" gives true.
        return !TextUtils.equals(mDiscussion.getId(), mId);
    }

    private void parserData(SeedingFeedModel data, JSONObject json) {
        // With a null model, the previous mark, code, discussion and scmInfo are kept.
        if (data != null) {
            mMark = data.getMark();
            mCode = data.getCode();
            mDiscussion = data.getEntity();
            mScmInfo = data.getScmInfo();
        }

        if (json == null) {
            return;
        }

        if (json.containsKey("mark")) {
            mMark = json.getString("mark");
        }

        // The code picks which JSON field holds the discussion. For any other code the "entity"
        // field is used if present; otherwise the discussion taken from the model stays.
        if (json.containsKey("code")) {
            mCode = json.getString("code");
            if ("010101".equals(mCode) ||
                    "010103".equals(mCode)) {
                mDiscussion = JSON.parseObject(json.getString("discussion"), Discussion.class);
            } else if ("010102".equals(mCode)) {
                mDiscussion = JSON.parseObject(json.getString("idea"), Discussion.class);
            } else if ("010105".equals(mCode)) {
                mDiscussion = JSON.parseObject(json.getString("novel"), Discussion.class);
            } else if (json.containsKey("entity")) {
                mDiscussion = JSON.parseObject(json.getString("entity"), Discussion.class);
            }
        }

        // Fields absent from the JSON keep the values taken from the model.
        if (json.containsKey("scmInfo")) {
            mScmInfo = json.getString("scmInfo");
        }
    }
}
