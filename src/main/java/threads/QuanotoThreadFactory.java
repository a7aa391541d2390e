package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class QuanotoThreadFactory implements ThreadFactory {

	/**
	 * This counter is static, so every factory shares one numbering. The first thread made in the
	 * process is named "Quanoto-Thread-0".
	 */
	public static AtomicInteger threadCount = new AtomicInteger();

	public int priority;

	public QuanotoThreadFactory() {
		this(Thread.NORM_PRIORITY);
	}

	public QuanotoThreadFactory(int priority) {
		this.priority = priority;
	}

	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "Quanoto-Thread-" + threadCount.getAndIncrement());
		// This throws IllegalArgumentException if priority is outside
		// Thread.MIN_PRIORITY..Thread.MAX_PRIORITY. Changing priority affects only threads created
		// afterwards.
		thread.setPriority(priority);
		return thread;
	}

}
