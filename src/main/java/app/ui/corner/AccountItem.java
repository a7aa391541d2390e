package app.ui.corner;

/**
 * A list row that belongs to a parent model of type T (a delivery's goods, a combo's goods): the
 * row keeps its parent so that a holder can reach the group it is drawn in. The parent is saved
 * with the row, so T should be Serializable too.
 */
public class AccountItem<T> implements ListItem {

    private static final long serialVersionUID = 1L;

    private T parent;

    public T getParent() {
        return parent;
    }

    public void setParent(T parent) {
        this.parent = parent;
    }
}
