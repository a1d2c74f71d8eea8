/*
 * Screen rectangles sized and padded as percentages of the app area, kept in one static map by id.
 * Each attach call records a placement kind and at once computes the pixel rect from Model's
 * current sizes; setupViewArea recomputes every rect. A rect that another attaches to must be
 * placed first.
 */
package com.garrovex.baselib;

import android.graphics.Rect;

import java.util.HashMap;

public class ViewRect {

	private static final int POS_UNKNOWN = -1;
	private static final int POS_TOP = 0;
	private static final int POS_BOTTOM = 1;
	private static final int POS_BELOW = 2;
	private static final int POS_FIRST = 3;
	private static final int POS_AFTER = 4;
	private static final int POS_RIGHTMOST = 5;
	int padX_;
	int padY_;
	private int pcwidth_, pcheight_, pcPadX_, pcPadY_;

	private int viewPos_;
	int id_, refid_, x_, y_, width_, height_;
	private Rect rect_ ;

	private static HashMap<Integer, ViewRect> viewRectMap_ = new HashMap<Integer, ViewRect>();
	
	public static ViewRect CreateViewRect(int id, int pcWidth, int pcHeight){
		// An existing id returns its rect unchanged, so sizes passed again with that id are
		// ignored.
		ViewRect vr = viewRectMap_.get(id);
		if(vr == null){
			vr = new ViewRect(id, pcWidth, pcHeight);
			viewRectMap_.put(id, vr);
		}
		return vr;
	}
	
	public static void setupViewArea() {
		// Reads keys 0 up to size minus one, so it reaches the rects only when ids run from zero
		// without gaps.
		for(int i = 0; i < viewRectMap_.size(); i++){
			ViewRect vr = viewRectMap_.get(i);
			vr.calculateViewPosition();
		}
	}
	
	public static int getCurrentViewAreaId(int x, int y) {
		int id = -1;
		for(int i = 0; i < viewRectMap_.size(); i++){
			ViewRect vr = viewRectMap_.get(i);
			if(vr.getRect().contains(x, y))
			{
				id = i;
				break;
			}
		}
		return id;
	}
	
	
	//pcWidth, pcHeight is percent of screenWidth/Height
	private ViewRect(int id, int pcWidth, int pcHeight){
		id_ = id;
		pcwidth_ = pcWidth;
		pcheight_ = pcHeight;
		pcPadX_ = 0;
		pcPadY_ = 0;
		viewPos_ = ViewRect.POS_UNKNOWN;

		refid_ = 0;
		x_ = 0;
		y_ = 0;
		// These are the full app width and main height until an attach or setupViewArea converts
		// the percentages.
		width_ =  Model.getAppScreenWidth();
		height_ = Model.getMainViewHeight();
		
		
		rect_ = new Rect();
	}

	private void calculateViewPosition(){
		// Converts percentages to pixels, rounded: 50% of a 700 px width is 350, and a 10%
		// vertical pad of a 900 px main height is 90.
		width_ = (int)(pcwidth_ * Model.getAppScreenWidth()/100.0 + 0.5);
		height_ = (int)(pcheight_ * Model.getMainViewHeight()/100.0 + 0.5);
		padX_ = (int)(pcPadX_ * Model.getAppScreenWidth()/100.0 + 0.5);
		padY_ = (int)(pcPadY_ * Model.getMainViewHeight()/100.0 + 0.5);
		// Each case sets only one of x_ and y_ and the other keeps its earlier value, so one
		// horizontal and one vertical attach combine; the padding, though, is recomputed each
		// time.
		switch (viewPos_) {
        
        case ViewRect.POS_BOTTOM:
             // With a height of 180 in a 900 px main view, y_ is 720, and a pad of 90 lifts the
             // top to 630.
             y_ = Model.getMainViewHeight() - height_;
             // Padding moves a bottom rect up, away from the bottom edge.
             padY_ = -padY_;
        	break;
        case ViewRect.POS_BELOW:
        {
             // Uses the reference's padded origin and its unpadded height; this rect's own padding
             // is added on top.
             int refY = viewRectMap_.get(refid_).getOrigY();
             y_ = refY + viewRectMap_.get(refid_).getOrigHeight();
            break;
        }
        case ViewRect.POS_RIGHTMOST:
        	 x_ = Model.getAppScreenWidth() - width_;
        	 // Padding moves a rightmost rect left, away from the right edge.
        	 padX_ = -padX_;
            break;
            
        case ViewRect.POS_AFTER:
        {
			int refX = viewRectMap_.get(refid_).getOrigX();
			x_ = refX +viewRectMap_.get(refid_).getOrigWidth(); 
			break;
        }
        case ViewRect.POS_TOP:
		{
			
			break;
		} 
        
        case ViewRect.POS_FIRST:
		{
			
			break;
		}
        default:
        	break;
		}
        
        rect_.left = x_+padX_;
    	rect_.top =  y_+ padY_;
    	rect_.right=  (x_+padX_+width_ );
    	rect_.bottom=  (y_+height_+ padY_); 

	}
	
	public int getOrigX() {
		return x_  +padX_;
	}
	public int getOrigY() {
		return y_+ padY_;
	}
	public int getOrigWidth() {
		return width_;
	}
	public int getOrigHeight() {
		return height_;
	}
	
	private int getX() {
		return rect_.left;
	}
	private int getY() {
		return rect_.top;
	}
	private int getWidth() {
		return rect_.width();
	}
	private int getHeight() {
		return rect_.height();
	}
	

	public void setPaddingX(int pcPadX) {
		pcPadX_ = pcPadX;
	}

	public void setPaddingY(int pcPadY) {
		pcPadY_ = pcPadY;
	}

	public void attachToBottom() {
		viewPos_ = ViewRect.POS_BOTTOM;
		calculateViewPosition();
	}
	
	public void attachToTop() {
		viewPos_ = ViewRect.POS_TOP;
		calculateViewPosition();
	}

	public void attachBelow(int id) {
		viewPos_ = ViewRect.POS_BELOW;
		refid_ = id;
		calculateViewPosition();
	}
	
	public void attachFirst() {
		viewPos_ = ViewRect.POS_FIRST;
		calculateViewPosition();
	}

	public void attachAfter(int id) {
		viewPos_ = ViewRect.POS_AFTER;
		refid_ = id;
		calculateViewPosition();
	}

	public void attachRightMost() {
		viewPos_ = ViewRect.POS_RIGHTMOST;
		calculateViewPosition();
	}

	public Rect getRect(){		
		return rect_;
	}
	
	public void resetRect(){
  		rect_.left = x_ + padX_;
  		// Restores the horizontal padding but puts the top at y_ without the vertical padding.
  		rect_.top =  y_;
  		rect_.right=  (x_+width_+padX_ );
  		rect_.bottom=  (y_+height_ );
	}

	public void translate(int tx, int ty) {
		// Moves only rect_, not x_ and y_, so a later calculateViewPosition drops the shift.
		rect_.left += tx;
		rect_.top += ty;
		rect_.right += tx;
		rect_.bottom += ty;
	}
	
	public void reCalculateViewPosition(){
		int x = 0;
		int y = 0;
		
		// Keeps the current width and height, which may be translated, and rebuilds the other axis
		// from zero; an unknown placement gives only the padding.
		int w = rect_.width();
		int h = rect_.height();
		
		switch (viewPos_) {
		case POS_TOP:
			y = 0;
			break;

		case POS_BOTTOM:
			y = Model.getMainViewHeight() - h;
			break;

		case POS_AFTER:
			x = viewRectMap_.get(refid_).getX() + viewRectMap_.get(refid_).getWidth();
			break;

		case POS_BELOW:
			y = viewRectMap_.get(refid_).getY() + viewRectMap_.get(refid_).getHeight();
			break;

		case POS_FIRST:
			x = 0;
			break;

		case POS_RIGHTMOST:
			x = Model.getAppScreenWidth() - w;
			break;
			

		}

		x += padX_;
		y += padY_;
	
		rect_.left = x;
		rect_.top = y;
		rect_.right = x + w;
		rect_.bottom = y + h;
			
	}

	public int getID(){
		return id_;
	}
	
	public static ViewRect getViewRect(int id){
		return viewRectMap_.get(id);
	}
}
