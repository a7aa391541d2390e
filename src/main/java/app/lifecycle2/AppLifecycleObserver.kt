/*
 * Relays the created, started, resumed, paused, stopped and destroyed callbacks of every activity
 * in the Application to a list of ActivityObserver listeners, in the order they were added. On
 * resume it also sends onFragmentChanged with a null fragment whenever the resumed activity
 * differs from the last one resumed. init must run before requireInstance; it builds the instance,
 * whose constructor stores the application in the companion and registers itself for callbacks.
 * Saving instance state is not relayed.
 */
package app.lifecycle2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import java.util.LinkedList

class AppLifecycleObserver(application: Application?) : Application.ActivityLifecycleCallbacks {

    companion object {
        var instance: AppLifecycleObserver? = null
        var application: Application? = null

        /**
         * Throws NullPointerException until init has been called.
         */
        fun requireInstance(): AppLifecycleObserver {
            if(instance == null)
                throw NullPointerException("ApplicationLifecycleObserver not initialized")
            else
                return instance!!
        }

        /**
         * Calling init again creates a new instance; the earlier one stays registered with its
         * application and keeps its observers, but is no longer reachable through instance.
         */
        fun init( application:Application) {
            instance = AppLifecycleObserver(application)
        }
    }

    init {
        Companion.application = application
        application?.unregisterActivityLifecycleCallbacks(this)
        application?.registerActivityLifecycleCallbacks(this)
    }

    /**
     * addObserver must not be called from inside an observer callback, since the callbacks iterate
     * this list with forEach and LinkedList's iterator then throws
     * ConcurrentModificationException; no observer is ever removed.
     */
    var observers : LinkedList<ActivityObserver>  = LinkedList()
    /**
     * Key of the last resumed activity; it starts empty, so the first resume always sends
     * onFragmentChanged.
     */
    var activityKey:String = ""


    fun addObserver(observer: ActivityObserver) {
        observers.add(observer)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        observers.forEach {
            it.onCreated(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        observers.forEach {
            it.onActivityStarted(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        observers.forEach {
            it.onResumed(activity)
        }
        // Notify observers only when a different activity comes to the front
        val key = getActivityKey(activity)
            // Pausing and resuming the same activity instance gives the same key and sends
            // nothing; a new instance of the same class has another hashCode and does send.
            if (key != activityKey) {
                observers.forEach {
                    it.onFragmentChanged(activity, null)
                }
                activityKey = key
            }
    }

    override fun onActivityPaused(activity: Activity) {
        observers.forEach {
            it.onPaused(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        observers.forEach {
            it.onActivityStopped(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        observers.forEach {
            it.onActivityDestroyed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    interface ActivityObserver {
        fun onCreated(activity: Activity)
        fun onActivityStarted(activity: Activity)
        fun onResumed(activity: Activity)
        /**
         * This class only ever passes null for fragment.
         */
        fun onFragmentChanged(activity: Activity, fragment: Fragment?)
        fun onPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivityDestroyed(activity: Activity)
    }

    /**
     * For example, class name "a.MainActivity" with hashCode 12345 gives "a.MainActivity12345".
     */
    fun getActivityKey(activity: Activity): String {
        return activity.componentName.className+activity.hashCode()
    }
}
