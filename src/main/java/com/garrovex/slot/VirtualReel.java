package com.garrovex.slot;

import com.garrovex.baselib.BaseUtil;

import java.util.ArrayList;

/**
 * Maps stop positions to reel symbol values.
 */
public class VirtualReel {
	private ArrayList<Integer> slotArray_;
	private static int NUM_SLOTS = 64;
	
	public VirtualReel() {
		slotArray_  = new ArrayList<Integer>(NUM_SLOTS);
	}
	
	// This function is used to set the slot values in the sequence of array
	public void setSlotValues(int dummy, int l, int m, int n, int q) {		
		// The first argument is ignored. The other four are appended in order.
		slotArray_.add(l); 
		slotArray_.add(m); 
		slotArray_.add(n); 
		slotArray_.add(q); 		
	}
	
	// This function return the reel slot value based on stop position.
	public int getPhysicalReelIndex(int stopPosition) {
	  int phyIndex = 0;
	  
	  // A stop outside the filled range yields 0.
	  if(stopPosition >= 0 && stopPosition < slotArray_.size())
		  phyIndex = slotArray_.get(stopPosition);
	  return phyIndex;
	}
	
	// This function shuffle the reel slots so that the output of each reel will be random.
	public void shuffle() {
		// Reorders the stops, so each position maps to a new symbol.
		BaseUtil.shuffle(slotArray_);
	}
}
