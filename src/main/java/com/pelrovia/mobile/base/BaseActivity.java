package com.pelrovia.mobile.base;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelrovia.mobile.R;

/**
 * Base of the app's screens: the toolbar of a screen and its up arrow.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Makes the Toolbar in root the action bar, with the title and the up arrow.
     */
    protected void initToolbar(View root, String title) {
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
