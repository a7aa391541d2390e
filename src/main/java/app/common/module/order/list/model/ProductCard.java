package app.common.module.order.list.model;

/** A goods line shown as a product card; type() tells the card's kind. */
public interface ProductCard {
    int type();
}
