/*
 * Builds a draft Project from per-image edit state. The caller first sizes the list with
 * adjustSize, creating one DraftElement per position. Setter calls then record crop, filter, tags,
 * pasters and graffiti or mosaic strokes into that position's tracks. complete() assembles every
 * element's group, in position order, under a new TrackGroup that becomes the project's root
 * track. All nodes come from the project's document, and any position outside the sized list makes
 * ArrayList.get throw IndexOutOfBoundsException.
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DraftHelper {

    /**
     * Holds one element per image position. adjustSize only ever grows this list; nothing here
     * shrinks it.
     */
    private ArrayList<DraftElement> draftElements = new ArrayList<>(16);
    private Project project;


    public DraftHelper (Project project) {
        this.project = project;
    }

    /**
     * The paster is only queued in the element's list here; it joins the track tree when
     * complete() runs.
     */
    public void addPasterDraft(int position, Paster paster, float scale, float z, Point point) {
        DraftElement draftElement = draftElements.get(position);
        ArrayList<PasterTrack> pasterTracks = draftElement.pasterTrackList;
        if(pasterTracks == null) {
            return;
        }
        PasterTrack pasterTrack = draftElement.document.createNode(PasterTrack.class);
        pasterTrack.setScale(scale);
        pasterTrack.setRotationZ(z, 3);
        pasterTrack.setPosition(point);
        pasterTrack.setSourceUri(paster.getImgUrl());
        pasterTracks.add(pasterTrack);
    }

    /**
     * Only adds elements. For example, with 2 existing and size 5 it adds 3, and a size of 2 or
     * less adds nothing.
     */
    public void adjustSize(int size) {
        TixelDocument document = project.getDocument();
        int current = draftElements.size();
        for(int i=0;i<(size - current);i++) {
            draftElements.add(new DraftElement(document));
        }
    }


    /**
     * Each call makes a fresh TrackGroup, and each element's complete() clears and refills its own
     * group first. Repeated calls therefore rebuild the children rather than piling them up inside
     * an element.
     */
    public Project complete() {
        Project project = this.project;
        TrackGroup trackGroup = project.getDocument().createNode(TrackGroup.class);
        for(DraftElement draftElement : draftElements) {
            trackGroup.appendChild(draftElement.complete());
        }
        project.setRootTrack(trackGroup);
        return project;
    }


    /**
     * Ensures the track has an extras map before returning it, so the crop, filter and tag setters
     * can put entries without a null check.
     */
    public Map<String, String> getExtras(final Track track) {
        if (track.getExtras() == null) {
            track.setExtras(new HashMap<String, String>(16));
        }
        return track.getExtras();
    }

    /**
     * An empty path, or a path to a file that does not exist, leaves the image track unchanged.
     */
    public void saveOriginalPhoto(int position, String path) {
        if(TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if(!file.exists()) {
            return;
        }

        draftElements.get(position).imageTrack.setPath(path);
    }

    public void setCropDraft( int position, Matrix matrix, int rotateDegree, RectF cutRect) {

        ImageTrack imageTrack = draftElements.get(position).imageTrack;
        if(imageTrack == null) {
            return;
        }
        // A null matrix skips every step, so orientation and crop rect are not stored either.
        if(matrix == null) {
            return;
        }
        imageTrack.setOrientation(rotateDegree);

        imageTrack.setCropRect(cutRect);
        SerializableMatrix serializableMatrix = new SerializableMatrix(matrix);
        // The matrix is stored as the JSON of a SerializableMatrix under "draft_key_matrix" in the
        // image track's extras.
        getExtras(imageTrack).put("draft_key_matrix", JSON.toJSONString(serializableMatrix));
    }

    public void setFilterDraft(int position, FilterRes1 filterRes) {
        FilterTrack filterTrack = draftElements.get(position).filterTrack;
        // The filter resource is kept as JSON under "draft_key_filter_info"; a later call
        // overwrites the earlier value.
        getExtras(filterTrack).put("draft_key_filter_info", JSON.toJSONString(filterRes));
    }

    /**
     * Strokes accumulate on the graffiti track across calls, because nothing here removes earlier
     * children.
     */
    public void setGraffitiDraft(int position, List<GraffitiView.Segment> segments) {
        try {
            Node trackReference = draftElements.get(position).graffitiTrack;
            Document document = project.getDocument();
            CanvasMake make = document.getFactory(CanvasMake.class);
            for(GraffitiView.Segment segment : segments) {
                if(segment.pointAndTimes == null) {
                    continue;
                }
                // Each point takes three slots, x then y then time. For example, points (10,20,t0)
                // and (30,40,t1) give {10,20,t0,30,40,t1}, of length 6.
                float[] array = new float[segment.pointAndTimes.size() * 3];
                for(int i=0;i<segment.pointAndTimes.size();i++) {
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
                pathShape2D.setObjectProperty(3,path2D);
                //将此绘画过程添加到trackReference中
                trackReference.appendChild(pathShape2D);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from the document calls leave this method unchanged, without a
            // throws clause.
            throw rethrow(thrown);
        }
    }

    /**
     * Same flattening as the graffiti path, but the paint is a backdrop mosaic rather than a solid
     * color, and the stroke width is also stored.
     */
    public void setMosaicDraft(int position, List<MosaicView.MosaicSegment> segments) {
        try {
            Node trackReference = draftElements.get(position).mosaicTrack;
            Document document = project.getDocument();
            CanvasMake make = document.getFactory(CanvasMake.class);
            for(MosaicView.MosaicSegment segment : segments) {
                if(segment.pointAndTimes == null) {
                    continue;
                }
                float[] array = new float[segment.pointAndTimes.size() * 3];
                for(int i=0;i<segment.pointAndTimes.size();i++) {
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
                pathShape2D.setFloatProperty(4,segment.paint.getStrokeWidth());
                pathShape2D.setObjectProperty(1, paint2D);
                //笔触路径
                pathShape2D.setObjectProperty(3,path2D);
                //将此绘画过程添加到trackReference中
                trackReference.appendChild(pathShape2D);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A null manager, or tags that serialize to null or an empty array, change nothing. Any
     * earlier "draft_key_tag" value then stays in place.
     */
    public void setTagDraft(int position, TagManager manager) {
        if(manager == null) {
            return;
        }
        ImageTrack imageTrack = draftElements.get(position).imageTrack;
        if(imageTrack == null) {
            return;
        }
        JSONArray json = manager.saveToJson();
        if(json == null || json.size() <= 0 ) {
            return;
        }
        getExtras(imageTrack).put("draft_key_tag", json.toJSONString());
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable escape as itself. The RuntimeException
        // return type exists only so callers can write throw rethrow(...) and satisfy flow
        // analysis.
        throw (T) thrown;
    }

    /**
     * One image's tracks, all created from one document in the constructor. The two drawing tracks
     * are told apart by the names "draft_key_graffiti" and "draft_key_mosaic".
     */
    public class DraftElement {
        private final Document document;
        private final ImageTrack imageTrack;
        private final TrackGroup rootTrack;
        private final FilterTrack filterTrack;
        private final DrawingTrack graffitiTrack;
        private final DrawingTrack mosaicTrack;
        /**
         * Pasters wait here, outside the tree, until complete() appends them.
         */
        private ArrayList<PasterTrack> pasterTrackList = new ArrayList<>(8);

        public DraftElement(Document document) {
            this.document = document;
            imageTrack = document.createNode(ImageTrack.class);
            rootTrack  = document.createNode(TrackGroup.class);
            filterTrack = document.createNode(FilterTrack.class);
            graffitiTrack = document.createNode(DrawingTrack.class);
            graffitiTrack.setName("draft_key_graffiti");

            mosaicTrack = document.createNode(DrawingTrack.class);
            mosaicTrack.setName("draft_key_mosaic");
        }

        /**
         * Clearing first makes repeated calls rebuild the group. Children then follow a fixed
         * order: filter, image, pasters in the order added, graffiti, mosaic.
         */
        private TrackGroup complete() {
            ProjectCompat.clear(rootTrack);
            rootTrack.appendChild(filterTrack);
            rootTrack.appendChild(imageTrack);
            for(PasterTrack pasterTrack : pasterTrackList) {
                rootTrack.appendChild(pasterTrack);
            }
            rootTrack.appendChild(graffitiTrack);
            rootTrack.appendChild(mosaicTrack);
            return rootTrack;
        }

    }
}
