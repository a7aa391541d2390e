/*
 * Downloads one URL with OkHttp into a ".tmp" file inside a chosen directory, renames it to the
 * final name, then optionally checks its MD5 and runs a FileProcessor before reporting the
 * resulting path. execute calls doDownload, which builds the request, adding a Range header when
 * resuming a partial temp file, and enqueues it. The callback streams the body to disk and reports
 * progress through reportProgressInternal, which only reports in steps of at least 5 percent.
 * Every listener callback after the request is enqueued goes through postFail, postProgress or
 * postSuccess, which hand it to TaskExecutor. The fields totalLength, lastPercent and call change
 * while a download runs, so a task object serves one download at a time.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import app.hash.Md5Utils;
import app.hash.StringHashUtils;
import app.util.StorageUtils2;

import task.TaskExecutor;

import fileutil.FileUtils2;

import android.net.Uri;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载任务
 */
public class DownloadTask {

	/**
	 * dir is read differently depending on rawPath and useCacheDir in doDownload. The file lives
	 * as fileName, and fileName + ".tmp" while downloading.
	 */
	public String url;
	public String dir;
	public String fileName;
	/**
	 * 下载后的文件处理
	 */
	public FileProcessor fileProcessor;
	/**
	 * 下载监听
	 */
	public DownloadListener3 listener;
	/**
	 * 请求头
	 */
	public Map<String, String> headers;
	/**
	 * 支持下载续传
	 */
	public boolean resume;
	/**
	 * 是否汇报进度
	 * 默认不汇报
	 */
	public boolean reportProgress;
	/**
	 * 最后一次汇报的百分比进度
	 */
	public int lastPercent;
	/**
	 * 文件的MD5
	 */
	public String checksum;
	/**
	 * 通过URL网络请求获取的文件总大小
	 */
	public long totalLength;
	/**
	 * 请求的Call
	 */
	public Call call;
	/**
	 * With rawPath false, true resolves dir through StorageUtils2.getDirPath and false through
	 * StorageUtils2.getFilesSubDir. rawPath true uses dir as given and ignores this flag.
	 */
	public boolean useCacheDir = true;
	/**
	 * 下载路径是真实路径, 不再走本地的files/cache
	 */
	public boolean rawPath = false;

	/**
	 * A totalLength of 0 means unknown, and doDownload then fills it from Content-Length.
	 */
	public DownloadTask(String url, String dir, String fileName, long totalLength) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.totalLength = totalLength;
	}

	/**
	 * Gives the same path that start() writes to: the files subdir named dir plus the stringHash
	 * of the url. It does not check that the file exists, and returns null for an empty url or
	 * when resolving the directory throws.
	 */
	public static String getFilePath(String url, String dir) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		String fileName;

		try {
			fileName = StringHashUtils.stringHash(url);
			File parentDir = StorageUtils2.getFilesSubDir(dir);
			return parentDir.getAbsolutePath() + File.separator + fileName;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The downloaded copy of the url in that files subdir (a file uri) when it is there, else the
	 * url itself.
	 */
	public static String getCachedUrl(String url, String dir) {
		// An empty url gives a null path, so the url is returned unchanged.
		String path = getFilePath(url, dir);
		if (path != null && new File(path).exists()) {
			return Uri.fromFile(new File(path)).toString();
		}
		return url;
	}

	/**
	 * 开始下载到files目录下的子目录
	 *
	 * @param url
	 * @param type
	 * @param listener
	 */
	public static void start(String url, String type, DownloadListener3 listener) {
		if (TextUtils.isEmpty(url)) {
			// This failure is called directly on the caller's thread with code -1 and a null
			// message, not posted through TaskExecutor like later failures.
			if (listener != null) {
				listener.onFail(url, -1, null);
			}

			return;
		}
		String fileName = StringHashUtils.stringHash(url);
		DownloadTask task = new DownloadTask(url, type, fileName, 0);
		// A hashed name in the files subdir (not the cache dir) makes the result land exactly at
		// getFilePath(url, type).
		task.useCacheDir = false;
		task.listener = listener;
		task.execute();
	}

	/**
	 * Returns as soon as the call is enqueued. Reading, writing and renaming happen in the OkHttp
	 * callback.
	 */
	public final void doDownload() {

		//创建Okhttp
		OkHttpClient okHttpClient = QuanotoRequestEngine.sClient.newBuilder().build();
		//创建Request
		Request request;

		File file;
		if (rawPath) {
			file = new File(dir);
		}
		else {
			if (useCacheDir) {
				file = new File(StorageUtils2.getDirPath(dir));
			}
			else {
				file = StorageUtils2.getFilesSubDir(dir);
			}
		}

		// 目录不存在时创建
		if (!file.exists()) {
			// If the directory still cannot be made, opening the temp file later throws and the
			// callback reports -4.
			file.mkdirs();
		}
		// The temp file stays after a failed attempt, so a later run with resume set can continue
		// from its length.
		File tmpFile = new File(file, fileName + ".tmp");
		try {
			Request.Builder builder = new Request.Builder();
			builder.tag(new NetTrackModel(false));
			builder.url(url);
			if (headers != null && headers.size() > 0) {
				// headers() replaces every header set so far, which is why trackSource is added
				// after it.
				builder.headers(RequestHelper.toHeaders(headers));
			}
			builder.addHeader("trackSource", "download");

			//当前文件的大小
			long currentLength = tmpFile.length();
			//设置请求头
			if (currentLength > 0 && resume) {
				// For example, a 4096-byte temp file gives "bytes=4096-".
				builder.header("RANGE", "bytes=" + currentLength + "-");
			}

			request = builder.build();
		}
		catch (Exception e) {
			e.printStackTrace();
			// Building fails here, for example on a malformed url, before any network call.
			postFail(listener, url, -90004, "\u53c2\u6570\u4e0d\u6b63\u786e");
			return;
		}

		// Kept in the field so cancel() can reach it.
		call = okHttpClient.newCall(request);

		call.enqueue(new CookieSavingCallback() {
			@Override
			public void onSuccess(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {

					String contentLength = response.header("Content-Length");
					if (!TextUtils.isEmpty(contentLength)) {
						// Only fills an unknown total. If parsing fails, totalLength stays 0 and
						// progress reporting is skipped.
						if (0 == totalLength) {
							try {
								totalLength = Integer.parseInt(contentLength);
								// A 206 answer gives only the remaining bytes; add the bytes already held.
								if (response.code() == 206) {
									// For example, a Content-Length of 6000 with 4000 bytes
									// already in the temp file gives a total of 10000.
									totalLength += tmpFile.length();
								}
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					InputStream inputStream = null;
					OutputStream outputStream = null;
					try {
						// 内存做缓冲，减少IO写入
						final int BYTE_BUFFER_SIZE = 10 * 1024;
						byte[] buffer = new byte[BYTE_BUFFER_SIZE];

						ResponseBody body = response.body();
						if (body != null) {
							inputStream = body.byteStream();
						}
						else {
							throw new NullPointerException("body == null");
						}
						//支持文件拼接的方式
						boolean isContinue = response.code() == 206;
						//创建文件
						outputStream = new FileOutputStream(tmpFile, isContinue);
						long current = 0;
						// 续传时从已有的临时文件长度开始计算进度
						if (resume) {
							current = tmpFile.length();
						}
						while (true) {
							// read
							int readLength = inputStream.read(buffer);
							if (readLength == -1) {
								break;
							}

							// write
							outputStream.write(buffer, 0, readLength);

							current += readLength;
							reportProgressInternal(listener, url, totalLength, current);
						}
						// Flushed before the rename so every byte is in the file that gets
						// renamed.
						outputStream.flush();
						File finalFile = new File(file, fileName);
						if (finalFile.exists()) {
							// An older final file is removed so renameTo can take its name.
							finalFile.delete();
						}
						boolean rename = tmpFile.renameTo(finalFile);
						if (rename) {
							// 本地MD5的校验
							finalFile = TextUtils.isEmpty(checksum) ? finalFile : new Md5FileVerifier(checksum).process(finalFile);
							// 重命名后处理
							if (finalFile != null) {
								if (fileProcessor != null) {
									// A non-null result is what gets reported as the downloaded
									// path, whether or not it is the same file.
									File out = fileProcessor.process(finalFile);
									if (out == null) {
										postFail(listener, url, -5, "\u6587\u4ef6\u5904\u7406\u5931\u8d25");
									}
									else {
										postSuccess(listener, url, out.getAbsolutePath());
									}
								}
								else {
									postSuccess(listener, url, finalFile.getAbsolutePath());
								}
							}
							else {
								postFail(listener, url, -1, "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
							}
						}
						else {
							// When the rename fails, the temp file is left in place.
							postFail(listener, url, -3, "\u91cd\u547d\u540d\u5931\u8d25~");
						}
					}
					catch (Exception e) {
						e.printStackTrace();
						// Any exception while streaming, renaming or processing ends as code -4.
						// The finally block closes both streams either way.
						postFail(listener, url, -4, "exception occurs!");
					}
					finally {
						try {
							if (outputStream != null) {
								outputStream.close();
							}
							if (inputStream != null) {
								inputStream.close();
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else {
					// A non-2xx status uses the same code -2 as a transport error in onError.
					postFail(listener, url, -2, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38");
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				postFail(listener, url, -2, "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38");
			}
		});
	}

	/**
	 * 取消当前请求
	 */
	public void cancel() {
		// Does nothing when no call has been made yet.
		try {
			if (call != null) {
				call.cancel();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 汇报当前下载进度, 进度增长不足5%时不汇报
	 *
	 * @param listener
	 * @param url
	 * @param totalLength
	 * @param completeLength
	 */
	public final void reportProgressInternal(DownloadListener3 listener, String url, long totalLength, long completeLength) {
		// Nothing is reported without a listener, with an unknown or zero total, or when
		// reportProgress is false.
		if (listener == null || 0 >= totalLength || !reportProgress) {
			return;
		}

		// For example, with a total of 10000, 1234 bytes done and lastPercent 5, percent is 12.
		// Since 12 - 5 is at least 5, it reports and lastPercent becomes 12. Once percent reaches
		// 100, every later chunk reports.
		int percent = (int) (100 * completeLength / totalLength);
		if (percent >= 100) {
			postProgress(listener, url, totalLength, completeLength);
		}
		else {
			if (percent - lastPercent < 5) {
				return;
			}
			lastPercent = percent;
			postProgress(listener, url, totalLength, completeLength);
		}
	}

	/**
	 * Runs doDownload on the calling thread. Only the network and file work happens in the OkHttp
	 * callback.
	 */
	public void execute() {
		doDownload();
	}

	public interface DownloadListener3 {
		/**
		 * 下载完成
		 *
		 * @param url
		 * @param fileName
		 */
		void onSuccess(String url, String fileName);

		/**
		 * 下载进度
		 *
		 * @param url
		 * @param totalLength
		 * @param compltedLength
		 */
		void onProgress(String url, long totalLength, long compltedLength);

		/**
		 * 失败
		 *
		 * @param url
		 * @param code
		 * @param msg
		 */
		void onFail(String url, int code, String msg);
	}

	/**
	 * Listener with empty callbacks, for callers that ignore the result.
	 */
	public static class EmptyDownloadListener implements DownloadListener3 {

		@Override
		public void onSuccess(String url, String fileName) {

		}

		@Override
		public void onProgress(String url, long totalLength, long compltedLength) {

		}

		@Override
		public void onFail(String url, int code, String msg) {

		}
	}

	/**
	 * 文件处理器
	 *
	 * <ul>
	 * <li>此处为下载后略处理, 而非网络请求及Response的解析</li>
	 * <li>每一个URL任务, 定制一个对应的处理器</li>
	 * </ul>
	 */
	public interface FileProcessor {

		/**
		 * 文件的处理, 没有处理返回源文件
		 *
		 * @param file			下载到本地的源文件
		 * @return				处理后的文件 null:处理失败 否则:处理后的文件(文件路径可以与源文件一致或不一致)
		 */
		File process(File file);
	}

	/**
	 * 文件校验器
	 *
	 * <ul>
	 * <li>MD5校验</li>
	 * </ul>
	 */
	public static class Md5FileVerifier implements FileProcessor {

		public String expectedMd5;

		public Md5FileVerifier(String expectedMd5) {
			this.expectedMd5 = expectedMd5;
		}

		/**
		 * Compares the computed MD5 text to expectedMd5 with equals, so case and format must match
		 * exactly. Returns null on a mismatch or a read error, and the stream is closed in
		 * finally.
		 */
		@Override
		public File process(File file) {
			if (file == null) {
				return null;
			}

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				String computedMd5 = Md5Utils.computeMd5(fis);
				return !expectedMd5.equals(computedMd5) ? null : file;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				FileUtils2.closeQuietly(fis);
			}

			return null;
		}
	}

	/**
	 * 通过线程调度器回调失败
	 *
	 * @param listener
	 * @param url
	 * @param code
	 * @param msg
	 */
	public final void postFail(final DownloadListener3 listener, final String url, final int code, final String msg) {
		if (listener == null) {
			return;
		}
		// A null listener is dropped before posting. The callback runs on whatever thread
		// TaskExecutor uses.
		TaskExecutor.getInstance().post(() -> notifyFail(listener, url, code, msg));
	}

	public static void notifyFail(DownloadListener3 listener, String url, int code, String msg) {
		if (listener == null) {
			return;
		}
		listener.onFail(url, code, msg);
	}

	/**
	 * 通过线程调度器回调进度
	 *
	 * @param listener
	 * @param url
	 * @param totalLength
	 * @param completePercent
	 */
	public final void postProgress(final DownloadListener3 listener, final String url, final long totalLength, final long completePercent) {
		// Posts even for a null listener. notifyProgress is where null is checked.
		TaskExecutor.getInstance().post(() -> notifyProgress(listener, url, totalLength, completePercent));
	}

	public static void notifyProgress(DownloadListener3 listener, String url, long totalLength, long completePercent) {
		if (listener == null) {
			return;
		}
		listener.onProgress(url, totalLength, completePercent);
	}

	/**
	 * 通过线程调度器回调成功
	 *
	 * @param listener
	 * @param url
	 * @param fileName
	 */
	public final void postSuccess(final DownloadListener3 listener, final String url, final String fileName) {
		if (listener == null) {
			return;
		}
		// The fileName passed on is the absolute path of the final or processed file.
		TaskExecutor.getInstance().post(() -> notifySuccess(listener, url, fileName));
	}

	public static void notifySuccess(DownloadListener3 listener, String url, String fileName) {
		if (listener == null) {
			return;
		}
		listener.onSuccess(url, fileName);
	}
}
