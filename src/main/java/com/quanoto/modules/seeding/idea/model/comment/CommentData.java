/*
 * Groups a banner, a comment counter and a list of adapter items for a comment section.
 * addCommentNum raises commentNum without touching commentList, and the list's size never updates
 * the counter.
 */
package com.quanoto.modules.seeding.idea.model.comment;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.model.IdeaTitleItem;
import com.quanoto.modules.seeding.tab.model.header.BannerItemMVo;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.List;

public class CommentData implements Serializable{

    private static final long serialVersionUID = 1166278277968533593L;

    private BannerItemMVo banner;
    private int commentNum;
    private List<BaseItem> commentList;

    /**
     * Inserts the title at index 0 and pushes each existing entry down one, but only when
     * ListUtils.isEmptyCollection reports false. Every call inserts again, so two calls give two
     * title rows.
     */
    public void setTitleItem(IdeaTitleItem ideaTitleItem){
        if(!ListUtils.isEmptyCollection(commentList)) {
            commentList.add(0, ideaTitleItem);
        }
    }

    public void addCommentNum(){
        commentNum++;
    }

    public BannerItemMVo getBanner() {
        return banner;
    }

    public List<BaseItem> getCommentList() {
        return commentList;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setBanner(BannerItemMVo banner) {
        this.banner = banner;
    }

    public void setCommentList(List<BaseItem> commentList) {
        this.commentList = commentList;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }
}
