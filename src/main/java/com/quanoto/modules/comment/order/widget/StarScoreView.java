/*
 * Draws a five-star rating by rebuilding a row of ImageViews each time setLevel is called. Whole
 * points of the level become full stars. The first slot past the whole part picks an image from
 * the fractional part, and every remaining slot gets the third image. A counter caps the row at
 * five images.
 */
package com.quanoto.modules.comment.order.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class StarScoreView extends LinearLayout{

    /**
     * Starts at -1: every slot then gets the third image, because i<=level is false and the
     * fraction is 0.
     */
    private float level = -1;

    /**
     * Index 0 is used for whole points and a fraction of 0.75 or more, index 1 for a fraction
     * strictly between 0.25 and 0.75, and index 2 for everything else.
     */
    private int[] starBackGround = new int[]{
            R.drawable.b2g,R.drawable.b2h,R.drawable.b2i
    };
    /**
     * Number of star images added since the last reset; showStar adds nothing once it reaches 5.
     */
    private int count = 0;
    private Context context;
    private LinearLayout starIvGroup;

    static {
        ReportUtil.addClassCallTime(-861635262);
    }

    public StarScoreView(Context context) {
        this(context,null);
    }

    public StarScoreView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StarScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.agj , this);
        starIvGroup = (LinearLayout)view.findViewById(R.id.dr5);
    }
    /**
     * The parameter named level is a drawable resource id, not a score. Margins are raw pixels (5
     * on each side), not dp.
     */
    private void showStar(int level){
        if(count<5){
            ImageView starIV = new ImageView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5,0,5,0);
            starIV.setLayoutParams(layoutParams);
            starIV.setImageResource(level);
            starIvGroup.addView(starIV);
            count++;
        }
    }

    /**
     * Clears the row and resets count before redrawing; calling showStarLevel alone after five
     * stars exist would add nothing.
     */
    public void setLevel(float level) {
        this.level = level;
        starIvGroup.removeAllViews();
        count=0;
        showStarLevel();
    }

    public void showStarLevel(){
        // Example: level 3.6 gives decinum 0.6, so slots 1-3 use index 0, slot 4 uses index 1, and
        // slot 5 uses index 2. Level 3.8 gives 0.8, so slot 4 uses index 0. Level 6 fills all
        // five.
        float decinum = level-(int)level;
        for(int i=1 ; i<= 5 ; i++ ){
            if(i<=level){
                showStar(starBackGround[0]);
            }else{
                if(decinum>0.25&&decinum<0.75){
                    showStar(starBackGround[1]);
                }else if(decinum>=0.75){
                    showStar(starBackGround[0]);
                }else if(decinum<=0.25){
                    showStar(starBackGround[2]);
                }
                // Cleared after the first non-full slot so the fraction affects only that one
                // slot; later slots fall to the <=0.25 branch.
                decinum = 0;
            }
        }
    }

}
