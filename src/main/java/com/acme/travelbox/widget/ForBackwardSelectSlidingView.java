/*
 * Draws a horizontal price-range track with two draggable thumbs and turns their positions into a
 * low and a high price between low and up. onSizeChanged puts the thumbs at the track ends.
 * onTouchEvent moves whichever thumb was grabbed and invalidates. onDraw maps each thumb position
 * to a price, rounds it down to a multiple of 50 and stores it in selectLow and selectHigh. When
 * the finger lifts, the listener receives the values stored by the latest draw.
 */
package com.acme.travelbox.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.acme.travelbox.R;

/**
 * 价格双进度条控件
 */
public class ForBackwardSelectSlidingView extends View {

	/**
	 * These are static, so the values each constructor converts to pixels are shared by every
	 * instance. LINE_MERGIN ends up as 33dp, the inset of both track ends.
	 */
	public static float LINE_HEIGHT = 3;
	public static float LINE_MERGIN = 0;

	/**
	 * Price bounds the track maps onto; reset(int, int) replaces them and caps up at 10000.
	 */
	public int up = 40002;
	public int low = 22332;

	private int selectLow = 0;
	private int selectHigh = 0;

	/**
	 * Thumb radius in pixels (11dp). It is also the horizontal touch tolerance and half the
	 * minimum gap between the thumbs.
	 */
	private float radiu;

	private Context context;

	public static final int ON_TOUCH_F = 1;
	public static final int ON_TOUCH_B = 2;
	public static final int NO_TOUCH = 0;

	private Paint mPaint;
	private TextPaint mTextPaint;

	private float tX, tY;
	private float mLastTouchX;
	private float mLastTouchY;

	private float mForwardCircleY;
	private float mForwardCircleX;
	private float mBackWardCircleY;
	private float mBackWardCircleX;
	private ValueAnimator valueAnimator;

	/**
	 * Which thumb the current gesture drags: ON_TOUCH_F, ON_TOUCH_B or NO_TOUCH, chosen on
	 * ACTION_DOWN.
	 */
	private int Mode;
	private OnSelectListener mListener;
	private float mHeight;

	public static void fuck() {
	}

	public ForBackwardSelectSlidingView(Context context) {
		this(context, null);
	}

	public ForBackwardSelectSlidingView(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.SlideSelectView);
		ta.recycle();
		selectHigh = up;
		selectLow = low;
		// 创建画笔
		mPaint = new Paint();
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(true);

		// createnewtextpaint
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics());
		mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG
				| TextPaint.DITHER_FLAG);
		mTextPaint.setColor(Color.parseColor("#ff9204"));
		mTextPaint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 13, getResources()
						.getDisplayMetrics()));
		LINE_HEIGHT = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				3, getResources().getDisplayMetrics());
		radiu = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
				getResources().getDisplayMetrics());
		LINE_MERGIN = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				11, getResources().getDisplayMetrics()) * 3;
	}

	public static int[] getScreenSize(Activity activity) {  
	    DisplayMetrics dm = new DisplayMetrics();  
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);      
	    int screenWidth = dm.widthPixels;  
	    int screenHeight = dm.heightPixels;  
	    return new int[]{screenWidth,screenHeight};  
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mHeight = h;
		mWidth = w;

		// Any resize puts both thumbs back at the track ends, dropping a previous selection.
		this.mForwardCircleX = LINE_MERGIN;
		mBackWardCircleX = mWidth - LINE_MERGIN;
	}

	private float mWidth;
	private float textSize;

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(LINE_HEIGHT);

		// 画整条底线
		mPaint.setColor(getResources().getColor(R.color.sublist_pressed));
		// The whole track is drawn in the pressed color, then the parts outside the thumbs are
		// drawn over in grey, so only the selected span stays colored.
		canvas.drawLine(LINE_MERGIN, mHeight / 2, mWidth - LINE_MERGIN, mHeight
				/ 2, mPaint);
		// 两端未选中的部分画灰色
		mPaint.setColor(Color.parseColor("#bfbfbf"));
		canvas.drawLine(LINE_MERGIN, mHeight / 2, mForwardCircleX, mHeight / 2,
				mPaint);
		canvas.drawLine(mBackWardCircleX, mHeight / 2, mWidth - LINE_MERGIN,
				mHeight / 2, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.bg_color_white));

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.mipmap.touchcircle);

		canvas.drawBitmap(bmp, mBackWardCircleX - bmp.getHeight() / 2, mHeight
				/ 2 - bmp.getHeight() / 2, mPaint);
		canvas.drawBitmap(bmp, mForwardCircleX - bmp.getHeight() / 2, mHeight
				/ 2 - bmp.getHeight() / 2, mPaint);

		// These are the fractions of the track lying left of the front thumb and right of the back
		// thumb. Example: width 600, margin 100, low 0, up 10000, front thumb at 173 gives leftP =
		// 73/400 = 0.1825, price 1825, rounded down to 1800 below.
		float leftP = (mForwardCircleX - LINE_MERGIN)
				/ (mWidth - LINE_MERGIN * 2);
		float rightP = (mWidth - mBackWardCircleX - LINE_MERGIN)
				/ (mWidth - LINE_MERGIN * 2);// 和上面同理

		int leftPrice = Math.round((up - low) * leftP + low);
		int rightPrice = Math.round(up - ((up - low) * rightP));

		// 假如在最边界那就是默认值
		if (Math.abs(mForwardCircleX - LINE_MERGIN) <= 1) {
			leftPrice = low;
		} else {
			leftPrice = (leftPrice / 50) * 50;
		}

		if (Math.abs(mWidth - mBackWardCircleX - LINE_MERGIN) <= 3) {
			rightPrice = up;
		} else {
			rightPrice = (rightPrice / 50) * 50;
		}

		selectLow = leftPrice;
		selectHigh = rightPrice;

		// The labels stay at the track ends rather than following the thumbs. Centering measures
		// the number without "¥", and the high label gets "+" at 10000 or more.
		canvas.drawText("¥" + leftPrice, LINE_MERGIN
				- mTextPaint.measureText(leftPrice + "") / 2, mHeight / 2
				- radiu * 2, mTextPaint);
		canvas.drawText(
				"¥" + rightPrice + (rightPrice >= 10000 ? "+" : ""), mWidth
						- LINE_MERGIN
						- mTextPaint.measureText(rightPrice
								+ (rightPrice >= 10000 ? "+" : "")) / 2,
				mHeight / 2 - radiu * 2, mTextPaint);
	}

	public void reset() {
		selectHigh = up;
		selectLow = low;
		mForwardCircleX = LINE_MERGIN;
		mBackWardCircleX = mWidth - LINE_MERGIN;
		invalidate();
	}

	/**
	 * Sets new bounds and caps up at 10000. The stored selection is reset only when the low and
	 * high values differ, and onDraw then recomputes it from the thumb positions anyway.
	 */
	public void reset(int high, int low) {
		this.up = high;
		this.low = low;
		Log.e("asd", high + "");
		Log.e("asd", low + "");
		if (this.up >= 10000) {
			this.up = 10000;
		}
		if (selectHigh != selectLow) {
			selectHigh = this.up;
			selectLow = this.low;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tX = event.getX();
			tY = event.getY();
			// The front thumb is checked first, so when both thumbs are within radiu of the touch,
			// the front one is taken.
			if (Math.abs(tX - mForwardCircleX) <= radiu) {
				Mode = ON_TOUCH_F;
			}
			else if (Math.abs(tX - mBackWardCircleX) <= radiu) {

				Mode = ON_TOUCH_B;
			}
			else {
				Mode = NO_TOUCH;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (Mode == ON_TOUCH_B) {
				// 滑动的时候
				float bX = event.getX();
				// A move is ignored if it leaves the track or comes closer than two radii to the
				// other thumb, so the thumbs never cross.
				if (bX < mWidth - LINE_MERGIN && bX > mForwardCircleX + radiu * 2) {
					mBackWardCircleX = bX;
					invalidate();
				}
			}
			if (Mode == ON_TOUCH_F) {
				// 滑动的时候
				float fX = event.getX();
				if (fX > LINE_MERGIN && fX < mBackWardCircleX - radiu * 2) {
					mForwardCircleX = fX;
					invalidate();
				}
			}
			if (Mode == NO_TOUCH) {

			}
			break;
		case MotionEvent.ACTION_UP:
			// Reports the prices stored by the last onDraw, not values computed from this event.
			if (mListener != null)
				mListener.onSelect(selectLow, selectHigh);
			break;
		default:
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	public interface OnSelectListener {
		public void onSelect(int low, int high);
	}
}
