/*
 * Checks saving a finished score under a name and the screen that lists saved scores, using
 * savedGCS directly to seed rows and read them back. scored gives MainActivity a total of 15 and
 * listOf seeds rows with score 12 before opening listGCSActivity. Dialogs are reached through
 * ShadowAlertDialog's latest dialog, and press and settle idle the loopers so click handlers, list
 * refreshes and filtering finish before asserting. The tests rely on the store being empty when
 * each test begins.
 */
package com.bririzo.gcstest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedResultsTest {

	@Test
	public void saveStoresTheNamedTotalWithSuggestionsFromSavedNames() {
		savedGCS db = new savedGCS(RuntimeEnvironment.getApplication());
		// Rows are seeded before MainActivity starts; Ana twice checks that the suggestions hold
		// each name once.
		db.addGCS("Bojan", "E1 V1 M1", 3);
		db.addGCS("Ana", "E1 V1 M1", 3);
		db.addGCS("Ana", "E1 V1 M1", 3);
		MainActivity main = scored();

		main.findViewById(R.id.button5).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Child 0 of the combo is the text field and child 1 the button that opens its drop-down.
		ComboBox combo = (ComboBox) dialog.findViewById(R.id.my_combo);
		AutoCompleteTextView field = (AutoCompleteTextView) combo.getChildAt(0);
		combo.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(field.isPopupShowing());
		// Three saved rows give two suggestions, with Bojan at position 1.
		assertEquals(2, field.getAdapter().getCount());
		field.setListSelection(1);
		field.performCompletion();
		assertEquals("Bojan", combo.getText());
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals(main.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.button5).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.button7).getVisibility());
		// getAllGCS returns the rows sorted by name here, so the new 15 row lands after the seeded
		// Bojan row.
		assertEquals(List.of("Ana|E1 V1 M1|3", "Ana|E1 V1 M1|3", "Bojan|E1 V1 M1|3", "Bojan|E4 V5 M6|15"),
				rows(db.getAllGCS()));
	}

	@Test
	public void emptyNameSavesUnderTheDefaultAndCancelSavesNothing() {
		MainActivity main = scored();
		main.findViewById(R.id.button5).performClick();
		// Cancel leaves the store empty.
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		savedGCS db = new savedGCS(main);
		assertEquals(List.of(), rows(db.getAllGCS()));

		main.findViewById(R.id.button5).performClick();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		// OK with an empty field saves under the defaultSaveName text.
		assertEquals(List.of(main.getString(R.string.defaultSaveName) + "|E4 V5 M6|15"), rows(db.getAllGCS()));
	}

	@Test
	public void listShowsRowsByNameAndFilterNarrowsThem() {
		listGCSActivity list = listOf("Mojca", "Ana", "Janez");
		// Seeded as Mojca, Ana, Janez, shown by name.
		assertEquals(List.of("Ana", "Janez", "Mojca"), shownNames(list));
		View row = ((ListView) list.findViewById(R.id.listView1)).getAdapter().getView(0, null, null);
		assertEquals("E3 V4 M5", ((TextView) row.findViewById(R.id.text_evm)).getText().toString());
		assertEquals("12", ((TextView) row.findViewById(R.id.text_gcs)).getText().toString());
		// Each row shows the EVM text, the total and a time in the yyyy-MM-dd HH:mm:ss shape.
		assertTrue(((TextView) row.findViewById(R.id.text_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		((EditText) list.findViewById(R.id.myFilter)).setText("AN");
		settle();
		// The filter "AN" matches Ana and Janez whatever the case, but not Mojca.
		assertEquals(List.of("Ana", "Janez"), shownNames(list));
		// While filtering, delete-all is hidden and show-all is offered.
		assertEquals(View.GONE, list.findViewById(R.id.button_delAll).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.button_showAll).getVisibility());

		list.findViewById(R.id.button_showAll).performClick();
		settle();
		assertEquals("", ((EditText) list.findViewById(R.id.myFilter)).getText().toString());
		assertEquals(List.of("Ana", "Janez", "Mojca"), shownNames(list));
		assertEquals(View.VISIBLE, list.findViewById(R.id.button_delAll).getVisibility());
	}

	@Test
	public void deleteAllAsksFirst() {
		listGCSActivity list = listOf("Ana", "Janez");
		list.findViewById(R.id.button_delAll).performClick();
		// Cancel keeps both rows; OK empties the list.
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, shownNames(list).size());

		list.findViewById(R.id.button_delAll).performClick();
		press((AlertDialog) ShadowAlertDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(), shownNames(list));
	}

	@Test
	public void oneRowDialogDeletesThatRowOrItsNameOrNothing() {
		listGCSActivity list = listOf("Ana", "Ana", "Anabel", "Janez", "Janez");
		AlertDialog dialog = clickRow(list, 0);
		// The message ends with the total and EVM lines after a first part.
		assertTrue(shadowOf(dialog).getMessage().toString().matches("(?s).+\nGCS 12\nE3 V4 M5"));
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(5, shownNames(list).size());

		// Positive deletes every row with that exact name: both Ana rows go, Anabel stays.
		press(clickRow(list, 0), AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("Anabel", "Janez", "Janez"), shownNames(list));
		// Neutral deletes only the clicked row, leaving one Janez.
		press(clickRow(list, 1), AlertDialog.BUTTON_NEUTRAL);
		assertEquals(List.of("Anabel", "Janez"), shownNames(list));
	}

	@Test
	public void backAndExitButtonsOpenMainAndAbout() {
		listGCSActivity list = listOf();
		clickLabelled(list, R.string.back);
		assertEquals(MainActivity.class.getName(), next(list).getComponent().getClassName());
		clickLabelled(list, R.string.exit);
		Intent about = next(list);
		assertEquals(aboutActivity.class.getName(), about.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(aboutActivity.class, about).setup().get();
		View text = ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(shown.getString(R.string.about), ((TextView) text).getText().toString());

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.button7).performClick();
		assertEquals(aboutActivity.class.getName(), next(main).getComponent().getClassName());
	}

	/** MainActivity with eyes 4, speech 5 and motor 6, set by swiping each scale down from unset. */
	private static MainActivity scored() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Each call steps an unset scale to its top value, the same result a rightward swipe
		// gives.
		main.turnNextDown(main.findViewById(R.id.button1));
		main.turnNextDown(main.findViewById(R.id.button2));
		main.turnNextDown(main.findViewById(R.id.button3));
		return main;
	}

	/** Adds a row for each name, then opens the list. */
	private static listGCSActivity listOf(String... names) {
		savedGCS db = new savedGCS(RuntimeEnvironment.getApplication());
		for (String name : names) {
			db.addGCS(name, "E3 V4 M5", 12);
		}
		return Robolectric.setupActivity(listGCSActivity.class);
	}

	private static List<String> rows(Cursor cursor) {
		List<String> rows = new ArrayList<>();
		while (cursor.moveToNext()) {
			// Columns 1, 3 and 4 hold the name, EVM text and total, as seeded; column 2 is left
			// out.
			rows.add(cursor.getString(1) + "|" + cursor.getString(3) + "|" + cursor.getInt(4));
		}
		// The cursor is closed after the last row.
		cursor.close();
		return rows;
	}

	private static List<String> shownNames(listGCSActivity list) {
		ListView view = (ListView) list.findViewById(R.id.listView1);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A null convert view makes the adapter build a fresh row each time.
			View row = view.getAdapter().getView(i, null, view);
			names.add(((TextView) row.findViewById(R.id.text_name)).getText().toString());
		}
		return names;
	}

	private static AlertDialog clickRow(listGCSActivity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.listView1);
		// A null view is enough because the click handler takes the position and the adapter's id
		// for it.
		view.performItemClick(null, position, view.getAdapter().getItemId(position));
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static void clickLabelled(Activity activity, int label) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
		// The first view with the label text is clicked; no match throws.
		found.get(0).performClick();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent next(Activity activity) {
		// Each call pops the queue, so successive calls see successive starts.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Lets the list's filter thread run, then the main thread take its result. */
	private static void settle() {
		// Every looper is idled, including the filter's worker; the main looper is idled again
		// because the filter posts its result there after the first pass may have reached it.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
