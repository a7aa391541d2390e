/*
 * Serializable holder for a single PatchModel, exposed as androidPatchData through a getter and
 * setter; toString nests the patch's own toString output.
 */
package com.quanoto.modules.tinker.model;

import java.io.Serializable;

public class HotSwapModel implements Serializable {

    private static final long serialVersionUID = 6332160193168192688L;

    /**
     * Null until setAndroidPatchData is called, and toString then prints null.
     */
    private PatchModel androidPatchData;

    public PatchModel getAndroidPatchData() {
        return androidPatchData;
    }

    public void setAndroidPatchData(PatchModel androidPatchData) {
        this.androidPatchData = androidPatchData;
    }

    @Override
    public String toString() {
        return "HotSwapModel{" +
                "androidPatchData=" + androidPatchData +
                '}';
    }

}
