package com.quanoto.meta.comment;

import com.quanoto.meta.goodsdetail.SkuIndexHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A goods' comments as loaded so far (/api/comment, ten a page): the rows of every page read, the
 * page position, and the first page's summary (impression, good-comment grade, filter labels).
 */
public class CommentPage {
    private final List<CommentItem> commentList = new ArrayList<>();
    private String impression;
    private double productGrade;
    private List<SkuIndexHolder> labelList = new ArrayList<>();
    private int pageNo;
    private int totalPage;

    /**
     * Reads one page of the answer's body into the page: {@code commentPage} ({@code pageNo},
     * {@code totalPage}, {@code result}: the comments as the goods comments elsewhere in the app
     * carry them), {@code impression}, {@code productGrade} (0-1) and {@code labelList} ({@code key},
     * {@code size}). Each comment gives a rated row, then its service answers, then its follow-up
     * (reply type 2), as the single-comment page orders them. A body without them changes nothing.
     */
    public static void parse(JSONObject json, CommentPage page) {
        if (json == null || page == null) {
            return;
        }
        if (json.has("impression")) {
            page.impression = json.optString("impression", null);
        }
        if (json.has("productGrade")) {
            page.productGrade = json.optDouble("productGrade", 0);
        }
        JSONArray labels = json.optJSONArray("labelList");
        if (labels != null) {
            page.labelList = new ArrayList<>();
            for (int i = 0; i < labels.length(); i++) {
                JSONObject label = labels.optJSONObject(i);
                SkuIndexHolder holder = new SkuIndexHolder();
                holder.setKey(label.optString("key"));
                holder.setSize(label.optInt("size"));
                holder.setIndex(i);
                page.labelList.add(holder);
            }
        }
        JSONObject commentPage = json.optJSONObject("commentPage");
        if (commentPage == null) {
            return;
        }
        page.pageNo = commentPage.optInt("pageNo", page.pageNo);
        page.totalPage = commentPage.optInt("totalPage", page.totalPage);
        JSONArray result = commentPage.optJSONArray("result");
        for (int i = 0; result != null && i < result.length(); i++) {
            JSONObject comment = result.optJSONObject(i);
            if (comment == null) {
                continue;
            }
            StarComment star = new StarComment();
            star.setUserName(comment.optString("nicknameQuanoto"));
            long createTime = comment.optLong("createTime");
            star.setTime(createTime > 0 ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(createTime)) : null);
            star.setContent(comment.optString("commentContent"));
            star.setStarLevel((float) comment.optDouble("commentPoint", 0));
            star.setEssenceStatus(comment.optInt("essenceStatus"));
            star.setImageList(strings(comment.optJSONArray("imgUrls")));
            page.commentList.add(star);
            AdditionalComment additional = null;
            JSONArray replies = comment.optJSONArray("replyList");
            for (int j = 0; replies != null && j < replies.length(); j++) {
                JSONObject reply = replies.optJSONObject(j);
                if (reply == null) {
                    continue;
                }
                if (reply.optInt("replyType") == 2) {
                    additional = new AdditionalComment();
                    additional.setDays(reply.optInt("afterDays"));
                    additional.setContent(reply.optString("replyContent"));
                    additional.setImageList(strings(reply.optJSONArray("imgUrls")));
                } else {
                    ServiceAnswerComment answer = new ServiceAnswerComment();
                    answer.setContent(reply.optString("replyContent"));
                    page.commentList.add(answer);
                }
            }
            if (additional != null) {
                page.commentList.add(additional);
            }
        }
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public List<CommentItem> getCommentList() {
        return commentList;
    }

    public void clearComments() {
        commentList.clear();
    }

    public String getImpression() {
        return impression;
    }

    public double getProductGrade() {
        return productGrade;
    }

    public List<SkuIndexHolder> getLabelList() {
        return labelList;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /** 1 once the last page is read (the page number has reached the page count), else 0. */
    public int getLoadStatus() {
        return pageNo >= totalPage ? 1 : 0;
    }
}
