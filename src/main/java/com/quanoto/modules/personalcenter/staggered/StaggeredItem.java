package com.quanoto.modules.personalcenter.staggered;

/**
 * Marks a view holder as an item of a staggered (two-column) list; adapters and decorations check
 * it with instanceof to give such items their column spacing.
 */
public interface StaggeredItem {
}
