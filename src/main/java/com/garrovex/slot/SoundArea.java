/*
 * Draws the sound toggle. When the shared Game reports mute and a cross bitmap has been set, the
 * cross is drawn; otherwise the normal ViewArea image is drawn, if there is one. setGameObject
 * must run before the first doDraw, because the mute check uses the game without a null test.
 */
package com.garrovex.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garrovex.baselib.ViewArea;

public class SoundArea extends ViewArea {
	private Game gameRef_;
    private Bitmap crossImage_;
    private Rect tempRect_ = new Rect();

    public SoundArea(final int id, final int width, final int height) {          
    	super(id,width, height);     
    }

    // ----- Public methods -----
 
    @Override
    public void doDraw(Canvas canvas, Paint paint) {        
        if(gameRef_.isSoundMute() && crossImage_ != null) { 
            canvas.drawBitmap(crossImage_,srcRect_, vrect_.getRect(), null);
        }else if(img_ != null) {
            canvas.drawBitmap(img_,srcRect_, vrect_.getRect(), null);
        }
    }
    
    public void setCrossImage(Bitmap crossImage) {
    	 crossImage_ = crossImage;
    }    
    
	public void setGameObject(final Game gameObj) {
    	gameRef_ = gameObj;		
	}
}
