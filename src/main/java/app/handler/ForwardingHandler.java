/*
 * Handler on the main looper that passes each message it handles to a listener held only through a
 * weak reference, so the handler does not keep the listener alive. If no listener was given, or it
 * has been collected, the message is dropped without error.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ForwardingHandler extends Handler {

	public WeakReference<MessageListener> listenerRef;

	public ForwardingHandler() {
		super(Looper.getMainLooper());
	}

	public ForwardingHandler(final MessageListener listener) {
		super(Looper.getMainLooper());
		listenerRef = new WeakReference<MessageListener>(listener);
	}

	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (listenerRef == null) {
			return;
		}
		MessageListener listener = listenerRef.get();
		if (listener == null) {
			return;
		}
		listener.handleMessage(msg);
	}

	/**
	 * handler消息回调函数接口
	 */
	public interface MessageListener {

		/**
		 * 处理消息
		 * 
		 * @param msg
		 *            the msg
		 */
		void handleMessage(Message msg);
	}
}
