/*
 * Static helpers that search a Project's track tree. findByType walks every node depth-first.
 * findActiveTrackByType walks only Tracks whose shard mask overlaps the given flags and skips any
 * subtree under a non-matching track. findTrackByName walks Tracks by name. The group getters
 * return the parent of the first match, and the array getters collect matches or siblings, so a
 * caller gets either one node, its group, or a list.
 */
package com.taobao.tixel.nle;

import android.text.TextUtils;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.NodeIterators;
import com.taobao.tixel.dom.NodeList;
import com.taobao.tixel.dom.nle.impl.DefaultDrawingTrack;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import io.reactivex.Single;

public class ProjectCompat {
    public static TrackGroup cloneAnimationTrackGroup(Project project) {
        return cloneAnimationTrackGroup(project.getDocument());
    }

    /**
     * findActiveTrackByType
     *
     * @param root       root node
     * @param type       type
     * @param shardFlags shardFlags
     * @param <T>        track type
     * @return T
     */
    public static <T extends Track> T findActiveTrackByType(Track root, Class<T> type, int shardFlags) {
        // Children are visited in order. A non-Track child is skipped together with its subtree,
        // and so is a track with no bit in common with shardFlags; for example mask 0b01 with
        // flags 0b10 is skipped. A matching track is returned before its own children are
        // searched.
        for (Node t : root.getChildNodes()) {
            if (!(t instanceof Track)) {
                continue;
            }

            Track track = (Track) t;
            if (0 == (track.getShardMask() & shardFlags)) {
                continue; // disabled track
            }

            if (type.isInstance(track)) {
                // isInstance has already confirmed the type, so the unchecked cast holds.
                return (T) track;
            }

            track = findActiveTrackByType(track, type, shardFlags);
            if (null != track) {
                return (T) track;
            }
        }
        return null;
    }

    /**
     * findByType
     *
     * @param root root node
     * @param type track type
     * @param <T>  type
     * @return T
     */
    public static <T extends Track> T findByType(Node root, Class<T> type) {
        // Unlike findActiveTrackByType, this descends into every node, Track or not, and ignores
        // shard masks; the first match in preorder wins.
        for (Node t : root.getChildNodes()) {
            if (type.isInstance(t)) {
                return (T) t;
            }

            Track track = findByType(t, type); // depth first search
            if (null != track) {
                return (T) track;
            }
        }

        return null;
    }

    /**
     * findTrackByName from document element
     *
     * @param doc  document
     * @param name name
     * @return Track
     */
    public static Track findTrackByName(Document doc, String name) {
        // The document element must be a Track, or this cast throws.
        return findTrackByName((Track) doc.getDocumentElement(), name);
    }

    /**
     * getActiveStickerTrack
     *
     * @param project   Project
     * @param shardMask shardMask
     * @return StickerTrack
     */
    public static StickerTrack getActiveStickerTrack(Project project, int shardMask) {
        TrackGroup root = project.getDocument().getDocumentElement_2();
        return findActiveTrackByType(root, StickerTrack.class, shardMask);
    }

    /**
     * getEditableMaterialTrackGroup from shardMask mask
     *
     * @param project   Project
     * @param shardMask mask
     * @return TrackGroup
     */
    public static TrackGroup getEditableMaterialTrackGroup(Project project, int shardMask) {
        TrackGroup root = project.getDocument().getDocumentElement_2();
        EditableMaterialTrack editableMaterialTrack = findActiveTrackByType(root, EditableMaterialTrack.class, shardMask);
        // Returns the group that holds the first active editable material track; the parent is
        // assumed to be a TrackGroup.
        return null != editableMaterialTrack ? (TrackGroup) editableMaterialTrack.getParentNode() : null;
    }

    public static TrackGroup getEffectTrackGroup(Project project, int shardMask) {
        TrackGroup root = project.getDocument().getDocumentElement_2();
        EffectTrack track = findActiveTrackByType(root, EffectTrack.class, shardMask);
        return track != null ? (TrackGroup) track.getParentNode() : null;
    }

    /**
     * Unlike findActiveTrackByType, this walks every node, so an ImageTrack under a group whose
     * mask does not match is still included if its own mask matches. It returns an empty array
     * when nothing matches.
     */
    public static ImageTrack[] getImageTrackList(Project project, int shardMask) {
        ArrayList<ImageTrack> custom = new ArrayList<>();

        TrackGroup root = project.getDocument().getDocumentElement_2();
        Iterator<Node> iterator = NodeIterators.newDepthFirstPreorder(root);
        while (iterator.hasNext()) {
            Node t = iterator.next();
            if (t instanceof ImageTrack) {
                ImageTrack track = (ImageTrack) t;
                if (0 != (track.getShardMask() & shardMask)) {
                    custom.add(track);
                }
            }
        }

        return custom.toArray(new ImageTrack[0]);
    }

    /**
     * getSnapshotAudioTrack
     *
     * @param project   Project
     * @param shardMask shardMask
     * @return AudioTrack
     */
    public static AudioTrack getSnapshotAudioTrack(Project project, int shardMask) {
        TixelDocument doc = project.getDocument();
        // Returns null both when no active AudioTrack exists and when the one found has an empty
        // path.
        AudioTrack audioTrack = findActiveTrackByType(doc.getDocumentElement_2(), AudioTrack.class, shardMask);
        return isEmpty(audioTrack) ? null : audioTrack;
    }

    public static Single<VideoTrack> getSnapshotVideoTrack(Project project) {
        // Works only for DefaultProject; any other Project throws ClassCastException.
        return ((DefaultProject) project).getSnapshotVideoTrack();
    }

    /**
     * getTextTrackArray from Document
     *
     * @param doc the document object
     * @return TextTrack array
     */
    public static TextTrack[] getTextTrackArray(TixelDocument doc) {
        // Finds the first TextTrack anywhere and returns all children of its parent group in
        // order, so every sibling must be a TextTrack for the array store to succeed. It returns
        // null when there is no TextTrack.
        TextTrack track = findByType(doc.getDocumentElement_2(), TextTrack.class);

        if (null != track) {
            TrackGroup group = (TrackGroup) track.getParentNode();
            return toChildArray(group, new TextTrack[0]);
        }

        return null;
    }

    /**
     * isMute
     *
     * @param videoTrack VideoTrack
     * @return true return mute
     */
    public static boolean isMute(VideoTrack videoTrack) {
        // Checks the track's own flag first, then each ancestor while it is a TrackGroup. The walk
        // stops at the first non-TrackGroup ancestor or at null, since instanceof is false for
        // null.
        Node node = videoTrack;
        if (videoTrack.isMute()) {
            return true;
        }

        while ((node = node.getParentNode()) instanceof TrackGroup) {
            if (((TrackGroup) node).isMute()) {
                return true;
            }
        }

        return false;
    }

    /**
     * toChildArray
     *
     * @param trackGroup the track group object
     * @param t          the t object
     * @return T array
     */
    private static <T extends Track> T[] toChildArray(TrackGroup trackGroup, T[] t) {
        NodeList<? extends Node> childNodes = trackGroup.getChildNodes();
        // copyOf keeps the runtime component type of t, so new TextTrack[0] yields a TextTrack
        // array of the child count, and storing a different Track type throws ArrayStoreException.
        Track[] tArray = Arrays.copyOf(t, childNodes.getLength());
        int pos = 0;
        for (Node node : childNodes) {
            tArray[pos] = (Track) node;
            pos += 1;
        }

        return (T[]) tArray;
    }

    /**
     * 克隆深度拷贝的TrackGroup
     *
     * @param document Document
     * @return TrackGroup
     */
    public static TrackGroup cloneAnimationTrackGroup(Document document) {
        // cloneNode(true) copies the whole parent group of the first DefaultDrawingTrack, so edits
        // to the copy leave the document unchanged; it returns null when no drawing track exists.
        DefaultDrawingTrack drawingTrack = findByType(document.getDocumentElement(), DefaultDrawingTrack.class);
        if (null == drawingTrack) {
            return null;
        }

        return (TrackGroup) drawingTrack.getParentNode().cloneNode(true);
    }

    /**
     * findTrackByName from the track object
     *
     * @param root track object
     * @param name the track's name
     * @return Track
     */
    public static Track findTrackByName(Track root, String name) {
        // A null name throws NullPointerException, and tracks whose name is null never match.
        // Non-Track children and their subtrees are skipped, and there is no shard-mask filter.
        for (Node node : root.getChildNodes()) {
            if (!(node instanceof Track)) {
                continue;
            }

            Track track = (Track) node;
            if (name.equals(track.getName())) {
                return track;
            }

            track = findTrackByName(track, name);
            if (null != track) {
                return track;
            }
        }

        return null;
    }

    /**
     * The first VideoTrack in preorder, whatever its shard mask.
     */
    public static VideoTrack findFirstVideoTrack(Document doc) {
        return findByType(doc.getDocumentElement(), VideoTrack.class);
    }

    /**
     * The first FilterTrack reachable through tracks whose masks overlap shardMask.
     */
    public static FilterTrack getActiveFilter(TixelDocument doc, int shardMask) {
        return findActiveTrackByType(doc.getDocumentElement_2(), FilterTrack.class, shardMask);
    }

    /**
     * AudioTrack is empty
     *
     * @param audioTrack AudioTrack
     * @return true is empty
     */
    private static boolean isEmpty(AudioTrack audioTrack) {
        if (audioTrack == null) {
            return true;
        }

        // A track counts as empty when its path is null or of zero length.
        if (TextUtils.isEmpty(audioTrack.getPath())) {
            return true;
        }

        return false;
    }
}
