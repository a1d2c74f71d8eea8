/*
 * Runs the welcome screen that shows the player's credit total and launches SlotActivity for
 * normal and fixed-spin games. Credits, sevens hits, jackpot hits and the sign-in flag are read
 * from this activity's private preferences in onCreate, sent to SlotActivity as the MaxScore
 * extra, replaced from the returned result extras, and written back in onStop and on the back key.
 * Each resume also builds a Google Play Games client and connects it, with failures handled
 * through a resolution intent or an error dialog. An in-house ad web view is loaded at startup,
 * and an interstitial ad is fetched whenever another activity returns a result.
 */
package com.garrovex.slot;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.RequestListener;
import com.garrovex.baselib.AdUtil;

public class Main extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{
	public static final int RESULT_PLAY = 1;
	public static final int LEADERBOARD = 110;
	public static final String CREDITS_LEADERBOARD = "CgkIh9GryeMaEAIQAQ";
	public static final String CREDITS_CHALLENGE50 = "CgkIh9GryeMaEAIQAw";
	public static final String CREDITS_CHALLENGE20 = "CgkIh9GryeMaEAIQAg";
	public static final int RESULT_CHALLENEGE50 = 2;
	public static final int RESULT_CHALLENEGE20 = 3;
	/**
	 * Credit total shown as "Credits: N" and stored under the "credits" key.
	 */
	private long maxScore_;
	private int sevensHits_;
	private int jackpotHits_;
	private TextView tvScore_;
	private MyWebViewClient webClient_;
	private static final int REQUEST_RESOLVE_ERROR=1001;
	private static final String DIALOG_ERROR="dialog_error";
	/**
	 * Only ever set to true in this class, so once a resolution or error dialog has been started,
	 * later failures stop after the toast.
	 */
	private boolean mResolvingError=false;
	protected boolean signInEnabled;
	protected GoogleApiClient gApiClient;
	private MMRequest request;
	private MMInterstitial interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requestWindowFeature is rejected once content
		// has been added.
		hideTitleBar();
		setContentView(R.layout.welcome);
		tvScore_ = (TextView) findViewById(R.id.score);
		restoreScore();
		webClient_ = new MyWebViewClient();
		AdUtil.loadInHouseAd((WebView)findViewById(R.id.qui_adview), 0);
		// On API levels below 8 the interstitial stays null, and onActivityResult then skips the
		// ad.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
			interstitial= new MMInterstitial(this);
			request = new MMRequest();
			interstitial.setMMRequest(request);
			interstitial.setApid("YOUR_MM_APID");
		}
		// Overrides the "SignedIn" value that restoreScore just read, so sign-in runs on every
		// resume.
		signInEnabled=true;
		gApiClient=null;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every result, including the sign-in resolution, before the request code is
		// checked; the listener shows the ad once its request completes.
		if(interstitial!=null){
			interstitial.fetch();
			interstitial.setListener(new RequestListener.RequestListenerImpl(){
				public void requestCompleted(MMAd ad) {
					interstitial.display();
				}
			});
		}
		// A null intent leaves all counters unchanged. This happens when the launched activity set
		// no result data.
		if (data != null) {
			switch (requestCode) {
			case RESULT_PLAY:
			case RESULT_CHALLENEGE50:
			case RESULT_CHALLENEGE20:
				// Each missing extra falls back to 0, so a result that has data but no MaxScore
				// sets the credits to 0.
				maxScore_ = data.getLongExtra("MaxScore", 0);
				sevensHits_ = data.getIntExtra("7sHit", 0);
				jackpotHits_ = data.getIntExtra("JackpotHits", 0);
				updateScore();
				break;
			// Results under RETRIEVE_SCORE_CODE replace maxScore_ only when MaxScore is above
			// zero. A zero or missing extra counts as a failed retrieve and leaves maxScore_
			// unchanged.
			case HighScoreRestoreActivity.RETRIEVE_SCORE_CODE:
				long score = data.getLongExtra("MaxScore", 0);
				if (score > 0) {
					maxScore_ = score;
					updateScore();
					Toast.makeText(this, "Score retrieve successful!",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this, "Score retrieve failed!",
							Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}


	protected void onResume() {
		super.onResume();
		// Refreshes the label from maxScore_, which holds either the restored value or one just
		// returned in a result.
		updateScore();
		//Signing in to google play services
		if(signInEnabled)
			signIn();
	}
	/**
	 * Builds a new client on every call and registers this activity for both onConnected and
	 * onConnectionFailed.
	 */
	private void signIn(){
		gApiClient= new GoogleApiClient.Builder(this)
			.addApi(Games.API).addScope(Games.SCOPE_GAMES)
			.addConnectionCallbacks(this)
			.addOnConnectionFailedListener(this)
			.build();
		if(!gApiClient.isConnected()){
			gApiClient.connect();
		}
	}
	protected void onStop() {
		super.onStop();
		// Saves before disconnecting, so the counters persist even if the disconnect step throws.
		saveScore();
		if(signInEnabled && gApiClient.isConnected())
		gApiClient.disconnect();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Consumes the back key after saving and finishing; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveScore();
			this.finish();
			ret = true;
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	private void submitScore() {
	}
	
	public void btnSubmitClicked(View v) {
		submitScore();
	}

	public void btnBackClicked(View v) {

	}

	public void btnPlayClicked(View v) {
		Intent intent = new Intent(this, SlotActivity.class);
		// SlotActivity starts from the current credits, and its result comes back under
		// RESULT_PLAY.
		intent.putExtra("MaxScore", maxScore_);
		startActivityForResult(intent, RESULT_PLAY);
	}

	public void btnChallenge50Clicked(View v) {
		Intent intent = new Intent(this, SlotActivity.class);
		intent.putExtra("MaxScore", maxScore_);
		// Asks for a 50-spin game, but uses request code RESULT_PLAY, so onActivityResult handles
		// the result like a normal game.
		intent.putExtra("spincount", 50);
		startActivityForResult(intent, RESULT_PLAY);

	}

	public void btnChallenge20Clicked(View v) {
		Intent intent = new Intent(this, SlotActivity.class);
		intent.putExtra("MaxScore", maxScore_);
		// Same as the 50-spin button with 20 spins, also returned under RESULT_PLAY.
		intent.putExtra("spincount", 20);
		startActivityForResult(intent, RESULT_PLAY);

	}

	public void btnRestoreScoreClicked(View v) {
			Toast.makeText(this, "This feature is not available in this release", Toast.LENGTH_SHORT).show();
	}

	public void onLeaderboardClicked(View v) {
	}

	public void onHeyzapCheckinClicked(View v) {
	}

	protected void hideTitleBar() {
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window extend
		// past the screen edges.
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		getWindow().setAttributes(attrs);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Any link tapped in the loaded page goes through MyWebViewClient instead of loading inside
	 * the view.
	 */
	private void setAdURL(int viewID, String url) {
		WebView webview = (WebView) findViewById(viewID);
		webview.setWebViewClient(webClient_);
		webview.loadUrl(url);
	}

	private void updateScore() {
		String s = "Credits: " + maxScore_;
		tvScore_.setText(s);
	}

	private void saveScore() {
		// These keys must match the ones restoreScore reads; commit writes to storage before
		// returning.
		SharedPreferences gameScore = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = gameScore.edit();
		editor.putLong("credits", maxScore_);
		editor.putInt("7sHits", sevensHits_);
		editor.putInt("JackpotHits", jackpotHits_);
		editor.putBoolean("SignedIn", signInEnabled);
		editor.commit();
	}

	private void restoreScore() {
		SharedPreferences gameScore = getPreferences(MODE_PRIVATE);
		try {
			// If "credits" was stored as an int, getLong throws ClassCastException and the value
			// is read again as an int. A stored int of 500 becomes 500L. When the key is missing,
			// Game.CREDITS is used.
			maxScore_ = gameScore.getLong("credits", Game.CREDITS);
		} catch (java.lang.ClassCastException e) {
			maxScore_ = gameScore.getInt("credits", Game.CREDITS);
		}
		sevensHits_ = gameScore.getInt("7sHits", 0);
		jackpotHits_ = gameScore.getInt("JackpotHits", 0);
		signInEnabled = gameScore.getBoolean("SignedIn", true);
	}
	
	private class MyWebViewClient extends WebViewClient {
		/**
		 * Returning true stops the WebView from loading the URL itself, and the URL opens in
		 * whatever app handles ACTION_VIEW.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(market);
			return true;
		}
	}

	/**
	 * Shows a spinner of leaderboards and a button; the button only dismisses the dialog and reads
	 * no selection.
	 */
	public static class LeaderboardOptionsFragment extends DialogFragment {
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog leaderboardOptions = new Dialog(getActivity());
			leaderboardOptions.setTitle(R.string.choose_leaderboard);
			leaderboardOptions.setContentView(R.layout.leaderboard_option);

			Spinner spinnerLeaderboards = (Spinner) leaderboardOptions
					.findViewById(R.id.leaderboardOptions);
			Button showBtn = (Button) leaderboardOptions
					.findViewById(R.id.showBtn);
			showBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LeaderboardOptionsFragment.this.dismiss();
				}
			});

			return leaderboardOptions;
		}

		public void onDismiss(DialogInterface d) {
		}
	}

	//These callbacks are for play services.
	@Override
	public void onConnected(Bundle connectionHint) {
		onSignInSuccessful();
	}
	
	//template your overridden class to extend this class and override the method for successful sign in
	public void onSignInSuccessful() {
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Toast.makeText(this, "Failed to sign into google play services, Error:"+result.getErrorCode(), Toast.LENGTH_SHORT).show();
		if(mResolvingError)
			return;
		if(result.hasResolution()){
			try {
				mResolvingError = true;
				result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
			} catch (IntentSender.SendIntentException e) {
				gApiClient.connect();
			}
		}
		else{
			showErrorDialog(result.getErrorCode());
			mResolvingError = true;
		}		
	}
	
	private void showErrorDialog(int errorCode){
		ErrorDialogFragment dialogFrag = new ErrorDialogFragment();
		Bundle args = new Bundle();
		// The code travels in the fragment arguments, so the dialog can be rebuilt after the
		// fragment is recreated.
		args.putInt(DIALOG_ERROR, errorCode);
		dialogFrag.setArguments(args);
		dialogFrag.show(getSupportFragmentManager(), "errordialog");
	}
	
	public static class ErrorDialogFragment extends DialogFragment{

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int errorCode = getArguments().getInt(DIALOG_ERROR);
			// Uses the same request code as the resolution path, so both results come back through
			// onActivityResult with 1001.
			return GooglePlayServicesUtil.getErrorDialog(errorCode, getActivity(), REQUEST_RESOLVE_ERROR);
		}
		
		 public void onDismiss(DialogInterface dialog){
		  
		 }
		
	}
}
