/*
 * Screen for finding and connecting to devices on the phone's Wi-Fi network. A presenter, handed
 * in through setPresenter, runs the search and the connection. This view reacts through the
 * DeviceContract callbacks: showWifiInfo shows the network name, showDeviceInfo merges found
 * devices into the list, stopSearchUI stops the radar and reports the count, and showConnectState
 * closes the screen. A search starts each time the screen resumes with Wi-Fi connected, and on the
 * rescan button, each time after the list is cleared. Tapping a row asks the presenter to connect
 * that device through the app's shared device manager.
 */
package com.pelrovia.mobile.model.intelligentControl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;
import com.pelrovia.mobile.base.MyApplication;
import com.pelrovia.mobile.base.WebActivity;
import com.umeng.analytics.MobclickAgent;

import iwonca.network.protocol.DiscoveryInfo;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.DeviceContract;
import unnamed.DevLayoutBinding;
import unnamed.LogConfig;
import unnamed.SearchDevicePresenter;
import unnamed.DataBindingUtil;

public class DeviceActivity extends BaseActivity implements
        DeviceContract.DeviceView {
    /**
     * Used as the analytics page name in onResume and onPause.
     */
    private static String TAG = "DeviceActivity ";
    private DevLayoutBinding binding;
    private WifiManager wifiManager;
    private DeviceContract.DevicePresenter presenter;
    private DeviceListAdapter deviceAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//禁止横竖屏切换

        /**
         * [功能]
         * Activity的内容视图设为dev_layout.xml视图
         */
        binding = DataBindingUtil.setContentView(this, R.layout.dev_layout);

        /**
         * [功能]
         * 对象形式引用无线管理器，并获取Wifi系统服务
         */
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        /**
         * [功能]
         * 创建搜索设备的Presenter
         */
        new SearchDevicePresenter(this, this);

        /**
         * [功能]
         * 对该界面的各组件设置监听
         */
        initListeners();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clears the menu and inflates it again each time it is prepared, so items are not added
        // twice.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.net_ping_menu, menu);
        return true;
    }

    private void initListeners() {
        binding.controlPage.setOnClickListener(this::onBackClick);
        binding.txtResetScan.setOnClickListener(this::onSearchAgainClick);
        binding.txtNetDetection.setOnClickListener(this::onPingClick);
        binding.txtLinkDirection.setEnabled(true);
        binding.txtLinkDirection.setOnClickListener(this::onGuideClick);
        // Row taps go to DeviceItemClickListener, which connects the tapped device.
        binding.devList.setOnItemClickListener(new DeviceItemClickListener());
        binding.phoneWifiInfo.setOnClickListener(this::onWifiSettingsClick);
    }

    /**
     * 返回 上一界面
     */
    private void onBackClick(View v) {
        finish();
    }

    /**
     * 重新扫描
     */
    private void onSearchAgainClick(View v) {
        // The rescan is logged before the Wi-Fi check, so taps without Wi-Fi are counted too but
        // start nothing.
        Analytics.onEvent(this, "Devices_Search_Again", "Devices_Search_Again", getResources().getString(R.string.reset_scan));
        if (!isWifiConnected()) {
            return;
        }
        binding.txtScanLoadRemind.setText(getResources().getString(R.string.scan_load_remind));
        Toast.makeText(this, "正在为您扫描", Toast.LENGTH_SHORT).show();
        if (deviceAdapter != null) {
            // Clearing first lets the new scan fill an empty list; otherwise setDeviceList would
            // only append devices with IPs not yet listed.
            deviceAdapter.clearDeviceList();
        }
        binding.radarView.setSearching(true);
        presenter.getSearchDevice(wifiManager);
    }


    /**
     * Ping
     */
    private void onPingClick(View v) {
        Analytics.onEvent(this, "Devices_Net_Ping", "into", getResources().getString(R.string.umeng_into));
        startActivity(new Intent(this, PingActivity.class));
        System.gc();
    }

    /**
     * 连接向导
     */
    private void onGuideClick(View v) {
        Analytics.onEvent(this, "Devices_Connect_Guide", "into", getResources().getString(R.string.umeng_into));
        Intent i = new Intent(this, WebActivity.class);
        i.putExtra("loading_url", "http://www.vendor.example/file/helper/index.html");
        startActivity(i);
    }

    private void onWifiSettingsClick(View v) {
        Intent intent = new Intent();
        intent.setAction("android.settings.WIFI_SETTINGS");
        // Opens the system Wi-Fi settings; on return, onResume checks Wi-Fi again and starts a new
        // search if it is connected.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and after every return to this screen, so the list is rebuilt each
        // time.
        if (isWifiConnected()) {//如果wifi处于连接状态
            if (deviceAdapter != null) {//如果设备适配器不为空，就清空。
                deviceAdapter.clearDeviceList();
            }

            //开始搜索
            binding.radarView.setSearching(true);
            presenter.getSearchDevice(wifiManager);

        } else {
            // Without Wi-Fi the radar stops and the Wi-Fi label shows a prompt instead of a
            // network name.
            binding.radarView.setSearching(false);
            binding.phoneWifiInfo.setText(getString(R.string.phone_connect_info2));
            Analytics.onEvent(this, "Devices_Search_Result", "Search_Result", getResources().getString(R.string.umeng_device_nowifi));
        }
        // Paired with onPageEnd in onPause, so the analytics library can time this page.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(TAG);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter must have been set by now, or this call throws a NullPointerException.
        presenter.unsubscribe();
        if (deviceAdapter != null) {
            deviceAdapter.clearDeviceList();
            deviceAdapter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.gc(); // 主动触发GC
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPresenter(DeviceContract.DevicePresenter p) {
        // This is the only place presenter is assigned; every search, connect and unsubscribe call
        // relies on it being set.
        this.presenter = p;
    }

    @Override
    public void showDeviceInfo(ArrayList<DiscoveryInfo> list) {
        setListAdapter(this, list);
    }

    @Override
    public void showWifiInfo(String ssid) {
        binding.phoneWifiInfo.setText(String.format(getString(R.string.phone_connect_info), ssid));
    }

    @Override
    public void stopSearchUI() {
        LogConfig.i("----stopSearchUI------");
        binding.radarView.setSearching(false);
        if (deviceAdapter != null) {
            // The count covers every device merged since the last clear, e.g. three rows format
            // the scan_device_count text with 3.
            int count = deviceAdapter.getCount();
            binding.txtScanLoadRemind.setText(String.format(getResources().getString(R.string.scan_device_count), count));
            Analytics.onEvent(this, "Devices_Search_Result", "Search_Result", String.format(getResources().getString(R.string.umeng_device_count), count));
        }

    }


    /**
     * Creates the adapter on the first results and merges later ones into it; the list view's
     * adapter is set again on each call.
     */
    public void setListAdapter(DeviceActivity activity, ArrayList<DiscoveryInfo> list) {
        if (activity.deviceAdapter == null) {
            activity.deviceAdapter = new DeviceListAdapter(activity);
        }
        activity.deviceAdapter.setDeviceList(list);
        if (binding.devList != null) {
            binding.devList.setAdapter(activity.deviceAdapter);
        }
    }

    @Override
    public void showConnectState(boolean isConnect) {
        finish();
    }

    class DeviceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (deviceAdapter == null) {
                return;
            }
            // position indexes the adapter's devices list directly, the same order getView uses.
            DiscoveryInfo newDevice = deviceAdapter.devices.get(position);
            if (newDevice != null) {
                presenter.connectSearchDevice(newDevice, MyApplication.deviceManager);
            }
        }
    }

    /**
     * device list view adapter
     */
    static class DeviceListAdapter extends BaseAdapter {
        /**
         * Public so the click listener can read rows directly; it keeps devices in display order,
         * and later merges skip IPs already present.
         */
        public ArrayList<DiscoveryInfo> devices = new ArrayList<>();
        private DeviceActivity activity;
        private LayoutInflater inflater;
        private Animation slideAnimation;

        public DeviceListAdapter(DeviceActivity activity) {
            super();
            this.activity = activity;
            this.inflater = this.activity.getLayoutInflater();
            this.slideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_left);
        }

        public void setDeviceList(ArrayList<DiscoveryInfo> devices) {
            if (devices == null) {
                return;
            }
            if (this.devices.isEmpty()) {
                this.devices.addAll(devices);
            } else {
                // 按IP去重，只添加新设备
                boolean isHas = false;
                for (DiscoveryInfo fd : devices) {
                    isHas = false;
                    for (DiscoveryInfo tmpDevInfo : this.devices) {
                        if (fd.getLocalIp().equals(tmpDevInfo.getLocalIp())) {
                            isHas = true;
                            break;
                        }
                    }
                    if (!isHas) {
                        this.devices.add(fd);
                    }
                }
            }
            // Refreshes the list view after every non-null batch, even when nothing new was added.
            this.notifyDataSetChanged();
        }

        public void clearDeviceList() {
            //清空设备
            if (this.devices != null) {
                this.devices.clear();
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.devices == null ? 0 : this.devices.size();
        }

        @Override
        public Object getItem(int location) {
            return this.devices != null ? this.devices.get(location) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a row only when there is no view to reuse; a reused row keeps its old
            // contents until they are overwritten below.
            if (view == null) {
                view = inflater.inflate(R.layout.device_list_item, null);
            }

            ImageView icon = (ImageView) view.findViewById(R.id.device_icon);
            ImageView icon1 = (ImageView) view.findViewById(R.id.device_icon1);
            // Even rows show the first icon and odd rows the second, e.g. rows 0, 2 and 4 get
            // device_icon.
            if (position % 2 == 0) {
                icon.setVisibility(View.VISIBLE);
                icon1.setVisibility(View.GONE);
            } else {
                icon.setVisibility(View.GONE);
                icon1.setVisibility(View.VISIBLE);
            }

            TextView name = (TextView) view.findViewById(R.id.tv_name);
            TextView ip = (TextView) view.findViewById(R.id.tv_ip);
            TextView connect_tv = (TextView) view.findViewById(R.id.connect_view);
            // Reset on every bind, because a recycled row could still carry another device's
            // label.
            connect_tv.setText("");


            if (this.devices != null && this.devices.size() > position) {
                DiscoveryInfo device = this.devices
                        .get(position);
                if (device != null) {
                    String device_ip = device.getLocalIp();
                    String device_name = device.getDevName();
                    // Rows with a missing or empty IP or name get no text set.
                    if (device_ip != null && !device_ip.equals("") && device_name != null && !device_name.equals("")) {
                        if (MyApplication.deviceManager != null) {
                            DiscoveryInfo connectedInfo = MyApplication.deviceManager.getDevInfo();
                            //设备已连接
                            if (connectedInfo != null) {
                                String connected_device_ip = connectedInfo.getLocalIp();
                                String connected_device_name = connectedInfo.getDevName();
                                if (connected_device_ip != null && connected_device_name != null) {
                                    // A row counts as connected when its IP equals the connected
                                    // device's IP and either the names match or the connected name
                                    // equals one fixed literal.
                                    if (connected_device_ip.equals(device_ip) && (connected_device_name.equals(device_name) || connected_device_name.equals("Konka-TV")))
                                        connect_tv.setText(activity.getResources().getString(R.string.notify_connecting));
                                    else
                                        connect_tv.setText(activity.getResources().getString(R.string.notify_not_connecting));
                                    name.setText(device_name);
                                    ip.setText(device_ip);
                                }

                            } else {//设备未连接
                                name.setText(device_name);
                                ip.setText(device_ip);
                            }
                        } else {
                            name.setText(device_name);
                            ip.setText(device_ip);
                        }
                    }
                }
            } else {
                // Positions past the end of the list return null instead of a row.
                view = null;
            }
            return view;
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when the Wi-Fi network info reports CONNECTED; connecting or disconnected
        // states count as not connected.
        return manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;

    }
}
