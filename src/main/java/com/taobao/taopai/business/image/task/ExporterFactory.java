/*
 * Builds an image exporter builder for a taken photo from the current editor session. It reads the
 * session's effect editor for filter, beauty and beauty-shape effects and its decoration editor
 * for stickers. For each kind it takes only the first entry, leaving the value null when the list
 * is null or empty. All four values are then bound to a new builder, which is returned without
 * being built.
 */
package com.taobao.taopai.business.image.task;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.List;

public class ExporterFactory {
    static {
        ReportUtil.addClassCallTime(105320508);
    }

    //拍照用ImageExporter创建
    public static ImageExporter.Builder createTakePicExporter(MediaEditorSession session) {
        // A null session, or a session that returns a null editor, raises a NullPointerException
        // here or on the next lookup.
        EffectEditor effectEditor = session.getEffectEditor();
        DecorationEditor decorationEditor = session.getDecorationEditor();
        FilterRes1 filterRes = null;
        List<EffectEditor.Effect> filters = effectEditor.getEffects("type_filter");
        if (filters != null && filters.size() > 0) {
            // The data is cast without a check, so a first filter entry holding any other type
            // throws ClassCastException; any later filter entries are ignored.
            filterRes = (FilterRes1) filters.get(0).data;
        }
        BeautyData beautyData = null;
        // Beauty and shape follow the same pattern: with two beauty effects present, only index 0
        // reaches the builder.
        List<EffectEditor.Effect> beautys = effectEditor.getEffects("type_beauty");
        if (beautys != null && beautys.size() > 0) {
            beautyData = (BeautyData) beautys.get(0).data;
        }
        ShapeData shapeData = null;
        List<EffectEditor.Effect> shapeDataList = effectEditor.getEffects("type_beautyshape");
        if (shapeDataList != null && shapeDataList.size() > 0) {
            shapeData = (ShapeData) shapeDataList.get(0).data;
        }
        StickerTrack stickerTrack = null;
        List<DecorationEditor.Decoration> stickerTrackList = decorationEditor.getDecorations("type_paster");
        if (stickerTrackList != null && stickerTrackList.size() > 0) {
            // The sticker is the only element passed through cloneNode(true) instead of being
            // handed over as stored in the decoration.
            stickerTrack = (StickerTrack) stickerTrackList.get(0).data.cloneNode(true);
        }
        // Kinds that were absent are bound as null, so the builder receives all four calls
        // regardless of what the session holds.
        return new ImageExporter.Builder()
                .bindFilter(filterRes)
                .bindBeauty(beautyData)
                .bindBeautyShape(shapeData)
                .bindSticker(stickerTrack);
    }
}
