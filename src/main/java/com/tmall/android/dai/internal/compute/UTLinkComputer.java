/*
 * Runs one model computation for a request and fills the given result. When Python is enabled in
 * the app environment, UTLinkPythonTask.collectMetrics handles the call, and the model's mock
 * output, if any, then overrides the result's output and success flag. Otherwise a
 * UTLinkPythonTask is built, and its engine creates the Python object and calls __init__, __run__
 * and __finish__ on it in that order. The output, success flag and metrics are taken from that
 * object, and the task is destroyed in a finally block whenever it was constructed. ComputeTrace
 * is started before either branch and started and ended again after it.
 */
package com.tmall.android.dai.internal.compute;

import android.support.annotation.Keep;

import com.taobao.android.alinnpython.AliNNPythonThreadState;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.internal.AppEnvironment;
import com.tmall.android.dai.internal.util.JsonUtil;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.internal.utlink.UTLinkPythonTask;
import com.tmall.android.dai.model.DaiModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@Keep
public class UTLinkComputer extends ModelComputer {
    private final static String TAG = "UTLinkComputer";

    static {
        ReportUtil.addClassCallTime(-258635866);
    }

    public UTLinkComputer(DaiModel model) {
        super(model);
    }

    @Override
    public ComputeResult compute(final ComputeRequest request, ComputeResult result) throws Exception {
        // Tracing starts and is tagged with the request's trace id before the branch is chosen.
        ComputeTrace.start();
        ComputeTrace.setTraceId(request.traceId);
        if (AppEnvironment.getInstance().pythonEnabled) {
            try {
                // A null metrics map is not merged, and hasMetrics is left as it was.
                final Map<String, Double> metrics = UTLinkPythonTask.collectMetrics(result, model, request.params);
                if (!result.success) {
                    result.errorCode = 402;
                }
                if (metrics != null) {
                    result.metrics.putAll(metrics);
                    result.hasMetrics = true;
                }
                LogUtil.bz(TAG, "模型" + model.getName() + "业务结果"
                        + (result.success ? "成功" : "失败") + ",result: " + JsonUtil.toJson(result.output));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            ComputeTrace.start();
            ComputeTrace.end();
            //mock

            try {
                if (null != model) {
                    Map output = model.mockOutput;
                    if (null != output) {
                        // Boolean.valueOf gives true only for "true" in any letter case, so "TRUE"
                        // sets success to false and "yes" sets it to true.
                        Object mockFail = output.get("mockFail");
                        if (mockFail != null) {
                            String mockFailString = mockFail.toString();
                            if (mockFailString != null) {
                                result.success = !Boolean.valueOf(mockFailString);
                            }
                        }

                        // The mock map replaces the output whenever mockOutput is non-null, even
                        // when it has no mockFail key.
                        result.output = output;
                        LogUtil.by(TAG, "<" + model.getName() + "> mock output: " + JsonUtil.toJson(output));
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            UTLinkPythonTask task = null;
            try {
                // The third argument joins the model name to itself, so a model named "rank" gives
                // "rank.rank".
                task = new UTLinkPythonTask(model, model.getModelDir(), model.getName() + "." + model.getName());
                long node0 = System.currentTimeMillis();
                task.objectHandle = task.engine.newObject(task.module, task.fileName);
                // A zero handle means no object was created, so __init__, __run__ and __finish__
                // are all skipped and success stays false.
                if (task.objectHandle != 0) {
                    task.engine.callMethodOfObject(task.objectHandle, "__init__");
                }

                long node1 = System.currentTimeMillis();
                Map<String, Object> input = request.params;

                if (task.objectHandle != 0) {
                    // Null params become an empty map, so the Python side always receives a map as
                    // its second argument.
                    if (null == input) {
                        input = new HashMap<>();
                    }
                    // The Python method gets two arguments: the literal "ut" and the input map,
                    // converted by simpleArguments.
                    Vector<Object> inputVector = new Vector<Object>();
                    inputVector.add("ut");
                    inputVector.add(input);
                    Vector<HashMap<String, Object>> pyInput = task.engine.simpleArguments(inputVector);

                    task.engine.callMethodOfObject(task.objectHandle, "__run__", pyInput);
                }

                long node2 = System.currentTimeMillis();

                // The output is read even when no object was created.
                result.output = task.getOutput();
                long node3 = System.currentTimeMillis();
                boolean success = false;
                if (task.objectHandle != 0) {
                    Long finish = task.engine.callMethodOfObject(task.objectHandle, "__finish__");
                    // A zero return handle leaves success false; otherwise the returned object is
                    // read as a boolean and its reference is released with XDECREF.
                    if (finish != 0) {
                        success = task.engine.objectAsBoolean(finish);
                        task.engine.XDECREF(finish);
                    }
                }
                result.success = success;
                if (!result.success) {
                    result.errorCode = 402;
                }
                long node4 = System.currentTimeMillis();
                long node5= System.currentTimeMillis();
                try {
                    // A null engine passes a null thread state. A failure here is caught on its
                    // own, so it cannot flip success or skip the timing log.
                    Map<String, Double> metrics = UTLinkPythonTask.collectMetrics(task.engine != null ? task.engine.threadState : (AliNNPythonThreadState) null);
                    node5= System.currentTimeMillis();
                    result.metrics.putAll(metrics);
                    result.hasMetrics = true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                long node6 = System.currentTimeMillis();

                // The constructor time runs from request.startTime to node0, t1 covers only
                // metrics collection, and trace covers the whole metrics block.
                LogUtil.bz(TAG, "模型" + model.getName() + "业务结果"
                        + (result.success ? "成功" : "失败") +
                        " 构造函数耗时:" + (node0 - request.startTime) +
                        " init耗时:" + (node1 - node0) +
                        " run耗时:" + (node2 - node1) +
                        " output:" + (node3 - node2) + " finish:" + (node4 - node3) + "trace:" + (node6 - node4) +" t1:" + (node5 - node4));
            } catch (Throwable throwable) {
                // Any failure marks the result unsuccessful, but the result is still returned
                // rather than the exception rethrown.
                result.success = false;
                throwable.printStackTrace();
            } finally {
                if (null != task) {
                    task.destroy();
                }
            }
            ComputeTrace.start();
            ComputeTrace.end();
        }
        return result;
    }

    /**
     * Empty, because each compute call already destroys its own task.
     */
    @Override
    public void destroy(ComputeRequest request) {

    }
}
