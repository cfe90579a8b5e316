/*
 * Shows the saved player settings and writes each change straight back through
 * SharedPreferenceManager. Each widget gets its stored value before its listener is attached, so
 * setting the first state saves nothing. Only user changes reach the preferences.
 */
package com.alrozo.itubemusic.mainactivities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.alrozo.itubemusic.R;
import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;

/**
 * The settings that SharedPreferenceManager keeps and the players read: auto-cache, shuffle and
 * repeat (0 none, 1 all, 2 one).
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // One SharedPreferenceManager instance serves all three listeners, which capture it.
        final SharedPreferenceManager preferences = SharedPreferenceManager.getInstance(self);

        CheckBox autoCacheCheck = (CheckBox) findViewById(R.id.checkbox_auto_cache);
        autoCacheCheck.setChecked(preferences.getAutoCacheSong());
        autoCacheCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag and the stored preference are both set, so they stay in step for
                // the rest of the session.
                ConstantConfig.IS_AUTO_CACHE = isChecked;
                preferences.setAutoCacheSong(isChecked);
            }
        });

        CheckBox shuffleCheck = (CheckBox) findViewById(R.id.checkbox_shuffle);
        shuffleCheck.setChecked(preferences.getValueShuffle());
        shuffleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.setValueShuffle(isChecked);
            }
        });

        // The spinner position is stored as the repeat value itself. Its item order must therefore
        // match the codes: position 0 none, 1 all, 2 one.
        Spinner repeatSpinner = (Spinner) findViewById(R.id.spinner_repeat);
        repeatSpinner.setSelection(preferences.getValueRepeat());
        repeatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preferences.setValueRepeat(position);
            }

            // Nothing is saved when the selection clears.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
