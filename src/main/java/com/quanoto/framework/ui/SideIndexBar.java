/*
 * Draws a vertical column of index letters and maps touches to them. dispatchTouchEvent turns the
 * touch y into a slot index. When the slot changes and is in range, it notifies the listener,
 * shows the letter in the optional hint TextView and redraws with that letter highlighted. Lifting
 * the finger clears the selection and hides the hint.
 */
package com.quanoto.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 自定义右侧的侧边栏：展示A-Z的字母
 */
public class SideIndexBar extends View{
	/**
	 * Default index; its length sets both the slot height and the touch mapping.
	 */
	private String[] mLetters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnLetterChangedListener letterListener;

	/**
	 * Slot under the finger, drawn in black, or -1 when nothing is pressed.
	 */
	private int selectedIndex = -1;
	
	private Paint paint = new Paint();

	private TextView letterHint;
	private boolean boldText = true;
	private int textSize;

	public SideIndexBar(Context context) {
		super(context);
	}

	public SideIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideIndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		final int lastIndex = selectedIndex;
		final OnLetterChangedListener listener = letterListener;
		// Example: a height of 540 with 27 letters and y 105 gives 5.25, truncated to 5, which is
		// "F". Indexes at or past the end, as from touches at or below the bottom edge, are
		// ignored.
		final int index = (int) (y / getHeight() * mLetters.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				selectedIndex = -1;
				invalidate();
				if (letterHint != null){
					letterHint.setVisibility(View.INVISIBLE);
				}
	            break;
			default:
				// Moves within the same slot neither notify again nor redraw.
				if (lastIndex != index) {
					if (index >= 0 && index < mLetters.length) {
						if (null != listener) {
							listener.onLetterSelected(mLetters[index]);
						}
						
						if (letterHint != null) {
							letterHint.setText(mLetters[index]);
							letterHint.setVisibility(View.VISIBLE);
						}
						selectedIndex = index;
						invalidate();
					}
				}
				break;
		}
		return true;
	}
	
	/**
	 * 返回索引字母
	 */
	public String[] getmLetters() {
		return mLetters;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();

		// Example: a height of 540 with 27 letters gives 20 px slots, capped at the view width;
		// without a set textSize the font is 15 px.
		int singleHeight = height / mLetters.length;

		//控制字体的大小
		if(singleHeight > width){
			singleHeight = width;
		}
		int fontsize;
		if(textSize > 0){
			fontsize = textSize;
		}else{
			fontsize = singleHeight * 3 / 4;
		}

		for (int i = 0; i < mLetters.length; i++) {
			// Colour, typeface and size are applied again for each letter because the paint is
			// reset after every letter.
			paint.setColor(getResources().getColor(R.color.text_color_gray));
			if(boldText){
				paint.setTypeface(Typeface.DEFAULT_BOLD);
			}

			paint.setAntiAlias(true);
			paint.setTextSize(fontsize);
			//选中的状态
			if (i == selectedIndex) {
				paint.setColor(getResources().getColor(R.color.text_color_black));
				paint.setFakeBoldText(true);
			}
			//x坐标等于中间-字符串宽度的一半.
			float xPos = width / 2 - paint.measureText(mLetters[i]) / 2;
			// Baseline is the bottom of the slot raised by half the unused height; a slot of 20
			// with a font of 15 puts letter 0 at 18.
			float yPos = singleHeight * (i + 1)  - (singleHeight - fontsize) / 2;
			System.out.println(yPos);
			canvas.drawText(mLetters[i], xPos, yPos , paint);
			paint.reset();//重置画笔
		}
	}
	
	/**
	 * 向外公开的方法
	 */
	public void setOnTouchingLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
		this.letterListener = onLetterChangedListener;
	}
	
	/**
	 * 接口
	 */
	public interface OnLetterChangedListener {
		public void onLetterSelected(String s);
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextView(TextView mTextDialog) {
		this.letterHint = mTextDialog;
	}

	/**
	 * 设置索引表
	 */
	public void setmLetters(String[] mLetters) {
		this.mLetters = mLetters;
		this.boldText = true;
	}
}
