/*
 * Hosts the settings screen: it places a SettingsFragment over the whole content area and makes
 * the action bar's up button behave like back.
 */
package com.jalleno.amar_keyboard.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.jalleno.amar_keyboard.R;
import com.jalleno.amar_keyboard.ui.fragment.SettingsFragment;

public class SettingNewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SettingsFragment settingsFragment = new SettingsFragment();

        // Uses the platform fragment manager rather than the support one, which matches a
        // SettingsFragment built on the platform fragment class.
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(android.R.id.content, settingsFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves exactly like back, closing this screen and returning to the activity that
            // opened it.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
