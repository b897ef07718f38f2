/*
 * Zoomable image view that drives its own image matrix. fitImage resets the matrix to a centered
 * fit and sets zoom to 1 whenever the drawable or the size changes. A pinch then scales about the
 * fingers and a drag translates, and both go through applyMatrix. applyMatrix maps the image
 * bounds and shifts them back into place with getEdgeOffset. zoom tracks the scale relative to the
 * fit and is clamped between 1 and MAX_ZOOM.
 */
package com.ms.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image fitted to the view that pinches to zoom (up to four times the fitted size) and drags to
 * pan. The image never leaves a gap at an edge it overflows, and is centered along a side it does
 * not fill.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private ScaleGestureDetector scaleDetector;
	private GestureDetector panDetector;
	private float zoom; // relative to the fitted size

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchImageView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The MATRIX scale type makes the view draw only through setImageMatrix.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		panDetector = new GestureDetector(getContext(), new PanListener());
	}

	/**
	 * Fits the image into the view, centered. Does nothing before the view has a size.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		if(drawable != null && getWidth() > 0) {
			Matrix matrix = new Matrix();
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			zoom = 1f;
			setImageMatrix(matrix);
		}
	}

	private RectF getImageRect(Matrix matrix) {
		Drawable drawable = getDrawable();
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(rect);
		return rect;
	}

	private void applyMatrix(Matrix matrix) {
		RectF rect = getImageRect(matrix);
		matrix.postTranslate(getEdgeOffset(rect.left, rect.right, getWidth()), getEdgeOffset(rect.top, rect.bottom, getHeight()));
		setImageMatrix(matrix);
	}

	/**
	 * The shift that centers an image side shorter than the view, or closes a gap at either end of
	 * a longer one.
	 */
	private static float getEdgeOffset(float start, float end, float size) {
		if(end - start <= size) {
			// Example: in a view 100 wide, an image spanning 0 to 80 gives (100 - 0 - 80) / 2 =
			// 10, leaving 10 on each side.
			return (size - start - end) / 2;
		}
		if(start > 0) {
			// Example: an image from 20 to 220 in a view 100 wide returns -20, so its left edge
			// meets the view's edge.
			return -start;
		}
		if(end < size) {
			// Example: an image from -150 to 50 in a view 100 wide returns 50, closing the gap at
			// the right.
			return size - end;
		}
		return 0;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * A zoomed image keeps horizontal drags while it can still move, so a pager does not take them.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if(getDrawable() == null) {
			return false;
		}
		RectF rect = getImageRect(getImageMatrix());
		// The one-pixel slack keeps float rounding at an exact edge from reporting room to scroll.
		return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		panDetector.onTouchEvent(event);
		// Both detectors see every event, and returning true keeps the gesture in this view.
		return true;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Example: zoom 3 with scale factor 2 clamps to 4, so the matrix scales by 4/3; zoom 1
			// with factor 0.5 stays at 1 and scales by 1.
			float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
			Matrix matrix = new Matrix(getImageMatrix());
			matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
			zoom = newZoom;
			applyMatrix(matrix);
			return true;
		}
	}

	private class PanListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			Matrix matrix = new Matrix(getImageMatrix());
			// The distances are the previous position minus the current one, so they are negated
			// to move the image with the finger.
			matrix.postTranslate(-distanceX, -distanceY);
			applyMatrix(matrix);
			return true;
		}
	}
}
