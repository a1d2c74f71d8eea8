/*
 * Works out the payout of one payline for a set of virtual reel stops. The line ID picks which
 * position is read on each reel, the game maps each virtual position to a physical symbol, and the
 * pay table gives the win for the coin count. A line that pays nothing is then checked for the
 * bonus game.
 */
package com.garrovex.slot;

import static com.garrovex.slot.WheelArea.NUM_VIRTUAL_SLOTS;

public class PayLine {

	private int index_;
	private int paylineID_;
	private Game gameObj_;
	private PayTable payTable_;
	
	PayLine(int paylineID, Game gameObj) {

		gameObj_ = gameObj;
		payTable_ = gameObj.getPayTable();
		index_ = 0;
		paylineID_ = paylineID;
	}

	void addPayLineCell(int cellID) {
		
	}

	int getPayout(int pos1, int pos2, int pos3, int numCoins) {
		
		int payout = 0;
		int phys1, phys2, phys3;
				
		switch (paylineID_) {
			case 1:
				phys1 = gameObj_.getPhysicalReelIndex(0, pos1);
				phys2 = gameObj_.getPhysicalReelIndex(1, pos2);
				phys3 = gameObj_.getPhysicalReelIndex(2, pos3);
				payout = payTable_.getWinFactor(phys1, phys2, phys3, numCoins-1);
				break;
			case 2:
				// Adding NUM_VIRTUAL_SLOTS keeps the operand non-negative, since Java's % keeps the
				// sign.
				// Example: 63 gives (63+65)%64 = 0, and on the -1 side, 0 gives 63.
				phys1 = gameObj_.getPhysicalReelIndex(0, (pos1+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
				phys2 = gameObj_.getPhysicalReelIndex(1, (pos2+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
				phys3 = gameObj_.getPhysicalReelIndex(2, (pos3+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
				payout = payTable_.getWinFactor(phys1, phys2, phys3, numCoins-1);
				break;
			case 3:
				phys1 = gameObj_.getPhysicalReelIndex(0, (pos1+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
				phys2 = gameObj_.getPhysicalReelIndex(1, (pos2+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
				phys3 = gameObj_.getPhysicalReelIndex(2, (pos3+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
				payout = payTable_.getWinFactor(phys1, phys2, phys3, numCoins-1);
				break;
			case 4:
				// Diagonal: the first reel is read one ahead, the middle reel at its stop and the
				// last reel one behind. Stops 63, 10 and 0 read indices 0, 10 and 63.
				phys1 = gameObj_.getPhysicalReelIndex(0, (pos1+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
				phys2 = gameObj_.getPhysicalReelIndex(1, pos2);
				phys3 = gameObj_.getPhysicalReelIndex(2, (pos3+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
				payout = payTable_.getWinFactor(phys1, phys2, phys3, numCoins-1);
				break;
			case 5:
				phys1 = gameObj_.getPhysicalReelIndex(0, (pos1+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
				phys2 = gameObj_.getPhysicalReelIndex(1, pos2);
				phys3 = gameObj_.getPhysicalReelIndex(2, (pos3+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
				payout = payTable_.getWinFactor(phys1, phys2, phys3, numCoins-1);
				break;
		}

		// A zero payout falls back to the bonus check, which returns either 0 or
		// PayTable.BONUS_GAME1.
		if (payout == 0) {
			payout = getBonusGame(pos1, pos2, pos3);
		}

		return payout;
	}
	
	private int getBonusGame(int pos1, int pos2, int pos3) {
		
		int miniGame = 0;
		int phys1 = -1, phys2 = -1, phys3 = -1;
		
		switch (paylineID_) {
		case 1:
			phys1 = gameObj_.getPhysicalReelIndex(0, pos1);
			phys2 = gameObj_.getPhysicalReelIndex(1, pos2);
			phys3 = gameObj_.getPhysicalReelIndex(2, pos3);
			break;
		case 2:
			phys1 = gameObj_.getPhysicalReelIndex(0, (pos1+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
			phys2 = gameObj_.getPhysicalReelIndex(1, (pos2+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
			phys3 = gameObj_.getPhysicalReelIndex(2, (pos3+NUM_VIRTUAL_SLOTS+1)%NUM_VIRTUAL_SLOTS);
			break;
		case 3:
			phys1 = gameObj_.getPhysicalReelIndex(0, (pos1+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
			phys2 = gameObj_.getPhysicalReelIndex(1, (pos2+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
			phys3 = gameObj_.getPhysicalReelIndex(2, (pos3+NUM_VIRTUAL_SLOTS-1)%NUM_VIRTUAL_SLOTS);
			break;
	}
		
		if (phys1 == PayTable.BLANK || phys2 == PayTable.BLANK || phys3 == PayTable.BLANK) {
			miniGame = PayTable.BONUS_GAME1;
		}
		
		return miniGame;
	}
}
