package com.taobao.taopai.business.draft.delegate;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.PasterTrack;

import java.util.List;

/**
 * What a photo draft restores into its page, part by part (the photo's index comes with each): the
 * original photo, the mosaic and graffiti strokes, the stickers, the tags, the filter and the crop.
 */
public interface IDraftWorker {

    void restorePhoto(int index, String path);

    void restoreMosaic(int index, DrawingTrack track);

    void restoreGraffiti(int index, DrawingTrack track);

    void restorePasters(int index, List<PasterTrack> pasters);

    void restoreTag(int index, List<Tag> tags);

    void restoreFilter(int index, FilterRes1 filter);

    void restoreCrop(int index, Matrix matrix, RectF cropRect);
}
