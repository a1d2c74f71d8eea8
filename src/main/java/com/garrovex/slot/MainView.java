/*
 * Builds and runs the slot machine screen. initialize decodes the bitmaps and lays out the pay
 * table header, rotating mini pay table, three wheels, payline indicators, joint, background,
 * pipes and the two panels; setGameObject then hands the Game to each part. Until a Game is
 * attached, doUpdate does nothing and doDraw paints only the background, pipes and mini table.
 * Releasing a touch on spin or bet max starts the reels, and each wheelStopped call starts
 * PayoutRunnable, which checks the active paylines one per post and then credits the total,
 * messages the main handler, or re-spins while free spins remain.
 */
package com.garrovex.slot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garrovex.baselib.BaseSurfaceView;
import com.garrovex.baselib.BaseUtil;
import com.garrovex.baselib.FillerView;
import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;

import java.util.ArrayList;

public class MainView extends BaseSurfaceView implements Runnable, WheelObserver {
	
	/**
	 * Width and height arguments for the areas built in initialize; PAYTABLE_HEIGHT also goes
	 * through Model.applyDensity to shorten the default measured height.
	 */
	public static final int WHEEL_HEIGHT					   = 40;
	public static final int WHEEL_WIDTH					       = 27;
	public static final int BUTTON_PANEL_HEIGHT            = 12;
	public static final int COMMON_PANEL_HEIGHT            = 7;
	public static final int PAYTABLE_HEIGHT                = 25;
	public static final int T_JOIN_HEIGHT                  = 7;
	public static final int PAYTABLE_HEADER                = 0;
	
	private ViewArea background_;
	private ViewArea pipes_;
	private WheelArea wheels_[];
	private PaylineArea payLineArea_;
	private JointArea jointArea_;
	private ViewArea header_;
	private MiniPayTableArea miniTableArea_;
	private ButtonPanel buttonDisp_;
	private CommonPanel commonDisp_;
	private Game gameRef_;
	/**
	 * Set at the end of initialize and cleared by releaseResources; it guards both the one-time
	 * release of the area bitmaps and the delayed free-spin re-spin.
	 */
	private boolean initialized_ = false;
	private ArrayList<FillerView> fillerViewList_ = new ArrayList<FillerView>();
	/**
	 * Per-reel amount added to the random virtual index before it becomes a wheel's image index;
	 * static, so every instance shares whatever the last initialize stored.
	 */
	private static int reelOffset_[];
	Handler mainHandler_;
	Typeface tfLED_;
	/**
	 * Set to PayTable.BONUS_GAME1 when a payline reports that bonus, and reset to 0 by each
	 * wheelStopped call.
	 */
	private int bonusType_;
	private Paint paint_;
	private PayoutRunnable payoutRunnable_;
	/**
	 * Running win and payline counter for the payout walk; wheelStopped zeroes both before the
	 * first PayoutRunnable pass.
	 */
	private int curWinAmount_;
	private int curPaylineNo_;

	public MainView(Context context) {
		super(context);
	}

	public MainView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets main-handler object for this view.
	 */
	public void setMainHandler(Handler h) {
		// Storing the handler and then posting this view starts the three-second mini pay table
		// rotation on the UI thread.
		mainHandler_ = h;
		post(this);	
		// One empty message with code 0 goes out for each filler view already added, so
		// addFillerView calls must come first; with no fillers nothing is sent.
		for (int i = 0; i < fillerViewList_.size(); i ++) {
			if (mainHandler_ != null) {
				mainHandler_.sendEmptyMessage(0);
			}
		}
	}
	/**
	 * Must run before setMainHandler, because it clears mainHandler_, and before setGameObject,
	 * which uses the areas built here. Each area is placed relative to another by view ID, so the
	 * header is attached to the top first and the others below the mini table or to the bottom.
	 */
	public void initialize() {
		
		mainHandler_ = null;
		reelOffset_ = new int[Game.NUM_REELS];
		// Only three entries are filled, matching the three wheels built below.
		reelOffset_[0] = 54;
		reelOffset_[1] = 46;
		reelOffset_[2] = 36;
		BaseUtil.setViewRectID(0);
		tfLED_ = Typeface.createFromAsset(context_.getAssets(), "fonts/Crysta.ttf");
		
		Bitmap img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.paytable_header);
		header_ = new ViewArea(BaseUtil.getNextID(), 100, PAYTABLE_HEADER);
		header_.attachToTop();
		header_.setImage(img);

		miniTableArea_ = new MiniPayTableArea(BaseUtil.getNextID(), 100, PAYTABLE_HEIGHT);
		miniTableArea_.attachBelow(header_.getViewID());
		miniTableArea_.doInit();
		// The table image becomes the overlay drawn on top, and the five pay table pages added
		// after it are the ones the mini table cycles through.
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.table);
		miniTableArea_.setImage(img);
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.paytable1);
		miniTableArea_.addImage(img);
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.paytable2);
		miniTableArea_.addImage(img);
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.paytable3);
		miniTableArea_.addImage(img);
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.paytable4);
		miniTableArea_.addImage(img);
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.paytable5);
		miniTableArea_.addImage(img);
		
		payLineArea_ = new PaylineArea(BaseUtil.getNextID(), 3, WHEEL_HEIGHT);
		payLineArea_.setPaddingX(6);
		payLineArea_.setPaddingY(9);
		payLineArea_.attachBelow(miniTableArea_.getViewID());
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.indicator1);
		payLineArea_.setImage(img);
		Bitmap img2 = BitmapFactory.decodeResource(context_.getResources(), R.drawable.indicator2);
		Bitmap img3 = BitmapFactory.decodeResource(context_.getResources(), R.drawable.indicator3);
		payLineArea_.setAdditionalImage(img2, img3);

		jointArea_ = new JointArea(BaseUtil.getNextID(), 100, 2);
		jointArea_.setPaddingY(7);
		jointArea_.attachBelow(miniTableArea_.getViewID());
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.tjoint);
		jointArea_.setImage(img);

		wheels_ = new WheelArea[Game.NUM_REELS];
		// Paddings of 9, 38 and 67 place the wheels 29 apart, which leaves a 2-unit gap between
		// wheels 27 wide.
		wheels_[0] = new WheelArea(0, BaseUtil.getNextID(), WHEEL_WIDTH, WHEEL_HEIGHT);
		wheels_[0].setPaddingX(9);
		wheels_[0].setPaddingY(9);
		wheels_[0].attachBelow(miniTableArea_.getViewID());
		wheels_[1] = new WheelArea(1, BaseUtil.getNextID(), WHEEL_WIDTH, WHEEL_HEIGHT);
		wheels_[1].setPaddingX(38);
		wheels_[1].setPaddingY(9);
		wheels_[1].attachBelow(miniTableArea_.getViewID());
		wheels_[2] = new WheelArea(2, BaseUtil.getNextID(), WHEEL_WIDTH, WHEEL_HEIGHT);
		wheels_[2].setPaddingX(67);
		wheels_[2].setPaddingY(9);
		wheels_[2].attachBelow(miniTableArea_.getViewID());
		img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.wheel);
		for (int i = 0; i < Game.NUM_REELS; i ++) {
			wheels_[i].doInit();
			wheels_[i].setImage(img);
		}

		// Every wheel gets the same seven symbol images in the same order, plus a trailing null
		// entry, for eight entries in all.
		for (int i = 0; i < Game.NUM_REELS; i ++) {
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.red7);
			wheels_[i].addImage(img);
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.white7);
			wheels_[i].addImage(img);
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.black7);
			wheels_[i].addImage(img);
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.bar3);
			wheels_[i].addImage(img);
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.bar2);
			wheels_[i].addImage(img);
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.bar1);
			wheels_[i].addImage(img);
			img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.bell);
			wheels_[i].addImage(img);
			wheels_[i].addImage(null);
		}
		
		commonDisp_ = new CommonPanel(0, 25);
		commonDisp_.initialize(context_.getResources());
		commonDisp_.setTypeface(tfLED_);
		buttonDisp_ = new ButtonPanel(0, 65);
		buttonDisp_.initialize(context_.getResources());
		buttonDisp_.setTypeface(tfLED_);
		// With no Game, doUpdate and most of doDraw stay idle until setGameObject is called.
		gameRef_ = null;

        background_ = new ViewArea(BaseUtil.getNextID(), 100, 100);
        background_.attachToBottom();
        img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.background);
        background_.setImage(img);
        pipes_ = new ViewArea(BaseUtil.getNextID(), 100, 75);
        pipes_.attachToBottom();
        img = BitmapFactory.decodeResource(context_.getResources(), R.drawable.pipes);
        pipes_.setImage(img);
        
        // One Paint is shared by all areas: stroke style, centred white anti-aliased text at Model
        // text size 3, and bitmap filtering for scaled images.
        paint_ = new Paint();
        paint_.setStyle(Paint.Style.STROKE);
        paint_.setTextAlign(Paint.Align.CENTER);
        paint_.setTextSize(Model.getTextSize(3));
        paint_.setColor(Color.WHITE);
		paint_.setAntiAlias(true);
		paint_.setFilterBitmap(true);
		bonusType_ = 0;
		payoutRunnable_ = new PayoutRunnable();
 		initialized_ = true;
	}

	@Override
	protected void doUpdate() {
		// Without a Game nothing advances, not even super.doUpdate; the game is updated before the
		// wheels and panels so they read this frame's state.
		if (gameRef_ != null) {
			gameRef_.update();
			super.doUpdate();
			for (int i = 0; i < Game.NUM_REELS; i ++) {
				wheels_[i].doUpdate();
			}
			commonDisp_.doUpdate();
			buttonDisp_.doUpdate();
		}
	}
	
	@Override
	protected void doDraw(Canvas canvas) {
		// Drawn back to front: the background, pipes and mini table always appear, and with a Game
		// the common panel, joint, wheels, payline indicators and buttons go over them.
		super.doDraw(canvas);
        background_.doDraw(canvas, paint_);
		pipes_.doDraw(canvas, paint_);
		miniTableArea_.doDraw(canvas, paint_);
		if (gameRef_ != null) {
			commonDisp_.doDraw(canvas, paint_);
			jointArea_.doDraw(canvas, paint_);
			for (int i = 0; i < Game.NUM_REELS; i ++) {
				wheels_[i].doDraw(canvas, paint_);
			}
			payLineArea_.doDraw(canvas, paint_);
			buttonDisp_.doDraw(canvas, paint_);
		}
	}

	 @Override  
	    public boolean onTouchEvent(MotionEvent event) {
		 // A press only toggles the pressed look of the button under the finger, and the action
		 // runs on release; both are ignored while a game is in progress. The sound button
		 // responds on release even mid-game. Returning true keeps the rest of the gesture coming
		 // to this view.
		 int evAction = event.getAction();
		    switch (evAction) {
		        case MotionEvent.ACTION_DOWN : 
		        	if (!gameRef_.isGameInProgress()) {
			        	if (buttonDisp_.isDoSpin((int)event.getX(), (int)event.getY())) {
			        		buttonDisp_.toggleSpinButton();
			        	}
			        	else if (buttonDisp_.isDoPlayMax((int)event.getX(), (int)event.getY())) {
			        		buttonDisp_.toggleBetMaxButton();
			        	}
			        	else if (buttonDisp_.isDoBetOne((int)event.getX(), (int)event.getY())) {
			        		buttonDisp_.toggleBetOneButton();
			        	}
			        	else if (buttonDisp_.isDoPayLines((int)event.getX(), (int)event.getY())) {
			        		buttonDisp_.togglePaylineButton();
			        	}
		        	}
		            break;
		        case MotionEvent.ACTION_UP :
		        	if (!gameRef_.isGameInProgress()) {
		        		buttonDisp_.setToNormalState();
			        	if (buttonDisp_.isDoSpin((int)event.getX(), (int)event.getY())) {
			        		handleSpin();
			        	}
			        	else if (buttonDisp_.isDoPlayMax((int)event.getX(), (int)event.getY())) {
			        		// Bet max sets the bet to Game.MAX_BET and spins at once through
			        		// handleSpin.
			        		gameRef_.setBets(Game.MAX_BET);
			        		gameRef_.playButtonClickSound();
			        		buttonDisp_.toggleBetMaxButton();
			        		handleSpin();
			        	}
			        	else if (buttonDisp_.isDoBetOne((int)event.getX(), (int)event.getY())) {
			        		// Bet one and paylines pass 1 to the game and do not spin.
			        		gameRef_.setBets(1);
			        		gameRef_.playButtonClickSound();
			        	}
			        	else if (buttonDisp_.isDoPayLines((int)event.getX(), (int)event.getY())) {
			        		gameRef_.setPayLines(1);
			        		gameRef_.playButtonClickSound();
			        	}
			        	else {
			        		buttonDisp_.setToNormalState();
			        	}
		        	}
		        	if (commonDisp_.isSoundButton((int)event.getX(), (int)event.getY())) {
		        		gameRef_.toggleSound();
		        	}
		            break;
		    }            
		        return true;      
	    }

	 /**
	  * Shared by the spin button, bet max and the free-spin re-spin. It does nothing without a
	  * Game or while the game reports a spin in progress.
	  */
	 void handleSpin() {
		 
		if (gameRef_ != null) {
			if (!gameRef_.isGameInProgress()) {
	    		buttonDisp_.toggleSpinButton();
				gameRef_.spinStart();
		        moveWheels();
			}
		}
	 }
	 
	/**
	 * For each reel the game picks a random virtual index. The wheel's image index becomes that
	 * index plus the reel offset, wrapped by NUM_VIRTUAL_SLOTS, and the wheel is told to stop at
	 * the raw index. With 64 slots, reel 0 and randN 20 give (54+20)%64 = 10.
	 */
	private void moveWheels() {
		
		for (int i = 0; i < Game.NUM_REELS; i ++) {
			wheels_[i].doStart(Model.getTextSize(8));
			int randN = gameRef_.getRandomVirtualReelIndex(i);
			wheels_[i].setCurrentImageIndex((reelOffset_[i]+randN)%WheelArea.NUM_VIRTUAL_SLOTS);
			wheels_[i].doStopAt(randN);
			wheels_[i].doStopAfter(5);
		}
	}

	/**
	 * Registering this view as the game's wheel observer is what lets wheelStopped run. The wheels
	 * are marked initialized only here, and initialize must already have built every area this
	 * touches.
	 */
	void setGameObject(Game game) {
		gameRef_ = game;
		game.setWheelObserver(this);
		payLineArea_.setGameObject(game);
		for (int i = 0; i < Game.NUM_REELS; i ++) {
			wheels_[i].setGameObject(game);
			wheels_[i].setInitialized();
		}
		commonDisp_.setGameObject(game);
		buttonDisp_.setGameObject(game);
	}
    
	/**
	 * Stops the rotation and any pending payout pass, asks the drawing thread to stop and waits up
	 * to two seconds for it, swallowing any exception from join. The bitmaps are released only
	 * while initialized_ is set, so a second call skips that part.
	 */
	void releaseResources() {
		
		removeCallbacks(this);
		removeCallbacks(payoutRunnable_);
		payoutRunnable_ = null;
		if (thread_ != null) {
			thread_.setRunning(false);
			try {
				thread_.join(2000);
			}
			catch(Exception e) {}
			thread_ = null;
		}
		if (initialized_) {
			initialized_ = false;
			payLineArea_.releaseResources();
			jointArea_.releaseResources();
			for (int i = 0; i < Game.NUM_REELS; i ++) {
				wheels_[i].releaseResources();
			}
			miniTableArea_.releaseResources();
			background_.setImage(null);
			pipes_.setImage(null);
			header_.setImage(null);
			buttonDisp_.releaseResources();
			commonDisp_.releaseResources();
		}
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY uses the given size. Otherwise the app screen width is used, capped by the spec size
     * under AT_MOST; UNSPECIFIED gets it uncapped.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
        	result = Model.getAppScreenWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
       
        return result;
    }

    /**
     * Same rule as the width, but the default is the main view height minus the scaled pay table
     * height. If that is 800 minus 50, the result is 750, or 600 under AT_MOST 600.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = Model.getMainViewHeight()-Model.applyDensity(PAYTABLE_HEIGHT);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        
        return result;
    }

	/**
	 * Fillers are counted only by setMainHandler, which sends one message for each.
	 */
	public void addFillerView(FillerView filler) {
		
		if (fillerViewList_ != null) {
			fillerViewList_.add(filler);
		}
	}

	/**
	 * It reposts itself before switching the page, so the mini pay table advances every 3000 ms
	 * until releaseResources removes the callback.
	 */
	@Override
	public void run() {
		postDelayed(this, 3000);
		miniTableArea_.setNextDrawImage();
	}

	/**
	 * A wheel start triggers no work here.
	 */
	@Override
	public void wheelStarted(int wheelNo) {
		
	}

	class PayoutRunnable implements Runnable {
		
		public void run() {

			boolean delay = false;
			// Positive amounts are wins; negative ones are PayTable codes such as FREE_SPIN and
			// BONUS_GAME1, and any other negative code has no effect.
			int amount = gameRef_.getPayout(curPaylineNo_);
			if (amount > 0) {
				delay = true;
				gameRef_.playPayoutSound();
				curWinAmount_ += amount;
				gameRef_.setWinningCombination(true);
				// setWinnerPaid receives the running total, not this line's amount, so
				// creditPayout later adds the whole spin's win.
				gameRef_.setWinnerPaid(curWinAmount_);
			}
			else if (amount < 0) {
				switch (amount) {
					case PayTable.FREE_SPIN:
						// A free spin delays the next line like a win but adds nothing to the
						// total.
						amount = 0;
						delay = true;
						gameRef_.setWinningCombination(true);
						gameRef_.playSoundEffect(4);
						break;
					case PayTable.BONUS_GAME1:
						// A bonus only records its type; it neither marks a winning combination
						// nor delays the next line.
						bonusType_ = PayTable.BONUS_GAME1;
						break;
				}
			}
			else {
				gameRef_.setWinningCombination(false);
			}
			curPaylineNo_ ++;
			
			if (curPaylineNo_ < gameRef_.getPayLines()) {
				if (amount > 0 || delay) {
					postDelayed(payoutRunnable_, 2000);
				}
				else {
					post(payoutRunnable_);
				}
			}
			else {
				// After the last line, if the spin won and no free spins remain, the result goes
				// to the main handler as code -2 when BaseUtil.getRandomNumber(2) returns 0;
				// otherwise it is credited here.
				if (curWinAmount_ > 0 
						&& BaseUtil.getRandomNumber(2)==0
							&& gameRef_.getFreeSpinCount() == 0) {
					mainHandler_.sendEmptyMessage(-2);
				}
				else {
					creditPayout();
				}
				// While free spins remain, the next spin is scheduled half a second later.
				if (gameRef_.getFreeSpinCount() > 0) {
					postDelayed(new Runnable() {
						@Override
						public void run() {
							// releaseResources cannot remove this callback, so a released view
							// starts no spin.
							if (initialized_)
								handleSpin();
						}
						
					}, 500);
				}
			}
		}
	}
	
	@Override
	public void wheelStopped(int wheelNo) {
				
		curPaylineNo_ = 0;
		curWinAmount_ = 0;
		bonusType_ = 0;
		post(payoutRunnable_);
	}

	/**
	 * Adds the game's winner-paid total to the credits. If the challenge is over, it sends code 3
	 * to the main handler when exactly 20 spins were made, and code 2 otherwise. Clearing
	 * game-in-progress comes last, and it is what lets touches and handleSpin start a new spin.
	 */
	public void creditPayout() {
		
		gameRef_.setCredits(gameRef_.getCredits()+gameRef_.getWinnerPaid());
		if (buttonDisp_ != null) {
			buttonDisp_.setToNormalState();
		}
  		if (gameRef_.isChallengeOver()) {
  			if (gameRef_.getSpinCount() == 20) {
  				mainHandler_.sendEmptyMessage(3);
  			}
  			else {
  				mainHandler_.sendEmptyMessage(2);
  			}
  		}
		gameRef_.setGameInProgress(false);
	}
}
