/*
 * Each setter stores its value and calls invalidate, so the next onDraw uses it;
 * setEnabledAnimation is the exception, because it is read only by setRadarData. setRadarData
 * replaces the axes and either runs a 500 ms animator that drives progress from 0 to 1 or sets
 * progress to 1 at once. onDraw works out the centre and the radius left after text room, then
 * calls drawCobweb, drawValues and drawTexts in that order. All three draw through one shared Path
 * that buildPolygon overwrites on each call. With fewer than three items nothing is drawn.
 */
package com.quanoto.goodsdetail.pelrito.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.quanoto.goodsdetail.pelrito.model.RadarItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Radar (spider) chart of the goods-detail taste flavours, set up by RadarChartNode.
 * One axis per RadarItem, starting at the top and going clockwise. The cobweb has layerCount
 * rings (polygons, or circles when polygons are disabled); each value is drawn at
 * value / total of the radius, the points joined into a filled polygon (startColor at the centre
 * to singleColor at the edge) with an optional border, and the titles/values outside the web.
 */
public class GDRadarView extends View {

    /**
     * Used for title and value sizes when they are unset or not positive; Paint takes it as
     * pixels, with no density scaling.
     */
    private static final int DEFAULT_TEXT_SIZE = 24;

    /**
     * Axis order follows list order: item 0 sits on the top axis and the rest go clockwise. Null
     * entries are dropped when the list is filled.
     */
    private final List<RadarItem> items = new ArrayList<>();
    /**
     * Stored as given; fullScale replaces a value of zero or less with the largest item value at
     * draw time.
     */
    private double totalNum;

    private boolean enabledPolygon = true;
    private boolean enabledBorder = true;
    private boolean enabledText = true;
    private boolean enabledRadius = true;
    /**
     * Only checked inside setRadarData, so turning it on affects the next data set, not the
     * current drawing.
     */
    private boolean enabledAnimation = false;
    private boolean enabledShade = false;
    /** Fill colours of the cobweb layers from the innermost ring outwards; null draws lines only. */
    private int[] colors;
    /**
     * Kept at 1 or more by setLayerCount, because drawCobweb divides by it.
     */
    private int layerCount = 5;

    /**
     * A width of zero or less skips the border stroke in drawValues.
     */
    private int boundaryWidth = 2;
    private int borderColor = Color.parseColor("#D3B67C");
    private int titleColor = Color.parseColor("#999999");
    private int titleSize = DEFAULT_TEXT_SIZE;
    private int valueTextColor = Color.parseColor("#333333");
    private int valueTextSize = DEFAULT_TEXT_SIZE;
    /**
     * When it equals singleColor, drawValues fills with a flat colour and uses no gradient.
     */
    private int startColor = Color.TRANSPARENT;
    /**
     * Also the fill colour of the shaded rings when enabledShade is on.
     */
    private int cobwebColor = Color.parseColor("#4D9A895D");
    private int radiusColor = Color.parseColor("#4D9A895D");
    private int singleColor = Color.parseColor("#66D5910B");

    /** 0..1, the share of each value drawn; below 1 only while the data animation runs. */
    private float progress = 1f;
    /**
     * Kept so that a later setRadarData or a detach from the window can cancel a running
     * animation.
     */
    private ValueAnimator animator;

    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path shared by every draw step; buildPolygon resets it, so a caller that needs an
     * earlier shape must copy it first.
     */
    private final Path path = new Path();
    /**
     * Shows at most one decimal and drops a trailing zero, e.g. 3.0 gives "3" and 4.56 gives
     * "4.6".
     */
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");

    public GDRadarView(Context context) {
        this(context, null);
    }

    public GDRadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only paint styles are fixed here; colours, widths and text sizes are set on the paints
     * during each draw.
     */
    public GDRadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(1f);
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setEnabledPolygon(boolean enabledPolygon) {
        this.enabledPolygon = enabledPolygon;
        invalidate();
    }

    public void setEnabledBorder(boolean enabledBorder) {
        this.enabledBorder = enabledBorder;
        invalidate();
    }

    public void setEnabledText(boolean enabledText) {
        this.enabledText = enabledText;
        invalidate();
    }

    public void setEnabledRadius(boolean enabledRadius) {
        this.enabledRadius = enabledRadius;
        invalidate();
    }

    public void setEnabledAnimation(boolean enabledAnimation) {
        this.enabledAnimation = enabledAnimation;
    }

    /** Shade: fills every second cobweb ring with cobwebColor (when no layer colours are set). */
    public void setEnabledShade(boolean enabledShade) {
        this.enabledShade = enabledShade;
        invalidate();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * Clamping keeps the ring radius radius * layer / layerCount defined; for example, 0 becomes
     * 1.
     */
    public void setLayerCount(int layerCount) {
        this.layerCount = Math.max(1, layerCount);
        invalidate();
    }

    public void setBoundaryWidth(int boundaryWidth) {
        this.boundaryWidth = boundaryWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        invalidate();
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
        invalidate();
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
        invalidate();
    }

    public void setValueTextSize(int valueTextSize) {
        this.valueTextSize = valueTextSize;
        invalidate();
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        invalidate();
    }

    public void setCobwebColor(int cobwebColor) {
        this.cobwebColor = cobwebColor;
        invalidate();
    }

    public void setRadiusColor(int radiusColor) {
        this.radiusColor = radiusColor;
        invalidate();
    }

    public void setSingleColor(int singleColor) {
        this.singleColor = singleColor;
        invalidate();
    }

    /**
     * @param radarItems one axis per item (null clears the chart)
     * @param totalNum   the full-scale value; when not positive, the largest value is used
     * @param animate    grow the polygon from the centre, only when animation is enabled
     */
    public void setRadarData(List<RadarItem> radarItems, double totalNum, boolean animate) {
        // Clearing first means a null list leaves the chart empty, and onDraw then returns early.
        items.clear();
        if (radarItems != null) {
            for (RadarItem item : radarItems) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        this.totalNum = totalNum;
        // Stops an earlier animation so that two animators never write progress at the same time.
        if (animator != null) {
            animator.cancel();
        }
        if (animate && enabledAnimation && !items.isEmpty()) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);
            // Each frame stores the animated fraction and redraws; drawValues multiplies every
            // ratio by it, so the polygon grows from the centre.
            animator.addUpdateListener(animation -> {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            // Resets progress in case a cancelled animation left it part-way.
            progress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops frame updates to a view that is off screen; progress goes
        // back to 1 so the polygon is whole if the view is shown again.
        if (animator != null) {
            animator.cancel();
            progress = 1f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = items.size();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Three points are the fewest that make a polygon. A view with no room left after padding
        // is also skipped.
        if (count < 3 || width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Room for two text lines (title and value) outside the web when text is shown.
        float textRoom = enabledText ? (textSize(titleSize) + textSize(valueTextSize)) * 1.6f : 0f;
        // Example: a 400x300 view with default text sizes gives textRoom (24 + 24) * 1.6 = 76.8,
        // so radius = 150 - 76.8 = 73.2.
        float radius = Math.min(width, height) / 2f - textRoom;
        // If the text room uses up half the short side, the full half is used instead, so the web
        // never collapses.
        if (radius <= 0) {
            radius = Math.min(width, height) / 2f;
        }
        // Example: five items give 2π/5, that is 72 degrees between axes.
        double angleStep = 2 * Math.PI / count;

        // The order sets the stacking: web lines at the bottom, the value polygon over them, and
        // the texts on top.
        drawCobweb(canvas, cx, cy, radius, count, angleStep);
        drawValues(canvas, cx, cy, radius, count, angleStep);
        if (enabledText) {
            drawTexts(canvas, cx, cy, radius, count, angleStep);
        }
    }

    private void drawCobweb(Canvas canvas, float cx, float cy, float radius, int count, double angleStep) {
        // Outer rings first, so that inner layer fills lie on top of outer ones.
        for (int layer = layerCount; layer >= 1; layer--) {
            // Example: radius 150 with 5 layers gives rings at 30, 60, 90, 120 and 150.
            float r = radius * layer / layerCount;
            int fillColor = 0;
            Path inner = null;
            if (colors != null && colors.length > 0) {
                // The index is clamped, so a shorter colour array repeats its last colour
                // outwards; 3 colours on 5 layers give layers 3 to 5 colours[2].
                fillColor = colors[Math.min(layer - 1, colors.length - 1)];
            } else if (enabledShade && layer % 2 == 0) {
                // With 5 layers, only layers 2 and 4 are shaded, covering the bands 30 to 60 and
                // 90 to 120 in the example above.
                fillColor = cobwebColor;
                // Shade fills only the ring between this layer and the next inner one.
                float innerR = radius * (layer - 1) / layerCount;
                if (enabledPolygon) {
                    buildPolygon(cx, cy, count, angleStep, innerR, null);
                } else {
                    path.reset();
                    path.addCircle(cx, cy, innerR, Path.Direction.CW);
                }
                // A copy is needed because the outer shape is built next into the same shared
                // path.
                inner = new Path(path);
            }
            if (enabledPolygon) {
                buildPolygon(cx, cy, count, angleStep, r, null);
            } else {
                path.reset();
                path.addCircle(cx, cy, r, Path.Direction.CW);
            }
            // Zero means no fill. Color.TRANSPARENT is 0, so a transparent entry in colors also
            // draws no fill.
            if (fillColor != 0) {
                fillPaint.setShader(null);
                fillPaint.setColor(fillColor);
                if (inner != null) {
                    Path ring = new Path(path);
                    // With even-odd filling, the area inside both shapes is left out, so only the
                    // band between the inner and outer ring is painted.
                    ring.setFillType(Path.FillType.EVEN_ODD);
                    ring.addPath(inner);
                    canvas.drawPath(ring, fillPaint);
                } else {
                    canvas.drawPath(path, fillPaint);
                }
            }
            // The outline is drawn after the fill of the same layer so that the line stays visible
            // on top of it.
            webPaint.setColor(cobwebColor);
            canvas.drawPath(path, webPaint);
        }
        if (enabledRadius) {
            webPaint.setColor(radiusColor);
            for (int i = 0; i < count; i++) {
                // Subtracting π/2 puts axis 0 straight up; since screen y grows downward, rising
                // angles go clockwise.
                double angle = angleStep * i - Math.PI / 2;
                canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
                        cy + (float) (radius * Math.sin(angle)), webPaint);
            }
        }
    }

    private void drawValues(Canvas canvas, float cx, float cy, float radius, int count, double angleStep) {
        double full = fullScale();
        float[] ratios = new float[count];
        for (int i = 0; i < count; i++) {
            // Example: value 3 with full scale 5 gives 0.6; value 7 is clamped to 1 and negative
            // values to 0. At progress 0.5, 0.6 becomes 0.3. A full scale of 0 makes every ratio 0
            // instead of dividing by zero.
            double ratio = full > 0 ? items.get(i).getValue() / full : 0;
            ratios[i] = (float) Math.max(0, Math.min(1, ratio)) * progress;
        }
        buildPolygon(cx, cy, count, angleStep, radius, ratios);
        if (startColor != singleColor) {
            // The gradient spans the whole radius, not the polygon, so a small polygon shows
            // mostly colours near startColor.
            fillPaint.setShader(new RadialGradient(cx, cy, radius, startColor, singleColor, Shader.TileMode.CLAMP));
        } else {
            fillPaint.setShader(null);
        }
        // While a shader is set, only the alpha of this colour still affects the fill.
        fillPaint.setColor(singleColor);
        canvas.drawPath(path, fillPaint);
        // Leaves fillPaint without a shader for the next drawCobweb pass and the next frame.
        fillPaint.setShader(null);
        if (enabledBorder && boundaryWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(boundaryWidth);
            canvas.drawPath(path, borderPaint);
        }
    }

    private void drawTexts(Canvas canvas, float cx, float cy, float radius, int count, double angleStep) {
        float titleTextSize = textSize(titleSize);
        float valueSize = textSize(valueTextSize);
        // Example: default sizes give a 12 px gap between the web edge and the text anchor.
        float gap = Math.max(titleTextSize, valueSize) * 0.5f;
        for (int i = 0; i < count; i++) {
            RadarItem item = items.get(i);
            double angle = angleStep * i - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            // Anchor just outside the web; text left/right of the centre line is aligned away from it.
            float x = cx + (radius + gap) * cos;
            float y = cy + (radius + gap) * sin;
            // Axes close to vertical (|cos| < 0.1) centre their text; axes on the right align
            // left, and axes on the left align right, so text grows away from the web.
            Paint.Align align = Math.abs(cos) < 0.1f ? Paint.Align.CENTER
                    : (cos > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
            textPaint.setTextAlign(align);
            float blockHeight = titleTextSize + valueSize;
            // Top of the two-line block: above the point for upper axes, below it for lower ones.
            float top;
            // Side axes centre the two-line block on the anchor; upper axes end the block at the
            // anchor and lower axes start it there, so text does not overlap the web.
            if (Math.abs(sin) < 0.1f) {
                top = y - blockHeight / 2f;
            } else if (sin < 0) {
                top = y - blockHeight;
            } else {
                top = y;
            }
            String title = item.getTitle();
            if (!TextUtils.isEmpty(title)) {
                textPaint.setColor(titleColor);
                textPaint.setTextSize(titleTextSize);
                // Taking half the descent off each line's bottom edge puts the baseline so that
                // the glyphs fit inside their own line slot.
                canvas.drawText(title, x, top + titleTextSize - textPaint.descent() / 2f, textPaint);
            }
            // The value is drawn even when the title is empty, and it keeps its place in the
            // second line slot.
            textPaint.setColor(valueTextColor);
            textPaint.setTextSize(valueSize);
            // Formats the raw item value, not the animated share, so the numbers stay fixed while
            // the polygon grows.
            canvas.drawText(valueFormat.format(item.getValue()), x,
                    top + titleTextSize + valueSize - textPaint.descent() / 2f, textPaint);
        }
    }

    /** Fills {@link #path} with the polygon; ratios scale each vertex (null = all on radius r). */
    private void buildPolygon(float cx, float cy, int count, double angleStep, float r, float[] ratios) {
        path.reset();
        for (int i = 0; i < count; i++) {
            double angle = angleStep * i - Math.PI / 2;
            // With ratios, vertex i sits at r * ratios[i]; for example, 0.6 on radius 73.2 puts it
            // about 43.9 px from the centre.
            float len = ratios == null ? r : r * ratios[i];
            float x = cx + (float) (len * Math.cos(angle));
            float y = cy + (float) (len * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }

    private double fullScale() {
        if (totalNum > 0) {
            return totalNum;
        }
        // Starting the maximum at 0 means that all values being zero or less give 0, and
        // drawValues then draws the polygon at the centre.
        double max = 0;
        for (RadarItem item : items) {
            max = Math.max(max, item.getValue());
        }
        return max;
    }

    /** Attribute sizes come in raw (RadarChartNode passes them unconverted); 0 means the default. */
    private static float textSize(int size) {
        // The size is used as given, without dp or sp conversion.
        return size > 0 ? size : DEFAULT_TEXT_SIZE;
    }
}
