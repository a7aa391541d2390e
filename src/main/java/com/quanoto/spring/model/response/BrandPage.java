package com.quanoto.spring.model.response;

import com.quanoto.spring.model.brand.BrandModuleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrandPage implements Serializable
{
  private static final long serialVersionUID = 6418729053370522064L;
  /**
   * An int flag whose values are not defined in this class.
   */
  private int isFinished;
  private int pageNo;
  private int pageSize;
  /**
   * Starts as an empty list, so getResult is non-null unless setResult(null) is called. setResult
   * keeps the caller's list, not a copy.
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

  public void setIsFinished(int paramInt) {
    this.isFinished = paramInt;
  }

  public void setPageNo(int paramInt) {
    this.pageNo = paramInt;
  }

  public void setPageSize(int paramInt) {
    this.pageSize = paramInt;
  }

  public void setResult(List<BrandModuleItem> paramList) {
    this.result = paramList;
  }
}
