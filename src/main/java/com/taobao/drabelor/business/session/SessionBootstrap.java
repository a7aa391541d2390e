/*
 * Declares the factory for a session's media components: thumbnailers, exporters, compositors,
 * recorders, players, transcoders and audio capture devices. It also declares lookups for the draw
 * engine type, the material version and boolean session config. Most factories take the
 * SessionClient they are built for. Thumbnails, poster images and video covers come back as RxJava
 * Single values, so their work runs when a subscriber subscribes. setTrackerFactory supplies the
 * SessionTrackerFactory through which session tracking collectors are created.
 */
package com.taobao.drabelor.business.session;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.media.DefaultMediaTranscoder;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.tracking.TixelMission;
import com.taobao.tixel.android.media.SimpleMediaPlayer;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.api.media.CompositionExporter;
import com.taobao.tixel.api.media.CompositionRecorder;
import com.taobao.tixel.api.media.DrawEngineType;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.api.media.task.MediaJoinTaskBuilder;

import java.io.File;

import io.reactivex.Single;

public interface SessionBootstrap {

	public Thumbnailer createThumbnailer(SessionClient session);

	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session);

	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session,Uri output);

	/**
	 * Deprecated overload that takes only a path; the overload with path and output Uri sits next
	 * to it.
	 */
	@Deprecated
	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String path);

	public TimelineThumbnailer createTimelineThumbnailer(SessionClient session, String path, Uri output);

	/**
	 * An int flags overload sits beside a boolean overload that selects the new draw engine.
	 */
	public CompositionExporter createExporter(SessionClient session, int flags);

	/**
	 * @param enableNewDrawEngine - if use new render engine, see {@link #getDrawEngineType()}
	 */
	public CompositionExporter createExporter(SessionClient session, boolean enableNewDrawEngine);

	public SimpleMediaPlayer createMediaPlayer();

	/**
	 * @deprecated use {@link #createImageExporter(SessionClient, int, int, String)} instead
	 */
	@Deprecated
	public Compositor createImageExporter(SessionClient session, int width, int height);

	public Compositor createImageExporter(SessionClient session, int width, int height, String gltfPath);

	public Compositor createImageExporter(SessionClient session, int width, int height, String gltfPath, boolean enableNewDrawEngine);

	public CompositionRecorder createRecorder(SessionClient session);

	/**
	 * The return value is restricted to the values of the DrawEngineType annotation.
	 */
	@DrawEngineType
	public int getDrawEngineType();

	public MediaJoinTaskBuilder createMediaTranscoder(SessionClient session);

	public AudioCaptureDevice createAudioCaptureDevice(SessionClient client, Handler trackerHandler);

	public int getMaterialVersion();

	/**
	 * Returns defaultValue as the fallback for a boolean session setting looked up by key.
	 */
	public boolean getSessionConfig(String key, boolean defaultValue);

	public Single<File> getThumbnail(SessionClient session, File path);

	public Single<Bitmap> getPosterImage(SessionClient session);

	public Single<File> createVideoCover(Project project, File output, int maxSize, boolean compressGif);

	public Compositor createCameraCompositor(SessionClient session, String gltfPath, boolean enableFaceDetect);

	/**
	 * @deprecated use {@link #createImageCompositor(SessionClient, String)} instead
	 */
	@Deprecated
	public Compositor createImageCompositor(SessionClient session);

	public Compositor createImageCompositor(SessionClient session, String gltfPath);

	/**
	 * The two transcoder overloads differ only in listenOnTimelineChange, passed as a boolean or
	 * as an int.
	 */
	public DefaultMediaTranscoder createExportTranscoder(SessionClient session, File output, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, boolean listenOnTimelineChange);

	public DefaultMediaTranscoder createExportTranscoder(SessionClient session, File output, DefaultMediaTranscoder.Callback callback, OnProgressCallback<DefaultMediaTranscoder> progressCallback, int listenOnTimelineChange);

	public Compositor createCameraCompositor(SessionClient session, String gltfPath);

	/**
	 * Builds a project with no session argument, unlike createProject(TixelDocument) on
	 * SessionClient.
	 */
	public Project createProject();

	public TixelMission createMission(SessionClient client);

	public CompositingPlayer createPlayer(SessionClient session,SurfaceHolder surface);

	/**
	 * Lets the bootstrap build the SessionClient that is then passed back into its other
	 * factories.
	 */
	public SessionClient createSessionClient();

	void setTrackerFactory(SessionTrackerFactory trackerFactory);
}
