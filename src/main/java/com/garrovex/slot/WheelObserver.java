package com.garrovex.slot;

/**
 * Told by the Game when the reels start and when all of them have stopped.
 */
public interface WheelObserver {
	void wheelStarted(int wheelNo);
	void wheelStopped(int wheelNo);
}
