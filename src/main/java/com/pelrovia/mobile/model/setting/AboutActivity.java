/*
 * Shows the about screen, locked to portrait, with the current version name and rows for checking
 * for updates, rating the app in a store, sharing it and copying a contact number. Every row click
 * goes through the single onClick switch. onCreate fills the binding before initViews and
 * bindListeners run, so every later method relies on it being set there. onResume and onPause
 * bracket the visit with page-timing calls that use the same pageName.
 */
package com.pelrovia.mobile.model.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.base.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import unnamed.AboutBinding;
import unnamed.Analytics;
import unnamed.AppVersionUtils;
import unnamed.DataBindingUtil;
import unnamed.MultiscreenLogger;
import unnamed.UpdateChecker;

/**
 * 关于页面
 *
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to both onPageStart and onPageEnd, so the start and end calls pair up under one name.
     */
    private static String pageName = "AboutActivity";
    private AboutBinding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        binding = DataBindingUtil.setContentView(this, R.layout.about_layout);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        // The update tip shows only while MyApplication.hasNewVersion is true. The update click
        // clears that flag, so the tip stays hidden here and in the settings screen afterwards.
        if(MyApplication.hasNewVersion) {
            binding.newTip.setVisibility(View.VISIBLE);
        } else {
            binding.newTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(pageName);
        super.onPause();
    }

    private void initViews() {
        initToolbar(binding.getRoot(), getString(R.string.about_title));
        if(!hasMarketApp()) {
            binding.voteLayout.setVisibility(View.GONE);
        }
        // The label and the version name are joined by a colon and two tabs, for example
        // "Version:\t\t2.1".
        binding.version.setText(getResources().getText(R.string.version_cur) + ":\t\t" + AppVersionUtils.getVerName(this));
    }

    private void bindListeners() {
        binding.thanksLayout.setOnClickListener(this);
        binding.updateLayout.setOnClickListener(this);
        binding.voteLayout.setOnClickListener(this);
        binding.shareLayout.setOnClickListener(this);
        binding.businessQq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_layout:
                Analytics.onEvent(AboutActivity.this, "Setting_Vote", "action",
                        getResources().getString(R.string.vote_text));
                openMarket();
                break;
            case R.id.share_layout:
                Analytics.onEvent(AboutActivity.this, "Setting_Share", "action",
                        getResources().getString(R.string.share_to_text));
                shareApp();
                break;
            case R.id.update_lay:
                // The flag is cleared and the tip hidden before the check starts, so the tip goes
                // away even when no check is run.
                MyApplication.hasNewVersion = false;
                ImageView title = (ImageView) findViewById(R.id.new_tip);
                title.setVisibility(View.GONE);

                // Both branches show the checking dialog, but only when canCheck is true does
                // startDirect begin a check from here.
                if (UpdateChecker.getInstance(AboutActivity.this, false).canCheck) {
                    UpdateChecker.getInstance(AboutActivity.this, false).showCheckingDialog(
                            getResources().getString(R.string.check_update));
                    UpdateChecker.getInstance(AboutActivity.this, false).startDirect();
                } else {
                    UpdateChecker.getInstance(AboutActivity.this, false).showCheckingDialog(
                            getResources().getString(R.string.check_update));
                }
                Analytics.onEvent(AboutActivity.this, "Setting_Check_Update", "action",
                        getResources().getString(R.string.check_update));
                break;
            case R.id.business_qq:
                // The number is copied to the clipboard instead of being dialed, and a toast
                // confirms it.
                copyQqNumber("100000000");
                break;
        }
    }

    /**
     * Resolves activities for a details link with an empty id, only to learn which installed
     * packages handle the market scheme. One package with several matching activities appears once
     * per activity, and no match gives an empty list.
     */
    private List<String> getMarketPackages() {
        Uri uri = Uri.parse("market://details?id=");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        List<String> marketPackages = new ArrayList<>();
        for (int i = 0, size = list.size(); i < size; i++) {
            marketPackages.add(list.get(i).activityInfo.packageName);
        }
        return marketPackages;
    }

    private boolean hasMarketApp(){
        List<String> marketPackages = getMarketPackages();
        if (marketPackages != null && !marketPackages.isEmpty()) {
            return true;
        }
        return false;
    }

    private void openMarket() {
        // The link carries this app's package name, so the store opens on this app's own page.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        List<String> marketPackages = getMarketPackages();
        // When one of the two preferred store packages is installed, the intent is pinned to it,
        // checked in the order written. Otherwise the system chooses the handler.
        if (marketPackages != null && !marketPackages.isEmpty()) {
            if (marketPackages.contains("com.wandoujia.phoenix2")) {
                intent.setPackage("com.wandoujia.phoenix2");
            } else if(marketPackages.contains("com.tencent.android.qqdownloader")) {
                intent.setPackage("com.tencent.android.qqdownloader");
            }
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            MultiscreenLogger.debug(pageName, "no market");
        }
    }

    private void shareApp() {
        String shareContent = getResources().getString(R.string.share_content_text);
        String shareUrl = getResources().getString(R.string.share_url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text and the URL are joined with no separator between them, so any spacing has to
        // come from the share_content_text string.
        intent.putExtra(Intent.EXTRA_TEXT, shareContent + shareUrl);
        startActivity(intent);
    }

    private void copyQqNumber(String number){
        // Uses the android.text clipboard API to store the number as plain text.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(number);
        Toast.makeText(AboutActivity.this,
                getResources().getString(R.string.qqun_joined_text), Toast.LENGTH_SHORT)
                .show();
    }
}
