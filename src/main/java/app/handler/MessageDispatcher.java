/*
 * Sends messages through an inner handler that forwards each handled message to a Handler.Callback
 * held weakly, so once the callback is collected, delivery does nothing. Every send method ends in
 * that handler's queue: obtainAndSend fills what, arg1, arg2 and obj from a pooled Message, and
 * send does the same with -1 for both int arguments. The node and runnable types form a doubly
 * linked list guarded by the dispatcher's shared lock. A node's runner unlinks the node before
 * running its task, and the runner holds both the task and the node weakly.
 */
package app.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MessageDispatcher {

	public final TaskNode sentinel;
	public Lock lock = new ReentrantLock();

	public final Handler.Callback callback;
	public final CallbackHandler handler;

	public MessageDispatcher(Handler.Callback callback) {
		// The sentinel carries no task and shares the dispatcher's lock, so every node linked to
		// it is spliced under the same lock.
		this.sentinel = new TaskNode(lock, null);
		this.callback = callback;
		// CallbackHandler uses the no-argument Handler constructor, so it binds to the looper of
		// the thread that builds this dispatcher, and that thread must have a looper.
		handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
	}

	public final boolean obtainAndSend(int what, int arg1, int arg2, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		return enqueue(msg);
	}

	public final boolean sendEmpty(int what) {
		return handler.sendEmptyMessage(what);
	}

	public final boolean send(int what, Object obj) {
		return obtainAndSend(what, -1, -1, obj);
	}

	/**
	 * 入队
	 */
	public final boolean enqueue(Message msg) {
		return handler.sendMessage(msg);
	}

	public static class CallbackHandler extends Handler {

		public final WeakReference<Handler.Callback> callbackRef;

		public CallbackHandler(WeakReference<Handler.Callback> callbackRef) {
			this.callbackRef = callbackRef;
		}

		@Override
		public void handleMessage(Message msg) {
			if (callbackRef == null) {
				return;
			}

			final Handler.Callback callback = callbackRef.get();
			if (callback == null) {
				return;
			}

			callback.handleMessage(msg);
		}
	}

	/**
	 * Task包装节点
	 */
	public static class TaskNode {

		public final Runnable task;
		public final TaskRunnable runner;

		public Lock lock;
		public TaskNode prev;
		public TaskNode next;

		public TaskNode(Lock lock, Runnable task) {
			this.task = task;
			this.lock = lock;
			// The runner refers back to its node only weakly, so a posted runner does not keep the
			// node reachable.
			this.runner = new TaskRunnable(new WeakReference<Runnable>(task), new WeakReference<TaskNode>(this));
		}

		/**
		 * Joins the neighbours to each other under the lock and then clears this node's own links.
		 * A second call, or a call on a node that was never linked, therefore changes nothing. It
		 * returns the runner so the caller can post it.
		 */
		public TaskRunnable unlink() {
			lock.lock();
			try {
				if (prev != null) {
					prev.next = this.next;
				}
				if (next != null) {
					next.prev = this.prev;
				}
				prev = null;
				next = null;
			} finally {
				lock.unlock();
			}
			return runner;
		}
	}

	/**
	 * 包装Runnable，运行前先将所属节点从链表中移除
	 */
	public static class TaskRunnable implements Runnable {

		public final WeakReference<Runnable> taskRef;
		public final WeakReference<TaskNode> nodeRef;

		public TaskRunnable(WeakReference<Runnable> taskRef, WeakReference<TaskNode> nodeRef) {
			this.taskRef = taskRef;
			this.nodeRef = nodeRef;
		}

		@Override
		public void run() {
			Runnable task = taskRef.get();
			TaskNode node = nodeRef.get();
			// The node leaves the list before the task runs, so it is already unlinked even if the
			// task throws.
			if (node != null) {
				node.unlink();
			}
			if (task != null) {
				task.run();
			}
		}
	}
}
