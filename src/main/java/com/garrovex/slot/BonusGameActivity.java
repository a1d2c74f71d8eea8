package com.garrovex.slot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrovex.baselib.BaseUtil;

import java.util.ArrayList;

/**
 * Bonus round: four shuffled cards, one position is lucky, and the player picks one card.
 */
public class BonusGameActivity extends Activity {

    private int luckyCardNo_;
    private ArrayList<Integer> cardNoList_;
    private int winnings_;
    private int stake_;
    private boolean gameOver_;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonusgame);

        // choose a random card as lucky card
        luckyCardNo_ = BaseUtil.getRandomNumber(4);

        // prepare card numbers, 0, 1, 2, 3
        cardNoList_ = new ArrayList<Integer>();
        cardNoList_.add(0);
        cardNoList_.add(1);
        cardNoList_.add(2);
        cardNoList_.add(3);

        // shuffle the card numbers to get random cards
        BaseUtil.shuffle(cardNoList_);

        // show image of lucky card number
        ImageView imview = (ImageView) findViewById(R.id.lucky_img);
        // Shows the suit that sits at the lucky position.
        imview.setBackgroundResource(getCardResource(cardNoList_.get(luckyCardNo_)));

        // get the stake from the intent extras
        Intent intent = getIntent();
        if (intent != null) {
            // A missing stake extra defaults to 0, so any payout is then 0.
            stake_ = intent.getIntExtra("stake", 0);
            ((TextView) findViewById(R.id.stakeMsg)).setText("Stake: " + stake_);
        }

        winnings_ = 0;
        gameOver_ = false;
    }

    // return the card image based on the card number
    private int getCardResource(int cardNo) {
        int resId;
        switch (cardNo) {
            case 0:
                resId = R.drawable.spade;
                break;
            case 1:
                resId = R.drawable.heart;
                break;
            case 2:
                resId = R.drawable.club;
                break;
            case 3:
                resId = R.drawable.diamond;
                break;
            default:
                resId = R.drawable.bell;
        }
        return resId;

    }

    // button click callback
    public void buttonClicked(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                handleButtonClick(0, (Button) v);
                break;
            case R.id.btn2:
                handleButtonClick(1, (Button) v);
                break;
            case R.id.btn3:
                handleButtonClick(2, (Button) v);
                break;
            case R.id.btn4:
                handleButtonClick(3, (Button) v);
                break;
            case R.id.btnBack:
                goBack();
                break;
        }
    }

    // update the card image and decide if the user is matching the lucky card
    private void handleButtonClick(int cardNo, Button btnView) {
        // Only the first pick counts; later clicks are ignored.
        if (!gameOver_) {
            btnView.setBackgroundResource(getCardResource(cardNoList_.get(cardNo)));
            // Exact position pays 5x. Adding 2 mod 4 pairs spade (0) with club (2) and heart (1)
            // with diamond (3). So if the lucky card is a spade and the pick shows a club, the
            // pick pays 2x. Any other pick leaves 0.
            if (luckyCardNo_ == cardNo) winnings_ = 5;
            else if ((cardNoList_.get(luckyCardNo_) == (cardNoList_.get(cardNo))) ||
                    (cardNoList_.get(luckyCardNo_) == ((cardNoList_.get(cardNo) + 2) % 4)))
                winnings_ = 2;
            gameOver_ = true;
        }
    }

    // prepare for return to parent activity
    // set winnings into the intent extras
    private void goBack() {
        Intent intent = new Intent();
        if (!gameOver_)
            winnings_ = 1;
        // For example, stake 10 with a 2x match returns 20.
        intent.putExtra("winnings", winnings_ * stake_);
        setResult(RESULT_OK, intent);
        finish();
    }

    // handle the back key and translate it to Go Back button click
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bProcessed = false;

        switch (keyCode) {
            // Back is routed through goBack so a result is always set. Returning true keeps the
            // default back handling from also running.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                bProcessed = true;
                break;

            default:
                break;
        }
        if (!bProcessed)
            bProcessed = super.onKeyDown(keyCode, event);
        return bProcessed;
    }

}
