package com.bririzo.gcstest;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen with a short text about the scale, opened by the exit buttons.
 */
public class aboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}

}
