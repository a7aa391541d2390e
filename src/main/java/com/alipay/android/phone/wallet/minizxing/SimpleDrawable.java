/*
 * Renders a BitMatrix as a barcode drawable. draw hands off to a DrawCore picked by
 * setupDrawCoreType: DrawCoreDrawable paints one rectangle per set module on every draw, and
 * DrawCoreBitmap builds a one-pixel-per-module bitmap once and stretches it. Both cores read the
 * outer layout fields (dimension, scale, shift, padding) and bitMatrix. DrawCoreBitmap copies them
 * when it is built, so those fields must be set before setupDrawCoreType is called. Until a core
 * is chosen, draw paints nothing.
 */
package com.alipay.android.phone.wallet.minizxing;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alipay.android.phone.wallet.CodeBuilder;
import com.google.zxing.common.BitMatrix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class SimpleDrawable extends Drawable {
    private static String TAG       = "SimpleDrawable";
    /** 前景色 */
    public static int     FRONT_COLOR = -16777216;
    /** 背景色 */
    public static int     BACK_COLOR = -1;
    protected Paint       backPaint;
    protected Paint       frontPaint;

    protected BitMatrix   bitMatrix;
    protected int         width;
    protected int         height;
    protected int         rotate;
    /**
     * Stays null until setupDrawCoreType runs, and draw skips painting while it is null.
     */
    DrawCore                 drawCore;
    @Override
    public void draw(Canvas canvas) {
    	if(drawCore!=null){
    		drawCore.draw(canvas);
    	}
    }
    /**
     * Any value other than DrawCoreType_Drawable selects DrawCoreBitmap. Each call builds a new
     * core.
     */
    public void setupDrawCoreType(DrawCoreTypes dire){
        switch (dire) {
            case DrawCoreType_Drawable: drawCore=new DrawCoreDrawable();
                break;
        default:    drawCore=new DrawCoreBitmap();        
            break;
            }
    }

    public class DrawCoreDrawable implements DrawCore{
   		@Override
    		public void draw(Canvas canvas) {

    		// Calls setNightModeUseOf(2) through reflection because it is not a standard Canvas
    		// method; the three caught failures are logged and drawing still goes on.
    		if (CodeBuilder.isMeizuPro6Plus()) {
    			try {
    				Method setMzNightMode = Canvas.class.getMethod("setNightModeUseOf", int.class);
    				setMzNightMode.invoke(canvas, 2);
    			} catch (IllegalAccessException e) {
    				Log.e(TAG, "MeizuPro6Plus IllegalAccessException", e);
    			} catch (InvocationTargetException e) {
    				Log.e(TAG, "MeizuPro6Plus InvocationTargetException", e);
    			} catch (NoSuchMethodException e) {
    				Log.e(TAG, "MeizuPro6Plus NoSuchMethodException", e);
    			} 
    		}    		    		
    				
                // Background covers the module area plus padding on each side. For example, with
                // shiftX=10, paddingX=4, scaleTimesX=3 and dimensionX=21, it spans x from 6 to 77.
                canvas.drawRect(shiftX - paddingX, shiftY - paddingY, shiftX + paddingX + scaleTimesX * dimensionX, shiftY + paddingY + scaleTimesY * dimensionY, backPaint);
                for (cursorY = 0; cursorY < dimensionY; cursorY++) {
                    for (cursorX = 0; cursorX < dimensionX; cursorX++) {
                        // A set module (x, y) fills one scaled cell. With shift 10 and scale 3,
                        // module (2,1) covers x 16..19 and y 13..16.
                        if (bitMatrix.get(cursorX, cursorY)) {
                            canvas.drawRect(shiftX + cursorX * scaleTimesX, shiftY + cursorY * scaleTimesY, shiftX + (cursorX + 1) * scaleTimesX, shiftY + (cursorY + 1) * scaleTimesY, frontPaint);
                        }
                    }
                }
            }
    }

        /**
         * dimension is modules per axis, scaleTimes is pixels per module, shift is the offset of
         * the first module and padding is the background margin around the modules.
         */
        protected int         dimensionX;
        protected int         dimensionY;
        protected float       scaleTimesX;
        protected float       scaleTimesY;
        protected float       shiftX;
        protected float       shiftY;
        protected int         paddingX;
        protected int         paddingY;
        /**
         * Loop counters for DrawCoreDrawable, kept as fields of the outer drawable instead of
         * locals.
         */
        private   int         cursorX;
        private   int         cursorY;
    
    
    public class DrawCoreBitmap implements DrawCore{
        private Paint       corePainter          = new Paint();
        /**
         * A 1x1 BACK_COLOR bitmap that is stretched over backgroundDstRectF to paint the padded
         * background.
         */
        private Bitmap      backgroudBitmap      = Bitmap.createBitmap(new int[] { BACK_COLOR }, 1, 1, Config.ARGB_8888);
        private Rect        backgroundSrcRect    = new Rect(0, 0, 1, 1);
        private RectF       backgroundDstRectF;
        private Bitmap      bitmapImageCore;
        /**
         * 内部填充实际图案轮廓
         */
        private Rect        qrSrcRect;
        /**
         * 内部填充实际图案轮廓
         */
        private RectF       qrDestRectF;

        public DrawCoreBitmap() {
            backgroundDstRectF = new RectF(shiftX - paddingX, shiftY - paddingY, shiftX + scaleTimesX * dimensionX + paddingX, shiftY + scaleTimesY * dimensionY + paddingY);
            // Row-major index: with dimensionX=21, module (3,2) goes to pixels[45].
            int[] pixels = new int[dimensionX * dimensionY];
            for (int y = 0; y < dimensionY; y++) {
                for (int x = 0; x < dimensionX; x++) {
                    pixels[dimensionX * y + x] = bitMatrix.get(x, y) ? FRONT_COLOR : BACK_COLOR;
                }
            }
            bitmapImageCore = Bitmap.createBitmap(pixels, dimensionX, dimensionY, Config.ARGB_8888);
            qrSrcRect = new Rect(0, 0, dimensionX, dimensionY);
            qrDestRectF = new RectF(shiftX, shiftY, shiftX + scaleTimesX * dimensionX, shiftY + scaleTimesY * dimensionY);

            // With antialiasing, dithering and filtering off, the stretched modules keep hard
            // edges and are not blurred.
            corePainter.setAntiAlias(false);
            corePainter.setDither(false);
            corePainter.setFilterBitmap(false);
        }
        
		@Override
        public void draw(Canvas canvas) {
            // Clears any canvas draw filter so none can change the unfiltered paint settings; the
            // background is drawn first so the matrix lands on top.
            canvas.setDrawFilter(null);
            canvas.drawBitmap(backgroudBitmap, backgroundSrcRect, backgroundDstRectF, corePainter);           
            canvas.drawBitmap(bitmapImageCore, qrSrcRect, qrDestRectF, corePainter);
        }
    }

    public interface DrawCore {
        void draw(Canvas canvas);
    }

    /**
     * @param bitMatrix
     *            原始的待渲染的位图数组
     * @param x
     *            渲染后图片的总宽度
     * @param y
     *            渲染后图片的总高度
     * @param angle
     *            旋转角度
     */
    public SimpleDrawable(BitMatrix bitMatrix, int x, int y, int angle) {
        this.bitMatrix = bitMatrix;
        this.width = x;
        this.height = y;
        // Keeps the angle between -359 and 359, so 450 becomes 90.
        this.rotate = angle % 360;
        backPaint = new Paint();
        backPaint.setColor(BACK_COLOR);
        frontPaint = new Paint();
        frontPaint.setColor(FRONT_COLOR);
    }

    /**
     * Alpha and color filters are ignored; colors come only from the paints and pixel values.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN.
        return 0;
    }
}
