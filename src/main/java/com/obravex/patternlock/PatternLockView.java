/*
 * Draws a 3x3 pattern lock, tracks a finger across its nine points and reports the chosen sequence
 * as a comma-separated string. The constructor loads the point bitmaps and line colors from the
 * shared style, onMeasure places the points in a centred square, and onTouchEvent builds an
 * ordered selection list that onDraw turns into a connecting path. Touch handling and the delayed
 * clear share that list, the per-point states and the in-gesture flag, and reset is skipped while
 * a gesture is in progress. A listener receives the result, and markError or clearPassword wipe
 * the pattern after a delay.
 */
package com.obravex.patternlock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obravex.patternlock.utils.PatternLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

/**
 * 九宫格手势锁View，绘制完成后回调轨迹
 */
public class PatternLockView extends View {
    private static final String TAG = "PatternView";

    static {
        ReportUtil.addClassCallTime(-1805915458);
    }

    private Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt from the selection on every draw and reset straight after, so segments never pile up
     * across frames.
     */
    private Path mSelectPath = new Path();
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // 绘制轨迹的
    private Shader mLocusLineShader;
    /**
     * Single-color shaders for the normal and error line, built by setLocusLineColor; drawLine
     * picks one by the state of the last selected point.
     */
    private Shader mLocusErrorLineShader;

    /**
     * Stored row by row, so slot i sits at row i/3 and column i%3; calculateSize and
     * checkAndAddPassbyItem rely on this layout.
     */
    private PatternItem[] mPatternItems = new PatternItem[9]; //圆盘Item
    /**
     * Points in the order they were picked, without duplicates; this order becomes the password
     * string and the drawn path.
     */
    private ArrayList<PatternItem> mSelectItems = new ArrayList<>();//选择过的items
    /**
     * Last finger position, used only when mMovingNoMatch asks onDraw to extend the line to it.
     */
    private PointF mMovingPoint = new PointF();//最后移动的坐标
    /**
     * Cleared at the start of every touch event and set again only when the finger is off any new
     * point, so the trailing segment follows the finger only during a move.
     */
    private boolean mMovingNoMatch = false;//没有链接点

    /**
     * True from an ACTION_DOWN that lands on a point until ACTION_UP or ACTION_CANCEL; moves are
     * ignored while it is false, and reset does nothing while it is true.
     */
    private boolean mCheckingPattern = false;

    /**
     * When false, onDraw shows every point in its original bitmap and no line, although the
     * selection is still tracked and reported.
     */
    private boolean mShowLocusLine = false;//是否实时显示轨迹

    /**
     * Delay in milliseconds before the pattern is cleared automatically when no listener is set.
     */
    private static long SELECT_COMPLETED_TIME = 800;

    /**
     * When false, onTouchEvent returns false and does nothing; reset sets it back to true.
     */
    private boolean mEnableTouch = true;

    private Bitmap mBitmapOriginal, mBitmapSelected, mBitmapError;


    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItems();
    }


    /**
     * Must run before the first measure: it gives every item its radius, which calculateSize needs
     * to build the hit bounds around each centre.
     */
    private void initItems() {
        for (int i = mPatternItems.length - 1; i >= 0; i--) {
            mPatternItems[i] = new PatternItem(i, i);
            mPatternItems[i].setState(PatternItem.STATE_ORIGINAL);
        }

        // Each style resource id that is not positive falls back to the bundled default through
        // getResId.
        PatternLockStyle style = StyleManager.getInstance().getStyle();

        mBitmapOriginal = BitmapFactory.decodeResource(getResources(),
                getResId(style.getLocusCircleNormalDrawable(), PatternResources.DrawableIds.ic_pattern_round_original));
        mBitmapSelected = BitmapFactory.decodeResource(getResources(),
                getResId(style.getLocusCircleSelectedDrawable(), PatternResources.DrawableIds.ic_pattern_round_selected));
        mBitmapError = BitmapFactory.decodeResource(getResources(),
                getResId(style.getLocusCircleErrorDrawable(), PatternResources.DrawableIds.ic_pattern_round_selected_error));

        // API 23 起使用 Context.getColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = getContext();
            setLocusLineColor(context.getColor(getResId(style.getLocusLineColor(),
                    PatternResources.ColorIds.patternlock_locus_line))
                    , context.getColor(getResId(style.getLocusLineErrorColor(),
                    PatternResources.ColorIds.patternlock_locus_error_line)));
        } else {
            Resources resources = getResources();
            setLocusLineColor(resources.getColor(getResId(style.getLocusLineColor(),
                    PatternResources.ColorIds.patternlock_locus_line))
                    , resources.getColor(getResId(style.getLocusLineErrorColor(),
                            PatternResources.ColorIds.patternlock_locus_error_line)));
        }

        // All nine points share one radius taken from the selected bitmap; centres are still at
        // the origin here, so these bounds are replaced once calculateSize runs.
        float radius = mBitmapSelected.getWidth() / 2f;
        for (int i = mPatternItems.length - 1; i >= 0; i--) {
            PatternItem item = mPatternItems[i];
            item.radius = radius;
            item.bounds.set(item.center.x - radius, item.center.y - radius, item.center.x + radius, item.center.y + radius);
        }

        mLinePaint.setStyle(Paint.Style.STROKE);
        // The stroke is two thirds of the point diameter; for example a 90 px wide bitmap gives
        // radius 45, a 30 px line and a 5.625 px corner rounding.
        mLinePaint.setStrokeWidth(radius * 2 / 3);
        mLinePaint.setPathEffect(new CornerPathEffect(radius / 8));
    }

    /**
     * Only positive ids count as set; for example 0 returns defId.
     */
    private int getResId(int needId, int defId) {
        return needId > 0 ? needId : defId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The points are positioned from the spec sizes before super.onMeasure records the default
        // measured dimensions.
        calculateSize(width, height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Fits a square grid inside the padding and centres it on the longer side; for example 600x800
     * with no padding gives size 600, startY 100 and wOffset 100.
     */
    private void calculateSize(int width, int height) {
        int startX = getPaddingLeft();
        int startY = getPaddingTop();

        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();

        int size = Math.min(width, height);
        startX += (width - size) / 2;
        startY += (height - size) / 2;
        float wOffset = size / 6f;

        for (int i = mPatternItems.length - 1; i >= 0; i--) {
            int row = i / 3;
            int col = i % 3;

            PatternItem item = mPatternItems[i];
            // Centres sit at odd multiples of a sixth of the square, so in the 600x800 example the
            // columns fall at x 100, 300, 500 and the rows at y 200, 400, 600.
            item.center.set(startX + wOffset * ((col << 1) + 1), startY + wOffset * ((row << 1) + 1));
            item.bounds.set(item.center.x - item.radius, item.center.y - item.radius, item.center.x + item.radius, item.center.y + item.radius);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (!mShowLocusLine) {
            for (PatternItem p : mPatternItems) {
                canvas.drawBitmap(mBitmapOriginal, null, p.bounds, mPointPaint);
            } //9个 圆点
        } else {
            for (PatternItem p : mPatternItems) {
                //选中状态
                if (p.getState() == PatternItem.STATE_SELECTED) {
                    canvas.drawBitmap(mBitmapSelected, null, p.bounds, mPointPaint);
                }
                //错误状态
                else if (p.getState() == PatternItem.STATE_ERROR) {
                    canvas.drawBitmap(mBitmapError, null, p.bounds, mPointPaint);
                } else {
                    canvas.drawBitmap(mBitmapOriginal, null, p.bounds, mPointPaint);//正常状态
                }
            }
            // The path runs through the selected centres in pick order; startItem ends as the last
            // picked point, whose state decides the line color.
            if (mSelectItems.size() > 0) {
                PatternItem startItem = mSelectItems.get(0);
                mSelectPath.moveTo(startItem.center.x, startItem.center.y);
                //依次加连线坐标
                for (int i = 1; i < mSelectItems.size(); i++) {
                    startItem = mSelectItems.get(i);
                    mSelectPath.lineTo(startItem.center.x, startItem.center.y);
                }
                // Adds a loose segment from the last point to the finger while it is between
                // points or over an already used one.
                if (mMovingNoMatch) {
                    mSelectPath.lineTo(mMovingPoint.x, mMovingPoint.y);
                }
                drawLine(canvas, mSelectPath, startItem.getState(), mLinePaint);
                mSelectPath.reset();
            }
        }
    }

    public void setLocusLineColor(int lineColor, int errorColor) {
        // Start and end colors are equal, so each gradient paints one solid color along the whole
        // path.
        mLocusLineShader = new LinearGradient(0, 1, 0, 1, lineColor, lineColor, Shader.TileMode.CLAMP);
        mLocusErrorLineShader = new LinearGradient(0, 1, 0, 1, errorColor, errorColor, Shader.TileMode.CLAMP);
    }

    private void drawLine(Canvas canvas, Path path, int state, Paint paint) {
        if (state == PatternItem.STATE_ERROR) {
            paint.setShader(mLocusErrorLineShader);
            canvas.drawPath(path, paint);
        } else {
            paint.setShader(mLocusLineShader);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 绘制连线的透明度
     *
     * @param alpha 透明度（0-255）
     */
    public PatternLockView setPatternLineAlpha(int alpha) {
        // Sets the alpha on the shared line paint, so it applies to both normal and error lines on
        // the next draw.
        mLinePaint.setAlpha(alpha);
        return this;
    }

    /**
     * 返回包含该坐标的圆点，没有则返回 null
     */
    private PatternItem checkSelectPoint(float x, float y) {
        // Returns the first point in array order whose square bounds contain the touch; null means
        // the touch is between points.
        for (PatternItem p : mPatternItems) {
            if (p.bounds.contains(x, y)) {
                return p;
            }
        }
        return null;
    }

    /**
     * 重置
     */
    private void reset() {
        // Skipped mid-gesture so a delayed clear posted by clearPassword or markError cannot wipe
        // a pattern the user is currently drawing.
        if (!mCheckingPattern) {
            for (PatternItem p : mPatternItems) {
                p.setState(PatternItem.STATE_ORIGINAL);
            }
            mSelectItems.clear();
            mEnableTouch = true;
        }
    }

    /**
     * 0：未选过；1：已选过；2：经过了之前选过的点
     */
    private int checkCrossPoint(PatternItem item) {
        // Returns 1 when the point is already selected and is either the last one or the list
        // holds at most two points, and 2 when it is an earlier point of a longer list; for
        // example with [0,1,2] touching 1 gives 2 and touching 2 gives 1.
        if (mSelectItems.contains(item)) {
            int crossState = 1;
            int index = mSelectItems.size();
            if (index > 2) {
                if (mSelectItems.get(index - 1).pointNumber != item.pointNumber)
                    crossState = 2;
            }
            return crossState;
        }
        return 0;
    }

    /**
     * 两个选中点之间隔着一个点时，把中间的点也加入
     */
    private void checkAndAddPassbyItem() {
        // Looks only at the last two picked points; if they are two rows, two columns or both
        // apart, the point between them is inserted before the newest one unless it was already
        // used.
        int index = mSelectItems.size();
        if (index > 1) {
            PatternItem last = mSelectItems.get(index - 2);
            PatternItem cliked = mSelectItems.get(index - 1);
            int lastRow = last.index / 3;
            int lastCol = last.index % 3;
            int clikedRow = cliked.index / 3;
            int clikedCol = cliked.index % 3;
            int rowDis = Math.abs(lastRow - clikedRow);
            int colDis = Math.abs(lastCol - clikedCol);
            int row, col;
            // Example: last 0 (row 0, col 0) and newest 8 (row 2, col 2) give rowDis 2 and colDis
            // 2, so the middle is row 1, col 1, which is index 4.
            if (rowDis == 2 && colDis == 0) {
                row = (lastRow + clikedRow) / 2;
                col = lastCol;
            } else if (rowDis == 0 && colDis == 2) {
                row = lastRow;
                col = (lastCol + clikedCol) / 2;
            } else if (rowDis == 2 && colDis == 2) {
                row = (lastRow + clikedRow) / 2;
                col = (lastCol + clikedCol) / 2;
            } else {
                row = col = -1;
            }
            if (row != -1 && col != -1) {
                PatternItem passby = mPatternItems[row * 3 + col];
                if (!mSelectItems.contains(passby)) {
                    PatternLogger.e(TAG, "checkAndAddPassbyItem " + passby.pointNumber);
                    passby.setState(PatternItem.STATE_SELECTED);
                    // index - 1 is the slot of the newest point, so inserting there yields 0, 4, 8
                    // rather than 0, 8, 4.
                    mSelectItems.add(index - 1, mPatternItems[row * 3 + col]);
                }
            }
        }
    }

    /**
     * Joins the pointNumber of each pick with commas, for example [0,4,8] gives "0,4,8"; the
     * trailing comma is removed below.
     */
    private String toLocusString() {
        if(mSelectItems.isEmpty()){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (PatternItem item : mSelectItems) {
            builder.append(item.pointNumber).append(',');
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnableTouch) {
            return false;
        }
        mMovingNoMatch = false;
        float x = event.getX();
        float y = event.getY();
        boolean up = false;
        PatternItem item = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PatternLogger.e(TAG, "MotionEvent.ACTION_DOWN " + x + "  " + y);
                // A new gesture first clears any previous pattern; this works because the previous
                // gesture cleared mCheckingPattern on up or cancel.
                reset();
                item = checkSelectPoint(x, y);
                if (item != null) {
                    mCheckingPattern = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PatternLogger.e(TAG, "MotionEvent.ACTION_MOVE " + x + "  " + y);
                if (mCheckingPattern) {
                    item = checkSelectPoint(x, y);
                    if (item == null) {
                        mMovingNoMatch = true;
                        mMovingPoint.set(x, y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                PatternLogger.e(TAG, "MotionEvent.ACTION_UP " + x + "  " + y);
                // The point under ACTION_UP is looked up but not added, because selection below
                // runs only when up is false.
                item = checkSelectPoint(x, y);
                up = true;
                mCheckingPattern = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mCheckingPattern = false;
                break;
            default:
                PatternLogger.e(TAG, "MotionEvent." + event.getAction());
                break;
        }
        // State 0 adds the point and any skipped middle point, state 2 draws a loose line to the
        // finger, and state 1 leaves the selection unchanged.
        if (!up && mCheckingPattern && item != null) {
            int crossState = checkCrossPoint(item);
            if (crossState == 2) {
                PatternLogger.e(TAG, "crossState == 2  " + mSelectItems.size());
                mMovingNoMatch = true;
                mMovingPoint.set(x, y);
            } else if (crossState == 0) {
                item.setState(PatternItem.STATE_SELECTED);
                mSelectItems.add(item);
                checkAndAddPassbyItem();
                PatternLogger.e(TAG, "crossState == 0  " + mSelectItems.size());
            }
        }

        // Completion is reported only if at least one point was picked; with no listener the
        // pattern clears itself after SELECT_COMPLETED_TIME.
        if (up && !mSelectItems.isEmpty()) {
            if (mCompleteListener != null) {
                PatternLogger.e(TAG, "mCompleteListener.onComplete");
                mCompleteListener.onComplete(toLocusString());
            } else {
                PatternLogger.e(TAG, "mCompleteListener == null  clearPassword");
                clearPassword(SELECT_COMPLETED_TIME);
            }
        }
        // Redraws after every handled event, including down, move and cancel, and returning true
        // keeps the gesture's later events coming to this view.
        postInvalidate();
        return true;
    }

    public PatternLockView markError(long delay) {
        // Affects only the points selected now; the error states persist until the delayed clear
        // resets them.
        for (PatternItem p : mSelectItems)
            p.setState(PatternItem.STATE_ERROR);
        clearPassword(delay);
        return this;
    }


    public PatternLockView enableTouch(boolean enableTouch) {
        mEnableTouch = enableTouch;
        return this;
    }


    public PatternLockView clearPassword(long delay) {
        // Runs on the view's message queue after delay milliseconds; if a gesture is in progress
        // by then, reset does nothing and only a redraw happens.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
                postInvalidate();
            }
        }, delay);
        return this;
    }

    public PatternLockView setOnCompleteListener(OnPatternCompleteListener listener) {
        mCompleteListener = listener;
        return this;
    }

    public PatternLockView showLocusLine(boolean isShow) {
        mShowLocusLine = isShow;
        return this;
    }

    public interface OnPatternCompleteListener {
        void onComplete(String password);
    }

    /**
     * Null means no listener, in which case onTouchEvent schedules its own clear after each
     * completed pattern.
     */
    private OnPatternCompleteListener mCompleteListener;

    /**
     * 每一个圆盘的信息
     */
    final static class PatternItem {
        private static final int STATE_ORIGINAL = 1;//默认第一次状态
        private static final int STATE_ERROR = 2;//错误状态
        private static final int STATE_SELECTED = 3;//被选中状态

        static {
            ReportUtil.addClassCallTime(1479200651);
        }

        /**
         * initItems passes the array slot for both values, so pointNumber and index are always
         * equal here.
         */
        final int pointNumber;
        final int index;
        float radius;//半径
        PointF center = new PointF(0, 0);
        /**
         * radius is still 0 when this runs, so bounds start empty until initItems and
         * calculateSize set them.
         */
        RectF bounds = new RectF(0 - radius, 0 - radius, 0 + radius, 0 + radius);
        private int state;

        PatternItem(int pointNumber, int index) {
            this.pointNumber = pointNumber;
            this.index = index;
        }

        final void setState(int state) {
            this.state = state;
        }

        final int getState() {
            return state;
        }
    }
}
