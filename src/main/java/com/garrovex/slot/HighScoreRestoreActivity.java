package com.garrovex.slot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrovex.baselib.BaseUtil;

public class HighScoreRestoreActivity extends Activity {

	// request code when launching it
	public final static int RETRIEVE_SCORE_CODE = 30;
	
	private long currentHighScore_;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve);
        
        // A missing extra shows and keys a score of 0.
        currentHighScore_ = getIntent().getLongExtra("MaxScore", 0);
        TextView tv = (TextView)findViewById(R.id.current_score_key);
		tv.setText( "Score: "+ currentHighScore_ );
    }

    /**
     * Set the result to finish and return to the slot app, 
     * if the input match the Key, then set the new high score
     * Otherwise set the high score to -1 
     * @param v is the view of the Retrieve button
     */
    public void btnRetrieveClicked(View v) {
    	String scoreStr = ((EditText)findViewById(R.id.scoreEdit)).getText().toString();
    	String keyStr = ((EditText)findViewById(R.id.keyEdit)).getText().toString();
    	String deviceId = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
    	// The key is built from the typed score, the device's ANDROID_ID and a fixed app string.
    	// It must match the computation in btnShowRetrieveKeyClicked exactly, or shown keys never
    	// verify.
    	String resultStr = BaseUtil.getHighScoreKey(scoreStr, deviceId,
    			"com.garrovex.slot" + BaseUtil.getAPPID( "com.garrovex.slot" ) + "1000");
    	Intent intent = new Intent();
    	// Both outcomes return RETRIEVE_SCORE_CODE. The caller tells failure apart by a MaxScore
    	// of -1. parseLong throws on a matched score outside the long range.
    	if (resultStr.contentEquals(keyStr)) {
    		intent.putExtra("MaxScore", Long.parseLong(scoreStr));
    		setResult(RETRIEVE_SCORE_CODE, intent);
    	} else {
    		intent.putExtra("MaxScore", -1L);
    		setResult(RETRIEVE_SCORE_CODE, intent);
    	}
    	finish();
    }
    
    /**
     * Show the key on the correct high score, to restore in case 
     * of game deleted.
     * @param v The original view when the button is pressed 
     */
    public void btnShowRetrieveKeyClicked(View v) {
		// The score is turned into text the same way the user would type it back, so the key
		// computed here verifies on retrieve.
		String scoreStr = "" + currentHighScore_;
    	String deviceId = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
    	String resultStr = BaseUtil.getHighScoreKey(scoreStr, deviceId,
    			"com.garrovex.slot" + BaseUtil.getAPPID( "com.garrovex.slot" ) + "1000");
		TextView tv = (TextView)findViewById(R.id.current_score_key);
		tv.setText( "Score:" + scoreStr + " Key:" + resultStr );
    }

}
