package com.bradelor.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A simple side index bar, display as the list of letters or names.
 * The default letters are 'A'~'Z', "setmLetters" function can customize your own letters.
 * The TextView set by "setTextView" function can display the current selected letter.
 * 
 */
public class SideIndexBar extends View {
	// Default letters
	private String mLetters[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	// Current position
	private int mChoose = -1;
	// Paint
	private Paint mPaint = new Paint();

	private TextView mTextDialog;

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

	private boolean mShouldBlod = true;

	private int mTextSize;

	public interface OnTouchingLetterChangedListener {

	}

	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener listener) {

	}

	/**
	 * set pre-defined letters
	 * 
	 * @param s
	 *            Letters
	 */
	public void setmLetters(String[] s) {
		mLetters = s;
		mShouldBlod = true;
	}

	/**
	 * set pre-defined letters
	 * 
	 * @param s
	 *            Letters
	 * @param shouldBold
	 *            the letters are bold or not
	 */
	public void setmLetters(String[] s, boolean shouldBold) {
		mLetters = s;
		mShouldBlod = shouldBold;
	}

	public SideIndexBar(Context context) {
		super(context);
	}

	public SideIndexBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SideIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String[] getmLetters() {
		return mLetters;
	}

	/**
	 * set the TextView layout if you want to display the current selected
	 * letter
	 */
	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * 这个方法使用软编码会自适应字母表长度
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Each row takes an equal share of the height, capped at the width. Letters must not be
		// empty, or this divides by zero.
		int singleHeight = height / mLetters.length;
		if (singleHeight > width) {
			singleHeight = width;
		}

		int textSize = mTextSize;
		// A size of 0 or less means auto: three quarters of a row. Example: height 540 with 27
		// letters gives rows of 20 and text size 15.
		if (textSize <= 0) {
			textSize = 3 * singleHeight / 4;
		}

		for (int i = 0; i < mLetters.length; i++) {
			mPaint.setColor(0xff999999);
			if (mShouldBlod) {
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			}
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(textSize);
			// if the letter is selected, change the color
			if (i == mChoose) {
				mPaint.setColor(0xff333333);
				mPaint.setFakeBoldText(true);
			}
			float xPos = width / 2 - mPaint.measureText(mLetters[i]) / 2;
			// Baseline of row i, centering the text in its row using integer math. Example: 20 * 1
			// - (20 - 15) / 2 = 18.
			float yPos = singleHeight * (i + 1)
					- (singleHeight - textSize) / 2;
			System.out.println(yPos);
			canvas.drawText(mLetters[i], xPos, yPos, mPaint);
			// Clears the selected color and bold so they don't carry over to the next letter.
			mPaint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final float y = event.getY();
		final int oldChoose = mChoose;
		// Maps the touch to a row. Example: y 100 of 540 with 27 letters gives 5, which is "F".
		final int c = (int) (y / getHeight() * mLetters.length);

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mChoose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			// Only an in-range change updates, so touches past either end keep the last letter.
			if (oldChoose != c && c >= 0 && c < mLetters.length) {

				// show the selected letter in the dialog
				if (mTextDialog != null) {
					mTextDialog.setText(mLetters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}

				mChoose = c;
				invalidate();
			}
			break;
		}
		// Consumes every event, so no child or listener gets touches.
		return true;
	}

	/**
	 * A value of 0 or less switches back to auto sizing.
	 */
	public void setTextSize(int textSize){
		mTextSize = textSize;
	}
}
