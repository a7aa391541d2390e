/*
 * Bridges the engine to an IDE debugger over the native socket in JarvisWEIDEDebug. startDebug
 * must succeed first: it opens the socket, reads the IDE's config (model versions, trigger list,
 * debug model name) and swaps the compute service inside AppContext for an EXPDebugWalleImpl
 * proxy. After that, triggerActionForDebug and the proxy's calls into triggerModel hand matching
 * events or models to runModel on a single-thread executor. runModel sends the input and loops on
 * IDE messages until a final output arrives. It answers each function request through
 * callPyFunction, which runs an engine action on a second executor and waits for its listener.
 */
package com.taobao.android.jarviswe.debug;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.jni.JarvisWEIDEDebug;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.compute.DAIComputeService;

import walle.dai.engine.core.DaiCallback;
import walle.dai.engine.core.DaiRouter;
import walle.dai.engine.core.VersionRecorder;
import walle.dai.engine.core.runtime.AppContext;
import walle.dai.engine.core.runtime.compute.ComputeServiceImpl;
import walle.dai.engine.core.model.DaiModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class EXPDebug {
    /**
     * Created lazily under the class lock in getInstance; all callers share this one object.
     */
    private static EXPDebug instance;

    /**
     * Replaced on every callPyFunction call. Each call's listener counts down the latch created
     * for that call.
     */
    public CountDownLatch countDownLatch;

    /**
     * Runs the engine action started by callPyFunction. This must be a different thread from
     * mRunModelExecutor: runModel blocks there inside callPyFunction, so a task queued on that
     * same single thread would only start after the wait had timed out.
     */
    private Executor mInitExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        private int count = 0;

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "JarvisEXPBridge" + (count++));
        }
    });

    /**
     * Runs runModel for intercepted events and models one at a time, so runs submitted here never
     * interleave their socket exchanges.
     */
    private Executor mRunModelExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        private int count = 0;

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "JarvisEXPModelRunner" + (count++));
        }
    });

    /**
     * 触发 event与模型
     */
    private JSONArray triggerConfig;

    /**
     * Set by startDebug from jarvis_model_name. triggerModel intercepts only the model with this
     * name, and while the field is null nothing is intercepted.
     */
    private String debugModelName;

    static {
        ReportUtil.addClassCallTime(1121761851);
    }

    private EXPDebug() {

    }

    public synchronized static EXPDebug getInstance() {
        if (null == instance) {
            instance = new EXPDebug();
        }
        return instance;
    }

    /**
     * Returns whatever the native side received, even null or empty after logging it. For null or
     * empty text fastjson gives null, and runModel then ends with false.
     */
    private String receiveMapFromSocket() {
        String data = JarvisWEIDEDebug.receiveData();

        if (data == null || data.length() == 0) {
            JarvisLog.d("EXPDebug", "error: " + data);
        }

        JarvisLog.d("EXPDebug", data + "");
        return data;
    }

    /**
     * 发送JSONObject给服务端
     */
    private int sendJsonObject(JSONObject data) {
        int ret = JarvisWEIDEDebug.sendData(data.toString());
        return ret;
    }

    /**
     * Serializes the map with fastjson and sends it. runModel treats a return value of 0 or below
     * as a failed send.
     */
    private int sendMapToSocket(Map data) {
        JSONObject json = new JSONObject(data);
        int ret = JarvisWEIDEDebug.sendData(json.toString());
        return ret;
    }

    /**
     * These three counters only feed log lines, tracing how many calls started, got a callback and
     * finished waiting.
     */
    public static int callbackIndex = 0;

    private static int callIndex = 0;

    private static int callFinishIndex = 0;

    /**
     * Asks the engine to run the jarvis_ide_debug_bridge action with the model, method and param,
     * then blocks up to 10 seconds for its listener. The first notify output is parsed with
     * fastjson and returned, so the result may be an object, an array or a plain value. For
     * example, output {"x":1} returns a JSONObject {x:1}. A timeout, an errorReport, an
     * interruption or any throwable returns null.
     */
    public Object callPyFunction(int type, String model, String function, String param) {
        try {
            JarvisLog.d("EXPDebug", "callIndex:" + callIndex);
            callIndex ++;
            final CountDownLatch latch = new CountDownLatch(1);
            // Publishes the latch for the current call on the shared field; the next call replaces
            // it.
            countDownLatch = latch;
            try {
                JarvisLog.d("EXPDebug", "callPyFunction");

                Map<String, Object> inputData = new HashMap<String, Object>();
                inputData.put("modelName", model);
                inputData.put("methodName", function);
                inputData.put("param", param);

                // Filled by the listener on the executor thread and read here only after the await
                // returns.
                ArrayList<String> result = new ArrayList<>();

                mInitExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        JarvisEngine.getInstance().triggerAction("jarvis", "jarvis_ide_debug_bridge", inputData, new DagResultListener() {

                            @Override
                            public void errorReport(String s, String s1, String msg) {
                                JarvisLog.d("EXPDebug", msg);
                                JarvisLog.d("EXPDebug", "callbackIndex:" + callbackIndex);
                                callbackIndex ++;
                                // Counting down on error as well ends the wait early, instead of
                                // holding the caller for the full timeout.
                                latch.countDown();
                            }

                            @Override
                            public void notify(String s, String output) {
                                JarvisLog.d("EXPDebug", output);
                                result.add(output);
                                JarvisLog.d("EXPDebug", "callbackIndex:" + callbackIndex);
                                callbackIndex ++;
                                latch.countDown();
                            }
                        });
                    }
                });

                JarvisLog.d("EXPDebug", "Trigger Action!!!!!!!!!!!");

                // The boolean result of await is not checked. After a timeout the result list is
                // still empty, so the method returns null.
                latch.await(10000, TimeUnit.MILLISECONDS);
                JarvisLog.d("EXPDebug", "callFinishIndex:" + callFinishIndex);
                callFinishIndex ++;
                JarvisLog.d("EXPDebug", "get result!!!!!!!!!!!");

                if (result.size() > 0) {
                    return JSON.parse(result.get(0));
                } else {
                    return null;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks every declared field of the AppContext singleton by reflection. Each field whose class
     * equals the current compute service's class is replaced with a new EXPDebugWalleImpl wrapping
     * the old value, so later addComputeTask calls pass through EXPDebug.triggerModel. Any
     * reflection failure is swallowed, and fields not yet replaced keep their original value.
     */
    public void proxyRunTime() {
        try {

            EXPDebugWalleImpl proxyWalle = new EXPDebugWalleImpl();
            AppContext apc = AppContext.getInstance();


            for (Field f : apc.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                Object field = f.get(apc);
                if (field != null && field.getClass() == AppContext.getInstance().getComputeService().getClass()) { // walle
                    // proxy for walle
                    JarvisLog.d("EXPDebug", field.toString());
                    proxyWalle = new EXPDebugWalleImpl();
                    proxyWalle.setInnerComputeServiceImpl((ComputeServiceImpl) field);
                    f.set(apc, (ComputeServiceImpl) proxyWalle);

                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Sends the input map, then reads messages until one ends the run. The message type sits under
     * the key "tpye". Types 0 and 3 ask to call module.method with param via callPyFunction, and
     * the reply is {"result": value}, using 0 when the call returns null. Type 4 carries the final
     * output for the listener and returns true; any other type returns false. Example: the IDE
     * sends {tpye:3, module:"m", method:"f", param:[1]}, gets back {"result":...}, then sends
     * {tpye:4, output:"..."} and the run ends.
     */
    public boolean runModel(Map inputData, DagResultListener dagResultListener) {
        // send input to test_socket
        int ret = sendMapToSocket(inputData);
        if (ret <= 0) {
            return false;
        }

        while (true) {
            String data = receiveMapFromSocket();
            JSONObject json_data = JSON.parseObject(data);
            if (json_data == null) {
                return false;
            }

            int type = (int) json_data.get("tpye");
            if (type == 3 || type == 0) {
                // callback 类型
                // 去调用python函数
                try {
                    String model = (String) json_data.get("module");
                    String method = (String) json_data.get("method");
                    JSONArray jparam = json_data.getJSONArray("param");

                    String param = jparam.toJSONString();
                    JarvisLog.d("EXPDebug", "recv->type:" + type + ", model:" + model + ",method:" + method + ",param:" + param);

                    Object callResult = callPyFunction(type, model, method, param);

                    JSONObject send_data = new JSONObject();
                    if (callResult != null) {
                        send_data.put("result", callResult);
                    } else {
                        send_data.put("result", 0);
                    }
                    JarvisLog.d("EXPDebug", "call reult:" + send_data.toString());
                    sendJsonObject(send_data);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else if (type == 4) {
                if (dagResultListener != null) {
                    try {
                        boolean finish = (boolean) json_data.get("finish");
                        String output = json_data.getString("output");
                        // On this path the first argument passed to notify is always an empty
                        // string.
                        dagResultListener.notify("", output);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return true;
            } else {
                // logic erro
                return false;
            }

        }
    }

    /**
     * start the debug
     *
     * @param serverIp   ide receive data ip
     * @param serverPort ide receive data port
     * @return 成功启动
     */
    public boolean startDebug(String serverIp, int serverPort) {
        // Any non-negative result from the native server counts as started.
        int ret = JarvisWEIDEDebug.startDebugSocketServer(serverIp, serverPort);
        if (ret >= 0) {
            // receive config
            String configs = JarvisWEIDEDebug.receiveData();
            // The first message is the IDE config, shaped like {versions_content:{model:version},
            // trigger:[{de:{eid, pgin:[pages]}}], jarvis_model_name}.
            JSONObject jconfig = JSON.parseObject(configs);
            JSONObject versionContent = jconfig.getJSONObject("versions_content");
            if (versionContent != null) {
                for (String model : versionContent.keySet()) {
                    // Records each model's version string under the "version" key.
                    VersionRecorder.record(model, "version", versionContent.getString(model));
                }
            }
            triggerConfig = jconfig.getJSONArray("trigger");
            debugModelName = jconfig.getString("jarvis_model_name");
            // The proxy is installed last, after debugModelName is set, because the proxy's
            // addComputeTask goes through triggerModel, which reads that name.
            proxyRunTime();

            return true;
        } else {
            return false;
        }

    }

    /**
     * = = hook at jarvis engine
     *
     * @param pageName           本方法原始调用的页面
     * @param eventId            事件
     * @param inputData          数据
     * @param dagResultListener  dag回调监听
     * @return 已 trigger model
     */
    public boolean triggerActionForDebug(String pageName, String eventId, Map<String, Object> inputData, DagResultListener dagResultListener) {
        // triggerConfig is set only by startDebug, so this needs a successful start first. A match
        // needs pageName to equal the first page in an entry's pgin and eventId to equal its eid;
        // other pages in pgin are ignored. Returning true means the call was taken over and
        // runModel will run later on mRunModelExecutor, not that the model succeeded.
        for (int i = 0; i < triggerConfig.size(); i++) {
            JSONObject config = triggerConfig.getJSONObject(i).getJSONObject("de");
            String eid = config.getString("eid");
            // 只匹配第一个页面
            String pgin = (String) config.getJSONArray("pgin").get(0);
            if (pageName.equals(pgin) && eventId.equals(eid)) {
                mRunModelExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runModel(inputData, dagResultListener);
                    }
                });
                return true;
            }
        }
        return false;
    }


    /**
     * Intercepts only when the named model exists in DaiRouter and its name equals debugModelName;
     * otherwise it returns false, so the proxy forwards the task to the real service. When
     * intercepted, runModel gets a listener that does nothing, and priority and callback are not
     * used, so the caller's callback receives nothing from this path.
     */
    public boolean triggerModel(String modelName, final Map<String, Object> inputData, DAIComputeService.TaskPriority priority, DaiCallback callback) {
        DaiModel model = DaiRouter.getModel(modelName);
        if (model == null || !model.getName().equals(this.debugModelName)) {
            // 如果不是debug模型则不拦截
            // 如果是debug模型，则拦截
            return false;
        }

        // 相当于就是一个runModel封装
        mRunModelExecutor.execute(new Runnable() {
            @Override
            public void run() {
                runModel(inputData, new DagResultListener() {
                    @Override
                    public void errorReport(String s, String s1, String s2) {

                    }

                    @Override
                    public void notify(String s, String s1) {

                    }
                });
            }
        });
        return true;

    }

}
