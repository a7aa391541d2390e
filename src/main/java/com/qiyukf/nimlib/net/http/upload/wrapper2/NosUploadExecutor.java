/*
 * Starts file uploads in the background. upload checks its arguments, builds an uploader from the
 * token's upload token, bucket and object name, wraps it with the callback in an UploadTask and
 * queues that task on a shared executor. The executor is created on first use. shutdown stops it
 * and clears the field, so the next upload builds a new one.
 */
package com.qiyukf.nimlib.net.http.upload.wrapper2;

import android.content.Context;

import com.qiyukf.nimlib.common.infra.TaskExecutor;
import com.qiyukf.nimlib.net.http.upload.core.NosUploader;
import com.qiyukf.nimlib.net.http.upload.exception.InvalidParameterException;
import com.qiyukf.nimlib.net.http.upload.model.Callback;
import com.qiyukf.nimlib.net.http.upload.model.WanNOSObject;
import com.qiyukf.nimlib.net.http.upload.util.Util;

import java.io.File;

public class NosUploadExecutor {

    private static final String TAG = "NosUploadManager";

    private static TaskExecutor executor;

    private static TaskExecutor executor() {
        if (executor == null) {
            executor = new TaskExecutor(TAG, TaskExecutor.defaultConfig, true);
        }
        return executor;
	}

    public static void shutdown() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	/**
	 * 异步文件上传
	 * 
	 * @param ctx
	 *            上下文
	 * @param file
	 *            文件
	 * @param extra
	 *            扩展数据
	 * @param mime
	 *            文件mime类型
	 * @param wanToken
	 *            上传token
	 * @param handler
	 *            回调对象
	 * @return 上传任务
	 * @throws InvalidParameterException
	 *             非法参数异常
	 */
	public static UploadTask upload(
		Context ctx, File file, Object extra, String mime,
		WanNOSObject wanToken, Callback handler) throws InvalidParameterException {
		// The check runs first, so an invalid argument throws before any uploader is built or
		// queued.
		Util.checkParameters(ctx, file, extra, wanToken, handler);
		NosUploader uploader = new NosUploader(ctx, wanToken.getUploadToken(),
				wanToken.getNosBucketName(), wanToken.getNosObjectName(), file, extra, mime, true, wanToken);
		UploadTask taskTracer = new UploadTask(uploader, handler);
		// The task is returned to the caller so the queued upload can later be cancelled.
		executor().execute(taskTracer);
		return taskTracer;
	}

}
