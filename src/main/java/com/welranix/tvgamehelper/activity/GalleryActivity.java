/*
 * Shows a chooser with three buttons: pick an existing image, take a photo, or cancel. On a
 * successful pick or capture it returns the image URI to its caller as the result and closes.
 * Request code 1 marks a gallery pick and 2 marks a capture. launchCamera records the photo's
 * target URI in imageUri so onActivityResult can hand that URI back.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

import java.io.File;

/**
 * 图片选取页面，提供从相册中选取和拍照功能
 *
 */

public class GalleryActivity extends Activity implements View.OnClickListener {

	private static final String TAG = GalleryActivity.class.getName();

	/**
	 * Stays null until launchCamera sets it; onActivityResult reads it only for request code 2.
	 */
	private Uri imageUri = null;

	private void launchCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Every capture targets the same file name in the external storage root, so each new photo
		// overwrites the last one.
		File file = new File(Environment.getExternalStorageDirectory(),
				"temp.jpg");
		imageUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, 2);
	}

	private void pickImage() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// The picker's result intent already carries the chosen URI, so onActivityResult passes it
		// through unchanged.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.info(TAG, "onActivityResult--" + requestCode + "  "
				+ resultCode);
		// A non-OK result, such as backing out of the picker, keeps this screen open so the user
		// can choose again.
		if (resultCode == RESULT_OK) {
			// the camera writes to imageUri, so hand that back instead of its result
			if (2 == requestCode) {
				data = new Intent();
				data.setData(imageUri);
			}
			setResult(RESULT_OK, data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_cancel:
			LogUtil.info(TAG, "cancel clicked");
			// No result is set, so the caller gets the default canceled result.
			finish();
			break;
		case R.id.gallery_select:
			LogUtil.info(TAG, "select clicked");
			pickImage();
			break;
		case R.id.gallery_camera:
			LogUtil.info(TAG, "camera clicked");
			launchCamera();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.activity_gallery);
		findViewById(R.id.gallery_camera).setOnClickListener(this);
		findViewById(R.id.gallery_select).setOnClickListener(this);
		findViewById(R.id.gallery_cancel).setOnClickListener(this);
	}

}
