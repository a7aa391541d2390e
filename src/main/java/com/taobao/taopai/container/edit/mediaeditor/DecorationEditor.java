/*
 * Edits a project's decoration tracks: text tracks, image tracks and a single sticker track,
 * addressed by the type strings type_font, type_image and type_paster. Reads wrap each track in a
 * Decoration whose show flag comes from checking the track's shard mask with the compositor.
 * Writes set the shard mask, change the project document through ProjectCompat and refresh the
 * compositor where needed. They fire one property-change id per type: 11 for text, 12 for image
 * and 14 for sticker. commit makes every decoration of all three types renderable.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.project.json.TrackMetadata1;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DecorationEditor extends BaseObservable implements IMediaEditor {

    private CompositorContext mCompositor;
    private Project project;
    /**
     * Set only in the IMAGE condition, where the compositor's underlying object is cast to the
     * image-edit helper.
     */
    private ImageEditCompat editCompat;

    public DecorationEditor(Project project, CompositorContext mCompositor)
    {
        this.project = project;
        this.mCompositor = mCompositor;

        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            editCompat = (ImageEditCompat) this.mCompositor.getComposotor();
        }

    }

    /**
     * In the IMAGE condition the group comes from the image-edit helper's project, and is null
     * when the helper or its project is missing. Otherwise it comes from this editor's project.
     */
    private TrackGroup getTrackGroup() {
        TrackGroup group;
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            group = editCompat != null && editCompat.getProject() != null
                    ? editCompat.getProject().getDocument().getDocumentElement_2() : null;
        } else {
            group = project.getDocument().getDocumentElement_2();
        }
        return group;
    }

    @Override
    public String getType() {
        return DecorationEditor.class.getName();
    }

    @Override
    public void commit() {

        setDecorationGroupRenderable("type_font",true);
        setDecorationGroupRenderable("type_image",true);
        setDecorationGroupRenderable("type_paster",true);
    }

    /**
     * Returns a new list on each call. An unknown type, or a missing or empty text group, yields
     * an empty list. A decoration is marked shown only when maskCompare returns exactly 1.
     */
    public List<Decoration> getDecorations(String type) {

        List<Decoration> resultList = new ArrayList<>();

        switch (type) {
            case "type_font":
                Node textTrackGroup = ProjectCompat.getTextTrackGroup(project);
                if(textTrackGroup == null || textTrackGroup.getChildNodes().getLength() <=0)
                    return resultList;
                for (Node textTrack : textTrackGroup.getChildNodes()) {
                    Decoration fontDecoration = new Decoration();
                    fontDecoration.type = "type_font";
                    fontDecoration.data = (TextTrack)textTrack;
                    fontDecoration.show = 1 == mCompositor.maskCompare(((TextTrack) textTrack).getShardMask());
                    resultList.add(fontDecoration);
                }
                break;
            case "type_image":
                TrackGroup imageGroup = ProjectCompat.getImageTrackGroup(project);
                for (Node imageTrack : imageGroup.getChildNodes()) {
                    Decoration imageDecoration = new Decoration();
                    imageDecoration.type = "type_image";
                    imageDecoration.data = (ImageTrack) imageTrack;
                    imageDecoration.show = 1 == mCompositor.maskCompare(((ImageTrack) imageTrack).getShardMask());
                    resultList.add(imageDecoration);
                }
                break;
            case "type_paster":
                // There is at most one sticker track, so this case yields zero or one entry.
                StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
                if(stickerTrack == null)
                    return resultList;
                Decoration decoration = new Decoration();
                decoration.type = "type_paster";
                decoration.data = stickerTrack;
                decoration.show = 1 == mCompositor.maskCompare(stickerTrack.getShardMask());
                resultList.add(decoration);
                break;
        }
        return resultList;
    }

    /**
     * The track's shard mask is written from show, as 1 or 0, before the track is added. The
     * property notification fires even when data is null or of another track type.
     */
    public void addDecoration(Decoration decoration) {

        switch (decoration.type) {
            case "type_font":
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    ((TextTrack)decoration.data).setShardMask(decoration.show?1:0);
                    ProjectCompat.addTextTrack(project,(TextTrack)decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case "type_image":
                if (decoration.data != null && decoration.data instanceof ImageTrack){
                    ((ImageTrack)decoration.data).setShardMask(decoration.show?1:0);
                    ProjectCompat.addImageTrack(project,(ImageTrack)decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case "type_paster":
                if (decoration.data != null && decoration.data instanceof StickerTrack)
                {
                    // While recording, the sticker mask is 1 << 17, which is 131072, instead of
                    // the 0 or 1 used elsewhere.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD){
                        ((StickerTrack)decoration.data).setShardMask((0x000001) << 17);
                    }else {
                        ((StickerTrack)decoration.data).setShardMask((decoration.show?1:0)); //非record期间，正常值
                    }

                    // Setting the sticker child by type replaces any sticker already in the
                    // document, which keeps a single sticker track.
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, (StickerTrack)decoration.data);
                    mCompositor.stickerTrackChange();
                }
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * For text, each setDecorationRenderable call already refreshes the text track, and one more
     * refresh follows the loop, so a refresh happens even with no text tracks. The image and
     * sticker cases only change masks and do not call the compositor.
     */
    public void setDecorationGroupRenderable(String type,boolean renderable) {

        switch (type) {
            case "type_font":
                for (Decoration decoration : getDecorations("type_font")) {
                    setDecorationRenderable(decoration,renderable);
                }
                mCompositor.textTrackChange();
                break;
            case "type_image":
                for (Decoration decoration : getDecorations("type_image")) {
                    setDecorationRenderable(decoration,renderable);
                }
                break;
            case "type_paster":
                for (Decoration decoration : getDecorations("type_paster")) {
                    setDecorationRenderable(decoration,renderable);
                }
                break;
        }
    }

    public void setDecorationRenderable(Decoration decoration,boolean renderable)
    {
        // A mask of 1 makes the track renderable; 0 hides it.
        decoration.data.setShardMask(renderable?1:0);
        if("type_font".equals(decoration.type)) //文字通过统一Track刷新
            mCompositor.textTrackChange();
    }

    /**
     * 移除Track的同时移除TrackGroup引用
     */
    public void removeDecoration(Decoration decoration) {

        switch (decoration.type) {
            case "type_font":
                if (decoration.data != null && decoration.data instanceof TextTrack) {
                    ProjectCompat.removeTextTrack(project,(TextTrack)decoration.data);
                }
                notifyPropertyChanged(11);
                break;
            case "type_image":
                if (decoration.data != null && decoration.data instanceof ImageTrack) {
                    ProjectCompat.removeImageTrack(project,(ImageTrack)decoration.data);
                }
                notifyPropertyChanged(12);
                break;
            case "type_paster":
                // A sticker is removed only if its path matches the project's current sticker.
                // Otherwise nothing is removed, but the notification still fires.
                if (decoration.data != null && decoration.data instanceof StickerTrack
                    &&  ProjectCompat.getStickerTrack(project) != null
                    &&  ProjectCompat.getStickerTrack(project).getPath().equals(((StickerTrack)decoration.data).getPath()))
                {
                    ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);

                    mCompositor.stickerTrackChange();
                }
                notifyPropertyChanged(14);
                break;
        }
    }

    /**
     * 直接清空TrackGroups
     */
    public void clearDecorations(String type) {

        // Clears a whole type at once. For stickers, the document's sticker child is set to null
        // and the compositor is refreshed.
        switch (type) {
            case "type_font":
                ProjectCompat.clearTextTrackGroup(project);
                notifyPropertyChanged(11);
                break;
            case "type_image":
                ProjectCompat.clearImageTrackGroup(project);
                notifyPropertyChanged(12);
                break;
            case "type_paster":
                ProjectCompat.setNodeChildByType(project.getDocument().getDocumentElement(), StickerTrack.class, null);
                mCompositor.stickerTrackChange();
                notifyPropertyChanged(14);
                break;
        }
    }

    public void notifyDecoration(String type)
    {
        // Only the sticker type triggers a compositor refresh; other types are ignored.
        switch (type) {
            case "type_paster":
                mCompositor.stickerTrackChange();
                break;
        }
    }


    /**
     * Creates the node in the project document, sets its file path and records tid and name in its
     * metadata. Passing it to addDecoration as type_paster places it as the document's sticker
     * child.
     */
    public StickerTrack createStickerTrack(File path,String tid,String name)
    {
        StickerTrack stickerTrack = project.getDocument().createNode(StickerTrack.class);
        stickerTrack.setPath(path);
        TrackMetadata1 metadata = ProjectCompat.getMetadata(stickerTrack);
        metadata.tid = tid;
        metadata.name = name;
        return stickerTrack;
    }

    public TextTrack createTextTrack()
    {
        return ProjectCompat.createTextTrack(project);
    }

    public CanvasMake getCanvasMake()
    {

      return  project.getDocument().getFactory(CanvasMake.class);
    }


    /**
     * Pairs a track with its type string and a show flag. show defaults to false, so a decoration
     * added without setting it gets shard mask 0.
     */
    public static class Decoration
    {
        public String type;
        public Track data;
        public boolean show = false;
    }
}
