/*
 * Provides the record-mode base for CompositorSupply, tagged with the RECORD provider condition.
 * It turns the editing, audio, text, playback and image-page callbacks into no-ops, and their
 * getters return 0 or null. Subclasses supply every CompositorSupply method not overridden here.
 */
package com.taobao.drabelor.container.edit.comprovider;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.comprovider.CompositorSupply;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.project.Project;

@ProviderCondition(conditon = ProviderCondition.Condition.RECORD)
public abstract class AbstractRecordSupply  implements CompositorSupply {
    static {
        // Runs once when the class is initialized.
        ReportUtil.addClassCallTime(-1459721872);
        ReportUtil.addClassCallTime(323301086);
    }

    /**
     * Project changes are ignored here; unlike the methods below, this one is not deprecated.
     */
    @Override
    public void dataOperationChange(Project project) {

    }

    @Override
    @Deprecated
    public void audioTrackChange(){

    }

    @Override
    @Deprecated
    public void primaryAudioTrackChange() {

    }

    @Override
    @Deprecated
    public void videoCut() {

    }

    @Override
    @Deprecated
    public void textTrackChange() {

    }

    /**
     * Returns 0 for every position, including negative or out-of-range values.
     */
    @Override
    @Deprecated
    public int maskCompare(int position) {
        return 0;
    }

    @Override
    @Deprecated
    public void play(boolean play) {

    }

    /**
     * Image queries report no images: size, page and dimensions are 0, and the state and path are
     * null.
     */
    @Override
    @Deprecated
    public int getImageSize() {
        return 0;
    }

    @Override
    @Deprecated
    public int getCurrentImagePage() {
        return 0;
    }


    @Override
    @Deprecated
    public String getCurrentImageState() {
        return null;
    }

    @Override
    @Deprecated
    public int getImageWidth() {
        return 0;
    }

    @Override
    @Deprecated
    public int getImageHeight() {
        return 0;
    }

    @Override
    @Deprecated
    public String getImagePath(int currentImagePage) {
        return null;
    }

    /**
     * The callback is never invoked, so a caller waiting on mergeCallback gets no bitmap.
     */
    @Override
    @Deprecated
    public void getMergeBitmap(int imageLayer, ImageMergeCallback mergeCallback) {

    }

    /**
     * The path is not stored; getImagePath still returns null for that page.
     */
    @Override
    @Deprecated
    public void setImagePath(int currentImagePage, String path) {

    }

}
