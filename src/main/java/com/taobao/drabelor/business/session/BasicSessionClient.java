package com.taobao.drabelor.business.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.font.FontRegistrar;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.nle.DefaultProject;

import java.io.File;
import java.util.Map;

/**
 * The session of a media page without the rendering engine: it holds the page's project, the
 * mission id and sequence handed on from page to page, the biz info and the usage hint.
 */
public class BasicSessionClient implements SessionClient {

	private final Context context;
	private final SessionBootstrap bootstrap;
	private final Mission mission;
	private final TypefaceResolver typefaceResolver;

	private DefaultProject project;
	private SubMission subMission;
	private SessionUsage usageHint = SessionUsage.UNSPECIFIED;
	private Map<String, String> bizInfo;

	public BasicSessionClient(Context context, Mission mission, TypefaceResolver typefaceResolver, SessionBootstrap bootstrap) {
		this.context = context;
		this.mission = mission;
		this.typefaceResolver = typefaceResolver;
		this.bootstrap = bootstrap;
	}

	@Override
	public void close() {
	}

	@Override
	public Project createProject(TixelDocument document) {
		return new DefaultProject((DefaultTixelDocument) document);
	}

	@Override
	public void fillSessionData(Intent intent) {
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

	@Override
	public SessionBootstrap getBootstrap() {
		return bootstrap;
	}

	@Override
	public FontRegistrar getFontRegistrar() {
		return typefaceResolver;
	}

	@Override
	public String getId() {
		return mission.id;
	}

	/** Creates an empty project on first use; projects live in <cache dir>/drabelor. */
	@Override
	public DefaultProject getProject() {
		if (project == null) {
			initialize();
		}
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		project.setProjectDir(new File(dir, "drabelor"));
		return project;
	}

	@Override
	public void initialize() {
		project = new DefaultProject(null);
	}

	/** The document handed on by the previous page, if any, else an empty project. */
	@Override
	public void initialize(Intent intent) {
		Object document = intent == null ? null : intent.getSerializableExtra("drabelor_document");
		project = new DefaultProject(document instanceof DefaultTixelDocument ? (DefaultTixelDocument) document : null);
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
	}

	@Override
	public void onResume() {
	}

	/** Each start advances the mission sequence that fillSessionData passes on. */
	@Override
	public void onStart() {
		mission.increase();
	}

	@Override
	public void onStop() {
	}

	public Map<String, String> getBizInfo() {
		return bizInfo;
	}

	@Override
	public void setBizInfo(Map<String, String> bizParams) {
		this.bizInfo = bizParams;
	}

	@Override
	public void setProject(Project project) {
		this.project = (DefaultProject) project;
	}

	public SubMission getSubMission() {
		return subMission;
	}

	/** An explicit usage hint wins; otherwise the hint follows the sub mission. */
	@Override
	public void setSubMission(SubMission subMission) {
		if (subMission != null && usageHint == SessionUsage.UNSPECIFIED) {
			switch (subMission) {
				case VIDEOEDIT:
				case PUBLISH:
				case VIDEOMERGE:
					setUsageHint(SessionUsage.VIDEO_EDIT);
					break;
				case CLIPLOCAL:
					setUsageHint(SessionUsage.VIDEO_IMPORT);
					break;
				case RECORE:
					setUsageHint(SessionUsage.VIDEO_CAPTURE);
					break;
				case IMPORT:
					setUsageHint(SessionUsage.VIDEO_EXPORT);
					break;
				case IMAGEEDIT:
				case IMAGEMERGE:
					setUsageHint(SessionUsage.IMAGE_EDIT);
					break;
				default:
					break;
			}
		}
		this.subMission = subMission;
	}

	public SessionUsage getUsageHint() {
		return usageHint;
	}

	@Override
	public void setUsageHint(SessionUsage usage) {
		this.usageHint = usage == null ? SessionUsage.UNSPECIFIED : usage;
	}

	@Override
	public void setVideoInfo(int width, int height, int rotation) {
	}
}
