/*
 * Lets the user pick male or female, marks the choice with a visible icon, and returns it as
 * NewGender with RESULT_OK when the screen closes. The starting choice comes from the Gender
 * extra.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welranix.tvgamehelper.R;

public class ModifyGenderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * "M" or "F"; stays null until the extra matches or the user taps, in which case NewGender is
	 * returned as null.
	 */
	private String gender;
	private ImageView manSelectedIcon;
	private ImageView womanSelectedIcon;
	
	private void setGender(boolean isMale) {
		if(isMale) {
			gender = "M";
			manSelectedIcon.setVisibility(View.VISIBLE);
			womanSelectedIcon.setVisibility(View.INVISIBLE);
		} else {
			gender = "F";
			manSelectedIcon.setVisibility(View.INVISIBLE);
			womanSelectedIcon.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_sex);
		setTitleText(getString(R.string.modify_gender));
		
		manSelectedIcon = (ImageView)findViewById(R.id.man_selected_icon);
		womanSelectedIcon = (ImageView)findViewById(R.id.woman_selected_icon);
		
		View view = findViewById(R.id.man_view);
		view.setOnClickListener(this);
		view = findViewById(R.id.woman_view);
		view.setOnClickListener(this);
		
		Intent intent = getIntent();
		// The Gender extra must be present; "M" or "F" preselects, and any other value leaves both
		// icons as the layout set them.
		String sex = intent.getStringExtra("Gender");
		if(sex.equals("M"))
			setGender(true);
		else if(sex.equals("F"))
			setGender(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.man_view:
			setGender(true);
			break;
		case R.id.woman_view:
			setGender(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void closeActivity() {
		Intent data = new Intent();
		data.putExtra("NewGender", gender);
		setResult(Activity.RESULT_OK, data);
		super.closeActivity();
	}
}
