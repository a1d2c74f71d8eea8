/*
 * Static screen metrics for the library. setScreenAtrributes must run first: it stores the
 * DisplayMetrics that the density helpers read and derives a capped app area. The main view height
 * is that area minus a 50dp ad strip, and text sizes are percentages of it.
 */
package com.garrovex.baselib;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Model {

    private static DisplayMetrics dispMet_;
    private static int appScreenWidth_;
    private static int appScreenHeight_;
    private static int SCREEN_HEIGHT=0;
    private static int SCREEN_WIDTH=0;
    static float density_ = 1.0f;
    private static final int AD_HEIGHT = 50;

    Model() {}

    public static void setScreenAtrributes(DisplayMetrics dm) {
        dispMet_ = dm;
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        density_ = dm.density;
        
        appScreenWidth_ = SCREEN_WIDTH;
        // Widths over 700 px are capped at 700.
        if(appScreenWidth_ > 700)
        	appScreenWidth_ = 700;
        appScreenHeight_ = SCREEN_HEIGHT;
        
        // Heights of 1200 or more become 1000, heights from 1051 to 1199 become 1050, and smaller
        // heights stay as they are.
        if(appScreenHeight_ >= 1200)
        	appScreenHeight_ = 1000;
        else if(appScreenHeight_ > 1050)
        	appScreenHeight_ = 1050;
    }
    
    /*
     * Perform run-time adjustments for variable screen densities
     */
    static float applyDensity(float pixelMetric) {
    	return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelMetric, dispMet_);
    }
	public static int applyDensity(int pixels) {
        // Adding 0.5 before the cast rounds to the nearest pixel, so 50dp at density 1.5 gives 75
        // px.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, dispMet_) + 0.5f);
	}
	public static int getTextSize(int pcSize) {
		return getMainViewHeight() * pcSize / 100;
	}

	public static int getAppScreenWidth() {
		return appScreenWidth_;
	}

	public static int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	public static int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public static int getAppScreenHeight() {
		return appScreenHeight_;
	}
	
	public static int getMainViewHeight(){
        // With a 1000 px app height and density 2, the strip is 100 px, so the main view is 900 px
        // and getTextSize(5) returns 45.
        return appScreenHeight_ - applyDensity(AD_HEIGHT);
	}

}
