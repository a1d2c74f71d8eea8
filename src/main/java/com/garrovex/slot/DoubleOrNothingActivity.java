/*
 * Runs a double-or-nothing card round. The stake comes from the launching Intent, a list of card
 * numbers 1 to 52 is shuffled, and the card at a random position past the first two is shown face
 * up. Pressing either card button reveals list position 0 or 1 and compares its rank with the
 * shown card to set a payout multiplier of 2, 1 or 0; only the first press counts. Leaving through
 * the back button or key returns the stake times the multiplier under "winnings", using a
 * multiplier of 1 if no card was chosen.
 */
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

public class DoubleOrNothingActivity  extends Activity{

	private boolean gameOver_;
	private int stake_;
	private int winnings_;
	private ArrayList<Integer> cardNoList_;
	private int luckyCardNo_;
	/**
	 * Indexed by card number minus one. Each block of 13 is ranked 13, then 1 through 12, so cards
	 * 1, 14, 27 and 40 rank highest at 13 and card 2 ranks lowest at 1.
	 */
	private static int[] rankArray=new int[2*26];
	static {
		int j=0;
		for (int i=0; i<4;i++)
		{
			rankArray[j]=13;
			j++;rankArray[j]=1;
			j++;rankArray[j]=2;
			j++;rankArray[j]=3;
			j++;rankArray[j]=4;
			j++;rankArray[j]=5;
			j++;rankArray[j]=6;
			j++;rankArray[j]=7;
			j++;rankArray[j]=8;
			j++;rankArray[j]=9;
			j++;rankArray[j]=10;
			j++;rankArray[j]=11;
			j++;rankArray[j]=12;
			j++;
		}
	}
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doubleornil);
        // This is an index into the shuffled 52-entry list. It lies in 2..51, past the positions
        // 0 and 1 that the two buttons reveal.
        luckyCardNo_=BaseUtil.getRandomNumber(50)+2;
    	cardNoList_=new ArrayList<Integer>();
    	for (int i=0;i<52;i++)
    		cardNoList_.add(i+1);
    	BaseUtil.shuffle(cardNoList_);
    	ImageView imview=(ImageView)this.findViewById(R.id.lucky_img);
    	imview.setBackgroundResource(getCardResource(cardNoList_.get(luckyCardNo_)));
    	stake_=0;
    	Intent intent=getIntent();
        if (null!=intent)
        {	
        	// Without a "stake" extra the stake stays 0, so every payout is 0.
        	stake_=intent.getIntExtra("stake", 0);
        	TextView text=(TextView)this.findViewById(R.id.stakeMsg);
        	text.setText("Stake: "+stake_);
        }
        winnings_=0;    
        gameOver_=false;
    }
    private int getCardResource(int cardNo){
    	// Because card starts as card44, case 44 only has to break; numbers outside 1..52 fall
    	// through to card_background.
    	int card=R.drawable.card44;
    	switch (cardNo)
    	{
    		case 1:
    				card=R.drawable.card1;    			
    				break;
    		case 2:
    			card=R.drawable.card2;
    			break;
    		case 3:
				card=R.drawable.card3;
				break;
    		case 4:
				card=R.drawable.card4;
				break;
    		case 5:
				card=R.drawable.card5;
				break;
    		case 6:
				card=R.drawable.card6;
				break;
    		case 7:
				card=R.drawable.card7;
				break;
    		case 8:
				card=R.drawable.card8;
				break;
    		case 9:
				card=R.drawable.card9;
				break;
    		case 10:
				card=R.drawable.card10;
				break;
    		case 11:
				card=R.drawable.card11;
				break;
    		case 12:
				card=R.drawable.card12;
				break;
    		case 13:
				card=R.drawable.card13;
				break;
    		case 14:
				card=R.drawable.card14;
				break;
    		case 15:
				card=R.drawable.card15;
				break;
    		case 16:
				card=R.drawable.card16;
				break;
    		case 17:
				card=R.drawable.card17;
				break;
    		case 18:
				card=R.drawable.card18;
				break;
    		case 19:
				card=R.drawable.card19;
				break;
    		case 20:
				card=R.drawable.card20;
				break;
    		case 21:
				card=R.drawable.card21;
				break;
    		case 22:
				card=R.drawable.card22;
				break;
    		case 23:
				card=R.drawable.card23;
				break;
    		case 24:
				card=R.drawable.card24;
				break;
    		case 25:
				card=R.drawable.card25;
				break;
    		case 26:
				card=R.drawable.card26;
				break;
    		case 27:
				card=R.drawable.card27;
				break;
    		case 28:
				card=R.drawable.card28;
				break;
    		case 29:
				card=R.drawable.card29;
				break;
    		case 30:
				card=R.drawable.card30;
				break;
    		case 31:
				card=R.drawable.card31;
				break;
    		case 32:
				card=R.drawable.card32;
				break;
    		case 33:
				card=R.drawable.card33;
				break;
    		case 34:
				card=R.drawable.card34;
				break;
    		case 35:
				card=R.drawable.card35;
				break;
    		case 36:
				card=R.drawable.card36;
				break;
    		case 37:
				card=R.drawable.card37;
				break;
    		case 38:
				card=R.drawable.card38;
				break;
    		case 39:
				card=R.drawable.card39;
				break;
    		case 40:
				card=R.drawable.card40;
				break;
    		case 41:
				card=R.drawable.card41;
				break;
    		case 42:
				card=R.drawable.card42;
				break;
    		case 43:
				card=R.drawable.card43;
				break;
    		case 44:
				break;
    		case 45:
				card=R.drawable.card45;
				break;
    		case 46:
				card=R.drawable.card46;
				break;
    		case 47:
				card=R.drawable.card47;
				break;
    		case 48:
				card=R.drawable.card48;
				break;
    		case 49:
				card=R.drawable.card49;
				break;
    		case 50:
				card=R.drawable.card50;
				break;
    		case 51:
				card=R.drawable.card51;
				break;
    		case 52:
				card=R.drawable.card52;
				break;
    		default:
    			card=R.drawable.card_background;    	
    		
    	}
    	return card;
    }
    
    public void buttonClicked(View v){
    	switch(v.getId())
    	{
    	// The buttons reveal list positions 0 and 1, never the lucky card itself.
    	case R.id.btn1:
    		handleButtonClick(0,(Button)v);
    		break;
    	case R.id.btn2:
    		handleButtonClick(1,(Button)v);
    		break;
    	case R.id.btnBack:
    		goBack();
    		break;
    	default:
    		break;
    	}
    }
    
    private void handleButtonClick(int cardNo, Button btnView) {
		if (!gameOver_)
		{
			btnView.setBackgroundResource(getCardResource(cardNoList_.get(cardNo)));
			// A revealed rank above the lucky card's pays 2, below pays 0, and equal pays 1.
			// Example: lucky card 2 (rank 1) against revealed card 14 (rank 13) sets winnings_ to
			// 2.
			if (getRank(cardNoList_.get(luckyCardNo_))<getRank(cardNoList_.get(cardNo)))
				winnings_=2;
			else
			if (getRank(cardNoList_.get(luckyCardNo_))>getRank(cardNoList_.get(cardNo)))
					winnings_=0;
			else
				winnings_=1;
			// After the first reveal, further clicks on either button do nothing, so that reveal
			// fixes the result.
			gameOver_=true;
			updateWin();
		}
	}
    
	private int getRank(int cardNo) {
		// cardNo must be in 1..52, which holds for every value taken from cardNoList_.
		return rankArray[cardNo-1];
	}

	private void goBack(){
		Intent intent =new Intent();
		if (!gameOver_)
			winnings_=1;
		// Example: a stake of 10 sends back 20 after a win and 0 after a loss.
		intent.putExtra("winnings", winnings_*stake_);
		setResult(Activity.RESULT_OK,intent);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    // The back key is consumed by returning true, so the Activity finishes only through
	    // goBack, with the result already set.
	    boolean result=true;

	    switch (keyCode)
	    {
	        case KeyEvent.KEYCODE_BACK:
	        	goBack();
	        	break;        
	        default:
	            result=super.onKeyDown(keyCode, event);
	            break;
	    }
	return result;
	} 
	private void updateWin()
	{
		TextView text=(TextView)this.findViewById(R.id.stakeMsg);
    	// Shows the payout, stake times multiplier, not the net gain: a stake of 10 with a tie
    	// shows Win:10.
    	text.setText("Stake: "+stake_+"  Win:"+stake_*winnings_);
	}
}
