/*
 * An abstract SurfaceView that registers itself as its own surface callback and drives drawing
 * through a ViewThread. Each constructor runs doInit, which builds a thread without starting it;
 * surfaceCreated swaps in a running one, and surfaceDestroyed only asks a live thread to stop.
 * Subclasses override doUpdate and doDraw, which do nothing here.
 */
package com.garrovex.baselib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback  {

	protected Context context_;
    protected ViewThread thread_;
    

    public BaseSurfaceView(Context context) {
        super(context);
        context_ = context;
        doInit();
    }

    public BaseSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        context_ = context;
        doInit();
    }

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        context_ = context;
        doInit();
    }
    
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
    	// start a fresh drawing thread only if the current one is not running
    	if((thread_ != null) && !thread_.isAlive())
    	{
    		 // The thread built in doInit is never started, so the first surfaceCreated finds it
    		 // not alive and replaces it with a new, started thread; a finished thread is replaced
    		 // the same way.
    		 thread_ = new ViewThread(this);
             thread_.setRunning(true);
             thread_.start();
    	}
    }

  public void surfaceDestroyed(SurfaceHolder holder) {
	  if(thread_ != null && thread_.isAlive())
   		 thread_.setRunning(false);
  }
  
  protected void doUpdate(){}
  protected void doDraw(Canvas canvas) {}
  
  protected void doInit(){
	
	getHolder().addCallback(this);
	thread_ = new ViewThread(this);
	
  }
  
  /* package private */
  ViewThread getThread() {
	  return thread_;
  }
  
  protected void stopDrawing() {
	  if(thread_ != null)
		  thread_.setDrawing(false);
  }


}
