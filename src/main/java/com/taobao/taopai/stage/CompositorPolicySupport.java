/*
 * Each policy is one bit of an int shard mask: each predicate tests a bit, and setNoPassive clears
 * one. hasVideoLayout, hasSideBlurEffect, shouldIgnoreExternalVideoSize and useDocumentSnapshot
 * all test the same bit, so they are true or false together.
 */
package com.taobao.taopai.stage;

/**
 * Helpers for testing and changing compositor shard mask bits
 */
public class CompositorPolicySupport {

    /**
     * Bit values: passive is 1, video layout 2, sync render 4, race center 8.
     */
    public static final int SHARD_MASK_VIDEO_LAYOUT = 1 << 1;
    public static final int SHARD_MASK_PASSIVE = 1 << 0;
    public static final int SHARD_MASK_SYNC_RENDER = 1 << 2;
    public static final int SHARD_MASK_RACE_CENTER = 1 << 3;

    public static boolean hasVideoLayout(int shardMask) {
        return 0 != (SHARD_MASK_VIDEO_LAYOUT & shardMask);
    }

    public static boolean isPassive(int shardMask) {
        return 0 != (SHARD_MASK_PASSIVE & shardMask);
    }

    public static boolean isSyncRender(int shardMask) {
        return 0 != (SHARD_MASK_SYNC_RENDER & shardMask);
    }

    public static boolean isOpenRaceCenter(int shardMask) {
        return 0 != (SHARD_MASK_RACE_CENTER & shardMask);
    }

    /**
     * Same bit as hasVideoLayout.
     */
    public static boolean hasSideBlurEffect(int shardMask) {
        return 0 != (SHARD_MASK_VIDEO_LAYOUT & shardMask);
    }

    public static boolean shouldIgnoreExternalVideoSize(int shardMask) {
        return 0 != (SHARD_MASK_VIDEO_LAYOUT & shardMask);
    }

    public static boolean useDocumentSnapshot(int shardMask) {
        return 0 != (SHARD_MASK_VIDEO_LAYOUT & shardMask);
    }

    /**
     * Clears only the passive bit; for example 3 (passive plus video layout) becomes 2.
     */
    public static int setNoPassive(int oldMask) {
        return oldMask & (~SHARD_MASK_PASSIVE);
    }

}
