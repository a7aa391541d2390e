package app.ui.corner;

/**
 * A row whose one model class maps to several view types: adapters look the holder up by the
 * item's class and {@link #type()}; rows that are not TypedItem use type -1.
 */
public interface TypedItem extends ListItem {

    int type();
}
