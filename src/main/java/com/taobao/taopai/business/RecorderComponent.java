/*
 * Contract for a recording dependency container. A Builder collects the activity, project,
 * viewfinder margin percentages, compositor, camera, audio capture device and recorder, and get()
 * produces the component. The component exposes the objects a recording screen shares: clip
 * manager, project, camera, params, model, filter manager, project directory and a deprecated
 * music manager.
 */
package com.taobao.taopai.business;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.common.BaseActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;
import com.taobao.tixel.api.media.CompositionRecorder;

import java.io.File;

public interface RecorderComponent {


	interface Builder {
		Builder setActivity(BaseActivity activity);

		Builder setProject(Project project);

		/**
		 * Takes an int array of percentages rather than a single value.
		 */
		Builder setViewfinderMarginTop(int[] percentage);

		Builder setCompositor(Compositor compositor);

		Builder setCameraClient(CameraClient cameraClient);

		Builder setAudioCaptureDevice(AudioCaptureDevice audioCaptureDevice);

		Builder setMediaRecorder(CompositionRecorder mediaRecorder);

		/**
		 * Builds the component from whatever the setters above supplied.
		 */
		RecorderComponent get();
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
}
