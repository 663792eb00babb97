/*
 * A horizontal row pairing an auto-completing, single-line text field with a down-arrow button
 * that opens the field's suggestion list. Both constructors build the children the same way.
 * setSuggestionSource later attaches a cursor-backed adapter, and getText and setText read and
 * write the field's contents directly.
 */
package com.bririzo.gcstest;

import android.content.Context;
import android.database.Cursor;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;

public class ComboBox extends LinearLayout {
    private ImageButton _button;
    private AutoCompleteTextView _text;

    public ComboBox(Context context) {
        super(context);
        this.createChildControls(context);
    }

    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.createChildControls(context);
    }

    private void createChildControls(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this._text = new AutoCompleteTextView(context);
        this._text.setSingleLine();
        this._text.requestFocus();
        // Typing only pops up suggestions after 50 characters, so in practice the list is opened
        // with the arrow button.
        this._text.setThreshold(50);
        this._text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this._text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Weight 1 lets the text field take all the width the button leaves free.
        this.addView(this._text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        this._button = new ImageButton(context);
        this._button.setImageResource(android.R.drawable.arrow_down_float);
        this._button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Opens the list no matter how much has been typed.
                ComboBox.this._text.showDropDown();
            }
        });
        this.addView(this._button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSuggestionSource(Cursor source, String sourceColumn) {
        String[] from = {sourceColumn};
        // Each row shows the value of sourceColumn in the platform's one-line dropdown item.
        int[] to = {android.R.id.text1};
        SimpleCursorAdapter dataAdapter = new SimpleCursorAdapter(this.getContext(), android.R.layout.simple_dropdown_item_1line, source, from, to);
        // The string conversion column makes choosing a row put that same column's value into the
        // field.
        dataAdapter.setStringConversionColumn(source.getColumnIndex(sourceColumn));
        this._text.setAdapter(dataAdapter);
    }

    public String getText() {
        return this._text.getText().toString();
    }

    public void setText(String value) {
        this._text.setText(value);
    }
}
