/*
 * Exposes a layout's current offset as an android.util.Property: setting it stores currentOffset
 * on the target and then asks the owner to reapply it.
 */
package com.quanoto.spring.common.widget.indexlayout.widget;

import android.util.Property;

/**
 * 编辑Offset属性
 */
class OffsetProperty extends Property<InboxLayoutBase, Integer> {
    final InboxLayoutBase owner;

    OffsetProperty(final InboxLayoutBase owner, final Class<Integer> type, final String name) {
        super(type, name);
        this.owner = owner;
    }

    public Integer getOffset(final InboxLayoutBase InboxLayoutBase) {
        return InboxLayoutBase.currentOffset;
    }

    /**
     * The owner, not object, runs updateOffset, so the two should be the same layout.
     */
    public void setOffset(final InboxLayoutBase object, Integer offSet) {
        object.currentOffset = offSet;
        owner.updateOffset();
    }

    @Override
    public Integer get(final InboxLayoutBase object) {
        return getOffset(object);
    }

    @Override
    public void set(final InboxLayoutBase object, final Integer value) {
        setOffset(object, value);
    }
}
