// Stand-in for the NetEase vcloud SDK's log hook (com.netease.vcloud.video.AbstractLog): the
// interface that an app's logger implements to receive the SDK's log lines.
package com.netease.vcloud.video;

public abstract class AbstractLog {

    public interface VcloudLog {
        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void d(String tag, String msg);

        void v(String tag, String msg);
    }
}
