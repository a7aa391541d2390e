/*
 * Handles thread-pool rejections by logging an error line. The rejected task is neither run nor
 * retried, so it is dropped.
 */
package threads;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class RejectedTaskLogger implements RejectedExecutionHandler{
	public static final String LOG_TAG = "ka.a";
	
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
		 try {
			Log.e(LOG_TAG, "Task " + r.toString() + " rejected from " + executor.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
