/*
 * Lets the user pick one of six motor-response levels and hands it back to the activity that
 * started it, which MainActivity does with request code 3. Each button runs motor_select, which
 * maps the top button to 6 down to the bottom to 1, stores it under "result" and finishes with
 * RESULT_OK.
 */
package com.bririzo.gcstest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class MotorActivity extends Activity {

	private Button gumb1, gumb2, gumb3, gumb4, gumb5, gumb6;
	private int visina_gumba, result_motor; 
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motor);
		gumb1 = findViewById(R.id.button1);
		gumb2 = findViewById(R.id.button2);
		gumb3 = findViewById(R.id.button3);
		gumb4 = findViewById(R.id.button4);		
		gumb5 = findViewById(R.id.button5);
		gumb6 = findViewById(R.id.button6);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		// Height is only known after layout, so sizing happens here, not in onCreate; a 150 px
		// button gives 30 px text.
		visina_gumba = gumb1.getHeight()/5 ;	
		gumb1.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_gumba);
		gumb2.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_gumba);
		gumb3.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_gumba);
		gumb4.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_gumba);
		gumb5.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_gumba);
		gumb6.setTextSize(TypedValue.COMPLEX_UNIT_PX,visina_gumba);
	}
	
	public void motor_select(View view){ //uporabljeno za 6 gumbov
		
		// A view matching none of these ids leaves result_motor at its previous value, 0 before
		// any pick.
		if (view.getId()==R.id.button1)  result_motor = 6; 
		if (view.getId()==R.id.button2)  result_motor = 5;
		if (view.getId()==R.id.button3)  result_motor = 4;
		if (view.getId()==R.id.button4)  result_motor = 3;
		if (view.getId()==R.id.button5)  result_motor = 2;
		if (view.getId()==R.id.button6)  result_motor = 1;
		
		Intent intent= new Intent();
		intent.putExtra("result", result_motor); //shrani rezultat v intent 
		setResult(RESULT_OK, intent); //intent višje v hierarhiji aktivnosti
		finish();
	}

	
	
}
