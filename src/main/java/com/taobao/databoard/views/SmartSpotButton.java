/*
 * Draws a round floating button that the user can drag around the screen, that slides to the
 * nearest side edge when released, and that opens a radial popup menu on a short tap. Touch
 * handling in onTouchEvent moves the view by rewriting its AbsoluteLayout position, and the
 * release starts a step-per-frame slide driven from onDraw through moveStep. A tap calls
 * popupWindow, which builds a SpotPopupWindow, fills its slots from the DataBoardManager spot
 * items plus an open or close entry, and hides the button until the dialog is dismissed. The
 * menu's click handlers read the spotPopupWindow field, so it must be set before any of them can
 * fire.
 */
package com.taobao.databoard.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.DataBoardManager;
import com.taobao.databoard.model.SpotItem;
import com.quanoto.R;

import java.util.List;

public class SmartSpotButton extends View{
    static {
        ReportUtil.addClassCallTime(406838998);
    }

    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP with shortClickPeriod to tell a tap from
     * a drag or long press.
     */
    private long lastPressDownTime = 0;
    /**
     * Offset from the finger to the view's top-left corner, captured on ACTION_DOWN so the grabbed
     * point stays under the finger while dragging.
     */
    private float deltaX=0,deltaY=0;
    /**
     * Fallback screen size, replaced by the real display metrics in init and used for drag bounds,
     * the edge slide and popup placement.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;
    /**
     * Pixels moved per drawn frame while sliding to a side.
     */
    private static final int STEP_MOVE = 20;
    private Paint mPaint = null;
    private Bitmap mBp = null;
    /**
     * Icon edge length in pixels, recomputed from density on the first draw.
     */
    private int bord = 50;
    public SpotPopupWindow spotPopupWindow;
    private boolean isMoving=false;
    private final static int shortClickPeriod=ViewConfiguration.getJumpTapTimeout();
    /**
     * Menu entry that sends the operation-1 broadcast and then dismisses the popup; the popup
     * field is set in popupWindow before this entry can be clicked.
     */
    private SpotItem openDataboard=new SpotItem(getResources().getString(R.string.db_databoard_open),R.drawable.icon_databoard,new OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            Intent intent = new Intent("com.taobao.databoard.broadcast");
            intent.putExtra("com.taobao.databoard.broadcast.operation", 1);
            getContext().sendBroadcast(intent);
            spotPopupWindow.dismiss();
        }
    });
    /**
     * Same as openDataboard but sends operation 2; popupWindow shows only one of the two, chosen
     * by isDataBoardActing.
     */
    private SpotItem closeDataboard=new SpotItem(getResources().getString(R.string.db_databoard_close),R.drawable.icon_close,new OnClickListener() {
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            Intent intent = new Intent("com.taobao.databoard.broadcast");
            intent.putExtra("com.taobao.databoard.broadcast.operation", 2);
            getContext().sendBroadcast(intent);
            spotPopupWindow.dismiss();
        }
    });

    /**
     * Wraps a spot item's own listener so the popup is dismissed first, which also restores the
     * button through the dismiss listener, and then the item's action runs.
     */
    class MyOnClickListener implements OnClickListener {
        private OnClickListener listener;

        {
            ReportUtil.addClassCallTime(-1553725181);
            ReportUtil.addClassCallTime(-1201612728);
        }

        public MyOnClickListener(OnClickListener listener){
            this.listener = listener;
        }
        @Override
        @AutoDataInstrumented
        public void onClick(View v) {
            ClickTracker.trackClick(v);
            spotPopupWindow.dismiss();
            listener.onClick(v);
        }
    }

    public SmartSpotButton(Context context) {
        super(context);
        init();
    }
    public SmartSpotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
       DisplayMetrics dm=getResources().getDisplayMetrics();
        if(dm!=null){
            this.screenHeight=dm.heightPixels;
            this.screenWidth=dm.widthPixels;
        }
        this.setPadding(20, 5, 20, 5);
        dispatchSetSelected(false);
        setDrawingCacheEnabled(true);
        setBackgroundDrawable(null);
        // A tap opens the menu and hides the button; it becomes visible again only when the popup
        // is dismissed.
        setOnClickListener(new OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                requestFocus();
                popupWindow();
                setVisibility(INVISIBLE);
            }
        });
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // Paint and bitmap are built once on the first draw and reused by every later frame.
        if(mPaint==null){
            mPaint  = new Paint();
            mPaint.setColor(getResources().getColor(R.color.db_filterBg_trans));
            mPaint.setAntiAlias(true);
            mBp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_statistics);
            // Converts 33dp to pixels with rounding, e.g. density 2.0 gives 66.5, truncated to 66.
            bord = (int) (33*getResources().getDisplayMetrics().density + 0.5f);
            mBp=Bitmap.createScaledBitmap(mBp, bord, bord, true);
        }
        // Both the circle and the icon use getWidth() for both axes, so the drawing assumes a
        // square view.
        canvas.drawCircle(getWidth()/2,getWidth()/2, getWidth()/2, mPaint);
        canvas.drawBitmap(mBp, (getWidth()-bord)/2, (getWidth()-bord)/2, mPaint);
        super.onDraw(canvas);
        // Each drawn frame advances the edge slide by one step; the slide continues only while the
        // layout change from moveStep leads to another draw.
        if(isMoving){
            moveStep();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drag: new position is the raw finger point minus the grab offset, applied only when the
        // parent uses AbsoluteLayout params.
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            final ViewGroup.LayoutParams layoutParams= getLayoutParams();
            if(layoutParams instanceof AbsoluteLayout.LayoutParams){
                int x = (int)(event.getRawX()-deltaX);
                int y = (int)(event.getRawY() - deltaY);
                // A move that would put any part of the view off screen is consumed but ignored,
                // so the button stops at the border instead of being clamped to it.
                if(isBorded(x,y)){
                    return true;
                }
                ((AbsoluteLayout.LayoutParams)layoutParams).x = x;
                ((AbsoluteLayout.LayoutParams)layoutParams).y = y;
            }
            setLayoutParams(layoutParams);
            return true;
        }else if (event.getAction() == MotionEvent.ACTION_UP) {
            final ViewGroup.LayoutParams layoutParams= getLayoutParams();
            // Every release starts the slide to a side, including a short tap.
            startMoveToSide();
            // A press held at least shortClickPeriod is consumed here so no click fires; a shorter
            // one goes to super, which performs the click and opens the menu.
            return System.currentTimeMillis() -lastPressDownTime >= shortClickPeriod ? true:super.onTouchEvent(event);
        }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastPressDownTime = System.currentTimeMillis();
            deltaX = event.getRawX() - this.getX();
            deltaY = event.getRawY() - this.getY();
            // Touching the button halts any slide still in progress so it does not fight the drag.
            stopMoveToSide();
        }
        return super.onTouchEvent(event);
    }

    /**
     * True when the view would leave the screen, e.g. width 720 and view width 100 allow x only
     * from 0 to 620.
     */
    private boolean isBorded(int x,int y){
        if(x<0 || x > (screenWidth-getWidth()) || y<0 ||y > (screenHeight-getHeight())){
            return true;
        }
        return false;
    }

    private void startMoveToSide(){
        isMoving= true;
        invalidate();

    }

    private void stopMoveToSide(){
       isMoving = false;
    }

    /**
     * Moves one step toward the nearer side, judged by the left edge against the screen middle;
     * e.g. screen 720, view 100, x 510 moves right by 20 per frame to 630, where x >= 620 stops
     * the slide, while x 360 moves left because 360-360 is not above zero.
     */
    private boolean moveStep(){
        boolean isSuccess = false;
        if(getX() <=0 || getX() >= (screenWidth-getWidth())){
            isMoving= false;
        }else{
            final ViewGroup.LayoutParams layoutParams= getLayoutParams();
            if(getX()-screenWidth/2 > 0){
                ((AbsoluteLayout.LayoutParams)layoutParams).x += STEP_MOVE;
            }else{
                ((AbsoluteLayout.LayoutParams)layoutParams).x -= STEP_MOVE;
            }
            setLayoutParams(layoutParams);
            isSuccess = true;
        }
        return isSuccess;
    }

    private void popupWindow(){
        spotPopupWindow = new SpotPopupWindow(getContext());
        // The dialog window is centered, so its x and y are offsets from the screen center; e.g. a
        // button at (600, 1000) on 720x1280 gives (240, 360).
        spotPopupWindow.setPopLocation((int)(getX()-screenWidth/2), (int)(getY()-screenHeight/2));
        spotPopupWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setVisibility(VISIBLE);
            }
        });
        // With spot items, the left slot toggles the board and items 0, 1 and 2 fill the right,
        // top and bottom slots; items past the third are ignored.
        final List<SpotItem> items = DataBoardManager.getInstance(getContext()).getSpotItems();
        if(items!=null && items.size()>0){
            if(DataBoardManager.getInstance(getContext()).isDataBoardActing()){
                spotPopupWindow.setLeftButton(closeDataboard);
            }else{
                spotPopupWindow.setLeftButton(openDataboard);
            }
            for(int i=0;i<items.size();i++){
                final SpotItem item = items.get(i);
                switch (i) {
                    case 0:
                        spotPopupWindow.setRightButton(new SpotItem(item.name,item.id,new MyOnClickListener(item.listener)));
                        break;
                    case 1:
                        spotPopupWindow.setTopButton(new SpotItem(item.name,item.id,new MyOnClickListener(item.listener)));
                        break;
                    case 2:
                        spotPopupWindow.setBottomButton(new SpotItem(item.name,item.id,new MyOnClickListener(item.listener)));
                        break;
                    default:
                        break;
                }
            }
        }else{
            if(DataBoardManager.getInstance(getContext()).isDataBoardActing()){
                spotPopupWindow.setCenterButton(closeDataboard);
            }else{
                spotPopupWindow.setCenterButton(openDataboard);
            }
        }
        spotPopupWindow.show();
    }

}
