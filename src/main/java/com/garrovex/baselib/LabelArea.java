/*
 * A ViewArea that first fills its rectangle with dark gray, then lets the base class draw the
 * image and the text over it.
 */
package com.garrovex.baselib;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

public class LabelArea extends ViewArea {
	
	private int backgroundColor_;
	
	public LabelArea(int id, int pcWidth, int pcHeight){
		super(id, pcWidth, pcHeight);
		backgroundColor_ = Color.DKGRAY;
	}
	
	public void doUpdate(){
		super.doUpdate();
	}
	
	public void doDraw(Canvas canvas, Paint paint){
		paint.setStyle(Style.FILL);
    	int mainPaintColor = paint.getColor();
    	paint.setColor(backgroundColor_);
    	canvas.drawRect(vrect_.getRect(), paint);
    	   
    	paint.setColor(mainPaintColor);
    	// The caller's paint colour is restored, but the paint is left in STROKE style after this
    	// call.
    	paint.setStyle(Style.STROKE);
    	super.doDraw(canvas, paint);
	}
	
	public void releaseResources(){
		
	}

}
