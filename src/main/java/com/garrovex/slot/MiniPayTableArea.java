/*
 * Draws one page from a list of added bitmaps into a rectangle derived from the area, then lays
 * the area's own image over it. setNextDrawImage steps through the pages and wraps back to the
 * first; doInit must run before the first draw.
 */
package com.garrovex.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garrovex.baselib.BaseUtil;
import com.garrovex.baselib.ViewArea;

import java.util.ArrayList;

public class MiniPayTableArea extends ViewArea {
	
	private ArrayList<Bitmap> imgArray_ = new ArrayList<Bitmap>();
	private Rect srect_ = new Rect();
	private Rect dstRect_;
	int imgIndex_;

	public MiniPayTableArea(int id, int pcWidth, int pcHeight) {

		super(id, pcWidth, pcHeight);
		imgIndex_ = 0;
	}

	public void doInit() {
		dstRect_ = new Rect(vrect_.getRect());
		BaseUtil.modifyRect(dstRect_, -10);
	}

	public void doDraw(Canvas canvas, Paint paint) {
		
		super.doDraw(canvas, paint);
		// The page list must hold at least one entry here.
		canvas.drawBitmap(imgArray_.get(imgIndex_), srect_, dstRect_, paint);
		if (img_ != null) {
			canvas.drawBitmap(img_, srcRect_, vrect_.getRect(), paint);
		}
	}

	public void addImage(Bitmap img) {
		
		imgArray_.add(img);
		if (img != null) {
			// Sized from the last non-null image added, so every page is drawn from a source
			// rectangle of that size.
			srect_.left = 0;
			srect_.top = 0;
			srect_.right = img.getWidth();
			srect_.bottom = img.getHeight();
		}
	}
	
	void releaseResources() {
		
		imgArray_.clear();
	}

	void setNextDrawImage() {
		// With five pages, index 4 becomes 5, which is not below 5, so it wraps to 0.
		imgIndex_ ++;
		if (imgIndex_ >= imgArray_.size()) {
			imgIndex_ = 0;
		}
	}

}
