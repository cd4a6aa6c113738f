package com.pelrovia.mobile.model.intelligentControl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import unnamed.DeviceConnector;
import unnamed.MultiscreenLogger;

/**
 * Activity that implements the network test function.
 * This class extends {@link BaseActivity} and implements {@link View.OnClickListener}.
 */
public class PingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The constant <code>TAG</code> contains the name of the class.
     */
    private static String TAG = "PingActivity";

    /**
     * The EditText including the input ip form.
     */
    private EditText ipInput;
    /**
     * The TextView acting as the button that starts the check.
     */
    private TextView checkButton;
    /**
     * The ImageView showing the status of the check.
     */
    private ImageView statusIcon;
    /**
     * The TextView containing the text of the checking result.
     */
    private TextView resultText;
    /**
     * The ImageView containing the error icon.
     */
    private ImageView errorIcon;
    /**
     * The ResultHandler associated to the class.
     */
    private ResultHandler handler = new ResultHandler(this);
    /**
     * The AnimationDrawable associated to the class.
     */
    private AnimationDrawable statusAnimation;
    /**
     * The address on which an attempt of connection is performed.
     */
    private String connectedAddress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.ping_layout);
        initViews();

    }

    /**
     * Method that instantiates the views in the class and adjust their layout properties.
     */
    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.net_detection_toolbar));
        statusIcon = (ImageView) findViewById(R.id.img_ani);
        resultText = (TextView) findViewById(R.id.txt_tips);
        ipInput = (EditText) findViewById(R.id.et_input);
        ipInput.setInputType(InputType.TYPE_CLASS_TEXT);
        ipInput.addTextChangedListener(ipTextWatcher);
        checkButton = (TextView) findViewById(R.id.txt_check_btn);
        errorIcon = (ImageView) findViewById(R.id.img_error_ip);
        statusIcon.setBackgroundResource(R.drawable.icon_ping_waiting);
        checkButton.setOnClickListener(this);
        errorIcon.setOnClickListener(this);
        ((ImageView) findViewById(R.id.net_detection_back)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.net_detection_back:
                finish();
                break;
            case R.id.img_error_ip:
                // Clears the input. The text watcher also hides the icon on this change.
                ipInput.setText("");
                errorIcon.setVisibility(View.GONE);
                break;
            case R.id.txt_check_btn:
                // The check button's label acts as the state. Start or check-again runs a ping,
                // and attempt-connect runs the connection check. ResultHandler switches the label
                // after each result.
                if (checkButton.getText().equals(getResources().getString(R.string.check_again)))
                    startPing();
                else if (checkButton.getText().equals(getResources().getString(R.string.attempt_connect))){
                    startConnectCheck();
                }
                else if (checkButton.getText().equals(getResources().getString(R.string.tv_start_ping)))
                    startPing();
                break;
            default:
                break;
        }
    }

    /**
     * Method associated to the ping button. Performs the IP validity check and starts the PingTask.
     */
    private void startPing() {
        String s = ipInput.getText().toString();
        if (isValidIp(s) == true) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(Color.parseColor("#5e76fb"));
            resultText.setText(getResources().getString(R.string.ping_running));
            statusIcon.setBackgroundDrawable(null);
            statusIcon.setImageResource(R.drawable.ani_do_check);
            statusAnimation = (AnimationDrawable) statusIcon.getDrawable();
            statusAnimation.start();

            // The ping blocks for up to about 10 s plus a 1.2 s delay, so it runs off the main
            // thread. Its result comes back as message 1.
            new PingTask().execute(new String[]{s});
        }
    }

    /**
     * Method associated to the attempt connection button. Checks the contact with the IP associated
     * to the device and starts the ConnectTask.
     */
    private void startConnectCheck() {
        // connectedAddress is only set by a successful ping. Without it, the failure state
        // (message 3) is shown right away.
        if (connectedAddress != null) {
            resultText.setVisibility(View.VISIBLE);
            resultText.setTextColor(Color.parseColor("#5e76fb"));
            resultText.setText(getResources().getString(R.string.attempt_connect_running));
            statusIcon.setBackgroundDrawable(null);
            statusIcon.setImageResource(R.drawable.ani_do_check);
            statusAnimation = (AnimationDrawable) statusIcon.getDrawable();
            statusAnimation.start();

            new ConnectTask().execute(new Void[0]);
        }
        else{
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Method that runs the system ping command towards the specified address and manages the output
     * received. It returns a String containing the result information.
     * @param toPing the IP address
     * @return a String containing if the PING was successful
     */
    public String ping(String toPing){
        String result = getResources().getString(R.string.ping_failed);
        try {
            // -c 2 sends two echo requests, and -w 10 ends the command after at most 10 seconds,
            // whichever comes first.
            Process p = Runtime.getRuntime().exec("ping -c 2 -w 10 " + toPing);
            // Exit status 0 is taken as success. The output is read only after the process has
            // ended.
            int status = p.waitFor();

            InputStream input = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            reader.close();
            p.destroy();

            MultiscreenLogger.debug(TAG, "Return ============"
                    + buffer.toString());

            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = buffer.toString();
            handler.sendMessage(msg);

            // connectedAddress is written here on the background thread and read later by
            // startConnectCheck. A failed ping clears it, so an old address is not used for
            // connecting.
            if (status == 0) {
                result = getResources().getString(R.string.ping_success);
                connectedAddress = toPing;
            } else {
                result = getResources().getString(R.string.ping_failed);
                connectedAddress = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * AsyncTask: pings an address and reports the result.
     */
    class PingTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives a String[] as its varargs array, so this cast holds only while
            // startPing passes a String[].
            return pingInBackground((String[]) params);
        }

        protected String pingInBackground(String... params) {
            try {
                // A fixed 1.2 s pause before pinging, so every check takes at least that long.
                Thread.sleep(1200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String pingAddress = params[0];
            String result = ping(pingAddress);

            // The result is delivered through the handler rather than onPostExecute. Message 1
            // carries the result string.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);

            return result;
        }
    }
    /**
     * AsyncTask: attempts to connect to a specific IP link.
     */
    class ConnectTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            // execute(new Void[0]) makes params a Void[], which this cast needs.
            return checkConnection((Void[]) params);
        }

        protected Void checkConnection(Void... args) {
            DeviceConnector connector = new DeviceConnector();
            // Uses the address stored by the last successful ping.
            boolean ok = connector.attemptConnect(connectedAddress);
            // Message 2 means connected, and 3 means the attempt failed.
            if (ok){
                Message msg = Message.obtain();
                msg.what = 2;
                handler.sendMessage(msg);
            }else {
                Message msg = Message.obtain();
                msg.what = 3;
                handler.sendMessage(msg);
            }

            return null;
        }
    }

    /**
     * Handler that receives the messages directed to manage the ping messages.
     */
    class ResultHandler extends Handler {
        /**
         * Held weakly. Messages that arrive after the activity has been collected are dropped.
         */
        private final WeakReference<PingActivity> ref;

        public ResultHandler(PingActivity activity){
            ref = new WeakReference<PingActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            PingActivity activity = ref.get();
            if (activity == null)
                return;

            // Message codes: 1 is the ping result string, 2 means the connection succeeded, 3
            // means the connection failed or there was no address.
            switch (msg.what){
                case 1:
                    statusAnimation.stop();
                    resultText.setVisibility(View.VISIBLE);
                    String s = (String) msg.obj;
                    // The outcome is recognised by comparing against the same resource strings
                    // that ping() returns. Success moves the button to attempt-connect, and
                    // failure moves it to check-again.
                    if (getResources().getString(R.string.ping_success).equals(s)) {
                        resultText.setTextColor(Color.parseColor("#5edb5e"));
                        statusIcon.setBackgroundDrawable(null);
                        statusIcon.setImageResource(R.drawable.icon_ping_sucess);
                        checkButton.setText(getResources().getString(R.string.attempt_connect));
                    }
                    else if (getResources().getString(R.string.ping_failed).equals(s)) {
                        resultText.setTextColor(Color.parseColor("#fd7b74"));
                        statusIcon.setBackgroundDrawable(null);
                        statusIcon.setImageResource(R.drawable.icon_ping_failed);
                        checkButton.setText(getResources().getString(R.string.check_again));
                    }
                    resultText.setText(s);
                    break;
                case 2:
                    // Opens the control screen and finishes this one, so Back does not return to
                    // the test.
                    Intent intent = new Intent(activity, ControlActivity.class);
                    startActivity(intent);
                    PingActivity.this.finish();
                    break;
                case 3:
                    statusAnimation.stop();
                    resultText.setVisibility(View.VISIBLE);
                    resultText.setTextColor(Color.parseColor("#fd7b74"));
                    resultText.setText(getResources().getString(R.string.attempt_connect_failed));
                    statusIcon.setBackgroundDrawable(null);
                    statusIcon.setImageResource(R.drawable.icon_ping_failed);
                    checkButton.setText(getResources().getString(R.string.check_again));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Method that checks if the text on the IP field of the layout is a valid IP address or not. In
     * case of non-valid input, it informs the user about the situation.
     * @param ip the IP read from the EditText
     * @return a boolean that indicates if the IP address is valid (true) or not (false).
     */
    private boolean isValidIp(String ip){
        // Stays false unless all four parts pass. Only reaching the last part without a break sets
        // it.
        boolean ok = false;

        int len = ip.length();
        // Empty input only shows a toast, without the error icon.
        if (len == 0){
            Toast.makeText(PingActivity.this,
                    getResources().getString(R.string.input_correct_ip), Toast.LENGTH_SHORT).show();
        }
        else {
            String[] numbers = ip.trim().split("\\.");
            int numLength = numbers.length;
            if (numLength != 4) {
                showInvalidIp();
            }
            else{
                for (int i = 0; i < 4; i++){
                    try {
                        int number = Integer.parseInt(numbers[i]);
                        if (i == 0){
                            if (number <=0 || number >255){
                                showInvalidIp();
                                break;
                            }
                        }
                        else {
                            if (number < 0 || number > 255){
                                showInvalidIp();
                                break;
                            }
                        }
                    }catch (NumberFormatException e){
                        // A part that is not a number, such as "a" in "1.a.2.3", also fails.
                        showInvalidIp();
                        break;
                    }
                    if (i == 3)
                        ok = true;
                }
            }
        }
        return ok;
    }

    /**
     * Method called when a not-valid IP address is detected. Activates a component
     * to inform the user about the situation.
     */
    private void showInvalidIp() {
        Toast.makeText(PingActivity.this,
                getResources().getString(R.string.input_correct_ip), Toast.LENGTH_SHORT).show();
        errorIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The TextWatcher instance for the input text.
     */
    private TextWatcher ipTextWatcher = new TextWatcher() {
        // Any edit hides the error icon, so it stays visible only until the input changes.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            errorIcon.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            errorIcon.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            errorIcon.setVisibility(View.GONE);
        }
    };

}
