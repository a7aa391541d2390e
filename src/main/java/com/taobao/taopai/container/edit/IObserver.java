package com.taobao.taopai.container.edit;

/**
 * Listens to a {@link MediaEditorSession}: plugin command answers, editor data changes and player
 * state changes, each under a string key. Every method does nothing by default, since listeners
 * override only the ones they care for.
 */
public interface IObserver {

    default void onCommandResponse(String command, Object data) {
    }

    default void onEditorDataChanged(String key) {
    }

    default void onPlayStateChanged(String state, Object data) {
    }
}
