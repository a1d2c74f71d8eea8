package com.garrovex.slot;

import com.garrovex.baselib.BaseUtil;
import com.garrovex.baselib.Counter;

import java.util.Locale;

/**
 * Main controller of the game.
 * Handle all the data logic of the game (such as PayTable, VirtualReel, PayLine
 * Handle sound playing
 */
public class Game {
    // game modes
    public final static int CONTINUOUS = 0;
    public final static int CHALLENGE50 = 1;
    public final static int CHALLENGE20 = 2;

    //-----------------------------------------------------------------------------------------
    // class member fields
    //-----------------------------------------------------------------------------------------
    static int NUM_REELS = 3;

    public static int NUM_PAYLINES = 5;
    static int MAX_BET = 3;
    /**
     * Static and shared by every Game. setChallengeMode sets it to 2, and setCredits in continuous
     * mode picks 1, 2, 4 or 5. Switching back to continuous does not reset it.
     */
    private static int COIN_VALUE = 1; // total bet = COIN_VALUE * numCoins * numPayLines

    public static int CREDITS = 200;  // initial credits

    /**
     * Static cache holding one draw per reel, filled in call order by getRandomVirtualReelIndex.
     * getPayout reads all three for every pay line.
     */
    private static int[] LUCKY_N = new int[NUM_REELS];  // selector results are cached in the lucky_n cache
    /**
     * Write position into LUCKY_N. It wraps after 3, so each spin must make exactly three draws or
     * the slots shift to the wrong reels.
     */
    private static int iNum = 0;
    private int numSpins_;                    // maximum number of spins for challenge
    private int mode_ = CONTINUOUS;           // game mode

    /**
     * Started on every wheel stop and advanced by update().
     */
    private Counter counter_ = new Counter();  //counter for use with animation
    /**
     * PayTable gets this before the constructor body runs, so any Game field it reads there still
     * holds its default value, including vreel_.
     */
    private PayTable payTab_ = new PayTable(this);
    VirtualReel[] vreel_ = new VirtualReel[NUM_REELS];
    private Long credits_;
    private Integer challengeCredits_;
    private Integer challengeSpinCounter_;    // number of spins so far for challenge
    private Integer bets_;
    private Integer winnerPaid_;
    private int winningPayLine_;
    private Integer numPayLines_;
    private PayLine[] paylines_;
    private boolean gameInProgress_;
    private int stopWheelCount_;              // keep track of the stopped wheel count
    private int numCoins_;
    private boolean isNonEnglish_;
    private boolean winningCombination_;
    private int freeSpinCount_;               // number of free spins awarded
    private int num7Hit_;
    private int numJackpotHit_;
    private WheelObserver wheelObserver_;
    private boolean isBonusEnabled_;

    private SoundEffect soundEffect_;

    //-----------------------------------------------------------------------------------------
    // member method methods
    //-----------------------------------------------------------------------------------------

    public Game() {

        // initialize the wheels
        //C1: BELL, Bar1,Bar2,Bar3,Bar3,Bar3,Bar3, White7,Red7, Black7,
        vreel_[0] = new VirtualReel();
        // Rows 0..15 of four symbols give 64 entries per reel. That matches the bound
        // WheelArea.NUM_VIRTUAL_SLOTS passed to getRandomNumber in getRandomVirtualReelIndex, so
        // the two must change together.
        vreel_[0].setSlotValues(0, PayTable.BAR2, PayTable.BAR2, PayTable.BAR2, PayTable.BELL);
        vreel_[0].setSlotValues(1, PayTable.BELL, PayTable.BAR3, PayTable.BAR3, PayTable.BELL);
        vreel_[0].setSlotValues(2, PayTable.BELL, PayTable.BELL, PayTable.WHITE7, PayTable.WHITE7);
        vreel_[0].setSlotValues(3, PayTable.RED7, PayTable.RED7, PayTable.WHITE7, PayTable.WHITE7);
        vreel_[0].setSlotValues(4, PayTable.BELL, PayTable.BELL, PayTable.BELL, PayTable.BAR1);
        vreel_[0].setSlotValues(5, PayTable.BAR1, PayTable.BAR1, PayTable.BELL, PayTable.BELL);
        vreel_[0].setSlotValues(6, PayTable.BELL, PayTable.BLACK7, PayTable.BLACK7, PayTable.BLACK7);
        vreel_[0].setSlotValues(7, PayTable.RED7, PayTable.BLACK7, PayTable.BLACK7, PayTable.BELL);
        vreel_[0].setSlotValues(8, PayTable.BELL, PayTable.BELL, PayTable.BAR2, PayTable.BAR2);
        vreel_[0].setSlotValues(9, PayTable.BELL, PayTable.BELL, PayTable.BAR3, PayTable.BELL);
        vreel_[0].setSlotValues(10, PayTable.BELL, PayTable.BLACK7, PayTable.BLACK7, PayTable.BLACK7);
        vreel_[0].setSlotValues(11, PayTable.RED7, PayTable.BELL, PayTable.BELL, PayTable.BELL);
        vreel_[0].setSlotValues(12, PayTable.BELL, PayTable.BELL, PayTable.BAR3, PayTable.BAR3);
        vreel_[0].setSlotValues(13, PayTable.BAR3, PayTable.BAR3, PayTable.BELL, PayTable.BAR2);
        vreel_[0].setSlotValues(14, PayTable.BAR2, PayTable.BELL, PayTable.BELL, PayTable.BAR1);
        vreel_[0].setSlotValues(15, PayTable.BAR1, PayTable.BAR1, PayTable.BELL, PayTable.BELL);

        //C2: BELL, Bar1,Bar2,Bar3,Bar3,Bar3,Bar3 Black7, Red7, White7,
        vreel_[1] = new VirtualReel();
        vreel_[1].setSlotValues(0, PayTable.BAR2, PayTable.BAR2, PayTable.BELL, PayTable.BELL);
        vreel_[1].setSlotValues(1, PayTable.BAR3, PayTable.BAR3, PayTable.BELL, PayTable.BELL);
        vreel_[1].setSlotValues(2, PayTable.BELL, PayTable.WHITE7, PayTable.BELL, PayTable.BELL);
        vreel_[1].setSlotValues(3, PayTable.BELL, PayTable.BAR1, PayTable.BAR1, PayTable.BAR1);
        vreel_[1].setSlotValues(4, PayTable.BAR1, PayTable.BELL, PayTable.BELL, PayTable.BELL);
        vreel_[1].setSlotValues(5, PayTable.BLACK7, PayTable.BLACK7, PayTable.BLACK7, PayTable.BLACK7);
        vreel_[1].setSlotValues(6, PayTable.WHITE7, PayTable.BLACK7, PayTable.BLACK7, PayTable.RED7);
        vreel_[1].setSlotValues(7, PayTable.BELL, PayTable.BELL, PayTable.BAR2, PayTable.BAR2);
        vreel_[1].setSlotValues(8, PayTable.BELL, PayTable.BELL, PayTable.BAR3, PayTable.BAR3);
        vreel_[1].setSlotValues(9, PayTable.WHITE7, PayTable.WHITE7, PayTable.BELL, PayTable.BELL);
        vreel_[1].setSlotValues(10, PayTable.BELL, PayTable.RED7, PayTable.RED7, PayTable.RED7);
        vreel_[1].setSlotValues(11, PayTable.BELL, PayTable.RED7, PayTable.RED7, PayTable.RED7);
        vreel_[1].setSlotValues(12, PayTable.BELL, PayTable.BAR3, PayTable.BAR3, PayTable.BAR3);
        vreel_[1].setSlotValues(13, PayTable.BELL, PayTable.BELL, PayTable.BAR2, PayTable.BAR2);
        vreel_[1].setSlotValues(14, PayTable.BELL, PayTable.BELL, PayTable.BAR1, PayTable.BAR1);
        vreel_[1].setSlotValues(15, PayTable.BAR1, PayTable.BAR1, PayTable.BELL, PayTable.BELL);

        //C3: BELL, BLANK, Bar1,Bar2,Bar3,Bar3,Bar3, White7,Red7, Black7,
        vreel_[2] = new VirtualReel();
        vreel_[2].setSlotValues(0, PayTable.BAR2, PayTable.BAR2, PayTable.BAR2, PayTable.BELL);
        vreel_[2].setSlotValues(1, PayTable.BELL, PayTable.BAR3, PayTable.BELL, PayTable.BLANK);
        vreel_[2].setSlotValues(2, PayTable.WHITE7, PayTable.WHITE7, PayTable.WHITE7, PayTable.WHITE7);
        vreel_[2].setSlotValues(3, PayTable.BLACK7, PayTable.WHITE7, PayTable.WHITE7, PayTable.WHITE7);
        vreel_[2].setSlotValues(4, PayTable.BELL, PayTable.BELL, PayTable.BELL, PayTable.BAR1);
        vreel_[2].setSlotValues(5, PayTable.BAR1, PayTable.BAR1, PayTable.BAR1, PayTable.BAR1);
        vreel_[2].setSlotValues(6, PayTable.WHITE7, PayTable.WHITE7, PayTable.WHITE7, PayTable.BLACK7);
        vreel_[2].setSlotValues(7, PayTable.BELL, PayTable.BELL, PayTable.BELL, PayTable.BAR2);
        vreel_[2].setSlotValues(8, PayTable.BAR2, PayTable.BAR2, PayTable.BELL, PayTable.BELL);
        vreel_[2].setSlotValues(9, PayTable.BAR3, PayTable.BELL, PayTable.BELL, PayTable.BELL);
        vreel_[2].setSlotValues(10, PayTable.BAR3, PayTable.BAR3, PayTable.RED7, PayTable.BLACK7);
        vreel_[2].setSlotValues(11, PayTable.BELL, PayTable.BELL, PayTable.BELL, PayTable.BELL);
        vreel_[2].setSlotValues(12, PayTable.BAR3, PayTable.BAR3, PayTable.BAR3, PayTable.BELL);
        vreel_[2].setSlotValues(13, PayTable.BELL, PayTable.BAR2, PayTable.BAR2, PayTable.BAR2);
        vreel_[2].setSlotValues(14, PayTable.BELL, PayTable.BELL, PayTable.BAR1, PayTable.BAR1);
        vreel_[2].setSlotValues(15, PayTable.BAR1, PayTable.BAR1, PayTable.BELL, PayTable.BELL);

        //shuffle all reels
        vreel_[0].shuffle();
        vreel_[1].shuffle();
        vreel_[2].shuffle();

        // initialize the game field values
        credits_ = (long) CREDITS;
        challengeCredits_ = CREDITS;
        bets_ = COIN_VALUE;
        winnerPaid_ = 0;
        winningPayLine_ = -1;
        numPayLines_ = NUM_PAYLINES;

        // initialize payLines
        paylines_ = new PayLine[numPayLines_];
        for (int i = 0; i < numPayLines_; i++) {
            paylines_[i] = new PayLine(i + 1, this);
        }

        gameInProgress_ = false;
        numCoins_ = 1;
        // Any "en" locale counts as English, whatever its region.
        if (Locale.getDefault().getLanguage().equals("en")) {
            isNonEnglish_ = false;
        } else {
            isNonEnglish_ = true;
        }

        winningCombination_ = false;
        freeSpinCount_ = 0;
        num7Hit_ = 0;
        numJackpotHit_ = 0;
        isBonusEnabled_ = true;
    }

    public int getMode() {
        return mode_;
    }

    public void setChallengeMode( int maxSpinCount, int startCredit ) {
        // 0 gives continuous, 50 gives CHALLENGE50, and every other value, including negatives,
        // gives CHALLENGE20.
        if ( maxSpinCount == 0 )
            mode_ = CONTINUOUS;
        else if (maxSpinCount == 50 )
            mode_ = CHALLENGE50;
        else
            mode_ = CHALLENGE20;

        // A count of zero or below leaves the challenge counters untouched. challengeSpinCounter_
        // stays null until a positive count is set here.
        if ( maxSpinCount > 0 ) {
            numSpins_ = maxSpinCount;
            challengeSpinCounter_ = 0;
            challengeCredits_ = startCredit;
            freeSpinCount_ = 0;
            COIN_VALUE = 2;
        }
    }

    public void setBonusEnabled( boolean b ) {
        isBonusEnabled_ = b;
    }

    public boolean isBonusEnabled() {
        return isBonusEnabled_;
    }

    public boolean isEnglishLocale() {
        return !isNonEnglish_;
    }

    /**
     * update the counter
     */
    public void update() {
        counter_.increment();
    }

    /**
     * Fill the lucky cache with a random number
     * called immediately before spinStart() is called.
     * @param reelNo the reel no (not used in the selection)
     * @return The virtual reel index
     */
    public int getRandomVirtualReelIndex(int reelNo) {
        // reelNo plays no part. The draw is stored by call order, not by reel number.
        int n = BaseUtil.getRandomNumber(WheelArea.NUM_VIRTUAL_SLOTS);
        LUCKY_N[iNum++] = n;
        if (iNum == NUM_REELS) {
            iNum = 0;
        }
        return n;
    }

    /**
     * Get the physical reel index based on reel no. and virtual reel index
     * @param reelNo is zero based.
     * @param index from the virtual reel array index.
     * @return The physical reel raw index.
     */
    public int getPhysicalReelIndex(int reelNo, int index) {
        return vreel_[reelNo].getPhysicalReelIndex(index);
    }

    /**
     * Get the updated credits.
     * @return the remaining credits after one spin.
     */
    public Long getCredits() {
        // Long and Integer operands are unboxed and promoted to long, so challenge credits come
        // back as a Long.
        return (mode_ == CONTINUOUS) ? credits_ : challengeCredits_;
    }

    /**
     * Reset the credits.
     */
    public void resetCredits() {
        if (mode_ == CONTINUOUS) {
            credits_ = (long) CREDITS;
        } else {
            // Challenge credits return to CREDITS, not to the startCredit given to
            // setChallengeMode.
            challengeCredits_ = CREDITS;
        }
    }

    /**
     * Set the credits to a particular value.
     * @param cr credits value.
     */
    public void setCredits(long cr) {
        // Coin value tiers use strict thresholds: above 1000000 gives 5, above 100000 gives 4,
        // above 10000 gives 2, else 1. For example, 150000 credits give 4, so 3 coins on 5 lines
        // cost 3*4*5 = 60. Exactly 10000 stays at 1.
        if (mode_ == CONTINUOUS) {
            credits_ = cr;
            // increase bet to 5 if coins are larger than 1000000
            if (credits_ > 1000000) {
                COIN_VALUE = 5;
            }
            // increase bet to 4 if coins are larger than 100000
            else if (credits_ > 100000) {
                COIN_VALUE = 4;
            }
            // increase bet to 2 if coin is larger than 10000
            else if (credits_ > 10000) {
                COIN_VALUE = 2;
            } else {
                COIN_VALUE = 1; // default is always 1
            }
        } else {
            // Narrowing cast keeps only the low 32 bits, so values beyond the int range wrap.
            // Challenge credits leave COIN_VALUE unchanged.
            challengeCredits_ = (int) cr;
        }
    }

    /**
     * Set coins won
     * @param wp coins won
     */
    public void setWinnerPaid(int wp) { winnerPaid_ = wp; }

    /**
     * Return the spin count for challenge
     * @return number of spins so far
     */
    public Integer getSpinCount() { return challengeSpinCounter_; }

    /**
     * Return the max spins to play
     * @return max number of spins
     */
    public Integer getMaxSpinCount() { return numSpins_; }

    /**
     * Return the coins won
     * @return coins won
     */
    public Integer getWinnerPaid() {
        return winnerPaid_;
    }

    /**
     * Return the bets.
     * @return bets.
     */
    public Integer getBets() {
        // Also refreshes the cached bets_ that spinStart() deducts. For example, 2 coins *
        // COIN_VALUE 1 * 5 lines = 10.
        bets_ = (numCoins_ * COIN_VALUE) * numPayLines_;
        return bets_;
    }

    /**
     * Return the number of coins
     * @return number of coins
     */
    public int getNumCoins() { return numCoins_; }

    /**
     * Return the number of paylines bet so far.
     * @return number of paylines.
     */
    public Integer getPayLines() {
        return numPayLines_;
    }

    /**
     * This method is called when the spin is first started.
     * It is used to perform setup work and update game state
     */
    public void spinStart() {
        // decrement the credit
        if (freeSpinCount_ > 0) {
            --freeSpinCount_;
        }
        else {
            if (mode_ == CONTINUOUS) {
                // Nothing compares bets_ with the balance, so credits can drop below zero.
                credits_ -= getBets();
            } else {
                challengeCredits_ -= getBets();
            }
            if ( (mode_ != CONTINUOUS ) )
                challengeSpinCounter_++;
        }


        // Per-spin state is cleared here. spinEnd() counts the stops up from zero.
        stopWheelCount_ = 0;
        winnerPaid_ = 0;
        winningPayLine_ = -1;
        gameInProgress_ = true;
        winningCombination_ = false;

    }

    /**
     * This method is called whenever each wheel stops.
     * It updates the number of stopped wheel
     * Stops the spin sound and notifies the wheel observer after all wheels stopped.
     * It also starts the counter.
     */
    public void spinEnd() {
        counter_.start();
        ++stopWheelCount_;
        // Fires once per spin, when the count reaches NUM_REELS. Later calls go past it and fire
        // nothing until spinStart() resets the count.
        if (stopWheelCount_ == NUM_REELS) {
            if (wheelObserver_ != null)
                wheelObserver_.wheelStopped( stopWheelCount_ );
            // stop sound when wheel stops
            stopSlotSpinSound();
        }
    }

    /**
     * Calculate and award payout for each pay line
     * @param payLine referencing to one of the pay lines
     * @return number of coins payout. Payout less than 0 is a special command
     */
    int getPayout(int payLine) {
        int payout;
        // Every pay line is scored against the same three cached draws.
        payout = paylines_[payLine].getPayout(LUCKY_N[0], LUCKY_N[1], LUCKY_N[2], numCoins_);
        if (payout != 0) {
            // Any nonzero result, including the -1 and -2 commands, records the line. Indices 0
            // and 1 are stored swapped, and 2..4 are stored as is. The last paying line checked
            // wins.
            switch (payLine) {
                case 0:
                    winningPayLine_ = 1;
                    break;
                case 1:
                    winningPayLine_ = 0;
                    break;
                case 2:
                    winningPayLine_ = 2;
                    break;
                case 3:
                    winningPayLine_ = 3;
                    break;
                case 4:
                    winningPayLine_ = 4;
                    break;
            }
        }
        // -2 and -1 are returned unscaled, and -1 also grants a free spin. Other values are
        // multiplied; for example, 10 * (3 coins * COIN_VALUE 2) = 60.
        switch (payout) {
            case PayTable.BONUS_GAME1:
                break;
            case PayTable.FREE_SPIN:
                // a free spin is awarded
                ++freeSpinCount_;
                break;
            default:
                payout *= (numCoins_ * COIN_VALUE);
                break;
        }
        return payout;
    }

    /**
     * Return true of true if it is a winning combination
     * @return true if winning combination
     */
    boolean isWinningCombination() {
        return winningCombination_;
    }

    /**
     * Set true if it is a winning combination
     * @param w set to true for a winning combination or false for a losing combination
     */
    void setWinningCombination(boolean w) {
        winningCombination_ = w;
    }

    /**
     * Get the winning pay line
     * @return payline index value starting from 0. return -1 is no winning payline
     */
    int getWinningPayLine() {
        return winningPayLine_;
    }

    /**
     * Return true if game is in progress
     * @return true if game is in progress
     */
    boolean isGameInProgress() {
        return gameInProgress_;
    }

    /**
     * Set the flag to true if game is in progress
     * @param b true if game is in progress
     */
    void setGameInProgress(boolean b) {
        gameInProgress_ = b;
    }

    /**
     * Set the bet for the game
     * @param bet value of the bet
     */
    void setBets(int bet) {
        // MAX_BET jumps straight to the maximum. Any other value is added and wraps to 1 past
        // MAX_BET; for example, 3 + 1 gives 1.
        if (bet == MAX_BET) {
            numCoins_ = MAX_BET;
        } else {
            numCoins_ += bet;
            if (numCoins_ > MAX_BET) {
                numCoins_ = 1;
            }
        }
    }

    /**
     * Set the payline for the game
     * @param payLine is an integer number
     */
    void setPayLines(int payLine) {
        // NUM_PAYLINES selects all lines. Any other value is added and wraps to 1 past the limit;
        // for example, 4 + 2 = 6 gives 1, not 2.
        if (payLine == NUM_PAYLINES)
            numPayLines_ = NUM_PAYLINES;
        else {
            numPayLines_ += payLine;
            if (numPayLines_ > NUM_PAYLINES) {
                numPayLines_ = 1;
            }
        }
    }

    /**
     * Set the SoundEffect of the game
     * @param se sound effects of the game
     */
    public void setSoundEffect(SoundEffect se) { soundEffect_ = se; }

    /**
     * Start playing the slot spin sound
     */
    public void playSlotSpinSound() {
        if (soundEffect_ != null)
            soundEffect_.playSound(0);
    }

    /**
     * Stop the slot spin sound
     */
    public void stopSlotSpinSound() {
        if (soundEffect_ != null)
            soundEffect_.pauseSound(0);
    }

    /**
     * Play the payout sound
     */
    public void playPayoutSound() {
        if (soundEffect_ != null)
            soundEffect_.playSound(1);
    }

    /**
     * Play the button clicked sound
     */
    public void playButtonClickSound() {
        if (soundEffect_ != null)
            soundEffect_.playSound(2);
    }

    /**
     * Play the individual wheel stop sound
     */
    public void playWheelStopSound() {
        if (soundEffect_ != null)
            soundEffect_.playSound(3);
    }

    /**
     * Play a particular sound based on the id
     * @param id sound id
     * 0 - SLOT_SPIN, 1 - PAYOUT , 2 - BUTTON_CLICK, 3- WHEEL_STOP
     */
    public void playSoundEffect( int id ) {
        if (soundEffect_ != null)
            soundEffect_.playSound( id );
    }

    /**
     * Return true if mute is set to true
     * @return true of sound is muted
     */
    public boolean isSoundMute() {
        // Unlike the play methods, this and toggleSound() dereference soundEffect_ directly, so
        // setSoundEffect must be called first.
        return soundEffect_.getMute();
    }

    /**
     * Toggle the sound
     */
    public void toggleSound() {
        soundEffect_.setMute(!soundEffect_.getMute());
    }

    /**
     * Return the current pay table
     * @return pay table of the current game.
     */
    public PayTable getPayTable() {
        return payTab_;
    }

    /**
     * Set the wheel observer who will be notified when all wheels are stopped
     * @param wheelObserver is the wheel observer who will be notified
     */
    public void setWheelObserver(WheelObserver wheelObserver) {
        wheelObserver_ = wheelObserver;
    }

    /**
     * Return true is challenge time is over ; number of spins reached the maximum number.
     * @return true if challenge time is over
     */
    public boolean isChallengeOver() {
        // The null check covers a game whose challenge mode was never given a positive spin count.
        return ( challengeSpinCounter_ != null && challengeSpinCounter_ >= numSpins_ && mode_ != CONTINUOUS );
    }

    /**
     * Return the number of free spins
     * @return number of free spins
     */
    public int getFreeSpinCount() { return freeSpinCount_; }

    /**
     * Set the number of 7s Hit this game
     * @param num number of 7s Hit this game
     */
    public void setNumSevensHit( int num ) {
        num7Hit_ = num;
    }

    public void setNumJackpotHit( int num ) {
        numJackpotHit_ = num;
    }

    /**
     * Get the number of 7s hit this game
     * @return number of 7s hit
     */
    public int getNumSevensHit() { return num7Hit_; }
    public int getNumJackpotHit() { return numJackpotHit_; }

}
