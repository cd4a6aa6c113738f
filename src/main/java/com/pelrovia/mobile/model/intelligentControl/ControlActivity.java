/*
 * Main remote-control screen: a three-page mode pager, a row of buttons that send key codes to the
 * connected TV, and a bottom popup for sending local images, videos and audio. Most key buttons
 * check MyApplication.deviceManager for an online device and then call sendKeyCommand, which both
 * sends the code through TvCommands and logs an analytics event; the app and document buttons open
 * DeviceActivity instead while offline. Mode changes come from swiping the pager or from taps and
 * swipes on the mode strip, and the shared reportModeChange flag keeps each change from being
 * reported twice. Connection state and the settings badge are refreshed on resume and on each
 * DeviceConnectEvent, which arrives only between onStart and onStop. Long presses on the volume
 * keys start a KeyRepeatThread that keeps sending while the shared volatile voiceHeld flag stays
 * true.
 */
package com.pelrovia.mobile.model.intelligentControl;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.pelrovia.mobile.R;
import com.pelrovia.mobile.adapter.RecyclerViewAdapter;
import com.pelrovia.mobile.adapter.RecyclerViewHolder;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.data.entity.media.MediaInfo;
import com.pelrovia.mobile.model.app.APPActivity;
import com.pelrovia.mobile.model.media.ImagePickerActivity;
import com.pelrovia.mobile.model.setting.SettingActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaListLoader;
import unnamed.MediaShareManager;
import unnamed.InputMethodController;
import unnamed.TimeFormatter;
import unnamed.ControlActivityLayoutBinding;
import unnamed.FileTranslateWindowBinding;
import unnamed.ToastUtil;
import unnamed.DataBindingUtil;
import unnamed.Analytics;
import unnamed.DeviceConnectEvent;
import unnamed.TvCommands;
import unnamed.UpdateChecker;
import unnamed.LogConfig;
import unnamed.AppPreferences;
import unnamed.CustomDialog;

public class ControlActivity extends BaseActivity {

    /**
     * imageMode is set true each time the media popup is built and cleared by the first audio-tab
     * load, so it acts as the load flag for that first audio load only. reportModeChange starts
     * true so swipes are reported from the start.
     */
    private boolean imageMode, reportModeChange = true;
    /**
     * Written on the UI thread by the long-press and touch-up handlers and read in the
     * KeyRepeatThread loop; volatile makes the release visible to that thread so the repeat stops.
     */
    private volatile boolean voiceHeld = false;
    /**
     * X positions in pixels, relative to the mode strip, of the last down and up touches;
     * onPagerTouch compares them to tell a tap from a swipe.
     */
    private int touchDownX = 0,touchUpX=0;
    /**
     * Time of the last back press that showed the exit toast; starting at zero makes the first
     * press always show the toast, since the current time is far more than 2000 ms past zero.
     */
    private long lastBackPressTime = 0;
    private ControlActivityLayoutBinding binding;
    private FileTranslateWindowBinding translateBinding;

    /**
     * Captured once in onCreate; scrollToCenter uses its width and density to place the popup
     * list.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Replaced by initTranslateWindow each time the document button opens the popup; the open
     * buttons and the dismiss listener act on the current instance.
     */
    private PopupWindow popupWindow;
    /**
     * Page order here fixes the indices 0, 1 and 2 that onPageSelected, onPagerTouch and
     * switchMode rely on.
     */
    private List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced so the width used by the mode-strip math and by the popup centering
        // stays the same.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The content view must be set first: findViewById in initViewPager and every view reached
        // in bindListeners depend on it.
        binding = DataBindingUtil.setContentView(this, R.layout.control_activity_layout);
        initViewPager();
        bindListeners();

        UpdateChecker.getInstance(this, true).start();

        displayMetrics = new DisplayMetrics();
        // getMetrics fills the object in place; the values are not refreshed later in the
        // activity's life.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void initViewPager() {
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPagerInCA);
        fragments = new ArrayList<>();
        fragments.add(new KeyBoardModeFragment());
        fragments.add(new GestureHomeFragment());
        fragments.add(new NewGestureControlFragment());
        // The adapter receives the same list object, so its positions match the order added above.
        mViewPager.setAdapter(new ModePagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setCurrentItem(0);
    }

    private void bindListeners() {
        // Each touchable view gets a touch listener for the pressed look plus a click or
        // long-click listener for the action; the touch listeners return false so those other
        // listeners still run.
        binding.toDeviceList.setOnClickListener(this::onSearchDeviceClick);
        binding.setting.setOnClickListener(this::onSettingClick);
        binding.powerButton.setOnTouchListener(this::onPowerTouch);
        binding.powerButton.setOnClickListener(this::onSleepClick);
        binding.voiceDown.setOnTouchListener(this::onVoiceDownTouch);
        binding.voiceDown.setOnClickListener(this::onVoiceDownClick);
        // A long press starts repeating the key; the touch listener above stops it on release.
        binding.voiceDown.setOnLongClickListener(this::onVoiceDownLongPress);
        binding.voiceUp.setOnTouchListener(this::onVoiceUpTouch);
        binding.voiceUp.setOnClickListener(this::onVoiceUpClick);
        binding.voiceUp.setOnLongClickListener(this::onVoiceUpLongPress);
        binding.remoteInputMethodButton.setOnTouchListener(this::onInputTouch);
        // Built with the input button, the fading text view, the edit field and the display
        // height; no reference to it is kept in this class.
        new InputMethodController(binding.remoteInputMethodButton, binding.fadingTextView, binding.inputMethodEdit, this,
                getWindowManager().getDefaultDisplay().getHeight());
        binding.tvApplication.setOnTouchListener(this::onApplicationTouch);
        binding.tvApplication.setOnClickListener(this::onAppClick);
        binding.fileTransferScreen.setOnTouchListener(this::onDocumentTouch);
        binding.fileTransferScreen.setOnClickListener(this::onDocumentClick);
        binding.home.setOnClickListener(this::onHomeClick);
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.menu.setOnClickListener(this::onMenuClick);

        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is the newly selected page index; each case swaps the strip image and,
                // unless switchMode has just cleared reportModeChange, logs a swipe switch with
                // that mode's label.
                switch (position) {
                    case 0:
                        //键盘模式
                        binding.changeModeImg.setBackgroundResource(R.drawable.change_mode_first);
                        if(reportModeChange) Analytics.onEvent(getApplicationContext(),"Remote_Change_Mode","Fringe_Field_Switching",
                                getResources().getString(R.string.umeng_key_mode));
                        // Set back to true so only the single page change started by switchMode
                        // goes unreported.
                        reportModeChange=true;
                        break;
                    case 1:
                        //手势模式
                        binding.changeModeImg.setBackgroundResource(R.drawable.change_mode_second);
                        if(reportModeChange) Analytics.onEvent(getApplicationContext(),"Remote_Change_Mode","Fringe_Field_Switching",
                                getResources().getString(R.string.umeng_geuste_mode));
                        reportModeChange=true;
                        break;
                    case 2:
                        //鼠标模式
                        binding.changeModeImg.setBackgroundResource(R.drawable.change_mode_third);
                        if(reportModeChange) Analytics.onEvent(getApplicationContext(),"Remote_Change_Mode","Fringe_Field_Switching",
                                getResources().getString(R.string.umeng_mouse_mode));
                        reportModeChange=true;
                        break;
                    // Only three pages exist, so any other index changes nothing.
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The strip listener returns true, so it handles the whole gesture itself instead of
        // passing it on.
        binding.changeModeImgLayout.setOnTouchListener(this::onPagerTouch);
    }

    //搜索设备
    private void onSearchDeviceClick(View v) {
        openDeviceSearch();
    }

    //进入设置
    private void onSettingClick(View v) {
        // The analytics event is logged before the settings screen opens, on every tap.
        Analytics.onEvent(this, "Setting_Into", "into", "Setting_Into");
        startActivity(new Intent(this, SettingActivity.class));
    }

    //睡眠
    private boolean onPowerTouch(View v, MotionEvent event) {
        // Only down and up change the colors; the listener returns false so the framework still
        // delivers the click that opens the sleep dialog.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.powerIcon.setBackgroundResource(R.drawable.power_pressed);
                binding.powerText.setTextColor(getResources().getColor(R.color.white));
                break;

            case MotionEvent.ACTION_UP:
                binding.powerIcon.setBackgroundResource(R.drawable.power);
                binding.powerText.setTextColor(getResources().getColor(R.color.button_text));
                break;

            default:
                break;
        }

        return false;
    }

    private void onSleepClick(View v) {
        // While offline no dialog appears; isDeviceOnline handles any message.
        if (isDeviceOnline()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            // Confirming goes to onSleepConfirm, which sends the key; the negative button only
            // closes the dialog.
            builder.setMessage(getResources().getString(R.string.want_to_sleep)).setTitle("提示").setPositiveButton(getResources().getString(R.string.ns_go_ok), this::onSleepConfirm)
                    .setNegativeButton(getResources().getString(R.string.cancel), ControlActivity::dismissDialog);
            builder.create().show();
        }
    }

    private void onSleepConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog closes first, then the code that onMobclickAgentEvent labels as sleep is sent
        // and logged.
        sendKeyCommand(116);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    //音量减少》》》》》》》》》》
    private boolean onVoiceDownTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.voiceDownIcon.setBackgroundResource(R.drawable.voice_down_pressed);
                binding.voiceDownTextOne.setTextColor(getResources().getColor(R.color.white));
                binding.voiceDownTextTwo.setTextColor(getResources().getColor(R.color.white));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag on up or cancel ends a repeat thread started by the long
                // press: it wakes from its current 120 ms sleep, sees false and sends nothing
                // more.
                voiceHeld = false;
                binding.voiceDownIcon.setBackgroundResource(R.drawable.voice_down);
                binding.voiceDownTextOne.setTextColor(getResources().getColor(R.color.button_text));
                binding.voiceDownTextTwo.setTextColor(getResources().getColor(R.color.button_text));
                break;

            default:
                break;
        }

        return false;
    }

    private void onVoiceDownClick(View v) {
        if (isDeviceOnline()) {
            // A tap sends one step; the long-press path repeats the same code.
            sendKeyCommand(114);
        }
    }

    /**
     * Each long press starts its own thread; returning false leaves the press unconsumed, so the
     * click listener also fires on release and sends one more command.
     */
    private boolean onVoiceDownLongPress(View v) {
        voiceHeld = true;
        new KeyRepeatThread(114).start();
        return false;
    }

    //音量+++++++++++++++++++
    private boolean onVoiceUpTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.voiceUpIcon.setBackgroundResource(R.drawable.voice_up_pressed);
                binding.voiceUpTextOne.setTextColor(getResources().getColor(R.color.white));
                binding.voiceUpTextTwo.setTextColor(getResources().getColor(R.color.white));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Same release rule as the volume-down key; both keys share voiceHeld, so
                // releasing either one stops any running repeat thread.
                voiceHeld = false;
                binding.voiceUpIcon.setBackgroundResource(R.drawable.voice_up);
                binding.voiceUpTextOne.setTextColor(getResources().getColor(R.color.button_text));
                binding.voiceUpTextTwo.setTextColor(getResources().getColor(R.color.button_text));
                break;
        }

        return false;
    }

    private void onVoiceUpClick(View v) {
        if (isDeviceOnline()) {
            sendKeyCommand(115);
        }
    }

    private boolean onVoiceUpLongPress(View v) {
        voiceHeld = true;
        // Starts the repeat with the same code the single tap sends.
        new KeyRepeatThread(115).start();
        return false;
    }

    // 输入法
    private boolean onInputTouch(View v, MotionEvent event) {
        // Returns false so the input controller's own handling of this button still receives the
        // touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.inputIcon.setBackgroundResource(R.drawable.input_pressed);
                binding.inputText.setTextColor(getResources().getColor(R.color.white));
                break;

            case MotionEvent.ACTION_UP:
                binding.inputIcon.setBackgroundResource(R.drawable.input);
                binding.inputText.setTextColor(getResources().getColor(R.color.button_text));
                break;
        }

        return false;
    }

    //应用
    private boolean onApplicationTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.applicationIcon.setBackgroundResource(R.drawable.application_pressed);
                binding.applicationText.setTextColor(getResources().getColor(R.color.white));
                break;

            case MotionEvent.ACTION_UP:
                binding.applicationIcon.setBackgroundResource(R.drawable.application);
                binding.applicationText.setTextColor(getResources().getColor(R.color.button_text));
                break;
        }

        return false;
    }

    private void onAppClick(View v) {
        // The online state is read directly rather than through isDeviceOnline, so while offline
        // the user is sent to device search instead of seeing a toast.
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()) {
            startActivity(new Intent(this, APPActivity.class));
        } else {
            openDeviceSearch();
        }
    }

    //文件》》》》》》》》》》》》》》》》》》》
    private boolean onDocumentTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                binding.documentIcon.setBackgroundResource(R.drawable.document_pressed);
                binding.documentText.setTextColor(getResources().getColor(R.color.white));
                break;

            case MotionEvent.ACTION_UP:
                binding.documentIcon.setBackgroundResource(R.drawable.document);
                binding.documentText.setTextColor(getResources().getColor(R.color.button_text));
                break;
        }

        return false;
    }

    private void onDocumentClick(View v) {
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()) {
            // The storage permission must be granted before the media popup is built, since it
            // lists local files.
            checkStoragePermission();
        } else {
            openDeviceSearch();
        }
    }

    //HOME按键》》》》》》》》》》》》》》》》》》》
    private void onHomeClick(View v) {
        if (isDeviceOnline()) {
            // Home, back and menu each send their own code only when online; onMobclickAgentEvent
            // maps each code back to a label.
            sendKeyCommand(102);
        }
    }

    //返回》》》》》》》》》》》》》》》》》》》
    private void onBackClick(View v) {
        if (isDeviceOnline()) {
            sendKeyCommand(158);
        }
    }

    //菜单》》》》》》》》》》》》》》》》》》》
    private void onMenuClick(View v) {
        if (isDeviceOnline()) {
            sendKeyCommand(139);
        }
    }

    private boolean onPagerTouch(View v, MotionEvent event) {
        // Read on every touch, so the segment width always follows the current display width.
        int screenWidth=getResources().getDisplayMetrics().widthPixels;
        //模式切换图按1080宽度下332像素计算，每种模式占三分之一
        int segmentWidth=(int)(screenWidth*332/1080.0/3.0);

        // Example at 1080 px width: segmentWidth is 1080*332/1080.0/3.0 = 110.67, cut to 110. A
        // tap picks page 0 below x 110, page 2 above x 220, and page 1 in between; a swipe counts
        // once it travels more than 55 px.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                break;

            case MotionEvent.ACTION_UP:
                touchUpX = (int) event.getX();

                // Less than 5 px of travel is a tap, and the page is chosen by where the finger
                // went down.
                if (Math.abs(touchUpX- touchDownX) < 5) {
                    if (touchDownX < segmentWidth) {
                        switchMode(0);
                    } else if (touchDownX > segmentWidth*2) {
                        switchMode(2);
                    } else {
                        switchMode(1);
                    }
                } else if ((touchUpX- touchDownX) > segmentWidth*0.5 ) {
                    int item = binding.viewPager.getCurrentItem();
                    if (item == 1) {
                        switchMode(0);
                    } else if (item == 2) {
                        switchMode(1);
                    }
                } else if ((touchDownX- touchUpX) > segmentWidth*0.5  ) {
                    int item = binding.viewPager.getCurrentItem();
                    if (item == 0) {
                        switchMode(1);
                    } else if (item == 1) {
                        switchMode(2);
                    }
                }
                break;
        }

        // Returning true on ACTION_DOWN is what makes the later ACTION_UP reach this listener.
        return true;
    }

    /**
     * Clears reportModeChange before setCurrentItem so onPageSelected skips its swipe report and
     * this bottom-click report is the only one. The flag is set back to true at the end, also when
     * the page did not change. Indices other than 0 to 2 are ignored.
     */
    private void switchMode(int targetIndex) {
        if (targetIndex == 0) {
            reportModeChange=false;
            binding.viewPager.setCurrentItem(0);
            Analytics.onEvent(getApplicationContext(),"Remote_Change_Mode","bottom_Click_Switching",getResources().getString(R.string.umeng_key_mode));
        } else if (targetIndex == 1) {
            reportModeChange=false;
            binding.viewPager.setCurrentItem(1);
            Analytics.onEvent(getApplicationContext(),"Remote_Change_Mode","bottom_Click_Switching",getResources().getString(R.string.umeng_geuste_mode));
        } else if (targetIndex == 2) {
            reportModeChange=false;
            binding.viewPager.setCurrentItem(2);
            Analytics.onEvent(getApplicationContext(),"Remote_Change_Mode","bottom_Click_Switching",getResources().getString(R.string.umeng_mouse_mode));
        }
        reportModeChange=true;
    }

    class ModePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        ModePagerAdapter(FragmentManager fm, List<Fragment> arrayList) {
            super(fm);
            fragments = arrayList;
        }


        @Override
        public Fragment getItem(int position) {
            // A null or empty list yields null, but getCount then returns 0 so the pager never
            // asks; a position past the end of a non-empty list throws IndexOutOfBoundsException.
            return fragments == null || fragments.size() == 0 ? null : fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pages have no titles; the strip image shows the mode instead.
            return null;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

    }

    //发送键值到tv端
    private void sendKeyCommand(int keyCode) {
        // Every send also logs an analytics event, including each repeat from KeyRepeatThread,
        // which calls this off the UI thread.
        TvCommands.sendIntellCmd(keyCode);
        onMobclickAgentEvent(keyCode);
    }

    public void onMobclickAgentEvent(int keyCode) {
        // A code with no case below leaves the label empty, and the event is still logged with
        // that empty label.
        String buttonName = "";
        switch (keyCode) {
            case 116:
                buttonName = getResources().getString(R.string.umeng_keyname_sleep);// 休眠
                break;
            case 114:
                buttonName = getResources().getString(R.string.umeng_keyname_voice_down);//声音－
                break;
            case 115:
                buttonName = getResources().getString(R.string.umeng_keyname_voice_up);//声音+
                break;
            case 158:
                buttonName = getResources().getString(R.string.umeng_keyname_back);// 返回
                break;
            case 102:
                buttonName = getResources().getString(R.string.umeng_keyname_home);// 主页
                break;
            case 139:
                buttonName = getResources().getString(R.string.umeng_keyname_menu);// 菜单
                break;
        }
        Analytics.onEvent(this, "Remote_Other_Buttons","Button_Type", buttonName);
    }

    /**
     * Sends its key code every 120 ms while voiceHeld is true, with the first send at once; the
     * thread ends by itself once the flag is cleared.
     */
    class KeyRepeatThread extends Thread {
        private int keyCode = 0;

        public KeyRepeatThread(int keyCode) {
            this.keyCode = keyCode;
        }

        @Override
        public void run() {
            while (voiceHeld) {
                sendKeyCommand(keyCode);
                try {
                    // An interrupt is only printed; the loop goes on and still stops only when
                    // voiceHeld is false.
                    Thread.sleep(120);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The thread was built without a Runnable, so Thread.run does nothing here.
            super.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The stored feedback count is read first; checkFeedbackUnread then fetches a fresh count
        // and can turn the badge on when it arrives.
        refreshDeviceState();

        checkFeedbackUnread();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initTranslateWindow() {
        imageMode = true;
        // Inflated with no parent, since the PopupWindow below holds the root view.
        translateBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.file_translate_window, null, false);

        // Full screen width, with height following the content.
        popupWindow = new PopupWindow(translateBinding.getRoot(), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Setting a background drawable together with outside touch lets taps outside the popup
        // and the back key dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // Every dismissal, by outside tap or by the open buttons, restores full window alpha.
        popupWindow.setOnDismissListener(this::onPopupDismissed);

        translateBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        translateBinding.recyclerView.setHasFixedSize(true);

        // The popup opens on the image tab with the load flag true; the image tab button later
        // reloads with false.
        loadImages(true);

        translateBinding.imageVideo.setOnClickListener(this::onImageTabClick);
        translateBinding.audio.setOnClickListener(this::onAudioTabClick);
        translateBinding.openImage.setOnClickListener(this::onOpenImageClick);
        translateBinding.openAudio.setOnClickListener(this::onOpenMusicClick);
    }

    private void onPopupDismissed() {
        setWindowAlpha(1.0f);
    }

    private void onImageTabClick(View v) {
        loadImages(false);
    }

    private void onAudioTabClick(View v) {
        // imageMode is still true from initTranslateWindow on the first audio tap after opening,
        // so that load passes true; loadAudios then clears it and later taps pass false.
        loadAudios(imageMode);
    }

    private void onOpenImageClick(View v) {
        popupWindow.dismiss();
        Intent intent = new Intent(this, ImagePickerActivity.class);
        // The picker gets type 0 with the all-images label here; the music button passes type 1
        // with the all-music label.
        intent.putExtra("type", 0);
        intent.putExtra("key", getString(R.string.all_image));
        startActivity(intent);
        Analytics.onEvent(this, "File_Open_Image");
    }

    private void onOpenMusicClick(View v) {
        // The popup is dismissed before the picker starts, which also restores full window alpha.
        popupWindow.dismiss();
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("key", getString(R.string.all_music));
        startActivity(intent);
        Analytics.onEvent(this, "File_Open_Music");
    }

    private void loadImages(boolean load) {
        // The tab text colors are the only record of which tab is selected; showImages and
        // showAudios compare against them to drop results for a tab that is no longer selected.
        translateBinding.imageVideo.setTextColor(getResources().getColor(R.color.popwindow_select_title));
        translateBinding.audio.setTextColor(getResources().getColor(R.color.popwindow_unselect_title));

        new MediaListLoader(this)
                .getImageList(getString(R.string.all_image), load)
                .subscribe(this::showImages, ControlActivity::logImageLoadError);
        // Logged on each image tab load, including the one made when the popup opens.
        Analytics.onEvent(this, "File_Type", "type", getString(R.string.image));
    }

    private void showImages(List<MediaInfo> images) {
        LogConfig.i("images.size = " + images.size());
        // Results are shown only while the image tab still has the selected color; otherwise the
        // list is ignored.
        if (translateBinding.imageVideo.getCurrentTextColor() == getResources().getColor(R.color.popwindow_select_title)) {
            if (images.size() > 0) {
                translateBinding.noMediaTips.setVisibility(View.GONE);
                translateBinding.recyclerView.setAdapter(new RecyclerViewAdapter<MediaInfo>(R.layout.item_popupwindow, images) {
                    @Override
                    public void bindData(RecyclerViewHolder holder, MediaInfo model, int position) {
                        // Entries of type 3 get the video icon and their formatted duration over
                        // the thumbnail; all others hide that overlay.
                        if (model.getType() == 3) {
                            holder.setVisible(R.id.music_title_layout, View.VISIBLE);
                            holder.setImageBitmap(R.id.media_icon, BitmapFactory.decodeResource(ControlActivity.this.getResources(), R.drawable.video_icon_popup));
                            holder.setText(R.id.audioTitle, TimeFormatter.formatTime(model.getDuration()));
                        } else {
                            holder.setVisible(R.id.music_title_layout, View.GONE);
                        }
                        // The thumbnail loads from the local file path as a file URL, with
                        // image_default shown until it loads or if it fails.
                        holder.setImageByUrl(ControlActivity.this, R.id.imageView, "file:///" + model.getAbsolutePath(), R.drawable.image_default);
                    }

                    @Override
                    public void onClick(View v) {
                        LogConfig.i("onClick Image");
                        sendSelectedMedia(v);
                        Analytics.onEvent(ControlActivity.this, "File_Send", "type", ControlActivity.this.getString(R.string.image));
                    }
                });
                // After a new adapter is set, the list is scrolled so the second item sits near
                // the middle.
                scrollToCenter();
            } else {
                // An empty list hides nothing; the previous adapter stays and the empty message is
                // shown over it.
                translateBinding.noMediaTips.setVisibility(View.VISIBLE);
                translateBinding.noMediaTips.setText(R.string.empty_image_popup);
            }
        }
    }

    private static void logImageLoadError(Throwable t) {
        t.printStackTrace();
    }

    private void loadAudios(boolean load) {
        translateBinding.audio.setTextColor(getResources().getColor(R.color.popwindow_select_title));
        translateBinding.imageVideo.setTextColor(getResources().getColor(R.color.popwindow_unselect_title));
        new MediaListLoader(this)
                .getAudioList(getString(R.string.all_music), load)
                .subscribe(this::showAudios, ControlActivity::logAudioLoadError);
        // Cleared so that later audio tab taps pass false to the loader.
        imageMode = false;
        Analytics.onEvent(this, "File_Type", "type", getString(R.string.music));
    }

    private void showAudios(List<MediaInfo> audios) {
        // Results are shown only while the audio tab still has the selected color.
        if (translateBinding.audio.getCurrentTextColor() == getResources().getColor(R.color.popwindow_select_title)) {
            LogConfig.i("audios.size = " + audios.size());
            if (audios.size() > 0) {
                translateBinding.noMediaTips.setVisibility(View.GONE);
                translateBinding.recyclerView.setAdapter(new RecyclerViewAdapter<MediaInfo>(R.layout.item_popupwindow, audios) {
                    @Override
                    public void bindData(RecyclerViewHolder holder, MediaInfo model, int position) {
                        holder.setVisible(R.id.music_title_layout, View.VISIBLE);
                        // Audio items use their thumbnail path as given, with music_defalt as the
                        // placeholder.
                        holder.setImageByUrl(ControlActivity.this, R.id.imageView, model.getThumbPath(), R.drawable.music_defalt);
                        holder.setText(R.id.audioTitle, model.getName());
                    }

                    @Override
                    public void onClick(View v) {
                        LogConfig.i("onClick Audio");
                        sendSelectedMedia(v);
                        Analytics.onEvent(ControlActivity.this, "File_Send", "type", ControlActivity.this.getString(R.string.music));
                    }
                });
                scrollToCenter();
            } else {
                translateBinding.noMediaTips.setVisibility(View.VISIBLE);
                translateBinding.noMediaTips.setText(R.string.empty_music_popup);
            }
        }
    }

    private static void logAudioLoadError(Throwable t) {
        t.printStackTrace();
    }

    private void scrollToCenter() {
        // Example: with a width of 1080 px and density 3, padding is (1080 - 197 * 3) / 2 = 244.5,
        // cut to 244, which becomes the offset of item 1 from the list's start.
        int padding = (int) ((displayMetrics.widthPixels - 197 * displayMetrics.density) / 2);
        ((LinearLayoutManager) translateBinding.recyclerView.getLayoutManager()).scrollToPositionWithOffset(1, padding);
    }

    private void sendSelectedMedia(View v) {
        // The item view's tag must hold its MediaInfo; a tag of another type throws
        // ClassCastException.
        MediaInfo mediaInfo = (MediaInfo) v.getTag();
        MediaShareManager.getInstance().send(mediaInfo);
    }

    private void checkStoragePermission() {
        // Only the write permission is checked, but both storage permissions are requested
        // together below.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // After an earlier denial a rationale dialog comes first; OK requests again, Cancel
            // only closes the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.media_permissions_remind)
                        .setPositiveButton("OK", this::requestStoragePermission)
                        .setNegativeButton("Cancel", null)
                        .create()
                        .show();
            } else {
                // Request code 11 is the same one used from the rationale dialog, so both paths
                // report under one code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
            }
        } else {
            // A new popup is built on each open, which also resets it to the image tab.
            initTranslateWindow();
            // Anchored to the activity's content view and shown at the bottom with no offset.
            popupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
            // The window behind is dimmed while the popup is open; onPopupDismissed undoes this.
            setWindowAlpha(0.55f);
        }
    }

    private void requestStoragePermission(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(ControlActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        // The exact comparison works because callers pass only the literals 1.0f and 0.55f; full
        // alpha removes the dim flag, any other value adds it.
        if (alpha == 1f) getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The changed attributes take effect only once written back to the window.
        getWindow().setAttributes(lp);
    }

    private void showToast() {
        ToastUtil.showToast(this, 0);
    }

    /**
     * Returns true only when the device manager exists and reports online; otherwise it returns
     * false.
     */
    private boolean isDeviceOnline() {
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState())
            return true;
        boolean isActivityFound = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
        // While offline, each running process of this package that is not in the background shows
        // the toast; a background entry ends the scan with no toast.
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : runningApps) {
            if (runningAppProcess.processName.equals(this.getPackageName())) {
                if (runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    isActivityFound = false;
                    break;
                } else {
                    showToast();
                }
            }
        }
        return isActivityFound;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the activity is visible;
        // registering an already registered subscriber throws in EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDeviceConnectEvent(DeviceConnectEvent event) {
        refreshDeviceState();
        // Every event refreshes the state; only events whose origin is 1 also show the
        // connect-success toast.
        if (event != null && event.getEventFrom() == 1) {
            Toast.makeText(this, getString(R.string.build_connect_success), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the device is online but has no device info, the name and icon are left as they were.
     * The settings badge shows when the stored feedback count is positive or
     * MyApplication.hasNewVersion is set. Any exception is printed and the screen is left partly
     * updated.
     */
    private void refreshDeviceState() {
        try {
            if (MyApplication.deviceManager != null) {
                if (MyApplication.deviceManager.getDevOnlineState()) {
                    // Online with no device info leaves the name and icon as they were.
                    if (MyApplication.deviceManager.getDevInfo() != null) {
                        binding.deviceName.setText(MyApplication.deviceManager.getDevInfo().getDevName());
                        binding.toDeviceList.setBackgroundResource(R.drawable.device_icon_selector);
                    }
                } else {
                    // Offline and missing manager both show the default title and the tips icon.
                    binding.deviceName.setText(R.string.device_title);
                    binding.toDeviceList.setBackgroundResource(R.drawable.device_icon_tips_selector);
                }
            } else {
                binding.deviceName.setText(R.string.device_title);
                binding.toDeviceList.setBackgroundResource(R.drawable.device_icon_tips_selector);
            }
            // The count read here is the one checkFeedbackUnread last stored.
            int feedbackCount = AppPreferences.readFbNum(this);
            if (feedbackCount <= 0 && !MyApplication.hasNewVersion) settingTips(false);
            else settingTips(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDeviceSearch() {
        // Logged on every open of the device list, whichever button led here.
        Analytics.onEvent(this, "Devices_Search", "Devices_Search", getResources().getString(R.string.search_device));
        startActivity(new Intent(ControlActivity.this, DeviceActivity.class));
    }

    /**
     * INVISIBLE rather than GONE keeps the badge's space in the layout, so nothing shifts when it
     * toggles.
     */
    public void settingTips(boolean isShow) {
        if (isShow) {
            binding.newTips.setVisibility(View.VISIBLE);
        } else {
            binding.newTips.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within 2000 ms to exit. Example: a press at time t shows the
        // toast; a second press at t+1500 exits; a press at t+2500 instead shows the toast again
        // and restarts the window.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.exit_app), Toast.LENGTH_SHORT).show();
                // 如果两次按键时间间隔大于2000毫秒，则不退出
                lastBackPressTime = System.currentTimeMillis();
            } else {
                // The activity finishes, the analytics SDK is told the process is ending, and then
                // the Application's onTerminate is called directly.
                finish();
                MobclickAgent.onKillProcess(this);
                // 否则退出
                MyApplication.instance.onTerminate();
            }
            // Back presses are consumed here, so the default back handling never runs for this
            // activity.
            return true;
        }
        // All other keys keep the default behavior.
        return super.onKeyDown(keyCode, event);
    }

    private void checkFeedbackUnread() {
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int i) {
                // The fresh count is stored for the next refreshDeviceState to read.
                AppPreferences.writeFbNum(getApplicationContext(), i);
                // This only turns the badge on; turning it off is left to refreshDeviceState.
                if (i > 0) ControlActivity.this.settingTips(true);
            }

            // On error nothing changes and the stored count stays as it was.
            @Override
            public void onError(int i, String s) {
            }
        });
    }
}
