/*
 * Saves each photo track of a project into its own draft folder as a JSON project description, and
 * reads a draft back by loading its root track and walking that track's children. savePhotoDraft
 * builds the folder with ProjectBuilder1 and then writes the serialized project to the builder's
 * description file. loadRoot is the shared reader behind getOriginalPhotoPath and
 * restorePhotoDraftV2. Restoring needs a draft worker set through setDraftWorker first; without
 * one, restorePhotoDraftV2 does nothing.
 */
package com.taobao.taopai.business.draft;

import android.content.Context;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.draft.delegate.IDraftWorker;
import com.taobao.taopai.business.draft.model.SaveDraftResult;
import com.taobao.taopai.business.image.edit.ImageMergeMananger;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.business.util.FileUtil;
import res.ResourceUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Photo drafts of the image editor, one folder each under the scene's draft folder
 * ({@code drabelor_draft/<scene>/<draftId>/project1.json}, where {@link ImageMergeMananger} reads
 * them): a draft holds one photo's track group (its image, stickers, filter and strokes, as
 * {@link DraftHelperV2} builds it). Restoring hands each part to the draft worker.
 */
public class NewDraftExecutor {

    private final Context mContext;
    /**
     * Null until setDraftWorker is called; restorePhotoDraftV2 returns early while it is null.
     */
    private IDraftWorker mDraftWorker;

    public NewDraftExecutor(Context context) {
        mContext = context;
    }

    public void setDraftWorker(IDraftWorker draftWorker) {
        mDraftWorker = draftWorker;
    }

    /**
     * Saves each photo of the project (a child group of its root) as a draft: under draftId when one
     * is given (one photo), else under a new id. A draft that can't be written gives no result.
     */
    public List<SaveDraftResult> savePhotoDraft(String bizScene, String draftId, Project project) {
        TrackGroup root = project.getRootTrack();
        // A null root or an empty scene gives the immutable empty list, so callers must not add to
        // the result.
        if (root == null || TextUtils.isEmpty(bizScene)) {
            return Collections.emptyList();
        }
        List<SaveDraftResult> results = new ArrayList<>();
        for (Node node : root.getChildNodes()) {
            // Only Track children become drafts; any other node under the root is skipped and
            // gives no result.
            if (!(node instanceof Track)) {
                continue;
            }
            // A fresh id is a random UUID with its dashes removed, so it has 32 hex characters and
            // contains no path separator.
            String id = !TextUtils.isEmpty(draftId) ? draftId : UUID.randomUUID().toString().replace("-", "");
            File dir = new File(new File(new File(ResourceUtils.getCacheDir(mContext), "drabelor_draft"), bizScene), id);
            try {
                // A folder that neither exists nor can be created skips this photo quietly,
                // without reaching the catch below.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    continue;
                }
                ProjectBuilder1 builder = new ProjectBuilder1(dir);
                builder.setEffectSetting(project.getDocument());
                builder.setRootTrack((Track) node);
                builder.commit();
                // The project's JSON goes to the builder's description file as UTF-8;
                // try-with-resources closes the stream even when the write throws.
                try (FileOutputStream out = new FileOutputStream(builder.getDescFile())) {
                    out.write(JSON.toJSONString(builder.get()).getBytes(StandardCharsets.UTF_8));
                }
                results.add(new SaveDraftResult(id));
            } catch (Throwable e) {
                // Any failure removes the whole folder, so loadRoot never finds a half-written
                // draft. With a supplied draftId, this also deletes what was already stored under
                // that id.
                FileUtil.recursiveDelete(dir);
            }
        }
        return results;
    }

    /** The draft's photo, null when the draft or its photo can't be read. */
    public String getOriginalPhotoPath(int index, String bizScene, String draftId) {
        Track root = loadRoot(bizScene, draftId);
        if (root != null) {
            // Returns the path of the first ImageTrack among the root's children; any later image
            // tracks are ignored.
            for (Node node : root.getChildNodes()) {
                if (node instanceof ImageTrack) {
                    return ((ImageTrack) node).getPath();
                }
            }
        }
        return null;
    }

    /** Hands each part of the draft to the draft worker, in the order the draft holds them. */
    public void restorePhotoDraftV2(int index, String bizScene, String draftId) {
        Track root = loadRoot(bizScene, draftId);
        if (root == null || mDraftWorker == null) {
            return;
        }
        for (Node node : root.getChildNodes()) {
            if (node instanceof ImageTrack) {
                ImageTrack image = (ImageTrack) node;
                mDraftWorker.restorePhoto(index, image.getPath());
                // Tags are kept as a JSON array string in the image's extras under draft_key_tag.
                // Missing extras or an empty value restores no tags.
                String tags = image.getExtras() == null ? null : image.getExtras().get("draft_key_tag");
                if (!TextUtils.isEmpty(tags)) {
                    mDraftWorker.restoreTag(index, JSON.parseArray(tags, Tag.class));
                }
                String matrix = image.getExtras() == null ? null : image.getExtras().get("draft_key_matrix");
                // The crop is restored only when both the stored matrix JSON and the crop rect are
                // present. The matrix is rebuilt from its nine stored values through
                // SerializableMatrix.
                if (!TextUtils.isEmpty(matrix) && image.getCropRect() != null) {
                    mDraftWorker.restoreCrop(index, JSON.parseObject(matrix, SerializableMatrix.class).toMatrix(),
                            image.getCropRect());
                }
            } else if (node instanceof TrackGroup) {
                // A nested group holds the stickers. Only its PasterTrack children are collected,
                // and restorePasters is called even when the list is empty.
                List<PasterTrack> pasters = new ArrayList<>();
                for (Node child : node.getChildNodes()) {
                    if (child instanceof PasterTrack) {
                        pasters.add((PasterTrack) child);
                    }
                }
                mDraftWorker.restorePasters(index, pasters);
            } else if (node instanceof FilterTrack) {
                String filter = ((FilterTrack) node).getExtras() == null ? null
                        : ((FilterTrack) node).getExtras().get("draft_key_filter_info");
                // The literal string "null" also counts as no filter, so a stored null filter
                // never reaches the parser.
                if (!TextUtils.isEmpty(filter) && !"null".equals(filter)) {
                    mDraftWorker.restoreFilter(index, JSON.parseObject(filter, FilterRes1.class));
                }
            } else if (node instanceof DrawingTrack) {
                // Drawing tracks are told apart by name; a drawing track with any other name is
                // skipped.
                if ("draft_key_graffiti".equals(((DrawingTrack) node).getName())) {
                    mDraftWorker.restoreGraffiti(index, (DrawingTrack) node);
                } else if ("draft_key_mosaic".equals(((DrawingTrack) node).getName())) {
                    mDraftWorker.restoreMosaic(index, (DrawingTrack) node);
                }
            }
        }
    }

    private Track loadRoot(String bizScene, String draftId) {
        if (TextUtils.isEmpty(bizScene) || TextUtils.isEmpty(draftId)) {
            return null;
        }
        File dir = ImageMergeMananger.getDraftDir(mContext, bizScene, draftId);
        // A missing folder, or one that isn't a project folder, gives null before any load is
        // tried.
        if (dir == null || !ProjectBuilder1.isProjectDir(dir)) {
            return null;
        }
        try {
            // Any throwable during the load yields null, so callers see an unreadable draft the
            // same way as a missing one.
            Project1 project = ProjectBuilder1.loadProject(dir).get();
            return project.rootTrack;
        } catch (Throwable e) {
            return null;
        }
    }
}
