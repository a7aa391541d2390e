/*
 * Builds or loads a project stored in one directory: a project1.json description, a cover.jpg and
 * copied video clips under videos/. Size, duration and metadata are written straight into the
 * wrapped Project1, but video segments and the root track are collected in the builder and only
 * copied into it by commit(). loadProject parses an existing description into a builder for that
 * directory, and abandon deletes the directory with everything in it.
 */
package com.taobao.taopai.business.project;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.project.json.Segment1;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.util.JsonCompat;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ProjectBuilder1 {

    private final Project1 project;

    private Track rootTrack;

    /**
     * Starts as a copy of the loaded videoList, so additions stay out of the Project1 until
     * commit().
     */
    private final ArrayList<Segment1> videos = new ArrayList<>();

    private final File baseDir;

    private final String basePath;

    public ProjectBuilder1(File dir, Project1 project) {
        this.baseDir = dir.getAbsoluteFile();
        this.basePath = baseDir.getAbsolutePath() + File.separator;
        this.project = project;
        if (project.videoList != null) {
            Collections.addAll(videos, project.videoList);
        }
        this.rootTrack = project.rootTrack;
    }

    public ProjectBuilder1(File dir) {
        this(dir, new Project1());
    }

    public void setSize(int width, int height) {
        project.width = width;
        project.height = height;
    }

    public void setDuration(float value) {
        project.duration = value;
    }

    public void setMetadata(Metadata metadata) {
        this.project.metadata = metadata;
    }

    public String saveCoverFile(Bitmap bitmap) {
        // Resolves to the same file as getCoverFile(baseDir).
        File file = new File(basePath, "cover.jpg");

        MediaUtil.saveToFile(file, bitmap);

        return file.getAbsolutePath();
    }

    /**
     * Returns the live Project1; its videoList and rootTrack hold whatever was loaded or last
     * committed, not later changes.
     */
    public Project1 get() {
        return project;
    }

    public void setRootTrack(Track rootTrack) {
        this.rootTrack = rootTrack;
    }

    public void addVideoSegment(VideoTrack videoTrack) {
        int length = videos.size();

        Segment1 segment = new Segment1();

        // The index is the count before adding, so the third segment added to an empty builder
        // gets videos/video2.mp4; paths stay unique as long as segments are only added.
        segment.path = String.format(Locale.ROOT, "videos/video%d.mp4", length);
        segment.duration = ProjectCompat.getContentDuration(videoTrack);
        segment.startTime = videoTrack.getStartTime();
        segment.inPoint = videoTrack.getInPoint();
        segment.outPoint = videoTrack.getOutPoint();

        File file = new File(baseDir, segment.path);
        // Creates the videos directory if needed before the track's file is copied into it.
        file.getParentFile().mkdirs();

        TPFileUtils.copyFile(videoTrack.getPath(), file);

        videos.add(segment);
    }

    public void setEffectSetting(TixelDocument document) {
        setSize(document.getWidth(), document.getHeight());
        setMetadata(document.getMetadata());
    }

    public TixelDocument getDocument() {
        TixelDocument document = (TixelDocument) ProjectCompat.createDocument();
        document.setCanvasSize(project.width, project.height);
        document.setMetadata(project.metadata);
        return document;
    }

    public void commit() {
        // Replaces the array each time, so calling commit() twice with no change in between gives
        // an equal result.
        this.project.videoList = videos.toArray(new Segment1[0]);
        this.project.rootTrack = rootTrack;
    }

    public File getDescFile() {
        return new File(baseDir, "project1.json");
    }

    public static boolean isProjectDir(File dir) {
        return getDescFile(dir).isFile();
    }

    public static File getDescFile(File dir) {
        return new File(dir, "project1.json");
    }

    public static File getCoverFile(File dir) {
        return new File(dir, "cover.jpg");
    }

    public static ProjectBuilder1 loadProject(File projectFile) throws Exception {
        byte[] buffer = FileUtil.readUnchecked(getDescFile(projectFile));
        String json = JsonCompat.fixTypeKey(new String(buffer, StandardCharsets.UTF_8));

        int features = JSON.DEFAULT_PARSER_FEATURE;
        // Clears the UseBigDecimal bit so decimal numbers are not read as BigDecimal.
        features &= ~Feature.UseBigDecimal.mask;

        ParserConfig parserConfig = Sessions.newParserConfig();
        // Metadata values are read through MetadataTypeResolver instead of the default
        // deserializer.
        parserConfig.putDeserializer(Metadata.class, new MetadataTypeResolver());

        Project1 project = JSON.parseObject(json, Project1.class, parserConfig, features);

        return new ProjectBuilder1(projectFile, project);
    }

    public void abandon() {
        FileUtil.recursiveDelete(baseDir);
    }
}
