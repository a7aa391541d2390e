/*
 * Data holder for a carousel row in a typed list: type() returns itemType, which defaults to 2 and
 * can be overwritten per instance, alongside the child items and the display flags.
 */
package app.goods.carousel;

import com.quanoto.goodsdetail.pelrito.model.Carousel;

import java.util.List;

import app.ui.corner.ListItem;
import app.ui.corner.TypedItem;

public class CarouselItem implements TypedItem {
    public String title;
    public long timestamp;
    public int itemType = 2;
    public Carousel carousel;
    public boolean selected = false;
    public List<ListItem> items;

    public boolean autoPlay = true;

    public boolean showIndicator = false;

    @Override
    public int type() {
        return itemType;
    }
}
