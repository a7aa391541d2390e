/*
 * Implements SessionBootstrap for a build without the media engine. Its state is small: the
 * context and intent given at construction, a mission made on first use that every session client
 * from this bootstrap shares, and a stored tracker factory. The public timeline-thumbnailer
 * overloads each turn their source (the project's snapshot video track, a uri, a path, or path and
 * uri) into a Single of DefaultDataLocator and meet in one private builder. getThumbnail and
 * getPosterImage both start from the helper's poster bitmap, do the work on the async thread pool
 * and deliver on the Android main thread.
 */
package com.taobao.drabelor.business.session;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.drabelor.media.DefaultTimelineThumbnailer;
import com.taobao.drabelor.tracking.DefaultTixelMission;
import com.taobao.taopai.business.media.VideoThumbnailer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.DefaultSessionBootstrapHelper;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.tracking.Mission;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.graphics.DefaultTypefaceResolver;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaClipCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinCreateInfo;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.nle.DefaultProject;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.reactivex.AsyncTaskSchedulers;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The session bootstrap of this build, which has no rendering/recording engine (a device SDK):
 * it makes the sessions (DefaultSessionClient: the page's project and mission, its statistics
 * collectors and vision thread, which close() ends), their missions (DefaultTixelMission) and the
 * thumbnailers (VideoThumbnailer, DefaultTimelineThumbnailer) and the poster image
 * (DefaultSessionBootstrapHelper), frames read through MediaMetadataRetriever; the other media
 * objects do nothing device-side. The player plays nothing, the transcoder and the video cover
 * fail with an UnsupportedOperationException, and the
 * engine objects (compositors, exporters, recorders, audio capture) are not available (null).
 */
public class BasicSessionBootstrap implements SessionBootstrap {

	/**
	 * Also passed to the locators built from a uri, so those resolve through this context.
	 */
	private final Context context;
	/**
	 * May be null; getMission and createSessionClient both check it before reading extras.
	 */
	private final Intent intent;
	/**
	 * Made on first use by getMission and kept for the bootstrap's lifetime.
	 */
	private Mission mission;
	private SessionTrackerFactory trackerFactory;

	public BasicSessionBootstrap(Context context, Intent intent, Bundle savedInstanceState) {
		this.context = context;
		this.intent = intent;
	}

	/** One mission per bootstrap: the one handed on by the previous page, or a new one. */
	private Mission getMission() {
		// A missing id extra gets a freshly generated id, and a missing sequence or intent starts
		// at 0. Example: an intent carrying only drabelor-mission-seq = 3 yields a new generated
		// id with sequence 3.
		if (mission == null) {
			String id = intent == null ? null : intent.getStringExtra("drabelor-mission-id");
			int sequence = intent == null ? 0 : intent.getIntExtra("drabelor-mission-seq", 0);
			if (id == null) {
				id = DefaultSessionBootstrapHelper.generateMissionId();
			}
			mission = new Mission(id, sequence);
		}
		return mission;
	}

	/**
	 * A new exception per call, so each failed Single carries its own stack trace.
	 */
	private static UnsupportedOperationException noEngine() {
		return new UnsupportedOperationException("media engine not available");
	}

	@Override
	public SessionClient createSessionClient() {
		// Every client made here shares the one mission from getMission, and its typeface resolver
		// reports to Trackers.TRACKER.
		DefaultSessionClient client = new DefaultSessionClient(context, getMission(),
				new DefaultTypefaceResolver(context, Trackers.TRACKER), this);
		// With an intent the client is initialized from it; without one the no-argument form is
		// used.
		if (intent != null) {
			client.initialize(intent);
		} else {
			client.initialize();
		}
		return client;
	}

	@Override
	public Project createProject() {
		return new DefaultProject(null);
	}

	@Override
	public SimpleMediaPlayer createMediaPlayer() {
		return new SimpleMediaPlayer();
	}

	@Override
	public Thumbnailer createThumbnailer(SessionClient session) {
		VideoThumbnailer thumbnailer = new VideoThumbnailer();
		// The path is handed over as a Single mapped from the project's snapshot video track, not
		// as a ready string.
		thumbnailer.setVideoPath(ProjectCompat.getSnapshotVideoTrack(session.getProject()).map(track -> track.getPath()));
		return thumbnailer;
	}

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session) {
		// Same source as createThumbnailer, but each track path is wrapped in a
		// DefaultDataLocator.
		return createTimelineThumbnailer(session, ProjectCompat.getSnapshotVideoTrack(session.getProject())
				.map(track -> new DefaultDataLocator(track.getPath())));
	}

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, Uri output) {
		return createTimelineThumbnailer(session, Single.just(new DefaultDataLocator(context, output)));
	}

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String path) {
		return createTimelineThumbnailer(session, Single.just(new DefaultDataLocator(path)));
	}

	@Override
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String path, Uri output) {
		return createTimelineThumbnailer(session, Single.just(new DefaultDataLocator(path, context, output)));
	}

	/**
	 * Every public overload ends here, building a new DefaultTimelineThumbnailer whose source is
	 * the given locator Single.
	 */
	private TimelineThumbnailer createTimelineThumbnailer(SessionClient session, Single<DefaultDataLocator> locator) {
		return new DefaultTimelineThumbnailer().setSource(locator);
	}

	@Override
	public MediaJoinTaskBuilder createMediaTranscoder(SessionClient session) {
		// Callers get a builder that accepts every setting; the failure only shows when toSingle
		// is subscribed.
		return new NoJoin();
	}

	@Override
	public CompositionExporter createExporter(SessionClient session, int flags) {
		// Returns null rather than throwing, so each caller has to check before use; the same
		// holds for the other engine objects below.
		return null;
	}

	@Override
	public CompositionExporter createExporter(SessionClient session, boolean enableNewDrawEngine) {
		return null;
	}

	@Override
	public Compositor createImageExporter(SessionClient session, int width, int height) {
		return null;
	}

	@Override
	public Compositor createImageExporter(SessionClient session, int width, int height, String gltfPath) {
		return null;
	}

	@Override
	public Compositor createImageExporter(SessionClient session, int width, int height, String gltfPath, boolean enableNewDrawEngine) {
		return null;
	}

	@Override
	public CompositionRecorder createRecorder(SessionClient session) {
		return null;
	}

	@Override
	public int getDrawEngineType() {
		return 0;
	}

	@Override
	public AudioCaptureDevice createAudioCaptureDevice(SessionClient client, Handler trackerHandler) {
		return null;
	}

	@Override
	public int getMaterialVersion() {
		return 0;
	}

	@Override
	public boolean getSessionConfig(String key, boolean defaultValue) {
		// No session config exists here, so every key answers with the caller's default.
		return defaultValue;
	}

	@Override
	public Single<File> getThumbnail(SessionClient session, File path) {
		// The poster bitmap is written as a quality-100 JPEG into the given file and that same
		// File is emitted; an IOException from opening or writing the file fails the Single, and
		// the stream is closed either way.
		return DefaultSessionBootstrapHelper.getPosterImageInternal(session)
				.map(bitmap -> {
					try (FileOutputStream out = new FileOutputStream(path)) {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
					return path;
				})
				.subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Single<Bitmap> getPosterImage(SessionClient session) {
		// Bitmap work runs on the async thread pool and subscribers are called back on the main
		// thread.
		return DefaultSessionBootstrapHelper.getPosterImageInternal(session)
				.subscribeOn(AsyncTaskSchedulers.THREAD_POOL)
				.observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Single<File> createVideoCover(Project project, File output, int maxSize, boolean compressGif) {
		// Fails on subscription with the engine-missing error instead of throwing at this call.
		return Single.error(noEngine());
	}

	@Override
	public Compositor createCameraCompositor(SessionClient session, String gltfPath, boolean enableFaceDetect) {
		return null;
	}

	@Override
	public Compositor createImageCompositor(SessionClient session) {
		return null;
	}

	@Override
	public Compositor createImageCompositor(SessionClient session, String gltfPath) {
		return null;
	}

	@Override
	public DefaultMediaTranscoder createExportTranscoder(SessionClient session, File output, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, boolean listenOnTimelineChange) {
		return null;
	}

	@Override
	public DefaultMediaTranscoder createExportTranscoder(SessionClient session, File output, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, int listenOnTimelineChange) {
		return null;
	}

	@Override
	public Compositor createCameraCompositor(SessionClient session, String gltfPath) {
		return null;
	}

	@Override
	public TixelMission createMission(SessionClient client) {
		// A new mission wrapper per call, around the given client and reporting to
		// Trackers.TRACKER.
		return new DefaultTixelMission(client, Trackers.TRACKER);
	}

	@Override
	public CompositingPlayer createPlayer(SessionClient session, SurfaceHolder surface) {
		// The surface is only kept by the player; nothing is drawn on it.
		NoPlayback player = new NoPlayback();
		player.setOutputSurface(surface);
		return player;
	}

	@Override
	public void setTrackerFactory(SessionTrackerFactory trackerFactory) {
		this.trackerFactory = trackerFactory;
	}

	/**
	 * A player that renders nothing: it keeps the project, track, surface, shard mask and the
	 * play/pause and page states that the pages set, with no clock: the position stays where it
	 * was last sought to (0 at first), the duration is 0.
	 */
	private static final class NoPlayback extends CompositingPlayer {

		private Project project;
		private VideoTrack track;
		private SurfaceHolder surface;
		/**
		 * -1 until setShardMask is called; getShardMask reports back whatever was last set.
		 */
		private int shardMask = -1;
		private boolean loop;
		private boolean realized;
		private boolean playing;
		/**
		 * Moved only by seekTo; no playback clock ever advances it.
		 */
		private int positionMillis;

		@Override
		public void setProject(Project composition) {
			// Passing null as the track clears any track set earlier.
			setProject(composition, null);
		}

		@Override
		public void setProject(Project composition, VideoTrack videoTrack) {
			this.project = composition;
			this.track = videoTrack;
		}

		@Override
		public void setShardMask(int shard) {
			this.shardMask = shard;
		}

		@Override
		public void setOutputSurface(SurfaceHolder holder) {
			this.surface = holder;
		}

		@Override
		public void setOutputSurface(SurfaceHolder holder, int shard) {
			// Stores the holder alone, the same as the one-argument form.
			this.surface = holder;
		}

		@Override
		public void setLoop(boolean shouldLoop) {
			this.loop = shouldLoop;
		}

		@Override
		public void play() {
			// Only the target state changes; isPlaying keeps answering false.
			playing = true;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public void notifyContentChanged(int content) {
		}

		@Override
		public void close() {
			// Clears the surface and both target states; project, track, shard mask and position
			// stay as they were.
			playing = false;
			realized = false;
			surface = null;
		}

		@Override
		public int getShardMask() {
			return shardMask;
		}

		@Override
		public int getDurationMillis() {
			return 0;
		}

		@Override
		public int getCurrentTimeMillis(int shard) {
			return positionMillis;
		}

		@Override
		public int getCurrentTimeMillis() {
			return positionMillis;
		}

		@Override
		public void onPageStart() {
			// realized follows whichever of page start, page stop or setTargetRealized came last.
			realized = true;
		}

		@Override
		public void onPageResume() {
		}

		@Override
		public void onPagePause() {
		}

		@Override
		public void onPageStop() {
			realized = false;
		}

		@Override
		public <T extends Extension> T getExtension(Class<T> extension) {
			return null;
		}

		@Override
		public void setTargetRealized(boolean realized) {
			this.realized = realized;
		}

		@Override
		public void setTargetPlaying(boolean playing) {
			this.playing = playing;
		}

		@Override
		public boolean isTargetPlaying() {
			return playing;
		}

		@Override
		public boolean isPlaying() {
			// Always false, whatever isTargetPlaying says, since nothing ever runs.
			return false;
		}

		@Override
		public boolean seekTo(int millis) {
			// Negative targets clamp to 0 and others are kept even past the zero duration:
			// seekTo(-50) leaves 0, seekTo(1200) leaves 1200, both returning true.
			positionMillis = Math.max(0, millis);
			return true;
		}

		@Override
		public int getDuration() {
			return 0;
		}
	}

	/** A join task that produces no file: building it fails with an UnsupportedOperationException. */
	private static final class NoJoin extends MediaJoinTaskBuilder {

		@Override
		public void setOutputPath(File path) {
		}

		@Override
		public void add(MediaClipCreateInfo createInfo) {
		}

		@Override
		public void fitRectLength(MediaClipCreateInfo info, int targetShortEdge) {
		}

		@Override
		public Single<MediaJoinCreateInfo> toSingle(OnProgressCallback<Object> callback) {
			// Fails on subscription; the clips and output path given earlier were never kept.
			return Single.error(noEngine());
		}

		@Override
		public MediaJoinTaskBuilder setContext(Context context) {
			// Returns itself so chained builder calls keep working; the context is not stored.
			return this;
		}
	}
}
