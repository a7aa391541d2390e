/*
 * Binds an algorithm id and name to a native engine handle so that a listener can be registered
 * for that algorithm's detection results. Register and unregister both check that the handle is
 * positive first. They then pass the handle, id and name to native code and discard the int the
 * native call returns.
 */
package com.taobao.android.librace;

public class Algorithm {

    private long mEngineHandle;
    private String mName;
    private int mAlgId;

    public Algorithm(long engineHandle, String name, int algId) {
        mEngineHandle = engineHandle;
        mName = name;
        mAlgId = algId;
    }

    private void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race Sticker is illegal state");
        }
    }

    public void registerAlgCallBack(OnAlgDetectListener listener) {
        checkState();
        nRegisterAlgCallBack(mEngineHandle, mAlgId, listener, mName);
    }

    public void unRegisterAlgCallBack() {
        checkState();
        nUnRegisterAlgCallBack(mEngineHandle, mAlgId, mName);
    }


    /**
     * Only a positive engine handle counts as valid. The constructor does not check it, so an
     * object built with a bad handle fails on its first register or unregister call.
     */
    public boolean isValid() {
        return mEngineHandle > 0;
    }

    private native int nRegisterAlgCallBack(long engineHandle, int algId, OnAlgDetectListener listener, String name);


    private native int nUnRegisterAlgCallBack(long engineHandle, int algId,String name);


    /**
     * The listener is handed to native code by registerAlgCallBack. unRegisterAlgCallBack passes
     * only the handle, id and name, not the listener.
     */
    public interface OnAlgDetectListener {

        /**
         * 检测任务完成
         *
         * @param result 结果
         * @param taskObj  task 检测目标
         */
        int onAlgDetectFinish(int result, Object taskObj);//用于native回调
    }
}
