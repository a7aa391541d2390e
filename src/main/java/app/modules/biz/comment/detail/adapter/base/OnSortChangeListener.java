package app.modules.biz.comment.detail.adapter.base;

/**
 * Told when another order of the comment list is chosen (0: default, 1: newest first).
 */
public interface OnSortChangeListener {
    void onSortChanged(int sortType);
}
