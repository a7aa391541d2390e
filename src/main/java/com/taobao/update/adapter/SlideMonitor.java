/*
 * Declares the callbacks an update flow uses to report download, use and alert outcomes, each with
 * a success flag and an error code. The alert callbacks also take a payload of type T and a status
 * string. DiscardMonitor implements every callback as a no-op, so a caller can hold a monitor that
 * reports nothing.
 */
package com.taobao.update.adapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public interface SlideMonitor<T> {

    public void commitDownload(boolean isSuccess, String errorCode);

    public void commitUse(boolean isSuccess, String errorCode);

    public void commitNotifyInstallAlert(T data, boolean isSuccess, String errorCode, String status);

    public void commitNotifyAlert(T data, boolean isSuccess, String errorCode, String status);



    /**
     * Every method body is empty, so calls have no effect and ignore all arguments, null included.
     */
    class DiscardMonitor implements SlideMonitor<Object>{

        static {
            ReportUtil.addClassCallTime(544173028);
            ReportUtil.addClassCallTime(2039759036);
        }

        @Override
        public void commitDownload(boolean isSuccess, String errorCode) {

        }

        @Override
        public void commitUse(boolean isSuccess, String errorCode) {

        }

        @Override
        public void commitNotifyInstallAlert(Object data, boolean isSuccess, String errorCode, String status) {

        }

        @Override
        public void commitNotifyAlert(Object data, boolean isSuccess, String errorCode, String status) {

        }
    }
}
