/*
 * Contract exposing a title string and a URL string for an item.
 */
package app.biz;

public interface BizInfo {

    public String getBizTitle();

    public String getBizUrl();

}
