/*
 * Edits a nickname prefilled from the NickyName extra and returns the field's text as NewNickyName
 * with RESULT_OK when the screen closes. The activity watches its own editor: afterTextChanged
 * shows the clear button only while text is present, and clearing the field hides the button again
 * through the same callback.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;

public class ModifyNickyNameActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
	private EditText nicknameEditor;
	private Button clearButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nickyname);
		setTitleText(getString(R.string.modify_nickname));	
				
		Intent intent = getIntent();
		String nickyName =  intent.getStringExtra("NickyName");
		
		clearButton = (Button)findViewById(R.id.button_clear);
		clearButton.setOnClickListener(this);
		nicknameEditor = (EditText)findViewById(R.id.nicknamy_editor);
		// The watcher is attached before the prefill, so setting a non-empty nickname already
		// shows the clear button.
		nicknameEditor.addTextChangedListener(this);
		
		if(!TextUtils.isEmpty(nickyName)) {
			nicknameEditor.setText(nickyName);
		}
		
		// Filters are installed after the prefill, so the incoming nickname is not passed through
		// NoSpaceInputFilter; only later input is.
		InputFilter[] filter = new InputFilter[] { new NoSpaceInputFilter(this) };
		nicknameEditor.setFilters(filter);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the editor rather than the callback argument; the two hold the same text here.
		String nickyName = nicknameEditor.getText().toString();
		LogUtil.info("ModifyNickyNameActivity","NickName=="+nickyName);
		if(!TextUtils.isEmpty(nickyName))
			clearButton.setVisibility(View.VISIBLE);
		else
			clearButton.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_clear:
			nicknameEditor.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	public void closeActivity() {
		Intent data = new Intent();
		// Returns whatever the field holds, including an empty string after clearing.
		data.putExtra("NewNickyName", nicknameEditor.getText().toString());
		setResult(Activity.RESULT_OK, data);
		super.closeActivity();
	}
}
