package com.pelrovia.mobile.model.intelligentControl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.model.CustomViewPager.CrViewPager;
import com.umeng.analytics.MobclickAgent;

import unnamed.Analytics;
import unnamed.TvCommands;
import unnamed.ToastUtil;

/**
 * Fragment containing the implementation of the direction key mode for the remote controller panel.
 * This class extends {@link Fragment}.
 */
public class KeyBoardModeFragment extends Fragment{
    /**
     * The constant <code>pageName</code> containing the name of the page for the tracking system.
     */
    private static String pageName = "GestureHomeFragment";

    /**
     * The View containing the layout of the associated fragment.
     */
    private View rootView;
    /**
     * The representation of the container of the controller viewPager.
     */
    private CrViewPager viewPager;
    /**
     * The background view of the key pad, which receives the touches.
     */
    private View backgroundView;
    /**
     * The scale of the device screen width with respect to the standard value (1080 px).
     */
    private double scale = 1.0;

    /**
     * The code corresponding to the last pressed button.
     */
    private int keyCode = 0;
    /**
     * Thread that repeatedly sends the key code while the key pad is long-pressed.
     */
    private SendKeyThread sendKeyThread;
    /**
     * The five regions of the key pad. The region hit on ACTION_DOWN is kept in pressedButton.
     */
    enum BUTTON {
        OK, UP, LEFT, DOWN, RIGHT
    }
    /**
     * Set on ACTION_DOWN and read by handleLongPress, which fires later in the same gesture.
     */
    private BUTTON pressedButton = null;
    /**
     * True from a long press until ACTION_UP or ACTION_CANCEL. SendKeyThread keeps sending for as
     * long as it stays true.
     */
    private volatile boolean pressing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.keyboard_mode_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Method that instantiates the views in the class and adjust their layout properties.
     */
    private void initViews() {
        viewPager = (CrViewPager) getActivity().findViewById(R.id.viewPagerInCA);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Layout values below are in px for a 1080 px wide screen. For example, a 720 px width
        // gives scale ≈ 0.667, so the OK center 444 becomes 296 and its radius 166 becomes about
        // 110.
        scale = dm.widthPixels / 1080.0;
        backgroundView = rootView.findViewById(R.id.background_keyboard);
    }

    /**
     * Bind listeners to the key pad background of the layout.
     */
    private void bindListeners() {
        backgroundView.setOnLongClickListener((view) -> {
            return handleLongPress(view);
        });
        backgroundView.setOnTouchListener((view, event) -> {
            return handleTouch(view, event);
        });
    }
    /**
     * Repeats the key of the region pressed on ACTION_DOWN until ACTION_UP. Returning false leaves
     * the long click unconsumed.
     */
    private boolean handleLongPress(View view){
        // Offline, ACTION_DOWN sent nothing and showed the toast, so there is nothing to repeat.
        if (MyApplication.instance.deviceManager == null ||
                !MyApplication.instance.deviceManager.getDevOnlineState()) {
            return false;
        }
        pressing = true;

        // These codes must match the ones chosen in handleTouch and the names in
        // onMobclickAgentEvent.
        switch (pressedButton){
            case OK:
                keyCode = 28;
                break;
            case UP:
                keyCode = 103;
                break;
            case LEFT:
                keyCode = 105;
                break;
            case DOWN:
                keyCode = 108;
                break;
            case RIGHT:
                keyCode = 106;
                break;
            default:
                break;
        }
        sendKeyThread = new SendKeyThread();
        sendKeyThread.start();

        return false;
    }
    /**
     * Maps the touch point to a pad region. A circle of radius 166 at (444, 444) is OK, and the
     * two diagonals through that center split the rest into four triangles (all values scaled).
     * Returning false lets the view run its own touch handling, which is what detects the long
     * press.
     */
    private boolean handleTouch(View view, MotionEvent event){
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the pager from swiping while a finger is on the pad. Scrolling is
                // re-enabled on ACTION_UP or ACTION_CANCEL.
                viewPager.setNoScroll(true);
                int x = (int)event.getX();
                int y = (int)event.getY();
                if (isWithinRadius((int)(444*scale),(int)(444*scale),x, y)) {
                    pressedButton = BUTTON.OK;
                    view.findViewById(R.id.ok_button).setVisibility(View.VISIBLE);
                    keyCode = 28;
                }
                else if (y < x) { //up or right
                    // The line x + y = 888·scale passes through the OK center. For example, at
                    // scale 1, (600, 100) has y < x and 700 < 888, so it is UP.
                    if ((x+y) < (888 * scale)){
                        view.findViewById(R.id.top_button).setVisibility(View.VISIBLE);
                        pressedButton = BUTTON.UP;
                        keyCode = 103;
                    } else {
                        view.findViewById(R.id.right_button).setVisibility(View.VISIBLE);
                        pressedButton = BUTTON.RIGHT;
                        keyCode = 106;
                    }
                }
                else { //left or down
                    if ((x+y) < (888 * scale)){
                        view.findViewById(R.id.left_button).setVisibility(View.VISIBLE);
                        pressedButton = BUTTON.LEFT;
                        keyCode = 105;
                    }else {
                        view.findViewById(R.id.bottom_button).setVisibility(View.VISIBLE);
                        pressedButton = BUTTON.DOWN;
                        keyCode = 108;
                    }
                }
                // Only one key is sent per touch, and only when the device is online. Otherwise a
                // toast is shown.
                if (isDeviceOnline())
                    sendKey(keyCode);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing this ends the SendKeyThread loop after its current 100 ms sleep. All
                // highlights are hidden as well.
                pressing = false;
                view.findViewById(R.id.ok_button).setVisibility(View.GONE);
                view.findViewById(R.id.right_button).setVisibility(View.GONE);
                view.findViewById(R.id.top_button).setVisibility(View.GONE);
                view.findViewById(R.id.bottom_button).setVisibility(View.GONE);
                view.findViewById(R.id.left_button).setVisibility(View.GONE);
                viewPager.setNoScroll(false);
                break;
        }
        return false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends SendKeyThread, which would otherwise keep sending from a detached fragment.
        pressing = false;
    }
    
    private boolean isWithinRadius(int xC, int yC, int x, int y){
        // Compares squared distances, so no square root is needed. A point exactly on the radius
        // counts as outside. At scale 1 the bound is 27556.
        return ((xC - x)*(xC - x) + (yC - y)*(yC - y) < 166*166*scale*scale);
    }

    /**
     * @param keyCode the key code to send
     * @see TvCommands#sendIntellCmd(int)
     */
    private void sendKey(int keyCode){
        TvCommands.sendIntellCmd(keyCode);
        //统计点击事件
        onMobclickAgentEvent(keyCode);
    }

    /**
     * Shows toast 0 and returns false when there is no device manager or it reports offline.
     */
    private boolean isDeviceOnline(){
        if (MyApplication.instance.deviceManager == null ||
                !MyApplication.instance.deviceManager.getDevOnlineState()) {
            ToastUtil.showToast(getActivity(), 0);
            return false;
        }
        return true;
    }

    public void onMobclickAgentEvent(int keyCode) {
        String buttonName = "";
        switch (keyCode){
            case 28:
                buttonName = getResources().getString(R.string.umeng_key_ok);
                break;
            case 103:
                buttonName = getResources().getString(R.string.umeng_key_up);
                break;
            case 108:
                buttonName = getResources().getString(R.string.umeng_key_down);
                break;
            case 105:
                buttonName = getResources().getString(R.string.umeng_key_left);
                break;
            case 106:
                buttonName = getResources().getString(R.string.umeng_key_right);
                break;
        }
        Analytics.onEvent(getActivity().getApplicationContext(), "Remote_Button_Mode", "Button_Type", buttonName);
    }

    class SendKeyThread extends Thread{
        @Override
        public void run() {
            // Sends every 100 ms. The first send comes right at the long press, in addition to the
            // one sent on ACTION_DOWN.
            while (pressing) {
                sendKey(keyCode);
                try
                {
                    Thread.sleep(100);
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            super.run();
        }
    }
}
