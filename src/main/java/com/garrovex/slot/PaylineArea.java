package com.garrovex.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garrovex.baselib.ViewArea;

//////////////////////////////////////////////////////////////////////////////
//
// This class implements the Payline
//
//////////////////////////////////////////////////////////////////////////////

public class PaylineArea extends ViewArea{
	
	/**
	 * Must be set through setGameObject before doDraw runs with an image, since doDraw reads it.
	 */
	private Game gameRef_;

	private Bitmap image1_;
	private Bitmap image2_;
	/**
	 * Reused for every strip so drawing allocates nothing.
	 */
	private Rect tempRect_ = new Rect();

	
	public PaylineArea(int id, int pcWidth, int pcHeight){
		super(id, pcWidth, pcHeight);
	}

	/**
	 * These are drawn for the fourth and fifth paylines and must be set before those are played.
	 */
	public void setAdditionalImage(Bitmap img1, Bitmap img2){
		image1_ = img1;
		image2_ = img2;
	}
	
	//Draw the payline
	@Override
	public void doDraw(Canvas canvas, Paint paint){
  	
		if(img_!=null){
			tempRect_.left = vrect_.getRect().left;
			tempRect_.right = vrect_.getRect().right;
			// Draw the 1st line
			tempRect_.top = vrect_.getRect().top + vrect_.getRect().height()*4/9;
			tempRect_.bottom = tempRect_.top + vrect_.getRect().height()/12;
			canvas.drawBitmap(img_, srcRect_, tempRect_, null);
			// If 2 paylines are played, draw the upper line
			if(gameRef_.getPayLines()>=2 && gameRef_.getPayLines()<=Game.NUM_PAYLINES){
				tempRect_.top = vrect_.getRect().top + vrect_.getRect().height()/9;
				tempRect_.bottom = tempRect_.top + vrect_.getRect().height()/12;
				canvas.drawBitmap(img_, srcRect_, tempRect_, null);
			}
			// If 3 paylines are played, draw the lower line
			if(gameRef_.getPayLines()>=3 && gameRef_.getPayLines()<=Game.NUM_PAYLINES){
				tempRect_.top = vrect_.getRect().top + vrect_.getRect().height()*7/9;
				tempRect_.bottom = tempRect_.top + vrect_.getRect().height()/12;
				canvas.drawBitmap(img_, srcRect_, tempRect_, null);
			}
			// If 4 paylines are played, draw the first additional image above the area
			if(gameRef_.getPayLines()>=4 && gameRef_.getPayLines()<=Game.NUM_PAYLINES){
				// Starts above the area: at height 900, 60 pixels above its top.
				tempRect_.top = vrect_.getRect().top - vrect_.getRect().height()/15;
				tempRect_.bottom = tempRect_.top + vrect_.getRect().height()/12;
				canvas.drawBitmap(image1_, srcRect_, tempRect_, null);
			}
			// If 5 paylines are played, draw the second additional image below the area
			if(gameRef_.getPayLines()>=5 && gameRef_.getPayLines()<=Game.NUM_PAYLINES){
				tempRect_.top = vrect_.getRect().top + vrect_.getRect().height();
				tempRect_.bottom = tempRect_.top + vrect_.getRect().height()/10;
				canvas.drawBitmap(image2_, srcRect_, tempRect_, null);
			}
		}
	}
  
	public void setGameObject(Game gameObj){
		gameRef_ = gameObj;
	}
  
	public void releaseResources(){
		setImage(null);
		image1_ = null;
		image2_ = null;
	}

}
