/*
 * Base handler that passes messages to onMessage only while its weakly held LifecycleContext
 * target still exists and reports isAlive. Subclasses implement onMessage and reach the target
 * through getTarget, which may return null.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import lifecycle.LifecycleContext;

public abstract class SafeHandler<T extends LifecycleContext> extends Handler {

	public final WeakReference<T> targetRef;

	public SafeHandler(T target) {
		targetRef = new WeakReference<T>(target);
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);

		T target = targetRef.get();
		if (target == null) {
			return;
		}

		if (!target.isAlive()) {
			return;
		}

		onMessage(msg);
	}

	public T getTarget() {
		return targetRef.get();
	}

	public abstract void onMessage(Message msg);
}
