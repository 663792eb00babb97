/*
 * Lists saved rows from savedGCS, filters them by name as the user types, and offers dialogs to
 * delete every row, all rows with one name, or a single row. listAll builds a fresh cursor adapter
 * and is rerun after each delete so the list shows current data. Typed text goes through the
 * adapter's filter to savedGCS.getByName. An empty filter shows the delete-all button, and any
 * text shows the show-all button instead, which clears the filter. Two handlers start MainActivity
 * or aboutActivity with slide transitions.
 */
package com.bririzo.gcstest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class listGCSActivity extends Activity {

	private savedGCS db; // baza
	private ListView seznam;
	private EditText myFilter;
	private SimpleCursorAdapter dataAdapter;
	private Button gumbDelAll, gumbShowAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listgcs);
		db = new savedGCS(this);
		seznam = findViewById(R.id.listView1);
		gumbDelAll = findViewById(R.id.button_delAll);
		gumbShowAll = findViewById(R.id.button_showAll);
		myFilter = findViewById(R.id.myFilter);
		listAll();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.aboutGCS:
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called from onCreate and after every delete; each call replaces the adapter and sets the
	 * list click listener, a text watcher and the filter provider on it.
	 */
	public void listAll() {
		Cursor cursor = db.getAllGCS();

		// Mapped in order onto the row layout's views; _id is not shown but must be in the cursor
		// for SimpleCursorAdapter.
		String[] fromFieldNames = new String[] { "name", "time", "evm", "gcs" };
		int[] toViewIDs = new int[] { R.id.text_name, R.id.text_time,
				R.id.text_evm, R.id.text_gcs };

		if (dataAdapter != null) dataAdapter.getCursor().close(); // the replaced list's cursor
		dataAdapter = new SimpleCursorAdapter(this, R.layout.row, cursor,
				fromFieldNames, toViewIDs);
		seznam.setAdapter(dataAdapter);

		seznam.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View view,
					int position, long id) {
				// The item at a position is the adapter's cursor moved to that row, so
				// selectSingleLine reads the tapped row.
				Cursor cursor = (Cursor) listView.getItemAtPosition(position);
				selectSingleLine(cursor);

			}
		});
		myFilter.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		myFilter.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering runs in the background through the FilterQueryProvider below, and the
				// adapter then swaps in the returned cursor.
				dataAdapter.getFilter().filter(s.toString());
				// Empty text means the full list is shown, so delete-all is offered; otherwise
				// show-all is offered to clear the filter.
				if (s.toString() == null || s.toString().equals("")) {
					gumbDelAll.setVisibility(View.VISIBLE); // gumb izbriši
																// vzili
					gumbShowAll.setVisibility(View.GONE);
				} else {
					gumbDelAll.setVisibility(View.GONE);
					gumbShowAll.setVisibility(View.VISIBLE);
				}
			}
		});

		dataAdapter.setFilterQueryProvider(new FilterQueryProvider() {
			public Cursor runQuery(CharSequence constraint) {
				// getByName returns every row for an empty constraint, so clearing the filter
				// restores the full list.
				return db.getByName(constraint.toString());
			}
		});
	}

	/**
	 * Nothing is deleted unless the positive button is pressed; it then clears the table and
	 * rebuilds the list.
	 */
	public void deleteAll(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(listGCSActivity.this);
		builder.setIcon(R.drawable.deleteall);
		builder.setTitle(R.string.deleteAllDialog);
		builder.setMessage(R.string.deleteAllMsg);

		builder.setPositiveButton(R.string.deleteAll,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						db.deleteAllGCS();
						listAll();
					}

				});

		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Column indexes follow the projection of getAllGCS and getByName: 0 _id, 1 name, 2 time, 3
	 * evm, 4 gcs.
	 */
	public void selectSingleLine(Cursor cursorIn) {
		final int NumberToDel = cursorIn.getInt(0);
		final String NameToDel = cursorIn.getString(1);

		String time = cursorIn.getString(2);
		String evm = cursorIn.getString(3);
		int gcs = cursorIn.getInt(4);

		AlertDialog.Builder builder = new AlertDialog.Builder(listGCSActivity.this);
		builder.setIcon(R.drawable.selectone);
		builder.setTitle(NameToDel);
		// The message format receives time, gcs and evm in that order, so the resource's
		// placeholders must match.
		builder.setMessage(String.format(getResources().getString(R.string.singleLineSelectMessage), time, String.valueOf(gcs), evm));

		// The positive button deletes every row with this name, while the neutral button deletes
		// only this row by its _id.
		builder.setPositiveButton(getResources().getString(R.string.deleteAll2) + NameToDel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						db.deleteGCSname(NameToDel);
						listAll();
					}

				});
		builder.setNeutralButton(R.string.deleteAll3,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						db.deleteGCSid(NumberToDel);
						listAll();
					}

				});
		builder.setNegativeButton(R.string.deleteAllCancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();

	}
	
	/**
	 * Starts a new MainActivity instead of finishing this one, so this screen stays on the back
	 * stack.
	 */
	public void backToMain(View view) {
		Intent main = new Intent(this, MainActivity.class);
		startActivity(main);
		overridePendingTransition(R.xml.enter_from_left, R.xml.exit_out_right);
	}

	public void izhod(View view) {
		Intent about = new Intent(this, aboutActivity.class);
		startActivity(about);
		overridePendingTransition(R.xml.enter_from_right, R.xml.exit_out_left);
	}
	
	/**
	 * Clearing the text fires onTextChanged, which resets the filter and swaps the two buttons
	 * back.
	 */
	public void showAll(View view) {
	myFilter.setText("");	
	}

}
