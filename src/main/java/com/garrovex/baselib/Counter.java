package com.garrovex.baselib;

/**
 * Counts ticks (recycled reel slots, update frames) since the last start; reset clears it.
 */
public class Counter {

	private int count_ = 0;

	public void start() {
		count_ = 0;
	}

	public void increment() {
		count_++;
	}

	public int getCount() {
		return count_;
	}

	public void reset() {
		count_ = 0;
	}
}
