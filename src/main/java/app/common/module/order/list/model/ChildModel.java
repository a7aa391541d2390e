package app.common.module.order.list.model;

import java.io.Serializable;

/** A line of a list that belongs to a parent row (an order's goods line to its order). */
public class ChildModel<P> implements Serializable {
    private static final long serialVersionUID = 1L;

    public P parent;
}
