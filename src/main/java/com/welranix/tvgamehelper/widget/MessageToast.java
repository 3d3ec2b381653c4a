package com.welranix.tvgamehelper.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.welranix.tvgamehelper.R;

/**
 * Keeps at most one toast. A repeat of the same message reuses it.
 */
public class MessageToast {
	private String message;
	private Toast toast;
	private static MessageToast current = null;

	private MessageToast(Context context, String message, int duration) {
		this.message = message;
		// The message is inserted into HTML unescaped, so markup in it is interpreted.
		this.toast = Toast.makeText(context, Html.fromHtml("<font color='#ffffff'>" + message + "</font>"), duration);
		View view = this.toast.getView();
		// Text toasts have no view from Android 11 on; those keep the system look.
		if (view != null) {
			view.setBackgroundResource(R.drawable.error_toast_bg);
			this.toast.setView(view);
		}
	}

	public static MessageToast makeToast(Context context, String message, int duration) {
		// The comparison ignores case. A reused toast keeps its first context and duration. A
		// cancelled current is made again.
		if (current == null || current.toast == null || !current.message.equalsIgnoreCase(message)) {
			if (current != null)
				current.cancel();
			current = new MessageToast(context, message, duration);
		}

		return current;
	}

	public void show() {
		if (toast != null)
			toast.show();
	}

	public void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
