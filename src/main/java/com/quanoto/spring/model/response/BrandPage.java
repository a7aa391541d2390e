/*
 * Serializable bean that carries one page of brand module items with its page number, page size
 * and an integer finished marker; the accessors store and return values without checks.
 */
package com.quanoto.spring.model.response;

import com.quanoto.spring.model.brand.BrandModuleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandPage implements Serializable
{
  private static final long serialVersionUID = 6418729053370522064L;
  private int isFinished;
  private int pageNo;
  private int pageSize;
  /**
   * Starts as an empty list, so a fresh page never returns null here; getResult hands out this
   * same list, and setResult replaces it outright, null included.
   */
  private List<BrandModuleItem> result = new ArrayList();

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

  public List<BrandModuleItem> getResult() {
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

  public void setResult(List<BrandModuleItem> result) {
    this.result = result;
  }
}
