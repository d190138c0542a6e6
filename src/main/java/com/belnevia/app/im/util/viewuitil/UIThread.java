package com.belnevia.app.im.util.viewuitil;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper: post(Runnable) runs the work on the UI thread.
 */
public class UIThread extends Handler {

	private static UIThread sInstance;

	private UIThread() {
		super(Looper.getMainLooper());
	}

	public static synchronized UIThread getInstance() {
		if (sInstance == null) {
			sInstance = new UIThread();
		}
		return sInstance;
	}
}
