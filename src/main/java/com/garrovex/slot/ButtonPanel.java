/*
 * Builds and draws the control strip below the reels: a base image, three readouts for pay lines,
 * bets and paid winnings, four two-state image buttons and four text labels. The constructor
 * prepares a white, centered paint, and initialize(res) creates every area. setGameObject must
 * follow before doUpdate or doDraw, since both read from the game. Each frame, doUpdate copies the
 * game's values into the readouts and doDraw paints them; the isDo methods hit-test a touch point
 * against one button each, and the toggle methods flip a button's pressed image.
 */
package com.garrovex.slot;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;

import com.garrovex.baselib.BaseUtil;
import com.garrovex.baselib.LabelArea;
import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;

public class ButtonPanel {

    private int xOffset_;
    private int yOffset_;
    private ButtonArea winnerPaidLabel_;
    private ButtonArea payLineDisp_;
    private ButtonArea betsDisp_;
    private ButtonArea winnerPaidDisp_;
    private ButtonArea betOneButton_;
    private ButtonArea playMaxButton_;
    private ButtonArea spinButton_;
    private ButtonArea payLineButton_;
    private ViewArea btnBase_;
    /**
     * This paint is used for the base, the readouts and the buttons, and setTypeface swaps its
     * typeface; the labels are drawn with the paint the caller passes to doDraw.
     */
    private Paint paint_;
    private LabelArea spinLabel_;
    private LabelArea betLabel_;
    private LabelArea betmaxLabel_;
    private LabelArea paylineLabel_;
    /**
     * Stays null until setGameObject; doUpdate and doDraw both dereference it, including for the
     * locale check.
     */
    private Game gameRef_;

    public ButtonPanel(int xOffset, int yOffset) {
        xOffset_ = xOffset;
        yOffset_ = yOffset;
        paint_ = new Paint();
        paint_.setStyle(Paint.Style.STROKE);
        paint_.setColor(Color.WHITE);
        paint_.setTextAlign(Align.CENTER);
        paint_.setTextSize(Model.getTextSize(4));
        paint_.setAntiAlias(true);
        paint_.setFilterBitmap(true);
        gameRef_ = null;
    }

    /**
     * Must run once, after the constructor: it advances yOffset_ by 6 and then by 4, so a second
     * call would push every row further down. For a yOffset of 70, the wins label lands at 82, the
     * readouts at 80, the buttons at 84 and the labels under them at 97.
     */
    public void initialize(Resources res) {
        Bitmap img;

        // Base Button
        btnBase_ = new ViewArea(BaseUtil.getNextID(), 100, 12);
        // The base sits at a fixed vertical position and ignores both offsets.
        btnBase_.setPaddingY(83);
        btnBase_.attachToTop();
        img = BitmapFactory.decodeResource(res, R.drawable.base);
        btnBase_.setImage(img);

        int bottomRowOffset = 4;
        int bottomRowHeight = 15;

        // First Row
        yOffset_ += 6;

        winnerPaidLabel_ = new ButtonArea(BaseUtil.getNextID(), 15, 3);
        winnerPaidLabel_.setPaddingX(xOffset_ + 50);
        winnerPaidLabel_.setPaddingY(yOffset_ + 4 + 2);
        winnerPaidLabel_.attachToTop();
        winnerPaidLabel_.setText(res.getString(R.string.wins));


        yOffset_ += 4;
        // One decoded bitmap is shared by all three readouts.
        img = BitmapFactory.decodeResource(res, R.drawable.lcd);

        payLineDisp_ = new ButtonArea(BaseUtil.getNextID(), 10, 6);
        payLineDisp_.setPaddingX(xOffset_ + 10);
        payLineDisp_.setPaddingY(yOffset_);
        payLineDisp_.attachToTop();
        payLineDisp_.setImage(img);

        betsDisp_ = new ButtonArea(BaseUtil.getNextID(), 10, 6);
        betsDisp_.setPaddingX(xOffset_ + 35);
        betsDisp_.setPaddingY(yOffset_);
        betsDisp_.attachToTop();
        betsDisp_.setImage(img);

        winnerPaidDisp_ = new ButtonArea(BaseUtil.getNextID(), 25, 6);
        winnerPaidDisp_.setPaddingX(xOffset_ + 70);
        winnerPaidDisp_.setPaddingY(yOffset_);
        winnerPaidDisp_.attachToTop();
        winnerPaidDisp_.setImage(img);

        img = BitmapFactory.decodeResource(res, R.drawable.payline);

        payLineButton_ = new ButtonArea(BaseUtil.getNextID(), 28, bottomRowHeight);
        // Only this button follows xOffset_; the other three buttons and all four labels use fixed
        // horizontal positions.
        payLineButton_.setPaddingX(xOffset_);
        payLineButton_.setPaddingY(yOffset_ + bottomRowOffset);
        payLineButton_.attachToTop();
        payLineButton_.setImage(img);
        img = BitmapFactory.decodeResource(res, R.drawable.paylined);
        payLineButton_.setPressedImage(img);

        img = BitmapFactory.decodeResource(res, R.drawable.betone);

        betOneButton_ = new ButtonArea(BaseUtil.getNextID(), 28, bottomRowHeight);
        betOneButton_.setPaddingX(25);
        betOneButton_.setPaddingY(yOffset_ + bottomRowOffset);
        betOneButton_.attachToTop();
        betOneButton_.setImage(img);
        img = BitmapFactory.decodeResource(res, R.drawable.betoned);
        betOneButton_.setPressedImage(img);

        img = BitmapFactory.decodeResource(res, R.drawable.betmax);

        playMaxButton_ = new ButtonArea(BaseUtil.getNextID(), 28, bottomRowHeight);
        playMaxButton_.setPaddingX(49);
        playMaxButton_.setPaddingY(yOffset_ + bottomRowOffset);
        playMaxButton_.attachToTop();
        playMaxButton_.setImage(img);
        img = BitmapFactory.decodeResource(res, R.drawable.betmaxd);
        playMaxButton_.setPressedImage(img);

        img = BitmapFactory.decodeResource(res, R.drawable.spin);

        spinButton_ = new ButtonArea(BaseUtil.getNextID(), 29, bottomRowHeight);
        spinButton_.setPaddingX(73);
        spinButton_.setPaddingY(yOffset_ + bottomRowOffset);
        spinButton_.attachToTop();
        spinButton_.setImage(img);
        img = BitmapFactory.decodeResource(res, R.drawable.spind);
        spinButton_.setPressedImage(img);

        // Each label starts 13 below its button's top, so the label's top lies within the 15-high
        // button row.
        int labelOffset = 13;

        spinLabel_ = new LabelArea(BaseUtil.getNextID(), 25, 4);
        spinLabel_.setPaddingX(73);
        spinLabel_.setPaddingY(yOffset_ + bottomRowOffset + labelOffset);
        spinLabel_.attachToTop();
        spinLabel_.setText(res.getString(R.string.spin));

        betmaxLabel_ = new LabelArea(BaseUtil.getNextID(), 25, 4);
        betmaxLabel_.setPaddingX(49);
        betmaxLabel_.setPaddingY(yOffset_ + bottomRowOffset + labelOffset);
        betmaxLabel_.attachToTop();
        betmaxLabel_.setText(res.getString(R.string.betmax));

        betLabel_ = new LabelArea(BaseUtil.getNextID(), 25, 4);
        betLabel_.setPaddingX(25);
        betLabel_.setPaddingY(yOffset_ + bottomRowOffset + labelOffset);
        betLabel_.attachToTop();
        betLabel_.setText(res.getString(R.string.bet));

        paylineLabel_ = new LabelArea(BaseUtil.getNextID(), 25, 4);
        paylineLabel_.setPaddingX(0);
        paylineLabel_.setPaddingY(yOffset_ + bottomRowOffset + labelOffset);
        paylineLabel_.attachToTop();
        paylineLabel_.setText(res.getString(R.string.payline));

    }

    /**
     * Copies the string forms of the game's pay lines, bets and paid winnings into the readouts;
     * this throws a NullPointerException if setGameObject was never called.
     */
    public void doUpdate() {
        payLineDisp_.setText(gameRef_.getPayLines().toString());
        betsDisp_.setText(gameRef_.getBets().toString());
        winnerPaidDisp_.setText(gameRef_.getWinnerPaid().toString());
    }

    public void doDraw(Canvas canvas, Paint paint) {

        // The base is drawn first so that the readouts and buttons paint over it.
        btnBase_.doDraw(canvas, paint_);

        // show localized labels under the buttons for non-English locales
        if (!gameRef_.isEnglishLocale()) {
            spinLabel_.doDraw(canvas, paint);
            betmaxLabel_.doDraw(canvas, paint);
            betLabel_.doDraw(canvas, paint);
            paylineLabel_.doDraw(canvas, paint);
        }

        // The wins caption uses the caller's paint while the values use paint_, so the caption and
        // the readouts can differ in typeface.
        winnerPaidLabel_.doDraw(canvas, paint);
        payLineDisp_.doDraw(canvas, paint_);
        betsDisp_.doDraw(canvas, paint_);
        winnerPaidDisp_.doDraw(canvas, paint_);
        payLineButton_.doDraw(canvas, paint_);
        betOneButton_.doDraw(canvas, paint_);
        playMaxButton_.doDraw(canvas, paint_);
        spinButton_.doDraw(canvas, paint_);
    }

    public void setGameObject(Game game) {
        gameRef_ = game;
    }

    /**
     * Each isDo method checks the bounds of one button only; the caller decides which action
     * follows and in what order the buttons are tested.
     */
    boolean isDoSpin(int x, int y) {
        return spinButton_.isTouchedInside(x, y);
    }

    boolean isDoBetOne(int x, int y) {
        return betOneButton_.isTouchedInside(x, y);
    }

    boolean isDoPlayMax(int x, int y) {
        return playMaxButton_.isTouchedInside(x, y);
    }

    boolean isDoPayLines(int x, int y) {
        return payLineButton_.isTouchedInside(x, y);
    }

    void setTypeface(Typeface tfLED) {
        paint_.setTypeface(tfLED);
    }

    /**
     * These methods toggle rather than set, so showing the normal image again takes a second call
     * or setToNormalState.
     */
    public void toggleSpinButton() {
        spinButton_.setPressed(!spinButton_.isPressed());
    }

    public void toggleBetMaxButton() {
        playMaxButton_.setPressed(!playMaxButton_.isPressed());
    }

    public void toggleBetOneButton() {
        betOneButton_.setPressed(!betOneButton_.isPressed());
    }

    public void togglePaylineButton() {
        payLineButton_.setPressed(!payLineButton_.isPressed());
    }

    /**
     * Unlike the toggle methods, this one checks for null, so it can run before initialize has
     * created the buttons.
     */
    public void setToNormalState() {
        if (spinButton_ != null && spinButton_.isPressed() == true) spinButton_.setPressed(false);
        if (playMaxButton_ != null && playMaxButton_.isPressed() == true)
            playMaxButton_.setPressed(false);
        if (betOneButton_ != null && betOneButton_.isPressed() == true)
            betOneButton_.setPressed(false);
        if (payLineButton_ != null && payLineButton_.isPressed() == true)
            payLineButton_.setPressed(false);
    }

    /**
     * Drops every bitmap reference, including the pressed images and the label resources, and
     * clears paint_, which nothing in this class recreates.
     */
    void releaseResources() {
        winnerPaidLabel_.setImage(null);
        payLineDisp_.setImage(null);
        betsDisp_.setImage(null);
        winnerPaidDisp_.setImage(null);
        betOneButton_.setImage(null);
        betOneButton_.setPressedImage(null);
        playMaxButton_.setImage(null);
        playMaxButton_.setPressedImage(null);
        spinButton_.setImage(null);
        spinButton_.setPressedImage(null);
        payLineButton_.setImage(null);
        payLineButton_.setPressedImage(null);
        btnBase_.setImage(null);
        spinLabel_.releaseResources();
        betmaxLabel_.releaseResources();
        betLabel_.releaseResources();
        paylineLabel_.releaseResources();
        paint_ = null;
    }

}
