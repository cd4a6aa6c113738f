/*
 * Acts only as a launch relay: it locks portrait orientation, starts ControlActivity and finishes
 * itself.
 */
package com.pelrovia.mobile.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelrovia.mobile.model.intelligentControl.ControlActivity;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Intent intent = new Intent(MainActivity.this, ControlActivity.class);
        startActivity(intent);
        // Finishing right away keeps this screen off the back stack, so Back from ControlActivity
        // does not return here.
        finish();
    }
}
