/*
 * Downloads the update package on a background thread and reports the outcome to a Handler. run
 * shows a progress notification. openStream then sends an HTTP GET through a lazily built shared
 * client, and saveData copies the body to savePath while updating the notification. Finally the
 * notification is cancelled and the handler gets 1 when the file is saved, 2 on failure, or 0 on
 * timeouts. interrupt sets a volatile flag that the copy loop checks between reads, and a
 * cancelled download sends no result.
 */
package com.quanoto.download;

import android.os.Handler;
import android.os.Message;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.Logger;
import com.quanoto.base.util.StringUtils;
import com.quanoto.notification.NotificationHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class PackageDownloadThread extends Thread {
	private static boolean verbose = true;
	/**
	 * The client is shared by all instances and created on first use by initHttpClient.
	 */
	private static HttpClient httpClient;
	private Handler handler;

	private String url;
	private String savePath;
	private long fileSize;
	/**
	 * interrupt writes this flag on the caller's thread while the copy loop and run read it, hence
	 * volatile.
	 */
	private volatile boolean cancelled;

	PackageDownloadThread(Handler handler, String upgradeUrl, String appPath, long packageSize) {
		this.url = upgradeUrl;
		this.savePath = appPath;
		this.fileSize = packageSize;
		this.handler = handler;

		this.cancelled = false;
	}

	/**
	 * Returns null for a blank url or path, fileSize of 0 or less, status outside 200–299, no
	 * entity stream, or any exception.
	 */
	private BufferedInputStream openStream() {
		BufferedInputStream data = null;
		if (StringUtils.isNotBlank(this.url)
				&& StringUtils.isNotBlank(this.savePath) && fileSize > 0) {
			HttpGet httpGet = new HttpGet(this.url);
			HttpResponse response = null;
			try {
				initHttpClient();
				// Redirects are not followed; a 3xx status fails the check below.
				HttpClientParams.setRedirecting(httpClient.getParams(), false);
				response = httpClient.execute(httpGet);
				if (response != null) {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode < 200 || statusCode >= 300) {
						Logger.error("failed to get package at: " + this.url
								+ ", server returned " + statusCode);
						if (response.getEntity() != null) {
							// Consuming the error body releases the connection back to the
							// connection manager.
							response.getEntity().consumeContent();
						}
						return data;
					} else {
						InputStream in = response.getEntity().getContent();
						if (in != null) {
							data = new BufferedInputStream(in);
						} else {
							Logger.error("getPackageContent: failed to get inputstream from httpresponse");
							return data;
						}
					}
				} else {
					Logger.error("get input stream, response is null");
				}

				httpClient = null;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error("get input stream exception");
			}
		}
		return data;
	}

	/**
	 * save data from the given stream to savePath
	 * 
	 * @return an indicator about the success of the save operation.
	 * @throws IOException
	 */
	private boolean saveData(BufferedInputStream data) throws IOException {
		// first make sure the directory for the file exists
		boolean bRet = false;
		if (StringUtils.isEmpty(this.savePath) || data == null
				|| this.fileSize < 0) {
			Logger.error("saveDataToSDCard invalid input.");
			return bRet;
		}
		// Keeps the trailing slash: "/a/b/quanoto.apk" gives "/a/b/".
		String dirpath = this.savePath.substring(0,
				this.savePath.lastIndexOf("/") + 1);
		File dirs = new File(dirpath);

		if (!dirs.exists()) {
			try {
				dirs.mkdirs(); // create the directories
			} catch (SecurityException se) {
				Logger.error("unable to create directory required to save file: "
						+ this.savePath);
				se.printStackTrace();
				return bRet;
			}
		}

		File file = new File(this.savePath);
		// RandomAccessFile in "rw" mode does not truncate, so a longer old file would leave stale
		// bytes after the new data; deleting it first prevents that.
		if (file.exists()) {
			file.delete();
		}
		// then make sure the file exists
		bRet = true;
		RandomAccessFile out = new RandomAccessFile(this.savePath, "rw");

		byte[] buffer = new byte[1024];
		int size;
		// For example, a 5,000,000-byte package updates after every 100,000 bytes. Below 50 bytes
		// the gap is 0, so every read updates.
		long updateGapsize = fileSize / 50; // update once just when downloaded
											// two percents of the whole file
		long lastUpdatesize = 0;
		int downloadedBytes = 0;
		try {
			// read returns -1 at end of stream, which ends the loop. A cancel stops the loop
			// between reads and leaves a partial file while bRet stays true, which is why run
			// checks cancelled again.
			while ((cancelled != true)
					&& (size = data.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, size);

				downloadedBytes = downloadedBytes + size;
				// The 100L widens the product to long before the division: 30,000,000 bytes times
				// 100 is 3,000,000,000, beyond the int range.
				if ((downloadedBytes - lastUpdatesize) >= updateGapsize) {
					NotificationHelper
							.getInstance(
									HTApplication.getInstance()
											.getApplicationContext())
							.updateProgress(
									(int) ((downloadedBytes * 100L) / fileSize));
					lastUpdatesize = downloadedBytes;
				} else if (downloadedBytes == fileSize) {
					NotificationHelper
							.getInstance(
									HTApplication.getInstance()
											.getApplicationContext())
							.updateProgress(100);
				}
			}

			if (verbose == true) {
				Logger.info("Totally download bytes: " + downloadedBytes);
			}
		} catch (java.io.FileNotFoundException e) {
			Logger.error("could not open file: " + this.fileSize);
			bRet = false;
		} catch (java.io.IOException e) {
			Logger.error("saveData: IOException thrown" + e.getMessage());
			// The exception is rethrown so that run's catch block can classify it.
			throw e;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return bRet;
	}

	private void initHttpClient() {
		if (null == httpClient) {
			BasicHttpParams httpParams = new BasicHttpParams();
			// Connect and read timeouts are 20 seconds. When they expire, the resulting
			// ConnectTimeoutException or SocketTimeoutException is mapped by run to message 0.
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpProtocolParams.setUseExpectContinue(httpParams, true);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
					httpParams, registry);

			httpClient = new DefaultHttpClient(manager, httpParams);
			httpClient.getParams().setParameter(
					"http.protocol.cookie-policy",
					"best-match");
		}
	}

	@Override
	public void interrupt() {
		// The flag is set before interrupting, so the copy loop sees it even when a blocking read
		// ignores the interrupt.
		cancelled = true;
		super.interrupt();
	}

	@Override
	public void run() {
		// Progress starts at 0. The normal path, the early return and the exception path below
		// each cancel this notification.
		NotificationHelper.getInstance(
				HTApplication.getInstance().getApplicationContext())
				.showUpdateNotification(0);
		BufferedInputStream data = null;

		try {
			data = openStream();
			// Null covers bad input, a non-2xx status and request errors alike, and all are
			// reported as failure code 2.
			if (data == null) {
				handler.sendEmptyMessage(2);
				NotificationHelper.getInstance(
						HTApplication.getInstance().getApplicationContext())
						.cancelUpdateNotification();
				return;
			}

			boolean saveSuccess = saveData(data);

			// A cancelled download sends no result, so the handler neither installs nor stops the
			// service.
			if (cancelled != true) {
				if (saveSuccess) {
					// Notify handler to do installation on UI thread.
					handler.sendEmptyMessage(1);
				} else {
					Logger.error("save data failed when download package from net.");
					handler.sendEmptyMessage(2);
				}
			}
			NotificationHelper.getInstance(
					HTApplication.getInstance().getApplicationContext())
					.cancelUpdateNotification();
		} catch (Exception e) {
			e.printStackTrace();
			NotificationHelper.getInstance(
					HTApplication.getInstance().getApplicationContext())
					.cancelUpdateNotification();
			handler.sendEmptyMessage(3);
			// These checks must come before the InterruptedIOException branch, because
			// SocketTimeoutException and ConnectTimeoutException are subclasses of it.
			if (e instanceof NoHttpResponseException
					|| e instanceof ConnectTimeoutException
					|| e instanceof SocketTimeoutException) {

				handler.sendEmptyMessage(0);
				return;

			} else if (e instanceof InterruptedIOException) {
				Logger.warn("A blocking I/O operation has been interrupted. Ignore this exception.");
			} else {
				// unknown IOException
				Logger.error("Unknown IOException: " + e.toString());

				// The -1 values fill arg1 and arg2, but DownloadHandler reads only what.
				Message msg = handler.obtainMessage(
						2, -1, -1);
				handler.sendMessage(msg);
				return;
			}
		} finally {
			// release resource: input stream
			if (data != null) {
				// Closing the stream in finally runs on every path, including the early returns.
				try {
					data.close();
				} catch (IOException ioe) {
					Logger.info("failed to close input stream");
					ioe.printStackTrace();
				}
			}
		}
	}

}
