package com.taobao.taopai.dlc;

import androidx.databinding.ObservableList;

/**
* a class that represents a ContentItem or ContentDirectory
 */

public interface ContentNode {
    /**
     * + request the node's content via URL, if avaialble
     * + notify parent node when the state changes.
     */
    void loadContent();

    /**
     * @return whether the last request failed.
     */
    boolean hasError();

    /**
     * @return whether the underlying content is available.
     */
    boolean hasContent();

    /**
     * get a list of children, otherwise null
     */
    ObservableList<? extends ContentNode> getChildNodes();

    /**
     * @return a user facing name.
     */
    String getName();

    /**
     * @return a id used by the underlying adapter.
     */
    long getRuntimeId();
}
