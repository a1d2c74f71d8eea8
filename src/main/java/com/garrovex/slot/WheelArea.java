/*
 * Draws and animates one slot-machine reel as four stacked slots that scroll down inside a clipped
 * window. Each slot shows one of 64 virtual positions, which the Game maps to a bitmap added
 * through addImage. doInit lays out the window, doStart sets a speed, and each doUpdate moves the
 * slots, recycling any that fall past the bottom to the top with the next virtual index. Once
 * enough recycles have passed and the doStopAt image has entered, the reel slows, snaps to whole
 * rows and notifies the game. Before setInitialized, the strip is neither moved nor drawn.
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

public class WheelArea extends ViewArea
{
	/**
	 * Virtual positions run from 0 to 63, and getNextImageIndex and doStopAt both wrap at this
	 * value.
	 */
	public static final int NUM_VIRTUAL_SLOTS = 64;
	/**
	 * Three rows are visible at a time; the fourth slot is the one waiting above the window.
	 */
	private static final int NUM_SLOTS = 4;
	
	/**
	 * Slot tops are measured from clipRect_.top, so a value at or past the window height means
	 * that slot has left the bottom.
	 */
	private int[] offsetArray_;
	private int[] imgIndexArray_;
	private Rect[] dstRectArray_;
	private ArrayList<Bitmap> imgArray_;
	private ArrayList<Rect> srcRectArray_;
	private Game gameRef_;
	
	/**
	 * The topmost slot; the slots below it follow as firstSlot_+1, +2 and +3 modulo NUM_SLOTS,
	 * because each recycled slot is placed directly above the current top one.
	 */
	private int firstSlot_;
	private int curImageIndex_;
	private int stopImageIndex_;
	int speed_;
	long startTime_, stopAfterCount_;
	/**
	 * Static, so each reel's doInit overwrites it and all reels share the value from the last one
	 * initialized.
	 */
	private static int STOP_SPEED = 2;
	private Rect clipRect_;
	int reelNo_;
	private Rect dstSpinImageRect_;
	/**
	 * Stays -1 until the stop image enters while stopping is allowed.
	 */
	private int luckySlot_;
	private Counter counter_;
	private boolean initialized_;
	private long lastBlinkTime_;
	private int blinkCounter_;
	public WheelArea(int reelNo, int id, int preferredWidth, int preferredHeigth) 
	{
		super(id, preferredWidth, preferredHeigth);
		reelNo_ = reelNo;
		gameRef_ = null;
		luckySlot_ = -1;
		counter_ = new Counter();
		initialized_ = false;
		lastBlinkTime_ = 0;
		blinkCounter_ = 0;
	}

	public void doInit() 
	{
		imgArray_ = new ArrayList<Bitmap>();
		srcRectArray_ = new ArrayList<Rect>();
		dstRectArray_ = new Rect[NUM_SLOTS];
		offsetArray_ = new int[NUM_SLOTS];
		imgIndexArray_ = new int[NUM_SLOTS];
		speed_ = 0;
		startTime_ = stopAfterCount_ = 0;
		
		stopImageIndex_ = 0;
		
		clipRect_ = new Rect();
		clipRect_.left = vrect_.getRect().left;
		clipRect_.right = vrect_.getRect().right;
		clipRect_.top = vrect_.getRect().top + Model.getTextSize(2);
		clipRect_.bottom = vrect_.getRect().bottom - Model.getTextSize(2);
		
		dstSpinImageRect_ =  new Rect();
		dstSpinImageRect_.left = clipRect_.left;
		dstSpinImageRect_.right = clipRect_.right;
		//reel should be in center position
		dstSpinImageRect_.top = clipRect_.top + (clipRect_.height()/3);
		dstSpinImageRect_.bottom = dstSpinImageRect_.top + (clipRect_.height()/3);
		
		firstSlot_ = 0;
		curImageIndex_ = 0;	
		for(int i=0; i<NUM_SLOTS; i++) //initially the last 4 images are visible, as required for the spinning animation
		{
			dstRectArray_[i] = new Rect();
			// With a clip height of 300, the slots are 100 tall with offsets 0, 100, 200 and 300,
			// so the last one starts just below the window.
			offsetArray_[i] = (clipRect_.height()*i)/3;
			imgIndexArray_[i] = ((NUM_SLOTS-curImageIndex_-1));
			curImageIndex_++;
		}
		curImageIndex_--;
		
		// A height of 300 gives 300/30 = 10, while any height under 120 is raised to the floor of
		// 4.
		int tmpSpeed = clipRect_.height()/30;
		if(tmpSpeed < 4) tmpSpeed = 4;
		STOP_SPEED =  tmpSpeed;
		counter_.start();
	}
	
	
	@Override
	public void doUpdate() 
	{
		super.doUpdate();
		if(!initialized_) return;
		boolean stopFlag = false;
		for(int i=0; i<NUM_SLOTS; i++) 
		{
			// Placing the slot one row above the current top keeps the spacing at exactly one row,
			// whatever the speed.
			if(offsetArray_[i] >= clipRect_.height())
			{
				offsetArray_[i] = offsetArray_[firstSlot_] - clipRect_.height()/3;
				firstSlot_ = i;				
				imgIndexArray_[i] = getNextImageIndex();
				// The stop image enters at the top. Once the counter has passed stopAfterCount_, the
				// reel slows to STOP_SPEED and remembers that slot.
				if(speed_ > STOP_SPEED && isMoving() && needToStop() && imgIndexArray_[i] == stopImageIndex_) 
				{
					speed_ = STOP_SPEED;
					luckySlot_ = i;
				}
				counter_.increment();
			}
			// Stopping happens once the lucky slot has reached the window top and another slot has
			// since entered above it.
			if(speed_ == STOP_SPEED && (luckySlot_ != firstSlot_) && offsetArray_[luckySlot_] >= 0) 
			{
				stopFlag = true;				
			}
		}
		
		if(!stopFlag)
		{
			for(int i=0; i<NUM_SLOTS; i++) 
			{
				offsetArray_[i] = offsetArray_[i] + speed_;
				dstRectArray_[i].left = clipRect_.left;
				dstRectArray_[i].top = clipRect_.top + offsetArray_[i];
				dstRectArray_[i].right = clipRect_.right;
				dstRectArray_[i].bottom = dstRectArray_[i].top + (clipRect_.height()/3);
			}
		} else {
			// The top slot is snapped to one row above the window and the next three to rows 0, 1
			// and 2, which drops any leftover part-step.
			int j = firstSlot_;
			for(int i=0; i<NUM_SLOTS; i++) 
				offsetArray_[(j+i)%NUM_SLOTS] = (i-1)*clipRect_.height()/3;
			
			for(int i=0; i<NUM_SLOTS; i++) 
			{
				
				dstRectArray_[i].left = clipRect_.left;
				dstRectArray_[i].top = clipRect_.top + offsetArray_[i];
				dstRectArray_[i].right = clipRect_.right;
				dstRectArray_[i].bottom = dstRectArray_[i].top + (clipRect_.height()/3);
			}
			
			// A zero speed_ makes isMoving false and lets needToHighlight return true.
			speed_=0;
			startTime_ = stopAfterCount_ = 0;
			gameRef_.spinEnd();
			gameRef_.playWheelStopSound();
			
			counter_.reset();
		}
	}

	@Override
	public void doDraw(Canvas canvas, Paint paint) 
	{
		if(img_ != null)
			canvas.drawBitmap(img_, srcRect_, vrect_.getRect(), null);
		if(!initialized_) return;
		
		canvas.save();
		canvas.clipRect(clipRect_);
		
		for(int i=0; i<NUM_SLOTS; i++)
		{
			// Each slot is narrowed within the reel frame; doUpdate rebuilds these rects from
			// clipRect_.
			dstRectArray_[i].left = dstRectArray_[i].left + Model.getTextSize(3);
			dstRectArray_[i].right = dstRectArray_[i].right - Model.getTextSize(2);
			// The virtual index is translated per reel into a position in imgArray_, so an image
			// must have been added at every position the game returns.
			int phyIndex = gameRef_.getPhysicalReelIndex(reelNo_, imgIndexArray_[i]);
			if(imgArray_.get(phyIndex) != null)
				canvas.drawBitmap(imgArray_.get(phyIndex), srcRectArray_.get(phyIndex), dstRectArray_[i], paint);
			
		}		
		canvas.restore();
		
		if(needToHighlight())
		{
			// For the first 5 blinks, the outline is drawn only on a frame more than 100 ms after
			// the previous blink, which makes it flicker; after that it is drawn on every frame.
			if(blinkCounter_ < 5)
			{
				if(System.currentTimeMillis() - lastBlinkTime_ > 100)
				{
					blinkCounter_++;
					int payLine = getCellNo(gameRef_.getWinningPayLine());
					highlightPayLine(payLine, canvas, paint);
					lastBlinkTime_ = System.currentTimeMillis();
				}
			} else 
			{
				int payLine = getCellNo(gameRef_.getWinningPayLine());
				highlightPayLine(payLine, canvas, paint);
			}
		}
	}
	
	private int getCellNo(int payline)
	{
		int ret = 0;
		switch(payline)
		{
		case 0:
			switch(reelNo_)
			{
			case 0: ret = 0; break;
			case 1: ret = 0; break;
			case 2: ret = 0; break;
			}
			break;
		case 1:
			switch(reelNo_)
			{
			case 0: ret = 1; break;
			case 1: ret = 1; break;
			case 2: ret = 1; break;
			}
			break;
		case 2:
			switch(reelNo_)
			{
			case 0: ret = 2; break;
			case 1: ret = 2; break;
			case 2: ret = 2; break;
			}
			break;
		case 3:
			switch(reelNo_)
			{
			case 0: ret = 0; break;
			case 1: ret = 1; break;
			case 2: ret = 2; break;
			}
			break;
		case 4:
			switch(reelNo_)
			{
			case 0: ret = 2; break;
			case 1: ret = 1; break;
			case 2: ret = 0; break;
			}
			break;
		}
		return ret;
	}

	/**
	 * Bitmaps and source rects share positions in their lists, and a null bitmap gets an empty
	 * rect and is skipped when drawing. doInit must create the lists before this is called.
	 */
	public void addImage(Bitmap img) 
	{
		imgArray_.add(img);
		Rect rect = new Rect();
		if(img != null)
		{
			rect.right = img.getWidth();
			rect.bottom = img.getHeight();
		}
		srcRectArray_.add(rect);
	}
	
	public void setInitialized() 
	{
		initialized_ = true;
	}
	
	public boolean isMoving()
	{
		return speed_ > 0;
	}
	
	/**
	 * Clearing luckySlot_ and restarting counter_ makes the stop conditions start over for this
	 * spin.
	 */
	public void doStart(int speed) 
	{
		speed_ = speed;
		startTime_ = System.currentTimeMillis();
		lastBlinkTime_ = startTime_;
		blinkCounter_ = 0;
		luckySlot_ = -1;
		counter_.start();
		gameRef_.playSlotSpinSound();
	}
	
	public void doStopAt(int luckyN)
	{
		// Because images count upward toward the top, the slot below the stop image holds luckyN;
		// for example, luckyN 63 stores 0.
		stopImageIndex_ = (luckyN+1)%NUM_VIRTUAL_SLOTS;
	}
	
	public void doStopAfter(int slotCount)
	{
		stopAfterCount_ = slotCount;
	}
	
	private boolean needToStop()
	{
		// The comparison is strict, so a limit of 10 needs counter_, which is incremented on each
		// recycle, to reach 11.
		return counter_.getCount() > stopAfterCount_;
	}
	
	void setGameObject(Game game)
	{
		gameRef_ = game;
	}
	
	private int getNextImageIndex()
	{
		curImageIndex_++;
		curImageIndex_ = curImageIndex_%NUM_VIRTUAL_SLOTS;
		return curImageIndex_;
	}
	
	/**
	 * Only slots recycled afterwards are affected; slots already visible keep their indices.
	 */
	public void setCurrentImageIndex(int imgIndex)
	{
		curImageIndex_ = imgIndex;
	}
	
	private boolean needToHighlight()
	{
		boolean ret = false;
		if(speed_ == 0 && gameRef_.isWinningCombination()) 
			ret = true;
		return ret;
	}
	
	private void highlightPayLine(int payLine, Canvas c, Paint paint)
	{
		dstSpinImageRect_.left = clipRect_.left;
		dstSpinImageRect_.right = clipRect_.right;
		//row of the winning pay line on this reel
		dstSpinImageRect_.top = clipRect_.top + ((clipRect_.height()*payLine)/3);
		dstSpinImageRect_.bottom = dstSpinImageRect_.top + (clipRect_.height()/3);
		// The colour is saved here and restored after the three nested red outlines are drawn.
		int color = paint.getColor();
		paint.setColor(Color.RED);
		c.drawRect(dstSpinImageRect_, paint);		
		BaseUtil.modifyRect(dstSpinImageRect_,-1);		
		c.drawRect(dstSpinImageRect_, paint);	
		BaseUtil.modifyRect(dstSpinImageRect_,-1);		
		c.drawRect(dstSpinImageRect_, paint);
		BaseUtil.modifyRect(dstSpinImageRect_,2);
		paint.setColor(color);
	}


	/**
	 * After this, update and draw skip the strip until setInitialized is called again, and
	 * addImage needs doInit to recreate the lists.
	 */
	void releaseResources() 
	{
		imgArray_.clear();
		imgArray_ = null;

		srcRectArray_.clear();
		srcRectArray_ = null;
		
		initialized_ = false;		
	}
	
}
