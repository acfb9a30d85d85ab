/*
 * Keeps two rectangles in view coordinates: mImage, where the fitted picture is drawn, and mFrame,
 * the crop frame, which placeFrame and resize keep inside mImage. placeImage recomputes both on
 * setDrawable and on every size change, so a frame the user moved is recentred after a resize.
 * Touches choose a drag mode on touch-down and apply it on each move. getCropImage maps the frame
 * back to the picture's own pixels.
 */
package com.valdador.collectedleak.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop frame over it. The frame is moved by dragging
 * inside it and resized by dragging a corner; it keeps its aspect ratio unless free proportion is on.
 */
public class CropImageView extends View {
	/**
	 * A corner drag never makes an edge shorter than this unless the picture itself is smaller;
	 * half of it, 25 px, is how near a touch must be to a corner to grab it.
	 */
	private static final int MIN_SIZE = 50;

	private Drawable mDrawable;
	private final Rect mImage = new Rect();
	private final Rect mFrame = new Rect();
	private int mFrameWidth, mFrameHeight;
	private float mRatio = 1;
	private boolean mFree;
	/** While dragging: -1 none, 0 move, 1..4 the corner being dragged (left-top, right-top, left-bottom, right-bottom). */
	private int mDrag = -1;
	private float mLastX, mLastY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStrokeWidth(3);
	}

	/** Shows the drawable with a crop frame of the given size in pixels; a drawable without a bitmap shows nothing. */
	public void setDrawable(Drawable drawable, int frameWidth, int frameHeight) {
		mDrawable = drawable;
		mFrameWidth = frameWidth;
		mFrameHeight = frameHeight;
		mRatio = (float) frameWidth / frameHeight;
		// Does nothing before layout, while the view is 0 by 0; onSizeChanged repeats it once the
		// size is known.
		placeImage();
		invalidate();
	}

	/** true: the frame's proportion is free while it is resized. */
	public void setMoveState(boolean free) {
		mFree = free;
	}

	public void setProportion1_1() {
		setProportion(1f);
	}

	public void setProportion4_3() {
		setProportion(4f / 3);
	}

	public void setProportion3_4() {
		setProportion(3f / 4);
	}

	/** The part of the picture inside the frame, at the drawable's intrinsic resolution. */
	public Bitmap getCropImage() {
		float scale = 1;
		if (mDrawable != null && mDrawable.getIntrinsicWidth() > 0 && mImage.width() > 0) {
			// Converts view pixels to picture pixels: a 1000 px wide picture shown 500 px wide
			// gives 2, so a 200 by 150 frame yields a 400 by 300 bitmap.
			scale = (float) mDrawable.getIntrinsicWidth() / mImage.width();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (mFrame.width() * scale)),
				Math.max(1, (int) (mFrame.height() * scale)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The canvas is scaled, then translated, so the frame's top-left corner maps to (0, 0);
		// the drawable keeps mImage as its bounds.
		canvas.scale(scale, scale);
		canvas.translate(-mFrame.left, -mFrame.top);
		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
		return bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeImage();
	}

	/** Fits the picture into the view and centres a frame of the requested size on it. */
	private void placeImage() {
		int w = getWidth(), h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		int iw = mDrawable == null ? -1 : mDrawable.getIntrinsicWidth();
		int ih = mDrawable == null ? -1 : mDrawable.getIntrinsicHeight();
		if (iw <= 0 || ih <= 0) {
			mImage.set(0, 0, w, h);
		} else {
			// Fit-centre: a 2000 by 1000 picture in a 1080 by 1920 view scales by 0.54 to 1080 by
			// 540, spanning 690 to 1230 vertically.
			float scale = Math.min((float) w / iw, (float) h / ih);
			int sw = (int) (iw * scale), sh = (int) (ih * scale);
			mImage.set((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
		}
		if (mDrawable != null) {
			mDrawable.setBounds(mImage);
		}
		placeFrame(mImage.centerX(), mImage.centerY(), mFrameWidth, mFrameHeight);
	}

	private void setProportion(float ratio) {
		mFree = false;
		mRatio = ratio;
		placeFrame(mFrame.centerX(), mFrame.centerY(), mFrame.width(), (int) (mFrame.width() / ratio));
		invalidate();
	}

	/** Places a frame of the given size around a centre, shrunk (keeping its proportion) and shifted to stay on the picture. */
	private void placeFrame(int cx, int cy, int fw, int fh) {
		// Only shrinks, never enlarges, and keeps the proportion; in a 1080 by 540 image area, a
		// 600 by 600 request shrinks by 0.9 to 540 by 540.
		float shrink = Math.min(1f, Math.min((float) mImage.width() / Math.max(fw, 1), (float) mImage.height() / Math.max(fh, 1)));
		fw = Math.max(1, (int) (fw * shrink));
		fh = Math.max(1, (int) (fh * shrink));
		mFrame.set(cx - fw / 2, cy - fh / 2, cx - fw / 2 + fw, cy - fh / 2 + fh);
		// Pushes the frame back inside: a left edge at -170 is shifted right by 170, and likewise
		// for the other edges.
		mFrame.offset(Math.max(0, mImage.left - mFrame.left) - Math.max(0, mFrame.right - mImage.right),
				Math.max(0, mImage.top - mFrame.top) - Math.max(0, mFrame.bottom - mImage.bottom));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int reach = MIN_SIZE / 2;
			boolean left = Math.abs(x - mFrame.left) < reach, right = Math.abs(x - mFrame.right) < reach;
			boolean top = Math.abs(y - mFrame.top) < reach, bottom = Math.abs(y - mFrame.bottom) < reach;
			if ((left || right) && (top || bottom)) {
				// Yields 1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom; on a frame
				// narrower than 50 px both edges match, and left wins.
				mDrag = (left ? 1 : 2) + (top ? 0 : 2);
			} else {
				mDrag = mFrame.contains((int) x, (int) y) ? 0 : -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDrag == 0) {
				placeFrame(mFrame.centerX() + (int) (x - mLastX), mFrame.centerY() + (int) (y - mLastY), mFrame.width(), mFrame.height());
			} else if (mDrag > 0) {
				resize(x, y);
			}
			invalidate();
			break;
		default:
			mDrag = -1;
			break;
		}
		// Updated on every event, so the first move is measured from the touch-down point.
		mLastX = x;
		mLastY = y;
		return true;
	}

	/** Moves the dragged corner to (x, y), keeping the opposite corner in place. */
	private void resize(float x, float y) {
		boolean leftCorner = mDrag == 1 || mDrag == 3, topCorner = mDrag <= 2;
		int ax = leftCorner ? mFrame.right : mFrame.left, ay = topCorner ? mFrame.bottom : mFrame.top;
		int maxW = leftCorner ? ax - mImage.left : mImage.right - ax;
		int maxH = topCorner ? ay - mImage.top : mImage.bottom - ay;
		// The distance is absolute, so a finger that crosses the anchor still sizes the frame on
		// the original side.
		int fw = Math.min(maxW, Math.max(MIN_SIZE, (int) Math.abs(x - ax)));
		int fh = Math.min(maxH, Math.max(MIN_SIZE, (int) Math.abs(y - ay)));
		if (!mFree) {
			// Dragging the right-bottom corner at 4:3 from anchor (100, 700), in a picture
			// reaching (1080, 1230), with the finger at (900, 800) gives width 800 and height 600;
			// 600 exceeds 530, so the frame becomes 706 by 530.
			fh = (int) (fw / mRatio);
			if (fh > maxH) {
				fh = maxH;
				fw = (int) (fh * mRatio);
			}
		}
		mFrame.set(leftCorner ? ax - fw : ax, topCorner ? ay - fh : ay, leftCorner ? ax : ax + fw, topCorner ? ay : ay + fh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x99000000);
		// The four strips cover everything outside the frame without overlapping, so the
		// translucent shade stays even.
		canvas.drawRect(0, 0, getWidth(), mFrame.top, mPaint);
		canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
		canvas.drawRect(mFrame.right, mFrame.top, getWidth(), mFrame.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(mFrame, mPaint);
		for (int i = 0; i < 4; i++) {
			float cx = i % 2 == 0 ? mFrame.left : mFrame.right, cy = i < 2 ? mFrame.top : mFrame.bottom;
			canvas.drawRect(cx - 8, cy - 8, cx + 8, cy + 8, mPaint);
		}
	}
}
