/*
 * Adapts a file download to the OnResultListener callbacks. onParseResponse streams the response
 * body into fileDir/fileName and reports progress through the delivery executor. The success and
 * failure callbacks are forwarded to onComplete and onError.
 */
package com.netease.okhttputil.callback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.netease.net.http.HttpResponse;
import com.netease.okhttputil.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DownloadFileListener implements OnResultListener<File> {

	private String fileDir;
	private String fileName;

	public abstract void onError(Exception e);

	public abstract void onProgress(float progress, long total);

	public abstract void onComplete(File file);

	public DownloadFileListener(String fileDir, String fileName) {
		this.fileDir = fileDir;
		this.fileName = fileName;
	}

	@Override
	public void onFailure(Exception exception) {
		onError(exception);
	}

	@Override
	public File onParseResponse(HttpResponse response) {
		return saveFile(response);
	}

	@Override
	public void onResponse(File file) {
		onComplete(file);
	}

	private File saveFile(HttpResponse response) {
		InputStream is = null;
		byte[] buf = new byte[2048];
		long sum = 0;
		FileOutputStream fos = null;
		try {
			is = response.body().byteStream();
			final long total = response.body().contentLength();
			// 判断文件目录是否存在
			File dir = new File(fileDir);
			// Missing directories are created, and FileOutputStream truncates any existing file
			// with the same name.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, fileName);
			fos = new FileOutputStream(file);
			int len;
			while ((len = is.read(buf)) != -1) {
				sum = sum + len;
				fos.write(buf, 0, len);
				// A final copy of the running total is needed by the Runnable, because sum keeps
				// changing. With a total of 4096, the first 2048-byte read reports 0.5.
				final long progress = sum;
				OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
					@Override
					public void run() {
						onProgress(progress * 1.0f / total, total);
					}
				});
			}
			fos.flush();

			return file;

		} catch (Throwable throwable) {
			// Rethrows the original throwable unchanged, checked or not, so the caller sees the
			// real cause rather than a wrapper.
			throw sneakyRethrow(throwable);
		} finally {
			// Each close has its own try, so a failure while closing the body or the input still
			// lets the output file be closed.
			try {
				response.body().close();
				if (is != null)
					is.close();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * T is inferred as RuntimeException at the call site, so the compiler accepts throwing a
	 * checked exception without declaring it. The method never returns; its return type only lets
	 * callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyRethrow(
			Throwable exception) throws T {
		throw (T) exception;
	}
}
