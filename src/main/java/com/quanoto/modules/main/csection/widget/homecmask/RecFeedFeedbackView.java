/*
 * Feedback overlay for a recommended goods item with not-interested, uncomfortable and
 * similar-items actions. setData supplies the goods id, recommendation type, similar link,
 * tracking info and a callback. One shared click listener then tracks the chosen action, posts a
 * not-interested request for the first two actions or opens the similar link for the third, and
 * hides the overlay. The overlay also hides when its window stops being visible, or when an event
 * bus event carries a timestamp other than the one set through setSimilarTimestamp; bus
 * registration follows window attachment.
 */
package com.quanoto.modules.main.csection.widget.homecmask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.main.csection.event.RecFeedFeedbackEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import app.json.TimedJson;
import app.util.StringHelper;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RecFeedFeedbackView extends LinearLayout {

    private View mViewNotInterested;
    private View mViewUncomfortable;
    private View mViewSimilar;
    private String mSimilarLinkUrl;
    private String mGoodsId;
    private long mSimilarTimestamp;
    private String mRecType;
    private String mPosition;
    private TrackInfo mTrackInfo;
    private NotInterestedCallback mICallback;

    /**
     * Shared by the three buttons and the root view, so a tap on the root matches no branch and
     * only hides the overlay. The first two branches read mTrackInfo and call mICallback, so
     * setData must have supplied both before those buttons are tapped.
     */
    private OnClickListener mOnClickListener = v -> {
        if (v == mViewNotInterested) {
            sendNotInterseted(mGoodsId, mRecType);
            BaseAction baseAction = new UTClickAction().startBuild()
                    .buildUTBlock("notinterest")
                    .builderUTPosition(mPosition)
                    .buildUTScm(mTrackInfo.getUtScm())
                    .buildUTLogMap(mTrackInfo.getUtLogMap())
                    .commit();
            TrackHelper.trackAction(getContext(), baseAction);
            mICallback.onFeedbackDone();
        } else if (v == mViewUncomfortable) {
            sendNotInterseted(mGoodsId, mRecType);
            BaseAction baseAction = new UTClickAction().startBuild()
                    .buildUTBlock("uncomfortable")
                    .builderUTPosition(mPosition)
                    .buildUTScm(mTrackInfo.getUtScm())
                    .buildUTLogMap(mTrackInfo.getUtLogMap())
                    .commit();
            TrackHelper.trackAction(getContext(), baseAction);
            mICallback.onFeedbackDone();
        } else if (v == mViewSimilar) {
            // The skip action is built before routing so it can travel to the opened page as an
            // extra; a separate click action is then tracked here.
            BaseAction baseAction = new SkipAction().startBuild()
                    .buildUTBlock("similar")
                    .builderUTPosition(mPosition)
                    .buildUTScm(mTrackInfo.getUtScm())
                    .buildUTLogMap(mTrackInfo.getUtLogMap())
                    .commit();

            // With no similar link nothing is opened, but the click is still tracked and the
            // overlay still hides.
            if (StringHelper.isNotEmpty(mSimilarLinkUrl)) {
                RouterInitializer.createRouter(getContext())
                        .url(mSimilarLinkUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", baseAction)
                        .start();
            }
            baseAction = new UTClickAction().startBuild()
                    .buildUTBlock("similar")
                    .builderUTPosition(mPosition)
                    .buildUTScm(mTrackInfo.getUtScm())
                    .buildUTLogMap(mTrackInfo.getUtLogMap())
                    .commit();
            TrackHelper.trackAction(getContext(), baseAction);
        }
        setVisibility(View.GONE);
    };

    public RecFeedFeedbackView(Context context) {
        this(context, null);
    }

    public RecFeedFeedbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecFeedFeedbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflates into this layout and caches the three action views, each wired to the shared
        // listener.
        View.inflate(getContext(), R.layout.a48, this);
        mViewNotInterested = findViewById(R.id.dyx);
        mViewUncomfortable = findViewById(R.id.ea0);
        mViewSimilar = findViewById(R.id.e92);
        mViewNotInterested.setOnClickListener(mOnClickListener);
        mViewUncomfortable.setOnClickListener(mOnClickListener);
        mViewSimilar.setOnClickListener(mOnClickListener);
        setOnClickListener(mOnClickListener);
    }

    /**
     * The response's body field is parsed into the model; a JSONException is printed and null is
     * returned.
     */
    private MaskRequestModel.NotInterestedModel parseData(String json) {
        MaskRequestModel.NotInterestedModel model = null;
        try {
            JSONObject jsonObject = TimedJson.parseJsonObject(json);
            String body = jsonObject.getString("body");
            model = TimedJson.parseBean(body, MaskRequestModel.NotInterestedModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered guards keep repeated attach or detach calls from registering twice or
        // unregistering an absent subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 时间戳与当前不一致时隐藏
     */
    public void onEventMainThread(RecFeedFeedbackEvent event) {
        if (event == null) {
            return;
        }
        long timestamp = event.getTimestamp();
        // An event for any other timestamp hides this overlay, while an event carrying the same
        // timestamp leaves it shown.
        if (timestamp != mSimilarTimestamp) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        boolean visible = visibility == View.VISIBLE;
        // Any non-visible window state hides the overlay, and becoming visible again does not
        // reopen it.
        if (!visible) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Fire-and-forget: posts the goods id and recommendation type as the body to the gateway
     * feedback path, and both the success and error callbacks ignore the result.
     */
    public void sendNotInterseted(String goodsId, String recType) {
        QuanotoRequestEngine requestEngine = new QuanotoRequestEngine();
        RequestBuilder<MaskRequestModel.NotInterestedModel> builder = new RequestBuilder<>();
        Map<String, String> hashMap = new HashMap<>(8);
        hashMap.put("id", goodsId);
        hashMap.put("recType", recType);
        builder.setBody(hashMap);
        builder.setHost(ApiHosts.getGatewayHost());
        builder.setDomain("/gw/dgmobile/recommendFeeds/deFeedBack");
        builder.setResponseParser(new JsonResponseParser<MaskRequestModel.NotInterestedModel>() {
            @Override
            public MaskRequestModel.NotInterestedModel onSimpleParse(String originString) {
                return parseData(originString);
            }
        });
        builder.setResponseCallback(new QuanotoRequestEngine.ResponseCallback<MaskRequestModel.NotInterestedModel>() {
            @Override
            public void onSuccess2(MaskRequestModel.NotInterestedModel bean) {
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
            }
        });
        requestEngine.post(builder);
    }

    /**
     * A null object clears the goods id, link and type so values from a previous item are not
     * reused; the similar button is shown only when the link is non-empty.
     */
    public void setData(JSONObject jsonObject, TrackInfo trackInfo, String position, NotInterestedCallback iCallback) {
        mPosition = position;
        if (jsonObject != null) {
            mGoodsId = jsonObject.getString("goodsId");
            mSimilarLinkUrl = jsonObject.getString("similarLinkUrl");
            mRecType = jsonObject.getString("recType");
        } else {
            mGoodsId = null;
            mSimilarLinkUrl = null;
            mRecType = null;
        }
        mTrackInfo = trackInfo;
        mICallback = iCallback;
        if (StringHelper.isNotEmpty(mSimilarLinkUrl)) {
            mViewSimilar.setVisibility(View.VISIBLE);
        } else {
            mViewSimilar.setVisibility(View.GONE);
        }
    }

    /**
     * Identifies this overlay for the timestamp comparison in onEventMainThread; it stays 0 until
     * set.
     */
    public void setSimilarTimestamp(long timestamp) {
        mSimilarTimestamp = timestamp;
    }


    /**
     * Invoked after the not-interested or uncomfortable action is sent and tracked, not after the
     * similar action.
     */
    public interface NotInterestedCallback {
        void onFeedbackDone();
    }
}
