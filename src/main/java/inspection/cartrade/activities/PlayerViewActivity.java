/*
 * Plays one video, whose ID comes from the "id" intent extra, in a full-screen window without a
 * title bar. onCreate sets up the player view with a key built from two string resources. The
 * success callback then loads the video, unless the player was restored or no ID was given. A
 * full-screen listener keeps isFullscreen current, so Back leaves full screen before it closes the
 * screen.
 */
package inspection.cartrade.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meltevel.inspection.R;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class PlayerViewActivity extends YouTubeFailureRecoveryActivity

{
	String id="";
	YouTubePlayer videoPlayer;
	boolean isFullscreen=false;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.playerview_demo);

		id=getIntent().getExtras().getString("id");

		YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);
		// The API key is stored in two string resources and joined at runtime
		youTubePlayerView.initialize(getResources().getString(R.string.key_one) + getResources().getString(R.string.keytwo), this);
	}

	@Override
	public void onInitializationSuccess
			(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored)
	{
		// On a restored player, or when no ID is given, nothing is loaded and videoPlayer stays
		// null.
		if (!wasRestored && id!=null) 
		{
			videoPlayer = player;

			videoPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {

				@Override
				public void onFullscreen(boolean _isFullscreen) {

					// Keeps the player's full-screen state so onBackPressed can act on it.
					isFullscreen = _isFullscreen;
				}
			});

			videoPlayer.loadVideo(id);
		}
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() 
	{
		// Returns the same player view that onCreate set up.
		return (YouTubePlayerView) findViewById(R.id.youtube_view);

	}

	@Override
	public void onBackPressed() {
		// The first Back press in full screen only leaves full screen; a later press closes the
		// activity.
		if (isFullscreen) {
			isFullscreen = false;
			videoPlayer.setFullscreen(false);
		} else {
			super.onBackPressed();
		}

	}

}
