/*
 * Compute-service proxy that EXPDebug.proxyRunTime installs into AppContext in place of the real
 * ComputeServiceImpl, which it keeps as innerComputeServiceImpl. addComputeTask first offers each
 * task to EXPDebug.triggerModel, which takes over tasks for the debug model, and forwards the rest
 * to the inner service. Every other overridden method simply delegates to the inner service, so
 * setInnerComputeServiceImpl must be called before the proxy is used.
 */
package com.taobao.android.jarviswe.debug;

import android.util.Pair;

import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.model.DAIModelTriggerType;

import walle.dai.engine.core.DaiCallback;
import walle.dai.engine.core.runtime.compute.ComputeServiceImpl;
import walle.dai.engine.core.runtime.compute.ComputeTask;
import walle.dai.engine.core.runtime.compute.ModelComputer;
import walle.dai.engine.core.runtime.compute.TaskFilter;
import walle.dai.engine.core.model.DaiModel;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public class EXPDebugWalleImpl extends ComputeServiceImpl {
    private String LOG_TAG = "EXPDebugWalleImpl";

    /**
     * The wrapped real service. Overridden methods act on it rather than on this object's
     * inherited state, so any ComputeServiceImpl method not overridden here would run against the
     * proxy's own state instead.
     */
    private ComputeServiceImpl innerComputeServiceImpl;

    static {
        ReportUtil.addClassCallTime(-1401696096);
    }

    /**
     * Leaves the inner service null; callers set it through setInnerComputeServiceImpl right after
     * construction.
     */
    public EXPDebugWalleImpl() {

    }

    /**
     * The only method whose behaviour changes. If triggerModel returns true, EXPDebug runs the
     * task against the IDE and the real service never sees it; if it returns false, all four
     * arguments are forwarded unchanged.
     */
    @Override
    public void addComputeTask(String modelName, Map<String, Object> inputData, DAIComputeService.TaskPriority priority, DaiCallback callback) {
        JarvisLog.d(LOG_TAG, "addComputeTask HOOK!!!!!!!!!!");
        if (!EXPDebug.getInstance().triggerModel(
                modelName,
                inputData,
                priority,
                callback)) {
            this.innerComputeServiceImpl.addComputeTask(modelName, inputData, priority, callback);
        }
    }


    @Override
    public void addToBlackList(String name) {
        innerComputeServiceImpl.addToBlackList(name);
    }

    @Override
    public DaiModel getAndRemoveModel(String name) {
        return innerComputeServiceImpl.getAndRemoveModel(name);
    }

    public ComputeServiceImpl getInnerComputeServiceImpl() {
        return innerComputeServiceImpl;
    }

    @Override
    public ModelComputer getModelComputer(String name) {
        return innerComputeServiceImpl.getModelComputer(name);
    }

    @Override
    public DaiModel getRegisteredModel(String name) {
        return innerComputeServiceImpl.getRegisteredModel(name);
    }

    @Override
    public Collection<DaiModel> getRegisteredModels() {
        return innerComputeServiceImpl.getRegisteredModels();
    }

    @Override
    public Set<DaiModel> getTriggerModels(DAIModelTriggerType type) {
        return innerComputeServiceImpl.getTriggerModels(type);
    }

    @Override
    public ConcurrentHashMap<DAIComputeService.TaskPriority, PriorityBlockingQueue<ComputeTask>> getWaitingTasks() {
        return innerComputeServiceImpl.getWaitingTasks();
    }

    @Override
    public boolean inBlackList(String name) {
        return innerComputeServiceImpl.inBlackList(name);
    }

    /**
     * Success and error callbacks are delivered by the inner service, with onMainThread passed
     * through unchanged.
     */
    @Override
    public void notifyCallbackError(boolean onMainThread, DaiCallback callback, DAIError error) {
        innerComputeServiceImpl.notifyCallbackError(onMainThread, callback, error);
    }

    @Override
    public void notifyCallbackSuccess(boolean onMainThread, DaiCallback callback, Map results) {
        innerComputeServiceImpl.notifyCallbackSuccess(onMainThread, callback, results);
    }

    /**
     * Queue reads go to the inner service, so the tasks seen here are the ones addComputeTask
     * forwarded to it.
     */
    @Override
    public Pair<ComputeTask, ModelComputer> peekTask(DAIComputeService.TaskPriority priority, long timeout, TaskFilter blackListFilter) {
        return innerComputeServiceImpl.peekTask(priority, timeout, blackListFilter);
    }

    @Override
    public void registerModel(DaiModel model) {
        innerComputeServiceImpl.registerModel(model);
    }

    @Override
    public void registerModelInternal(boolean async, DaiModel daiModel) {
        innerComputeServiceImpl.registerModelInternal(async, daiModel);
    }

    @Override
    public void removeTask(ComputeTask task) {
        innerComputeServiceImpl.removeTask(task);
    }

    /**
     * Must be called before the proxy is used. EXPDebug.proxyRunTime passes in the service taken
     * from the AppContext field being replaced.
     */
    public void setInnerComputeServiceImpl(ComputeServiceImpl innerComputeServiceImpl) {
        this.innerComputeServiceImpl = innerComputeServiceImpl;
    }

    @Override
    public void unregisterModel(String name) {
        innerComputeServiceImpl.unregisterModel(name);
    }
}
