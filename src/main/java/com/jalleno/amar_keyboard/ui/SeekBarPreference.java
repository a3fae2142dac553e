/*
 * Dialog preference that edits an integer with a seek bar running from 0 to a set maximum, and
 * shows the value plus a fixed offset of 50 with a suffix. The constructor reads the message,
 * suffix, default, and maximum from android-namespace XML attributes. onCreateDialogView builds
 * the layout in code and loads the stored value. A click on the positive button is taken over in
 * showDialog: onClick stores the raw seek bar progress and notifies listeners, and only then
 * closes the dialog.
 */
package com.jalleno.amar_keyboard.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Added only to the displayed number, never to the stored value; progress 30 is shown as "80"
     * followed by the suffix.
     */
    private final int offset = 50;
    private String dialogMessage, suffix;
    private int defaultValue, maxValue, progress = 0;
    private TextView messageView, progressText;
    private SeekBar seekBar;
    private Context context;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // For each attribute, a resource reference is preferred; if there is none (id 0), the
        // literal attribute text is used.
        int dialogMessageID = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "dialogMessage", 0);
        if (dialogMessageID == 0)
            dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
        else
            dialogMessage = this.context.getString(dialogMessageID);

        int suffixID = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        if (suffixID == 0)
            suffix = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        else
            suffix = this.context.getString(suffixID);

        // Falls back to 50 for the default and 100 for the maximum when these attributes are
        // absent from the XML.
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 50);

        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
        Log.e("default", "mdefault:" + defaultValue + ".....mMax:" + maxValue);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        messageView = new TextView(context);
        messageView.setPadding(30, 10, 30, 10);
        if (dialogMessage != null)
            messageView.setText(dialogMessage);
        layout.addView(messageView);

        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER_HORIZONTAL);
        progressText.setTextSize(32);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(progressText, params);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A persisting preference loads its stored progress, and defaultValue is used when nothing
        // has been stored yet.
        if (shouldPersist())
            progress = getPersistedInt(defaultValue);

        seekBar.setMax(maxValue);
        seekBar.setProgress(progress);
        // An unchanged progress reports no change, so the label is set here too.
        onProgressChanged(seekBar, progress, false);
        return layout;
    }

    @Override
    protected void onBindDialogView(View v) {
        // Reapplies the maximum and the progress each time the dialog view is bound, so the bar
        // reflects the current value.
        super.onBindDialogView(v);
        seekBar.setMax(maxValue);
        seekBar.setProgress(progress);
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // When restoring, the stored value is used (or 0 if not persisting); otherwise the
        // progress takes the default passed in by the framework.
        if (restore)
            progress = shouldPersist() ? getPersistedInt(this.defaultValue) : 0;
        else
            progress = (Integer) defaultValue;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {

        // Only the label changes here; no value is stored until the positive button is clicked.
        int toShow = newValue + offset;
        Log.e("on progress changed", "changed: " + toShow);
        String t = String.valueOf(toShow);
        progressText.setText(t.concat(" " + suffix));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {

    }

    @Override
    public void showDialog(Bundle state) {
        super.showDialog(state);

        // Replaces the default positive-button handler, so the dialog does not close on its own
        // and onClick decides what is saved.
        Button positiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Log.e("seekbar on click", "" + seekBar.getProgress());
        if (shouldPersist()) {
            // The stored value is the raw progress, without the display offset; a shown "80" is
            // stored as 30.
            progress = seekBar.getProgress();

            persistInt(seekBar.getProgress());
            // Listeners are notified after the value is stored; the return value of
            // callChangeListener is ignored, so a listener cannot veto the change.
            callChangeListener(seekBar.getProgress());
        }
        ((AlertDialog) getDialog()).dismiss();
    }
}
