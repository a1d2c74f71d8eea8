package com.garrovex.slot;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;

/**
 * Extends from ViewArea class
 * Displays the joint between the slot wheels
 */
public class JointArea extends ViewArea {

   /**
    *  temporary rectangle to hold where to place the joint
    */
   private Rect tempRect_ = new Rect();

   /**
    * Public Constructor
    * @param id  identifies the area
    * @param pcWidth     % width of canvas
    * @param pcHeight    % height of canvas
    */
   public JointArea( int id, int pcWidth, int pcHeight ){
      super( id, pcWidth, pcHeight );
   }

   /**
    * Perform draw of model
    * @param canvas    Canvas used to draw the model
    * @param paint     Paint model to use
    */
   @Override
   public void doDraw( Canvas canvas, Paint paint ){
      // Nothing is drawn after releaseResources() clears the image.
      if( img_ != null ) {
         //draw left joint
         tempRect_.top = vrect_.getRect().top - Model.getTextSize(2);
         tempRect_.bottom = vrect_.getRect().bottom;
         // The width is split into 27 parts, with joints starting at 6, 13 and 21 and each one
         // part wide. For example, a width of 270 gives lefts of 60, 130 and 210, each 10 wide.
         // Multiplying before dividing keeps the integer rounding small.
         tempRect_.left = vrect_.getRect().left + vrect_.getRect().width() * 6 / 27;
         tempRect_.right = tempRect_.left + vrect_.getRect().width() / 27;
         canvas.drawBitmap( img_, srcRect_, tempRect_, null );
         //draw middle joint
         tempRect_.left = vrect_.getRect().left + vrect_.getRect().width() * 13 / 27;
         tempRect_.right = tempRect_.left + vrect_.getRect().width() / 27;
         canvas.drawBitmap( img_, srcRect_, tempRect_, null );
         //draw right joint
         tempRect_.left = vrect_.getRect().left + vrect_.getRect().width() * 21 / 27;
         tempRect_.right = tempRect_.left + vrect_.getRect().width() / 27;
         canvas.drawBitmap( img_, srcRect_, tempRect_, null );
      }
   }

   /**
    * Release any resources held by this instance
    */
   public void releaseResources(){
      setImage( null );

   }

}
