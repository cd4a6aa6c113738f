/*
 * Runs the settings screen: it loads two switches, auto-connect and vibration, from
 * AppPreferences, saves each change back, and broadcasts the auto-connect state. It also opens
 * help, feedback, a contact group, the about screen and a reset. The autoConnect and openShock
 * fields mirror the stored values, and their final state is what onDestroy reports. On every
 * onResume, the feedback and about tips are refreshed from AppPreferences and the shared
 * MyApplication.hasNewVersion flag.
 */
package com.pelrovia.mobile.model.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.ClipboardManager;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.base.WebActivity;
import com.pelrovia.mobile.common.view.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.AppManager;
import unnamed.AppPreferences;
import unnamed.DataBindingUtil;
import unnamed.QqConfigManager;
import unnamed.SettingActivityBinding;

/**
 * 设置界面
 * 
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private SettingActivityBinding binding;
    private final int maxCount = 5;
    private ToggleListener toggleListener;
    private View autoConnectLayout;
    private ToggleButton autoConnectToggle;
    private View shakeButton;
    private ToggleButton controlAudioToggle;
    /**
     * Both start as true, but loadSettings replaces them with the stored values during onCreate.
     */
    public boolean autoConnect = true;
    public boolean openShock = true;
    private boolean autoConnectFlag = false;
    private boolean shockFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding = DataBindingUtil.setContentView(this, R.layout.setting_activity);
        // initViews must run first, because loadSettings and setupListeners use the views it looks
        // up.
        initViews();
        loadSettings();
        setFeedbackExtInfo();
        setupListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTips();
    }

    @Override
    protected void onDestroy() {
        // The final states are sent as the strings "true" or "false" when the screen is destroyed,
        // so each visit produces one event instead of one per toggle.
        Analytics.onEvent(SettingActivity.this, "Setting_Auto_Connect", "Operate_Type", autoConnect + "");
        Analytics.onEvent(SettingActivity.this, "Setting_Shock", "Operate_Type", openShock + "");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews() {
        binding.settingBack.setOnClickListener(this::onBackClick);
        autoConnectLayout = findViewById(R.id.auto_connect);
        autoConnectToggle = (ToggleButton) findViewById(R.id.auto_connect_toggle);
        shakeButton = findViewById(R.id.button_shake);
        controlAudioToggle = (ToggleButton) findViewById(R.id.control_audio_toggle);

        binding.help.setOnClickListener(this::onHelpClick);
        binding.fbLayout.setOnClickListener(this::onFeedbackClick);
        // The qq_number format string receives the number from QqConfigManager in its placeholder.
        binding.qqNumber.setText(String.format(getString(R.string.qq_number), QqConfigManager.getInstance().getQQNumber()));
        binding.qqLayout.setOnClickListener(this::onQqClick);
        binding.about.setOnClickListener(this::onAboutClick);
        binding.resetLayout.setOnClickListener(this::onResetClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onHelpClick(View view) {
        Analytics.onEvent(SettingActivity.this, "Setting_Guide", "Operate_Type",
                getResources().getString(R.string.help));
        Intent mInent = new Intent(this, WebActivity.class);
        mInent.putExtra("loading_url", "http://www.help.example/file/helper/index.html");
        startActivity(mInent);
    }

    private void onFeedbackClick(View view) {
        // The stored feedback count is set to 0 before feedback opens, so refreshTips hides the
        // feedback tip when this screen resumes.
        AppPreferences.writeFbNum(this, 0);
        Analytics.onEvent(SettingActivity.this, "Setting_Feedback", "Operate_Type", getResources()
                .getString(R.string.fb_txt));
        try {
            // Any exception from opening the feedback screen is printed and swallowed, and the
            // user stays on this screen.
            FeedbackAPI.openFeedbackActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onQqClick(View view) {
        Analytics.onEvent(SettingActivity.this, "Setting_Product_QQ", "Operate_Type", getResources()
                .getString(R.string.qq_ass));
        // The number is copied only when the group-join intent could not be started.
        if(!joinQQGroup()) {
            copyQqNumber(QqConfigManager.getInstance().getQQNumber());
        }
    }

    private void onAboutClick(View view) {
        Intent myInent = new Intent(this, AboutActivity.class);
        startActivity(myInent);
        Analytics.onEvent(SettingActivity.this, "Setting_About", "Operate_Type", getResources()
                .getString(R.string.umeng_into));
    }

    private void onResetClick(View view) {
        resetSettings(view);
    }

    private void resetSettings(View view) {
        Analytics.onEvent(SettingActivity.this, "Setting_Reset", "Operate_Type", getResources()
                .getString(R.string.umeng_into));
        // Clears AppManager data and the stored device serial, then sets auto-connect on and
        // vibration off. The two setters save these values, update the switches and, for
        // auto-connect, send the broadcast.
        AppManager.getInstance().resetData();
        autoConnect = true;
        openShock = false;
        setControlVibrator(false);
        setAutoConnect(true);
        AppPreferences.clearDevSerialNum(this);
        // The snackbar is anchored to the reset row that was clicked.
        Snackbar.make(view, R.string.setting_reset_success, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 刷新反馈和关于的提示标记
     */
    private void refreshTips() {
        // The tip shows only for a count above 0, so a count of 0 or less hides it.
        if (AppPreferences.readFbNum(this) > 0){
            binding.fbTip.setVisibility(View.VISIBLE);
        } else {
            binding.fbTip.setVisibility(View.GONE);
        }

        if (MyApplication.hasNewVersion){
            binding.aboutTip.setVisibility(View.VISIBLE);
        } else {
            binding.aboutTip.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    private void loadSettings() {
        // Each switch is set to the value just read, so the screen opens showing the stored state.
        autoConnect = AppPreferences.getAutoConnect(getApplicationContext());
        autoConnectToggle.setToggle(autoConnect);

        openShock = AppPreferences.getOpenShock(getApplicationContext());
        controlAudioToggle.setToggle(openShock);
    }

    private void setFeedbackExtInfo() {
        JSONObject obj = new JSONObject();
        try {
            // With no feedback info, an empty JSON object is still passed to setAppExtInfo.
            if (MyApplication.instance.feedbackInfo != null && MyApplication.instance.feedbackInfo.getFeedbackInfo() != null) {
                // The string is split on "/" and its first four parts are used in order. For
                // example, "a/b/c/d" gives platform a, brand b, Android c and version d.
                String[] strArr = MyApplication.instance.feedbackInfo.getFeedbackInfo().split("/");
                obj.put(getResources().getString(R.string.fb_tvplatform), strArr[0]);
                obj.put(getResources().getString(R.string.fb_tvbrand), strArr[1]);
                obj.put(getResources().getString(R.string.fb_tvandroid), strArr[2]);
                obj.put(getResources().getString(R.string.fb_tvvision), strArr[3]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FeedbackAPI.setAppExtInfo(obj);
    }

    private void setupListeners() {
        autoConnectLayout.setOnClickListener(this);
        shakeButton.setOnClickListener(this);
        // One listener instance serves both switches and tells them apart by view id.
        toggleListener = new ToggleListener();
        autoConnectToggle.setOnToggleChanged(toggleListener, autoConnectToggle);
        controlAudioToggle.setOnToggleChanged(toggleListener, controlAudioToggle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.auto_connect:
            // A tap anywhere on the row is forwarded to the switch inside it.
            autoConnectToggle.toggle(autoConnectToggle);
            break;
        case R.id.button_shake:
            controlAudioToggle.toggle(controlAudioToggle);
            break;
        default:
            break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    class ToggleListener implements ToggleButton.OnToggleChangedListener {

        @Override
        public void onToggle(boolean isOn, View view) {
            switch(view.getId()) {
                case R.id.auto_connect_toggle:
                    // The new state goes into the field first, because setAutoConnect saves and
                    // broadcasts whatever autoConnect holds.
                    autoConnect = isOn;
                    setAutoConnect(true);
                    break;
                case R.id.control_audio_toggle:
                      // The same order applies here: setControlVibrator saves whatever value
                      // openShock holds.
                      openShock = isOn;
                      setControlVibrator(true);
                      break;
            }
        }
    }

    /**
     * Saves autoConnect, applies it to the switch and broadcasts the action "auto_connect_set"
     * with the boolean in the extra "auto_connect", so callers must set the field before calling.
     */
    public void setAutoConnect(boolean flag) {
        AppPreferences.saveAutoConnect(autoConnect, this);
        autoConnectFlag = !autoConnectFlag;
        autoConnectToggle.setToggle(autoConnect);
        Intent mIntent = new Intent();
        mIntent.setAction("auto_connect_set");
        mIntent.putExtra("auto_connect", autoConnect);
        sendBroadcast(mIntent);
    }

    /**
     * Saves openShock and applies it to the switch; unlike auto-connect, it sends no broadcast.
     */
    public void setControlVibrator(boolean flag) {
        AppPreferences.saveOpenShock(openShock, this);
        shockFlag = !shockFlag;
        controlAudioToggle.setToggle(openShock);
    }

    public boolean joinQQGroup() {
        String key = QqConfigManager.getInstance().getQQKey();
        Intent intent = new Intent();
        // The key from QqConfigManager is appended to the end of an already URL-encoded link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Returns true once the activity starts. It returns false when startActivity throws,
            // for example when no installed app handles the mqqopensdkapi scheme.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void copyQqNumber(String number){
        // Uses the same plain-text clipboard and toast as the contact row on the about screen.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(number);
        Toast.makeText(SettingActivity.this,
                getResources().getString(R.string.qqun_joined_text), Toast.LENGTH_SHORT)
                .show();
    }
}
