/*
 * Static helpers shared across the library: a running id counter, random numbers and an in-place
 * shuffle from one shared Random, side-by-side bitmap joining, growing and logging rectangles, hex
 * encoding, and a short MD5-based key over the device id, app string and score.
 */
package com.garrovex.baselib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class BaseUtil {

	static final Random random_ = new Random();
	private static int viewRectID_ = 0;
	
	public static int getNextID(){
		// Post-increment: returns the current id, then advances the counter; setViewRectID resets
		// it.
		return viewRectID_++;
	}

	public static int getRandomNumber(int max_range){
		// Returns 0 up to max_range minus one; Random.nextInt throws for a max_range of zero or
		// less.
		return random_.nextInt(max_range);
	
	}
	
	public static void setViewRectID(int viewRectID){
		viewRectID_ = viewRectID; 
	}
	
	public static Bitmap combineImages(Bitmap c, Bitmap s, Bitmap t) {

	    Bitmap cs = null;

	    int width, height = 0;

	  // The height comes from c alone, so any rows of s or t below that height fall outside the
	  // result.
	  height = c.getHeight();
      
      width = c.getWidth() + s.getWidth();
      if(t != null)
    	  width += t.getWidth();
	  
	  cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

	  Canvas comboImage = new Canvas(cs);

	  comboImage.drawBitmap(c, 0f, 0f, null);
	  comboImage.drawBitmap(s, c.getWidth(), 0f, null);
	  if(t != null)
	  comboImage.drawBitmap(t, c.getWidth() + s.getWidth() , 0f, null);

	  return cs;

	}
	
	public static void modifyRect(Rect rect, int lengthRect){
		rect.left -= lengthRect;
		rect.right += lengthRect;
		rect.top -= lengthRect;
		rect.bottom += lengthRect;
	}
	
	/**
	 * Grows on every side: (10,10,20,20) with x=2 and y=3 becomes (8,7,22,23).
	 */
	public static void insetRect(Rect rect, int x, int y) {
		rect.left -= x;
		rect.right += x;
		rect.top -= y;
		rect.bottom += y;
	}
	
	public static void LogRect(Rect rect) {
		Log.i("RECT:", rect.left + "," + rect.top + "," + rect.right + "," +rect.bottom);
	}
	
	public static void swap(ArrayList<Integer> intList, int x, int y){
	    int t = intList.get(x);
	    intList.set(x, intList.get(y));
	    intList.set(y,  t);
	}
	
	public static void shuffle(ArrayList<Integer> array){
		int arraySize = array.size();
		
		for( int i = 0; i < arraySize; i++){
			// Makes arraySize swaps between random positions, and a position may be swapped with
			// itself.
			int x = random_.nextInt(arraySize);
			int y = random_.nextInt(arraySize);
			BaseUtil.swap(array,x,y);
		}
	}
	
	public static String byteArrayToHex(byte[] in) {
	      if (in == null || in.length <= 0)
	          return null;
	      String[] pseudo = { "0", "1", "2",
	              "3", "4", "5", "6", "7", "8",
	              "9", "A", "B", "C", "D", "E",
	              "F" };

	      StringBuffer out = new StringBuffer(in.length * 2);

	      for (int i = 0; i < in.length; i++) {
	          byte ch = 0x00;

	          ch = (byte) (in[i] & 0xF0); // Strip off high nibble

	          // For 0xAB the masked byte is negative, so the unsigned shift works on the
	          // sign-extended int and the cast keeps 0xFA; the next mask brings it down to 10,
	          // giving A.
	          ch = (byte) (ch >>> 4); // shift the bits down

	          ch = (byte) (ch & 0x0F); // needed when the high order bit is on

	          if (ch >= 0 && ch < 16)
	              out.append(pseudo[ch]); // convert the nibble to a String Character
	          ch = (byte) (in[i] & 0x0F); // Strip off low nibble

	          if (ch >= 0 && ch < 16)
	              out.append(pseudo[ch]); // convert the nibble to a String Character
	      }

	      return new String(out);

	  }
	
	static public String getHighScoreKey(String scoreStr, String deviceId, String appStr) {
		MessageDigest md;
		String generatedKey ="";
		try {
			md = MessageDigest.getInstance("MD5");
			// The 16-byte digest gives 32 hex digits, and only the first 10 are kept; getBytes
			// uses the platform default charset, and a missing MD5 yields the empty key.
			String inStr =   deviceId + appStr + scoreStr ;
			byte[] key = md.digest(inStr.getBytes());
			generatedKey = BaseUtil.byteArrayToHex(key);
			if(generatedKey.length() > 10)
				generatedKey = generatedKey.substring(0,10);
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return generatedKey; 
	}
	
	static private HashMap<String, Integer> appIdTable_ = null;
	static public int getAPPID(String packageName) {
		if(appIdTable_ == null){
			appIdTable_ = new HashMap<String, Integer>();
			appIdTable_.put("com.garrovex.slot", 0);
			appIdTable_.put("com.qspgames.bowling", 1);
		}
		return appIdTable_.get(packageName);
	}
	

}
