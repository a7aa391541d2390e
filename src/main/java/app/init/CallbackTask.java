/*
 * Adapts a launcher Task to AppTaskCallback. execute calls onComplete with
 * LauncherRuntime.application and, while isEnabled is true, with extras built for this task's id;
 * otherwise it passes null. Subclasses supply onComplete.
 */
package app.init;

import app.launcher.LaunchExtras;
import app.launcher.LauncherRuntime;

import com.taobao.android.job.core.task.Task;

public  abstract class CallbackTask extends Task<String, Void> implements AppTaskCallback {
	public CallbackTask(String id) {
		this.setId(id);
	}

	@Override
	public Void execute() {
		if (isEnabled()) {
			onComplete(LauncherRuntime.application, LaunchExtras.buildInitExtras(this.getId()));
		} else {
			onComplete(LauncherRuntime.application, null);
		}
		return null;
	}

	/**
	 *
	 * @return 为false时回调收到的参数为null
	 */
	public boolean isEnabled() {
		return true;
	}
}
