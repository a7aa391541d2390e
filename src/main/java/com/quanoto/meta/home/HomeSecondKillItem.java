/*
 * Models a flash-sale banner that is either running now or scheduled next, parsed from JSON
 * holding a shared link plus optional "current" and "next" sections. parseJson builds one item per
 * section through fillItem and drops sections whose timing is past the server-corrected clock. It
 * then chains the upcoming item behind the running one through nextItem. formatSecondKillTime
 * renders a timestamp as hours and minutes, using a localized template from tomorrow's start
 * onward.
 */
package com.quanoto.meta.home;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.meta.AdvertiseItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSecondKillItem implements HomeItem {

    /**
     * Values for secondKillType: TYPE_RUNNING marks the item parsed from "current", TYPE_NEXT the
     * one from "next".
     */
    public static final int TYPE_RUNNING = 1;

    public static final int TYPE_NEXT = 2;


    /**
     * Returns the next local midnight shifted by serverTimeDiff: the calendar is reset to today's
     * 00:00:00.000, one day (86,400,000 ms) is added, then the offset; calling at 15:30 gives
     * tomorrow's 00:00 plus the offset.
     */
    private static long tomorrowStartMillis() {
        Calendar calendar = Calendar.getInstance();
        // 时
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // 分
        calendar.set(Calendar.MINUTE, 0);
        // 秒
        calendar.set(Calendar.SECOND, 0);
        // 毫秒
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() + 3600 * 24 * 1000 + HomePageData.serverTimeDiff;
    }

    private int secondKillType;

    private AdvertiseItem advertise;

    private long startTime;

    private long endTime;

    private String title;

    /**
     * Upcoming item attached to a running one; it stays null when there is no valid next section
     * or when this item is itself the next one.
     */
    private HomeSecondKillItem nextItem;

    public AdvertiseItem getAdvertise() {
        return advertise;
    }

    public long getEndTime() {
        return endTime;
    }

    public HomeSecondKillItem getNextItem() {
        return nextItem;
    }

    public int getSecondKillType() {
        return secondKillType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setAdvertise(AdvertiseItem advertise) {
        this.advertise = advertise;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setNextItem(HomeSecondKillItem nextItem) {
        this.nextItem = nextItem;
    }

    public void setSecondKillType(int secondKillType) {
        this.secondKillType = secondKillType;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static HomeSecondKillItem parseJson(JSONObject json) {
        HomeSecondKillItem parseItem = null;
        if (json != null) {
            long now = System.currentTimeMillis() + HomePageData.serverTimeDiff;
            try {
                // url is required and shared by both sections as the advertisement link; its
                // absence throws and the catch returns null.
                String url = json.getString("url");
                JSONObject currentJson = json.optJSONObject("current");

                if (currentJson != null) {
                    parseItem = new HomeSecondKillItem();
                    parseItem.setSecondKillType(TYPE_RUNNING);
                    fillItem(currentJson, parseItem, url);
                    // A running section that has already ended is discarded, but parsing continues
                    // so that a valid next section can still be returned.
                    if (parseItem.getEndTime() < now) {
                        parseItem = null;
                    }
                }

                JSONObject nextJson = json.optJSONObject("next");
                if (nextJson != null) {
                    HomeSecondKillItem nextItem = new HomeSecondKillItem();
                    nextItem.setSecondKillType(TYPE_NEXT);
                    fillItem(nextJson, nextItem, url);
                    if (nextItem.getStartTime() < now) {
                        nextItem = null;
                    }

                    // With now at 1000, a current ending at 900 is dropped and a next starting at
                    // 1200 becomes the returned item; if the current ended at 1500 instead, it is
                    // returned with that next item attached.
                    if (parseItem == null) {
                        parseItem = nextItem;
                    } else {
                        parseItem.setNextItem(nextItem);
                    }
                }

            } catch (Exception e) {
                parseItem = null;
                e.printStackTrace();
            }
        }

        return parseItem;
    }

    /**
     * Copies image, timestamps and title into the item; getString and getLong throw JSONException
     * for a missing key, which aborts parseJson as a whole.
     */
    private static void fillItem(JSONObject json, HomeSecondKillItem item, String url) throws JSONException {
        if (json == null || item == null) {
            return;
        }

        String imageUrl = json.getString("imageUrl");
        AdvertiseItem advertiseItem = new AdvertiseItem(url, imageUrl);
        item.setAdvertise(advertiseItem);

        long startTimestamp = json.getLong("startTimestamp");
        long endTimestamp = json.getLong("endTimestamp");
        item.setStartTime(startTimestamp);
        item.setEndTime(endTimestamp);

        String title = json.getString("title");
        item.setTitle(title);
    }

    public static String formatSecondKillTime(Context context, long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        String formatTime = format.format(date);
        // time is compared with the server-aligned start of tomorrow, so a timestamp at or after
        // it is wrapped in the tomorrow_start_time template around the HH:mm text.
        if (time >= tomorrowStartMillis()) {
            formatTime = String.format(context.getResources().getString(R.string.tomorrow_start_time), formatTime);
        }

        return formatTime;
    }

}
