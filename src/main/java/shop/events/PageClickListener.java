/*
 * Callbacks a page receives for hot-sale, album-change and buy-list-change clicks.
 */
package shop.events;

public interface PageClickListener {
    public void onHotSaleClick(String topic, String subTopic);

    public void onChangeAlbumClick();

    public void onChangeBuyListClick();
}
