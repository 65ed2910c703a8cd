/*
 * Stand-in for the YouTube Android Player API (served by no registry; YouTube cannot be had here):
 * the Activity base that hosts a YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
