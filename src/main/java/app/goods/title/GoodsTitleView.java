/*
 * Lets a view be told whether to show or hide the goods title.
 */
package app.goods.title;

public interface GoodsTitleView
{
    void showGoodsTitle(boolean showOrNot);
}
