/*
 * Builds and draws the top status strip: a sound toggle, a credits caption, a credits readout and
 * a spin counter. initialize creates the areas, and setGameObject must come after it because it
 * hands the game to the sound button that initialize creates. After that, doUpdate and doDraw read
 * the game on every frame.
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
import com.garrovex.baselib.Model;
import com.garrovex.baselib.ViewArea;

public class CommonPanel {

    private int xOffset_;
    private int yOffset_;
    private ButtonArea creditsLabel_;
    private SoundArea soundButton_;
    private ViewArea credtsDisp_;
    private ViewArea spinArea_;
    private Paint paint_;
    private Game gameRef_;

    public CommonPanel(int xOffset, int yOffset) {
        xOffset_ = xOffset;
        yOffset_ = yOffset;
        paint_ = new Paint();
        paint_.setStyle(Paint.Style.STROKE);
        paint_.setColor(Color.WHITE);
        paint_.setTextAlign(Align.CENTER);
        paint_.setTextSize(Model.getTextSize(4));
        paint_.setAntiAlias(true);

    }

    public void initialize(Resources res) {

        Bitmap img = BitmapFactory.decodeResource(res, R.drawable.sound);

        soundButton_ = new SoundArea(BaseUtil.getNextID(), 8, 5);
        soundButton_.setPaddingX(xOffset_ + 4);
        soundButton_.setPaddingY(yOffset_);
        soundButton_.attachToTop();
        soundButton_.setImage(img);

        img = BitmapFactory.decodeResource(res, R.drawable.redcross);
        soundButton_.setCrossImage(img);

        creditsLabel_ = new ButtonArea(BaseUtil.getNextID(), 10, 3);
        creditsLabel_.setPaddingX(xOffset_ + 18);
        creditsLabel_.setPaddingY(yOffset_);
        creditsLabel_.attachToTop();
        creditsLabel_.setText("Credits");


        credtsDisp_ = new ViewArea(BaseUtil.getNextID(), 40, 7);
        credtsDisp_.setPaddingX(xOffset_ + 30);
        // Raised by one so that the 7-high readout and the spin area start slightly above the
        // 3-high caption row.
        credtsDisp_.setPaddingY(yOffset_ - 1);
        credtsDisp_.attachToTop();

        img = BitmapFactory.decodeResource(res, R.drawable.lcd);
        credtsDisp_.setImage(img);

        // The spin area gets no image; only its text is drawn.
        spinArea_ = new ViewArea(BaseUtil.getNextID(), 30, 7);
        spinArea_.setPaddingX(xOffset_ + 65);
        spinArea_.setPaddingY(yOffset_ - 1);
        spinArea_.attachToTop();
    }

    /**
     * Free spins take priority: with 3 left the area shows "Free Spin: 3", and otherwise, for
     * example after 4 of 10 spins, it shows "Spins: 4/10".
     */
    public void doUpdate() {
        credtsDisp_.setText(gameRef_.getCredits().toString());
        if (gameRef_.getFreeSpinCount() > 0)
            spinArea_.setText("Free Spin: " + gameRef_.getFreeSpinCount());
        else
            spinArea_.setText("Spins: " + gameRef_.getSpinCount() + "/" + gameRef_.getMaxSpinCount());
    }

    /**
     * The sound button and the credits readout use paint_, while the caption and the spin text use
     * the caller's paint.
     */
    public void doDraw(Canvas canvas, Paint paint) {
        soundButton_.doDraw(canvas, paint_);
        creditsLabel_.doDraw(canvas, paint);
        credtsDisp_.doDraw(canvas, paint_);
        // Spin info is hidden in continuous mode unless free spins remain.
        if (gameRef_.getMode() != Game.CONTINUOUS || gameRef_.getFreeSpinCount() > 0)
            spinArea_.doDraw(canvas, paint);
    }

    /**
     * Plays the click sound as a side effect of a hit, so it should be called once per touch.
     */
    boolean isSoundButton(int x, int y) {
        boolean result = soundButton_.isTouchedInside(x, y);
        if (result) gameRef_.playButtonClickSound();
        return result;
    }

    void setGameObject(Game game) {
        gameRef_ = game;
        soundButton_.setGameObject(game);
    }

    void setTypeface(Typeface tfLED) {
        paint_.setTypeface(tfLED);
    }

    /**
     * Clears the images of the sound button, the caption and the readout, and clears paint_, which
     * nothing in this class recreates.
     */
    void releaseResources() {
        soundButton_.setImage(null);
        creditsLabel_.setImage(null);
        credtsDisp_.setImage(null);
        paint_ = null;
    }

}
