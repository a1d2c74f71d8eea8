/*
 * Holds up to five MediaPlayer instances in slots numbered by load order. playSound and pauseSound
 * address them by that slot number, skip empty slots and silently ignore any exception.
 * stopAndrelease releases every filled slot and resets the count, so the next loads start at slot
 * 0. The loaded flag is only stored here for callers deciding whether to load again, and the mute
 * flag blocks both playing and pausing.
 */
package com.garrovex.slot;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundEffect {        
    float volume_ = 8.0f;
    boolean mute_ = false;
    private static final int NUM_SOUND_EFFECTS = 5;
    private MediaPlayer[] mpRes_ = new MediaPlayer[NUM_SOUND_EFFECTS];
    private int mpResCount_ = 0;
    private boolean isLoaded_ = false;
 
    public void load(Context context, int resourceId) {
        try {
        	if(resourceId != 0) {
        	    mpRes_[mpResCount_] = MediaPlayer.create(context, resourceId);
        	}else {
        		mpRes_[mpResCount_] = null;
        	}
        }catch(Exception ex) {
            mpRes_[mpResCount_] = null;
        }
    	// The count advances even for resource 0 or a failed create, so later sounds keep their
    	// slot numbers.
    	mpResCount_++;
    }
    
    public void playSound(int soundNo) {
    	try {
	        if(!mute_) {
	        	if(mpRes_[soundNo] != null) {
		            mpRes_[soundNo].setVolume( volume_, volume_ );
		            mpRes_[soundNo].start();
	        	}
	        }
    	}catch(Exception ex) {
    		
    	}
    }

    void pauseSound(int soundNo) {
    	try {
	        if(!mute_) {
	            if(mpRes_[soundNo] != null) {
		            if (mpRes_[soundNo].isPlaying()) {
		            	mpRes_[soundNo].pause();
		            }
		            // Rewinding makes the next playSound start from the beginning.
		            mpRes_[soundNo].seekTo(0);
	            }
	        }
    	}catch(Exception ex) {
    			
    	}
    }
 
    public void stopAndrelease() {
    	for(int i = 0; i < mpResCount_; ++i) {
    		try {
	    		if(mpRes_[i] != null)
	    			mpRes_[i].stop();
	    	}catch(Exception ex) {
	        	
	        }
	    	// Released even when stop throws, as it does for a player in its error state.
	    	if(mpRes_[i] != null)
	    		mpRes_[i].release();
    	}
    	mpResCount_= 0;    	
    }
 
    // Mute or unmute  
    void setMute(boolean mute) {
        mute_     = mute;         
    }
    // get the mute flag
    boolean getMute() {
        return mute_;
    }
    public void setSoundLoaded(boolean isLoaded) {
    	isLoaded_ = isLoaded;
    }
    public boolean isSoundLoaded() {
      return isLoaded_;	
    }

}
