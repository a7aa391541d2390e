/*
 * Serializable bean that carries one page of goods with its page number, page size and an integer
 * finished marker; the accessors store and return values without checks.
 */
package com.quanoto.spring.model.response;

import com.quanoto.spring.model.goods.SpringGoods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavorGoods implements Serializable
{
  private static final long serialVersionUID = -7506628208731126324L;
  private int isFinished;
  private int pageNo;
  private int pageSize;
  /**
   * Starts as an empty list, so a fresh page never returns null here; getResult hands out this
   * same list, and setResult replaces it outright, null included.
   */
  private List<SpringGoods> result = new ArrayList();

  public int getIsFinished()
  {
    return this.isFinished;
  }

  public int getPageNo() {
    return this.pageNo;
  }

  public int getPageSize() {
    return this.pageSize;
  }

  public List<SpringGoods> getResult() {
    return this.result;
  }

  public void setIsFinished(int isFinished) {
    this.isFinished = isFinished;
  }

  public void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  public void setResult(List<SpringGoods> result) {
    this.result = result;
  }
}
