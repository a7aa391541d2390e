/*
 * Builds a draft Project from per-image edits like DraftHelper, but each setter attaches its track
 * to the element's root group as soon as it runs. The order of children therefore follows the
 * order of calls, and complete() only gathers the groups in position order under a new root
 * TrackGroup. adjustSize must run before any setter, since every position is read with
 * ArrayList.get. reset empties one element so its edits can be recorded again. Overloads without a
 * position, and setCustomDraft, always target element 0.
 */
package com.taobao.taopai.business.draft;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.TagManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiView;
import com.taobao.taopai.container.image.impl.module.mosaic.MosaicView;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftHelperV2 {

    /**
     * Holds one element per image position; it only grows, through adjustSize.
     */
    private ArrayList<DraftElement> draftElements = new ArrayList<>(16);
    private Project project;


    public DraftHelperV2(Project project) {
        this.project = project;
    }

    public void addPasterDraft(int position, Paster paster, float scale, float z, Point point) {
        DraftElement draftElement = draftElements.get(position);
        ArrayList<PasterTrack> pasterTracks = draftElement.pasterTrackList;
        if (pasterTracks == null) {
            return;
        }
        PasterTrack pasterTrack = draftElement.document.createNode(PasterTrack.class);
        pasterTrack.setScale(scale);
        pasterTrack.setRotationZ(z, 3);
        pasterTrack.setPosition(point);
        pasterTrack.setSourceUri(paster.getImgUrl());
        pasterTracks.add(pasterTrack);
        // appendPaster walks the whole list, not just the new paster, so earlier pasters are
        // appended to pasterGroup again on every call.
        draftElement.appendPaster();
    }

    /**
     * Only adds elements. For example, with 1 existing and size 3 it adds 2, and a smaller size
     * adds nothing.
     */
    public void adjustSize(int size) {
        TixelDocument document = project.getDocument();
        int current = draftElements.size();
        for (int i = 0; i < (size - current); i++) {
            draftElements.add(new DraftElement(document));
        }
    }


    /**
     * Unlike DraftHelper, the elements are not rebuilt here. Each group is taken as the setters
     * left it, so calling setFilterDraft before saveOriginalPhoto puts the filter ahead of the
     * image.
     */
    public Project complete() {
        Project project = this.project;
        TrackGroup trackGroup = project.getDocument().createNode(TrackGroup.class);
        for (DraftElement draftElement : draftElements) {
            trackGroup.appendChild(draftElement.complete());
        }
        project.setRootTrack(trackGroup);
        return project;
    }


    /**
     * Ensures the track has an extras map, so the crop, filter and tag setters can put entries
     * without a null check.
     */
    public Map<String, String> getExtras(final Track track) {
        if (track.getExtras() == null) {
            track.setExtras(new HashMap<String, String>(16));
        }
        return track.getExtras();
    }

    /**
     * Empties the element's groups, drawing tracks and paster list. The track objects themselves are kept, so
     * setters must run again to reattach them.
     */
    public void reset(int position) {
        DraftElement element = draftElements.get(position);
        // Only group and drawing-track children go. The image path, crop rect, orientation and
        // extras of the image and filter tracks remain, so a setter that reattaches a track brings
        // back any of those values it does not overwrite.
        ProjectCompat.clear(element.rootTrack);
        ProjectCompat.clear(element.pasterGroup);
        // The drawing tracks are emptied one child at a time, removing the first child until none
        // remain.
        while (element.graffitiTrack.hasChildNodes()) {
            element.graffitiTrack.removeChild(element.graffitiTrack.getFirstChild());
        }
        while (element.mosaicTrack.hasChildNodes()) {
            element.mosaicTrack.removeChild(element.mosaicTrack.getFirstChild());
        }
        draftElements.get(position).pasterTrackList.clear();
    }


    /**
     * Unlike DraftHelper, any non-empty path is accepted without checking the file, and the image
     * track is attached to the root group.
     */
    public void saveOriginalPhoto(int position, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        draftElements.get(position).imageTrack.setPath(path);
        draftElements.get(position).appendImageTrack();
    }

    /**
     * The image track is not attached here. It appears in the tree only after saveOriginalPhoto or
     * setTagDraft runs.
     */
    public void setCropDraft(int position, Matrix matrix, int rotateDegree, RectF cutRect) {

        ImageTrack imageTrack = draftElements.get(position).imageTrack;
        if (imageTrack == null) {
            return;
        }
        if (matrix == null) {
            return;
        }
        imageTrack.setOrientation(rotateDegree);

        imageTrack.setCropRect(cutRect);
        SerializableMatrix serializableMatrix = new SerializableMatrix(matrix);
        getExtras(imageTrack).put("draft_key_matrix", JSON.toJSONString(serializableMatrix));
    }

    public void setFilterDraft(int position, FilterRes1 filterRes) {
        DraftElement element = draftElements.get(position);
        FilterTrack filterTrack = element.filterTrack;
        getExtras(filterTrack).put("draft_key_filter_info", JSON.toJSONString(filterRes));
        // Every call attaches the filter track, not just the first.
        element.appendFilter();
    }

    /**
     * Targets element 0, so adjustSize must have created at least one element.
     */
    public void setGraffitiDraft(List<GraffitiView.Segment> segments) {
        setGraffitiDraft(0, segments);
    }

    public void setGraffitiDraft(int position, List<GraffitiView.Segment> segments) {
        try {
            Node trackReference = draftElements.get(position).graffitiTrack;
            Document document = project.getDocument();
            CanvasMake make = document.getFactory(CanvasMake.class);
            for (GraffitiView.Segment segment : segments) {
                if (segment.pointAndTimes == null) {
                    continue;
                }
                float[] array = new float[segment.pointAndTimes.size() * 3];
                for (int i = 0; i < segment.pointAndTimes.size(); i++) {
                    //x
                    array[i * 3] = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(segment.pointAndTimes.get(i).point);
                    //y
                    array[i * 3 + 1] = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(segment.pointAndTimes.get(i).point);
                    //time
                    array[i * 3 + 2] = segment.pointAndTimes.get(i).time;
                }
                Path2D path2D = make.fromTimedPointArrayToPath2D(array);
                //新建一个pathShape2D
                PathShape2D pathShape2D = document.createNode(PathShape2D.class);
                //画笔
                pathShape2D.setObjectProperty(1, make.createSolidColor(segment.paint.getColor()));
                //笔触路径
                pathShape2D.setObjectProperty(3, path2D);
                //将此绘画过程添加到trackReference中
                trackReference.appendChild(pathShape2D);
            }
            // This runs after the loop even when the segment list is empty, so an empty graffiti
            // track still joins the root group.
            draftElements.get(position).appendGraffiti();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Delegates to setMosaicDraftV2 for element 0.
     */
    public void setMosaicDraft(List<MosaicView.MosaicSegment> segments) {
        setMosaicDraftV2(0, segments);
    }

    /**
     * Same [x, y, time] flattening as the graffiti path. Each stroke gets a backdrop mosaic paint
     * and the segment's stroke width, and the mosaic track is attached once the loop ends.
     */
    public void setMosaicDraftV2(int position, List<MosaicView.MosaicSegment> segments) {
        try {
            Node trackReference = draftElements.get(position).mosaicTrack;
            Document document = project.getDocument();
            CanvasMake make = document.getFactory(CanvasMake.class);
            for (MosaicView.MosaicSegment segment : segments) {
                if (segment.pointAndTimes == null) {
                    continue;
                }
                float[] array = new float[segment.pointAndTimes.size() * 3];
                for (int i = 0; i < segment.pointAndTimes.size(); i++) {
                    //x
                    array[i * 3] = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.getx(segment.pointAndTimes.get(i).point);
                    //y
                    array[i * 3 + 1] = com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point.gety(segment.pointAndTimes.get(i).point);
                    //time
                    array[i * 3 + 2] = segment.pointAndTimes.get(i).time;
                }
                Path2D path2D = make.fromTimedPointArrayToPath2D(array);
                //新建一个pathShape2D
                PathShape2D pathShape2D = document.createNode(PathShape2D.class);

                Paint2D paint2D = make.createBackdropMosaic();
                //画笔
                pathShape2D.setFloatProperty(4, segment.paint.getStrokeWidth());
                pathShape2D.setObjectProperty(1, paint2D);
                //笔触路径
                pathShape2D.setObjectProperty(3, path2D);
                //将此绘画过程添加到trackReference中
                trackReference.appendChild(pathShape2D);
            }
            draftElements.get(position).appendMosaic();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public void setTagDraft(int position, TagManager manager) {
        if (manager == null) {
            return;
        }
        ImageTrack imageTrack = draftElements.get(position).imageTrack;
        if (imageTrack == null) {
            return;
        }
        JSONArray json = manager.saveToJson();
        // Unlike DraftHelper, empty or null tags only skip the extras write; the image track is
        // still attached below.
        if (json != null && json.size() > 0) {
            getExtras(imageTrack).put("draft_key_tag", json.toJSONString());
        }
        draftElements.get(position).appendImageTrack();
    }

    /**
     * Always uses element 0. Each call makes a new drawing track named by the caller, carrying the
     * JSON in TrackMetadata1. The element does not keep a reference to it, so reset's clearing of
     * the root group drops it.
     */
    public void setCustomDraft(String name, String json) {
        DraftElement element = draftElements.get(0);
        com.taobao.tixel.dom.nle.Track track = element.createDrawTrack();
        track.setName(name);
        TrackMetadata1 metadata = new TrackMetadata1();
        metadata.draftJson = json;
        track.setMetadata(metadata);
        element.rootTrack.appendChild(track);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable escape as itself. The return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * One image's tracks. Each setter's append method attaches a track to rootTrack, which
     * complete() returns as is.
     */
    public class DraftElement {
        private final Document document;
        private final ImageTrack imageTrack;
        /**
         * Gathers the pasters so they join rootTrack as a single child.
         */
        private final TrackGroup pasterGroup;
        private final TrackGroup rootTrack;
        private final FilterTrack filterTrack;
        private final DrawingTrack graffitiTrack;
        private final DrawingTrack mosaicTrack;
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList<>(8);

        public DraftElement(Document document) {
            this.document = document;
            imageTrack = document.createNode(ImageTrack.class);
            rootTrack = document.createNode(TrackGroup.class);
            pasterGroup = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            graffitiTrack.setName("draft_key_graffiti");
            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }

        private void appendPaster() {
            for (PasterTrack pasterTrack : pasterTrackList) {
                pasterGroup.appendChild(pasterTrack);
            }
            rootTrack.appendChild(pasterGroup);
        }

        private void appendFilter() {
            rootTrack.appendChild(filterTrack);
        }

        private void appendGraffiti() {
            rootTrack.appendChild(graffitiTrack);
        }

        private void appendImageTrack() {
            rootTrack.appendChild(imageTrack);
        }

        private void appendMosaic() {
            rootTrack.appendChild(mosaicTrack);
        }

        private TrackGroup complete() {
            return rootTrack;
        }

        /**
         * Made from the element's document, so custom tracks belong to the same tree as the other
         * tracks.
         */
        private DrawingTrack createDrawTrack() {
            return document.createNode(DrawingTrack.class);
        }
    }
}
