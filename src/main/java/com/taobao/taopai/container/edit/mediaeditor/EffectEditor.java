/*
 * Edits a project's effects (special-effect tracks, filters, skin beautifying and face shaping) by
 * writing each change into the project through ProjectCompat and then telling the
 * CompositorContext which track changed so it can re-render. addEffect, clearEffect, getEffects
 * and undo all dispatch on the same string type keys, and each change raises a data-binding
 * property notification whose id depends on the type. A special effect is either virtual, kept
 * only in the overlay group for preview, or committed, pushed onto the project's effect track
 * where undo can pop it. Where the filter is stored depends on the compositor's condition: the
 * recorder filter for RECORD, the project filter for VIDEO, and the image edit project's filter
 * for IMAGE.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.edit.EffectTrackEditor;
import com.taobao.taopai.business.image.edit.ImageEditCompat;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

public class EffectEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    /**
     * Group produced by the last virtual special effect for preview; it is set to null when a
     * committed effect is added and overwritten by getEffects("type_speffect").
     */
    private TrackGroup effectTrackOverlay;
    private CompositorContext mCompositor;

    /**
     * Non-null only when the compositor ran in IMAGE condition at construction; its project holds
     * the filter for image editing, so the IMAGE branches check it and its project for null.
     */
    private ImageEditCompat editCompat;

    public EffectEditor(Project project, CompositorContext compositorContext) {
        this.project = project;
        mCompositor = compositorContext;

        // In IMAGE condition the compositor object is cast to ImageEditCompat; in any other
        // condition editCompat stays null.
        if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
            editCompat = (ImageEditCompat) mCompositor.getComposotor();
        }
    }

    /**
     * Expects effect.data to be an EffectTrack; its effect, in point and out point are inserted
     * into the project's current effect track group, and the resulting group goes either to the
     * overlay (virtual) or onto the project's effect track stack (committed).
     */
    private void addSpEffect(Effect effect) {
        TixelDocument document = project.getDocument();
        TrackGroup trackGroup = ProjectCompat.getEffectTrack(project);

        EffectTrack spEffect = (EffectTrack) effect.data;
        // Virtual effects leave the committed track stack alone, so undo cannot remove them;
        // playback is restarted with play(false) here and play(true) for committed effects.
        if (effect.virtual) {
            //用于编辑器显示,只加到overlay
            effectTrackOverlay = EffectTrackEditor.insert(document, trackGroup, spEffect.getEffect(), spEffect.getInPoint(), spEffect.getOutPoint());
            ProjectCompat.setEffectTrackOverlay(project, effectTrackOverlay);

            mCompositor.effectTrackChange();
            mCompositor.play(false);
        } else {
            // Cleared so getEffectTrackOverlay no longer returns the earlier preview group.
            effectTrackOverlay = null;

            trackGroup = EffectTrackEditor.insert(document, trackGroup, spEffect.getEffect(), spEffect.getInPoint(), spEffect.getOutPoint());
            ProjectCompat.pushEffectTrack(project, trackGroup);

            //设置null，编辑器不需要显示spfx
            ProjectCompat.setEffectTrackOverlay(project, null);

            mCompositor.effectTrackChange();
            mCompositor.play(true);
        }
        // Uses the same notification id as undo, so observers refresh the same way after adding or
        // undoing a special effect.
        notifyPropertyChanged(10);
    }

    @Override
    public String getType() {
        return EffectEditor.class.getName();
    }

    @Override
    public void commit() {
    }

    public TrackGroup getEffectTrack() {
        return project != null ? ProjectCompat.getEffectTrack(project) : null;
    }

    /**
     * Dispatches on effect.type; an unknown type is ignored without notifying the compositor or
     * observers.
     */
    public void addEffect(final Effect effect) {
        switch (effect.type) {
            case "type_speffect": {
                addSpEffect(effect);
                break;
            }
            case "type_filter": {
                // Data that is not a FilterRes1 changes nothing and raises no notification.
                if (effect.data != null && effect.data instanceof FilterRes1) {
                    if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                        ProjectCompat.setRecorderFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                        ProjectCompat.setFilter(project, (FilterRes1) effect.data);
                    } else if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
                        if (editCompat != null && editCompat.getProject() != null) {
                            ProjectCompat.setFilter(editCompat.getProject(), (FilterRes1) effect.data);
                        }
                    }
                    // With show false the filter is still stored, but the compositor is not asked
                    // to re-render the filter track.
                    if (effect.show) {
                        mCompositor.filterTrackChange();
                    }
                    notifyPropertyChanged(9);
                }
                break;
            }
            case "type_beauty": {
                // With show false neither the enable flag nor the data changes, yet the compositor
                // and observers are still notified.
                if (effect.show) {
                    ProjectCompat.setSkinBeautifierEnable(project, true);
                    // If data is not BeautyData the beautifier is enabled with whatever beauty
                    // data the project already holds.
                    if (effect.data != null && effect.data instanceof BeautyData) {
                        ProjectCompat.setBeautyData(project, (BeautyData) effect.data);
                    }
                }
                mCompositor.beautyTrackChange();
                notifyPropertyChanged(35);
                break;
            }
            case "type_beautyshape": {
                if (effect.show) {
                    ProjectCompat.setFaceShaperEnable(project, true);
                    if (effect.data != null && effect.data instanceof ShapeData) {
                        ProjectCompat.setShapeData(project, (ShapeData) effect.data);
                    }
                }
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
            }
            default:
                break;
        }
    }

    public void removeEffect(final Effect effect) {
        switch (effect.type) {
            default:
                break;
        }
    }

    /**
     * Only "type_speffect" is handled: it pops the last pushed effect track, reverting the most
     * recent committed addSpEffect; the overlay field is not touched.
     */
    public void undo(final String type) {
        switch (type) {
            case "type_speffect": {
                ProjectCompat.popEffectTrack(project);
                mCompositor.effectTrackChange();
                notifyPropertyChanged(10);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The new node comes from the project's document; a caller fills it and passes it as
     * Effect.data with type "type_speffect" to addEffect.
     */
    public EffectTrack createEffectTrack() {
        return project.getDocument().createNode(EffectTrack.class);
    }

    /**
     * Resets one effect type; for beauty and shaping only the enable flags are turned off, so the
     * stored data remains and getEffects still returns it with isEnabled false.
     */
    public void clearEffect(final String type) {
        switch (type) {
            case "type_filter": {
                // RECORD clears only the recorder filter; every other condition clears the project
                // filter.
                if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    ProjectCompat.setRecorderFilter(project, null);
                } else {
                    ProjectCompat.setFilter(project, null);
                    // In IMAGE condition the filter stored on the image edit project is cleared too.
                    if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE
                            && editCompat != null && editCompat.getProject() != null) {
                        ProjectCompat.setFilter(editCompat.getProject(), null);
                    }
                }
                mCompositor.filterTrackChange();
                notifyPropertyChanged(9);
                break;
            }
            case "type_beauty": {
                ProjectCompat.setSkinBeautifierEnable(project, false);
                mCompositor.beautyTrackChange();
                notifyPropertyChanged(35);
                break;
            }
            case "type_beautyshape": {
                ProjectCompat.setFaceShaperEnable(project, false);
                mCompositor.beautyShapeTrackChange();
                notifyPropertyChanged(36);
                break;
            }
            default:
                break;
        }
    }

    public TrackGroup getEffectTrackOverlay() {
        return effectTrackOverlay;
    }

    /*
     * 特效素材是否在预览窗渲染。
     * */
    public void setEffectRenderable(Effect effect, boolean renderable) {
    }

    /**
     * Builds a fresh list on each call; it is empty for an unknown type or when nothing is stored
     * for that type.
     */
    public List<Effect> getEffects(String type) {
        List<Effect> entries = new ArrayList<>();
        switch (type) {
            case "type_speffect": {
                // Side effect: the overlay field is replaced by the committed effect track group
                // that is read here.
                effectTrackOverlay = ProjectCompat.getEffectTrack(project);
                if (effectTrackOverlay != null) {
                    // One Effect is produced per child node, and each child is cast to
                    // EffectTrack.
                    for (Node track : effectTrackOverlay.getChildNodes()) {
                        EffectTrack e = (EffectTrack) track;
                        Effect effect = new Effect();
                        effect.type = "type_speffect";
                        effect.data = e;
                        entries.add(effect);
                    }
                }
                break;
            }
            // The filter list holds at most one entry, taken from the store that matches the
            // compositor's condition.
            case "type_filter": {
                FilterRes1 filterRes1 = null;
                if (mCompositor.getCondition() == ProviderCondition.Condition.IMAGE) {
                    filterRes1 = ProjectCompat.getFilter(editCompat.getProject());
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.RECORD) {
                    filterRes1 = ProjectCompat.getRecordFilter(project);
                } else if (mCompositor.getCondition() == ProviderCondition.Condition.VIDEO) {
                    filterRes1 = ProjectCompat.getFilter(project);
                }
                if (filterRes1 != null) {
                    Effect filter = new Effect();
                    filter.type = "type_filter";
                    filter.data = filterRes1;
                    entries.add(filter);
                }
                break;
            }
            case "type_beauty": {
                BeautyData beautyData = ProjectCompat.getBeautyData(project);
                if (beautyData != null) {
                    // isEnabled is written onto the stored BeautyData object itself from the
                    // current flag, so a cleared beautifier shows up as disabled.
                    beautyData.isEnabled = ProjectCompat.isSkinBeautifierEnable(project);
                    Effect beauty = new Effect();
                    beauty.type = "type_beauty";
                    beauty.data = beautyData;
                    entries.add(beauty);
                }
                break;
            }
            case "type_beautyshape": {
                ShapeData shapeData = ProjectCompat.getShapeData(project);
                if (shapeData != null) {
                    // Same pattern as beauty: the shaper's current enable flag is copied onto the
                    // stored ShapeData before it is returned.
                    shapeData.isEnabled = ProjectCompat.isFaceShaperEnable(project);
                    Effect beautyShape = new Effect();
                    beautyShape.type = "type_beautyshape";
                    beautyShape.data = shapeData;
                    entries.add(beautyShape);
                }
                break;
            }
            default:
                break;
        }
        return entries;
    }

    /**
     * Carrier passed to and from the editor: type selects the branch, data's expected class
     * depends on type, show (default true) controls re-render and enable steps, and virtual
     * (default false) applies only to special effects.
     */
    public static class Effect {
        public String type;
        public Object data;
        public boolean show = true;
        public boolean virtual = false;
    }
}
