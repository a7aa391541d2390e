/*
 * Turns the global activity lifecycle callbacks into app-level foreground and background events
 * for registered listeners. After init registers the object with the Application, each start and
 * stop that is not a configuration change moves a started-activity counter. A start at zero or
 * below fires onForeground, and a stop that takes the counter to zero or below fires onBackground.
 * Stops for a configuration change go to a second counter, so the recreated activity's start is
 * absorbed silently. Listeners are notified from a copy, in the order they were added.
 */
package app.lifecycle3

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * App切换前后台监听器, 原理是通过全局的Application下面的activity的生命周期状态的回调, 确定前后台切换,
 * 应该尽早的写在application代码中、完善、不丢失任何一个activity回调
 */
class AppForeBackUtil : Application.ActivityLifecycleCallbacks {
    /**
     * Non-null once init has run; init checks it to reject a second registration.
     */
    private var application: Application? = null

    private val listeners: ArrayList<ForeBackListener> = ArrayList<ForeBackListener>()

    /**
     * activity计数器
     */
    private var startedCount = 0

    /**
     * 计算configChange影响
     */
    private var configChangeCount = 0

    /**
     * 监听器列表的快照, 列表为空时返回null
     */
    private val snapshotListeners: ArrayList<ForeBackListener>?
        get() {
            // Copied under the same lock addListener takes, so listener callbacks run outside the
            // lock and a listener added mid-notification only sees later events.
            synchronized(listeners)
            {
                var fs: ArrayList<ForeBackListener>? = null
                if (listeners.size > 0)
                {
                    fs = ArrayList<ForeBackListener>()
                    fs.addAll(listeners)
                }
                return fs
            }
        }


    /**
     * 应用切换为后台状态
     *
     * @param activity 最后stop的activity
     */
    private fun notifyBackground(activity: Activity)
    {
        val fs: ArrayList<ForeBackListener>? = snapshotListeners
        if (fs != null)
        {
            for (i in fs.indices)
            {
                if (fs[i] != null)
                {
                    fs[i].onBackground(activity)
                }
            }
        }
    }

    /**
     * 应用切换为前台状态
     *
     * @param activity 第一个start的activity
     */
    private fun notifyForeground(activity: Activity)
    {
        val fs: ArrayList<ForeBackListener>? = snapshotListeners
        if (fs != null)
        {
            for (i in fs.indices)
            {
                if (fs[i] != null)
                {
                    fs[i].onForeground(activity)
                }
            }
        }
    }

    /**
     * 初始化
     */
    open fun init(application: Application?)
    {
        if (application == null)
        {
            throw NullPointerException("application can not be null")
        }
        if (this.application != null)
        {
            throw RuntimeException("AppForeBackUtil duplicate init")
        }
        this.application = application
        // Activities started before this call never reach onActivityStarted, so they are not
        // counted.
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * 添加监听
     */
    open fun addListener(listener: ForeBackListener)
    {
        synchronized(listeners)
        {
            listeners.add(listener)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
    {
    }

    override fun onActivityDestroyed(activity: Activity)
    {
    }

    override fun onActivityPaused(activity: Activity)
    {
    }

    override fun onActivityResumed(activity: Activity)
    {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle)
    {
    }

    override fun onActivityStarted(activity: Activity)
    {
        // Checked before the counter changes: from 0, the first start fires onForeground and then
        // raises the count to 1.
        if (startedCount <= 0)
        {
            notifyForeground(activity)
        }
        // Negative means a configuration-change stop is pending; e.g. rotating one activity, its
        // stop leaves startedCount 1 and configChangeCount -1, and the new instance's start fires
        // nothing and only brings configChangeCount back to 0.
        if (configChangeCount < 0)
        {
            configChangeCount++
        }
        else
        {
            startedCount++
        }
    }

    override fun onActivityStopped(activity: Activity)
    {
        // A stop for recreation must not lower startedCount, or a single rotating activity would
        // report background.
        if (activity.isChangingConfigurations)
        {
            configChangeCount--
        }
        else
        {
            startedCount--
            if (startedCount <= 0)
            {
                notifyBackground(activity)
            }
        }
    }

    /**
     * 前后台切换回调
     */
    interface ForeBackListener
    {
        fun onForeground(activity: Activity)

        fun onBackground(activity: Activity)
    }

    companion object
    {
        private var instance: AppForeBackUtil? = null
        open fun getInstance(): AppForeBackUtil
        {
            if (AppForeBackUtil.instance == null)
            {
                synchronized(AppForeBackUtil::class.java)
                {
                    AppForeBackUtil.instance = AppForeBackUtil()
                }
            }
            return AppForeBackUtil.instance!!
        }
    }
}
