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

public class ProjectCompat
{
  /**
   * The order matters. setPath stores the probed source duration, and appendVideoTrack reads it to
   * place the track. The raw index is the count after appending, so the first clip gets 1.
   */
  private static void addClip(Project paramProject, String paramString)
  {
    VideoTrack localVideoTrack = addVideoTrack(paramProject);
    setPath(localVideoTrack, paramString);
    appendVideoTrack(paramProject, localVideoTrack);
    setRawIndex(localVideoTrack, getVideoTrackCount(paramProject));
  }
  
  /**
   * adoptNode brings in a track from another document before it is appended.
   */
  public static void addImageTrack(Project paramProject, ImageTrack paramImageTrack)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    getImageTrackGroup(localTixelDocument).appendChild(localTixelDocument.adoptNode(paramImageTrack));
  }
  
  /**
   * Places a new track at paramFloat with its full source duration, starting at source 0. Unlike
   * appendVideoTrack, it leaves the document duration unchanged.
   */
  public static VideoTrack addVideoTrack(Project paramProject, String paramString, float paramFloat)
  {
    Document localDocument = paramProject.getDocument();
    Node localNode = getVideoTrackGroup(paramProject);
    VideoTrack localVideoTrack = localDocument.createNode(VideoTrack.class);
    setPath(localVideoTrack, paramString);
    float f = getContentDuration(localVideoTrack);
    localVideoTrack.setStartTime(paramFloat);
    localVideoTrack.setInPoint(paramFloat);
    localVideoTrack.setOutPoint(paramFloat + f);
    localNode.appendChild(localVideoTrack);
    return localVideoTrack;
  }
  
  /**
   * Places the track at the current end of the document and grows the document by the track's
   * source duration. Example: a 4 s document and a 3 s clip give in 4, out 7, startTime 4 and a 7
   * s document. The source duration must already be in the metadata, so setPath runs first. Timing
   * follows the document duration, not the track's position in the group, so appending to the
   * group and calling this must happen in the same order.
   */
  public static void appendVideoTrack(Project paramProject, VideoTrack paramVideoTrack)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    float f1 = getContentDuration(paramVideoTrack);
    float f2 = localTixelDocument.getDuration();
    f1 += f2;
    paramVideoTrack.setInPoint(f2);
    paramVideoTrack.setOutPoint(f1);
    paramVideoTrack.setStartTime(f2);
    localTixelDocument.setDuration(f1);
  }
  
  public static void clear(TrackGroup paramTrackGroup)
  {
    while (paramTrackGroup.hasChildNodes()) {
      paramTrackGroup.removeChild(paramTrackGroup.getFirstChild());
    }
  }
  
  /**
   * Installs a fresh empty track instead of removing the old one, so later lookups find this one
   * with its default volume.
   */
  public static void clearAudioTrack(Project paramProject)
  {
    setAudioTrackVerbatim(paramProject, createAudioTrack(paramProject));
  }
  
  public static void clearImageTrackGroup(Project paramProject)
  {
    clear(getImageTrackGroup(paramProject.getDocument()));
  }
  
  public static void clearTextTrackGroup(Project paramProject)
  {
    clear(getTextTrackGroup(paramProject));
  }
  
  public static void clearVideoTrackList(Project paramProject)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    clear(getVideoTrackGroup(localTixelDocument));
    // appendVideoTrack places new clips at the document duration, so the duration has to return to
    // 0 when the list is emptied.
    localTixelDocument.setDuration(0.0F);
  }
  
  @Deprecated
  public static AudioTrack createAudioTrack()
  {
    return new DefaultTixelDocument(null).createNode(AudioTrack.class);
  }
  
  /**
   * New text tracks get mask 65536.
   */
  public static TextTrack createTextTrack(Project paramProject)
  {
    TextTrack localTextTrack = paramProject.getDocument().createNode(TextTrack.class);
    localTextTrack.setShardMask(65536);
    return localTextTrack;
  }
  
  /**
   * The name carries the current time in milliseconds, so two calls in the same millisecond return
   * the same file. The result of mkdirs is not checked.
   */
  public static File createVideoOutputPath(Context paramContext, Project paramProject)
  {
    File localFile = DirectoryLayout.getProcessCacheDirByType(paramContext, "video");
    localFile.mkdirs();
    java.lang.String str = "tp_merge_" + System.currentTimeMillis() + "-v1.mp4";
    return new File(localFile, str);
  }
  
  /* Depth-first search for the first descendant of the given type. */
  public static <T extends Track> T findByType(Node paramNode, Class<T> paramClass)
  {
    for (Node localNode : paramNode.getChildNodes())
    {
      if (paramClass.isInstance(localNode)) {
        return (T)localNode;
      }
      Track localTrack = findByType(localNode, paramClass);
      if (localTrack != null) {
        return (T)localTrack;
      }
    }
    return null;
  }
  
  private static TrackGroup getAnimationTrackGroup(TixelDocument paramTixelDocument)
  {
    return (TrackGroup)getChildTrackByName(paramTixelDocument.getDocumentElement_2(), "animation-group");
  }
  
  /**
   * Uses float division, so a height of 0 gives infinity or NaN instead of throwing.
   */
  public static float getAspectRatio(Project paramProject)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    return (float)localTixelDocument.getWidth() / localTixelDocument.getHeight();
  }
  
  public static float getAudioTimeRangeEnd(AudioTrack paramAudioTrack)
  {
    TimeEdit localTimeEdit = paramAudioTrack.getTimeEdit();
    if ((localTimeEdit instanceof TimeRangeTimeEdit)) {
      return ((TimeRangeTimeEdit)localTimeEdit).getRangeEnd();
    }
    return getContentDuration(paramAudioTrack);
  }
  
  public static float getAudioTimeRangeStart(AudioTrack paramAudioTrack)
  {
    TimeEdit localTimeEdit = paramAudioTrack.getTimeEdit();
    if ((localTimeEdit instanceof TimeRangeTimeEdit)) {
      return ((TimeRangeTimeEdit)localTimeEdit).getRangeStart();
    }
    return 0.0F;
  }
  
  @Deprecated
  public static int getAudioTimeRangeStartMillis(Project paramProject)
  {
    AudioTrack localAudioTrack = getAudioTrack(paramProject);
    if (isEmpty(localAudioTrack)) {
      return 0;
    }
    return getAudioTimeRangeStartMillis(localAudioTrack);
  }
  
  public static AudioTrack getAudioTrack(Project paramProject)
  {
    return getAudioTrack(paramProject.getDocument());
  }
  
  /**
   * getSkinBeautifierTrack creates the track when absent, so this call adds one. Attribute 1 maps
   * to BeautyData index 0 and attribute 0 to index 15, matching setBeautyData. Stored fractions
   * come back as percentages.
   */
  public static BeautyData getBeautyData(Project paramProject)
  {
    SkinBeautifierTrack localSkinBeautifierTrack = getSkinBeautifierTrack(paramProject.getDocument());
    if (localSkinBeautifierTrack == null) {
      return null;
    }
    BeautyData localBeautyData = new BeautyData();
    localBeautyData.setValueByIndex(localSkinBeautifierTrack.getAttribute(1) * 100.0F, 0);
    localBeautyData.setValueByIndex(localSkinBeautifierTrack.getAttribute(0) * 100.0F, 15);
    return localBeautyData;
  }
  
  /**
   * Every child is cast to Track, so a child that is not a track throws ClassCastException. The
   * first match wins, and a null name matches the first unnamed child.
   */
  public static Track getChildTrackByName(Track paramTrack, java.lang.String paramString)
  {
    Iterator<? extends Node> localIterator = paramTrack.getChildNodes().iterator();
    while (localIterator.hasNext())
    {
      Track localTrack = (Track)localIterator.next();
      if (Objects.equals(paramString, localTrack.getName())) {
        return localTrack;
      }
    }
    return null;
  }
  
  private static <T extends Track> T getDirectChildTrackByType(Track paramTrack, Class<T> paramClass)
  {
    Iterator<? extends Node> localIterator = paramTrack.getChildNodes().iterator();
    while (localIterator.hasNext())
    {
      Node localNode = localIterator.next();
      if (paramClass.isInstance(localNode)) {
        return paramClass.cast(localNode);
      }
    }
    return null;
  }
  
  public static float getDuration(Track paramTrack)
  {
    return paramTrack.getOutPoint() - paramTrack.getInPoint();
  }
  
  /**
   * Truncates toward zero: 1.2349 s gives 1234 ms.
   */
  public static int getDurationMillis(VideoTrack paramVideoTrack)
  {
    return (int)(getDuration(paramVideoTrack) * 1000.0F);
  }
  
  /**
   * Rounded to whole seconds with a floor of 1: 0.4 s gives 1, and 2.5 s gives 3.
   */
  public static long getDurationS(Project paramProject)
  {
    return Math.max(Math.round(paramProject.getDocument().getDuration()), 1L);
  }
  
  private static FilterTrack getEditorFilter(Project paramProject)
  {
    return getEditorFilter(paramProject.getDocument());
  }
  
  public static int getEditorFilterIndex(Project paramProject)
  {
    return getMetadata(getEditorFilter(paramProject.getDocument())).index;
  }
  
  public static java.lang.String getEditorFilterName(Project paramProject)
  {
    return getMetadata(getEditorFilter(paramProject.getDocument())).name;
  }
  
  public static TrackGroup getEffectTrack(Project paramProject)
  {
    return getEffectTrack(paramProject.getDocument());
  }
  
  /**
   * Created lazily with mask 0, and named so that later lookups find it.
   */
  private static TrackGroup getEffectTrackHistory(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup1 = paramTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "effect-history-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = paramTixelDocument.createNode(TrackGroup.class);
      localTrackGroup2.setShardMask(0);
      setNamedChild(localTrackGroup1, "effect-history-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  /**
   * Created with mask 131072 when absent. A document without a face shaper therefore reports it
   * enabled and gains the track.
   */
  public static FaceShaperTrack getFaceShaperTrack(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup = paramTixelDocument.getDocumentElement_2();
    FaceShaperTrack localFaceShaperTrack = getDirectChildTrackByType(localTrackGroup, FaceShaperTrack.class);
    if (localFaceShaperTrack == null)
    {
      localFaceShaperTrack = paramTixelDocument.createNode(FaceShaperTrack.class);
      localFaceShaperTrack.setShardMask(131072);
      localTrackGroup.appendChild(localFaceShaperTrack);
    }
    return localFaceShaperTrack;
  }
  
  public static FilterRes1 getFilter(Project paramProject)
  {
    FilterTrack localFilterTrack = getEditorFilter(paramProject);
    TrackMetadata1 localTrackMetadata1 = getMetadata(localFilterTrack);
    FilterRes1 localFilterRes1 = new FilterRes1();
    localFilterRes1.filterIndex = localTrackMetadata1.index;
    localFilterRes1.tid = getTrackTid(localFilterTrack);
    localFilterRes1.name = localTrackMetadata1.name;
    localFilterRes1.logo = localTrackMetadata1.coverURL;
    localFilterRes1.dir = localTrackMetadata1.dir;
    localFilterRes1.dirPath = localTrackMetadata1.dirPath;
    localFilterRes1.position = localTrackMetadata1.position;
    return localFilterRes1;
  }
  
  private static TrackGroup getImageTrackGroup(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup1 = paramTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "image-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = paramTixelDocument.createNode(TrackGroup.class);
      setNamedChild(localTrackGroup1, "image-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  private static Metadata1 getMetadata(Project paramProject)
  {
    return getMetadata(paramProject.getDocument());
  }
  
  public static float getMusicTrackAudioVolume(Project paramProject)
  {
    return getAudioTrack(paramProject).getVolume();
  }
  
  /**
   * Searches the whole tree from the root element. A new effect goes at the end of the root.
   */
  public static SideBlurEffectElement getOrCreateSideBlurEffect(Document paramDocument)
  {
    SideBlurEffectElement localSideBlurEffectElement = findByType(paramDocument.getDocumentElement(), SideBlurEffectElement.class);
    if (localSideBlurEffectElement != null) {
      return localSideBlurEffectElement;
    }
    localSideBlurEffectElement = paramDocument.createNode(SideBlurEffectElement.class);
    paramDocument.getDocumentElement().appendChild(localSideBlurEffectElement);
    return localSideBlurEffectElement;
  }
  
  /**
   * Returns null when there are no clips. The frame is taken at the first clip's source offset in
   * milliseconds: in 2 and startTime 1 give 1000.
   */
  public static Bitmap getPosterImage(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup = getVideoTrackGroup(paramTixelDocument);
    if (!localTrackGroup.hasChildNodes()) {
      return null;
    }
    VideoTrack localVideoTrack = (VideoTrack)localTrackGroup.getFirstChild();
    int i = (int)((localVideoTrack.getInPoint() - localVideoTrack.getStartTime()) * 1000.0F);
    return MediaUtil.getKeyFrame(localVideoTrack.getPath(), i, -1);
  }
  
  public static float getPrimaryTrackAudioVolume(Project paramProject)
  {
    return getVideoTrackGroup(paramProject).getVolume();
  }
  
  public static FilterRes1 getRecordFilter(Project paramProject)
  {
    FilterTrack localFilterTrack = getRecorderFilter(paramProject);
    TrackMetadata1 localTrackMetadata1 = getMetadata(localFilterTrack);
    FilterRes1 localFilterRes1 = new FilterRes1();
    localFilterRes1.filterIndex = localTrackMetadata1.index;
    localFilterRes1.tid = getTrackTid(localFilterTrack);
    localFilterRes1.name = localTrackMetadata1.name;
    localFilterRes1.logo = localTrackMetadata1.coverURL;
    localFilterRes1.dir = localTrackMetadata1.dir;
    localFilterRes1.dirPath = localTrackMetadata1.dirPath;
    return localFilterRes1;
  }
  
  public static FilterTrack getRecorderFilter(Project paramProject)
  {
    return getRecorderFilter(paramProject.getDocument());
  }
  
  public static int getRecorderFilterIndex(Project paramProject)
  {
    return getMetadata(getRecorderFilter(paramProject.getDocument())).index;
  }
  
  /**
   * Unlike getFaceShaperTrack, this creates nothing and returns null when the track is absent. The
   * indices must match setShapeData. The track stores fractions, so 0.35 reads back as 35.
   */
  public static ShapeData getShapeData(Project paramProject)
  {
    FaceShaperTrack localFaceShaperTrack = getDirectChildTrackByType(paramProject.getDocument().getDocumentElement_2(), FaceShaperTrack.class);
    if (localFaceShaperTrack == null) {
      return null;
    }
    ShapeData localShapeData = new ShapeData();
    localShapeData.shavedFace = (localFaceShaperTrack.getAttribute(1) * 100.0F);
    localShapeData.thinFace = (localFaceShaperTrack.getAttribute(2) * 100.0F);
    localShapeData.littleFace = (localFaceShaperTrack.getAttribute(3) * 100.0F);
    localShapeData.bigEye = (localFaceShaperTrack.getAttribute(8) * 100.0F);
    localShapeData.chin = (localFaceShaperTrack.getAttribute(4) * 100.0F);
    localShapeData.canthus = (localFaceShaperTrack.getAttribute(9) * 100.0F);
    localShapeData.eysSpan = (localFaceShaperTrack.getAttribute(10) * 100.0F);
    localShapeData.canthus2 = (localFaceShaperTrack.getAttribute(12) * 100.0F);
    localShapeData.shrinkNose = (localFaceShaperTrack.getAttribute(14) * 100.0F);
    localShapeData.noseWing = (localFaceShaperTrack.getAttribute(15) * 100.0F);
    localShapeData.noseHeight = (localFaceShaperTrack.getAttribute(16) * 100.0F);
    localShapeData.mouth = (localFaceShaperTrack.getAttribute(18) * 100.0F);
    localShapeData.mouthHeight = (localFaceShaperTrack.getAttribute(20) * 100.0F);
    localShapeData.philtrum = (localFaceShaperTrack.getAttribute(21) * 100.0F);
    return localShapeData;
  }
  
  public static SkinBeautifierTrack getSkinBeautifierTrack(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup = paramTixelDocument.getDocumentElement_2();
    SkinBeautifierTrack localSkinBeautifierTrack = getDirectChildTrackByType(localTrackGroup, SkinBeautifierTrack.class);
    if (localSkinBeautifierTrack == null)
    {
      localSkinBeautifierTrack = paramTixelDocument.createNode(SkinBeautifierTrack.class);
      localSkinBeautifierTrack.setShardMask(131072);
      localTrackGroup.appendChild(localSkinBeautifierTrack);
    }
    return localSkinBeautifierTrack;
  }
  
  public static StickerTrack getStickerTrack(Project paramProject)
  {
    return getStickerTrack(paramProject.getDocument());
  }
  
  private static TrackGroup getStickerTrackGroup(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup1 = paramTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "sticker-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = paramTixelDocument.createNode(TrackGroup.class);
      setNamedChild(localTrackGroup1, "sticker-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  public static TrackGroup getTextTrackGroup(Project paramProject)
  {
    return getTextTrackGroup(paramProject.getDocument());
  }
  
  public static Pair<Integer, Integer> getVideoAspect(Project paramProject)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    return new Pair<Integer, Integer>(Integer.valueOf(localTixelDocument.getWidth()), Integer.valueOf(localTixelDocument.getHeight()));
  }
  
  /**
   * The name comes from the project's hashCode, so repeated calls for one project give the same
   * file. The flag picks .apng over .jpg.
   */
  public static File getVideoCoverPath(Context paramContext, Project paramProject, boolean paramBoolean)
  {
    File localFile = DirectoryLayout.getProcessCacheDirByType(paramContext, "poster");
    localFile.mkdirs();
    java.lang.String str = paramBoolean ? ".apng" : ".jpg";
    return new File(localFile, paramProject.hashCode() + str);
  }
  
  public static VideoTrack getVideoTrackByIndex(Project paramProject, int paramInt)
  {
    return (VideoTrack)getVideoTrackGroup(paramProject).getChildNodes().item(paramInt);
  }
  
  public static int getVideoTrackCount(Project paramProject)
  {
    return getVideoTrackGroup(paramProject.getDocument()).getChildNodes().getLength();
  }
  
  public static TrackGroup getVideoTrackGroup(Project paramProject)
  {
    return getVideoTrackGroup(paramProject.getDocument());
  }
  
  public static boolean hasAudioTrack(Project paramProject)
  {
    return !isEmpty(getAudioTrack(paramProject));
  }
  
  public static boolean hasEditableAudioTrack(Project paramProject)
  {
    return isSimpleMusic(getAudioTrack(paramProject));
  }
  
  /**
   * Audio type 1 means read-only, and type 0 is plain music (see isSimpleMusic). A null track
   * reports -1.
   */
  public static boolean isAudioTrackReadOnly(Project paramProject)
  {
    AudioTrack localAudioTrack = getAudioTrack(paramProject);
    return (localAudioTrack != null) && (getAudioType(localAudioTrack) == 1);
  }
  
  /**
   * A missing or empty original file gives false. The size must also be strictly below paramLong,
   * and the project must have no music and count as unedited.
   */
  public static boolean isDirectExport(Project paramProject, long paramLong)
  {
    long l = FileUtil.getFileSize(getOrgVideoPath(paramProject));
    if (l <= 0L) {
      return false;
    }
    if (l >= paramLong) {
      return false;
    }
    if (!isEmpty(getAudioTrack(paramProject))) {
      return false;
    }
    return isNotEdited(paramProject);
  }
  
  private static boolean isEmpty(FilterTrack paramFilterTrack)
  {
    if (paramFilterTrack == null) {
      return true;
    }
    return TextUtils.isEmpty(paramFilterTrack.getColorPalettePath());
  }
  
  /**
   * Enabled means the mask equals exactly what setFaceShaperEnable(true) writes. Any other mask
   * reads as disabled.
   */
  public static boolean isFaceShaperEnable(Project paramProject)
  {
    return getFaceShaperTrack(paramProject.getDocument()).getShardMask() == 131072;
  }
  
  /**
   * The project counts as unedited only when all of these hold: at most one clip, not clipped,
   * starting at source 0, audio unmuted, and no music, sticker, animation group, non-empty effect
   * group, text track or editor palette. The getters it calls create missing video, audio, text
   * and editor filter nodes, so this check adds nodes to the document.
   */
  public static boolean isNotEdited(Project paramProject)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    TrackGroup localTrackGroup = getVideoTrackGroup(localTixelDocument);
    if (localTrackGroup.getChildNodes().getLength() > 1) {
      return false;
    }
    VideoTrack localVideoTrack = (VideoTrack)localTrackGroup.getFirstChild();
    if (localVideoTrack != null)
    {
      if (getMetadata(localVideoTrack).clipped) {
        return false;
      }
      // The offset is truncated to whole microseconds, so an offset below 1 µs counts as 0.
      if (0L != getVideoStartTimeUs(localVideoTrack)) {
        return false;
      }
    }
    if (isPrimaryTrackAudioMute(paramProject)) {
      return false;
    }
    if (!isEmpty(getAudioTrack(localTixelDocument))) {
      return false;
    }
    // The search covers the whole tree, so a sticker nested in any group counts as an edit.
    if (getStickerTrack(localTixelDocument) != null) {
      return false;
    }
    // Any animation group counts as an edit, even an empty one.
    if (getAnimationTrackGroup(localTixelDocument) != null) {
      return false;
    }
    TrackGroup localEffectTrack = getEffectTrack(localTixelDocument);
    if ((localEffectTrack != null) && (localEffectTrack.hasChildNodes())) {
      return false;
    }
    if (getTextTrackGroup(localTixelDocument).hasChildNodes()) {
      return false;
    }
    // A filter counts as an edit only when it has a color palette path. An index or name alone
    // does not count.
    return isEmpty(getEditorFilter(localTixelDocument));
  }
  
  /**
   * Saving defaults to on when no publish options are stored.
   */
  public static boolean isSaveEnabled(Project paramProject)
  {
    PublishOptions1 localPublishOptions1 = getMetadata(paramProject).publishOptions;
    if (localPublishOptions1 != null) {
      return localPublishOptions1.saveToDCIM;
    }
    return true;
  }
  
  public static boolean isSkinBeautifierEnable(Project paramProject)
  {
    return getSkinBeautifierTrack(paramProject.getDocument()).getShardMask() == 131072;
  }
  
  public static File newCaptureFilePath(Project paramProject)
  {
    return new File(paramProject.getProjectDir(), TPFileUtils.getOutputFileName("temp", ".mp4"));
  }
  
  /**
   * The last history entry becomes the effect group again, with mask 262144. With an empty
   * history, null is passed, which only removes the current effect group.
   */
  public static void popEffectTrack(Project paramProject)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    TrackGroup localTrackGroup1 = localTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = getEffectTrackHistory(localTixelDocument);
    Track localTrack;
    if (localTrackGroup2.hasChildNodes()) {
      localTrack = (TrackGroup)localTrackGroup2.getLastChild();
    } else {
      localTrack = null;
    }
    if (localTrack != null) {
      localTrack.setShardMask(262144);
    }
    setNamedChild(localTrackGroup1, "effect-group", localTrack);
  }
  
  public static void prependChild(Node paramNode1, Node paramNode2)
  {
    Node localNode = paramNode1.getFirstChild();
    if (localNode != null)
    {
      paramNode1.insertBefore(paramNode2, localNode);
      return;
    }
    paramNode1.appendChild(paramNode2);
  }
  
  /**
   * Appends the current effect group to the history, then installs the new group with mask 262144.
   * popEffectTrack restores the most recent history entry.
   */
  public static void pushEffectTrack(Project paramProject, TrackGroup paramTrackGroup)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    TrackGroup localTrackGroup1 = localTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = getEffectTrackHistory(localTixelDocument);
    TrackGroup localTrackGroup3 = (TrackGroup)getChildTrackByName(localTrackGroup1, "effect-group");
    if (localTrackGroup3 != null) {
      localTrackGroup2.appendChild(localTrackGroup3);
    }
    paramTrackGroup.setShardMask(262144);
    setNamedChild(localTrackGroup1, "effect-group", paramTrackGroup);
  }
  
  /**
   * Maps the text track's reference points, which are times in the joined source content, back
   * onto the timeline. A point is taken from the clip whose source span [start, start + duration)
   * holds it, as that clip's startTime plus the offset into the span. Spans use the full source
   * duration, not the trimmed length. A point at or past the end of all content matches no clip,
   * and that point is left unchanged.
   */
  public static void readRelativeTimeRange(TextTrack paramTextTrack, TrackGroup paramTrackGroup)
  {
    float f2 = getReferenceInPoint(paramTextTrack);
    float f3 = getReferenceOutPoint(paramTextTrack);
    float f1 = 0.0F;
    Iterator<? extends Node> localIterator = paramTrackGroup.getChildNodes().iterator();
    while (localIterator.hasNext())
    {
      VideoTrack localVideoTrack = (VideoTrack)localIterator.next();
      float f4 = getContentDuration(localVideoTrack) + f1;
      if ((f1 <= f2) && (f2 < f4)) {
        paramTextTrack.setInPoint(localVideoTrack.getStartTime() + (f2 - f1));
      }
      if ((f1 <= f3) && (f3 < f4)) {
        paramTextTrack.setOutPoint(localVideoTrack.getStartTime() + (f3 - f1));
      }
      f1 = f4;
    }
  }
  
  public static void removeImageTrack(Project paramProject, ImageTrack paramImageTrack)
  {
    getImageTrackGroup(paramProject.getDocument()).removeChild(paramImageTrack);
  }
  
  /**
   * For each bean, only the first track with that path is removed, so a path listed twice removes
   * two tracks. Breaking out also stops iterating a child list that was just changed. The
   * remaining tracks are repacked from 0.
   */
  @Deprecated
  public static void removeMontageClips(Project paramProject, List<TPVideoBean> paramList)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    TrackGroup localTrackGroup = getVideoTrackGroup(localTixelDocument);
    Iterator<TPVideoBean> localBeanIterator = paramList.iterator();
    while (localBeanIterator.hasNext())
    {
      java.lang.String str = localBeanIterator.next().videoFile;
      Iterator<? extends Node> localIterator = localTrackGroup.getChildNodes().iterator();
      while (localIterator.hasNext())
      {
        VideoTrack localVideoTrack = (VideoTrack)localIterator.next();
        if (TextUtils.equals(localVideoTrack.getPath(), str))
        {
          localTrackGroup.removeChild(localVideoTrack);
          break;
        }
      }
    }
    sequenceVideoTrackList(localTixelDocument, localTrackGroup);
  }
  
  public static void removeVideoTrackByIndex(Project paramProject, int paramInt)
  {
    removeVideoTrackByIndex(paramProject.getDocument(), paramInt);
  }
  
  /**
   * Clears the palette path, which isEmpty(FilterTrack) tests, and returns the weight and index to
   * their defaults. The name, cover URL and position are kept.
   */
  private static void reset(FilterTrack paramFilterTrack)
  {
    paramFilterTrack.setColorPalettePath(null);
    paramFilterTrack.setWeight(1.0F);
    TrackMetadata1 localTrackMetadata1 = getMetadata(paramFilterTrack);
    localTrackMetadata1.index = 0;
    localTrackMetadata1.dir = null;
    localTrackMetadata1.dirPath = null;
  }
  
  /* Lays out the tracks after the given one (or all tracks) end to end, keeping each track's content offset. */
  public static void sequenceVideoTrackList(TrackGroup paramTrackGroup, VideoTrack paramVideoTrack)
  {
    float f1;
    if (paramVideoTrack != null) {
      f1 = paramVideoTrack.getOutPoint();
    } else {
      f1 = 0.0F;
    }
    Node localNode;
    if (paramVideoTrack == null) {
      localNode = paramTrackGroup.getFirstChild();
    } else {
      localNode = paramVideoTrack.getNextSibling();
    }
    // Every following sibling is cast to VideoTrack, so the group must hold only video tracks.
    for (; localNode != null; localNode = localNode.getNextSibling())
    {
      VideoTrack localVideoTrack = (VideoTrack)localNode;
      float f2 = localVideoTrack.getInPoint();
      float f3 = localVideoTrack.getOutPoint();
      float f4 = localVideoTrack.getStartTime();
      localVideoTrack.setInPoint(f1);
      // In, out and startTime all shift by the same delta, which keeps each track's length and its
      // source offset (inPoint minus startTime). Example: with the cursor at 0, a track with in 2,
      // out 5, start 1 becomes in 0, out 3, start -1, and it still starts 1 s into its source.
      float f5 = f1 - f2;
      f1 = f3 + f5;
      localVideoTrack.setOutPoint(f1);
      localVideoTrack.setStartTime(f4 + f5);
    }
  }
  
  /**
   * A null resource resets the filter. The palette path isn't touched here. The resource directory
   * goes to setContentDir.
   */
  private static void set(FilterTrack paramFilterTrack, FilterRes1 paramFilterRes1)
  {
    if (paramFilterRes1 == null)
    {
      reset(paramFilterTrack);
      return;
    }
    TrackMetadata1 localTrackMetadata1 = getMetadata(paramFilterTrack);
    localTrackMetadata1.index = paramFilterRes1.filterIndex;
    localTrackMetadata1.name = paramFilterRes1.name;
    localTrackMetadata1.coverURL = paramFilterRes1.logo;
    File localFile = paramFilterRes1.dir;
    localTrackMetadata1.dir = localFile;
    localTrackMetadata1.dirPath = paramFilterRes1.dirPath;
    localTrackMetadata1.position = paramFilterRes1.position;
    paramFilterTrack.setContentDir(localFile);
  }
  
  private static void setAnimationTrackGroup(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup)
  {
    setNamedChild(paramTixelDocument.getDocumentElement_2(), "animation-group", paramTrackGroup);
  }
  
  /**
   * A start at or past the end removes the time edit. The getters then report 0 and the source
   * duration.
   */
  public static void setAudioTimeRange(AudioTrack paramAudioTrack, float paramFloat1, float paramFloat2)
  {
    if (paramFloat1 >= paramFloat2)
    {
      paramAudioTrack.setTimeEdit(null);
      return;
    }
    TimeRangeTimeEdit localTimeRangeTimeEdit = new DefaultTimeRangeTimeEdit();
    localTimeRangeTimeEdit.setRangeStart(paramFloat1);
    localTimeRangeTimeEdit.setRangeEnd(paramFloat2);
    paramAudioTrack.setTimeEdit(localTimeRangeTimeEdit);
  }
  
  /**
   * Unlike the MusicInfo overloads, this copies the volume from the current audio track, creating
   * one if absent. The range runs from paramLong milliseconds to the source duration in metadata.
   * setPath(AudioTrack) does not set that duration, and when it is not past the start, no range is
   * stored.
   */
  public static void setAudioTrack(Project paramProject, java.lang.String paramString, long paramLong, java.lang.String paramString1)
  {
    AudioTrack localAudioTrack = createAudioTrack(paramProject);
    AudioTrack localAudioTrack1 = getAudioTrack(paramProject);
    setAudioType(localAudioTrack, 0);
    setPath(localAudioTrack, paramString);
    setTrackTid(localAudioTrack, paramString1);
    localAudioTrack.setVolume(localAudioTrack1.getVolume());
    setAudioTimeRange(localAudioTrack, (float)paramLong / 1000.0F, getContentDuration(localAudioTrack));
    setAudioTrackVerbatim(paramProject, localAudioTrack);
  }
  
  private static void setAudioTrackVerbatim(Project paramProject, AudioTrack paramAudioTrack)
  {
    setDirectChildTrackByType(paramProject.getDocument().getDocumentElement_2(), AudioTrack.class, paramAudioTrack);
  }
  
  /**
   * Created once, with mask 0, ahead of all other root children. Later calls only change the path.
   */
  public static void setBackgroundImage(Project paramProject, java.lang.String paramString)
  {
    Document localDocument = paramProject.getDocument();
    Element localElement = localDocument.getDocumentElement();
    ImageTrack localImageTrack = (ImageTrack)getChildTrackByName((Track)localElement, "background-image");
    if (localImageTrack == null)
    {
      localImageTrack = localDocument.createNode(ImageTrack.class);
      localImageTrack.setName("background-image");
      localImageTrack.setShardMask(0);
      prependChild(localElement, localImageTrack);
    }
    localImageTrack.setPath(paramString);
  }
  
  /**
   * Null leaves the current values in place; it does not clear them.
   */
  public static void setBeautyData(Project paramProject, BeautyData paramBeautyData)
  {
    if (paramBeautyData == null) {
      return;
    }
    SkinBeautifierTrack localSkinBeautifierTrack = getSkinBeautifierTrack(paramProject.getDocument());
    localSkinBeautifierTrack.setAttribute(1, paramBeautyData.getSmoothSkin() / 100.0F);
    localSkinBeautifierTrack.setAttribute(0, paramBeautyData.getSkinWhitening() / 100.0F);
  }
  
  /**
   * Durations come from each bean's videoTimes in milliseconds, not from the file. The tracks are
   * laid end to end: 2000 and 3000 ms give tracks 0..2 and 2..5 and a 5 s document. Raw indices
   * are 0-based list positions.
   */
  public static void setClipList(Project paramProject, List<TPVideoBean> paramList)
  {
    clearVideoTrackList(paramProject);
    int j = paramList.size();
    int i = 0;
    while (i < j)
    {
      TPVideoBean localTPVideoBean = paramList.get(i);
      VideoTrack localVideoTrack = addVideoTrack(paramProject);
      setPath(localVideoTrack, localTPVideoBean.videoFile, TimeUnit.MILLISECONDS.toMicros(localTPVideoBean.videoTimes));
      appendVideoTrack(paramProject, localVideoTrack);
      setRawIndex(localVideoTrack, i);
      i += 1;
    }
  }
  
  public static void setContentSize(VideoTrack paramVideoTrack, int paramInt1, int paramInt2)
  {
    paramVideoTrack.setIntegerProperty(39, paramInt1);
    paramVideoTrack.setIntegerProperty(40, paramInt2);
  }
  
  /**
   * Replacing keeps the old child's position. Null removes it, and with no existing child a
   * non-null track is appended.
   */
  private static <T extends Track> void setDirectChildTrackByType(Track paramTrack, Class<T> paramClass, T paramT)
  {
    Track localTrack = getDirectChildTrackByType(paramTrack, paramClass);
    if (localTrack == null)
    {
      if (paramT != null) {
        paramTrack.appendChild(paramT);
      }
      return;
    }
    if (paramT != null)
    {
      paramTrack.replaceChild(paramT, localTrack);
      return;
    }
    paramTrack.removeChild(localTrack);
  }
  
  /**
   * While an overlay is set, the base effect group gets mask 0. Clearing the overlay with null
   * gives it back 262144.
   */
  public static void setEffectTrackOverlay(Project paramProject, TrackGroup paramTrackGroup)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    TrackGroup localTrackGroup = localTixelDocument.getDocumentElement_2();
    Track localTrack = getEffectTrack(localTixelDocument);
    if (localTrack != null) {
      localTrack.setShardMask(paramTrackGroup != null ? 0 : 262144);
    }
    setNamedChild(localTrackGroup, "effect-overlay-group", paramTrackGroup);
  }
  
  public static void setFaceInfo(Project paramProject, SimpleFaceInfo paramSimpleFaceInfo)
  {
    TrackMetadata1 localTrackMetadata1 = getMetadata(getFaceShaperTrack(paramProject.getDocument()));
    localTrackMetadata1.tid = paramSimpleFaceInfo.templateID;
    localTrackMetadata1.name = paramSimpleFaceInfo.name;
    getMetadata(paramProject).faceInfo = paramSimpleFaceInfo;
  }
  
  public static void setFaceShaperEnable(Project paramProject, boolean paramBoolean)
  {
    getFaceShaperTrack(paramProject.getDocument()).setShardMask(paramBoolean ? 131072 : 0);
  }
  
  public static void setFilter(Project paramProject, FilterRes1 paramFilterRes1)
  {
    set(getEditorFilter(paramProject), paramFilterRes1);
  }
  
  public static void setMusicTrackAudioVolume(Project paramProject, float paramFloat)
  {
    getAudioTrack(paramProject).setVolume(paramFloat);
  }
  
  /**
   * Removes the first child with that name, then appends the new track under that name. A replaced
   * named child therefore moves to the end of the group. Null only removes.
   */
  private static void setNamedChild(TrackGroup paramTrackGroup, java.lang.String paramString, Track paramTrack)
  {
    Track localTrack = getChildTrackByName(paramTrackGroup, paramString);
    if (localTrack != null) {
      paramTrackGroup.removeChild(localTrack);
    }
    if (paramTrack != null)
    {
      paramTrack.setName(paramString);
      paramTrackGroup.appendChild(paramTrack);
    }
  }
  
  /**
   * Unlike setDirectChildTrackByType, this replaces the last matching child, not the first. Null
   * removes that child, and with no match a non-null node is appended.
   */
  public static <T extends Node> void setNodeChildByType(Node paramNode1, Class<T> paramClass, T paramT)
  {
    Node localNode1 = paramNode1.getFirstChild();
    Node localNode2 = null;
    while (localNode1 != null)
    {
      if (paramClass.isInstance(localNode1)) {
        localNode2 = localNode1;
      }
      localNode1 = localNode1.getNextSibling();
    }
    if (localNode2 != null)
    {
      if (paramT != null)
      {
        paramNode1.replaceChild(paramT, localNode2);
        return;
      }
      paramNode1.removeChild(localNode2);
      return;
    }
    if (paramT != null) {
      paramNode1.appendChild(paramT);
    }
  }
  
  /**
   * The path is kept even when the size can't be read. File(null) throws, and that is caught and
   * logged. A missing file gives size 0.
   */
  public static void setPath(AudioTrack paramAudioTrack, java.lang.String paramString)
  {
    paramAudioTrack.setPath(paramString);
    try
    {
      getMetadata(paramAudioTrack).fileSize = new File(paramString).length();
    }
    catch (java.lang.Exception localException)
    {
      Log.e("ProjectCompat", "", localException);
    }
  }
  
  public static void setPrimaryTrackAudioVolume(Project paramProject, float paramFloat)
  {
    getVideoTrackGroup(paramProject).setVolume(paramFloat);
  }
  
  public static void setRecorderFilter(Project paramProject, FilterRes1 paramFilterRes1)
  {
    set(getRecorderFilter(paramProject), paramFilterRes1);
  }
  
  public static void setRecorderSticker(Project paramProject, File paramFile, java.lang.String paramString1, java.lang.String paramString2)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    StickerTrack localStickerTrack = null;
    if (paramFile != null)
    {
      localStickerTrack = localTixelDocument.createNode(StickerTrack.class);
      localStickerTrack.setPath(paramFile);
      localStickerTrack.setShardMask(131072);
      TrackMetadata1 localTrackMetadata1 = getMetadata(localStickerTrack);
      localTrackMetadata1.tid = paramString1;
      localTrackMetadata1.name = paramString2;
    }
    setNodeChildByType(localTixelDocument.getDocumentElement_2(), StickerTrack.class, localStickerTrack);
  }
  
  /**
   * Null is ignored. Percentages are stored as fractions, so 35 becomes 0.35. Keep the indices in
   * step with getShapeData.
   */
  public static void setShapeData(Project paramProject, ShapeData paramShapeData)
  {
    if (paramShapeData == null) {
      return;
    }
    FaceShaperTrack localFaceShaperTrack = getFaceShaperTrack(paramProject.getDocument());
    localFaceShaperTrack.setAttribute(1, paramShapeData.shavedFace / 100.0F);
    localFaceShaperTrack.setAttribute(2, paramShapeData.thinFace / 100.0F);
    localFaceShaperTrack.setAttribute(3, paramShapeData.littleFace / 100.0F);
    localFaceShaperTrack.setAttribute(8, paramShapeData.bigEye / 100.0F);
    localFaceShaperTrack.setAttribute(4, paramShapeData.chin / 100.0F);
    localFaceShaperTrack.setAttribute(9, paramShapeData.canthus / 100.0F);
    localFaceShaperTrack.setAttribute(10, paramShapeData.eysSpan / 100.0F);
    localFaceShaperTrack.setAttribute(12, paramShapeData.canthus2 / 100.0F);
    localFaceShaperTrack.setAttribute(14, paramShapeData.shrinkNose / 100.0F);
    localFaceShaperTrack.setAttribute(15, paramShapeData.noseWing / 100.0F);
    localFaceShaperTrack.setAttribute(16, paramShapeData.noseHeight / 100.0F);
    localFaceShaperTrack.setAttribute(18, paramShapeData.mouth / 100.0F);
    localFaceShaperTrack.setAttribute(20, paramShapeData.mouthHeight / 100.0F);
    localFaceShaperTrack.setAttribute(21, paramShapeData.philtrum / 100.0F);
  }
  
  public static void setSkinBeautifierEnable(Project paramProject, boolean paramBoolean)
  {
    getSkinBeautifierTrack(paramProject.getDocument()).setShardMask(paramBoolean ? 131072 : 0);
  }
  
  public static void setUpVideoCut(Project paramProject, ParameterizedVideo paramParameterizedVideo)
  {
    java.lang.String str = paramParameterizedVideo.getPath();
    int i = paramParameterizedVideo.getWidth();
    int j = paramParameterizedVideo.getHeight();
    clearVideoTrackList(paramProject);
    setVideoSize(paramProject, i, j);
    addClip(paramProject, str);
  }
  
  public static void setUpVideoPreview(Project paramProject, java.lang.String[] paramArrayOfString, int paramInt1, int paramInt2, ArrayList<VideoTagInfo> paramArrayList, TrackGroup paramTrackGroup)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    localTixelDocument.setCanvasSize(paramInt1, paramInt2);
    clearVideoTrackList(paramProject);
    paramInt1 = 0;
    paramInt2 = paramArrayOfString.length;
    while (paramInt1 < paramInt2)
    {
      addClip(paramProject, paramArrayOfString[paramInt1]);
      paramInt1 += 1;
    }
    getMetadata(paramProject).templateVideoTags = paramArrayList;
    setAnimationTrackGroup(localTixelDocument, paramTrackGroup);
  }
  
  public static void setVideoClipped(VideoTrack paramVideoTrack, boolean paramBoolean)
  {
    getMetadata(paramVideoTrack).clipped = paramBoolean;
  }
  
  public static void setVideoSize(Project paramProject, int paramInt1, int paramInt2)
  {
    paramProject.getDocument().setCanvasSize(paramInt1, paramInt2);
  }
  
  /**
   * Trims one track to the source range [paramFloat1, paramFloat2] in seconds and keeps its
   * inPoint on the timeline. The source offset becomes paramFloat1. Example: inPoint 4 with range
   * 1..3 gives outPoint 6 and startTime 3. The tracks after it are then shifted to follow its new
   * out point, and the document duration is updated. paramInt must name an existing child.
   */
  public static void setVideoTimeRange(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup, int paramInt, float paramFloat1, float paramFloat2)
  {
    VideoTrack localVideoTrack = (VideoTrack)paramTrackGroup.getChildNodes().item(paramInt);
    float f = localVideoTrack.getInPoint();
    localVideoTrack.setOutPoint(paramFloat2 - paramFloat1 + f);
    localVideoTrack.setStartTime(f - paramFloat1);
    sequenceVideoTrackList(paramTixelDocument, paramTrackGroup, localVideoTrack);
  }
  
  public static void setVideoTimeRangeUs(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup, int paramInt, long paramLong1, long paramLong2)
  {
    float f1 = (float)paramLong1;
    float f2 = (float)paramLong2;
    setVideoTimeRange(paramTixelDocument, paramTrackGroup, paramInt, f1 / 1000000.0F, f2 / 1000000.0F);
  }
  
  /**
   * Splits the track at a source time given in seconds. The timeline time is that value plus the
   * track's startTime, and it must lie strictly between the in and out points; otherwise the call
   * only logs. Example: startTime 1, in 2, out 5, split at 2.5 gives timeline 3.5. The deep clone
   * keeps 2..3.5 and is inserted before the original, which keeps 3.5..5. The halves stay
   * contiguous, so later tracks and the document duration don't move.
   */
  public static void split(Project paramProject, TrackGroup paramTrackGroup, int paramInt, float paramFloat)
  {
    VideoTrack localVideoTrack1 = (VideoTrack)paramTrackGroup.getChildNodes().item(paramInt);
    float f1 = localVideoTrack1.getStartTime();
    float f2 = localVideoTrack1.getInPoint();
    float f3 = localVideoTrack1.getOutPoint();
    float f4 = paramFloat + f1;
    if ((f4 <= f2) || (f3 <= f4))
    {
      Log.fe("ProjectCompat", "split content time %.3f is not in range (%.3f, %.3f) startTime=%.3f", new java.lang.Object[] { Float.valueOf(paramFloat), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f1) });
      return;
    }
    VideoTrack localVideoTrack2 = (VideoTrack)localVideoTrack1.cloneNode(true);
    localVideoTrack1.setInPoint(f4);
    localVideoTrack2.setOutPoint(f4);
    paramTrackGroup.insertBefore(localVideoTrack2, localVideoTrack1);
  }
  
  /**
   * Arrays.copyOf keeps paramArrayOfT's component type and sizes the result to the child count, so
   * the passed length doesn't matter. Entries are deep clones, so changing them leaves the
   * document alone. A child that doesn't fit the component type throws ArrayStoreException.
   */
  public static <T> T[] toArrayCloned(TrackGroup paramTrackGroup, T[] paramArrayOfT)
  {
    NodeList<? extends Node> localNodeList = paramTrackGroup.getChildNodes();
    java.lang.Object[] arrayOfObject = Arrays.copyOf(paramArrayOfT, localNodeList.getLength());
    Iterator<? extends Node> localIterator = localNodeList.iterator();
    int i = 0;
    while (localIterator.hasNext()) {
      arrayOfObject[(i++)] = localIterator.next().cloneNode(true);
    }
    return (T[])arrayOfObject;
  }
  
  @Deprecated
  public static AudioTrack toAudioTrack(MusicInfo paramMusicInfo)
  {
    AudioTrack localAudioTrack = createAudioTrack();
    setPath(localAudioTrack, paramMusicInfo.filePath);
    TrackMetadata1 localTrackMetadata1 = getMetadata(localAudioTrack);
    localTrackMetadata1.name = paramMusicInfo.name;
    localTrackMetadata1.tid = paramMusicInfo.musicId;
    return localAudioTrack;
  }
  
  /**
   * A stored duration of 0 makes this probe the file for the duration instead. When no range is
   * set, in and out are 0 and the source duration.
   */
  public static MusicInfo toMusicInfo(AudioTrack paramAudioTrack)
  {
    MusicInfo localMusicInfo = new MusicInfo();
    localMusicInfo.filePath = paramAudioTrack.getPath();
    localMusicInfo.musicId = getTrackTid(paramAudioTrack);
    localMusicInfo.name = getMetadata(paramAudioTrack).name;
    localMusicInfo.logo = getMetadata(paramAudioTrack).coverURL;
    localMusicInfo.type = getAudioType(paramAudioTrack);
    if (getMetadata(paramAudioTrack).duration == 0.0F) {
      localMusicInfo.duration = MediaMetadataSupport.getDurationMillis(paramAudioTrack.getPath(), 0L);
    } else {
      localMusicInfo.duration = getContentDurationMillis(paramAudioTrack);
    }
    MusicInfo.MusicAttr localMusicAttr = new MusicInfo.MusicAttr();
    localMusicAttr.scroll = getScrollMillis(paramAudioTrack);
    localMusicAttr.in = getAudioTimeRangeStartMillis(paramAudioTrack);
    localMusicAttr.out = getAudioTimeRangeEndMillis(paramAudioTrack);
    localMusicInfo.musicAttr = localMusicAttr;
    return localMusicInfo;
  }
  
  /**
   * The inverse of readRelativeTimeRange. For each text point it finds the clip whose timeline
   * span [in, out) holds the point. It stores the source before that clip plus the point's source
   * offset. Example: the first clip has 3 s of source, and the next has startTime 2 and spans
   * 3..6. A text in-point of 4 is stored as 3 + (4 - 2) = 5, and reading 5 back gives 2 + (5 - 3)
   * = 4. A point outside every clip keeps its old reference.
   */
  public static void writeRelativeTimeRange(TextTrack paramTextTrack, TrackGroup paramTrackGroup)
  {
    float f2 = paramTextTrack.getInPoint();
    float f3 = paramTextTrack.getOutPoint();
    float f1 = 0.0F;
    Iterator<? extends Node> localIterator = paramTrackGroup.getChildNodes().iterator();
    while (localIterator.hasNext())
    {
      VideoTrack localVideoTrack = (VideoTrack)localIterator.next();
      float f4 = localVideoTrack.getInPoint();
      float f5 = localVideoTrack.getOutPoint();
      if ((f4 <= f2) && (f2 < f5)) {
        setReferenceInPoint(paramTextTrack, f1 + f2 - localVideoTrack.getStartTime());
      }
      if ((f4 <= f3) && (f3 < f5)) {
        setReferenceOutPoint(paramTextTrack, f1 + f3 - localVideoTrack.getStartTime());
      }
      f1 += getContentDuration(localVideoTrack);
    }
  }
  
  public static float getDuration(Project paramProject)
  {
    return paramProject.getDocument().getDuration();
  }
  
  public static int getDurationMillis(Project paramProject)
  {
    return (int)(paramProject.getDocument().getDuration() * 1000.0F);
  }
  
  public static long getOutPointUs(Track paramTrack)
  {
    return (long)(paramTrack.getOutPoint() * 1000000.0F);
  }
  
  public static void setVideoTimeRangeUs(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup, long paramLong1, long paramLong2)
  {
    float f1 = (float)paramLong1;
    float f2 = (float)(paramLong2 - paramLong1);
    setVideoTimeRange(paramTixelDocument, paramTrackGroup, f1 / 1000000.0F, f2 / 1000000.0F);
  }
  
  public static AudioTrack createAudioTrack(Project paramProject)
  {
    return paramProject.getDocument().createNode(AudioTrack.class);
  }
  
  /**
   * This never returns null. When the document has no audio track, an empty one is created and
   * appended. Whether music is present is judged by the path, through isEmpty(AudioTrack).
   */
  public static AudioTrack getAudioTrack(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup = paramTixelDocument.getDocumentElement_2();
    AudioTrack localAudioTrack = getDirectChildTrackByType(localTrackGroup, AudioTrack.class);
    if (localAudioTrack == null)
    {
      localAudioTrack = paramTixelDocument.createNode(AudioTrack.class);
      localTrackGroup.appendChild(localAudioTrack);
    }
    return localAudioTrack;
  }
  
  public static FilterTrack getEditorFilter(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup = paramTixelDocument.getDocumentElement_2();
    FilterTrack localFilterTrack = (FilterTrack)getChildTrackByName(localTrackGroup, "editor-filter");
    if (localFilterTrack == null)
    {
      localFilterTrack = paramTixelDocument.createNode(FilterTrack.class);
      setNamedChild(localTrackGroup, "editor-filter", localFilterTrack);
    }
    return localFilterTrack;
  }
  
  private static TrackGroup getEffectTrack(TixelDocument paramTixelDocument)
  {
    return (TrackGroup)getChildTrackByName(paramTixelDocument.getDocumentElement_2(), "effect-group");
  }
  
  /**
   * Document metadata is replaced the same lazy way: any value that is not a Metadata1 is dropped
   * for defaults.
   */
  private static Metadata1 getMetadata(TixelDocument paramTixelDocument)
  {
    Metadata localMetadata = paramTixelDocument.getMetadata();
    if ((localMetadata instanceof Metadata1)) {
      return (Metadata1)localMetadata;
    }
    Metadata1 localMetadata1 = new Metadata1();
    paramTixelDocument.setMetadata(localMetadata1);
    return localMetadata1;
  }
  
  /**
   * The recorder filter is created with mask 131072. The editor filter keeps the default mask.
   */
  private static FilterTrack getRecorderFilter(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup = paramTixelDocument.getDocumentElement_2();
    FilterTrack localFilterTrack = (FilterTrack)getChildTrackByName(localTrackGroup, "recorder-filter");
    if (localFilterTrack == null)
    {
      localFilterTrack = paramTixelDocument.createNode(FilterTrack.class);
      localFilterTrack.setShardMask(131072);
      setNamedChild(localTrackGroup, "recorder-filter", localFilterTrack);
    }
    return localFilterTrack;
  }
  
  private static StickerTrack getStickerTrack(TixelDocument paramTixelDocument)
  {
    return findByType(paramTixelDocument.getDocumentElement_2(), StickerTrack.class);
  }
  
  public static TrackGroup getTextTrackGroup(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup1 = paramTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "text-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = paramTixelDocument.createNode(TrackGroup.class);
      setNamedChild(localTrackGroup1, "text-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  /**
   * The group is created and named on first access, so every document this touches ends up with a
   * video group.
   */
  public static TrackGroup getVideoTrackGroup(TixelDocument paramTixelDocument)
  {
    TrackGroup localTrackGroup1 = paramTixelDocument.getDocumentElement_2();
    TrackGroup localTrackGroup2 = (TrackGroup)getChildTrackByName(localTrackGroup1, "video-group");
    if (localTrackGroup2 == null)
    {
      localTrackGroup2 = paramTixelDocument.createNode(TrackGroup.class);
      localTrackGroup2.setName("video-group");
      setNamedChild(localTrackGroup1, "video-group", localTrackGroup2);
    }
    return localTrackGroup2;
  }
  
  public static boolean isEmpty(AudioTrack paramAudioTrack)
  {
    return (paramAudioTrack == null) || (TextUtils.isEmpty(paramAudioTrack.getPath()));
  }
  
  /**
   * Returns false and leaves the document unchanged when item(paramInt) gives no node. Otherwise
   * the rest are packed from 0 and the duration is updated.
   */
  public static boolean removeVideoTrackByIndex(TixelDocument paramTixelDocument, int paramInt)
  {
    TrackGroup localTrackGroup = getVideoTrackGroup(paramTixelDocument);
    Node localNode = localTrackGroup.getChildNodes().item(paramInt);
    if (localNode != null)
    {
      localTrackGroup.removeChild(localNode);
      sequenceVideoTrackList(paramTixelDocument, localTrackGroup);
    }
    return localNode != null;
  }
  
  /**
   * The weight is set before set(). When paramFilterRes1 is null, reset() overwrites it with 1.
   */
  public static void setFilter(Project paramProject, FilterRes1 paramFilterRes1, float paramFloat)
  {
    FilterTrack localFilterTrack = getEditorFilter(paramProject);
    localFilterTrack.setWeight(paramFloat);
    set(localFilterTrack, paramFilterRes1);
  }
  
  public static int getAudioTimeRangeStartMillis(AudioTrack paramAudioTrack)
  {
    return (int)(getAudioTimeRangeStart(paramAudioTrack) * 1000.0F);
  }
  
  public static boolean isEmpty(Project paramProject)
  {
    return !getVideoTrackGroup(paramProject.getDocument()).hasChildNodes();
  }
  
  public static void setPath(VideoTrack paramVideoTrack, java.lang.String paramString)
  {
    long l = MediaMetadataSupport.getDurationMillis(paramString, 0L);
    setPath(paramVideoTrack, paramString, TimeUnit.MILLISECONDS.toMicros(l));
  }
  
  /**
   * The content size is set to the current canvas size. The duration comes from paramLong in
   * microseconds rather than from probing the file.
   */
  public static void addClip(Project paramProject, int paramInt, java.lang.String paramString, long paramLong)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    int i = localTixelDocument.getWidth();
    int j = localTixelDocument.getHeight();
    VideoTrack localVideoTrack = addVideoTrack(paramProject);
    setContentSize(localVideoTrack, i, j);
    setPath(localVideoTrack, paramString, paramLong);
    appendVideoTrack(paramProject, localVideoTrack);
    setRawIndex(localVideoTrack, paramInt);
  }
  
  public static TrackGroup getImageTrackGroup(Project paramProject)
  {
    return getImageTrackGroup(paramProject.getDocument());
  }
  
  public static void setPath(VideoTrack paramVideoTrack, java.lang.String paramString, long paramLong)
  {
    paramVideoTrack.setPath(paramString);
    setContentDurationUs(paramVideoTrack, paramLong);
    TrackMetadata1 localTrackMetadata1 = getMetadata(paramVideoTrack);
    localTrackMetadata1.width = MediaMetadataSupport.getWidth(paramString, 0);
    localTrackMetadata1.height = MediaMetadataSupport.getHeight(paramString, 0);
    localTrackMetadata1.duration = ((float)paramLong / 1000000.0F);
    try
    {
      localTrackMetadata1.fileSize = new File(paramString).length();
    }
    catch (java.lang.Exception localException)
    {
      Log.e("ProjectCompat", "", localException);
    }
  }
  
  /**
   * Trims the whole clip sequence to a window of the joined source content. The window starts
   * paramFloat1 seconds in and is paramFloat2 seconds long. Each track's source start is placed at
   * (source before it minus paramFloat1), and its in and out points are clamped to [0,
   * paramFloat2]. A track wholly outside the window ends with in equal to out, so it has zero
   * length. Example: with clips of 3 s and 4 s, start 2 and length 4, the first clip keeps 0..1
   * with startTime -2, which is source 2..3. The second keeps 1..4 with startTime 1, which is
   * source 0..3, and the document lasts 4 s.
   */
  public static void setVideoTimeRange(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup, float paramFloat1, float paramFloat2)
  {
    float f1 = 0.0F;
    Iterator<? extends Node> localIterator = paramTrackGroup.getChildNodes().iterator();
    while (localIterator.hasNext())
    {
      VideoTrack localVideoTrack = (VideoTrack)localIterator.next();
      float f3 = getContentDuration(localVideoTrack);
      float f2 = f1 - paramFloat1;
      localVideoTrack.setInPoint(MathUtils.clamp(f2, 0.0F, paramFloat2));
      // startTime is not clamped, because it keeps the source offset (inPoint minus startTime)
      // right for a track cut at the front.
      localVideoTrack.setStartTime(f2);
      f1 += f3;
      f2 = f1 - paramFloat1;
      localVideoTrack.setOutPoint(MathUtils.clamp(f2, 0.0F, paramFloat2));
      // Every track is marked clipped, even one the window leaves whole, so isNotEdited reports
      // the project as edited afterwards.
      setVideoClipped(localVideoTrack, true);
    }
    // Packs the trimmed tracks end to end from 0, closing gaps left by zero-length tracks. It also
    // sets the document duration to the last out point.
    sequenceVideoTrackList(paramTixelDocument, paramTrackGroup);
  }
  
  /**
   * The source files are deleted before the list is cleared, because their paths are read from the
   * tracks. The result of delete() is not checked.
   */
  public static void reset(Project paramProject)
  {
    Iterator<? extends Node> localIterator = getVideoTrackGroup(paramProject.getDocument()).getChildNodes().iterator();
    while (localIterator.hasNext()) {
      new File(((VideoTrack)localIterator.next()).getPath()).delete();
    }
    clearVideoTrackList(paramProject);
    File localFile1 = paramProject.getProjectDir();
    if (localFile1 != null) {
      TPFileUtils.clearTempFiles(localFile1);
    }
    File localFile2 = paramProject.getProjectCacheDir();
    if (localFile2 != null) {
      TPFileUtils.deleteRecursive(localFile2);
    }
  }
  
  /**
   * This has a side effect. If the track holds no metadata, or metadata of another type, it is
   * replaced by a fresh TrackMetadata1 and the old object is dropped. Even the read-only helpers
   * therefore write to the track.
   */
  public static TrackMetadata1 getMetadata(Track paramTrack)
  {
    Metadata localMetadata = paramTrack.getMetadata();
    if ((localMetadata instanceof TrackMetadata1)) {
      return (TrackMetadata1)localMetadata;
    }
    TrackMetadata1 localTrackMetadata1 = new TrackMetadata1();
    paramTrack.setMetadata(localTrackMetadata1);
    return localTrackMetadata1;
  }
  
  public static VideoTrack addVideoTrack(Project paramProject)
  {
    TixelDocument localTixelDocument = paramProject.getDocument();
    VideoTrack localVideoTrack = localTixelDocument.createNode(VideoTrack.class);
    getVideoTrackGroup(localTixelDocument).appendChild(localVideoTrack);
    return localVideoTrack;
  }
  
  public static void set(AudioTrack paramAudioTrack, MusicInfo paramMusicInfo)
  {
    getMetadata(paramAudioTrack).name = paramMusicInfo.name;
    setPath(paramAudioTrack, paramMusicInfo.filePath);
    setContentDurationMillis(paramAudioTrack, MediaMetadataSupport.getDurationMillis(paramMusicInfo.filePath, 0L));
    setAudioType(paramAudioTrack, 0);
    setTrackTid(paramAudioTrack, paramMusicInfo.musicId);
    setAudioTypeId(paramAudioTrack, paramMusicInfo.type);
    getMetadata(paramAudioTrack).coverURL = paramMusicInfo.logo;
  }
  
  public static void setAudioTrack(Project paramProject, MusicInfo paramMusicInfo)
  {
    setAudioTrack(paramProject, paramMusicInfo, 0.0F);
  }
  
  /**
   * After reflowing, the document duration follows the last track's out point, or 0 when the group
   * is empty.
   */
  private static void sequenceVideoTrackList(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup, VideoTrack paramVideoTrack)
  {
    sequenceVideoTrackList(paramTrackGroup, paramVideoTrack);
    Track localTrack = (Track)paramTrackGroup.getLastChild();
    paramTixelDocument.setDuration(localTrack != null ? localTrack.getOutPoint() : 0.0F);
  }
  
  public static void setAudioTrack(Project paramProject, MusicInfo paramMusicInfo, float paramFloat)
  {
    setAudioTrack(paramProject, paramMusicInfo, 0.0F, 0.0F, paramFloat);
  }
  
  /**
   * A null MusicInfo clears the music. The volume is always reset to 0.5, not carried over. The
   * shorter overloads pass start and end 0, which setAudioTimeRange treats as no range. The
   * duration arrives in milliseconds and is stored in seconds.
   */
  public static void setAudioTrack(Project paramProject, MusicInfo paramMusicInfo, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    if (paramMusicInfo == null)
    {
      clearAudioTrack(paramProject);
      return;
    }
    AudioTrack localAudioTrack = createAudioTrack(paramProject);
    localAudioTrack.setVolume(0.5F);
    setAudioType(localAudioTrack, 0);
    setPath(localAudioTrack, paramMusicInfo.filePath);
    setAudioTimeRange(localAudioTrack, paramFloat1, paramFloat2);
    TrackMetadata1 localTrackMetadata1 = getMetadata(localAudioTrack);
    localTrackMetadata1.name = paramMusicInfo.name;
    localTrackMetadata1.tid = paramMusicInfo.musicId;
    localTrackMetadata1.duration = (paramMusicInfo.duration / 1000.0F);
    localTrackMetadata1.scrolls = paramFloat3;
    setAudioTrackVerbatim(paramProject, localAudioTrack);
  }
  
  private static void sequenceVideoTrackList(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup)
  {
    sequenceVideoTrackList(paramTixelDocument, paramTrackGroup, null);
  }
  
  /**
   * Replaces the previous track and forces the given track's volume to 0.5.
   */
  public static void setAudioTrack(Project paramProject, AudioTrack paramAudioTrack)
  {
    clearAudioTrack(paramProject);
    paramAudioTrack.setVolume(0.5F);
    setAudioTrackVerbatim(paramProject, paramAudioTrack);
  }
  
  public static void addTextTrack(Project paramProject, TextTrack paramTextTrack)
  {
    getTextTrackGroup(paramProject).appendChild(paramTextTrack);
  }
  
  public static Document createDocument()
  {
    return new DefaultTixelDocument(null);
  }
  
  @Deprecated
  public static int getAspectRatioMode(Project paramProject)
  {
    return getMetadata(paramProject).ration;
  }
  
  public static int getAudioTimeRangeEndMillis(AudioTrack paramAudioTrack)
  {
    return (int)(getAudioTimeRangeEnd(paramAudioTrack) * 1000.0F);
  }
  
  private static int getAudioType(AudioTrack paramAudioTrack)
  {
    if (paramAudioTrack == null) {
      return -1;
    }
    return getMetadata(paramAudioTrack).audioType;
  }
  
  public static int getAudioTypeId(AudioTrack paramAudioTrack)
  {
    if (paramAudioTrack == null) {
      return 0;
    }
    return getMetadata(paramAudioTrack).audioTypeId;
  }
  
  public static float getContentDuration(Track paramTrack)
  {
    return getMetadata(paramTrack).duration;
  }
  
  public static int getContentDurationMillis(Track paramTrack)
  {
    return (int)(getContentDuration(paramTrack) * 1000.0F);
  }
  
  public static long getContentDurationUs(Track paramTrack)
  {
    return (long)(getContentDuration(paramTrack) * 1000000.0F);
  }
  
  public static boolean getCutDelete(Project paramProject)
  {
    return getMetadata(paramProject).cutDelete;
  }
  
  public static boolean getDefaultNeedAudio(Project paramProject)
  {
    return !hasAudioTrack(paramProject);
  }
  
  public static java.lang.String getDraftKey(TixelDocument paramTixelDocument)
  {
    return getMetadata(paramTixelDocument).draftKey;
  }
  
  public static long getDurationUs(VideoTrack paramVideoTrack)
  {
    return (long)(getDuration(paramVideoTrack) * 1000000.0F);
  }
  
  public static SimpleFaceInfo getFaceInfo(Project paramProject)
  {
    return getMetadata(paramProject).faceInfo;
  }
  
  public static boolean getFromLocalToPublish(Project paramProject)
  {
    return getMetadata(paramProject).fromLocalToPublish;
  }
  
  public static int getInPointMillis(Track paramTrack)
  {
    return (int)(paramTrack.getInPoint() * 1000.0F);
  }
  
  @Deprecated
  public static boolean getNeedAudio(Project paramProject)
  {
    return !isPrimaryTrackAudioMute(paramProject);
  }
  
  public static long getOrgVideoId(Project paramProject)
  {
    return getMetadata(paramProject).videoId;
  }
  
  public static java.lang.String getOrgVideoPath(Project paramProject)
  {
    return getMetadata(paramProject).orgVideoPath;
  }
  
  public static int getOutPointMillis(Track paramTrack)
  {
    return (int)(paramTrack.getOutPoint() * 1000.0F);
  }
  
  public static PublishOptions1 getPublishOptions(Project paramProject)
  {
    return getMetadata(paramProject).publishOptions;
  }
  
  public static int getRawIndex(Track paramTrack)
  {
    return getMetadata(paramTrack).rawIndex;
  }
  
  public static float getReferenceInPoint(Track paramTrack)
  {
    return getMetadata(paramTrack).refInPoint;
  }
  
  public static float getReferenceOutPoint(Track paramTrack)
  {
    return getMetadata(paramTrack).refOutPoint;
  }
  
  public static float getScroll(Track paramTrack)
  {
    return getMetadata(paramTrack).scrolls;
  }
  
  public static int getScrollMillis(AudioTrack paramAudioTrack)
  {
    return (int)(getScroll(paramAudioTrack) * 1000.0F);
  }
  
  public static java.lang.String getTemplateId(Project paramProject)
  {
    return getMetadata(paramProject).templateId;
  }
  
  public static ArrayList<VideoTagInfo> getTemplateVideoTags(Project paramProject)
  {
    return getMetadata(paramProject).templateVideoTags;
  }
  
  public static java.lang.String getTrackTid(Track paramTrack)
  {
    if (paramTrack == null) {
      return null;
    }
    return getMetadata(paramTrack).tid;
  }
  
  public static int getVideoSpeedLevel(Project paramProject)
  {
    return getMetadata(paramProject).speedLevel;
  }
  
  /**
   * The source offset where playback of the track begins: inPoint 2 and startTime 1 give 1 s.
   */
  public static float getVideoStartTime(VideoTrack paramVideoTrack)
  {
    return paramVideoTrack.getInPoint() - paramVideoTrack.getStartTime();
  }
  
  public static long getVideoStartTimeUs(VideoTrack paramVideoTrack)
  {
    return (long)(getVideoStartTime(paramVideoTrack) * 1000000.0F);
  }
  
  public static boolean isImportVideoEdited(Project paramProject)
  {
    return getMetadata(paramProject).isImportVideoEdited;
  }
  
  public static boolean isMergeByOriginalVideo(Project paramProject)
  {
    return getMetadata(paramProject).isMergeByOriginalVideo;
  }
  
  public static boolean isMusicPaster(Project paramProject)
  {
    return paramProject == null;
  }
  
  public static boolean isPrimaryTrackAudioMute(Project paramProject)
  {
    return getVideoTrackGroup(paramProject).isMute();
  }
  
  public static boolean isSimpleMusic(AudioTrack paramAudioTrack)
  {
    return (!isEmpty(paramAudioTrack)) && (getAudioType(paramAudioTrack) == 0);
  }
  
  public static void removeTextTrack(Project paramProject, TextTrack paramTextTrack)
  {
    getTextTrackGroup(paramProject).removeChild(paramTextTrack);
  }
  
  public static void setAudioTimeRangeMillis(AudioTrack paramAudioTrack, float paramFloat1, float paramFloat2)
  {
    setAudioTimeRange(paramAudioTrack, paramFloat1 / 1000.0F, paramFloat2 / 1000.0F);
  }
  
  public static void setAudioType(AudioTrack paramAudioTrack, int paramInt)
  {
    getMetadata(paramAudioTrack).audioType = paramInt;
  }
  
  public static void setAudioTypeId(AudioTrack paramAudioTrack, int paramInt)
  {
    getMetadata(paramAudioTrack).audioTypeId = paramInt;
  }
  
  public static void setBottomUNorm(TextTrack paramTextTrack, float paramFloat)
  {
    paramTextTrack.setBottom(paramFloat, 2);
  }
  
  public static void setContentDuration(Track paramTrack, float paramFloat)
  {
    getMetadata(paramTrack).duration = paramFloat;
  }
  
  public static void setContentDurationMillis(Track paramTrack, long paramLong)
  {
    setContentDuration(paramTrack, (float)paramLong / 1000.0F);
  }
  
  public static void setContentDurationUs(Track paramTrack, long paramLong)
  {
    setContentDuration(paramTrack, (float)paramLong / 1000000.0F);
  }
  
  @Deprecated
  public static void setCutDelete(Project paramProject, boolean paramBoolean)
  {
    getMetadata(paramProject).cutDelete = paramBoolean;
  }
  
  public static void setDraftKey(TixelDocument paramTixelDocument, java.lang.String paramString)
  {
    getMetadata(paramTixelDocument).draftKey = paramString;
  }
  
  public static void setFromLocalToPublish(Project paramProject, boolean paramBoolean)
  {
    getMetadata(paramProject).fromLocalToPublish = paramBoolean;
  }
  
  public static void setImportVideoEdited(Project paramProject, boolean paramBoolean)
  {
    getMetadata(paramProject).isImportVideoEdited = paramBoolean;
  }
  
  public static void setInPointMillis(Track paramTrack, int paramInt)
  {
    paramTrack.setInPoint(paramInt / 1000.0F);
  }
  
  public static void setLeftUNorm(TextTrack paramTextTrack, float paramFloat)
  {
    paramTextTrack.setLeft(paramFloat, 2);
  }
  
  public static void setMergeByOriginalVideo(Project paramProject, boolean paramBoolean)
  {
    getMetadata(paramProject).isMergeByOriginalVideo = paramBoolean;
  }
  
  @Deprecated
  public static void setNeedAudio(Project paramProject, boolean paramBoolean)
  {
    setPrimaryTrackAudioMute(paramProject, paramBoolean ^ true);
  }
  
  public static void setOrgVideoId(Project paramProject, long paramLong)
  {
    getMetadata(paramProject).videoId = paramLong;
  }
  
  public static void setOrgVideoPath(Project paramProject, java.lang.String paramString)
  {
    getMetadata(paramProject).orgVideoPath = paramString;
  }
  
  public static void setOutPointMillis(Track paramTrack, int paramInt)
  {
    paramTrack.setOutPoint(paramInt / 1000.0F);
  }
  
  public static void setPrimaryTrackAudioMute(Project paramProject, boolean paramBoolean)
  {
    getVideoTrackGroup(paramProject).setMute(paramBoolean);
  }
  
  public static void setPublishOptions(Project paramProject, PublishOptions1 paramPublishOptions1)
  {
    getMetadata(paramProject).publishOptions = paramPublishOptions1;
  }
  
  public static void setRatio(Project paramProject, int paramInt)
  {
    getMetadata(paramProject).ration = paramInt;
  }
  
  public static void setRawIndex(Track paramTrack, int paramInt)
  {
    getMetadata(paramTrack).rawIndex = paramInt;
  }
  
  public static void setReferenceInPoint(Track paramTrack, float paramFloat)
  {
    getMetadata(paramTrack).refInPoint = paramFloat;
  }
  
  public static void setReferenceOutPoint(Track paramTrack, float paramFloat)
  {
    getMetadata(paramTrack).refOutPoint = paramFloat;
  }
  
  public static void setRightUNorm(TextTrack paramTextTrack, float paramFloat)
  {
    paramTextTrack.setRight(paramFloat, 2);
  }
  
  public static void setScroll(Track paramTrack, float paramFloat)
  {
    getMetadata(paramTrack).scrolls = paramFloat;
  }
  
  public static void setScrollMillis(AudioTrack paramAudioTrack, float paramFloat)
  {
    setScroll(paramAudioTrack, paramFloat / 1000.0F);
  }
  
  public static void setTopUNorm(TextTrack paramTextTrack, float paramFloat)
  {
    paramTextTrack.setTop(paramFloat, 2);
  }
  
  public static void setTrackTid(Track paramTrack, java.lang.String paramString)
  {
    getMetadata(paramTrack).tid = paramString;
  }
  
  public static void setVideoSpeedLevel(Project paramProject, int paramInt)
  {
    getMetadata(paramProject).speedLevel = paramInt;
  }
  
  public static void setVideoTimeRangeMillis(TixelDocument paramTixelDocument, TrackGroup paramTrackGroup, long paramLong1, long paramLong2)
  {
    float f1 = (float)paramLong1;
    float f2 = (float)(paramLong2 - paramLong1);
    setVideoTimeRange(paramTixelDocument, paramTrackGroup, f1 / 1000.0F, f2 / 1000.0F);
  }
  
  public static void splitUs(Project paramProject, TrackGroup paramTrackGroup, int paramInt, long paramLong)
  {
    float f = (float)paramLong;
    split(paramProject, paramTrackGroup, paramInt, f / 1000000.0F);
  }
}
