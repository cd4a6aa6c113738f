/*
 * Runs device discovery and connection for a device view through RxJava pipelines collected in one
 * CompositeSubscription. getSearchDevice checks for Wi-Fi connection info, shows the SSID and
 * starts a search through the shared deviceManager. It then polls the manager about once per
 * second, pushing each result list to the view before stopping the search. connectSearchDevice
 * calls startConnect on an io thread and reports the online state on the main thread.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelrovia.mobile.base.MyApplication;

import iwonca.network.protocol.DiscoveryInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能：Presenter层设备查找功能逻辑
 */
public class SearchDevicePresenter implements DeviceContract.DevicePresenter {

    private DeviceContract.DeviceView view;
    /**
     * Once unsubscribed, CompositeSubscription cancels any later addition at once, so new searches
     * or connections after unsubscribe() never run.
     */
    private CompositeSubscription subscriptions;
    private Context context;

    public SearchDevicePresenter(Context context, DeviceContract.DeviceView view) {
        this.subscriptions = new CompositeSubscription();
        this.context = context;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        this.subscriptions.unsubscribe();
    }

    @Override
    public void getSearchDevice(WifiManager wifi) {
        // subscribeOn emits wifi on the main thread; the observeOn calls then put the Wi-Fi checks
        // and the polls on io threads, and startSearch and the view callbacks on the main thread.
        Subscription subscription = Observable.just(wifi)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(wifiManager -> isWifiConnected(wifi, wifiManager))
                .map(wifiManager -> getWifiConnectionInfo(wifi, wifiManager))
                .observeOn(AndroidSchedulers.mainThread())
                .map(wifiInfo -> startSearch(wifiInfo))
                .observeOn(Schedulers.io())
                .flatMap(new Func1<Integer[], Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Integer[] integers) {
                        // Emits each index as its own item, so the next map runs one poll per
                        // index, in sequence.
                        return Observable.from(integers);
                    }
                })
                .map(integer -> searchDevices(integer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DiscoveryInfo>>() {
                    @Override
                    public void onCompleted() {
                        // Also reached when the filter drops the Wi-Fi value: the stream then
                        // completes with no items, and the view still gets stopSearchUI.
                        MyApplication.instance.deviceManager.stopSearch();
                        // 界面显示搜索结束
                        view.stopSearchUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (MyApplication.instance.deviceManager != null) {
                            MyApplication.instance.deviceManager.stopSearch();
                        }
                        view.stopSearchUI();
                    }

                    @Override
                    public void onNext(List<DiscoveryInfo> discoveryInfos) {
                        // The cast requires the emitted list to be an ArrayList, which holds for
                        // the empty list searchDevices makes itself.
                        view.showDeviceInfo((ArrayList<DiscoveryInfo>) discoveryInfos);
                    }
                });
        this.subscriptions.add(subscription);
    }

    /**
     * Only checks that getConnectionInfo() is non-null; the second parameter is unused.
     */
    static Boolean isWifiConnected(WifiManager wifiManager, WifiManager input) {
        return (wifiManager.getConnectionInfo() != null);
    }

    static WifiInfo getWifiConnectionInfo(WifiManager wifiManager, WifiManager input) {
        return wifiManager.getConnectionInfo();
    }

    /**
     * An empty or null SSID yields one index and starts no search, giving a single poll. Otherwise
     * initSearch and sendSearch run and six indexes give six polls.
     */
    private Integer[] startSearch(WifiInfo wifiInfo) {
        String ssid = wifiInfo.getSSID();
        this.view.showWifiInfo(ssid);
        Integer[] searchIndex;
        if (TextUtils.isEmpty(ssid)) {
            searchIndex = new Integer[]{1};
        } else {
            searchIndex = new Integer[]{1, 2, 3, 4, 5, 6};
            MyApplication.instance.deviceManager.initSearch();
            MyApplication.instance.deviceManager.sendSearch();
        }
        return searchIndex;
    }

    /**
     * The index value is ignored: each call sleeps 1 s, then returns the manager's current list,
     * or an empty list if there is no manager.
     */
    static List<DiscoveryInfo> searchDevices(Integer integer) {
        List<DiscoveryInfo> datas = new ArrayList<DiscoveryInfo>();
        if (MyApplication.instance.deviceManager != null) {
            SystemClock.sleep(1000);
            datas = MyApplication.instance.deviceManager.searchDevices();
        }
        return datas;
    }

    @Override
    public void connectSearchDevice(DiscoveryInfo dfi, TvConnector connecter) {
        // connectDevice runs on an io thread, and its Boolean result reaches the view on the main
        // thread.
        Subscription connectSubscription = Observable.just(dfi)
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(discoveryInfo -> connectDevice(connecter, discoveryInfo))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(connectState -> showConnectState(connectState));
        this.subscriptions.add(connectSubscription);
    }

    /**
     * Reports true when connecter is null; otherwise the online state read right after
     * startConnect.
     */
    static Boolean connectDevice(TvConnector connecter, DiscoveryInfo dfi) {
        Boolean isConnected = true;
        if (connecter != null) {
            connecter.startConnect(dfi, true);
            if (connecter.getDevOnlineState()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        }
        return isConnected;
    }

    private void showConnectState(Boolean connectState) {
        view.showConnectState(connectState);
    }
}
