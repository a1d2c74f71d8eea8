package com.garrovex.slot;

/**
 * Maps the three symbols on one line to a payout factor. Rows of winFact_ are the bet level (nBet
 * 0 to 2) and columns are combinations, best first.
 */
public class PayTable {
	
	public static int RED7 = 0;
	public static int WHITE7 = 1;
	public static int BLACK7 = 2;
	public static int BAR3 = 3;
	public static int BAR2 = 4;
	public static int BAR1 = 5;
	public static int BELL = 6;
	public static int BLANK = 7;
	
	/**
	 * Negative so they can never be mistaken for a payout factor, since every table entry is
	 * positive.
	 */
	public static final int FREE_SPIN = -1;
	public static final int BONUS_GAME1 = -2;
		
	/**
	 * Static but rebuilt by every constructor, so each new PayTable replaces the table all
	 * instances share.
	 */
	public static int[][] winFact_;
	
	private Game gameRef_;

	// Constructor
	public PayTable(Game game){

		gameRef_ = game;

    // Three rows, so an nBet outside 0 to 2 throws ArrayIndexOutOfBoundsException in getWinFactor.
    winFact_ = new int[3][15];

    winFact_[0][0] = 2400; //Red Seven - White Seven - Black Seven
    winFact_[0][1] = 1200; //Red Seven Red Seven Red Seven
    winFact_[0][2] = 200; //White Seven White Seven White Seven
    winFact_[0][3] = 150; //Black Seven Black Seven Black Seven
    winFact_[0][4] = 80; //Any Seven - Any Seven - Any Seven
    winFact_[0][5] = 50; //Bar Bar 1 - Bar Bar 2 - Bar Bar 3
    winFact_[0][6] = 40; //Bar Bar 3 - Bar Bar 3 - Bar Bar 3
    winFact_[0][7] = 25; //Bar Bar 2 - Bar Bar 2 - Bar Bar 2
    winFact_[0][8] = 20; //Red Seven or Bar Bar 1 - White Seven or Bar Bar 2 - Black Seven or Bar Bar 3
    winFact_[0][9] = 10; //Bar Bar 1 - Bar Bar 1 - Bar Bar 1
    winFact_[0][10] = 5; //Any three bars
    winFact_[0][11] = 2; //Red Seven or Bar Bar 1 on each reel
    winFact_[0][12] = 2; //White Seven or Bar Bar 2 on each reel
    winFact_[0][13] = 2; //Black Seven or Bar Bar 3 on each reel
    winFact_[0][14] = 1;

    // Mostly twice row 0. For example, three White 7s pay 200, 400 and 600 across the three rows.
    winFact_[1][0] = 4800; //Red Seven - White Seven - Black Seven
    winFact_[1][1] = 2400; //Red Seven Red Seven Red Seven
    winFact_[1][2] = 400; //White Seven White Seven White Seven
    winFact_[1][3] = 300; //Black Seven Black Seven Black Seven
    winFact_[1][4] = 160; //Any Seven - Any Seven - Any Seven
    winFact_[1][5] = 100; //Bar Bar 1 - Bar Bar 2 - Bar Bar 3
    winFact_[1][6] = 80; //Bar Bar 3 - Bar Bar 3 - Bar Bar 3
    winFact_[1][7] = 50; //Bar Bar 2 - Bar Bar 2 - Bar Bar 2
    winFact_[1][8] = 40; //Red Seven or Bar Bar 1 - White Seven or Bar Bar 2 - Black Seven or Bar Bar 3
    winFact_[1][9] = 20; //Bar Bar 1 - Bar Bar 1 - Bar Bar 1
    winFact_[1][10] = 10; //Any three bars
    winFact_[1][11] = 4; //Red Seven or Bar Bar 1 on each reel
    winFact_[1][12] = 4; //White Seven or Bar Bar 2 on each reel
    winFact_[1][13] = 4; //Black Seven or Bar Bar 3 on each reel
    winFact_[1][14] = 2;

    winFact_[2][0] = 10000; //Red Seven - White Seven - Black Seven
    winFact_[2][1] = 5000; //Red Seven Red Seven Red Seven
    winFact_[2][2] = 600; //White Seven White Seven White Seven
    winFact_[2][3] = 450; //Black Seven Black Seven Black Seven
    winFact_[2][4] = 240; //Any Seven - Any Seven - Any Seven
    winFact_[2][5] = 150; //Bar Bar 1 - Bar Bar 2 - Bar Bar 3
    winFact_[2][6] = 120; //Bar Bar 3 - Bar Bar 3 - Bar Bar 3
    winFact_[2][7] = 75; //Bar Bar 2 - Bar Bar 2 - Bar Bar 2
    winFact_[2][8] = 60; //Red Seven or Bar Bar 1 - White Seven or Bar Bar 2 - Black Seven or Bar Bar 3
    winFact_[2][9] = 30; //Bar Bar 1 - Bar Bar 1 - Bar Bar 1
    winFact_[2][10] = 15; //Any three bars
    winFact_[2][11] = 6; //Red Seven or Bar Bar 1 on each reel
    winFact_[2][12] = 6; //White Seven or Bar Bar 2 on each reel
    winFact_[2][13] = 6; //Black Seven or Bar Bar 3 on each reel
    winFact_[2][14] = 3;

	}	
	

	// Get the winning factor for 3 horizontal symbols. Return FREE_SPIN if the
	// symbols make a free spin.
	public int getWinFactor(int s1, int s2, int s3, int nBet){
		
		// 0 means no win. A FREE_SPIN result is negative, so callers must test for it before
		// multiplying.
		int winFactor = 0;

    // Red 7 - White 7 - Black 7 (jackpot)
    if(s1 == RED7 && s2 == WHITE7
                && s3 == BLACK7){
    	// The first matching branch wins, so specific combinations must come before the general
    	// ones. Red-White-Black would also match "any 3 7s" and column 8. The Game counters go up
    	// on every call, so evaluating the same line twice counts it twice.
    	winFactor = winFact_[nBet][0];
    	gameRef_.setNumJackpotHit(gameRef_.getNumJackpotHit()+1);
    }
    
    // Three Red 7s
    else if(s1 == RED7 && s2 == RED7 && s3 == RED7){
    	winFactor = winFact_[nBet][1];
    	gameRef_.setNumSevensHit(gameRef_.getNumSevensHit()+1);
     }
    
    // Three White 7s
    else if(s1 == WHITE7 && s2 == WHITE7
    			&& s3 == WHITE7){
    	winFactor = winFact_[nBet][2];
    	gameRef_.setNumSevensHit(gameRef_.getNumSevensHit()+1);
    }

    // Three Black 7s
    else if(s1 == BLACK7 && s2 == BLACK7
        	&& s3 == BLACK7){
    	winFactor = winFact_[nBet][3];
    	gameRef_.setNumSevensHit(gameRef_.getNumSevensHit()+1);
    }  

    // Any 3 7s
    else if((s1 == RED7 || s1 == WHITE7 || s1 == BLACK7)
        && (s2 == RED7 || s2 == WHITE7 || s2 == BLACK7)
        && (s3 == RED7 || s3 == WHITE7 || s3 == BLACK7)){
    	// Reached only by mixed sevens not caught above, and still counted as a sevens hit.
    	winFactor = winFact_[nBet][4];
    	gameRef_.setNumSevensHit(gameRef_.getNumSevensHit()+1);
    }     

    // Bar Bar 1 - Bar Bar 2 - Bar Bar 3
    else if(s1 == BAR1 && s2 == BAR2
        	&& s3 == BAR3){
    	winFactor = winFact_[nBet][5];
    }  
 
    // Three Bar Bar 3
    else if(s1 == BAR3 && s2 == BAR3
	    	&& s3 == BAR3){
    	winFactor = winFact_[nBet][6];
    }

    // Three Bar Bar 2
    else if(s1 == BAR2 && s2 == BAR2
	        && s3 == BAR2){
    	winFactor = winFact_[nBet][7];
    }                               

    // Red 7 or Bar Bar 1 - White 7 or Bar Bar 2 - Black 7 or Bar Bar 3 
    else if((s1 == RED7 || s1 == BAR1) && (s2 == WHITE7 || s2 == BAR2)
            && (s3 == BLACK7 || s3 == BAR3)){
    	// The all-seven and Bar1-Bar2-Bar3 cases are already taken, so this pays only mixes
    	// holding both a seven and a bar. For example, Bar1-White7-Black7 pays 20 at nBet 0.
    	winFactor = winFact_[nBet][8];
    }
    
    // Three Bar Bar 1
    else if(s1 == BAR1 && s2 == BAR1
            && s3 == BAR1){
    	winFactor = winFact_[nBet][9];
    }
    
    // Any three Bar Bar 1 or Bar Bar 2 or Bar Bar 3
    else if((s1 == BAR1 || s1 == BAR2 || s1 == BAR3) && (s2 == BAR1 || s2 == BAR2 || s2 == BAR3)
            && (s3 == BAR1 || s3 == BAR2 || s3 == BAR3)){
    	// This catches every remaining all-bar line, so columns 11 to 13 pay only for
    	// seven-and-bar mixes such as Red7-Bar1-Bar1.
    	winFactor = winFact_[nBet][10];
    }
    
    // Red 7 or Bar Bar 1 on each reel
    else if((s1 == RED7 || s1 == BAR1) && (s2 == RED7 || s2 == BAR1)
              && (s3 == RED7 || s3 == BAR1)){
    	winFactor = winFact_[nBet][11];
    }

    // White 7 or Bar Bar 2 on each reel
    else if((s1 == WHITE7 || s1 == BAR2) && (s2 == WHITE7 || s2 == BAR2)
              && (s3 == WHITE7 || s3 == BAR2)){
    	winFactor = winFact_[nBet][12];
    }

    // Black 7 or Bar Bar 3 on each reel
    else if((s1 == BLACK7 || s1 == BAR3) && (s2 == BLACK7 || s2 == BAR3)
              && (s3 == BLACK7 || s3 == BAR3)){
    	winFactor = winFact_[nBet][13];
    }

    // 3 Bell
    else if(s1 == BELL && s2 == BELL
    		&& s3 == BELL){
    	// BLANK appears in no branch, so any line containing it returns 0.
    	winFactor = FREE_SPIN;
    }
    return winFactor;
    
	}
        	       
}
