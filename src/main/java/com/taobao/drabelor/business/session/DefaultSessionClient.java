/*
 * Holds one editing session's state: its mission, project, usage hint, registered Closeable
 * objects and the statistics collectors, plus a background "Tixel/Vision" HandlerThread. The
 * constructor wires one StatisticsCollector into the compositor and face-detect collectors and
 * starts the vision thread. close() closes every registered object and then quits that thread.
 * getProject() creates an empty project if neither initialize nor setProject ran first, and it
 * points the project at the module cache directory on every call. onResume and onPause start and
 * stop the statistics collector.
 */
package com.taobao.drabelor.business.session;

import com.taobao.taopai.business.session.CompositorCollector;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.drabelor.business.util.StatisticsCollector;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.taopai.tracking.impl.FirstFrameRenderTrackerImpl;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.DefaultFaceDetectionWorker;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

public class DefaultSessionClient implements SessionClient {

	private final TypefaceResolver typefaceResolver;

	private final SessionBootstrap bootstrap;

	private final Mission mission;

	private final Tracker tracker;

	private final StatisticsCollector statisticsCollector;

	/**
	 * Started in the constructor and quit in close(). It serves as the looper for
	 * getVisionExecutor() and is handed to every face detection worker.
	 */
	private final HandlerThread visionThread;
	private final FaceDetectCollector mFaceDetectCollector;
	private final CompositorCollector mCompositorCollector;

	private SessionUsage usageHint = SessionUsage.UNSPECIFIED;

	private DefaultProject project;

	private SubMission subMission;

	/**
	 * Objects added with addSharedInstance; getSharedInstance scans this list in insertion order,
	 * and close() closes then clears it.
	 */
	private final ArrayList<Closeable> sharedObjects = new ArrayList<>();

	private Executor visionExecutor;
	private Context context;
	// 首帧上屏统计;
	private FirstFrameRenderTracker mFrameRenderTracker;
	private Map<String, String> mBizInfo;

	public DefaultSessionClient(Context context, Mission mission, TypefaceResolver typefaceResolver, SessionBootstrap bootstrap) {
		this.mission = mission;
		this.context = context;
		this.bootstrap = bootstrap;
		this.typefaceResolver = typefaceResolver;

        // 初始化各种赋值统计模块;
		statisticsCollector = new StatisticsCollector(mission.id);
		// The first-frame tracker is given this session and is then shared with the compositor
		// collector, so both report through the same tracker.
		mFrameRenderTracker = new FirstFrameRenderTrackerImpl(this);
		mCompositorCollector = new CompositorCollector(statisticsCollector);
		mCompositorCollector.setFrameRenderTracker(mFrameRenderTracker);
		// Vision workers created by getOrCreateVisionWorker report to this collector, which in
		// turn forwards to statisticsCollector.
		mFaceDetectCollector = new FaceDetectCollector(statisticsCollector);

		tracker = Trackers.TRACKER;

		// The thread is started here so that visionThread.getLooper() in getVisionExecutor returns
		// a looper; on a thread that was never started, getLooper returns null.
		this.visionThread = new HandlerThread("Tixel/Vision", 1);
		this.visionThread.start();
	}

	/**
	 * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
	 * dir is the fallback.
	 */
	private static File getCacheDir(Context context) {
		File dir = context.getExternalCacheDir();

		if (null != dir) {
			return dir;
		}

		return context.getCacheDir();
	}

	private static File getModuleProjectDir(Context context) {
		return getModuleCacheDir(context);
	}

	/**
	 * Projects live in the "drabelor" subfolder of that cache directory, e.g. <cacheDir>/drabelor.
	 */
	private static File getModuleCacheDir(Context context) {
		File dir = getCacheDir(context);
		return new File(dir, "drabelor");
	}

	@Override
	public void close() {
		// Each close failure is logged and reported, and the loop goes on, so one failing object
		// does not keep the rest open.
		for (Closeable closeable : sharedObjects) {
			try {
				closeable.close();
			} catch (Exception ex) {
				Log.e("SessionClient", "", ex);
				Trackers.sendError(0, ex);
			}
		}

		sharedObjects.clear();

		// quitSafely lets messages already queued on the vision thread run before the looper
		// stops.
		ThreadCompat.quitSafely(visionThread);
	}

	@Override
	public void fillSessionData(Intent intent) {
		// getProject() may create an empty project here if none was set; the mission id and
		// sequence travel with the project data to the next page.
		getProject().fillSessionData(intent);
		intent.putExtra("drabelor-mission-id", mission.id);
		intent.putExtra("drabelor-mission-seq", mission.getSequence());
	}

	@Override
	public void fillSessionData(Bundle bundle) {
		getProject().fillSessionData(bundle);
		bundle.putString("drabelor-mission-id", mission.id);
		bundle.putInt("drabelor-mission-seq", mission.getSequence());
	}

	/**
	 * Vision 视觉识别接口
	 */
	public VisionWorker getOrCreateVisionWorker(VisionWorker.CreateInfo createInfo) {
		// Guards the call against the main looper through ThreadCompat before the worker is built.
		threadGuard();

		final Context applicationContext = this.context.getApplicationContext();
		final FaceDetectCollector faceDetectCollector = getFaceDetectCollector();
		// Despite the name, a new worker is built on each call; all of them share the vision
		// thread, the tracker and the one face-detect collector.
		return new DefaultFaceDetectionWorker(createInfo, applicationContext, visionThread, tracker, faceDetectCollector);
	}

	public <T extends Closeable> T getSharedInstance(final Class<T> type) {
		// Returns the first registered object that is an instance of type, subclasses included, or
		// null when none matches.
		for (Closeable object : sharedObjects) {
			if (!type.isInstance(object)) {
				continue;
			}

			return type.cast(object);
		}

		return null;
	}

	public Executor getVisionExecutor() {
		// Built lazily; the executor simply posts each Runnable to a Handler on the vision
		// thread's looper.
		if (null == this.visionExecutor) {
			final Handler handler = new Handler(visionThread.getLooper());
			this.visionExecutor = handler::post;
		}

		return this.visionExecutor;
	}

	@Override
	public void initialize(Intent intent) {

		// If the extra is absent, document is null and the project starts empty, as in
		// initialize().
		final DefaultTixelDocument document =
				(DefaultTixelDocument) intent.getSerializableExtra("drabelor_document");

		this.project = new DefaultProject(document);
	}

	@Override
	public void onStart() {
		this.mission.increase();
		this.mFrameRenderTracker.onStart();
	}

	@Override
	public void setSubMission(SubMission subMission) {
		/**
		 * 如果未明确指定会话的用途, 从subMission 推断
		 */
		if (null != subMission && SessionUsage.UNSPECIFIED == this.usageHint) {
			// The hint is inferred only while it is still UNSPECIFIED, so an earlier explicit
			// setUsageHint wins. For example, PUBLISH gives VIDEO_EDIT. SubMission values not
			// listed leave the hint unchanged, and a null subMission is stored without touching
			// it.
			switch (subMission) {
				case VIDEOEDIT:
				case PUBLISH:
				case VIDEOMERGE:
					this.setUsageHint(SessionUsage.VIDEO_EDIT);
					break;
				case CLIPLOCAL:
					this.setUsageHint(SessionUsage.VIDEO_IMPORT);
					break;
				case RECORE:
					this.setUsageHint(SessionUsage.VIDEO_CAPTURE);
					break;
				case IMPORT:
					this.setUsageHint(SessionUsage.VIDEO_IMPORT);
					break;
				case IMAGEEDIT:
				case IMAGEMERGE:
					this.setUsageHint(SessionUsage.IMAGE_EDIT);
					break;
			}
		}

		this.subMission = subMission;
	}

	@Override
	public DefaultProject createProject(TixelDocument document) {
		return new DefaultProject(((DefaultTixelDocument) document));
	}

	@Override
	public DefaultProject getProject() {
		// Lazy fallback: a project that was never set becomes an empty DefaultProject.
		if (null == this.project) {
			this.initialize();
		}

		// The directory is reassigned on every call, including for projects passed to setProject,
		// to <cache>/drabelor.
		final File projectDir = getModuleProjectDir(this.context);
		this.project.setProjectDir(projectDir);

		return this.project;
	}

	@Override
	public void initialize() {
		this.project = new DefaultProject(null);
	}

	private void threadGuard() {
		ThreadCompat.threadGuard(Looper.getMainLooper());
	}

	public void addSharedInstance(Closeable object) {
		sharedObjects.add(object);
	}

	public Map<String, String> getBizInfo() {
		return mBizInfo;
	}

	@Override
	public SessionBootstrap getBootstrap() {
		return this.bootstrap;
	}

	public CompositorCollector getCompositorCollector() {
		return mCompositorCollector;
	}

	public Context getContext() {
		return context;
	}

	public FaceDetectCollector getFaceDetectCollector() {
		return mFaceDetectCollector;
	}

	@Override
	public FontRegistrar getFontRegistrar() {
		return this.typefaceResolver;
	}

	@Override
	public String getId() {
		return this.getMission().id;
	}

	public Mission getMission() {
		return mission;
	}

	public SubMission getSubMission() {
		return subMission;
	}

	public TypefaceResolver getTypefaceResolver() {
		return this.typefaceResolver;
	}

	public SessionUsage getUsageHint() {
		return usageHint;
	}

	@Override
	public boolean isBroken() {
		return false;
	}

	@Override
	public void notifyTimelineChanged() {
	}


	@Override
	public void onPause() {
		// Statistics collection runs only between onResume and onPause.
		this.statisticsCollector.stop();
	}

	@Override
	public void onResume() {
		this.statisticsCollector.start();
	}


	@Override
	public void onStop() {

	}

	public void removeSharedInstance(Closeable object) {
		sharedObjects.remove(object);
	}

	@Override
	public void setProject(Project project) {
		// Any Project that is not a DefaultProject fails here with ClassCastException.
		this.project = (DefaultProject) project;
	}

	@Override
	public void setBizInfo(Map<String, String> bizInfo) {
		this.mBizInfo = bizInfo;
	}

	@Override
	public void setUsageHint(SessionUsage usage) {
		// Null is normalized to UNSPECIFIED, which lets a later setSubMission infer the hint
		// again.
		this.usageHint = null == usage ? SessionUsage.UNSPECIFIED : usage;
	}

	@Override
	public void setVideoInfo(int width, int height, int rotation) {
		this.statisticsCollector.setVideoSize(width, height, rotation);
	}


}
