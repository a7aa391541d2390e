package com.quanoto.core.dispatch;

/**
 * Builds a view for a {@link com.quanoto.core.task.Task} and receives it once it is built.
 */
public interface ViewCreateCallback {

    Object createView();

    void onViewCreated(Object view);
}
