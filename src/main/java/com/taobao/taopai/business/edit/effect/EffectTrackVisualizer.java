/*
 * Paints applied effects as colored bands over the timeline thumbnail strip. A track group becomes
 * a segmented gradient of unit width, with stops at track times divided by the duration and colors
 * looked up by effect id. onDrawOver stretches it over the strip's pixel span from
 * TimelineAdapter. setEffectList must run before the track setters, because colors are read when a
 * gradient is built.
 */
package com.taobao.taopai.business.edit.effect;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.SparseIntArray;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.drawable.GradientUtil;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.util.ArrayList;
import java.util.List;

import t.ActivityUtils;

public class EffectTrackVisualizer extends RecyclerView.ItemDecoration {

    /**
     * Maps each effect id to its color, with the alpha from setEffectList already applied.
     */
    private final SparseIntArray colorTable;

    final private TimelineAdapter timelineAdapter;

    private final Paint paint;

    private final Matrix matrix;

    private LinearGradient effectTrack;
    private LinearGradient effectTrackOverlay;

    public EffectTrackVisualizer(TimelineAdapter adapter) {
        this.colorTable = new SparseIntArray();
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.matrix = new Matrix();
        this.timelineAdapter = adapter;
    }

    private LinearGradient createGradient(TrackGroup group, float duration) {
        if (null == group) {
            return null;
        }
        // Tracks are walked in child order; outPoint holds the end of the previous track so gaps
        // can be found.
        float outPoint = 0;
        List<EffectTrack> list = new ArrayList<>();
        for (Node node : group.getChildNodes()) {
            EffectTrack track = (EffectTrack) node;
            if (track.getInPoint() > outPoint) {
                // a gap before this track is drawn as a transparent segment
                list.add(null);
            }
            list.add(track);
            outPoint = track.getOutPoint();
        }
        int colors[] = new int[list.size()];
        float offset[] = new float[list.size()];
        // Each entry's offset is the fraction of the duration where its segment ends; e.g.
        // duration 10 with tracks 2–4 and 4–6 gives offsets 0.2, 0.4 and 0.6 with colors 0, first
        // and second.
        for (int i = 0, end = list.size(); i < end; ++i) {
            EffectTrack track = list.get(i);
            if (null == track) {
                // A null entry is always followed by the track it was inserted before, so i + 1 is
                // in range.
                offset[i] = list.get(i + 1).getInPoint() / duration;
                colors[i] = 0;
            } else {
                offset[i] = track.getOutPoint() / duration;
                // Effects missing from the table get color 0.
                colors[i] = colorTable.get(track.getEffect(), 0);
            }
        }
        // The gradient spans x 0 to 1 in its own space; onDrawOver scales it to pixels.
        LinearGradient gradient = GradientUtil.newSegmentedBar(colors, offset, 0, 0, 0, 1, 0, Shader.TileMode.REPEAT);
        return gradient;
    }


    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int bottom = parent.getBottom();
        int height = parent.getHeight();
        if (null == this.timelineAdapter) {
            return;
        }
        int left = this.timelineAdapter.getLeft();
        int width = this.timelineAdapter.getWidth();
        int center = parent.getWidth() / 2;

        int y = 0;
        int start = left;

        LinearGradient g;
        // Scaling then translating maps gradient x 0..1 onto pixels left..left + width; e.g. left
        // -200 and width 600 put the band at -200 to 400, so the bands scroll with the thumbnails.
        matrix.setScale(width, height);
        matrix.postTranslate(left, 0);

        // The overlay fills from the strip start to the view center, and the main track then
        // starts at the center instead of at left.
        if ((g = this.effectTrackOverlay) != null) {
            g.setLocalMatrix(matrix);
            paint.setShader(g);
            canvas.drawRect(left, y, center, bottom, paint);
            start = center;
        }
        if ((g = this.effectTrack) != null) {
            g.setLocalMatrix(matrix);
            paint.setShader(g);
            canvas.drawRect(start, y, left + width, bottom, paint);
        }
    }

    /**
     * Rebuilds the table from scratch, so effects left out of the list lose their color, and a
     * duplicate effect id keeps the last color.
     */
    public void setEffectList(EffectRes[] effectList, int alpha) {
        this.colorTable.clear();
        for (EffectRes item : effectList) {
            int color = ActivityUtils.setAlphaComponent(item.color, alpha);
            this.colorTable.put(item.effect, color);
        }
    }

    /**
     * With the adapter detached there is no target to invalidate, so the new gradient shows on the
     * next redraw.
     */
    public void setEffectTrack(TrackGroup trackGroup, float duration) {
        this.effectTrack = createGradient(trackGroup, duration);
        RecyclerView target = this.timelineAdapter.getTarget();
        if (null != target) {
            target.invalidate();
        }
    }

    public void setEffectTrackOverlay(TrackGroup trackGroup, float duration) {
        this.effectTrackOverlay = createGradient(trackGroup, duration);
        RecyclerView target = this.timelineAdapter.getTarget();
        if (null != target) {
            target.invalidate();
        }
    }

}
