/*
 * Draws a stored set of lace lines, plus the one still being drawn, onto this layout's own canvas.
 * setProperties hands over the line list, both paints, the bitmap map and the offsets, and onDraw
 * passes straight to drawBitmap. Each line is routed by its fields: a line with a lightPen is
 * stroked with the pen paint, otherwise type 2 draws a tape, type 0 draws stamped bitmaps, and any
 * other type draws nothing. The current line is drawn last, so it sits on top of the saved lines.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

public class LaceChildLayout extends FrameLayout {
	private List<LaceLine> mLines;
	private LaceLine mCurrentLine;
	private Paint mPaint;
	private Paint mPenPaint;

	private Map<String, Bitmap> mSignBitmap;

	private float mMinPointX;
	private float mMinPointY;
	private int mDelDrawableWidth;
	private int mSize;
	/**
	 * Alpha used only for type 0 lines, where 127 is about half opacity.
	 */
	private int mLaceAlpha = 127;

	public LaceChildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// FrameLayout skips onDraw unless this flag is cleared, and without it no lines would
		// appear.
		setWillNotDraw(false);
		// Makes this view render through a software layer.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	public LaceChildLayout(Context context) {
		this(context, null);
		setWillNotDraw(false);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Stores the references as given, so later changes to the list or map show on the next draw.
	 * Nothing is invalidated here, so the caller must trigger a redraw.
	 */
	public void setProperties(List<LaceLine> lines, Paint paint, Map<String, Bitmap> signBitmap, 
			float minPointX, float minPointY, int delDrawableWidth, int size, Paint penPaint, LaceLine currentLine) {
		mLines = lines;
		mPaint = paint;
		mSignBitmap = signBitmap;
		mMinPointX = minPointX;
		mMinPointY = minPointY;
		mDelDrawableWidth = delDrawableWidth;
		mSize = size;
		mPenPaint = penPaint;
		mCurrentLine = currentLine;
	}
	
	public void setLaceAlpha(int laceAlpha) {
		mLaceAlpha = laceAlpha;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBitmap(canvas);
	}
	
	public void drawBitmap(Canvas canvas) {
		// A null or empty list skips straight to the current line.
		if (mLines != null && !mLines.isEmpty()) {
			for (int i = 0; i < mLines.size(); i++) {
				LaceLine lines = mLines.get(i);
				if (lines.lightPen == null) {
					if (lines.type == 2) {
						lines.drawTape(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize);
					} else if (lines.type == 0) {
						lines.drawLine(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize, mLaceAlpha);
					}
				} else {
					lines.drawPath(canvas, mPenPaint);
				}
			}
		}

		// A current line with a null point list is skipped. An empty list still passes this check,
		// and drawLine then draws nothing for it.
		if (mCurrentLine != null && mCurrentLine.getPoints() != null) {
			if (mCurrentLine.lightPen == null && mCurrentLine.type == 2) {
				mCurrentLine.drawTape(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize);
			} else if (mCurrentLine.lightPen == null && mCurrentLine.type == 0) {
				mCurrentLine.drawLine(canvas, mPaint, mSignBitmap, mMinPointX, mMinPointY, mDelDrawableWidth, mSize, mLaceAlpha);
			} else if (mCurrentLine.lightPen != null) {
				mCurrentLine.drawPath(canvas, mPenPaint);
			}
		}
	}
}
