/*
 * Feedback screen: the button's listener calls submitFeedback, which trims the three inputs,
 * refuses empty ones with a toast and posts them with the session. showSubmitResult then shows a
 * success dialog or a failure toast, and showNoticeDialog keeps dialogs from stacking.
 */
package com.welranix.tvgamehelper.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.AppConfig;
import com.welranix.tvgamehelper.utils.UpdateManager;

/**
 * 意见反馈: title, content and contact are posted to the server; every field is required.
 */
public class FeedbackActivity extends BaseActivity {

	EditText titleInput;
	EditText contentInput;
	EditText contactInput;
	/**
	 * Cleared before the request is sent, so while it stays false repeated taps send nothing more.
	 */
	boolean submitEnabled = true;
	boolean showingDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		setTitleText(getString(R.string.feedback_title));
		titleInput = (EditText) findViewById(R.id.feedback_title_input);
		contentInput = (EditText) findViewById(R.id.feedback_content_input);
		contactInput = (EditText) findViewById(R.id.feedback_contact_input);
		findViewById(R.id.feedback_btn).setOnClickListener(
				new FeedbackClickListener(this));
	}

	void submitFeedback() {
		if (!submitEnabled) {
			return;
		}
		// Trimmed, so input of spaces only counts as empty.
		String title = titleInput.getText().toString().trim();
		String content = contentInput.getText().toString().trim();
		String contact = contactInput.getText().toString().trim();
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)
				|| TextUtils.isEmpty(contact)) {
			showToast(getString(R.string.feedback_empty_toast));
			return;
		}
		submitEnabled = false;
		RequestParams params = new RequestParams();
		params.put("title", title);
		params.put("content", content);
		params.put("contact", contact);
		UpdateManager.requestWithSession(this, AppConfig.getFeedbackUrl(), params,
				false, new FeedbackHttpHandler(this));
	}

	void showSubmitResult(boolean success) {
		if (success) {
			showNoticeDialog(1);
		} else {
			showToast(getString(R.string.feedback_fail_toast));
		}
	}

	/**
	 * 1: the feedback was sent, the button closes the screen; 2: no network, the button opens the
	 * wireless settings.
	 */
	void showNoticeDialog(int type) {
		// showingDialog stays set after show(); the dismiss listener is on the dialog, and a
		// second call before that does nothing.
		if (showingDialog) {
			return;
		}
		showingDialog = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Any type other than 1 gets the no-network message and its settings button, plus a cancel
		// button that only closes the dialog.
		if (type == 1) {
			builder.setMessage(R.string.feedback_success);
			builder.setPositiveButton(R.string.confirm,
					new FeedbackDialogClickListener(this, 1));
		} else {
			builder.setMessage(R.string.feedback_no_network);
			builder.setPositiveButton(R.string.feedback_set_network,
					new FeedbackDialogClickListener(this, type));
			builder.setNegativeButton(R.string.cancel, null);
		}
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new FeedbackDismissListener(this));
		dialog.show();
	}
}
