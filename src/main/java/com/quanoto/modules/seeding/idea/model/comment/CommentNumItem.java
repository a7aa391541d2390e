/*
 * Represents the comment-count row shown through SeeAllCommentViewHolder's view type. It holds an
 * article id, floor data and a running count that addNum raises by one.
 */
package com.quanoto.modules.seeding.idea.model.comment;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.idea.viewholder.SeeAllCommentViewHolder;

/**
 * 评论数量item
 */
public class CommentNumItem implements BaseItem {

  private static final long serialVersionUID = -4207346268559986327L;
  private boolean buildFloor;
  private String articleId;
  private int floorNum;
  private int num;

  /**
   * Unbounded increment; setNum replaces the whole count.
   */
  public void addNum(){
    this.num++;
  }

  public String getArticleId() {
    return articleId;
  }

  public int getFloorNum() {
    return floorNum;
  }

  @Override
  public String getItemId() {
    // Always null, so this row cannot be told apart from others by id; only its item type
    // identifies it.
    return null;
  }

  @Override
  public int getItemType() {
    return SeeAllCommentViewHolder.viewType;
  }

  public int getNum() {
    return num;
  }

  public boolean isBuildFloor() {
    return buildFloor;
  }

  public void setArticleId(String articleId) {
    this.articleId = articleId;
  }

  public void setBuildFloor(boolean buildFloor) {
    this.buildFloor = buildFloor;
  }

  public void setFloorNum(int floorNum) {
    this.floorNum = floorNum;
  }

  public void setNum(int num) {
    this.num = num;
  }
}
