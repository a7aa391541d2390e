/*
 * Creates graffiti overlay fragments and renders a saved DrawingTrack into a bitmap of the preview
 * size for merging. merge returns without output for anything that is not a DrawingTrack.
 * Otherwise it draws each PathShape2D child as a 12-pixel stroke with round joins and caps, and
 * hands the bitmap to the callback when one is given. GraffitiModuleGroup sets the module group
 * right after construction, and the overlay fragment reads it.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.graphics.SolidColor;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

public class GraffitiOverlayModule extends CustomModule {

    private GraffitiModuleGroup mModuleGroup;

    @Override
    public CustomFragment createFragment() {
        return new GraffitiOverlayFragment();
    }

    public GraffitiModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    public void setModuleGroup(GraffitiModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }

    @Override
    public void merge(int pageIndex, Context context, int previewW, int previewH, Object sharedObject,
                      ImageMergeCallback imageMergeCallback) {
        if (sharedObject == null) {
            return;
        }
        if (!(sharedObject instanceof DrawingTrack)) {
            return;
        }
        DrawingTrack mGraffitiTrack = (DrawingTrack)sharedObject;
        // A new transparent ARGB_8888 bitmap; previewW and previewH must be positive or
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(previewW, previewH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Iterable mSegments = mGraffitiTrack.getChildNodes();
        android.graphics.Paint mPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        // Red is only the starting color. The paint is shared across the loop, so a segment whose
        // stroke paint is not a SolidColor reuses the color of the last SolidColor segment.
        mPaint.setColor(0xffff0000);
        mPaint.setStyle(android.graphics.Paint.Style.STROKE);
        mPaint.setStrokeWidth(12);
        mPaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
        mPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
        for(Node pathShape:(Iterable<Node>) mSegments){
            if(!(pathShape instanceof PathShape2D)){
                continue;
            }
            PathShape2D pathShape2D = (PathShape2D)pathShape;
            Path2D path2D = pathShape2D.getPath();
            if(path2D == null){
                continue;
            }
            Paint2D paint2D = pathShape2D.getStrokePaint();
            if (paint2D instanceof SolidColor) {
                mPaint.setColor(((SolidColor)paint2D).getColor());
            }
            // Points are stored as triples; only x and y are used
            float[] path = (float[])path2D.getObjectProperty(256);
            android.graphics.Path mPath = new android.graphics.Path();
            if (path != null && path.length > 0) {
                // Example: 9 floats give 3 points, with x,y at indexes 0-1, 3-4 and 6-7. A length
                // of 10 still gives 3, because integer division drops the trailing partial triple.
                for (int i = 0; i < path.length/3; i++) {
                    if (i == 0) {
                        mPath.moveTo(path[i*3], path[i*3+1]);
                    } else {
                        mPath.lineTo(path[i*3], path[i*3+1]);
                    }
                }
                canvas.drawPath(mPath, mPaint);
            }
        }

        // With no callback, the rendered bitmap is simply discarded.
        if (imageMergeCallback != null) {
            imageMergeCallback.onMerged(bitmap);
        }
    }
}
