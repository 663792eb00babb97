/*
 * Drives MainActivity under Robolectric by feeding it synthetic touch events and by standing in
 * for Android when it starts a scale screen for a result. Each test gets its own activity from the
 * controller field. tap and fling inject MotionEvents into one scale button, while open, giveBack
 * and choose take the pending started intent, build that screen from it, click one of its buttons
 * and hand the screen's result code and intent back to the main activity. Assertions then read
 * button texts, left-icon resource ids, visibility and the score lines.
 */
package com.bririzo.gcstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Built in the field initializer, so JUnit's new instance per test gives every test a fresh
	 * activity already taken through its startup lifecycle by setup().
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity main = controller.get();

	@Test
	public void startsWithInstructionsAndTheThreeScales() {
		assertEquals(main.getString(R.string.instruct1), text(R.id.mainLine));
		assertEquals(main.getString(R.string.instruct2), text(R.id.EVMscore));
		assertEquals(main.getString(R.string.eyes), text(R.id.button1));
		assertEquals(main.getString(R.string.speech), text(R.id.button2));
		assertEquals(main.getString(R.string.motor), text(R.id.button3));
		assertEquals(R.drawable.oci, icon(R.id.button1));
		// Before any choice the save button stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.button5).getVisibility());
	}

	@Test
	public void eyesTapOpensTheScreenAndShowsTheChoice() {
		tap(R.id.button1);
		// Button2 of the eyes screen maps to eyes3, the second-highest eyes score, as the mapping
		// test below spells out.
		choose(EyesActivity.class, R.id.button2);
		assertEquals(main.getString(R.string.eyes3), text(R.id.button1));
		assertEquals(R.drawable.e3, icon(R.id.button1));
	}

	@Test
	public void speechScreenSwitchesScalesAndBothChoicesAreKept() {
		tap(R.id.button2);
		SpeechActivity speech = open(SpeechActivity.class);
		// radio1 relabels the speech buttons with another scale (button1 becomes speech5c), and
		// radio0 switches back (button5 becomes speech1a).
		speech.findViewById(R.id.radio1).performClick();
		assertEquals(speech.getString(R.string.speech5c), ((Button) speech.findViewById(R.id.button1)).getText().toString());
		speech.findViewById(R.id.radio0).performClick();
		assertEquals(speech.getString(R.string.speech1a), ((Button) speech.findViewById(R.id.button5)).getText().toString());
		speech.findViewById(R.id.radio1).performClick();
		giveBack(speech, R.id.button2);
		// With radio1 active, the second button gives speech4b with icon v4 and makes the extra
		// icon on the main screen visible.
		assertEquals(main.getString(R.string.speech4b), text(R.id.button2));
		assertEquals(R.drawable.v4, icon(R.id.button2));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imageViewPedIcon).getVisibility());
		// Leftward swipes from unset set eyes and motor to 1, so all three are set and the main
		// line shows rezultat2p rather than the rezultat2 seen when the other speech scale is
		// used.
		fling(R.id.button1, 300, 100);
		fling(R.id.button3, 300, 100);
		assertEquals(main.getString(R.string.rezultat2p), text(R.id.mainLine));

		tap(R.id.button2);
		SpeechActivity again = open(SpeechActivity.class);
		// Reopening the speech screen keeps radio1 checked and its labels, so the scale choice
		// reaches the screen again.
		assertTrue(((RadioButton) again.findViewById(R.id.radio1)).isChecked());
		assertEquals(again.getString(R.string.speech5c), ((Button) again.findViewById(R.id.button1)).getText().toString());

		controller.pause().stop().destroy();
		// A new MainActivity still shows the icon, so the scale choice outlives the destroyed
		// instance.
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.imageViewPedIcon).getVisibility());
	}

	@Test
	public void motorTapOpensTheScreenAndShowsTheChoice() {
		tap(R.id.button3);
		choose(MotorActivity.class, R.id.button1);
		assertEquals(main.getString(R.string.motor6), text(R.id.button3));
		assertEquals(R.drawable.m6, icon(R.id.button3));
	}

	@Test
	public void totalShowsOnlyWhenAllThreeAreSet() {
		tap(R.id.button1);
		choose(EyesActivity.class, R.id.button1);
		tap(R.id.button2);
		choose(SpeechActivity.class, R.id.button1);
		// With only two scales set there is no total and no save button.
		assertEquals("", text(R.id.GCSscore));
		assertEquals(View.GONE, main.findViewById(R.id.button5).getVisibility());
		tap(R.id.button3);
		choose(MotorActivity.class, R.id.button1);
		// Top choice on each scale: 4 + 5 + 6 = 15.
		assertEquals("15", text(R.id.GCSscore));
		assertEquals("E4 V5 M6", text(R.id.EVMscore));
		assertEquals(main.getString(R.string.rezultat2), text(R.id.mainLine));
		assertEquals(View.VISIBLE, main.findViewById(R.id.button5).getVisibility());
		// button7 is hidden once the total is shown.
		assertEquals(View.GONE, main.findViewById(R.id.button7).getVisibility());
	}

	@Test
	public void swipeLeftRaisesAndSwipeRightLowers() {
		// A leftward swipe on an unset scale gives its lowest value, then each further leftward
		// swipe raises it by one; a rightward swipe lowers it.
		fling(R.id.button1, 300, 100);
		assertEquals(main.getString(R.string.eyes1), text(R.id.button1));
		fling(R.id.button1, 300, 100);
		assertEquals(main.getString(R.string.eyes2), text(R.id.button1));
		fling(R.id.button1, 100, 300);
		assertEquals(main.getString(R.string.eyes1), text(R.id.button1));
		assertEquals(R.drawable.e1, icon(R.id.button1));
	}

	@Test
	public void swipeStopsAtBothEndsAndUnsetLowersToTheTop() {
		// A rightward swipe on unset motor gives the top value 6, and a leftward swipe at 6 stays
		// there.
		fling(R.id.button3, 100, 300);
		assertEquals(main.getString(R.string.motor6), text(R.id.button3));
		fling(R.id.button3, 300, 100);
		assertEquals(main.getString(R.string.motor6), text(R.id.button3));
		fling(R.id.button2, 100, 300);
		assertEquals(main.getString(R.string.speech5), text(R.id.button2));
		// Eyes goes to 1, then a rightward swipe at the bottom keeps it at 1.
		fling(R.id.button1, 300, 100);
		fling(R.id.button1, 100, 300);
		assertEquals("E1 V5 M6", text(R.id.EVMscore));
	}

	@Test
	public void loopOpensEyesThenSpeechThenMotor() {
		main.findViewById(R.id.goLoop).performClick();
		// The loop button starts the eyes screen, then each result starts the next scale; button3
		// gives eyes2, speech3 and motor4, so 2 + 3 + 4 = 9.
		choose(EyesActivity.class, R.id.button3);
		assertEquals(View.GONE, main.findViewById(R.id.goLoop).getVisibility());
		choose(SpeechActivity.class, R.id.button3);
		choose(MotorActivity.class, R.id.button3);
		// After motor no further screen is started.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals("9", text(R.id.GCSscore));
	}

	@Test
	public void resetBringsBackTheStart() {
		fling(R.id.button1, 300, 100);
		fling(R.id.button2, 300, 100);
		fling(R.id.button3, 300, 100);
		// button4 resets after all three scales were set by swipes.
		main.findViewById(R.id.button4).performClick();
		assertEquals(main.getString(R.string.instruct1), text(R.id.mainLine));
		assertEquals(main.getString(R.string.eyes), text(R.id.button1));
		assertEquals(R.drawable.roka, icon(R.id.button3));
		assertEquals("", text(R.id.GCSscore));
		assertEquals(View.GONE, main.findViewById(R.id.button4).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.button5).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.button7).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.goLoop).getVisibility());
	}

	@Test
	public void eachScreenMapsItsButtonsToScores() {
		// Zero-based button index i on each screen gives the i-th string: eyes has five buttons
		// ending in eyes-closed, speech and motor six each, speech ending in intubated.
		int[] eyes = { R.string.eyes4, R.string.eyes3, R.string.eyes2, R.string.eyes1, R.string.eyesclosed1 };
		for (int i = 0; i < eyes.length; i++) {
			tap(R.id.button1);
			choose(EyesActivity.class, buttonId(i));
			assertEquals(main.getString(eyes[i]), text(R.id.button1));
		}
		int[] speech = { R.string.speech5, R.string.speech4, R.string.speech3, R.string.speech2, R.string.speech1, R.string.intubated };
		for (int i = 0; i < speech.length; i++) {
			tap(R.id.button2);
			choose(SpeechActivity.class, buttonId(i));
			assertEquals(main.getString(speech[i]), text(R.id.button2));
		}
		int[] motor = { R.string.motor6, R.string.motor5, R.string.motor4, R.string.motor3, R.string.motor2, R.string.motor1 };
		for (int i = 0; i < motor.length; i++) {
			tap(R.id.button3);
			choose(MotorActivity.class, buttonId(i));
			assertEquals(main.getString(motor[i]), text(R.id.button3));
		}
	}

	@Test
	public void breakdownMarksEyesClosedAndIntubated() {
		fling(R.id.button3, 300, 100);
		tap(R.id.button1);
		choose(EyesActivity.class, R.id.button5);
		tap(R.id.button2);
		choose(SpeechActivity.class, R.id.button6);
		// Eyes closed and intubated each count as 1 but add a C or T mark, so E1 + V1 + M1 totals
		// 3.
		assertEquals("E1C V1T M1", text(R.id.EVMscore));
		assertEquals("3", text(R.id.GCSscore));
		// Swiping raises a marked 1 to a plain 2 and drops the mark, one scale at a time; choosing
		// intubated again marks speech only.
		fling(R.id.button2, 300, 100);
		assertEquals("E1C V2 M1", text(R.id.EVMscore));
		fling(R.id.button1, 300, 100);
		assertEquals("E2 V2 M1", text(R.id.EVMscore));
		tap(R.id.button2);
		choose(SpeechActivity.class, R.id.button6);
		assertEquals("E2 V1T M1", text(R.id.EVMscore));
	}

	/**
	 * Maps a zero-based index to one of six button ids; indexes above 5 throw.
	 */
	private static int buttonId(int index) {
		return new int[] { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6 }[index];
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private int icon(int id) {
		// Index 0 of the compound drawables is the left one, and Robolectric's shadow records the
		// resource id it was loaded from.
		return shadowOf(((TextView) main.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private void touch(int id, int action, long down, long at, float x) {
		// Arguments are down time, event time, action, x and y; y stays at 50 so only x differs
		// between events.
		MotionEvent event = MotionEvent.obtain(down, at, action, x, 50, 0);
		main.findViewById(id).dispatchTouchEvent(event);
		event.recycle();
	}

	/** A single tap, confirmed once the double-tap timeout has passed. */
	private void tap(int id) {
		long down = SystemClock.uptimeMillis();
		touch(id, MotionEvent.ACTION_DOWN, down, down, 100);
		touch(id, MotionEvent.ACTION_UP, down, down + 50, 100);
		// Advancing the clock past the double-tap timeout lets a pending single-tap confirmation
		// run; without it no screen would be started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
	}

	private void fling(int id, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		touch(id, MotionEvent.ACTION_DOWN, down, down, fromX);
		// A midpoint move gives the velocity tracker a sample between down and up; 200 px in 20 ms
		// reads as a fling, for example 300 to 100 moving left.
		touch(id, MotionEvent.ACTION_MOVE, down, down + 10, (fromX + toX) / 2);
		touch(id, MotionEvent.ACTION_UP, down, down + 20, toX);
		// idle() runs queued work without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the scale screen that MainActivity asked for, as Android would. */
	private <T extends Activity> T open(Class<T> screen) {
		// Peeking leaves the request queued so giveBack can still take it with its request code.
		IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		// Building from the same intent hands the screen any extras MainActivity put on it.
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** Clicks a button of the screen and hands its result back to MainActivity. */
	private void giveBack(Activity screen, int button) {
		// Taking the request here pops it, so the next peek sees the following screen.
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		screen.findViewById(button).performClick();
		assertTrue(screen.isFinishing());
		// receiveResult matches the stored intent to its request code and delivers the result
		// through onActivityResult.
		shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private void choose(Class<? extends Activity> screen, int button) {
		giveBack(open(screen), button);
	}
}
