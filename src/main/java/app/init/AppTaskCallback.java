package app.init;

import android.app.Application;

import java.util.HashMap;

/**
 * Implemented by CallbackTask, whose execute step calls onComplete exactly once.
 */
public interface AppTaskCallback {
	/**
	 * 任务执行的回调
	 * 
	 * @param application app实例
	 * @param launchExtras 任务附带的参数，未启用时为null
	 */
	void onComplete(Application application, HashMap<String, Object> launchExtras);
}
