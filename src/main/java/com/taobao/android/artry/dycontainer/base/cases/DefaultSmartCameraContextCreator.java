/*
 * Builds a SmartCameraContext for a business name by reflection. On first use it scans
 * BizNameConstant's public fields for the Config annotation and maps each field's string value to
 * a pair of classes: the context class and the frame analyser class. create looks up that pair and
 * builds both through no-argument constructors. It then has the analyser prepare its resources and
 * builds the state machine with a controller from the injected creator. Any Throwable along the
 * way is printed and create returns null.
 */
package com.taobao.android.artry.dycontainer.base.cases;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.dycontainer.OpenCameraConfig;
import com.taobao.android.artry.dycontainer.base.interfaces.BizNameConstant;
import com.taobao.android.artry.dycontainer.base.interfaces.ISmartCameraContextCreator;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraController;
import com.taobao.android.artry.dycontainer.skin.interfaces.IFramePreviewAnalysiser;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public class DefaultSmartCameraContextCreator implements ISmartCameraContextCreator {
    static {
        ReportUtil.addClassCallTime(410424697);
        ReportUtil.addClassCallTime(-1637783628);
    }
    /**
     * Static, so it is shared by all creators; each value holds the context class at index 0 and
     * the analyser class at index 1, the order create reads them in.
     */
    private static HashMap<String, Class[]> clzMaps = new HashMap<>();

    private ICameraController.Creator cameraControllerCreator;

    private void initConfig() {
        // getFields returns only public fields, and those without Config, such as AICAMERA_FOR_H5,
        // are skipped; PET_ANALYSIS_FRAME yields the key "pet_recognize".
        for (Field declaredField : BizNameConstant.class.getFields()) {
            BizNameConstant.Config config = declaredField.getAnnotation(BizNameConstant.Config.class);
            if (config != null) {
                Class<? extends IFramePreviewAnalysiser> pClz = config.framePreviewClzName();
                Class<? extends SmartCameraContext> smartClz = config.smartCameraClzName();
                Class[] clzs = new Class[]{smartClz, pClz};
                try {
                    // The key is the field's value, not its name, so callers pass strings like
                    // "pet_recognize".
                    clzMaps.put(declaredField.get(BizNameConstant.class).toString(), clzs);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public SmartCameraContext create(
            Context context,
            String name,
            JSONObject params,
            OpenCameraConfig config,
            IJsEventSender sender) {
        try {
            // If no field carries Config, the map stays empty and the scan repeats on every call.
            if (clzMaps.isEmpty()) {
                initConfig();
            }
            // An unknown name gives null here, and the NullPointerException on the next line is
            // caught below, so create returns null.
            Class[] clzs = clzMaps.get(name);
            Class smartClz = clzs[0];
            Class pClz = clzs[1];

            SmartCameraContext smartCameraContext = (SmartCameraContext) smartClz.newInstance();
            smartCameraContext.setPageContext(context);
            smartCameraContext.setName(name);
            IFramePreviewAnalysiser analysiser = (IFramePreviewAnalysiser) pClz.newInstance();
            // A false result is turned into an exception so it ends in the same printed-trace,
            // null-return path.
            if (!analysiser.prepareResource(params, context, sender)) {
                throw new RuntimeException("运行时错误");
            }
            // The 0 becomes maxKbForUpload of the picture-ready state.
            smartCameraContext.createStateMachine(cameraControllerCreator.create(config), analysiser, 0);
            return smartCameraContext;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Must be called before create; otherwise create hits a null creator, catches the exception
     * and returns null.
     */
    public void setCameraControllerCreator(ICameraController.Creator cameraControllerCreator) {
        this.cameraControllerCreator = cameraControllerCreator;
    }
}
