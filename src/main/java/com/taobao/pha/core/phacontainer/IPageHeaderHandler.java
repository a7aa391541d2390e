/*
 * Drives a page header by setting it up and selecting pages by index.
 */
package com.taobao.pha.core.phacontainer;

public interface IPageHeaderHandler {

    public void initPageHeader(int index, String hideOptionItems, String uniquePageKey);

    public void selectPage(int index, String title, String uniquePageKey);


}
