/*
 * A drawable screen rectangle with an optional bitmap and text label. Its geometry is a ViewRect
 * taken from ViewRect's shared registry by id, and the attach and padding methods forward to it,
 * so two areas created with one id share one rectangle.
 */
package com.garrovex.baselib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ViewArea {

	protected ViewRect vrect_;

	/**
	 * Covers the whole bitmap once setImage has set right and bottom; left and top stay 0.
	 */
	protected Rect srcRect_ = new Rect();
	protected Bitmap img_ = null;
	protected String textStr_ = null;
	
	public ViewArea(){

	}

	//pcWidth & pcheight are expressed as percentage
	public ViewArea(int id, int pcWidth, int pcHeight){
		init(id, pcWidth, pcHeight);
	}
	


	public void init(int id, int pcWidth, int pcHeight){
		vrect_ = ViewRect.CreateViewRect(id, pcWidth, pcHeight);
	}
	
	public void doUpdate(){
		
	}
	
	public void doDraw(Canvas canvas, Paint paint){
		if (img_ != null) {
			canvas.drawBitmap(img_, srcRect_, vrect_.getRect(), null);
		}
		if(textStr_ != null){
			 // The text is anchored at the rectangle's centre, lowered by 1% of the main view
			 // height; the paint decides its horizontal alignment.
			 canvas.drawText(textStr_, vrect_.getRect().centerX(), vrect_.getRect().centerY()+ Model.getTextSize(1), paint);
		}

	}
	
	public void translate(int tx, int ty) {
		vrect_.translate(tx, ty);
	}

	public void attachToBottom(){
		vrect_.attachToBottom();
	}

	public void attachToTop() {
		vrect_.attachToTop();
	}

	public void attachBelow(int id) {
		vrect_.attachBelow(id);
	}

	public void attachFirst() {
		vrect_.attachFirst();
	}

	public void attachAfter(int id, int pady) {
		// The padding goes in before attaching because attaching computes the position at once;
		// padding set after an attach only shows at the next recalculation.
		vrect_.setPaddingY(pady);
		vrect_.attachAfter(id);
	}

	public void attachRightMost() {
		vrect_.attachRightMost();
	}
	
	//expressed in percentage
	public void setPaddingX(int pcPadX) {
		vrect_.setPaddingX(pcPadX);
	}
	
	//expressed in percentage
	public void setPaddingY(int pcPadY) {
		vrect_.setPaddingY(pcPadY);
	}
	
	public void setImage(Bitmap img) {
		img_ = img;
		if(img != null){
			srcRect_.right = img.getWidth();
			srcRect_.bottom = img.getHeight();
		}
	}
	
	public void setText(String text) {
		textStr_ = text;
	}
	
	public int getBottom(){
		return vrect_.getRect().bottom;
	}
	
	public int getTop(){
		return vrect_.getRect().top;
	}
	
	public int getViewID(){
		return vrect_.getID();
	}
	
	public boolean isTouchedInside(int x, int y){
		return vrect_.getRect().contains(x,y);
	}
	
	//draws the image into the given destination rectangle
	public void drawImage(Canvas canvas, Rect dstRect) {
		canvas.drawBitmap(img_,srcRect_ , dstRect, null);
	}
}
