/*
 * Holds one serializable stroke and draws it in one of three ways. drawLine stamps a sign bitmap
 * at each point, drawTape repeats one bitmap along the segment between exactly two points, and
 * drawPath strokes the paths of a PenLine in the style named by mPenType. Bitmaps come from a
 * shared map keyed by the sign name joined with String.valueOf(scale), so the key changes with the
 * scale. Each method changes the caller's paint (alpha, color, width, cap, style or path effect)
 * and leaves it changed for later draws.
 */
package com.evrovex.diary.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.evrovex.diary.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class LaceLine implements Serializable {
	private static final long serialVersionUID = -2271255356676273291L;
	public List<Point> points;
	public List<String> signs;
	public float scale;
	public int type;
	private int mLineMode;
	private String mPenType;
	private String mRainbowColors;
	public PenLine lightPen;

	/**
	 * Only the Context constructor creates this rectangle and the context. drawTape, and the
	 * fluorescence and ripple pens, depend on them.
	 */
	private RectF mDstRectF;
	private Context mContext;

	private DashPathEffect mDashPathEffect;

	public LaceLine(Context context) {
		mContext = context;
		mDstRectF = new RectF();
	}

	/**
	 * Leaves mContext and mDstRectF null, so a line built this way can only use drawLine and the
	 * pen styles that need neither.
	 */
	public LaceLine(List<Point> pointsList, List<String> signsList) {
		points = pointsList;
		signs = signsList;
	}

	/**
	 *画线
	 */
	public void drawLine(Canvas canvas, Paint paint, Map<String, Bitmap> bitmap, float xStartPoint,
			float yStartPoint, int deleteWidth, int size, int alpha) {
		// Any null or empty input, whether the canvas, paint, bitmap map, signs or points, makes
		// this a no-op.
		if (canvas != null && paint != null && (bitmap != null && (!bitmap.isEmpty()))
				&& (signs != null && !signs.isEmpty()) && points != null && (!points
				.isEmpty())) {
			paint.setAlpha(alpha);
			for (int i = 0; i < getPoints().size(); i++) {
				// Cycles through the signs by point index. With 3 signs, point 4 gives (3 + 4) % 3
				// = 1 and uses the second sign.
				String sign = signs.get((signs.size() + i)% signs.size());
				Point p = points.get(i);
				// Every branch breaks, so each non-null point is drawn at most once, and null
				// points are skipped.
				while (p != null) {
					// A missing key skips just this point.
					Bitmap bmp = bitmap.get(sign + String.valueOf(scale));
					if (bmp != null) {
						try {
							// The view offset uses integer halves. With x 100, xStartPoint 40,
							// deleteWidth 20 and size 30, the bitmap goes at 100 - 40 + 10 + 15 =
							// 85.
							canvas.drawBitmap(bmp,
									(p.getX() - xStartPoint + deleteWidth / 2 + size / 2),
									(p.getY() - yStartPoint + deleteWidth / 2 + size / 2), paint);
							break;
						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
					} else {
						break;
					}
				}
			}
		}
	}

	/**
	 *画tape
	 */
	public void drawTape(Canvas canvas, Paint paint, Map<String, Bitmap> bitmap,
			float xStartPoint, float yStartPoint, int deleteWidth, int size) {
		if (canvas != null && paint != null && (bitmap != null && (!bitmap.isEmpty()))
				&& (signs != null && !signs.isEmpty())) {
			// A tape needs exactly two points; any other count draws nothing.
			if (points != null && !points.isEmpty() && points.size() == 2) {
				try {
					float[] sp = {points.get(0).getX() - xStartPoint + deleteWidth / 2 + size / 2,
							points.get(0).getY() - yStartPoint + deleteWidth / 2 + size / 2};
					float[] ep = {points.get(1).getX() - xStartPoint + deleteWidth / 2 + size / 2,
							points.get(1).getY() - yStartPoint + deleteWidth / 2 + size / 2};
					Bitmap bmp = bitmap.get(signs.get(0) + String.valueOf(scale));
					// The bitmap's height sets the strip's thickness, and the strip is centred on
					// the start point. A missing bitmap throws here and is caught below.
					float y = bmp.getHeight();
					Bitmap[] bmps = {bmp};
					mDstRectF.left = sp[0];
					mDstRectF.top = sp[1] - y / 2;
					mDstRectF.bottom = sp[1] + y / 2;
					// Uses the raw points, since the shared offset cancels out of the difference.
					double distance = Math.sqrt(
							(points.get(1).getX() - points.get(0).getX()) * (
									points.get(1).getX() - points.get(0).getX()) + (
									points.get(1).getY() - points.get(0).getY()) * (
									points.get(1).getY() - points.get(0).getY()));
					int drawLen = (int) distance;
					int canvasSave = canvas.save();
					double angle = angle(sp[0], sp[1], ep[0], ep[1]);
					// Rotating about the start point lays the tape along the positive x axis, so
					// the rectangle can grow in x alone.
					canvas.rotate((float) angle, sp[0], sp[1]);
					mDstRectF.right = mDstRectF.left + drawLen;
					// The clip cuts the tape off at drawLen, so the last tile never runs past the
					// end point.
					canvas.clipRect(mDstRectF);
					float x = bmp.getWidth();
					mDstRectF.right = mDstRectF.left + x;
					canvas.drawBitmap(bmp, null, mDstRectF, paint);
					mDstRectF.left = mDstRectF.right;
					int head = 0;
					int tail = (bmps.length - 1);
					// With a single bitmap, head and tail are both 0. The cycling and end-cap
					// branches below then never run, and the same bitmap is repeated at its own
					// width.
					if (bmps.length > 1) {
						head = 1;
					}
					Bitmap bmpCenter = bmps[head];
					int curBmpIndex = head;
					// Tiles advance by the bitmap width. With drawLen 250 and width 100, len takes
					// 100, 200 and 300, giving three tiles after the first, the second clipped and
					// the third outside the clip.
					for (int len = (int) x; len < drawLen + x; len += (int) x) {
						mDstRectF.right = mDstRectF.left + x;
						canvas.drawBitmap(bmpCenter, null, mDstRectF, paint);
						mDstRectF.left = mDstRectF.right;
						if (head < tail) {
							curBmpIndex++;
							if (curBmpIndex == tail) {
								curBmpIndex = head;
							}
							bmpCenter = bmps[curBmpIndex];
							x = bmpCenter.getWidth() * y / bmpCenter.getHeight();
						}
					}
					if (head < tail) {
						Bitmap le = bmps[tail];
						float leftLen = le.getWidth() * y / le.getHeight();
						mDstRectF.right = sp[0] + drawLen;
						mDstRectF.left = mDstRectF.right - leftLen;
						canvas.drawBitmap(le, null, mDstRectF, paint);
					}
					// Undoes the rotation and clip so that later lines are drawn unrotated.
					canvas.restoreToCount(canvasSave);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Returns degrees from atan2, in the range -180 to 180. With dx 0 and dy 10 it gives 90.
	 * Screen y points down, so this turns the canvas clockwise.
	 */
	public static double angle(float px1, float py1, float px2, float py2) {
		float dx = px2 - px1;
		float dy = py2 - py1;
		// radians to degrees
		final double degrees = 57.2957763671875 * Math.atan2(dy, dx);
		return degrees;
	}

	/**
	 * 画笔渲染路径
	 */
	public void drawPath(Canvas canvas, Paint paint) {
		if (lightPen != null) {
			try {
				// Keeps the paint's current color when the pen color is transparent.
				if (lightPen.lightColor != Color.TRANSPARENT) {
					paint.setColor(lightPen.lightColor);
				}
				if ("round".equals(lightPen.getLightShape())) {
					paint.setStrokeCap(Paint.Cap.ROUND);
				} else if ("square".equals(lightPen.getLightShape())) {
					paint.setStrokeCap(Paint.Cap.SQUARE);
				}
				paint.setStrokeWidth(lightPen.lightWidth);
				// A lightAlpha of 0.5 becomes alpha 127.
				paint.setAlpha(translateFloat(lightPen.lightAlpha));
				// A null or unknown pen type sets up the paint but draws nothing.
				if ("normal".equals(mPenType)) {// 普通
					canvas.drawPath(lightPen.mPath, paint);
				} else if ("rainbow".equals(mPenType)) {// 彩虹
					if (!TextUtils.isEmpty(mRainbowColors)) {
						String[] colorRainbow = mRainbowColors.split(",");
						// Needs exactly three comma-separated colors. The first colors the left
						// path, the third the right path, and the second the middle path, which is
						// drawn last so it lies on top. Color.parseColor throws on a bad entry,
						// and the catch prints it.
						if (colorRainbow != null && colorRainbow.length == 3) {
							paint.setColor(Color.parseColor(colorRainbow[0]));
							canvas.drawPath(lightPen.mLeftPath, paint);
							paint.setColor(Color.parseColor(colorRainbow[2]));
							canvas.drawPath(lightPen.mRightPath, paint);
							paint.setColor(Color.parseColor(colorRainbow[1]));
							canvas.drawPath(lightPen.mPath, paint);
						}
					}
				} else if ("fluorescence".equals(mPenType)) {// 荧光灯
					// Four passes go from wide and faint to narrow and opaque (2.25x at alpha 25
					// down to 1.25x at alpha 255), building a glow. A white core is then drawn at
					// the base width, and that resource lookup needs mContext.
					paint.setColor(lightPen.lightColor);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
					paint.setAlpha(25);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
					paint.setAlpha(63);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
					paint.setAlpha(127);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
					paint.setAlpha(255);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth(lightPen.lightWidth);
					paint.setColor(mContext.getResources()
							.getColor(R.color.ninety_alpha_white));
					canvas.drawPath(lightPen.mPath, paint);
				} else if ("ripple".equals(mPenType)) {// 波纹
					// 1-pixel dashes with gaps of 3.5 times the width, so width 4 gives gaps of
					// 14. The glow passes then follow as for fluorescence. The effect stays on the
					// paint after this call.
					mDashPathEffect = new DashPathEffect(new float[]{1, lightPen.lightWidth * 3.5f},
							0);
					paint.setPathEffect(mDashPathEffect);
					paint.setColor(lightPen.lightColor);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 2.25));
					paint.setAlpha(25);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 1.75));
					paint.setAlpha(63);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 1.5));
					paint.setAlpha(127);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth((float) (lightPen.lightWidth * 1.25));
					paint.setAlpha(255);
					canvas.drawPath(lightPen.mPath, paint);
					paint.setStrokeWidth(lightPen.lightWidth);
					paint.setColor(mContext.getResources()
							.getColor(R.color.ninety_alpha_white));
					canvas.drawPath(lightPen.mPath, paint);
				} else if ("dashedshunk".equals(mPenType)) {// 粗虚线
					paint.setStyle(Paint.Style.STROKE);
					// Dash length equals the width and the gap is twice it, so width 6 gives 6 on
					// and 12 off.
					mDashPathEffect = new DashPathEffect(
							new float[]{lightPen.lightWidth, lightPen.lightWidth * 2}, 0);
					paint.setPathEffect(mDashPathEffect);
					paint.setColor(lightPen.lightColor);
					paint.setStrokeWidth(lightPen.lightWidth);
					paint.setAlpha(translateFloat(lightPen.lightAlpha));
					canvas.drawPath(lightPen.mPath, paint);
				} else if ("dashedspot".equals(mPenType)) {// 点虚线
					paint.setStyle(Paint.Style.STROKE);
					// 1-pixel dots separated by twice the width.
					mDashPathEffect = new DashPathEffect(new float[]{1, lightPen.lightWidth * 2}, 0);
					paint.setPathEffect(mDashPathEffect);
					paint.setColor(lightPen.lightColor);
					paint.setStrokeWidth(lightPen.lightWidth);
					paint.setAlpha(translateFloat(lightPen.lightAlpha));
					canvas.drawPath(lightPen.mPath, paint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<Point> getPoints() {
		return points;
	}

	public List<String> getSigns() {
		return signs;
	}

	public void setPoints(List<Point> points) {
		this.points = points;
	}

	public void setSigns(List<String> signs) {
		this.signs = signs;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getLineMode() {
		return mLineMode;
	}

	public void setLineMode(int lineMode) {
		mLineMode = lineMode;
	}

	public String getPenType() {
		return mPenType;
	}

	public void setPenType(String penType) {
		mPenType = penType;
	}

	public void setRainbowColors(String colors) {
		mRainbowColors = colors;
	}

	public String getRainbowColors() {
		return mRainbowColors;
	}

	/**
	 * Scales 0 to 1 up to 0 to 255 and truncates the result, so 1.0 gives 255 and 0.5 gives 127.
	 */
	public int translateFloat(float value) {
		return (int) (value * 255.0F);
	}
}
