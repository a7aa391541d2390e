/*
 * A quantity stepper with minus and plus buttons around a number. The number exists only as the
 * TextView's text; getNum parses it back each time. setInitialNum, setMax and setMin rewrite the
 * text and set each button's enabled state and grey or normal colour. In ENABLE_OVER_CLICK mode,
 * setInitialNum leaves both buttons enabled whatever the bounds are. Clicks go to listener objects
 * built with this component.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;

/**
 * 增减组件
 */
public class NumComponent extends LinearLayout {
	
	public enum Mode{
		ENABLE_OVER_CLICK,         //可以点击超过最大值
		DISABLE_OVER_CLICK         //不可点击超过最大值
	}
	Context context;
	Mode mode = Mode.ENABLE_OVER_CLICK;
	TextView minusButton;
	TextView addButton;
	TextView numText;
	
	/**
	 * Both bounds start at 1, so until setMax or setMin is called, a value of 1 counts as both the
	 * maximum and the minimum.
	 */
	int maxNum = 1;
	int minNum = 1;
	NumChangeListener listener;
	
	public NumComponent(Context context) {
		super(context);
		this.initView(context);
	}
	
	public NumComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
	}

	public NumComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
	}	

	private void initView(Context context){
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.num_component, this);
		minusButton = (TextView)view.findViewById(R.id.num_component_minus);
		numText = (TextView)view.findViewById(R.id.num_component_num);
		addButton = (TextView)view.findViewById(R.id.num_component_add);
		
		minusButton.setOnClickListener(new MinusButtonListener(this));
		addButton.setOnClickListener(new PlusButtonListener(this));
	}
	
	public Mode getMode(){
		return mode;
	}
	
	public int getNum(){
		// Returns -1 when the text is empty or not a number.
		int tmp = -1;
		try{
			tmp = Integer.parseInt(numText.getText().toString());
		}catch(Exception e){
			Log.i("NumComponent", "get count error！");
		}	
		return tmp;
	}
	
	public void setInitialNum(int num){
		// A negative num is not written, but the checks below still use it. For example, -1
		// against a minimum of 1 leaves both buttons enabled.
		if(num>=0){
			numText.setText(String.valueOf(num));
		}
		// Example: with max 5, num 5 and DISABLE_OVER_CLICK, plus becomes disabled and grey; in
		// the other mode it stays enabled and normal.
		if(num==maxNum&&mode==Mode.DISABLE_OVER_CLICK){
			Logger.debug("mAddView---4");
			addButton.setEnabled(false);	
			addButton.setTextColor(context.getResources().getColor(R.color.slightgray));
		}else{
			addButton.setEnabled(true);
			addButton.setTextColor(context.getResources().getColor(R.color.text_normal));
		}
		if(num==minNum&&mode==Mode.DISABLE_OVER_CLICK){
			minusButton.setEnabled(false);
			minusButton.setTextColor(context.getResources().getColor(R.color.slightgray));
		}else{
			minusButton.setEnabled(true);
			minusButton.setTextColor(context.getResources().getColor(R.color.text_normal));
		}	
	}
	public void setListener(NumChangeListener listener){
		this.listener = listener;
	}
	
	public void setMax(int max){
		// A maximum of 0 greys the plus button in both modes but disables it only in
		// DISABLE_OVER_CLICK. A negative max changes nothing.
		if(max==0){
			this.maxNum = 0;				
			if(mode==Mode.DISABLE_OVER_CLICK){
				Logger.debug("mAddView---5");
				addButton.setEnabled(false);
			}else{
				addButton.setEnabled(true);
			}
			addButton.setTextColor(context.getResources().getColor(R.color.slightgray));
			minusButton.setTextColor(context.getResources().getColor(R.color.text_normal));
		}else if(max>0){
			this.maxNum = max;
			// Clamps a value above the new maximum. For example, text 8 with setMax(5) becomes 5.
			// The -1 from unparseable text never exceeds max, so such text is left alone here.
			if(getNum()>max){
				this.setInitialNum(max);
				addButton.setTextColor(context.getResources().getColor(R.color.slightgray));
			}
			// A maximum of 1 disables plus in either mode. A later larger maximum does not
			// re-enable it; only setInitialNum does.
			if(max==1){
				addButton.setTextColor(context.getResources().getColor(R.color.slightgray));
				Logger.debug("mAddView---6");
				addButton.setEnabled(false);
			}
		}
	}
	
	public void setMin(int min){
		if(min>=0){
			this.minNum = min;
			// The comparison uses <=, so a value equal to the minimum is also rewritten to refresh
			// the minus button. Unparseable text (-1) is replaced with min, for example "abc"
			// becomes "1" after setMin(1).
			if(getNum()<=min){
				this.setInitialNum(min);
				minusButton.setTextColor(context.getResources().getColor(R.color.slightgray));
			}
		}
	}
	
	/**
	 * Only stores the mode; the buttons reflect it at the next setInitialNum call.
	 */
	public void setMode(Mode mode){
		this.mode = mode;
	}
	
	public interface NumChangeListener{
		public void onNumChanged(int num);
		public void onAdd(int num);
		public void onMinus(int num);
		/** Called when a click finds the number already at the maximum. */
		default void onMaxReached(int num) {
		}
	}
}
