/*
 * List item that marks the end of loading and always reports itself valid.
 */
package com.quanoto.modules.seeding.live.play.productlist.model;

public class LoadCompletedModel extends BaseModel {

    @Override
    public boolean isVaild() {
        return true;
    }
}
