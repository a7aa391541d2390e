/*
 * Static provider methods that build or look up recording objects from their inputs: the project
 * directory, a new FilterManager, the compositor's composition and video output extension, and a
 * panel view found under a parent. The factory classes in the same package wrap each method and
 * turn a null result into a NullPointerException.
 */
package com.taobao.taopai.business;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.dlc.DownloadableContentCache;
import com.taobao.taopai.stage.Compositor;
import com.taobao.taopai.stage.VideoOutputExtension;
import com.taobao.taopai.utils.TPFileUtils;

import java.io.File;

public class RecorderModule {
	/**
	 * The project argument is not used: every project gets TPFileUtils' default file directory.
	 * mkdirs creates it and any parents, and does nothing if it already exists.
	 */
	public static File getProjectDir(Context context, Project project) {
		File fileDir = new File(TPFileUtils.getDefaultFileDir(context));
		fileDir.mkdirs();
		return fileDir;
	}

	public static FilterManager newFilterManager(Context context, DrabelorParams params, DownloadableContentCache dlcCache, DataService dataService) {
		// Reads the content channel code, product template id and bizLine from params. dataService
		// is passed before dlcCache, the reverse of this method's parameter order.
		return new FilterManager(context, dataService, dlcCache, params.getContentChannelCode(), params.getProductTemplateId(), params.bizLine);
	}

	public static Composition0 getComposition(Compositor compositor) {
		return compositor.getComposition();
	}

	public static VideoOutputExtension getVideoSource(Compositor compositor) {
		// Looks the extension up by class. A null result is rejected by
		// RecorderModule_GetVideoSourceFactory.getVideoSource.
		return compositor.getExtension(VideoOutputExtension.class);
	}

	public static View getFilterPanel(View parent){
		// findViewById returns null when the parent holds no view with that id, and
		// RecorderModule_GetFilterPanelFactory then throws.
		return parent.findViewById(R.id.message_after_sale_time);
	}
}
