/*
 * A channel that decides, for each ShareMeta, whether it can share that content.
 */
package com.quanoto.modules.share.core.bridge;

import com.quanoto.modules.share.core.model.ShareMeta;

/**
 * 可分享渠道
 */
public interface ShareableChannel extends ShareChannelInfo {
    boolean isShareable(ShareMeta shareMeta);
}
