/*
 * Requests CPU, I/O and GPU resources from the PPS native library on submit and releases them on
 * cancel. The native library loads lazily on the first submit, and the flag recording success is
 * static. Each submit re-initialises PPS and appends three tokens to a per-instance list, which
 * cancel drains and then recycles PPS.
 */
package com.taobao.android.hresource.interactors;

import com.mediatek.pps.CpuResource;
import com.mediatek.pps.GpuResource;
import com.mediatek.pps.IoResource;
import com.mediatek.pps.PPS;
import com.taobao.android.hresource.HResourceEnv;
import com.taobao.android.hresource.callback.SystemStatusCallback;
import com.taobao.android.hresource.model.ResourceInfo;
import com.taobao.android.hresource.model.SceneStatus;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class MTKResourceInteractor implements ResourceInteractor {

    /**
     * A plain ArrayList with no locking. It grows by three tokens per successful submit and is
     * emptied only by cancel.
     */
    private ArrayList<String> tokens = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(-1624668022);
        ReportUtil.addClassCallTime(1028114728);
    }

    /**
     * Static, so one successful load serves every instance. A failed load leaves it false, and the
     * next submit tries again.
     */
    private static AtomicBoolean SO_LOAD_STATUS = new AtomicBoolean(false);

    MTKResourceInteractor() {

    }

    @Override
    public void querySystemStatus(SystemStatusCallback callback) {

    }

    @Override
    public void updateSceneStatus(SceneStatus sceneStatus) {

    }

    @Override
    public boolean applyResource(ResourceInfo resourceInfo) {
        return false;
    }

    @Override
    public String getVersion() {
        return null;
    }

    @Override
    public ErrorCodeMsg submit(int sceneId, String sceneDetail, String packageName, String activityName, Object... data) {
        try {
            if (!SO_LOAD_STATUS.get()) {
                TLog.logd("MTK-PPS", "", "submit, so not loaded ");

                try {
                    System.loadLibrary("pps-jni");
                    SO_LOAD_STATUS.set(true);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            if (!SO_LOAD_STATUS.get()) {
                TLog.logd("MTK-PPS", "", "submit, after reload so, so still not loaded, return ");
                return new ErrorCodeMsg(ErrorCodeMsg.ERROR_MTK_SO_LOAD_FAILED);
            }


            // Runs on every submit, not only the first. A negative return becomes
            // ERROR_MTK_PPS_INIT_FAILED with the raw value as its message; for example, -1 gives
            // the message "-1".
            int ret = PPS.init(HResourceEnv.context, true);
            if (ret < 0) {
                TLog.logd("MTK-PPS", "", "init failed, return = " + ret);
                return new ErrorCodeMsg(ErrorCodeMsg.ERROR_MTK_PPS_INIT_FAILED, String.valueOf(ret));
            }

            // If a later request throws, tokens already added stay in the list and the catch
            // returns -2. A following cancel still releases them.
            CpuResource cpuRequest = new CpuResource.CpuResourceBuilder()
                    .setCpuLevel(0)
                    .setTimeout(5000).create();
            tokens.add(PPS.requireResource(cpuRequest));

            IoResource ioRequest = new IoResource.IoResourceBuilder()
                    .setIoLevel(0)
                    .setTimeout(5000).create();

            tokens.add(PPS.requireResource(ioRequest));
            GpuResource gpuRequest = new GpuResource.GpuResourceBuilder()
                    .setGpuLevel(0).setTimeout(5000).create();

            tokens.add(PPS.requireResource(gpuRequest));
            return new ErrorCodeMsg(1);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    /**
     * Releases every token from earlier submits regardless of vmId, removing each through the
     * iterator, then calls PPS.recycle. An empty list returns -3. If releaseResource throws, the
     * failing token and those after it stay for the next cancel.
     */
    @Override
    public ErrorCodeMsg cancel(int vmId, Object... data) {
        try {
            if (tokens != null && tokens.size() > 0) {
                Iterator<String> it = tokens.iterator();
                while (it.hasNext()) {
                    String token = it.next();
                    PPS.releaseResource(token);
                    it.remove();
                }
                PPS.recycle();
                return new ErrorCodeMsg(1);
            } else {
                return new ErrorCodeMsg(-3);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return new ErrorCodeMsg(-2);
        }
    }

    @Override
    public String getName() {
        return "MTKResourceInteractor";
    }

    @Override
    public String getSimpleName() {
        return "mtk";
    }

    /**
     * Always false, so the agent picks this class only through its hardware check.
     */
    @Override
    public boolean works() {
        return false;
    }
}
