/*
 * Same recording contract as RecorderComponent, but it is built for a SocialRecordVideoFragment
 * instead of a BaseActivity. Its Builder also accepts a RecordActionCallback. The component
 * exposes the same shared recording objects and can inject the fragment directly.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.record.fragment.SocialRecordVideoFragment;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.container.record.RecordActionCallback;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import java.io.File;

public interface RecorderComponent4 {
	interface Builder {
		/**
		 * Takes the fragment, not an activity, even though the parameter is named activity.
		 */
		Builder setActivity(SocialRecordVideoFragment activity);

		Builder setProject(Project project);

		Builder setViewfinderMarginTop(int[] percentage);

		Builder setCompositor(Compositor compositor);

		Builder setCameraClient(CameraClient cameraClient);

		Builder setAudioCaptureDevice(AudioCaptureDevice audioCaptureDevice);

		Builder setMediaRecorder(CompositionRecorder mediaRecorder);

		/**
		 * Extra setter compared with RecorderComponent's Builder; it supplies the callback for
		 * record actions.
		 */
		Builder setRecordActionCallback( RecordActionCallback callback );

		RecorderComponent4 get();
	}

	TPClipManager getClipManager();

	Project getProject();

	CameraClient getCameraClient();

	DrabelorParams getParams();

	@Deprecated
	MusicPlayerManager getMusicManager();

	File getProjectDir();

	RecorderModel getModel();

	FilterManager getFilterManager();

	/**
	 * Injects into the same fragment type that the Builder receives.
	 */
	void inject( SocialRecordVideoFragment activity );
}
