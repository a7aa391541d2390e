/*
 * Reads and edits the track tree and metadata of a Project's TixelDocument through static helpers.
 * Named groups (video, text, image, sticker, effect, animation) and single typed tracks (audio,
 * face shaper, skin beautifier, filters) sit as children of the document element. Many getters
 * create a missing node on first access, so even a read can add nodes, and per-track
 * TrackMetadata1 and document Metadata1 are attached lazily in the same way. Video clips are kept
 * end to end on the timeline: inPoint and outPoint place a clip, and startTime is where its source
 * time zero falls, so the source offset is inPoint minus startTime. Trimming and removal finish by
 * re-packing the clips with sequenceVideoTrackList, whose document-level overloads also set the
 * document duration to the last clip's out point. Times are float seconds; the Millis and Us
 * variants convert, and their getters truncate toward zero.
 */
package com.taobao.taopai.business.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.json.Metadata1;
import com.taobao.taopai.business.project.json.PublishOptions1;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.taopai.business.template.ParameterizedVideo;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.MediaUtil;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Element;
import com.taobao.tixel.dom.Metadata;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.fx.SideBlurEffectElement;
import com.taobao.tixel.dom.nle.Track;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TimeEdit;
import com.taobao.tixel.dom.v1.TimeRangeTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.core.math.MathUtils;

/**
 * Every member is static and the class has no fields, so all state lives in the Project's
 * document, its nodes and their metadata objects.
 */
public class ProjectCompat
{
  /**
   * Probes the file's duration through setPath(VideoTrack, String) before appendVideoTrack,
   * because appendVideoTrack sizes the clip from the content duration in metadata. The raw index
   * is read after the track is already in the group, so the first clip added to an empty group
   * gets raw index 1, whereas setClipList stores 0-based positions.
   */
  private static void addClip(Project project, String path)
  {
    // addVideoTrack(Project) has already appended the empty track to the video group, so the
    // remaining calls only fill it in and place it.
    VideoTrack videoTrack = addVideoTrack(project);
    setPath(videoTrack, path);
    appendVideoTrack(project, videoTrack);
    setRawIndex(videoTrack, getVideoTrackCount(project));
  }
  
  /**
   * adoptNode lets a track created by another document be inserted. The image group is created on
   * first use if it does not exist yet.
   */
  public static void addImageTrack(Project project, ImageTrack imageTrack)
  {
    TixelDocument tixelDocument = project.getDocument();
    getImageTrackGroup(tixelDocument).appendChild(tixelDocument.adoptNode(imageTrack));
  }
  
  /**
   * Places a new track at startTime with its full source duration, starting at source 0. Unlike
   * appendVideoTrack, it leaves the document duration unchanged.
   */
  public static VideoTrack addVideoTrack(Project project, String path, float startTime)
  {
    Document document = project.getDocument();
    Node node = getVideoTrackGroup(project);
    VideoTrack videoTrack = document.createNode(VideoTrack.class);
    setPath(videoTrack, path);
    // The content duration is the value setPath has just written from probing the file. If the
    // probe yields 0, the track ends up with inPoint equal to outPoint.
    float contentDuration = getContentDuration(videoTrack);
    videoTrack.setStartTime(startTime);
    // inPoint equals startTime, so the source offset is 0 and playback starts at the beginning of
    // the file.
    videoTrack.setInPoint(startTime);
    videoTrack.setOutPoint(startTime + contentDuration);
    node.appendChild(videoTrack);
    return videoTrack;
  }
  
  /**
   * Treats the current document duration as the end of the last clip and places the track there
   * with its full content duration and a source offset of 0, then extends the duration. For
   * example, with duration 5 and content 3 the track gets in 5, out 8 and startTime 5, and the
   * duration becomes 8. The content duration must already be set in the track's metadata.
   */
  public static void appendVideoTrack(Project project, VideoTrack videoTrack)
  {
    TixelDocument tixelDocument = project.getDocument();
    float f1 = getContentDuration(videoTrack);
    float f2 = tixelDocument.getDuration();
    f1 += f2;
    videoTrack.setInPoint(f2);
    videoTrack.setOutPoint(f1);
    videoTrack.setStartTime(f2);
    tixelDocument.setDuration(f1);
  }
  
  /**
   * Removing the first child each time, rather than walking the child list, avoids holding an
   * iterator over children while they are being removed.
   */
  public static void clear(TrackGroup trackGroup)
  {
    while (trackGroup.hasChildNodes()) {
      trackGroup.removeChild(trackGroup.getFirstChild());
    }
  }
  
  /**
   * Replaces the audio track with a fresh one that has no path instead of removing it.
   * getAudioTrack then finds that track, and isEmpty reports it as having no music.
   */
  public static void clearAudioTrack(Project project)
  {
    setAudioTrackVerbatim(project, createAudioTrack(project));
  }
  
  public static void clearImageTrackGroup(Project project)
  {
    clear(getImageTrackGroup(project.getDocument()));
  }
  
  public static void clearTextTrackGroup(Project project)
  {
    clear(getTextTrackGroup(project));
  }
  
  /**
   * The duration is reset to 0 because appendVideoTrack uses it as the append position. Without
   * the reset, new clips would start after the end of the removed ones.
   */
  public static void clearVideoTrackList(Project project)
  {
    TixelDocument tixelDocument = project.getDocument();
    clear(getVideoTrackGroup(tixelDocument));
    tixelDocument.setDuration(0.0F);
  }
  
  @Deprecated
  public static AudioTrack createAudioTrack()
  {
    // The node comes from a new DefaultTixelDocument built with a null argument, not from any
    // project's document.
    return new DefaultTixelDocument(null).createNode(AudioTrack.class);
  }
  
  /**
   * The track is created but not inserted; addTextTrack appends it to the text group.
   */
  public static TextTrack createTextTrack(Project project)
  {
    TextTrack textTrack = project.getDocument().createNode(TextTrack.class);
    textTrack.setShardMask(65536);
    return textTrack;
  }
  
  /**
   * Only the directory is created; the returned file itself is not. Its name carries the current
   * time in milliseconds, so calls made at different times get different names.
   */
  public static File createVideoOutputPath(Context context, Project project)
  {
    File dir = DirectoryLayout.getProcessCacheDirByType(context, "video");
    dir.mkdirs();
    java.lang.String fileName = "tp_merge_" + System.currentTimeMillis() + "-v1.mp4";
    return new File(dir, fileName);
  }
  
  /* Depth-first search for the first descendant of the given type. */
  public static <T extends Track> T findByType(Node parent, Class<T> type)
  {
    for (Node node : parent.getChildNodes())
    {
      if (type.isInstance(node)) {
        return (T)node;
      }
      // Children are tested before their subtrees, in document order, so a match near the front of
      // the tree wins over a deeper or later one.
      Track track = findByType(node, type);
      if (track != null) {
        return (T)track;
      }
    }
    return null;
  }
  
  /**
   * Unlike the other group getters, this does not create the group and returns null when it is
   * absent. isNotEdited relies on that null.
   */
  private static TrackGroup getAnimationTrackGroup(TixelDocument tixelDocument)
  {
    return (TrackGroup)getChildTrackByName(tixelDocument.getDocumentElement_2(), "animation-group");
  }
  
  public static float getAspectRatio(Project project)
  {
    TixelDocument tixelDocument = project.getDocument();
    // The division is done in float, so a zero height gives infinity or NaN rather than an
    // exception. For example, 720 by 1280 gives 0.5625.
    return (float)tixelDocument.getWidth() / tixelDocument.getHeight();
  }
  
  public static float getAudioTimeRangeEnd(AudioTrack audioTrack)
  {
    TimeEdit timeEdit = audioTrack.getTimeEdit();
    if ((timeEdit instanceof TimeRangeTimeEdit)) {
      return ((TimeRangeTimeEdit)timeEdit).getRangeEnd();
    }
    // Without a range edit, the range ends at the content duration stored in metadata, meaning the
    // whole file.
    return getContentDuration(audioTrack);
  }
  
  public static float getAudioTimeRangeStart(AudioTrack audioTrack)
  {
    TimeEdit timeEdit = audioTrack.getTimeEdit();
    if ((timeEdit instanceof TimeRangeTimeEdit)) {
      return ((TimeRangeTimeEdit)timeEdit).getRangeStart();
    }
    // Without a range edit, the range starts at the beginning of the file.
    return 0.0F;
  }
  
  @Deprecated
  public static int getAudioTimeRangeStartMillis(Project project)
  {
    AudioTrack audioTrack = getAudioTrack(project);
    // getAudioTrack creates a track when none exists, so this check is about a missing path; such
    // a track reports a start of 0.
    if (isEmpty(audioTrack)) {
      return 0;
    }
    return getAudioTimeRangeStartMillis(audioTrack);
  }
  
  public static AudioTrack getAudioTrack(Project project)
  {
    // Creates and appends an empty audio track if the document has none.
    return getAudioTrack(project.getDocument());
  }
  
  public static BeautyData getBeautyData(Project project)
  {
    SkinBeautifierTrack skinBeautifierTrack = getSkinBeautifierTrack(project.getDocument());
    if (skinBeautifierTrack == null) {
      return null;
    }
    BeautyData beautyData = new BeautyData();
    // Attributes are stored as fractions and scaled by 100 for BeautyData; setBeautyData divides
    // by 100. For example, 0.35 becomes 35. Attribute 1 maps to BeautyData index 0, and attribute
    // 0 maps to index 15.
    beautyData.setValueByIndex(skinBeautifierTrack.getAttribute(1) * 100.0F, 0);
    beautyData.setValueByIndex(skinBeautifierTrack.getAttribute(0) * 100.0F, 15);
    return beautyData;
  }
  
  /**
   * Looks only at direct children and returns the first whose name equals the argument.
   * Objects.equals lets a null name match an unnamed child. Every child is cast to Track, so a
   * child that is not a Track throws ClassCastException.
   */
  public static Track getChildTrackByName(Track track, java.lang.String name)
  {
    Iterator<? extends Node> iterator = track.getChildNodes().iterator();
    while (iterator.hasNext())
    {
      Track localTrack = (Track)iterator.next();
      if (Objects.equals(name, localTrack.getName())) {
        return localTrack;
      }
    }
    return null;
  }
  
  /**
   * Looks only at direct children and returns the first instance of the type. Unlike
   * getChildTrackByName, it skips children of other types instead of casting them.
   */
  private static <T extends Track> T getDirectChildTrackByType(Track track, Class<T> type)
  {
    Iterator<? extends Node> iterator = track.getChildNodes().iterator();
    while (iterator.hasNext())
    {
      Node node = iterator.next();
      if (type.isInstance(node)) {
        return type.cast(node);
      }
    }
    return null;
  }
  
  public static float getDuration(Track track)
  {
    // This is the track's length on the timeline, not the length of its source file, which
    // getContentDuration gives.
    return track.getOutPoint() - track.getInPoint();
  }
  
  public static int getDurationMillis(VideoTrack videoTrack)
  {
    // The cast truncates toward zero, so 2.9996 s becomes 2999 ms.
    return (int)(getDuration(videoTrack) * 1000.0F);
  }
  
  public static long getDurationS(Project project)
  {
    // Rounds to the nearest whole second with a floor of 1. For example, 0.4 s gives 1 and 2.5 s
    // gives 3.
    return Math.max(Math.round(project.getDocument().getDuration()), 1L);
  }
  
  private static FilterTrack getEditorFilter(Project project)
  {
    return getEditorFilter(project.getDocument());
  }
  
  public static int getEditorFilterIndex(Project project)
  {
    // getEditorFilter creates the filter track if it is absent, so this never needs a null check
    // and returns whatever index the metadata holds.
    return getMetadata(getEditorFilter(project.getDocument())).index;
  }
  
  public static java.lang.String getEditorFilterName(Project project)
  {
    return getMetadata(getEditorFilter(project.getDocument())).name;
  }
  
  public static TrackGroup getEffectTrack(Project project)
  {
    return getEffectTrack(project.getDocument());
  }
  
  /**
   * Holds earlier effect groups as a stack whose newest entry is the last child. pushEffectTrack
   * appends to it and popEffectTrack reads from its end. It is created on first use with shard
   * mask 0 and stored under the name effect-history-group.
   */
  private static TrackGroup getEffectTrackHistory(TixelDocument tixelDocument)
  {
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "effect-history-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = tixelDocument.createNode(TrackGroup.class);
      localTrackGroup2.setShardMask(0);
      setNamedChild(localTrackGroup1, "effect-history-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  /**
   * Created on first use with shard mask 131072, the value isFaceShaperEnable tests for. A newly
   * created face shaper therefore reads as enabled until setFaceShaperEnable(false) stores 0.
   */
  public static FaceShaperTrack getFaceShaperTrack(TixelDocument tixelDocument)
  {
    TrackGroup trackGroup = tixelDocument.getDocumentElement_2();
    FaceShaperTrack faceShaperTrack = getDirectChildTrackByType(trackGroup, FaceShaperTrack.class);
    if (faceShaperTrack == null)
    {
      faceShaperTrack = tixelDocument.createNode(FaceShaperTrack.class);
      faceShaperTrack.setShardMask(131072);
      trackGroup.appendChild(faceShaperTrack);
    }
    return faceShaperTrack;
  }
  
  public static FilterRes1 getFilter(Project project)
  {
    // The editor filter is created if absent. Its metadata fields are copied into a new
    // FilterRes1; getRecordFilter copies the same fields except position.
    FilterTrack filterTrack = getEditorFilter(project);
    TrackMetadata1 metadata = getMetadata(filterTrack);
    FilterRes1 filterRes = new FilterRes1();
    filterRes.filterIndex = metadata.index;
    filterRes.tid = getTrackTid(filterTrack);
    filterRes.name = metadata.name;
    filterRes.logo = metadata.coverURL;
    filterRes.dir = metadata.dir;
    filterRes.dirPath = metadata.dirPath;
    filterRes.position = metadata.position;
    return filterRes;
  }
  
  /**
   * Found by the name image-group among the document element's children and created on first use.
   */
  private static TrackGroup getImageTrackGroup(TixelDocument tixelDocument)
  {
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "image-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = tixelDocument.createNode(TrackGroup.class);
      setNamedChild(localTrackGroup1, "image-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  private static Metadata1 getMetadata(Project project)
  {
    return getMetadata(project.getDocument());
  }
  
  public static float getMusicTrackAudioVolume(Project project)
  {
    return getAudioTrack(project).getVolume();
  }
  
  public static SideBlurEffectElement getOrCreateSideBlurEffect(Document document)
  {
    // Searches the whole tree depth first, so an effect nested in any group is reused. A new one
    // is appended directly to the document element.
    SideBlurEffectElement sideBlurEffectElement = findByType(document.getDocumentElement(), SideBlurEffectElement.class);
    if (sideBlurEffectElement != null) {
      return sideBlurEffectElement;
    }
    sideBlurEffectElement = document.createNode(SideBlurEffectElement.class);
    document.getDocumentElement().appendChild(sideBlurEffectElement);
    return sideBlurEffectElement;
  }
  
  public static Bitmap getPosterImage(TixelDocument tixelDocument)
  {
    // The poster comes from the first clip in the video group, and there is none if the group is
    // empty.
    TrackGroup trackGroup = getVideoTrackGroup(tixelDocument);
    if (!trackGroup.hasChildNodes()) {
      return null;
    }
    VideoTrack videoTrack = (VideoTrack)trackGroup.getFirstChild();
    // Uses the clip's source offset in milliseconds, so the frame taken is the first one that
    // plays. For example, inPoint 0 and startTime -2 give 2000 ms.
    int timeMillis = (int)((videoTrack.getInPoint() - videoTrack.getStartTime()) * 1000.0F);
    return MediaUtil.getKeyFrame(videoTrack.getPath(), timeMillis, -1);
  }
  
  public static float getPrimaryTrackAudioVolume(Project project)
  {
    // The volume is set on the video group as a whole, not on individual clips.
    return getVideoTrackGroup(project).getVolume();
  }
  
  public static FilterRes1 getRecordFilter(Project project)
  {
    // The recorder filter is created if absent, with shard mask 131072. Metadata is copied as in
    // getFilter, without position.
    FilterTrack filterTrack = getRecorderFilter(project);
    TrackMetadata1 metadata = getMetadata(filterTrack);
    FilterRes1 filterRes = new FilterRes1();
    filterRes.filterIndex = metadata.index;
    filterRes.tid = getTrackTid(filterTrack);
    filterRes.name = metadata.name;
    filterRes.logo = metadata.coverURL;
    filterRes.dir = metadata.dir;
    filterRes.dirPath = metadata.dirPath;
    return filterRes;
  }
  
  public static FilterTrack getRecorderFilter(Project project)
  {
    return getRecorderFilter(project.getDocument());
  }
  
  public static int getRecorderFilterIndex(Project project)
  {
    // Like getEditorFilterIndex, this creates the track if needed and reads the stored index.
    return getMetadata(getRecorderFilter(project.getDocument())).index;
  }
  
  public static ShapeData getShapeData(Project project)
  {
    // Unlike getFaceShaperTrack, this does not create the track and returns null when the face
    // shaper is absent.
    FaceShaperTrack faceShaperTrack = getDirectChildTrackByType(project.getDocument().getDocumentElement_2(), FaceShaperTrack.class);
    if (faceShaperTrack == null) {
      return null;
    }
    ShapeData shapeData = new ShapeData();
    // Each attribute is stored as a fraction and scaled by 100. setShapeData writes the same
    // attribute indices, dividing by 100.
    shapeData.shavedFace = (faceShaperTrack.getAttribute(1) * 100.0F);
    shapeData.thinFace = (faceShaperTrack.getAttribute(2) * 100.0F);
    shapeData.littleFace = (faceShaperTrack.getAttribute(3) * 100.0F);
    shapeData.bigEye = (faceShaperTrack.getAttribute(8) * 100.0F);
    shapeData.chin = (faceShaperTrack.getAttribute(4) * 100.0F);
    shapeData.canthus = (faceShaperTrack.getAttribute(9) * 100.0F);
    shapeData.eysSpan = (faceShaperTrack.getAttribute(10) * 100.0F);
    shapeData.canthus2 = (faceShaperTrack.getAttribute(12) * 100.0F);
    shapeData.shrinkNose = (faceShaperTrack.getAttribute(14) * 100.0F);
    shapeData.noseWing = (faceShaperTrack.getAttribute(15) * 100.0F);
    shapeData.noseHeight = (faceShaperTrack.getAttribute(16) * 100.0F);
    shapeData.mouth = (faceShaperTrack.getAttribute(18) * 100.0F);
    shapeData.mouthHeight = (faceShaperTrack.getAttribute(20) * 100.0F);
    shapeData.philtrum = (faceShaperTrack.getAttribute(21) * 100.0F);
    return shapeData;
  }
  
  /**
   * Created on first use with shard mask 131072, the value isSkinBeautifierEnable tests for, so a
   * new track reads as enabled.
   */
  public static SkinBeautifierTrack getSkinBeautifierTrack(TixelDocument tixelDocument)
  {
    TrackGroup trackGroup = tixelDocument.getDocumentElement_2();
    SkinBeautifierTrack skinBeautifierTrack = getDirectChildTrackByType(trackGroup, SkinBeautifierTrack.class);
    if (skinBeautifierTrack == null)
    {
      skinBeautifierTrack = tixelDocument.createNode(SkinBeautifierTrack.class);
      skinBeautifierTrack.setShardMask(131072);
      trackGroup.appendChild(skinBeautifierTrack);
    }
    return skinBeautifierTrack;
  }
  
  public static StickerTrack getStickerTrack(Project project)
  {
    return getStickerTrack(project.getDocument());
  }
  
  /**
   * Found by the name sticker-group and created on first use. getStickerTrack searches the whole
   * tree, so stickers placed in this group also count for isNotEdited.
   */
  private static TrackGroup getStickerTrackGroup(TixelDocument tixelDocument)
  {
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "sticker-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = tixelDocument.createNode(TrackGroup.class);
      setNamedChild(localTrackGroup1, "sticker-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  public static TrackGroup getTextTrackGroup(Project project)
  {
    return getTextTrackGroup(project.getDocument());
  }
  
  public static Pair<Integer, Integer> getVideoAspect(Project project)
  {
    TixelDocument tixelDocument = project.getDocument();
    // The pair holds width first and height second, taken from the document canvas.
    return new Pair<Integer, Integer>(Integer.valueOf(tixelDocument.getWidth()), Integer.valueOf(tixelDocument.getHeight()));
  }
  
  public static File getVideoCoverPath(Context context, Project project, boolean paramBoolean)
  {
    File dir = DirectoryLayout.getProcessCacheDirByType(context, "poster");
    dir.mkdirs();
    // The flag selects the .apng extension when true and .jpg otherwise. The base name is the
    // project's hash code, so the same project object maps to the same file.
    java.lang.String extension = paramBoolean ? ".apng" : ".jpg";
    return new File(dir, project.hashCode() + extension);
  }
  
  public static VideoTrack getVideoTrackByIndex(Project project, int index)
  {
    // The child at the index is cast to VideoTrack; the group is created if absent.
    return (VideoTrack)getVideoTrackGroup(project).getChildNodes().item(index);
  }
  
  public static int getVideoTrackCount(Project project)
  {
    return getVideoTrackGroup(project.getDocument()).getChildNodes().getLength();
  }
  
  public static TrackGroup getVideoTrackGroup(Project project)
  {
    return getVideoTrackGroup(project.getDocument());
  }
  
  public static boolean hasAudioTrack(Project project)
  {
    // True only when the audio track has a non-empty path. The call can insert an empty audio
    // track.
    return !isEmpty(getAudioTrack(project));
  }
  
  public static boolean hasEditableAudioTrack(Project project)
  {
    // Editable means there is a path and the audio type stored in metadata is 0, the value every
    // setAudioTrack overload writes.
    return isSimpleMusic(getAudioTrack(project));
  }
  
  public static boolean isAudioTrackReadOnly(Project project)
  {
    AudioTrack audioTrack = getAudioTrack(project);
    // Read-only means audio type 1 in the track's metadata.
    return (audioTrack != null) && (getAudioType(audioTrack) == 1);
  }
  
  /**
   * A missing or empty original file gives false. The size must also be strictly below sizeLimit,
   * and the project must have no music and count as unedited.
   */
  public static boolean isDirectExport(Project project, long sizeLimit)
  {
    long fileSize = FileUtil.getFileSize(getOrgVideoPath(project));
    if (fileSize <= 0L) {
      return false;
    }
    if (fileSize >= sizeLimit) {
      return false;
    }
    // getAudioTrack inserts an empty track when none exists; isEmpty still counts that as no
    // music.
    if (!isEmpty(getAudioTrack(project))) {
      return false;
    }
    return isNotEdited(project);
  }
  
  /**
   * A filter counts as empty when it has no color palette path. reset clears that path, so a reset
   * filter is empty.
   */
  private static boolean isEmpty(FilterTrack filterTrack)
  {
    if (filterTrack == null) {
      return true;
    }
    return TextUtils.isEmpty(filterTrack.getColorPalettePath());
  }
  
  public static boolean isFaceShaperEnable(Project project)
  {
    // Because getFaceShaperTrack creates the track with mask 131072, an untouched document reports
    // enabled.
    return getFaceShaperTrack(project.getDocument()).getShardMask() == 131072;
  }
  
  /**
   * Returns true only when there is at most one clip and nothing else in the checks below is set.
   * The getters used for audio, text and the editor filter create those nodes when they are
   * missing, so calling this can add nodes to the document.
   */
  public static boolean isNotEdited(Project project)
  {
    TixelDocument tixelDocument = project.getDocument();
    TrackGroup trackGroup = getVideoTrackGroup(tixelDocument);
    // More than one clip always counts as edited, while zero clips passes this check.
    if (trackGroup.getChildNodes().getLength() > 1) {
      return false;
    }
    VideoTrack videoTrack = (VideoTrack)trackGroup.getFirstChild();
    if (videoTrack != null)
    {
      if (getMetadata(videoTrack).clipped) {
        return false;
      }
      // A non-zero source offset means the clip's start was trimmed. The offset is truncated to
      // whole microseconds, so offsets under 1 µs count as 0.
      if (0L != getVideoStartTimeUs(videoTrack)) {
        return false;
      }
    }
    if (isPrimaryTrackAudioMute(project)) {
      return false;
    }
    if (!isEmpty(getAudioTrack(tixelDocument))) {
      return false;
    }
    // The search covers the whole tree, so a sticker set by setRecorderSticker also counts as an
    // edit.
    if (getStickerTrack(tixelDocument) != null) {
      return false;
    }
    // The animation group only has to be present, even if it has no children.
    if (getAnimationTrackGroup(tixelDocument) != null) {
      return false;
    }
    TrackGroup effectTrack = getEffectTrack(tixelDocument);
    if ((effectTrack != null) && (effectTrack.hasChildNodes())) {
      return false;
    }
    if (getTextTrackGroup(tixelDocument).hasChildNodes()) {
      return false;
    }
    // Finally, the editor filter must have no color palette path.
    return isEmpty(getEditorFilter(tixelDocument));
  }
  
  public static boolean isSaveEnabled(Project project)
  {
    // With no publish options stored, saving is enabled by default.
    PublishOptions1 publishOptions = getMetadata(project).publishOptions;
    if (publishOptions != null) {
      return publishOptions.saveToDCIM;
    }
    return true;
  }
  
  public static boolean isSkinBeautifierEnable(Project project)
  {
    return getSkinBeautifierTrack(project.getDocument()).getShardMask() == 131072;
  }
  
  public static File newCaptureFilePath(Project project)
  {
    // The file is placed directly in the project directory, with a name built by TPFileUtils from
    // the temp prefix and the .mp4 suffix.
    return new File(project.getProjectDir(), TPFileUtils.getOutputFileName("temp", ".mp4"));
  }
  
  /**
   * Takes the newest history entry, gives it shard mask 262144, the mask pushEffectTrack gives the
   * active group, and installs it under the name effect-group. The current effect-group is removed
   * without being saved to history. If the history is empty, the effect-group is simply removed.
   */
  public static void popEffectTrack(Project project)
  {
    TixelDocument tixelDocument = project.getDocument();
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = getEffectTrackHistory(tixelDocument);
    Track track;
    if (localTrackGroup2.hasChildNodes()) {
      track = (TrackGroup)localTrackGroup2.getLastChild();
    } else {
      track = null;
    }
    if (track != null) {
      track.setShardMask(262144);
    }
    setNamedChild(localTrackGroup1, "effect-group", track);
  }
  
  /**
   * insertBefore needs an existing reference child, so an empty parent takes the child through
   * appendChild.
   */
  public static void prependChild(Node parent, Node child)
  {
    Node node = parent.getFirstChild();
    if (node != null)
    {
      parent.insertBefore(child, node);
      return;
    }
    parent.appendChild(child);
  }
  
  /**
   * The current effect-group, if any, is appended to the history before the new group takes its
   * name. The new group gets shard mask 262144; setEffectTrackOverlay later switches that mask to
   * 0 while an overlay is present.
   */
  public static void pushEffectTrack(Project project, TrackGroup trackGroup)
  {
    TixelDocument tixelDocument = project.getDocument();
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = getEffectTrackHistory(tixelDocument);
    TrackGroup localTrackGroup3 = (TrackGroup)getChildTrackByName(localTrackGroup1, "effect-group");
    if (localTrackGroup3 != null) {
      localTrackGroup2.appendChild(localTrackGroup3);
    }
    trackGroup.setShardMask(262144);
    setNamedChild(localTrackGroup1, "effect-group", trackGroup);
  }
  
  /**
   * Converts the text track's reference in and out points, which are positions in the joined
   * source content of all clips, into timeline points. f1 and f4 bound each clip's share of that
   * content. A point in [f1, f4) maps to the clip's startTime plus its distance from f1. For
   * example, clips of 3 s and 4 s, with the second at startTime 1, map reference 4.5 to 1 + 1.5 =
   * 2.5. A point outside every range, including exactly the total, leaves the current value.
   */
  public static void readRelativeTimeRange(TextTrack textTrack, TrackGroup trackGroup)
  {
    float f2 = getReferenceInPoint(textTrack);
    float f3 = getReferenceOutPoint(textTrack);
    float f1 = 0.0F;
    Iterator<? extends Node> iterator = trackGroup.getChildNodes().iterator();
    while (iterator.hasNext())
    {
      VideoTrack videoTrack = (VideoTrack)iterator.next();
      float f4 = getContentDuration(videoTrack) + f1;
      if ((f1 <= f2) && (f2 < f4)) {
        textTrack.setInPoint(videoTrack.getStartTime() + (f2 - f1));
      }
      if ((f1 <= f3) && (f3 < f4)) {
        textTrack.setOutPoint(videoTrack.getStartTime() + (f3 - f1));
      }
      f1 = f4;
    }
  }
  
  public static void removeImageTrack(Project project, ImageTrack imageTrack)
  {
    // The image group is created if missing before the removal is attempted.
    getImageTrackGroup(project.getDocument()).removeChild(imageTrack);
  }
  
  @Deprecated
  public static void removeMontageClips(Project project, List<TPVideoBean> paramList)
  {
    TixelDocument tixelDocument = project.getDocument();
    TrackGroup trackGroup = getVideoTrackGroup(tixelDocument);
    Iterator<TPVideoBean> beanIterator = paramList.iterator();
    while (beanIterator.hasNext())
    {
      java.lang.String videoFile = beanIterator.next().videoFile;
      Iterator<? extends Node> iterator = trackGroup.getChildNodes().iterator();
      while (iterator.hasNext())
      {
        VideoTrack videoTrack = (VideoTrack)iterator.next();
        if (TextUtils.equals(videoTrack.getPath(), videoFile))
        {
          trackGroup.removeChild(videoTrack);
          break;
        }
      }
    }
    // The remaining clips are packed end to end from 0, and the document duration is set to the
    // new end.
    sequenceVideoTrackList(tixelDocument, trackGroup);
  }
  
  public static void removeVideoTrackByIndex(Project project, int index)
  {
    removeVideoTrackByIndex(project.getDocument(), index);
  }
  
  /**
   * Clears the palette path, which makes isEmpty(FilterTrack) true, and restores weight 1 and
   * index 0. Name, cover URL, position and tid are left as they were.
   */
  private static void reset(FilterTrack filterTrack)
  {
    filterTrack.setColorPalettePath(null);
    filterTrack.setWeight(1.0F);
    TrackMetadata1 metadata = getMetadata(filterTrack);
    metadata.index = 0;
    metadata.dir = null;
    metadata.dirPath = null;
  }
  
  /* Lays out the tracks after the given one (or all tracks) end to end, keeping each track's content offset. */
  public static void sequenceVideoTrackList(TrackGroup trackGroup, VideoTrack paramVideoTrack)
  {
    float f1;
    if (paramVideoTrack != null) {
      f1 = paramVideoTrack.getOutPoint();
    } else {
      f1 = 0.0F;
    }
    Node node;
    if (paramVideoTrack == null) {
      node = trackGroup.getFirstChild();
    } else {
      node = paramVideoTrack.getNextSibling();
    }
    for (; node != null; node = node.getNextSibling())
    {
      VideoTrack videoTrack = (VideoTrack)node;
      float f2 = videoTrack.getInPoint();
      float f3 = videoTrack.getOutPoint();
      float f4 = videoTrack.getStartTime();
      videoTrack.setInPoint(f1);
      // f5 is how far this clip moves. Out point and startTime move by the same amount, so the
      // clip's length and source offset are kept. For example, in 2, out 5 and startTime 1 with
      // the cursor at 0 become in 0, out 3 and startTime -1. This overload does not touch the
      // document duration.
      float f5 = f1 - f2;
      f1 = f3 + f5;
      videoTrack.setOutPoint(f1);
      videoTrack.setStartTime(f4 + f5);
    }
  }
  
  private static void set(FilterTrack filterTrack, FilterRes1 filterRes)
  {
    // A null resource resets the filter instead of clearing the metadata fields one by one.
    if (filterRes == null)
    {
      reset(filterTrack);
      return;
    }
    TrackMetadata1 metadata = getMetadata(filterTrack);
    metadata.index = filterRes.filterIndex;
    metadata.name = filterRes.name;
    metadata.coverURL = filterRes.logo;
    File file = filterRes.dir;
    metadata.dir = file;
    metadata.dirPath = filterRes.dirPath;
    metadata.position = filterRes.position;
    // The content directory is set from the same File stored in the metadata. The tid is not
    // copied here.
    filterTrack.setContentDir(file);
  }
  
  private static void setAnimationTrackGroup(TixelDocument tixelDocument, TrackGroup trackGroup)
  {
    // Passing null removes the animation group, which isNotEdited then no longer sees.
    setNamedChild(tixelDocument.getDocumentElement_2(), "animation-group", trackGroup);
  }
  
  public static void setAudioTimeRange(AudioTrack audioTrack, float rangeStart, float rangeEnd)
  {
    // An empty or inverted range, such as 2 to 2, removes the edit. The range getters then fall
    // back to 0 and the content duration.
    if (rangeStart >= rangeEnd)
    {
      audioTrack.setTimeEdit(null);
      return;
    }
    TimeRangeTimeEdit timeRangeTimeEdit = new DefaultTimeRangeTimeEdit();
    timeRangeTimeEdit.setRangeStart(rangeStart);
    timeRangeTimeEdit.setRangeEnd(rangeEnd);
    audioTrack.setTimeEdit(timeRangeTimeEdit);
  }
  
  /**
   * Unlike the MusicInfo overloads, this copies the volume from the current audio track, creating
   * one if absent. The range runs from startMillis milliseconds to the source duration in metadata.
   * setPath(AudioTrack) does not set that duration, and when it is not past the start, no range is
   * stored.
   */
  public static void setAudioTrack(Project project, java.lang.String path, long startMillis, java.lang.String tid)
  {
    AudioTrack audioTrack = createAudioTrack(project);
    // The current track is read here so its volume can be copied before setAudioTrackVerbatim
    // replaces it.
    AudioTrack localAudioTrack1 = getAudioTrack(project);
    setAudioType(audioTrack, 0);
    setPath(audioTrack, path);
    setTrackTid(audioTrack, tid);
    audioTrack.setVolume(localAudioTrack1.getVolume());
    setAudioTimeRange(audioTrack, (float)startMillis / 1000.0F, getContentDuration(audioTrack));
    setAudioTrackVerbatim(project, audioTrack);
  }
  
  /**
   * Replaces the existing audio track in place, or appends one if there is none, without adjusting
   * volume or metadata.
   */
  private static void setAudioTrackVerbatim(Project project, AudioTrack audioTrack)
  {
    setDirectChildTrackByType(project.getDocument().getDocumentElement_2(), AudioTrack.class, audioTrack);
  }
  
  public static void setBackgroundImage(Project project, java.lang.String path)
  {
    Document document = project.getDocument();
    Element element = document.getDocumentElement();
    // The document element is cast to Track for the name lookup. A track found under this name is
    // reused, so repeated calls only change its path.
    ImageTrack imageTrack = (ImageTrack)getChildTrackByName((Track)element, "background-image");
    if (imageTrack == null)
    {
      imageTrack = document.createNode(ImageTrack.class);
      imageTrack.setName("background-image");
      imageTrack.setShardMask(0);
      // Prepending makes the background image the first child of the document element.
      prependChild(element, imageTrack);
    }
    imageTrack.setPath(path);
  }
  
  public static void setBeautyData(Project project, BeautyData beautyData)
  {
    // A null value leaves the existing track untouched, and no track is created.
    if (beautyData == null) {
      return;
    }
    SkinBeautifierTrack skinBeautifierTrack = getSkinBeautifierTrack(project.getDocument());
    skinBeautifierTrack.setAttribute(1, beautyData.getSmoothSkin() / 100.0F);
    skinBeautifierTrack.setAttribute(0, beautyData.getSkinWhitening() / 100.0F);
  }
  
  /**
   * The clips follow the list order. Their durations come from each bean's videoTimes in
   * milliseconds rather than from probing the files, and their raw indices are 0-based positions
   * in the list.
   */
  public static void setClipList(Project project, List<TPVideoBean> paramList)
  {
    clearVideoTrackList(project);
    int j = paramList.size();
    int i = 0;
    while (i < j)
    {
      TPVideoBean tPVideoBean = paramList.get(i);
      VideoTrack videoTrack = addVideoTrack(project);
      setPath(videoTrack, tPVideoBean.videoFile, TimeUnit.MILLISECONDS.toMicros(tPVideoBean.videoTimes));
      appendVideoTrack(project, videoTrack);
      setRawIndex(videoTrack, i);
      i += 1;
    }
  }
  
  public static void setContentSize(VideoTrack videoTrack, int paramInt1, int paramInt2)
  {
    // addClip passes the canvas width and height here.
    videoTrack.setIntegerProperty(39, paramInt1);
    videoTrack.setIntegerProperty(40, paramInt2);
  }
  
  /**
   * There are four cases. If there is no match and a child is given, it is appended; with no match
   * and null, nothing happens. If a match exists and a child is given, the child replaces it at
   * the same position; with a match and null, the match is removed.
   */
  private static <T extends Track> void setDirectChildTrackByType(Track parent, Class<T> type, T child)
  {
    Track localTrack = getDirectChildTrackByType(parent, type);
    if (localTrack == null)
    {
      if (child != null) {
        parent.appendChild(child);
      }
      return;
    }
    if (child != null)
    {
      parent.replaceChild(child, localTrack);
      return;
    }
    parent.removeChild(localTrack);
  }
  
  public static void setEffectTrackOverlay(Project project, TrackGroup overlayGroup)
  {
    TixelDocument tixelDocument = project.getDocument();
    TrackGroup trackGroup = tixelDocument.getDocumentElement_2();
    Track track = getEffectTrack(tixelDocument);
    if (track != null) {
      // The active effect-group gets mask 0 while an overlay is present and 262144 when the
      // overlay is cleared with null.
      track.setShardMask(overlayGroup != null ? 0 : 262144);
    }
    setNamedChild(trackGroup, "effect-overlay-group", overlayGroup);
  }
  
  /**
   * The face info must not be null. Its template id and name go into the face shaper's metadata,
   * and the whole object is stored in the document metadata.
   */
  public static void setFaceInfo(Project project, SimpleFaceInfo simpleFaceInfo)
  {
    TrackMetadata1 metadata = getMetadata(getFaceShaperTrack(project.getDocument()));
    metadata.tid = simpleFaceInfo.templateID;
    metadata.name = simpleFaceInfo.name;
    getMetadata(project).faceInfo = simpleFaceInfo;
  }
  
  public static void setFaceShaperEnable(Project project, boolean enable)
  {
    // Enabling stores 131072, the mask isFaceShaperEnable tests for; disabling stores 0.
    getFaceShaperTrack(project.getDocument()).setShardMask(enable ? 131072 : 0);
  }
  
  public static void setFilter(Project project, FilterRes1 filterRes)
  {
    set(getEditorFilter(project), filterRes);
  }
  
  public static void setMusicTrackAudioVolume(Project project, float volume)
  {
    // If the document has no audio track, an empty one is created and given this volume.
    getAudioTrack(project).setVolume(volume);
  }
  
  /**
   * Removes only the first child with this name, then appends the new child at the end. A replaced
   * group therefore moves to the end of the child list. A null child just removes the old one.
   */
  private static void setNamedChild(TrackGroup trackGroup, java.lang.String name, Track child)
  {
    Track localTrack = getChildTrackByName(trackGroup, name);
    if (localTrack != null) {
      trackGroup.removeChild(localTrack);
    }
    if (child != null)
    {
      child.setName(name);
      trackGroup.appendChild(child);
    }
  }
  
  /**
   * Unlike setDirectChildTrackByType, this keeps the last matching child, because the loop
   * overwrites its pick on each match, and it accepts any Node. With two StickerTrack children,
   * the second is the one replaced or removed.
   */
  public static <T extends Node> void setNodeChildByType(Node parent, Class<T> type, T child)
  {
    Node localNode1 = parent.getFirstChild();
    Node localNode2 = null;
    while (localNode1 != null)
    {
      if (type.isInstance(localNode1)) {
        localNode2 = localNode1;
      }
      localNode1 = localNode1.getNextSibling();
    }
    if (localNode2 != null)
    {
      if (child != null)
      {
        parent.replaceChild(child, localNode2);
        return;
      }
      parent.removeChild(localNode2);
      return;
    }
    if (child != null) {
      parent.appendChild(child);
    }
  }
  
  public static void setPath(AudioTrack audioTrack, java.lang.String path)
  {
    // The path is set before the size lookup, so it stays set even if that lookup throws.
    audioTrack.setPath(path);
    try
    {
      // File.length gives 0 for a missing file. A null path makes new File throw
      // NullPointerException, which is logged and leaves the size unchanged.
      getMetadata(audioTrack).fileSize = new File(path).length();
    }
    catch (java.lang.Exception exception)
    {
      Log.e("ProjectCompat", "", exception);
    }
  }
  
  public static void setPrimaryTrackAudioVolume(Project project, float volume)
  {
    // The volume is stored on the video group, the same node getPrimaryTrackAudioVolume reads.
    getVideoTrackGroup(project).setVolume(volume);
  }
  
  public static void setRecorderFilter(Project project, FilterRes1 filterRes)
  {
    set(getRecorderFilter(project), filterRes);
  }
  
  /**
   * A null file removes the sticker track found among the document element's direct children.
   * Otherwise a new sticker with mask 131072, tid and name replaces it or is appended.
   */
  public static void setRecorderSticker(Project project, File file, java.lang.String tid, java.lang.String name)
  {
    TixelDocument tixelDocument = project.getDocument();
    StickerTrack stickerTrack = null;
    if (file != null)
    {
      stickerTrack = tixelDocument.createNode(StickerTrack.class);
      stickerTrack.setPath(file);
      stickerTrack.setShardMask(131072);
      TrackMetadata1 metadata = getMetadata(stickerTrack);
      metadata.tid = tid;
      metadata.name = name;
    }
    setNodeChildByType(tixelDocument.getDocumentElement_2(), StickerTrack.class, stickerTrack);
  }
  
  public static void setShapeData(Project project, ShapeData shapeData)
  {
    // A null value leaves the face shaper untouched, and no track is created.
    if (shapeData == null) {
      return;
    }
    FaceShaperTrack faceShaperTrack = getFaceShaperTrack(project.getDocument());
    faceShaperTrack.setAttribute(1, shapeData.shavedFace / 100.0F);
    faceShaperTrack.setAttribute(2, shapeData.thinFace / 100.0F);
    faceShaperTrack.setAttribute(3, shapeData.littleFace / 100.0F);
    faceShaperTrack.setAttribute(8, shapeData.bigEye / 100.0F);
    faceShaperTrack.setAttribute(4, shapeData.chin / 100.0F);
    faceShaperTrack.setAttribute(9, shapeData.canthus / 100.0F);
    faceShaperTrack.setAttribute(10, shapeData.eysSpan / 100.0F);
    faceShaperTrack.setAttribute(12, shapeData.canthus2 / 100.0F);
    faceShaperTrack.setAttribute(14, shapeData.shrinkNose / 100.0F);
    faceShaperTrack.setAttribute(15, shapeData.noseWing / 100.0F);
    faceShaperTrack.setAttribute(16, shapeData.noseHeight / 100.0F);
    faceShaperTrack.setAttribute(18, shapeData.mouth / 100.0F);
    faceShaperTrack.setAttribute(20, shapeData.mouthHeight / 100.0F);
    faceShaperTrack.setAttribute(21, shapeData.philtrum / 100.0F);
  }
  
  public static void setSkinBeautifierEnable(Project project, boolean enable)
  {
    getSkinBeautifierTrack(project.getDocument()).setShardMask(enable ? 131072 : 0);
  }
  
  /**
   * Clears the clips, which resets the duration to 0, then sets the canvas and adds the single
   * clip at time 0.
   */
  public static void setUpVideoCut(Project project, ParameterizedVideo parameterizedVideo)
  {
    java.lang.String path = parameterizedVideo.getPath();
    int width = parameterizedVideo.getWidth();
    int height = parameterizedVideo.getHeight();
    clearVideoTrackList(project);
    setVideoSize(project, width, height);
    addClip(project, path);
  }
  
  /**
   * The two int parameters give the canvas size and are then reused as loop counters. Clips are
   * added in array order. The tags go into the document metadata, and a null trackGroup removes
   * the animation group.
   */
  public static void setUpVideoPreview(Project project, java.lang.String[] arrayOfString, int paramInt1, int paramInt2, ArrayList<VideoTagInfo> paramArrayList, TrackGroup trackGroup)
  {
    TixelDocument tixelDocument = project.getDocument();
    tixelDocument.setCanvasSize(paramInt1, paramInt2);
    clearVideoTrackList(project);
    paramInt1 = 0;
    paramInt2 = arrayOfString.length;
    while (paramInt1 < paramInt2)
    {
      addClip(project, arrayOfString[paramInt1]);
      paramInt1 += 1;
    }
    getMetadata(project).templateVideoTags = paramArrayList;
    setAnimationTrackGroup(tixelDocument, trackGroup);
  }
  
  public static void setVideoClipped(VideoTrack videoTrack, boolean clipped)
  {
    // Setting clipped to true makes isNotEdited return false for a single-clip project.
    getMetadata(videoTrack).clipped = clipped;
  }
  
  public static void setVideoSize(Project project, int width, int height)
  {
    project.getDocument().setCanvasSize(width, height);
  }
  
  /**
   * Trims one track to the source range [rangeStart, rangeEnd] in seconds and keeps its
   * inPoint on the timeline. The source offset becomes rangeStart. Example: inPoint 4 with range
   * 1..3 gives outPoint 6 and startTime 3. The tracks after it are then shifted to follow its new
   * out point, and the document duration is updated. index must name an existing child.
   */
  public static void setVideoTimeRange(TixelDocument tixelDocument, TrackGroup trackGroup, int index, float rangeStart, float rangeEnd)
  {
    VideoTrack videoTrack = (VideoTrack)trackGroup.getChildNodes().item(index);
    float inPoint = videoTrack.getInPoint();
    videoTrack.setOutPoint(rangeEnd - rangeStart + inPoint);
    videoTrack.setStartTime(inPoint - rangeStart);
    // Re-packs only the tracks after this one and sets the document duration to the last out
    // point.
    sequenceVideoTrackList(tixelDocument, trackGroup, videoTrack);
  }
  
  public static void setVideoTimeRangeUs(TixelDocument tixelDocument, TrackGroup trackGroup, int index, long rangeStartUs, long rangeEndUs)
  {
    // A float holds integers exactly only up to 2^24, so microsecond values above about 16.7 s
    // lose precision before the division.
    float f1 = (float)rangeStartUs;
    float f2 = (float)rangeEndUs;
    setVideoTimeRange(tixelDocument, trackGroup, index, f1 / 1000000.0F, f2 / 1000000.0F);
  }
  
  public static void split(Project project, TrackGroup trackGroup, int paramInt, float paramFloat)
  {
    // paramFloat is a source time within the clip; adding startTime turns it into the timeline cut
    // point f4.
    VideoTrack localVideoTrack1 = (VideoTrack)trackGroup.getChildNodes().item(paramInt);
    float f1 = localVideoTrack1.getStartTime();
    float f2 = localVideoTrack1.getInPoint();
    float f3 = localVideoTrack1.getOutPoint();
    float f4 = paramFloat + f1;
    // The cut must fall strictly inside the clip on the timeline; otherwise the call only logs and
    // returns.
    if ((f4 <= f2) || (f3 <= f4))
    {
      Log.fe("ProjectCompat", "split content time %.3f is not in range (%.3f, %.3f) startTime=%.3f", new java.lang.Object[] { Float.valueOf(paramFloat), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f1) });
      return;
    }
    // The deep clone becomes the first part, from in to f4, and the original becomes the second,
    // from f4 to out. Both keep startTime, so the source continues across the cut. For example,
    // startTime 1, in 2, out 6 and split time 3 give 2..4 and 4..6. The document duration does not
    // change.
    VideoTrack localVideoTrack2 = (VideoTrack)localVideoTrack1.cloneNode(true);
    localVideoTrack1.setInPoint(f4);
    localVideoTrack2.setOutPoint(f4);
    trackGroup.insertBefore(localVideoTrack2, localVideoTrack1);
  }
  
  /**
   * Arrays.copyOf keeps arrayOfT's component type and sizes the result to the child count, so
   * the passed length doesn't matter. Entries are deep clones, so changing them leaves the
   * document alone. A child that doesn't fit the component type throws ArrayStoreException.
   */
  public static <T> T[] toArrayCloned(TrackGroup trackGroup, T[] arrayOfT)
  {
    NodeList<? extends Node> nodeList = trackGroup.getChildNodes();
    java.lang.Object[] arrayOfObject = Arrays.copyOf(arrayOfT, nodeList.getLength());
    Iterator<? extends Node> iterator = nodeList.iterator();
    int i = 0;
    while (iterator.hasNext()) {
      arrayOfObject[(i++)] = iterator.next().cloneNode(true);
    }
    return (T[])arrayOfObject;
  }
  
  @Deprecated
  public static AudioTrack toAudioTrack(MusicInfo musicInfo)
  {
    // Only path, file size, name and tid are set; duration, type and volume are left at their
    // defaults.
    AudioTrack audioTrack = createAudioTrack();
    setPath(audioTrack, musicInfo.filePath);
    TrackMetadata1 metadata = getMetadata(audioTrack);
    metadata.name = musicInfo.name;
    metadata.tid = musicInfo.musicId;
    return audioTrack;
  }
  
  public static MusicInfo toMusicInfo(AudioTrack audioTrack)
  {
    MusicInfo musicInfo = new MusicInfo();
    musicInfo.filePath = audioTrack.getPath();
    musicInfo.musicId = getTrackTid(audioTrack);
    musicInfo.name = getMetadata(audioTrack).name;
    musicInfo.logo = getMetadata(audioTrack).coverURL;
    musicInfo.type = getAudioType(audioTrack);
    // A stored duration of exactly 0 makes it probe the file instead.
    if (getMetadata(audioTrack).duration == 0.0F) {
      musicInfo.duration = MediaMetadataSupport.getDurationMillis(audioTrack.getPath(), 0L);
    } else {
      musicInfo.duration = getContentDurationMillis(audioTrack);
    }
    MusicInfo.MusicAttr musicAttr = new MusicInfo.MusicAttr();
    musicAttr.scroll = getScrollMillis(audioTrack);
    // The range is given in milliseconds, and the end falls back to the content duration when
    // there is no range edit. For example, a range of 1.5 to 10 s gives in 1500 and out 10000.
    musicAttr.in = getAudioTimeRangeStartMillis(audioTrack);
    musicAttr.out = getAudioTimeRangeEndMillis(audioTrack);
    musicInfo.musicAttr = musicAttr;
    return musicInfo;
  }
  
  /**
   * The inverse of readRelativeTimeRange. It finds the clip whose timeline [in, out) holds each
   * text point and stores the content before that clip plus the point minus the clip's startTime.
   * For example, with 3 s of content before a clip at startTime 1, a text inPoint of 2.5 stores 3
   * + 2.5 - 1 = 4.5. A point inside no clip keeps its previous reference.
   */
  public static void writeRelativeTimeRange(TextTrack textTrack, TrackGroup trackGroup)
  {
    float f2 = textTrack.getInPoint();
    float f3 = textTrack.getOutPoint();
    float f1 = 0.0F;
    Iterator<? extends Node> iterator = trackGroup.getChildNodes().iterator();
    while (iterator.hasNext())
    {
      VideoTrack videoTrack = (VideoTrack)iterator.next();
      float f4 = videoTrack.getInPoint();
      float f5 = videoTrack.getOutPoint();
      if ((f4 <= f2) && (f2 < f5)) {
        setReferenceInPoint(textTrack, f1 + f2 - videoTrack.getStartTime());
      }
      if ((f4 <= f3) && (f3 < f5)) {
        setReferenceOutPoint(textTrack, f1 + f3 - videoTrack.getStartTime());
      }
      f1 += getContentDuration(videoTrack);
    }
  }
  
  public static float getDuration(Project project)
  {
    return project.getDocument().getDuration();
  }
  
  public static int getDurationMillis(Project project)
  {
    // The cast truncates, so 1.9999 s becomes 1999 ms.
    return (int)(project.getDocument().getDuration() * 1000.0F);
  }
  
  public static long getOutPointUs(Track track)
  {
    return (long)(track.getOutPoint() * 1000000.0F);
  }
  
  /**
   * Converts the end point into a window length. For example, 2,000,000 to 6,000,000 µs gives a
   * window starting at 2 s and lasting 4 s.
   */
  public static void setVideoTimeRangeUs(TixelDocument tixelDocument, TrackGroup trackGroup, long startUs, long endUs)
  {
    float f1 = (float)startUs;
    float f2 = (float)(endUs - startUs);
    setVideoTimeRange(tixelDocument, trackGroup, f1 / 1000000.0F, f2 / 1000000.0F);
  }
  
  public static AudioTrack createAudioTrack(Project project)
  {
    // The track is created by the project's document but is not inserted.
    return project.getDocument().createNode(AudioTrack.class);
  }
  
  /**
   * Creates and appends an audio track when none is a direct child, so the result is never null
   * and a read can add a node.
   */
  public static AudioTrack getAudioTrack(TixelDocument tixelDocument)
  {
    TrackGroup trackGroup = tixelDocument.getDocumentElement_2();
    AudioTrack audioTrack = getDirectChildTrackByType(trackGroup, AudioTrack.class);
    if (audioTrack == null)
    {
      audioTrack = tixelDocument.createNode(AudioTrack.class);
      trackGroup.appendChild(audioTrack);
    }
    return audioTrack;
  }
  
  /**
   * Found by the name editor-filter and created with its default shard mask, unlike the recorder
   * filter, which gets 131072.
   */
  public static FilterTrack getEditorFilter(TixelDocument tixelDocument)
  {
    TrackGroup trackGroup = tixelDocument.getDocumentElement_2();
    FilterTrack filterTrack = (FilterTrack)getChildTrackByName(trackGroup, "editor-filter");
    if (filterTrack == null)
    {
      filterTrack = tixelDocument.createNode(FilterTrack.class);
      setNamedChild(trackGroup, "editor-filter", filterTrack);
    }
    return filterTrack;
  }
  
  private static TrackGroup getEffectTrack(TixelDocument tixelDocument)
  {
    // Does not create the group and returns null when no effect is active.
    return (TrackGroup)getChildTrackByName(tixelDocument.getDocumentElement_2(), "effect-group");
  }
  
  /**
   * Any metadata that is not a Metadata1 is replaced with a fresh one, so the old object is no
   * longer attached.
   */
  private static Metadata1 getMetadata(TixelDocument tixelDocument)
  {
    Metadata metadata = tixelDocument.getMetadata();
    if ((metadata instanceof Metadata1)) {
      return (Metadata1)metadata;
    }
    Metadata1 localMetadata1 = new Metadata1();
    tixelDocument.setMetadata(localMetadata1);
    return localMetadata1;
  }
  
  private static FilterTrack getRecorderFilter(TixelDocument tixelDocument)
  {
    TrackGroup trackGroup = tixelDocument.getDocumentElement_2();
    FilterTrack filterTrack = (FilterTrack)getChildTrackByName(trackGroup, "recorder-filter");
    if (filterTrack == null)
    {
      filterTrack = tixelDocument.createNode(FilterTrack.class);
      filterTrack.setShardMask(131072);
      setNamedChild(trackGroup, "recorder-filter", filterTrack);
    }
    return filterTrack;
  }
  
  private static StickerTrack getStickerTrack(TixelDocument tixelDocument)
  {
    // Searches the whole tree depth first and returns null when no sticker exists anywhere.
    return findByType(tixelDocument.getDocumentElement_2(), StickerTrack.class);
  }
  
  /**
   * Found by the name text-group and created on first use, so callers always get a group.
   */
  public static TrackGroup getTextTrackGroup(TixelDocument tixelDocument)
  {
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "text-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = tixelDocument.createNode(TrackGroup.class);
      setNamedChild(localTrackGroup1, "text-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  /**
   * Found by the name video-group and created on first use. Every clip operation goes through this
   * group.
   */
  public static TrackGroup getVideoTrackGroup(TixelDocument tixelDocument)
  {
    TrackGroup localTrackGroup1 = tixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "video-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = tixelDocument.createNode(TrackGroup.class);
      localTrackGroup2.setName("video-group");
      setNamedChild(localTrackGroup1, "video-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  public static boolean isEmpty(AudioTrack audioTrack)
  {
    // Null and an empty path both count as empty.
    return (audioTrack == null) || (TextUtils.isEmpty(audioTrack.getPath()));
  }
  
  /**
   * Returns false and leaves the document unchanged when item(index) gives no node. Otherwise
   * the rest are packed from 0 and the duration is updated.
   */
  public static boolean removeVideoTrackByIndex(TixelDocument tixelDocument, int index)
  {
    TrackGroup trackGroup = getVideoTrackGroup(tixelDocument);
    Node node = trackGroup.getChildNodes().item(index);
    if (node != null)
    {
      trackGroup.removeChild(node);
      // The remaining clips are packed from 0 and the duration is updated to match.
      sequenceVideoTrackList(tixelDocument, trackGroup);
    }
    return node != null;
  }
  
  /**
   * The weight is set before set(). When filterRes is null, reset() overwrites it with 1.
   */
  public static void setFilter(Project project, FilterRes1 filterRes, float weight)
  {
    FilterTrack filterTrack = getEditorFilter(project);
    filterTrack.setWeight(weight);
    set(filterTrack, filterRes);
  }
  
  public static int getAudioTimeRangeStartMillis(AudioTrack audioTrack)
  {
    // The cast truncates toward zero.
    return (int)(getAudioTimeRangeStart(audioTrack) * 1000.0F);
  }
  
  public static boolean isEmpty(Project project)
  {
    // No clips means empty; the video group is created if missing.
    return !getVideoTrackGroup(project.getDocument()).hasChildNodes();
  }
  
  public static void setPath(VideoTrack videoTrack, java.lang.String path)
  {
    // Duration comes from probing the file in milliseconds, so microsecond precision is not
    // available here.
    long durationMillis = MediaMetadataSupport.getDurationMillis(path, 0L);
    setPath(videoTrack, path, TimeUnit.MILLISECONDS.toMicros(durationMillis));
  }
  
  /**
   * The content size is set to the current canvas size. The duration comes from durationUs in
   * microseconds rather than from probing the file.
   */
  public static void addClip(Project project, int rawIndex, java.lang.String path, long durationUs)
  {
    TixelDocument tixelDocument = project.getDocument();
    int width = tixelDocument.getWidth();
    int height = tixelDocument.getHeight();
    VideoTrack videoTrack = addVideoTrack(project);
    setContentSize(videoTrack, width, height);
    setPath(videoTrack, path, durationUs);
    appendVideoTrack(project, videoTrack);
    setRawIndex(videoTrack, rawIndex);
  }
  
  public static TrackGroup getImageTrackGroup(Project project)
  {
    return getImageTrackGroup(project.getDocument());
  }
  
  public static void setPath(VideoTrack videoTrack, java.lang.String path, long durationUs)
  {
    videoTrack.setPath(path);
    // The content duration is stored before the metadata dimensions, which are probed from the
    // file.
    setContentDurationUs(videoTrack, durationUs);
    TrackMetadata1 metadata = getMetadata(videoTrack);
    metadata.width = MediaMetadataSupport.getWidth(path, 0);
    metadata.height = MediaMetadataSupport.getHeight(path, 0);
    metadata.duration = ((float)durationUs / 1000000.0F);
    try
    {
      // The exception path matches setPath(AudioTrack): a failure is logged and leaves the size
      // unchanged.
      metadata.fileSize = new File(path).length();
    }
    catch (java.lang.Exception exception)
    {
      Log.e("ProjectCompat", "", exception);
    }
  }
  
  /**
   * Trims the whole clip sequence to a window of the joined source content. The window starts
   * windowStart seconds in and is duration seconds long. Each track's source start is placed at
   * (source before it minus windowStart), and its in and out points are clamped to [0,
   * duration]. A track wholly outside the window ends with in equal to out, so it has zero
   * length. Example: with clips of 3 s and 4 s, start 2 and length 4, the first clip keeps 0..1
   * with startTime -2, which is source 2..3. The second keeps 1..4 with startTime 1, which is
   * source 0..3, and the document lasts 4 s.
   */
  public static void setVideoTimeRange(TixelDocument tixelDocument, TrackGroup trackGroup, float windowStart, float duration)
  {
    float f1 = 0.0F;
    Iterator<? extends Node> iterator = trackGroup.getChildNodes().iterator();
    while (iterator.hasNext())
    {
      VideoTrack videoTrack = (VideoTrack)iterator.next();
      // The window is applied to each clip's full source duration rather than its current in and
      // out points, so earlier trims are discarded.
      float f3 = getContentDuration(videoTrack);
      float f2 = f1 - windowStart;
      // Only in and out are clamped; startTime stays unclamped so the source offset stays correct.
      videoTrack.setInPoint(MathUtils.clamp(f2, 0.0F, duration));
      videoTrack.setStartTime(f2);
      f1 += f3;
      f2 = f1 - windowStart;
      videoTrack.setOutPoint(MathUtils.clamp(f2, 0.0F, duration));
      // Each clip is marked clipped, which makes isNotEdited return false.
      setVideoClipped(videoTrack, true);
    }
    // Re-packs from 0, so the document duration becomes the last out point.
    sequenceVideoTrackList(tixelDocument, trackGroup);
  }
  
  public static void reset(Project project)
  {
    // Every clip's file is deleted from disk, wherever it is stored, before the list is cleared.
    Iterator<? extends Node> iterator = getVideoTrackGroup(project.getDocument()).getChildNodes().iterator();
    while (iterator.hasNext()) {
      new File(((VideoTrack)iterator.next()).getPath()).delete();
    }
    clearVideoTrackList(project);
    File localFile1 = project.getProjectDir();
    // Temporary files in the project directory are cleared, and the whole cache directory is
    // deleted; either step is skipped when its directory is null.
    if (localFile1 != null) {
      TPFileUtils.clearTempFiles(localFile1);
    }
    File localFile2 = project.getProjectCacheDir();
    if (localFile2 != null) {
      TPFileUtils.deleteRecursive(localFile2);
    }
  }
  
  /**
   * Attaches a fresh TrackMetadata1 when the track has none or has another type, replacing the old
   * object.
   */
  public static TrackMetadata1 getMetadata(Track track)
  {
    Metadata metadata = track.getMetadata();
    if ((metadata instanceof TrackMetadata1)) {
      return (TrackMetadata1)metadata;
    }
    TrackMetadata1 trackMetadata = new TrackMetadata1();
    track.setMetadata(trackMetadata);
    return trackMetadata;
  }
  
  /**
   * Appends an empty track with no timing. Callers set the path and then place the track with
   * appendVideoTrack.
   */
  public static VideoTrack addVideoTrack(Project project)
  {
    TixelDocument tixelDocument = project.getDocument();
    VideoTrack videoTrack = tixelDocument.createNode(VideoTrack.class);
    getVideoTrackGroup(tixelDocument).appendChild(videoTrack);
    return videoTrack;
  }
  
  /**
   * Fills an existing track from MusicInfo and probes the duration from the file. It neither
   * inserts the track nor changes its volume or time range.
   */
  public static void set(AudioTrack audioTrack, MusicInfo musicInfo)
  {
    getMetadata(audioTrack).name = musicInfo.name;
    setPath(audioTrack, musicInfo.filePath);
    setContentDurationMillis(audioTrack, MediaMetadataSupport.getDurationMillis(musicInfo.filePath, 0L));
    setAudioType(audioTrack, 0);
    setTrackTid(audioTrack, musicInfo.musicId);
    setAudioTypeId(audioTrack, musicInfo.type);
    getMetadata(audioTrack).coverURL = musicInfo.logo;
  }
  
  public static void setAudioTrack(Project project, MusicInfo musicInfo)
  {
    // A scroll of 0 and the range 0..0 below mean no range edit, because the start is not less
    // than the end.
    setAudioTrack(project, musicInfo, 0.0F);
  }
  
  /**
   * The document duration becomes the last clip's out point, or 0 when the group is empty.
   */
  private static void sequenceVideoTrackList(TixelDocument tixelDocument, TrackGroup trackGroup, VideoTrack videoTrack)
  {
    sequenceVideoTrackList(trackGroup, videoTrack);
    Track localTrack = (Track)trackGroup.getLastChild();
    tixelDocument.setDuration(localTrack != null ? localTrack.getOutPoint() : 0.0F);
  }
  
  public static void setAudioTrack(Project project, MusicInfo musicInfo, float scroll)
  {
    setAudioTrack(project, musicInfo, 0.0F, 0.0F, scroll);
  }
  
  /**
   * A null MusicInfo clears the audio track. Otherwise a new track with volume 0.5 and audio type
   * 0 replaces the current one, and its duration is taken from musicInfo.duration in milliseconds
   * rather than from the file.
   */
  public static void setAudioTrack(Project project, MusicInfo musicInfo, float rangeStart, float rangeEnd, float scroll)
  {
    if (musicInfo == null)
    {
      clearAudioTrack(project);
      return;
    }
    AudioTrack audioTrack = createAudioTrack(project);
    audioTrack.setVolume(0.5F);
    setAudioType(audioTrack, 0);
    setPath(audioTrack, musicInfo.filePath);
    setAudioTimeRange(audioTrack, rangeStart, rangeEnd);
    TrackMetadata1 metadata = getMetadata(audioTrack);
    metadata.name = musicInfo.name;
    metadata.tid = musicInfo.musicId;
    metadata.duration = (musicInfo.duration / 1000.0F);
    metadata.scrolls = scroll;
    setAudioTrackVerbatim(project, audioTrack);
  }
  
  private static void sequenceVideoTrackList(TixelDocument tixelDocument, TrackGroup trackGroup)
  {
    sequenceVideoTrackList(tixelDocument, trackGroup, null);
  }
  
  public static void setAudioTrack(Project project, AudioTrack audioTrack)
  {
    // Clearing first means the given track replaces a fresh empty one; its volume is overwritten
    // to 0.5.
    clearAudioTrack(project);
    audioTrack.setVolume(0.5F);
    setAudioTrackVerbatim(project, audioTrack);
  }
  
  public static void addTextTrack(Project project, TextTrack textTrack)
  {
    // The text group is created if missing.
    getTextTrackGroup(project).appendChild(textTrack);
  }
  
  public static Document createDocument()
  {
    return new DefaultTixelDocument(null);
  }
  
  @Deprecated
  public static int getAspectRatioMode(Project project)
  {
    return getMetadata(project).ration;
  }
  
  public static int getAudioTimeRangeEndMillis(AudioTrack audioTrack)
  {
    return (int)(getAudioTimeRangeEnd(audioTrack) * 1000.0F);
  }
  
  /**
   * Returns -1 for a missing track, which differs from both 0 and 1.
   */
  private static int getAudioType(AudioTrack audioTrack)
  {
    if (audioTrack == null) {
      return -1;
    }
    return getMetadata(audioTrack).audioType;
  }
  
  public static int getAudioTypeId(AudioTrack audioTrack)
  {
    if (audioTrack == null) {
      return 0;
    }
    return getMetadata(audioTrack).audioTypeId;
  }
  
  public static float getContentDuration(Track track)
  {
    // This is the source file's length in seconds stored in metadata, not the timeline length.
    return getMetadata(track).duration;
  }
  
  public static int getContentDurationMillis(Track track)
  {
    return (int)(getContentDuration(track) * 1000.0F);
  }
  
  public static long getContentDurationUs(Track track)
  {
    return (long)(getContentDuration(track) * 1000000.0F);
  }
  
  public static boolean getCutDelete(Project project)
  {
    return getMetadata(project).cutDelete;
  }
  
  public static boolean getDefaultNeedAudio(Project project)
  {
    // Needing audio by default means the project has no music with a path.
    return !hasAudioTrack(project);
  }
  
  public static java.lang.String getDraftKey(TixelDocument tixelDocument)
  {
    return getMetadata(tixelDocument).draftKey;
  }
  
  public static long getDurationUs(VideoTrack videoTrack)
  {
    return (long)(getDuration(videoTrack) * 1000000.0F);
  }
  
  public static SimpleFaceInfo getFaceInfo(Project project)
  {
    return getMetadata(project).faceInfo;
  }
  
  public static boolean getFromLocalToPublish(Project project)
  {
    return getMetadata(project).fromLocalToPublish;
  }
  
  public static int getInPointMillis(Track track)
  {
    return (int)(track.getInPoint() * 1000.0F);
  }
  
  @Deprecated
  public static boolean getNeedAudio(Project project)
  {
    return !isPrimaryTrackAudioMute(project);
  }
  
  public static long getOrgVideoId(Project project)
  {
    return getMetadata(project).videoId;
  }
  
  public static java.lang.String getOrgVideoPath(Project project)
  {
    return getMetadata(project).orgVideoPath;
  }
  
  public static int getOutPointMillis(Track track)
  {
    return (int)(track.getOutPoint() * 1000.0F);
  }
  
  public static PublishOptions1 getPublishOptions(Project project)
  {
    return getMetadata(project).publishOptions;
  }
  
  public static int getRawIndex(Track track)
  {
    return getMetadata(track).rawIndex;
  }
  
  public static float getReferenceInPoint(Track track)
  {
    return getMetadata(track).refInPoint;
  }
  
  public static float getReferenceOutPoint(Track track)
  {
    return getMetadata(track).refOutPoint;
  }
  
  public static float getScroll(Track track)
  {
    return getMetadata(track).scrolls;
  }
  
  public static int getScrollMillis(AudioTrack audioTrack)
  {
    return (int)(getScroll(audioTrack) * 1000.0F);
  }
  
  public static java.lang.String getTemplateId(Project project)
  {
    return getMetadata(project).templateId;
  }
  
  public static ArrayList<VideoTagInfo> getTemplateVideoTags(Project project)
  {
    return getMetadata(project).templateVideoTags;
  }
  
  public static java.lang.String getTrackTid(Track track)
  {
    if (track == null) {
      return null;
    }
    return getMetadata(track).tid;
  }
  
  public static int getVideoSpeedLevel(Project project)
  {
    return getMetadata(project).speedLevel;
  }
  
  public static float getVideoStartTime(VideoTrack videoTrack)
  {
    // The source offset of the clip. For example, inPoint 4 and startTime 3 give 1.
    return videoTrack.getInPoint() - videoTrack.getStartTime();
  }
  
  public static long getVideoStartTimeUs(VideoTrack videoTrack)
  {
    return (long)(getVideoStartTime(videoTrack) * 1000000.0F);
  }
  
  public static boolean isImportVideoEdited(Project project)
  {
    return getMetadata(project).isImportVideoEdited;
  }
  
  public static boolean isMergeByOriginalVideo(Project project)
  {
    return getMetadata(project).isMergeByOriginalVideo;
  }
  
  public static boolean isMusicPaster(Project project)
  {
    return project == null;
  }
  
  public static boolean isPrimaryTrackAudioMute(Project project)
  {
    // Mute is a flag on the video group, the same node that carries the primary volume.
    return getVideoTrackGroup(project).isMute();
  }
  
  public static boolean isSimpleMusic(AudioTrack audioTrack)
  {
    return (!isEmpty(audioTrack)) && (getAudioType(audioTrack) == 0);
  }
  
  public static void removeTextTrack(Project project, TextTrack textTrack)
  {
    getTextTrackGroup(project).removeChild(textTrack);
  }
  
  public static void setAudioTimeRangeMillis(AudioTrack audioTrack, float rangeStartMillis, float rangeEndMillis)
  {
    // Both bounds are converted to seconds; an empty or inverted range clears the edit, as in
    // setAudioTimeRange.
    setAudioTimeRange(audioTrack, rangeStartMillis / 1000.0F, rangeEndMillis / 1000.0F);
  }
  
  public static void setAudioType(AudioTrack audioTrack, int audioType)
  {
    getMetadata(audioTrack).audioType = audioType;
  }
  
  public static void setAudioTypeId(AudioTrack audioTrack, int audioTypeId)
  {
    getMetadata(audioTrack).audioTypeId = audioTypeId;
  }
  
  public static void setBottomUNorm(TextTrack textTrack, float bottom)
  {
    textTrack.setBottom(bottom, 2);
  }
  
  public static void setContentDuration(Track track, float duration)
  {
    getMetadata(track).duration = duration;
  }
  
  public static void setContentDurationMillis(Track track, long durationMillis)
  {
    // The long is converted to float before the division, so very large values lose precision.
    setContentDuration(track, (float)durationMillis / 1000.0F);
  }
  
  public static void setContentDurationUs(Track track, long durationUs)
  {
    setContentDuration(track, (float)durationUs / 1000000.0F);
  }
  
  @Deprecated
  public static void setCutDelete(Project project, boolean cutDelete)
  {
    getMetadata(project).cutDelete = cutDelete;
  }
  
  public static void setDraftKey(TixelDocument tixelDocument, java.lang.String draftKey)
  {
    getMetadata(tixelDocument).draftKey = draftKey;
  }
  
  public static void setFromLocalToPublish(Project project, boolean fromLocalToPublish)
  {
    getMetadata(project).fromLocalToPublish = fromLocalToPublish;
  }
  
  public static void setImportVideoEdited(Project project, boolean importVideoEdited)
  {
    getMetadata(project).isImportVideoEdited = importVideoEdited;
  }
  
  public static void setInPointMillis(Track track, int inPointMillis)
  {
    track.setInPoint(inPointMillis / 1000.0F);
  }
  
  public static void setLeftUNorm(TextTrack textTrack, float left)
  {
    textTrack.setLeft(left, 2);
  }
  
  public static void setMergeByOriginalVideo(Project project, boolean mergeByOriginalVideo)
  {
    getMetadata(project).isMergeByOriginalVideo = mergeByOriginalVideo;
  }
  
  @Deprecated
  public static void setNeedAudio(Project project, boolean needAudio)
  {
    // needAudio ^ true is the negation, so needing audio unmutes the video group.
    setPrimaryTrackAudioMute(project, needAudio ^ true);
  }
  
  public static void setOrgVideoId(Project project, long videoId)
  {
    getMetadata(project).videoId = videoId;
  }
  
  public static void setOrgVideoPath(Project project, java.lang.String orgVideoPath)
  {
    getMetadata(project).orgVideoPath = orgVideoPath;
  }
  
  public static void setOutPointMillis(Track track, int outPointMillis)
  {
    track.setOutPoint(outPointMillis / 1000.0F);
  }
  
  public static void setPrimaryTrackAudioMute(Project project, boolean mute)
  {
    getVideoTrackGroup(project).setMute(mute);
  }
  
  public static void setPublishOptions(Project project, PublishOptions1 publishOptions)
  {
    getMetadata(project).publishOptions = publishOptions;
  }
  
  public static void setRatio(Project project, int ratio)
  {
    getMetadata(project).ration = ratio;
  }
  
  public static void setRawIndex(Track track, int rawIndex)
  {
    getMetadata(track).rawIndex = rawIndex;
  }
  
  public static void setReferenceInPoint(Track track, float refInPoint)
  {
    getMetadata(track).refInPoint = refInPoint;
  }
  
  public static void setReferenceOutPoint(Track track, float refOutPoint)
  {
    getMetadata(track).refOutPoint = refOutPoint;
  }
  
  public static void setRightUNorm(TextTrack textTrack, float right)
  {
    textTrack.setRight(right, 2);
  }
  
  public static void setScroll(Track track, float scroll)
  {
    getMetadata(track).scrolls = scroll;
  }
  
  public static void setScrollMillis(AudioTrack audioTrack, float scrollMillis)
  {
    setScroll(audioTrack, scrollMillis / 1000.0F);
  }
  
  public static void setTopUNorm(TextTrack textTrack, float top)
  {
    textTrack.setTop(top, 2);
  }
  
  public static void setTrackTid(Track track, java.lang.String tid)
  {
    getMetadata(track).tid = tid;
  }
  
  public static void setVideoSpeedLevel(Project project, int speedLevel)
  {
    getMetadata(project).speedLevel = speedLevel;
  }
  
  public static void setVideoTimeRangeMillis(TixelDocument tixelDocument, TrackGroup trackGroup, long startMillis, long endMillis)
  {
    float f1 = (float)startMillis;
    // Converts the end point into a window length before calling the window overload, as the
    // microsecond version does.
    float f2 = (float)(endMillis - startMillis);
    setVideoTimeRange(tixelDocument, trackGroup, f1 / 1000.0F, f2 / 1000.0F);
  }
  
  /**
   * The time is a source time within the clip, given in microseconds, as split expects after
   * conversion to seconds.
   */
  public static void splitUs(Project project, TrackGroup trackGroup, int paramInt, long paramLong)
  {
    float f = (float)paramLong;
    split(project, trackGroup, paramInt, f / 1000000.0F);
  }
}
