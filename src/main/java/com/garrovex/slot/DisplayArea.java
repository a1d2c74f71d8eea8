/*
 * Animates one vertical slot reel inside the area's rectangle. Four image slots, each a third of
 * the area tall, move down by speed_ pixels on each doUpdate. A slot that reaches the bottom wraps
 * to just above the topmost slot and takes the next image from a cyclic list. doDraw paints a
 * background bitmap, then the slot images clipped to clipRect_, and outlines a pay line when the
 * stopped reel's Game reports a winning combination. Call doInit first, then addImage for each
 * image, then setGameObject and setInitialized; until setInitialized, doUpdate and doDraw do
 * nothing.
 */
package com.garrovex.slot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garrovex.baselib.BaseUtil;
import com.garrovex.baselib.Counter;
import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;

import java.util.ArrayList;

public class DisplayArea extends ViewArea{

	/**
	 * Four slots of a third of the height each fill the three visible rows plus one row that
	 * scrolls in from above.
	 */
	private static final int NUM_SLOTS=4;
	public static final int NUM_VIRTUAL_SLOTS=64;
	private static final int STOP_SPEED=0;
	/**
	 * Each offset is the distance in pixels from the area's top to the top of a slot; once it
	 * reaches the area height the slot has left the bottom and is wrapped.
	 */
	private int[] offsetArray_;
	private Rect[] dstRectArray_;
	private int[] imgIndexArray_;
	private ArrayList<Bitmap> imgArray_;
	private Rect srect_;
	/**
	 * The slot that is currently highest, above which the next wrapped slot is placed.
	 */
	private int firstSlot_;
	public DisplayArea(int reelNo, int id, int pcWidth, int pcHeight) {
		super(id, pcWidth, pcHeight);
		reelNo_=reelNo;
		luckySlot_=-1;
		counter_=new Counter();
	}

	private boolean initialized_=false;
	private Game gameRef_=null;
	public void doInit()
	{
		imgArray_=new ArrayList<Bitmap>();
		dstRectArray_=new Rect[NUM_SLOTS];
		offsetArray_=new int[NUM_SLOTS];
		imgIndexArray_=new int[NUM_SLOTS];
		firstSlot_=0;
		curImageIndex_=0;
		for (int i=0;i<NUM_SLOTS;i++)
		{
			dstRectArray_[i]=new Rect();
			// With a height of 300, the offsets start at 0, 100, 200 and 300 and the slots show
			// images 3, 2, 1 and 0 from top to bottom; the slot at 300 wraps on the first update.
			offsetArray_[i]=this.vrect_.getRect().height()*i/(NUM_SLOTS-1);
			imgIndexArray_[i]=NUM_SLOTS-curImageIndex_-1;
			curImageIndex_++;
		}
		// This leaves curImageIndex_ at 3, the last image placed, so the first wrap takes image 4;
		// drawing reads indexes up to 3, so at least four images must be added.
		curImageIndex_=curImageIndex_-1;
		speed_=STOP_SPEED;
		srect_=new Rect();
		startTime_=0;
		stopAfterCount_=0;
		stopImageIndex_=0;
		dstSpinImageRect_=new Rect();

		dstSpinImageRect_.left=this.vrect_.getRect().left;
		dstSpinImageRect_.right=this.vrect_.getRect().right;
		dstSpinImageRect_.top=this.vrect_.getRect().top+this.vrect_.getRect().height()/(NUM_SLOTS-1);
		dstSpinImageRect_.bottom=dstSpinImageRect_.top+this.vrect_.getRect().height()/(NUM_SLOTS-1);
		clipRect_=new Rect();
		clipRect_.left=vrect_.getRect().left;
		clipRect_.right=vrect_.getRect().right;
		clipRect_.top=this.vrect_.getRect().top;
		// Raising the clip bottom by Model.getTextSize(4) keeps slot images out of that strip at
		// the bottom of the area.
		clipRect_.bottom=this.vrect_.getRect().bottom-Model.getTextSize(4);
		counter_.start();
	}
	@Override
	public void doUpdate(){
		super.doUpdate();
		if (initialized_)
		{
			boolean stopping=false;
			for (int i=0;i<NUM_SLOTS;i++)
			{
				if (offsetArray_[i]>=this.vrect_.getRect().height())
				{
					// With a height of 300, a slot at 300 moves to the first slot's offset minus
					// 100 (for example, 0 becomes -100) and becomes the new first slot.
					offsetArray_[i]=offsetArray_[firstSlot_]-this.vrect_.getRect().height()/(NUM_SLOTS-1);
					firstSlot_=i;
					imgIndexArray_[i]=getNextImageIndex();
					if (this.speed_>STOP_SPEED && isMoving())
					{
						if (needToStop())
						{
							if (imgIndexArray_[i]==this.stopImageIndex_)
							{
								this.speed_=STOP_SPEED;
								luckySlot_=i;
							}
						}
					}
					counter_.increment();
				}
				if ((speed_==STOP_SPEED) && (luckySlot_>=0) && (luckySlot_!=firstSlot_) && (offsetArray_[luckySlot_]>=0))
				{
					stopping=true;
				}
			}	
			if (stopping==false)
			{	
				for (int i=0;i<NUM_SLOTS;i++)
				{
					offsetArray_[i]+=speed_;					
					dstRectArray_[i].left=this.vrect_.getRect().left;
					dstRectArray_[i].top=this.vrect_.getRect().top+offsetArray_[i];
					dstRectArray_[i].right=this.vrect_.getRect().right;
					dstRectArray_[i].bottom=dstRectArray_[i].top+this.vrect_.getRect().height()/(NUM_SLOTS-1);
				}
			}
			else
			{
				// Snaps the reel into rows: the first slot goes to minus a third of the height and
				// the slots that follow it cyclically go to 0, one third and two thirds.
				for (int i=0,k=firstSlot_;i<NUM_SLOTS;i++)
				{
					offsetArray_[(k+i)%NUM_SLOTS]=(i-1)*this.vrect_.getRect().height()/(NUM_SLOTS-1);
				}
				for (int i=0;i<NUM_SLOTS;i++)
				{					
					dstRectArray_[i].left=this.vrect_.getRect().left;
					dstRectArray_[i].top=this.vrect_.getRect().top+offsetArray_[i];
					dstRectArray_[i].right=this.vrect_.getRect().right;
					dstRectArray_[i].bottom=dstRectArray_[i].top+this.vrect_.getRect().height()/(NUM_SLOTS-1);
				}
				speed_=STOP_SPEED;
				startTime_=0;
				stopAfterCount_=0;
				// gameRef_ must already be set through setGameObject, or this call fails.
				gameRef_.spinEnd();
				counter_.reset();
			}
		}
	}
	@Override
	public void doDraw(Canvas canvas,Paint paint){
		if (initialized_)
		{
			if (null!=img_)
			{	
				canvas.drawBitmap(img_, srcRect_, vrect_.getRect(), null);
			}
			// draw the slot images
			if (initialized_)
			{
				canvas.save();
				canvas.clipRect(clipRect_);
				for (int i=0;i<NUM_SLOTS;i++)
				{
					// Insets each image by 10 pixels on each side; doUpdate rebuilds these
					// rectangles on every tick.
					dstRectArray_[i].left+=10;
					dstRectArray_[i].right-=10;
					if (null!=imgArray_.get(imgIndexArray_[i]))
					{
						canvas.drawBitmap(imgArray_.get(imgIndexArray_[i]), srect_, dstRectArray_[i], paint);
					}
				}
				canvas.restore();
				if (needToHighlight())
				{
					highlightPayLine(gameRef_.getWinningPayLine(), canvas,paint);
				}
			}
		}
	}
	private Rect dstSpinImageRect_;
	public void addImage(Bitmap img)
	{
		imgArray_.add(img);
		if (null!=img)
		{
			// The source rectangle covers the whole bitmap from the origin, using the latest
			// non-null image, so every image is drawn with that size.
			srect_.right=img.getWidth();
			srect_.bottom=img.getHeight();
		}
	}
	public void setInitialized()
	{
		initialized_=true;
	}
	int speed_;
	public boolean isMoving()
	{
		return speed_>0;
	}
	long startTime_;
	long stopAfterCount_;
	private Rect clipRect_;
	public void doStart(int speed)
	{
		speed_=speed;
		startTime_=System.currentTimeMillis();
		luckySlot_=-1;
		counter_.start();
	}	
	private int stopImageIndex_;
	public void doStopAt(int luckyN)
	{
		// Example: a luckyN of 63 gives (63+1)%64 = 0.
		stopImageIndex_=(luckyN+1)%NUM_VIRTUAL_SLOTS;
	}
	public void doStopAfter(int slotCount)
	{
		stopAfterCount_=slotCount;
	}
	private boolean needToStop()
	{
		return false;
	}
	void setGameObject(Game ref)
	{
		gameRef_=ref;
	}
	private int curImageIndex_;
	void releaseResources(){
		// After this, images must be added again and setInitialized called before the reel updates
		// or draws.
		imgArray_.clear();
		initialized_ = false;
	}
	private int getNextImageIndex(){
		// Cycles through imgArray_: with 6 images, index 5 is followed by 0. An empty list makes
		// the modulo throw ArithmeticException.
		curImageIndex_=(curImageIndex_+1)%imgArray_.size();
		return curImageIndex_;
	}
	public void setCurrentImageIndex(int imgIndex)
	{
		curImageIndex_=imgIndex;
	}
	int reelNo_;
	private int luckySlot_;
	private Counter counter_;
	private boolean needToHighlight()
	{
		boolean highlight=false;
		if ((speed_==STOP_SPEED) && gameRef_.isWinningCombination())
				highlight=true;
		return highlight;
	}
	
	private void highlightPayLine(int payLine, Canvas canvas, Paint paint)
	{
		dstSpinImageRect_.left=this.vrect_.getRect().left;
		dstSpinImageRect_.right=this.vrect_.getRect().right;
		// payLine selects the row: with a height of 300 and payLine 1, the outline spans 100 to
		// 200 pixels below the area's top.
		dstSpinImageRect_.top=this.vrect_.getRect().top+this.vrect_.getRect().height()*payLine/(NUM_SLOTS-1);
		dstSpinImageRect_.bottom=dstSpinImageRect_.top+this.vrect_.getRect().height()/(NUM_SLOTS-1);
		int color=paint.getColor();
		paint.setColor(Color.BLUE);
		canvas.drawRect(dstSpinImageRect_, paint);
		// The three modifyRect arguments sum to zero, and the paint's original color is restored
		// at the end, so the caller's paint is left as it was.
		BaseUtil.modifyRect(dstSpinImageRect_, -1);
		canvas.drawRect(dstSpinImageRect_, paint);
		BaseUtil.modifyRect(dstSpinImageRect_, -1);
		canvas.drawRect(dstSpinImageRect_, paint);
		BaseUtil.modifyRect(dstSpinImageRect_, 2);
		paint.setColor(color);
	}
}
