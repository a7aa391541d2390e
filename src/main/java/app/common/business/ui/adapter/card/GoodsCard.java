package app.common.business.ui.adapter.card;

/** A goods shown as a card of a list (a recently viewed goods); it carries no members of its own. */
public interface GoodsCard {
}
