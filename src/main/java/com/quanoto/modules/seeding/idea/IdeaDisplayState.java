package com.quanoto.modules.seeding.idea;

/**
 * @desc 是否带话题
 */
public interface IdeaDisplayState {

    /**
     * 是否展示话题
     */
    boolean hasHotTopic();

    /**
     * 是否来自专辑
     */
    boolean isFromAlbum();

}
