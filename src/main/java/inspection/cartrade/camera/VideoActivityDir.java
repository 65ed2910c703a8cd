/*
 * Records a timed vehicle inspection video with the legacy Camera API and MediaRecorder, shown on
 * a TextureView preview, then passes the file to CameraActivity. onCreate reads the case, vehicle
 * type and company type extras, and these set every time limit. A capture tap runs
 * MediaPrepareTask, which prepares and starts the recorder off the UI thread and starts a
 * once-a-second Timer; its ticks, posted to the UI thread, advance hour, minute and seconds,
 * switch voice prompts and guide images, auto-save at the limit and launch CameraActivity ten
 * seconds later. A manual stop cancels that timer and reuses seconds for its own ten-second
 * countdown. Pausing stops and releases the recorder and camera, and the next resume relaunches
 * the screen from scratch. Compass events split the circle into twelve labelled 30-degree sectors
 * around a pivot heading and play an error sound when the heading skips a sector.
 */
package inspection.cartrade.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meltevel.inspection.R;

import inspection.cartrade.activities.AdroidApplication;
import inspection.cartrade.camera2.CameraActivity;
import inspection.cartrade.db.DBManager;
import inspection.cartrade.utility.BikeAnimation;
import inspection.cartrade.utility.MyAnimation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens for both preview-surface and sensor callbacks; all state is per instance except the
 * static case id and video path, which outlive the instance.
 */
public class VideoActivityDir extends CameraConstants implements TextureView.SurfaceTextureListener, SensorEventListener {

    private Camera mCamera;
    private TextureView mPreview;
    private MediaRecorder mMediaRecorder;

    private boolean isRecording = false;
    CamcorderProfile profile;
    private static final String TAG = "Recorder";
    ProgressBar progressBar;
    Timer timer;
    private TextView tvTimer;
    private Button captureButton;
    /**
     * Set by prepareVideoRecorder; stopRecording, saveVideo and callCameraClass all dereference
     * it, so they rely on a prepare having reached the file step.
     */
    private File mOutputFile;
    ImageView marker;
    ImageView imageViewcar;
    /**
     * Elapsed recording time, advanced only by the tick: seconds wraps at 60 into minute, and
     * minute at 60 into hour. stopRecording later reuses seconds as a countdown from 10.
     */
    int minute = 0;
    int seconds = 0;
    int hour = 0;
    /**
     * Absolute path of the latest recorded file, kept static so it outlives this screen; each
     * stop, save and hand-off writes it.
     */
    public static String video_path = "";
    String carType = "";
    private TextView tv_titile;
    protected DBManager db;
    /**
     * Case id from the "id" extra, used to count the images already stored for the case; static,
     * so the latest screen's value is the one shared.
     */
    public static String caseId = "";
    public static boolean is_sensor;
    public static boolean is_upload;
    private TextView tvRemaintime;
    public String VIDEO_MANDATORYFLAG;
    public String companytype = "";
    MediaPlayer mp, errorPlayer;
    /**
     * Set in onPause and cleared in onResume; while it is set, every tick of either timer does
     * nothing, so the counters freeze.
     */
    boolean pause = false;


    /**
     * Maps each sector start (0, 30, ..., 330) to its label 1..12; setQuadrants fills it once,
     * from the pivot heading.
     */
    HashMap<Integer, Integer> deg_quad = new HashMap();
    /**
     * Inverse of deg_quad, label to sector start, used to step from a label to its neighbouring
     * sector.
     */
    HashMap<Integer, Integer> quad_deg = new HashMap();
    /**
     * current_quad is the label of the heading's sector; prev_current_quad is the label one step
     * behind next_visit_quad, which is the furthest label reached so far (0 before the first).
     */
    int current_quad = 0, prev_current_quad = 0;
    float degree;
    /**
     * new_handler_executed keeps a second pivot delay from being posted; new_pivot_saved enables
     * sector checks once the pivot is stored.
     */
    boolean new_pivot_saved = false, new_handler_executed = false;
    int next_visit_quad = 0;
    /**
     * Starts playback on whichever player it is set on as soon as that player finishes preparing.
     */
    public MediaPlayer.OnPreparedListener MListener = new MediaPlayer.OnPreparedListener() { //play sound when it is prepared
        public void onPrepared(MediaPlayer player) {
            player.start();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake, so it does not sleep during a recording of up to two minutes.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoact);

        db = ((AdroidApplication) getApplication()).getDbManager();

        // The start prompt plays at once; captureVideo stops it before playing the chassis prompt.
        mp = MediaPlayer.create(this, R.raw.v_start);
        mp.start();


        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
        // getStringExtra gives null for a missing extra; "type" is dereferenced right below, and
        // the company type and mandatory flag on later paths, so each must be present.
        caseId = getIntent().getStringExtra("id");
        carType = getIntent().getStringExtra("type");
        VIDEO_MANDATORYFLAG = getIntent().getStringExtra("VIDEO_MANDATORYFLAG");
        companytype = getIntent().getStringExtra("companytype");


        errorPlayer = MediaPlayer.create(this, R.raw.v_error);
        marker = (ImageView) findViewById(R.id.image);
        imageViewcar = (ImageView) findViewById(R.id.car);
        marker.setVisibility(View.GONE);

        mPreview = (TextureView) findViewById(R.id.surface_view);
        mPreview.setSurfaceTextureListener(this);
        captureButton = (Button) findViewById(R.id.button_capture);
        tvTimer = (TextView) findViewById(R.id.tv_timer);
        tv_titile = (TextView) findViewById(R.id.tv_title);
        tvRemaintime = (TextView) findViewById(R.id.timeRemains);
        // The bar maximum equals the auto-save point in seconds, because each tick sets progress
        // to minute*60+seconds: 60 for type 41, 40 for type 42, otherwise 80, or 120 for company
        // type 5. Example: type 42 fills the bar on the 40th tick, when saveVideo runs.
        progressBar.setMax(60);
        if (carType.equalsIgnoreCase("42")) {
            ((TextView) findViewById(R.id.helpHeader)).setText("Recording will be of max 40 Sec.");
            ((TextView) findViewById(R.id.helpText)).setText("Follow mentioned sequence.\n \nFirst 10 seconds for chassis number,\nNext 20 seconds for vehicle exterior,\nLast 10 seconds for odometer and damages, if any.");
            tv_titile.setText("Chassis Number");
            progressBar.setMax(40);
            imageViewcar.setVisibility(View.GONE);
        } else if (!carType.equalsIgnoreCase("41")) {
            if (!companytype.equalsIgnoreCase("5")) {
                progressBar.setMax(80);
                ((TextView) findViewById(R.id.helpHeader)).setText("Recording will be of max 80 Sec.");
                ((TextView) findViewById(R.id.helpText)).setText("Follow mentioned sequence.\n \nFirst 15 seconds for chassis number,\nNext 50 seconds for vehicle exterior (anti clockwise),\nLast 15 seconds for vehicle interior & odometer.");
            } else {
                progressBar.setMax(120);
                ((TextView) findViewById(R.id.helpHeader)).setText("Recording will be of max 120 Sec.");
                ((TextView) findViewById(R.id.helpText)).setText("Follow mentioned sequence.\n \nFirst 15 seconds for chassis number,\nNext 90 seconds for vehicle exterior (anti clockwise),\nLast 15 seconds for vehicle interior & odometer.");
            }
            tv_titile.setText("Chassis Number");
            imageViewcar.setVisibility(View.GONE);
        }

        // Marks this intent so that onResume can tell the first resume after creation from a later
        // one, which relaunches the screen.
        getIntent().setAction("Already created");
    }

    /**
     * Click handler; every tap goes through captureVideo, which either starts or stops depending
     * on isRecording.
     */
    public void onCaptureClick(View view) {
        captureVideo();

    }

    /**
     * Manual stop. stop() throws RuntimeException when no data has been recorded yet, and the
     * partial file is then deleted and the screen closes with no video. Otherwise seconds is
     * reused as a ten-second countdown before handing off to CameraActivity with the same extras
     * as callCameraClass.
     */
    public void stopRecording() {

        // timer was set in doInBackground before isRecording turned true, the only way this method
        // is reached. Cancelling it first stops the recording tick from changing seconds before
        // seconds is reused for the countdown below.
        timer.cancel();
        try {
            mMediaRecorder.stop();  // stop the recording
        } catch (RuntimeException e) {
            Log.d(TAG, "RuntimeException: stop() is called immediately after start()");
            //you can do any additional handling you need to here - like deleting the corrupted file
            mOutputFile.delete();
        }
        releaseMediaRecorder(); // release the MediaRecorder object
        if (mCamera != null)
            mCamera.lock();         // take camera access back from MediaRecorder
        setCaptureButtonText("Capture");
        isRecording = false;
        // Releasing here frees the device camera before the next screen is opened.
        releaseCamera();
        Toast.makeText(VideoActivityDir.this, mOutputFile.exists() ? "Video saved" : "Video not saved", Toast.LENGTH_SHORT).show();
        tvRemaintime.setText("10");
        findViewById(R.id.layTimer).setVisibility(View.VISIBLE);
        tv_titile.setVisibility(View.GONE);
        tvTimer.setVisibility(View.GONE);
        imageViewcar.setVisibility(View.GONE);
        captureButton.setVisibility(View.GONE);
        // Starts the countdown: later ticks show 9, 8, ... and, when seconds reaches 0, the
        // hand-off runs instead of a text update, so the label never shows 0.
        seconds = 10;
        video_path = mOutputFile.getAbsolutePath();
        if (mp != null && mp.isPlaying())
            mp.stop();

        if (errorPlayer != null && errorPlayer.isPlaying())
            errorPlayer.stop();

        // finish() does not return early, so the countdown below is still scheduled; onDestroy,
        // which runs afterwards, cancels whatever timer the field then holds, so no hand-off
        // follows.
        if (!mOutputFile.exists() || db.GetImagecount(caseId) > 0)
            finish();

        // A daemon timer cannot keep the process alive on its own; each tick posts its work to
        // tvRemaintime so that it runs on the UI thread.
        timer = new Timer("hello", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tvRemaintime.post(new Runnable() {
                    @Override
                    public void run() {
                        // A paused screen skips the decrement, so the countdown resumes where it
                        // stopped.
                        if (!pause) {
                            seconds--;

                            if (seconds == 0) {
                                timer.cancel();
                                Intent intent = new Intent(VideoActivityDir.this, CameraActivity.class);
                                intent.putExtra("path", mOutputFile.getAbsolutePath());
                                video_path = mOutputFile.getAbsolutePath();
                                intent.putExtra("type", carType);
                                intent.putExtra("Id name", 0);
                                intent.putExtra("check_images", 1);
                                intent.putExtra("uploaded", 1);
                                intent.putExtra("companytype", companytype);
                                startActivity(intent);
                                finish();
                            }
                            if (seconds != 0)
                                tvRemaintime.setText(seconds + "");

                        }
                    }
                });
            }
        }, 1000, 1000);

    }


    /**
     * One tap both starts and stops. While recording with a "y" mandatory flag, a stop is refused
     * with a toast until the type's minimum is reached: type 42 needs seconds of at least 26, type
     * 41 needs 40 seconds or minute 1, and other types need 55 seconds or minute 1. Without the
     * flag any tap stops.
     */
    public void captureVideo() {
        // Hides the help panel from the first tap on.
        findViewById(R.id.layInfo).setVisibility(View.GONE);
        if (isRecording) {
            if (VIDEO_MANDATORYFLAG.equalsIgnoreCase("y")) {
                if (carType.equalsIgnoreCase("42")) {
                    if (seconds < 26)
                        Toast.makeText(getApplicationContext(), "Video should be minimum 26 sec", Toast.LENGTH_LONG).show();
                    else
                        stopRecording();

                } else if (carType.equalsIgnoreCase("41")) {
                    if (minute == 1)
                        stopRecording();
                    else {
                        if (seconds < 40)
                            Toast.makeText(getApplicationContext(), "Video should be minimum 40 sec", Toast.LENGTH_LONG).show();
                        else
                            stopRecording();
                    }
                } else {
                    // For company type 5, seconds stays below 60 while minute is 0, so the toast
                    // branch below always runs then, and only minute 1 lets the stop through.
                    if (minute == 1) {
                        if (!companytype.equalsIgnoreCase("5"))
                            stopRecording();
                        else {
                            if (minute == 1 && seconds < 0)
                                Toast.makeText(getApplicationContext(), "Video should be minimum 60 sec", Toast.LENGTH_LONG).show();
                            else
                                stopRecording();
                        }
                    } else if (!companytype.equalsIgnoreCase("5")) {
                        if (seconds < 55)
                            Toast.makeText(getApplicationContext(), "Video should be minimum 55 sec", Toast.LENGTH_LONG).show();
                        else
                            stopRecording();

                    } else {
                        if (seconds < 60)
                            Toast.makeText(getApplicationContext(), "Video should be minimum 60 sec", Toast.LENGTH_LONG).show();
                        else
                            stopRecording();
                    }
                }
            } else
                stopRecording();

        } else {
            // Stops the start prompt if it is still playing, so the two clips do not overlap.
            if (mp != null && mp.isPlaying())
                mp.stop();
            mp = MediaPlayer.create(this, R.raw.v_chassis);
            mp.start();
            findViewById(R.id.layProgress).setVisibility(View.VISIBLE);
            imageViewcar.setVisibility(View.VISIBLE);
            if (carType.equalsIgnoreCase("42")) {
                imageViewcar.setImageResource(R.mipmap.bike_chassis);
            } else if (carType.equalsIgnoreCase("41")) {
                imageViewcar.setImageResource(R.mipmap.bonnet_open_grey);
            } else {
                imageViewcar.setImageResource(R.mipmap.chassis_icon);
            }
            // Preparing runs off the UI thread; isRecording turns true only after the task has
            // started the recorder, so until then a tap starts another prepare instead of
            // stopping.
            new MediaPrepareTask().execute(null, null, null);
        }
    }

    private void setCaptureButtonText(String title) {
        captureButton.setText(title);
    }

    /**
     * A resume that follows onCreate finds the "Already created" action and clears it. Any later
     * resume, such as a return after onPause released the recorder and camera, starts a new
     * instance of this activity with the same four extras and finishes this one, so recording
     * restarts from zero.
     */
    @Override
    protected void onResume() {
        String intentAction = getIntent().getAction();
        if (intentAction != null && intentAction.equals("Already created")) {
            getIntent().setAction(null);
        } else {
            Log.v("Example", "Force restart");
            Intent intent = new Intent(VideoActivityDir.this, VideoActivityDir.class);
            intent.putExtra("VIDEO_MANDATORYFLAG", VIDEO_MANDATORYFLAG);
            intent.putExtra("type", carType);
            intent.putExtra("id", caseId);
            intent.putExtra("companytype", companytype);
            startActivity(intent);
            finish();
        }


        super.onResume();
        pause = false;
    }

    /**
     * The tick timers run on their own threads until cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whichever timer the field holds last: the recording tick or the stop countdown.
        if (timer != null)
            timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mp != null && mp.isPlaying())
            mp.stop();
        if (errorPlayer != null && errorPlayer.isPlaying())
            errorPlayer.stop();

        // Freezes both tick timers until onResume.
        pause = true;
        try {

            // stop throws when nothing is recording, and mMediaRecorder may be null here; the
            // broad catch swallows both.
            mMediaRecorder.stop();
            // stop the recording
        } catch (Exception e) {
        }

        // The recorder goes first, because releaseMediaRecorder locks mCamera and needs it to be
        // non-null.
        releaseMediaRecorder();
        releaseCamera();

    }


    /**
     * A second call does nothing, because the field is nulled. While a recorder exists, mCamera
     * must be non-null, since this locks it back.
     */
    private void releaseMediaRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();   // clear recorder configuration
            mMediaRecorder.release(); // release the recorder object
            mMediaRecorder = null;
            mCamera.lock();           // lock camera for later use
        }
    }

    /**
     * Stops the preview before releasing; the null check turns repeat calls into no-ops, and only
     * prepareVideoRecorder or onSurfaceTextureAvailable open a camera again.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();        // release the camera for other applications
            mCamera = null;
        }
    }

    /**
     * Configures the recorder in the order MediaRecorder needs: camera, sources, profile (format
     * and encoders), bit rate, output file, then prepare. Returns false, after releasing the
     * recorder, when no output file is given or prepare throws; failures of unlock, audio source
     * and bit rate are only logged, and the rest still proceeds.
     */
    private boolean prepareVideoRecorder() {

        // Opens the camera again when a release has cleared it since the preview started.
        if (mCamera == null)
            mCamera = CameraHelper.getDefaultCameraInstance();
        mMediaRecorder = new MediaRecorder();
        // Step 1: Unlock and set camera to MediaRecorder
        try {
            // Unlocking hands the camera to MediaRecorder; releaseMediaRecorder locks it back.
            mCamera.unlock();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaRecorder.setCamera(mCamera);
        // Step 2: Set sources
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // The recorder's own cap in milliseconds: 40 s for type 42, 80 s unless the company type
        // is 5, otherwise 120 s. The tick saves type 41 at 60 s, before its cap.
        if (carType.equalsIgnoreCase("42"))
            mMediaRecorder.setMaxDuration(40000);
        else if (!companytype.equalsIgnoreCase("5"))
            mMediaRecorder.setMaxDuration(80000);
        else
            mMediaRecorder.setMaxDuration(120000);
        // profile comes from onSurfaceTextureAvailable: a 720p profile with the chosen frame size.
        if (profile != null)
            mMediaRecorder.setProfile(profile);
        // After setProfile, which sets the profile's own bit rate.
        try {

            // 256000 bits per second, that is 256 kbit/s, replacing the profile's rate.
            mMediaRecorder.setVideoEncodingBitRate(256000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mOutputFile = CameraHelper.getOutputMediaFile(this, 2);
        // A null file aborts before anything has been written.
        if (mOutputFile == null)
            return false;
        mMediaRecorder.setOutputFile(mOutputFile.getPath());

        // Prepare configured MediaRecorder
        try {
            mMediaRecorder.prepare();
        } catch (IllegalStateException e) {
            Log.d(TAG, "IllegalStateException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        } catch (IOException e) {
            Log.d(TAG, "IOException preparing MediaRecorder: " + e.getMessage());
            releaseMediaRecorder();
            return false;
        }

        return true;
    }

    /**
     * Runs when the preview surface is ready. It drops any camera still held, opens the default
     * one, asks CameraHelper for a video size that fits the preview, copies that size into a 720p
     * CamcorderProfile and uses the same size for the preview, so preview and recording share one
     * frame size, then starts the preview.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        releaseCamera();
        if (mCamera == null)
            mCamera = CameraHelper.getDefaultCameraInstance();
        List<Camera.Size> mSupportedPreviewSizes;
        List<Camera.Size> mSupportedVideoSizes;
        Camera.Size mVideoSize;
        Camera.Parameters parameters = mCamera.getParameters();
        mSupportedPreviewSizes = parameters.getSupportedPreviewSizes();
        mSupportedVideoSizes = parameters.getSupportedVideoSizes();
        mVideoSize = CameraHelper.getOptimalVideoSize(mSupportedVideoSizes,
                mSupportedPreviewSizes, mPreview.getWidth(), mPreview.getHeight());


        // The 720p profile supplies the format, encoders and rates; only its frame size is
        // replaced.
        profile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
        profile.videoFrameWidth = mVideoSize.width;
        profile.videoFrameHeight = mVideoSize.height;

        parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        mCamera.setParameters(parameters);

        try {

            // A failed texture attach is only logged, and the preview is still started.
            mCamera.setPreviewTexture(mPreview.getSurfaceTexture());
        } catch (IOException e) {
            Log.e(TAG, "Surface texture is unavailable or unsuitable" + e.getMessage());
        }

        // Start the preview.
        mCamera.startPreview();

    }

    /**
     * Auto-save called from the tick. Unlike stopRecording, it does not cancel the timer, which keeps
     * counting until callCameraClass ten seconds later. A failed stop deletes the file, and the
     * screen then closes with no video.
     */
    public void saveVideo() {
        // Labels are hidden only when the case has no stored images. With images the screen
        // finishes below, and onDestroy cancels the still-running tick, so no hand-off follows.
        if (db.GetImagecount(caseId) <= 0) {

            tv_titile.setVisibility(View.GONE);
            tvTimer.setVisibility(View.GONE);
            imageViewcar.setVisibility(View.GONE);
        }
        try {

            mMediaRecorder.stop();
            // stop the recording
        } catch (RuntimeException e) {
            Log.d(TAG, "RuntimeException: stop() is called immediately after start()");
            //you can do any additional handling you need to here - like deleting the corrupted file
            mOutputFile.delete();
        }

        releaseMediaRecorder(); // release the MediaRecorder object
        if (mCamera != null)
            mCamera.lock();         // take camera access back from MediaRecorder
        // The button is hidden just below, so this text is not shown.
        setCaptureButtonText("Start");
        isRecording = false;
        releaseCamera();
        Toast.makeText(VideoActivityDir.this, mOutputFile.exists() ? "Video saved" : "Video not saved", Toast.LENGTH_SHORT).show();
        findViewById(R.id.layTimer).setVisibility(View.VISIBLE);

        captureButton.setVisibility(View.GONE);
        video_path = mOutputFile.getAbsolutePath();
        if (!mOutputFile.exists() || db.GetImagecount(caseId) > 0)
            finish();
    }

    /**
     * Runs from the tick ten seconds after saveVideo; cancelling first keeps later ticks from
     * reaching it again.
     */
    public void callCameraClass() {
        timer.cancel();
        Intent intent = new Intent(VideoActivityDir.this, CameraActivity.class);
        intent.putExtra("path", mOutputFile.getAbsolutePath());
        video_path = mOutputFile.getAbsolutePath();
        intent.putExtra("Id name", 0);
        intent.putExtra("type", carType);
        intent.putExtra("companytype", companytype);
        intent.putExtra("check_images", 1);
        intent.putExtra("uploaded", 1);
        startActivity(intent);
        finish();
    }

    /**
     * Returning false leaves releasing the SurfaceTexture to the app, as TextureView defines; the
     * camera is released in onPause and on the stop paths.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Shows a blocking "Preparing" dialog, prepares and starts the recorder on a background
     * thread, then starts the recording tick. The result is true on success, false when prepare
     * fails and null when start throws.
     */
    class MediaPrepareTask extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(VideoActivityDir.this);
            dialog.setMessage("Preparing");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!VideoActivityDir.this.isFinishing())
                dialog.show();
        }
        @Override
        protected Boolean doInBackground(Void... voids) {
            // initialize video camera
            if (prepareVideoRecorder()) {
                // Camera is available and unlocked, MediaRecorder is prepared,
                // now you can start recording
                try {
                    mMediaRecorder.start();
                } catch (Exception e) {
                    releaseMediaRecorder();
                    return null;
                }
                // Ticks once per second on a daemon timer thread. Each tick posts its work to
                // tvTimer, so counters and views change only on the UI thread.
                timer = new Timer("hello", true);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        tvTimer.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!pause) {
                                    tvTimer.setVisibility(View.VISIBLE);
                                    tv_titile.setVisibility(View.VISIBLE);
                                    // Example: at minute 0 and seconds 59, the next tick makes
                                    // seconds 60, which wraps to seconds 0 and minute 1, giving
                                    // progress 60.
                                    seconds = seconds + 1;
                                    if (seconds == 60) {
                                        seconds = 0;
                                        minute = minute + 1;
                                    }
                                    if (minute == 60) {
                                        minute = 0;
                                        hour = hour + 1;
                                    }
                                    // The first tick closes the dialog, so the dialog stays up
                                    // until the first update of the time.
                                    if (minute == 0 && seconds == 1) {

                                        if (!isFinishing() && dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                    // Progress counts total seconds; for example, 1 min 20 s gives
                                    // 80, which matches the bar maximum set in onCreate.
                                    progressBar.setProgress((minute * 60) + seconds);
                                    if (seconds >= 0) {
                                        // Example: hour 0, minute 1, seconds 5 shows "00 : 01 :
                                        // 05"; values above 9 are printed without padding.
                                        tvTimer.setText("" + (hour > 9 ? hour : "0" + hour) + " : " + (minute > 9 ? minute : "0" + minute) + " :"
                                                + " " + (seconds > 9 ? seconds : "0" + seconds));
                                    } else
                                        tvTimer.setText("00:00:00");
                                    // Prompt schedule by elapsed time. Type 42: exterior at 10 s,
                                    // odometer and damages at 30 s. Type 41: exterior at 15 s,
                                    // interior at 45 s. Other types: exterior at 15 s, then
                                    // interior at 65 s unless the company type is 5, otherwise at
                                    // 105 s.
                                    switch (seconds) {
                                        case 5:
                                            // This fires at 65 s for any type except 42 when the
                                            // company type is not 5.
                                            if (!companytype.equalsIgnoreCase("5") && !carType.equalsIgnoreCase("42") && minute == 1) {
                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_interior);
                                                mp.start();
                                                if (carType.equalsIgnoreCase("41")) {
                                                    tv_titile.setText("Vehicle Interior");
                                                    imageViewcar.setImageResource(R.mipmap.interior_grey);
                                                } else {
                                                    tv_titile.setText("Vehicle Interior & Odometer");
                                                    imageViewcar.setImageResource(R.mipmap.odometer);
                                                }
                                            }
                                            break;
                                        case 10:
                                            if (carType.equalsIgnoreCase("42")) {
                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_exterior);
                                                mp.start();

                                                tv_titile.setText("Vehicle Exterior");
                                                // The marker moves across dpToPx(160) over 20 s, the
                                                // 10 s to 30 s exterior stage for type 42.
                                                Animation anim = new BikeAnimation(marker, dpToPx(160));
                                                anim.setDuration(20000);
                                                anim.setAnimationListener(new MyAnimationListener());
                                                marker.startAnimation(anim);
                                                imageViewcar.setImageResource(R.mipmap.bike_top_view);
                                            }

                                            break;
                                        case 15:
                                            if (carType.equalsIgnoreCase("42"))
                                                break;
                                            // The type 41 tests inside repeat this outer test. So
                                            // this branch always takes the 30 s animation and the
                                            // car top view, and the next branch always takes the
                                            // 50 s animation and the truck view.
                                            if (carType.equalsIgnoreCase("41") && minute == 0) {
                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_exterior);

                                                mp.start();

                                                tv_titile.setText("Vehicle Exterior");
                                                Animation anim;
                                                if (carType.equalsIgnoreCase("41")) {
                                                    anim = new MyAnimation(marker, dpToPx(130), 0.23f);
                                                    anim.setDuration(30000);
                                                } else {
                                                    anim = new MyAnimation(marker, dpToPx(135), 0.15f);
                                                    anim.setDuration(50000);

                                                }
                                                anim.setAnimationListener(new MyAnimationListener());
                                                marker.startAnimation(anim);
                                                if (carType.equalsIgnoreCase("41")) {
                                                    imageViewcar.setImageResource(R.mipmap.top_view_of_car_grey);
                                                } else
                                                    imageViewcar.setImageResource(R.mipmap.truck_top_view);
                                            } else if (minute == 0) {
                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_exterior);
                                                mp.start();

                                                tv_titile.setText("Vehicle Exterior");
                                                Animation anim;
                                                if (carType.equalsIgnoreCase("41")) {
                                                    anim = new MyAnimation(marker, dpToPx(130), 0.23f);
                                                    anim.setDuration(30000);
                                                } else {
                                                    anim = new MyAnimation(marker, dpToPx(135), 0.15f);
                                                    anim.setDuration(50000);

                                                }
                                                anim.setAnimationListener(new MyAnimationListener());
                                                marker.startAnimation(anim);
                                                if (carType.equalsIgnoreCase("41")) {
                                                    imageViewcar.setImageResource(R.mipmap.top_view_of_car_grey);
                                                } else
                                                    imageViewcar.setImageResource(R.mipmap.truck_top_view);
                                            }
                                            break;
                                        case 30:
                                            if (carType.equalsIgnoreCase("41"))
                                                break;
                                            if (carType.equalsIgnoreCase("42")) {
                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_interior);

                                                mp.start();
                                                tv_titile.setText("Odometer and Damages");
                                                imageViewcar.setImageResource(R.mipmap.bike_odometer_video);
                                            }
                                            break;
                                        case 45:
                                            if (carType.equalsIgnoreCase("42")) {
                                                break;
                                            }
                                            else if (carType.equalsIgnoreCase("41") && minute == 0) {
                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_interior);
                                                mp.start();

                                                if (carType.equalsIgnoreCase("41")) {
                                                    tv_titile.setText("Vehicle Interior");
                                                    imageViewcar.setImageResource(R.mipmap.interior_grey);
                                                } else {
                                                    tv_titile.setText("Vehicle Interior & Odometer");
                                                    imageViewcar.setImageResource(R.mipmap.odometer);
                                                }
                                            } else if (minute == 1) {

                                                if (mp != null && mp.isPlaying())
                                                    mp.stop();
                                                mp = MediaPlayer.create(VideoActivityDir.this, R.raw.v_interior);
                                                mp.start();

                                                if (carType.equalsIgnoreCase("41")) {
                                                    tv_titile.setText("Vehicle Interior");
                                                    imageViewcar.setImageResource(R.mipmap.interior_grey);
                                                } else {
                                                    tv_titile.setText("Vehicle Interior & Odometer");
                                                    imageViewcar.setImageResource(R.mipmap.odometer);
                                                }
                                            }
                                            break;
                                    }
                                    // Auto-save points, first match wins: type 41 at 60 s, type 42
                                    // at 40 s, a company type other than 5 at 80 s, and anything
                                    // else at 120 s. Type 41 and 42 are tested before the company
                                    // test, so they are caught at their own points.
                                    if (carType.equalsIgnoreCase("41") && minute == 1 && seconds == 0) {
                                        saveVideo();
                                    } else if (carType.equalsIgnoreCase("42") && minute == 0 && seconds == 40) {
                                        saveVideo();
                                    } else if (!companytype.equalsIgnoreCase("5") && minute == 1 && seconds == 20) {
                                        saveVideo();
                                    } else if (minute == 2 && seconds == 0) {
                                        saveVideo();
                                    }

                                    // Hand-off ten seconds after each save point: 70, 50, 90 and
                                    // 130 s.
                                    if (carType.equalsIgnoreCase("41") && minute == 1 && seconds == 10) {
                                        callCameraClass();
                                    } else if (carType.equalsIgnoreCase("42") && minute == 0 && seconds == 50) {
                                        callCameraClass();
                                    } else if (!companytype.equalsIgnoreCase("5") && minute == 1 && seconds == 30) {
                                        callCameraClass();
                                    } else if (minute == 2 && seconds == 10) {
                                        callCameraClass();
                                    }


                                    // Remaining-seconds label. Example: type 42 at 43 s shows 50 -
                                    // 43 = 7, the wait before its hand-off at 50 s; a company type
                                    // other than 5 at 85 s falls to the third test and shows 30 -
                                    // 25 = 5; company type 5 at 2 min 4 s shows 10 - 4 = 6.
                                    if (!companytype.equalsIgnoreCase("5") && !carType.equalsIgnoreCase("42") && minute == 1 && seconds <= 10) {
                                        tvRemaintime.setText((10 - seconds) + "");
                                    } else if (carType.equalsIgnoreCase("42") && minute == 0 && seconds >= 40 && seconds <= 50) {
                                        tvRemaintime.setText((50 - seconds) + "");
                                    } else if (minute == 1 && seconds <= 30) {
                                        tvRemaintime.setText((30 - seconds) + "");
                                    } else if (minute == 2 && seconds <= 10) {
                                        tvRemaintime.setText((10 - seconds) + "");
                                    }
                                }
                            }
                        });

                    }
                }, 1000, 1000);
                // Set only after the tick is scheduled, so stopRecording always finds a timer to
                // cancel.
                isRecording = true;
                return true;
            } else {

                // prepare didn't work, release the camera
                releaseMediaRecorder();
                // inform user
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only false, from a failed prepare, closes the screen. null, from a failed start,
            // leaves it open. Either closes the dialog, which otherwise the first tick closes.
            if (result == null || !result)
                dialog.dismiss();
            if (result != null && !result) {
                VideoActivityDir.this.finish();
            }
            setCaptureButtonText("Stop");
        }
    }


    /**
     * Rounds to the nearest pixel: 135 dp at density 2.75 is 371.25, plus 0.5 gives 371.75, and
     * the cast gives 371.
     */
    public int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Uses values[0], rounded to whole degrees, as the heading. The first event posts a one-second
     * delay, after which the latest heading becomes the pivot; until then events are ignored.
     * After that, the heading's label must stay at next_visit_quad or move to next_visit_quad + 1,
     * which advances it. Moving back to the previous label silences the error sound, and any other
     * label plays it. Checks stop once next_visit_quad is 12.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        degree = Math.round(event.values[0]);
        //Create a pivot point and save it

        if (!new_pivot_saved && !new_handler_executed) {

            new_handler_executed = true;

            // The TimerTask serves only as a Runnable here; the Handler runs it on the looper of
            // the thread that created it.
            new Handler().postDelayed(new TimerTask() {
                @Override
                public void run() {
                    new_pivot_saved = true;
                    // Reads degree when the delay ends, not when the first event arrived, so the
                    // pivot is the heading one second later.
                    setQuadrants(degree);
                }
            }, 1000);
        }

        if (deg_quad.size() == 0 || !new_pivot_saved)
            return;

        // get_Quadrant returns one of the twelve keys setQuadrants stored, so after the pivot this
        // lookup always finds a value.
        current_quad = deg_quad.get(get_Quadrant(degree));


        // prev_current_quad is the label of the sector 30 degrees above next_visit_quad's sector,
        // which is next_visit_quad - 1, or 12 for label 1. Example with pivot sector 90: label 5
        // sits at 330, and 330 + 30 = 360 maps to sector 0, label 4.
        if (next_visit_quad != 0) {
            if (quad_deg.get(next_visit_quad) + 30 != 360)
                prev_current_quad = deg_quad.get(quad_deg.get(next_visit_quad) + 30);
            else
                prev_current_quad = deg_quad.get(0);
        }
        if (next_visit_quad != 12) {
            // With next_visit_quad at 0, only label 1, the pivot's own sector, is accepted first;
            // prev_current_quad is still 0 then, so every other sector plays the error.
            if (current_quad - next_visit_quad != 1 && current_quad - next_visit_quad != 0) {
                if (prev_current_quad != current_quad) {
                    if (errorPlayer == null) {
                        errorPlayer = MediaPlayer.create(this, R.raw.v_error);
                    }

                    if (!errorPlayer.isPlaying()) {
                        // Starting only when the clip is not already playing keeps each event from
                        // restarting it.
                        errorPlayer.start();
                    }
                } else {
                    if (errorPlayer != null && errorPlayer.isPlaying())
                        errorPlayer.pause();
                }

            } else {

                next_visit_quad = current_quad;
                if (errorPlayer != null && errorPlayer.isPlaying())
                    errorPlayer.pause();
            }
        }
    }


    /**
     * Labels the twelve sectors from the pivot's sector. It walks upward in 30-degree steps,
     * starting one sector past the pivot, and gives labels 12 down to 1, so the pivot's sector
     * gets 1 and labels rise as the heading decreases. Example: pivot 100 falls in sector 90; 120
     * gets 12, 150 gets 11, ..., 330 gets 5, 0 gets 4, 30 gets 3, 60 gets 2 and 90 gets 1, and 90
     * is returned.
     */
    int setQuadrants(float degree_val) {

        int start_degree = get_Quadrant(degree_val);
        for (int i = 12; i >= 1; i--) {
            start_degree += 30;
            // Every step is a multiple of 30 below 360, so testing for exactly 360 is enough to
            // wrap.
            if (start_degree == 360)
                start_degree = 0;
            deg_quad.put(start_degree, i);
            quad_deg.put(i, start_degree);

        }
        Log.e("deg_quad", " " + deg_quad);

        return start_degree;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Shows the marker and the vehicle image while a guide animation runs, and hides the marker
     * again when it ends.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

            marker.setVisibility(View.VISIBLE);
            imageViewcar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            marker.clearAnimation();

            marker.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

    }


    /**
     * Stops and releases the recorder and camera the same way onPause does, ignoring a failed
     * stop.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {

            mMediaRecorder.stop();
            // stop the recording
        } catch (Exception e) {
        }
        releaseMediaRecorder();
        releaseCamera();
    }

    /**
     * Maps a heading to the start of its 30-degree sector, with each range open below and closed
     * above: 30 gives 0, 31 gives 30 and 360 gives 330. 0 itself, negative values and values above
     * 360 fall through to 0.
     */
    int get_Quadrant(float deg) {
        int ret_val = 0;
        if (deg > 0 && deg <= 30)
            ret_val = 0;
        else if (deg > 30 && deg <= 60)
            ret_val = 30;
        else if (deg > 60 && deg <= 90)
            ret_val = 60;
        else if (deg > 90 && deg <= 120)
            ret_val = 90;
        else if (deg > 120 && deg <= 150)
            ret_val = 120;
        else if (deg > 150 && deg <= 180)
            ret_val = 150;
        else if (deg > 180 && deg <= 210)
            ret_val = 180;
        else if (deg > 210 && deg <= 240)
            ret_val = 210;
        else if (deg > 240 && deg <= 270)
            ret_val = 240;
        else if (deg > 270 && deg <= 300)
            ret_val = 270;
        else if (deg > 300 && deg <= 330)
            ret_val = 300;
        else if (deg > 330 && deg <= 360)
            ret_val = 330;

        return ret_val;
    }

}
