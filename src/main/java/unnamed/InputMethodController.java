/*
 * Wires a remote-input button and an edit field so typed input reaches the TV. A click toggles the
 * soft keyboard, shows and focuses the field, and sends an open-input command. A text watcher is
 * given the fading title view, and a key listener forwards Delete on an empty field and Enter as
 * TV commands. One constructor takes the views directly; the other finds them in a root view. Only
 * the first checks that a device is online.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.common.view.FadingTextView;
import com.pelrovia.mobile.common.view.InputMethodAssistEditText;

/**
 * 功能：主要是封装了用户点击输入按钮时调起文字输入操作和显示输入文本
 */
public class InputMethodController {
    /**
     * Set only by the first constructor; the root-view constructor keeps its button local, so this
     * stays null there.
     */
    private ImageView inputButton; //输入控制按钮
    private FadingTextView titleView; //输入的文字显示
    /**
     * Assigned by both constructors; the key listeners read it to tell whether the field is empty.
     */
    final InputMethodAssistEditText inputEditText; //输入框
    private View rootView = null;

    public InputMethodController(ImageView inputButton, FadingTextView titleView, InputMethodAssistEditText inputEditText, Activity activity, int inputEditTopMargin) {
        this.inputButton = inputButton;
        this.titleView = titleView;
        this.inputEditText = inputEditText;
        this.inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("MSInputMethodManager", "输入法");
                // Input opens only when deviceManager exists and reports the device online;
                // otherwise ToastUtil.showToast is called with 0 and nothing else changes.
                if (MyApplication.instance.deviceManager != null && MyApplication.instance.deviceManager.getDevOnlineState()) {
                    Analytics.onEvent(activity.getApplicationContext(), "Remote_Other_Buttons", "Button_Type", activity.getResources().getString(R.string.umeng_key_input));
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换输入法键盘
                    inputEditText.setVisibility(View.VISIBLE); //显示输入框
                    inputEditText.setFocusable(true);
                    inputEditText.requestFocus();
                    TvCommands.sendOpenInput(); //打开输入法
                    // clickInputButton works as a one-shot flag on the application object: the
                    // hint toast shows on the first qualifying click and is suppressed while the
                    // flag stays false.
                    if (MyApplication.instance.clickInputButton) {
                        MyApplication.instance.clickInputButton = false;
                        Toast.makeText(activity, activity.getResources().getString(R.string.input_info), Toast.LENGTH_LONG).show();
                    }
                } else {
                    ToastUtil.showToast(activity, 0);
                }
            }
        });
        // The cast requires the field's parent to be a RelativeLayout; only the top margin is set,
        // pushing the field down by inputEditTopMargin pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputEditText.getLayoutParams();
        layoutParams.setMargins(0, inputEditTopMargin, 0, 0);
        inputEditText.addTextChangedListener(new InputMethodTextWatcher(titleView));
        //处理完成和删除键
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.i("MSInputMethodManager", keyCode + "");
                // Only key-down events act, so each press is forwarded once rather than on both
                // down and up.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            // Delete is forwarded only when the field is already empty, and the
                            // case falls through to return false, so the field still handles the
                            // key itself.
                            if (inputEditText.getText().length() == 0) {
                                TvCommands.sendInputKey(14);
                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            TvCommands.sendIntellCmd(28);
                            // Returning true consumes Enter, so the field never receives it.
                            return true;
                    }
                }
                return false;
            }
        });
    }

    public InputMethodController(View rootView, Activity activity, int inputEditTopMargin) {
        this.rootView = rootView;
        ImageView inputButton = (ImageView) rootView.findViewById(R.id.tv_remoteInputMethodButton);
        this.titleView = (FadingTextView) rootView.findViewById(R.id.fadingTextView);
        this.inputEditText = (InputMethodAssistEditText) rootView.findViewById(R.id.inputMothodEdit);
        // This click path skips the online check and the first-click hint that the other
        // constructor has.
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(activity.getApplicationContext(), "Remote_Other_Buttons", "Button_Type", activity.getResources().getString(R.string.umeng_key_input));
                Log.d("MSInputMethodManager", "输入法");
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //切换输入法键盘
                // Looked up again by the same id on each click; it resolves to the view already
                // held in inputEditText.
                InputMethodAssistEditText assistEditText = (InputMethodAssistEditText) rootView.findViewById(R.id.inputMothodEdit);
                assistEditText.setVisibility(View.VISIBLE); //显示输入框
                assistEditText.setFocusable(true);
                assistEditText.requestFocus();
                TvCommands.sendOpenInput(); //打开输入法
            }
        });
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.inputEditText.getLayoutParams();
        layoutParams.setMargins(0, inputEditTopMargin, 0, 0);
        inputEditText.addTextChangedListener(new InputMethodTextWatcher(titleView));
        //处理完成和删除键
        inputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.i("MSInputMethodManager", keyCode + "");
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DEL:
                            if (inputEditText.getText().length() == 0) {
                                TvCommands.sendInputKey(14);
                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                            TvCommands.sendIntellCmd(28);
                            // Unlike the first constructor, Enter is not consumed here, so the
                            // field also processes the key after the command is sent.
                            break;
                    }
                }
                return false;
            }
        });
    }
}
