package com.taobao.taopai.business.share.imgpicker;

import java.util.ArrayList;

/**
 * What the image picker (ImageSelectorActivity) is opened with: the loader that shows the images,
 * single or multiple selection, the crop (ratio and output size; a crop may be asked for while the
 * picker's own crop page is closed, so the caller crops), the request code of the result, the
 * folder under external storage where crops are written and the paths already picked.
 */
public class ImageConfig {

    private final ImageLoader imageLoader;
    private final boolean mutiSelect;
    private final boolean crop;
    private final boolean useCrop;
    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;
    private final int requestCode;
    private final String filePath;
    private final ArrayList<String> pathList;

    private ImageConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.mutiSelect = builder.mutiSelect;
        this.crop = builder.crop;
        this.useCrop = builder.useCrop;
        this.aspectX = builder.aspectX;
        this.aspectY = builder.aspectY;
        this.outputX = builder.outputX;
        this.outputY = builder.outputY;
        this.requestCode = builder.requestCode;
        this.filePath = builder.filePath;
        this.pathList = builder.pathList;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isMutiSelect() {
        return mutiSelect;
    }

    public boolean isCrop() {
        return crop;
    }

    public boolean isUseCrop() {
        return useCrop;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private boolean mutiSelect = true;
        private boolean crop;
        private boolean useCrop = true;
        private int aspectX;
        private int aspectY;
        private int outputX;
        private int outputY;
        private int requestCode = 1002;
        private String filePath = "/Pictures";
        private ArrayList<String> pathList = new ArrayList<>();

        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        public Builder singleSelect() {
            this.mutiSelect = false;
            return this;
        }

        /** The picked image is checked for a crop, but the caller crops it: the crop page is not opened. */
        public Builder closeCrop() {
            this.useCrop = false;
            return this;
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder crop(int aspectX, int aspectY, int outputX, int outputY) {
            this.crop = true;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            this.outputX = outputX;
            this.outputY = outputY;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
