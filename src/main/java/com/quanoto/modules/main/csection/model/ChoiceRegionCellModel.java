/*
 * Cell for a choice-region image whose base link is taken from choiceRegionUrl. Width and height
 * are kept as parsed.
 */
package com.quanoto.modules.main.csection.model;

public class ChoiceRegionCellModel extends BaseCellModel {
    public String choiceRegionImage;
    public String choiceRegionUrl;
    public long width;
    public long height;

    @Override
    public boolean initAfterCreated() {
        mBaseUrl = choiceRegionUrl;
        return super.initAfterCreated();
    }
}
