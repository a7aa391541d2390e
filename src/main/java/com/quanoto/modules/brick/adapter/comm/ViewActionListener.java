package com.quanoto.modules.brick.adapter.comm;

/**
 * onBindAction fires from bindHolder before bindVM. The holders choose the event codes.
 */
public interface ViewActionListener {
    /**
     * bind holder action
     *
     * @param target   绑定的 holder
     * @param position 绑定数据的 position
     */
    void onBindAction(CommViewHolder<?> target, int position);

    /**
     * Called when a holder sends an action.
     */
    void onAfterAction(CommViewHolder<?> target, int position, int event);
}
