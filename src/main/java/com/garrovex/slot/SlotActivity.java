/*
 * Runs one slot-machine session screen. It takes starting credits and an optional spin count from
 * the launching intent, builds a Game, and hands it to MainView together with a SoundEffect and
 * the message handler. Messages posted to that handler either end the session or start a bonus
 * activity, and onActivityResult folds the bonus outcome back into the game. Sounds are loaded in
 * onResume and released in onPause, a shake triggers a spin, and a banner ad is chosen by platform
 * level and refreshed on a timer. Leaving through back or the submit button returns credits and
 * hit counts to the caller with result code 1.
 */
package com.garrovex.slot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirevel.AdController;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.garrovex.baselib.BaseUtil;
import com.garrovex.baselib.Model;
import com.garrovex.baselib.MyAppRater;
import com.garrovex.baselib.ShakeEventListener;
import com.garrovex.baselib.ViewRect;

public class SlotActivity extends Activity {
    // ----- Data members -----
    MainView mview_;
    Game game_;
    private boolean isBonusGame_;
    private SoundEffect soundEffect_;
    /**
     * Static, so the value outlives a single instance of this activity; each onCreate overwrites
     * it from the intent.
     */
    private static long savedCredits_ = 0;
    private int spinCount_;
    
    /* Shake detection*/
  	private SensorManager mSensorManager;
  	private ShakeEventListener mSensorListener;

    private MMAdView adView_;
    private AdController banneAdController_;
    
    // ----- Constants -----

    static final int EXIT_DIALOG = 100;
    static final int CHALLENGE_OVER_DIALOG = 101;
    private AlertDialog.Builder exitDialogBuilder_;
    private AlertDialog.Builder challengeDialogBuilder_;
    private TextView challengeView_;

    /**
     * Dispatches on msg.what. Codes 2 and 3 both leave via gotoMainActivity, -2 starts a bonus
     * screen with the current winnings as stake, and any other code is ignored.
     */
    private Handler handler_= new Handler() {
        // Create handleMessage function
        public void handleMessage(Message msg) {    	
            // Process incoming messages here     
            switch (msg.what) {
            case 2:
                gotoMainActivity();
                break;
            case 3:
                gotoMainActivity();
                break;
            case -2:
            	// A result of 0 opens DoubleOrNothingActivity, 1 opens BonusGameActivity, and any
            	// other value opens BonusGameActivity with a dealcount of 3. Every branch uses
            	// request code 2, so onActivityResult credits the outcome the same way whichever
            	// screen ran.
            	int bonusRound = BaseUtil.getRandomNumber(3);
            	if(bonusRound == 0){
            		Intent dnGameIntent = new Intent(SlotActivity.this, DoubleOrNothingActivity.class);
		          	dnGameIntent.putExtra("stake",game_.getWinnerPaid());
		          	startActivityForResult(dnGameIntent,2);
            	}else if(bonusRound == 1){
 		          	Intent bgameIntent = new Intent(SlotActivity.this, BonusGameActivity.class);
		          	bgameIntent.putExtra("stake",game_.getWinnerPaid());
		          	startActivityForResult(bgameIntent,2);              		
           	    }else{
		          	Intent dealIntent = new Intent(SlotActivity.this, BonusGameActivity.class);
	                dealIntent.putExtra("dealcount",3);
		          	dealIntent.putExtra("stake",game_.getWinnerPaid());
		          	startActivityForResult(dealIntent, 2);              		
		        }
                break;
            }
        }
    };
    
    private Runnable adRefresher = new Runnable() {

        // Implement the Runnable function
        public void run() {
            // Reset the handler to call this Runnable every 60 seconds     
        	handler_.postDelayed(this, 60 * 1000L);
        	// At most one of these two ad objects is non-null, depending on the platform branch
        	// taken in loadMMediaAd.
        	if(adView_ != null){
        		adView_.getAd();
        	}
        	if(banneAdController_ != null)
        		banneAdController_.loadAd();
        }
    };

    // ----- Public methods -----
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup full screen mode
        WindowManager.LayoutParams attrs = getWindow().getAttributes();  
        // Window flags and the no-title feature are applied before setContentView, because
        // requestWindowFeature throws once content has been set.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
        attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        getWindow().setAttributes(attrs);
        // remove  title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Get max score from the intent object 
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give 0 credits and 0 spins; a spin count of 0 means setChallengeMode
            // is not called below.
            savedCredits_ = intent.getLongExtra("MaxScore", 0);    
            spinCount_    = intent.getIntExtra("spincount", 0);
        }
        // initialize page
        /* Set screen Attributes*/
        Model.setScreenAtrributes(getResources().getDisplayMetrics());

        // set the content view
        setContentView(R.layout.main);
        
    // loadMMediaAd adds the banner view to this container on newer platforms.
    RelativeLayout adSpaceLayout = (RelativeLayout)findViewById(R.id.adPlaceHolder);
        
    	loadMMediaAd(adSpaceLayout);    	

        mview_ = (MainView) findViewById(R.id.MainView);        
        
        // initialize game object
        game_ = new Game();
        game_.setCredits(savedCredits_);  // pass final MaxScore from main screen    

        // pass tha reference of main handler        
        if(mview_!= null) {
    		// Setup runs only when the layout contains MainView. Without it, soundEffect_ stays
    		// null and the sound load and release calls do nothing.
    		ViewRect.setupViewArea();    		
            mview_.initialize();
            mview_.setMainHandler(handler_);
            soundEffect_ = new SoundEffect();
            game_.setSoundEffect(soundEffect_);
            mview_.setGameObject(game_);
        }
        
        // A positive spin count is passed with Game.CREDITS to setChallengeMode. A zero or
        // negative count leaves the game in whatever mode Game starts in.
        if(spinCount_ > 0)
        	game_.setChallengeMode(spinCount_,Game.CREDITS);

       // setting shake listener
    	/* Shake detection */
    	mSensorListener = new ShakeEventListener();         
    	// The listener is registered here and again in onResume, and unregistered in onStop.
    	mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    	mSensorManager.registerListener(mSensorListener, 
        	mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
        	SensorManager.SENSOR_DELAY_UI);
    	
    	//Now assign a listener
    	mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
    		// A shake does the same as a spin request on the view, as long as the view exists.
    		public void onShake() {
    			if(mview_ != null)
    				mview_.handleSpin();
    		}
    	});
        
        enableAppRater();
    }
    
    /**
     * Dispatches by the clicked view's id. The pay table opens on top of this screen, while submit
     * ends the session with the same result as the back key.
     */
    public void topButtonClicked(View v) {                
        Intent dIntent = null;
        switch (v.getId()) {
        case R.id.paytable_btn: 
            // show PayTable activity
        	dIntent = new Intent(this, PayTableActivity.class);
            startActivity(dIntent);
            break;
        case R.id.submit_btn:
        	gotoMainActivity();
        	break;
        }        
    }
    
    public void onChallenge50Clicked(View v) {
    }
    
    /**
     * The static settings on MyAppRater are filled in before app_launched, so that call sees this
     * app's title, its package name and the thresholds of 2 days and 7 launches.
     */
    private void enableAppRater() {    		
  		MyAppRater.APP_TITLE  = getResources().getString(R.string.app_name);
  		MyAppRater.APP_PNAME = "com.garrovex.slot";  	    
  		MyAppRater.DAYS_UNTIL_PROMPT = 2;
  		MyAppRater.LAUNCHES_UNTIL_PROMPT = 7;  	    
  		MyAppRater.app_launched(this);   
    }
    
    @Override
    protected void onPause() {      
      	super.onPause();
 	    // Releasing the players here pairs with loadSoundEffects in onResume, which reloads them
 	    // because the loaded flag is reset.
 	    unloadSoundEffects();
    }
    
    /**
     * Persists only in continuous mode, so credits from a challenge never overwrite the stored
     * normal balance.
     */
    private void saveScore() {
	     // save score
         SharedPreferences preferences = getPreferences(MODE_PRIVATE);
         // getPreferences is private to this activity, so credits, 7s-hit, jackpot-hit and the
         // bonusEnabled key written by saveBonusSettings share one file. commit writes
         // synchronously.
         SharedPreferences.Editor editor = preferences.edit();
   		 // save the score	   		 
   		 if (game_ != null && game_.getMode() == Game.CONTINUOUS) {			
   		     editor.putLong("credits", game_.getCredits());
   		     editor.putInt("7s-hit", game_.getNumSevensHit());
   		     editor.putInt("jackpot-hit", game_.getNumJackpotHit());
   		     editor.commit();                                       		
   		 }
    }

    @Override
    protected void onResume() {                 
        super.onResume(); 
    	
		/* Shake detection */
		mSensorManager.registerListener(mSensorListener, 
		mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
		SensorManager.SENSOR_DELAY_UI);

        // Reloads the players released in onPause; loadSoundEffects skips the work when they are
        // still loaded.
        loadSoundEffects();
        if(game_.getMode() != Game.CONTINUOUS) {
        }
    }     

    @Override
    protected void onStop() {
    	// Stops accelerometer updates while the screen is not visible, so a shake cannot spin in
    	// the background.
    	mSensorManager.unregisterListener(mSensorListener);
    	
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	// The ad controller is torn down before super.onDestroy. Removing adRefresher stops the
    	// self-reposting refresh loop from reaching the ad objects after the activity is gone.
    	if(banneAdController_ != null) {
    		banneAdController_.destroyAd();
    		banneAdController_ = null;
    	}
    	super.onDestroy();
       
        if(handler_ != null)
        	handler_.removeCallbacks(adRefresher);  
        
        mview_.releaseResources();
    }       
    
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { 	
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// A result without an intent, as from a screen that finished without setResult, is ignored
    	// entirely, for request 10 as well.
    	if(data == null)
    		return;
    	
        switch(requestCode) {
        case 2:
        	// The bonus screen was in front, so onPause released the sounds; they are reloaded
        	// before the payout sound can play.
        	loadSoundEffects();
        	int winningCredits = data.getIntExtra("winnings",0);        	
        	// Winnings of 0 or less count as a loss, and setWinnerPaid still receives that value.
        	// For example, winnings of 40 play the payout sound, show YOU WON $40 and pass 40 to
        	// setWinnerPaid before creditPayout runs and the score is saved.
        	if(winningCredits > 0) {
        		game_.playPayoutSound();
        		showToastMessage("YOU WON $"+winningCredits);
        	}else{
        		showToastMessage("You LOST winnings");
        	}
        	game_.setWinnerPaid(winningCredits);
        	mview_.creditPayout();     
            saveScore();
        	break;
        case 10:
        	// The bonus flag defaults to true when the extra is absent. It is saved even in
        	// challenge mode, while credits are only taken in continuous mode.
        	isBonusGame_ = data.getBooleanExtra("bonusEnabled",true);
            if(game_.getMode() == Game.CONTINUOUS) {
            	// A missing credits extra yields -1, which is passed to setCredits unchanged.
            	game_.setCredits(data.getIntExtra("credits", -1));
            	saveScore();
            }
        	saveBonusSettings();
        	break;
        }
    }        
    
    private void showToastMessage(String messageStr) {
    	// The toast is centered with zero offsets, so it appears in the middle of the screen.
    	int gravity = Gravity.CENTER;
    	int margin = 0;
    	Toast toast = Toast.makeText(this, messageStr, Toast.LENGTH_SHORT);
		toast.setGravity(gravity, margin, margin);
		toast.show();    	
    }
    
    private void saveBonusSettings() {
        SharedPreferences preferences = getPreferences(MODE_PRIVATE);            	
        SharedPreferences.Editor editor = preferences.edit();        
        if(editor != null) {
            editor.putBoolean("bonusEnabled", isBonusGame_);
            editor.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean handledFlag = false;
    	
		// Back is consumed and returns to the caller with credits through gotoMainActivity,
		// instead of the default finish without a result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			gotoMainActivity();
			handledFlag = true;
		} else {	
			handledFlag = super.onKeyDown(keyCode, event);
		}
    	
    	return handledFlag;
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // This is the managed-dialog callback, so the activity creates each dialog once per id and
        // then reuses it. Ids other than the two constants return null.
        Dialog dialog=null;
        switch(id) {
          case EXIT_DIALOG:
              exitDialogBuilder_ = new AlertDialog.Builder(this);
              // Not cancelable, so the back key does not dismiss it. Yes finishes without the
              // result extras that gotoMainActivity sets.
              exitDialogBuilder_.setMessage("Do you really want to exit?")
                      .setCancelable(false)
                      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              // finish task
                              SlotActivity.this.finish();
                          }
                      })
                      .setNegativeButton("No", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              dialog.dismiss();
                          }
                      });
              dialog = exitDialogBuilder_.create();
              break;

          case CHALLENGE_OVER_DIALOG:
              challengeDialogBuilder_ = new AlertDialog.Builder(this);
              LayoutInflater inflater = LayoutInflater.from(this);
              // The inflated layout's root is cast to TextView and shown as the dialog's custom
              // view, so that root must be a TextView.
              challengeView_ = (TextView) inflater.inflate(R.layout.challenge_msg,null);
              challengeDialogBuilder_.setView(challengeView_);
              challengeDialogBuilder_.setMessage("Challenge Over!")
                      .setCancelable(false)
                      .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              dialog.dismiss();
                          }
                      })
                      .setNegativeButton("Submit Score", new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int id) {
                              long credits = game_.getCredits();
                              game_.setCredits(credits);
                          }
                      });
              dialog = challengeDialogBuilder_.create();             
              break;
      }      
      return dialog;  
    }   
    
    /**
     * Returns the handler that processes codes 2, 3 and -2 above; it is the same object given to
     * MainView in onCreate.
     */
    public Handler getHandler() {
    	return handler_;
    }
    
    private void loadSoundEffects() {
        // Each load fills the next slot of SoundEffect's five-entry array, so the order here fixes
        // the sound numbers: spin 0, payout 1, an empty slot 2 because resource 0 stores no
        // player, wheel stop 3 and winning combination 4. The loaded-flag check keeps a second
        // pass from running past the array.
        if(soundEffect_ != null && ( ! soundEffect_.isSoundLoaded())) {            
        	soundEffect_.load(this, R.raw.slot_spin_poker);
	    	soundEffect_.load(this, R.raw.payout_fruitslot);
	    	soundEffect_.load(this, 0);
	    	soundEffect_.load(this, R.raw.wheel_stop);
	    	soundEffect_.load(this, R.raw.winning_comb_1);
            soundEffect_.setSoundLoaded(true);
        }
    }
    
    private void unloadSoundEffects() {
    	if(soundEffect_ != null) {
	    	// stopAndrelease resets the slot count, and clearing the flag lets the next
	    	// loadSoundEffects start again from slot 0.
	    	soundEffect_.stopAndrelease();
            soundEffect_.setSoundLoaded(false);
    	}	    	
    }
    
    private void loadMMediaAd(RelativeLayout adFrame) {   	 
    	// Picks the banner by platform level: nothing below Eclair, an AdController banner from
    	// Eclair up to Froyo, and a view added to adFrame from Froyo on. Only the last branch
    	// schedules adRefresher.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
    		banneAdController_ = null;
        	adView_ = null;            		
    	}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && 
    		Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
    		banneAdController_ = new AdController(this, "YOUR_AD_CONTROLLER_ID");
    		banneAdController_.loadAd();
    	}else { 
            int width=320;
            int height=50;
            
            adView_ = new MMAdView(this);
    		adView_.setApid("YOUR_MMEDIA_APID");
    		adView_.setWidth(width);
    		adView_.setHeight(height);
    		
    		// The 320 by 50 size is in dp and is converted to pixels for the layout; at density
    		// 1.5 that gives 480 by 75 pixels.
    		int pixelsWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
    		int pixelsHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
    	    		
    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(pixelsWidth,pixelsHeight);    				   
    		// Pins the banner to the bottom center of adFrame.
    		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
    		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		adView_.setLayoutParams(params);
    		adFrame.addView(adView_);
    		    		    		      
            MMRequest request = new MMRequest();
            adView_.setMMRequest(request);
            adView_.setId(MMSDK.getDefaultAdId());       
    		adView_.getAd();  
    		// The first refresh comes after 6 seconds; adRefresher then reposts itself every 60.
    		if(handler_ != null)
    			handler_.postDelayed(adRefresher, 6*1000L);
    	}          	          	
    }
    
    private void gotoMainActivity() {
    	// In challenge mode the credits read before leaving it become challengeCredits and are
    	// added to what getCredits returns after setChallengeMode(0, 0). In continuous mode this
    	// stays 0, so the credits are unchanged.
    	long   challengeCredits = 0;
    	int mode = game_.getMode();
    	if(mode != Game.CONTINUOUS) {
    		challengeCredits = game_.getCredits();
    	}
    	
    	game_.setChallengeMode(0, 0);
    	
    	long credits = game_.getCredits() + challengeCredits;    	
    	game_.setCredits(credits);
    	Intent intent = new Intent();
    	// The caller gets result code 1 with the final credits, the challenge portion on its own,
    	// and the sevens and jackpot counts. finish follows so the result is delivered.
    	intent.putExtra("MaxScore", game_.getCredits());
    	intent.putExtra("ChallengeCredits", challengeCredits);
    	intent.putExtra("7sHit", game_.getNumSevensHit());
    	intent.putExtra("JackpotHits", game_.getNumJackpotHit());
    	setResult(1, intent);      	
    	finish();
    }
}
