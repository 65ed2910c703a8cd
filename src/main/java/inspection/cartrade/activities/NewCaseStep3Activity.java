package inspection.cartrade.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltevel.inspection.R;

import inspection.cartrade.camera.VideoActivityDir;
import inspection.cartrade.camera2.CameraActivity;

/**
 * Step 3 of a case: its video and photos. VideoActivityDir records the video and hands on to
 * CameraActivity, which takes the photos and closes back to this screen. Once the case then has
 * its video and every photo, the step is marked done and step 4 opens. This screen stays under
 * step 4, so step 4's "go back and retake" lands here, where CAPTURE starts the capture again.
 */
public class NewCaseStep3Activity extends BaseActivity {
	String selectedCaseId, autoID, typeId, tyretype;
	// Images are filed under the server case id, or under the local auto id while the case has
	// none; SetOfflineImageCaseid moves them once it has one.
	String imageCaseId;
	// Set while the capture screens are open, so that coming back from step 4 does not go on to
	// step 4 again.
	boolean capturing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCurrentChild(this);
		selectedCaseId = getIntent().getStringExtra("ID");
		// A String here, as every caller sends it.
		autoID = getIntent().getStringExtra("autoID");
		typeId = getIntent().getStringExtra("type");
		tyretype = getIntent().getStringExtra("tyretype");
		imageCaseId = selectedCaseId.equals("") ? autoID : selectedCaseId;

		findViewById(R.id.capture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startCapture();
			}
		});
		startCapture();
	}

	/**
	 * Starts from no images, as the case lists do before they reopen this step:
	 * VideoActivityDir closes without going on to the photos when the case has images.
	 */
	void startCapture() {
		db.deleteImageRecordForCase(imageCaseId);
		capturing = true;
		Intent intent = new Intent(this, VideoActivityDir.class);
		intent.putExtra("id", imageCaseId);
		intent.putExtra("type", typeId);
		intent.putExtra("VIDEO_MANDATORYFLAG", preferences.getString("VIDEO_MANDATORYFLAG", "N"));
		intent.putExtra("companytype", preferences.getString("companytype", ""));
		startActivity(intent);
	}

	/**
	 * "P" goes to the case's image-uploaded column: taken, not yet uploaded (the pending count
	 * on the home screen looks for it).
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (capturing && db.GetVideocount(imageCaseId) > 0
				&& db.getAllImagesForCaseId(imageCaseId).size() >= CameraActivity.TYPES.length) {
			capturing = false;
			db.updateCreatedCaseImageStatus_off(autoID, "P");
			Intent intent = new Intent(this, NewCaseStep4Activity.class);
			intent.putExtra("ID", selectedCaseId);
			intent.putExtra("autoID", autoID);
			intent.putExtra("flag", getIntent().getIntExtra("flag", 0));
			intent.putExtra("from", getIntent().getStringExtra("from"));
			intent.putExtra("type", typeId);
			intent.putExtra("tyretype", tyretype);
			startActivity(intent);
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_new_case_step3;
	}
}
