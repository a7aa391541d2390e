/*
 * Fills the injectable fields of a TPRecordVideoActivity for Dagger. The seven Providers passed to
 * the constructor or to create are kept in final fields. injectMembers asks each Provider for one
 * value and hands it to the matching static inject method, which writes one field of the activity.
 * The static methods can also be called directly to set a single field without going through the
 * Providers.
 */
package com.taobao.taopai.business;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautyfilter.BeautyFilterManager;
import com.taobao.taopai.business.beautyfilter.FaceTemplateManager;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderBinding;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TPRecordVideoActivity_MembersInjector implements MembersInjector<TPRecordVideoActivity> {
    /**
     * Every injectMembers call asks each Provider for a value, so whether two activities share an
     * instance depends on the Provider's own scoping, not on this class.
     */
    private final Provider<TPClipManager> mClipManagerProvider;

    private final Provider<MusicPlayerManager> pasterMusicManagerProvider;

    private final Provider<RecorderModel> modelRecorderProvider;

    private final Provider<RecorderBinding> bindingRecorderProvider;

    private final Provider<FaceTemplateManager> faceTemplateManagerProvider;

    private final Provider<BeautyFilterManager> beautyFilterManagerProvider;

    private final Provider<FilterManager> filterMangerProvider;

    static {
        ReportUtil.addClassCallTime(585453794);
        ReportUtil.addClassCallTime(9544392);
    }

    /**
     * Stores the providers as given, with no null check. A null Provider only fails later, with a
     * NullPointerException when injectMembers calls get on it.
     */
    public TPRecordVideoActivity_MembersInjector(Provider<TPClipManager> mClipManagerProvider, Provider<MusicPlayerManager> pasterMusicManagerProvider, Provider<RecorderModel> modelRecorderProvider, Provider<RecorderBinding> bindingRecorderProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<BeautyFilterManager> beautyFilterManagerProvider, Provider<FilterManager> filterMangerProvider) {
        this.mClipManagerProvider = mClipManagerProvider;
        this.pasterMusicManagerProvider = pasterMusicManagerProvider;
        this.modelRecorderProvider = modelRecorderProvider;
        this.bindingRecorderProvider = bindingRecorderProvider;
        this.faceTemplateManagerProvider = faceTemplateManagerProvider;
        this.beautyFilterManagerProvider = beautyFilterManagerProvider;
        this.filterMangerProvider = filterMangerProvider;
    }

    /**
     * Works the same as the constructor and returns a new injector on each call; nothing is
     * cached.
     */
    public static MembersInjector<TPRecordVideoActivity> create(Provider<TPClipManager> mClipManagerProvider, Provider<MusicPlayerManager> pasterMusicManagerProvider, Provider<RecorderModel> modelRecorderProvider, Provider<RecorderBinding> bindingRecorderProvider, Provider<FaceTemplateManager> faceTemplateManagerProvider, Provider<BeautyFilterManager> beautyFilterManagerProvider, Provider<FilterManager> filterMangerProvider) {
        return new TPRecordVideoActivity_MembersInjector(mClipManagerProvider, pasterMusicManagerProvider, modelRecorderProvider, bindingRecorderProvider, faceTemplateManagerProvider, beautyFilterManagerProvider, filterMangerProvider);
    }

    /**
     * Sets the fields in a fixed order, clip manager first and filter manager last. If a
     * Provider's get throws, the fields before it are already written and the ones after it stay
     * unset.
     */
    @Override
    public final void injectMembers(TPRecordVideoActivity instance) {
        injectMClipManager(instance, mClipManagerProvider.get());
        injectPasterMusicManager(instance, pasterMusicManagerProvider.get());
        injectModelRecorder(instance, modelRecorderProvider.get());
        injectBindingRecorder(instance, bindingRecorderProvider.get());
        injectFaceTemplateManager(instance, faceTemplateManagerProvider.get());
        injectBeautyFilterManager(instance, beautyFilterManagerProvider.get());
        injectFilterManger(instance, filterMangerProvider.get());
    }

    /**
     * Each static inject method writes straight into a field of the activity, so those fields must
     * stay visible to this package. Renaming a field there means changing its inject method here
     * too.
     */
    public static void injectMClipManager(TPRecordVideoActivity instance, TPClipManager mClipManager) {
        instance.mClipManager = mClipManager;
    }

    public static void injectPasterMusicManager(TPRecordVideoActivity instance, MusicPlayerManager pasterMusicManager) {
        instance.pasterMusicManager = pasterMusicManager;
    }

    public static void injectModelRecorder(TPRecordVideoActivity instance, RecorderModel modelRecorder) {
        instance.modelRecorder = modelRecorder;
    }

    public static void injectBindingRecorder(TPRecordVideoActivity instance, RecorderBinding bindingRecorder) {
        instance.bindingRecorder = bindingRecorder;
    }

    public static void injectFaceTemplateManager(TPRecordVideoActivity instance, FaceTemplateManager faceTemplateManager) {
        instance.faceTemplateManager = faceTemplateManager;
    }

    public static void injectBeautyFilterManager(TPRecordVideoActivity instance, BeautyFilterManager beautyFilterManager) {
        instance.beautyFilterManager = beautyFilterManager;
    }

    /**
     * The method name follows the field's spelling filterManger, so renaming that field must
     * change this method and its call in injectMembers.
     */
    public static void injectFilterManger(TPRecordVideoActivity instance, FilterManager filterManger) {
        instance.filterManger = filterManger;
    }
}
