package com.quanoto.meta.comment;

import java.util.ArrayList;
import java.util.List;

/** A buyer's follow-up to a rated comment, written some days after it, with its own pictures. */
public class AdditionalComment extends CommentItem {
    private static final long serialVersionUID = 1L;

    private int days;
    private List<String> imageList = new ArrayList<>();

    /**
     * The follow-up's label, as the single-comment page words it: a month counts as 30 days and is
     * checked first (45 days: one month), then the same day, the next day, or the days.
     */
    public static String formatAfterDays(int days) {
        int month = days / 30;
        int day = days % 30;
        if (month > 0) {
            return month + "个月后追加评价";
        } else if (day == 0) {
            return "当日追加评价";
        } else if (day == 1) {
            return "次日追加评价";
        }
        return days + "天后追加评价";
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<String> getPreviewImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<String>() : imageList;
    }
}
