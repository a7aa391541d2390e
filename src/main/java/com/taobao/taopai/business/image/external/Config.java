/*
 * A Config cannot change once built: its private constructor copies each Builder field once, so
 * later Builder calls do not reach it, though stickerIds is the same list object the builder held.
 * Builder starts with a one-image maximum, window mode 1, ten stickers per image, every enable
 * switch off, and null ratio, size and sticker ids. Setters return the builder so calls chain, and
 * build() may be called again, each time making a new Config from the builder's current values.
 */
package com.taobao.taopai.business.image.external;

/**
 * What the image album and editor offer in one flow: single or multiple pick, how many images,
 * which edit features, and the business scene/type they report under. Made by {@link Builder}.
 */
public class Config {

    /**
     * False means single pick; true lets several images be picked.
     */
    private final boolean multiple;
    /**
     * The most images a pick may hold; 1 unless the builder is told otherwise.
     */
    private final int maxSelectCount;
    /**
     * The fewest images a pick needs; 0 unless set, so by default none is required; build() takes
     * both counts as given.
     */
    private final int minSelectCount;
    /**
     * The flow's business scene, returned both by getBizSence and by getBizCode.
     */
    private final String bizSence;
    private final String bizType;
    private final boolean enableClip;
    private final boolean enableCut;
    private final boolean enableEdit;
    private final boolean enableFilter;
    private final boolean enableGoods;
    private final boolean enableSticker;
    private final boolean enableTag;
    private final boolean enableGraffiti;
    private final boolean enableMosaic;
    /**
     * 0 unless set; getDefinitionMode describes the value 2.
     */
    private final int definitionMode;
    private final AspectRatio aspectRatio;
    /**
     * The builder's own list, not a copy, so changes made to it after build() show here.
     */
    private final java.util.List<String> stickerIds;
    /**
     * 10 unless the builder is told otherwise.
     */
    private final int maxStickerCount;
    private final boolean enablePosture;
    /**
     * 0 unless set, the back camera.
     */
    private final int facing;
    /**
     * 1 unless set, the full page.
     */
    private final int windowMode;
    private final BitmapSize bitmapSize;

    /**
     * Reads the builder's fields at the moment build() runs; nothing is checked or changed on the
     * way.
     */
    private Config(Builder builder) {
        multiple = builder.multiple;
        maxSelectCount = builder.maxSelectCount;
        minSelectCount = builder.minSelectCount;
        bizSence = builder.bizSence;
        bizType = builder.bizType;
        enableClip = builder.enableClip;
        enableCut = builder.enableCut;
        enableEdit = builder.enableEdit;
        enableFilter = builder.enableFilter;
        enableGoods = builder.enableGoods;
        enableSticker = builder.enableSticker;
        enableTag = builder.enableTag;
        enableGraffiti = builder.enableGraffiti;
        enableMosaic = builder.enableMosaic;
        definitionMode = builder.definitionMode;
        aspectRatio = builder.aspectRatio;
        stickerIds = builder.stickerIds;
        maxStickerCount = builder.maxStickerCount;
        enablePosture = builder.enablePosture;
        facing = builder.facing;
        windowMode = builder.windowMode;
        bitmapSize = builder.bitmapSize;
    }

    /** Whether the camera offers posture templates. */
    public boolean isEnablePosture() {
        return enablePosture;
    }

    /** The camera to start with: 0 back, 1 front. */
    public int getFacing() {
        return facing;
    }

    /** How the pages show: 0 as a dialog window, 1 as a full page. */
    public int getWindowMode() {
        return windowMode;
    }

    /** The size pictures are handed back at; null: the default size. */
    public BitmapSize getBitmapSize() {
        return bitmapSize;
    }

    /** The sticker groups the sticker panel offers; null: every group of the material server. */
    public java.util.List<String> getStickerIds() {
        return stickerIds;
    }

    /** How many stickers one image may hold. */
    public int getMaxStickerCount() {
        return maxStickerCount;
    }

    /** The crop page's fixed ratio; null: free crop (no flow param gives one). */
    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public boolean isEnableGraffiti() {
        return enableGraffiti;
    }

    public boolean isEnableMosaic() {
        return enableMosaic;
    }

    /** 2: the album and preview offer the original-image (no compression) choice. */
    public int getDefinitionMode() {
        return definitionMode;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    /** The business id the album and editor pages report their events under: the flow's business scene. */
    public String getBizCode() {
        return bizSence;
    }

    public String getBizSence() {
        return bizSence;
    }

    public String getBizType() {
        return bizType;
    }

    public boolean isEnableClip() {
        return enableClip;
    }

    public boolean isEnableCut() {
        return enableCut;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isEnableFilter() {
        return enableFilter;
    }

    public boolean isEnableGoods() {
        return enableGoods;
    }

    public boolean isEnableSticker() {
        return enableSticker;
    }

    public boolean isEnableTag() {
        return enableTag;
    }

    /**
     * All fields hold their defaults until a setter runs; setters can be called in any order and
     * any number of times, the last value winning.
     */
    public static class Builder {
        private boolean multiple;
        /**
         * A pick of one image unless setMaxSelectCount says otherwise.
         */
        private int maxSelectCount = 1;
        private int minSelectCount;
        private String bizSence;
        private String bizType;
        private boolean enableClip;
        private boolean enableCut;
        private boolean enableEdit;
        private boolean enableFilter;
        private boolean enableGoods;
        private boolean enableSticker;
        private boolean enableTag;
        private boolean enablePosture;
        private int facing;
        /**
         * Starts as the full page, not the dialog window.
         */
        private int windowMode = 1;
        private BitmapSize bitmapSize;

        public Builder setEnablePosture(boolean enablePosture) {
            this.enablePosture = enablePosture;
            return this;
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        public Builder setWindowMode(int windowMode) {
            this.windowMode = windowMode;
            return this;
        }

        public Builder setBitmapSize(BitmapSize bitmapSize) {
            this.bitmapSize = bitmapSize;
            return this;
        }
        /**
         * Declared after the setters above but, as instance fields, set to their defaults before
         * any setter can run.
         */
        private boolean enableGraffiti;
        private boolean enableMosaic;
        /**
         * 0 unless set, so the original-image choice is off by default.
         */
        private int definitionMode;
        /**
         * Null unless set, meaning free crop.
         */
        private AspectRatio aspectRatio;
        /**
         * Null unless set, meaning every sticker group.
         */
        private java.util.List<String> stickerIds;
        /**
         * Ten stickers per image unless set.
         */
        private int maxStickerCount = 10;

        public Builder setMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public Builder setMinSelectCount(int minSelectCount) {
            this.minSelectCount = minSelectCount;
            return this;
        }

        public Builder setBizSence(String bizSence) {
            this.bizSence = bizSence;
            return this;
        }

        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setEnableClip(boolean enableClip) {
            this.enableClip = enableClip;
            return this;
        }

        public Builder setEnableCut(boolean enableCut) {
            this.enableCut = enableCut;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setEnableFilter(boolean enableFilter) {
            this.enableFilter = enableFilter;
            return this;
        }

        public Builder setEnableGoods(boolean enableGoods) {
            this.enableGoods = enableGoods;
            return this;
        }

        public Builder setEnableSticker(boolean enableSticker) {
            this.enableSticker = enableSticker;
            return this;
        }

        public Builder setEnableTag(boolean enableTag) {
            this.enableTag = enableTag;
            return this;
        }

        public Builder setEnableGraffiti(boolean enableGraffiti) {
            this.enableGraffiti = enableGraffiti;
            return this;
        }

        public Builder setEnableMosaic(boolean enableMosaic) {
            this.enableMosaic = enableMosaic;
            return this;
        }

        public Builder setDefinitionMode(int definitionMode) {
            this.definitionMode = definitionMode;
            return this;
        }

        /**
         * Keeps the object given; null brings back free crop.
         */
        public Builder setAspectRatio(AspectRatio aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        /**
         * Keeps the given list itself, so the built Config shares it with the caller.
         */
        public Builder setStickerIds(java.util.List<String> stickerIds) {
            this.stickerIds = stickerIds;
            return this;
        }

        public Builder setMaxStickerCount(int maxStickerCount) {
            this.maxStickerCount = maxStickerCount;
            return this;
        }

        /**
         * Each call makes a fresh Config; the builder can be changed and built again without
         * touching earlier ones.
         */
        public Config build() {
            return new Config(this);
        }
    }
}
