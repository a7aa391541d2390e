/*
 * Holds business-name strings plus the Config annotation that ties a name to a context class and
 * an analyser class. DefaultSmartCameraContextCreator reads these annotations at runtime. Only
 * public fields carrying Config can be built through it.
 */
package com.taobao.android.artry.dycontainer.base.interfaces;

import com.taobao.android.artry.dycontainer.base.cases.SmartCameraContext;
import com.taobao.android.artry.dycontainer.pet.MNNRecognizeCameraContext;
import com.taobao.android.artry.dycontainer.pet.MNNRecognizeFramePreviewer;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class BizNameConstant {
    static {
        ReportUtil.addClassCallTime(90784912);
    }

    /**
     * Runtime retention is what lets the creator read it by reflection; the analyser default is an
     * interface, and newInstance on it throws, so create would return null.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.FIELD})
    public @interface Config {
        Class<? extends SmartCameraContext> smartCameraClzName() default SmartCameraContext.class;

        Class<? extends IFramePreviewAnalysiser> framePreviewClzName() default IFramePreviewAnalysiser.class;
    }

    @Config(smartCameraClzName = MNNRecognizeCameraContext.class, framePreviewClzName = MNNRecognizeFramePreviewer.class)
    public static final String PET_ANALYSIS_FRAME = "pet_recognize";

    public static final String AICAMERA_FOR_H5 = "AICamera";

    public static final String SKIN_SMART_TAKE_PHOTO = "skin_smart_take_photo";
    /**
     * Passed as the auth argument to PetDetectionNet.prepare in MNNPhotoPreviewer.
     */
    public static final String PET_RECOGNIZE_AUTH_CODE = "YOUR_PET_RECOGNIZE_AUTH_CODE"
            + "\n";
}
