/*
 * Adds a fourth image slot to the three-image model and reports type 69. buildImageList reads all
 * four slots through their getters and skips nulls, so the list holds 0 to 4 items in slot order.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FourScaleImageV313Model extends ThreeScaleImageV313Model implements Serializable {
    private static final long serialVersionUID = -9157155623771380115L;

    private ImageSubModule fourthImgItem;

    static {
        ReportUtil.addClassCallTime(292140310);
    }

    /**
     * Rebuilds the list from scratch rather than extending the parent's list. For example, with
     * slots one, three and four set, the result is [first, third, fourth].
     */
    @Override
    public List<ImageSubModule> buildImageList() {
        List<ImageSubModule> imageList = new ArrayList<>();
        if (getFirstImgItem() != null) {
            imageList.add(getFirstImgItem());
        }
        if (getSecondImgItem() != null) {
            imageList.add(getSecondImgItem());
        }
        if (getThirdImgItem() != null) {
            imageList.add(getThirdImgItem());
        }
        if (getFourthImgItem() != null) {
            imageList.add(getFourthImgItem());
        }
        return imageList;
    }

    public ImageSubModule getFourthImgItem() {
        return this.fourthImgItem;
    }

    public void setFourthImgItem(ImageSubModule fourthImgItem) {
        this.fourthImgItem = fourthImgItem;
    }

    @Override
    public int getQuanotoType() {
        return 69;
    }
}
