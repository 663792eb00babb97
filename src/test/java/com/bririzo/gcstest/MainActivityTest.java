package com.bririzo.gcstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithInstructionsAndTheThreeScales() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(main.getString(R.string.instruct1), ((TextView) main.findViewById(R.id.mainLine)).getText().toString());
		assertEquals(main.getString(R.string.instruct2), ((TextView) main.findViewById(R.id.EVMscore)).getText().toString());
		assertEquals(main.getString(R.string.eyes), ((Button) main.findViewById(R.id.button1)).getText().toString());
		assertEquals(main.getString(R.string.speech), ((Button) main.findViewById(R.id.button2)).getText().toString());
		assertEquals(main.getString(R.string.motor), ((Button) main.findViewById(R.id.button3)).getText().toString());
		assertTrue(main.findViewById(R.id.button5).getVisibility() == View.GONE);
	}
}
