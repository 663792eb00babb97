/*
 * Lets the user pick one of six buttons, each worth a fixed score, and returns that score to the
 * calling activity together with the current radio choice. The two radio buttons swap the labels
 * of the first five buttons between two string sets and set odrasel. odrasel is read from this
 * activity's preferences under "adult" in onCreate, defaulting to true, and written back when a
 * button is picked. Text sizes are scaled from gumb1's real height once the window gains or loses
 * focus, because layout has run by then.
 */
package com.bririzo.gcstest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class SpeechActivity extends Activity {

	private RadioButton radio0, radio1;
	private Button gumb1, gumb2, gumb3, gumb4, gumb5, gumb6;
	/**
	 * Score sent back under "result": 5 down to 1 for button1 to button5, and 9 for button6.
	 */
	private int result_speech;
	/**
	 * True selects the radio0 label set; returned under "odrasel" and saved under "adult".
	 */
	private boolean odrasel;
	private SharedPreferences preferenca;
	private int visina_gumba;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_speech);

		gumb1 = findViewById(R.id.button1);
		gumb2 = findViewById(R.id.button2);
		gumb3 = findViewById(R.id.button3);
		gumb4 = findViewById(R.id.button4);
		gumb5 = findViewById(R.id.button5);
		gumb6 = findViewById(R.id.button6);

		radio0 = findViewById(R.id.radio0);
		radio1 = findViewById(R.id.radio1);

		// getPreferences is scoped to this activity, so the stored choice is only seen by this
		// screen.
		preferenca = getPreferences(MODE_PRIVATE);
		odrasel = preferenca.getBoolean("adult", true);

		// onRadioClicked is called directly so the button labels match the stored choice before
		// the user touches anything.
		if (odrasel) {
			radio0.setChecked(true);
			radio1.setChecked(false);
			onRadioClicked(radio0);
		}
		if (!odrasel) {
			radio0.setChecked(false);
			radio1.setChecked(true);
			onRadioClicked(radio1);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean state) {
		// getHeight is 0 before layout, so the size is taken here rather than in onCreate; a 150
		// px button gives 30 px text, used for all eight widgets.
		visina_gumba = gumb1.getHeight() / 5;

		gumb1.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		gumb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		gumb3.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		gumb4.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		gumb5.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		gumb6.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		radio0.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
		radio1.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);

	}

	/**
	 * Sets odrasel only when the view is checked, but relabels gumb1 to gumb5 either way; gumb6
	 * keeps its layout label.
	 */
	public void onRadioClicked(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		switch (view.getId()) {
		case R.id.radio0:
			if (checked)
				odrasel = true;
			gumb1.setText(R.string.speech5a);
			gumb2.setText(R.string.speech4a);
			gumb3.setText(R.string.speech3a);
			gumb4.setText(R.string.speech2a);
			gumb5.setText(R.string.speech1a);
			break;
		case R.id.radio1:
			if (checked)
				odrasel = false;
			gumb1.setText(R.string.speech5c);
			gumb2.setText(R.string.speech4c);
			gumb3.setText(R.string.speech3c);
			gumb4.setText(R.string.speech2c);
			gumb5.setText(R.string.speech1c);
			break;
		}
	}

	/**
	 * An id matching none of the six buttons leaves result_speech at its previous value, 0 on
	 * first use.
	 */
	public void speech_select(View button) {

		if (button.getId() == R.id.button1)
			result_speech = 5;
		if (button.getId() == R.id.button2)
			result_speech = 4;
		if (button.getId() == R.id.button3)
			result_speech = 3;
		if (button.getId() == R.id.button4)
			result_speech = 2;
		if (button.getId() == R.id.button5)
			result_speech = 1;
		if (button.getId() == R.id.button6)
			result_speech = 9;

		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", result_speech);
		returnIntent.putExtra("odrasel", odrasel);
		setResult(RESULT_OK, returnIntent);

		SharedPreferences.Editor editor = preferenca.edit();
		editor.putBoolean("adult", odrasel);
		// commit writes synchronously, so the choice is stored before finish returns control to
		// the caller.
		editor.commit();

		finish();
	}

}
