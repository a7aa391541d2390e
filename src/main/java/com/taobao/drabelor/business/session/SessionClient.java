/*
 * Declares the contract of an editing session: project creation and access, serializing session
 * data into an Intent or Bundle, lifecycle callbacks, usage and business hints, and access to the
 * bootstrap that builds media components.
 */
package com.taobao.drabelor.business.session;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.Closeable;
import java.util.Map;

public interface SessionClient extends Closeable {

	/**
	 * Redeclared without throws IOException, so callers can close a session without handling a
	 * checked exception.
	 */
	@Override
	public void close();

	public Project createProject(TixelDocument document);

	public void fillSessionData(Intent intent);

	public void fillSessionData(Bundle intent);

	public SessionBootstrap getBootstrap();

	public FontRegistrar getFontRegistrar();

	public String getId();

	public Project getProject();

	public void initialize();

	/**
	 * Builds the session's project from data carried by the given Intent, where the no-argument
	 * initialize starts from nothing.
	 */
	public void initialize(Intent intent);

	public boolean isBroken();

	@Deprecated
	public void notifyTimelineChanged();

	public void onPause();

	public void onResume();

	public void onStart();

	public void onStop();

	public void setBizInfo(Map<String, String> bizParams);

	public void setProject(Project project);

	@Deprecated
	public void setSubMission(SubMission subMission);

	public void setUsageHint(SessionUsage usage);

	@Deprecated
	public void setVideoInfo(int width, int height, int rotation);
}
