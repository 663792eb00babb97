/*
 * Shows five buttons, each of which picks a number that is returned to the calling activity.
 * onCreate looks up the buttons, and text is scaled once the window has focus and button sizes are
 * known. eyes_select then sets the result and closes the screen.
 */
package com.bririzo.gcstest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class EyesActivity extends Activity {

    private Button gumb1;
    private Button gumb2;
    private Button gumb3;
    private Button gumb4;
    private Button gumb5;
    private int visina_gumba;
    private int result_eyes;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyes);
        gumb1 = findViewById(R.id.button1);
        gumb2 = findViewById(R.id.button2);
        gumb3 = findViewById(R.id.button3);
        gumb4 = findViewById(R.id.button4);
        gumb5 = findViewById(R.id.button5);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        // Button heights are zero until layout, so sizing waits for window focus. For example, a
        // 120 px tall first button gives 20 px text, and all five buttons use that size.
        visina_gumba = gumb1.getHeight()/6;
        gumb1.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
        gumb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
        gumb3.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
        gumb4.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
        gumb5.setTextSize(TypedValue.COMPLEX_UNIT_PX, visina_gumba);
    }

    /**
     * Buttons 1 to 4 map to 4 down to 1, and button 5 maps to 8. Any other view keeps the previous
     * value, which is zero at first.
     */
    public void eyes_select(View v) {
        if (v.getId() == R.id.button1) {
            result_eyes = 4;
        }
        if (v.getId() == R.id.button2) {
            result_eyes = 3;
        }
        if (v.getId() == R.id.button3) {
            result_eyes = 2;
        }
        if (v.getId() == R.id.button4) {
            result_eyes = 1;
        }
        if (v.getId() == R.id.button5) {
            result_eyes = 8;
        }
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result", result_eyes);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

}
