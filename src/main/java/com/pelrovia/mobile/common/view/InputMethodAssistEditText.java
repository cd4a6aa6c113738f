/*
 * An EditText that tells the TV side to close its input method when the user presses back on the
 * keyboard or the window loses focus. In both cases the default handling still runs afterwards.
 */
package com.pelrovia.mobile.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.LogConfig;
import unnamed.TvCommands;

@SuppressLint("NewApi")
public class InputMethodAssistEditText extends EditText {
    
    public InputMethodAssistEditText(Context context) {
        super(context);
    }
    
    public InputMethodAssistEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public InputMethodAssistEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees BACK before the soft keyboard consumes it, and checking ACTION_DOWN
        // sends once per press rather than again on release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
            TvCommands.sendCloseInput();
            LogConfig.d("MSEditText inputMethod exit");
        }  
        return super.onKeyPreIme(keyCode, event);  
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (!hasWindowFocus) {
            LogConfig.d("MSEditText closeTVInputMethod");
            TvCommands.sendCloseInput();
        }
        // The close command goes out before the default focus handling runs.
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
