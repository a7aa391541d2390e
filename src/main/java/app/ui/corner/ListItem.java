package app.ui.corner;

import java.io.Serializable;

/**
 * Marker of a model that can be a row of a list: adapters and parsers hold rows as ListItem and
 * pick the view holder from the item's class (see {@link TypedItem} for classes with several
 * row types). Rows are kept in saved state, so a ListItem is Serializable.
 */
public interface ListItem extends Serializable {
}
