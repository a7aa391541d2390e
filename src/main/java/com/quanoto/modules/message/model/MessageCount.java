/*
 * Holds one shared in-memory record of unread message counts and bubble details, created lazily by
 * getInstance. The two count setters also write each value to PreferenceUtils, while from,
 * timeStamp and the bubble fields live in memory only. Nothing here reads the stored counts back,
 * so the getters return only what was set since the instance was made. route opens the message
 * center through the router and attaches a tracking extra.
 */
package com.quanoto.modules.message.model;

import android.content.Context;

import com.quanoto.modules.track.SkipAction;

import app.util.PreferenceUtils;

import router.RouterInitializer;

import java.io.Serializable;

public class MessageCount implements Serializable {
    private static MessageCount sInstance;
    private int from;
    private int totalStrongMessageNum;
    private int totalWeakHintMessageNum;
    private long timeStamp;
    /** The message bubble's text and type, as the push message box gives them (in memory only). */
    private String bubbleContent;
    private int bubbleMsgType;
    private static final long serialVersionUID = 2677465983922145019L;

    /**
     * Creates the instance on the first call; later calls return the same object. The private
     * constructor leaves every field at zero or null.
     */
    public static MessageCount getInstance() {
        if (sInstance == null) {
            sInstance = new MessageCount();
        }
        return sInstance;
    }

    private MessageCount() {

    }

    /**
     * Clears from, timeStamp and both counts, and writes zero for the counts to preferences; the
     * bubble text and type are kept.
     */
    public void reset() {
        from = 0;
        timeStamp = 0;
        setTotalStrongMessageNum(0);
        setTotalWeakHintMessageNum(0);
    }

    /**
     * Builds a SkipAction from utBlock and utPosition, attaches it under a fixed extra key to a
     * router request for getMessageUrl, then starts the request.
     */
    public void route(Context context, String utBlock, String utPosition) {
        RouterInitializer.createRouter(context).url(getMessageUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock(utBlock).builderUTPosition(utPosition).commit()).start();
    }

    /**
     * Stores the count in memory and persists it under a fixed preference key; the weak-hint
     * setter below does the same under its own key.
     */
    public void setTotalStrongMessageNum(int totalStrongMessageNum) {
        this.totalStrongMessageNum = totalStrongMessageNum;
        PreferenceUtils.putInt("sp_msg_strong_msg_count", totalStrongMessageNum);
    }

    public void setTotalWeakHintMessageNum(int totalWeakHintMessageNum) {
        this.totalWeakHintMessageNum = totalWeakHintMessageNum;
        PreferenceUtils.putInt("sp_msg_weak_msg_count", totalWeakHintMessageNum);
    }

    private String getMessageUrl() {
        return "https://m.shop.example/messageCenter.html";
    }

    public int getFrom() {
        return from;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public int getTotalStrongMessageNum() {
        return totalStrongMessageNum;
    }

    public int getTotalWeakHintMessageNum() {
        return totalWeakHintMessageNum;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public void setBubbleContent(String bubbleContent) {
        this.bubbleContent = bubbleContent;
    }

    public int getBubbleMsgType() {
        return bubbleMsgType;
    }

    public void setBubbleMsgType(int bubbleMsgType) {
        this.bubbleMsgType = bubbleMsgType;
    }
}
