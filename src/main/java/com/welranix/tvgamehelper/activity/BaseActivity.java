/*
 * Base screen that wraps every subclass layout inside a shared title frame and handles common
 * behaviour. That behaviour is back navigation, toasts, a reusable loading dialog and analytics
 * lifecycle hooks. onCreate must run before a subclass calls setContentView, because the override
 * looks up the frame's content container.
 */
package com.welranix.tvgamehelper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.welranix.tvgamehelper.R;
import com.welranix.tvgamehelper.utils.LogUtil;
import com.welranix.tvgamehelper.widget.LoadingDialog;
import com.welranix.tvgamehelper.widget.MessageToast;

public class BaseActivity extends Activity {

	/**
	 * Kept between calls so repeated showLoading calls reuse one dialog until hideLoading drops
	 * it.
	 */
	private LoadingDialog loadingDialog;
	private TextView titleView;
	
	public void setTitleText(String text){
		titleView.setText(text);
	}
	
	public void showToast(String msg){
		MessageToast.makeToast(this,msg,Toast.LENGTH_LONG).show();
	}
	
	public void closeActivity(){
		finish();
	}
	
	public void showLoading(String message){
		// When a dialog already exists, the new message argument is not applied to it.
		if(loadingDialog == null)
			loadingDialog = LoadingDialog.show(this, message);
		loadingDialog.setCancelable(false);
		loadingDialog.show();
	}
	
	public void hideLoading(){
		if(loadingDialog != null){
			// Setting the field to null makes the next showLoading build a fresh dialog with its
			// own message.
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Goes through super so the title frame itself is not wrapped by the overridden
		// setContentView below.
		super.setContentView(R.layout.activity_title);
		titleView = (TextView)findViewById(R.id.back);
	    titleView.setOnClickListener(new BackButtonListener(this));
		
	    // An instance recreated from saved state is closed immediately rather than restored.
	    if(savedInstanceState!=null)
		{
			finish();
			LogUtil.info("BaseActivity", "onCreate savedInstanceState != null");
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// The back key also goes through closeActivity, so one override controls both the key and
		// the title tap.
		case KeyEvent.KEYCODE_BACK: 
			closeActivity();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		AnalyticsAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent drops any layout params from the XML, so full-size params
		// are set explicitly.
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_content);
        // Clearing first keeps exactly one subclass view in the content container.
        linearLayout.removeAllViews();    
        linearLayout.addView(view);
	}
}
