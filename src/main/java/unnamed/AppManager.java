/*
 * Keeps the phone's view of the apps on the connected TV as one shared instance. It holds the
 * installed-app map loaded over HTTP from the TV, and the layout of apps and folders built from
 * that map and per-TV database rows. It also holds the list of uninstallable apps and a queue of
 * uninstall tasks. TV replies arrive through parseTVConfig and updateResult, which start the
 * reloads. updateTvInstalled refreshes the map and asks compareAPPDB for a rebuild when the TV
 * changes, and results are announced as EventBus UpdateEvents 100, 101, 104 and 105.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.MyApplication;

import iwonca.network.protocol.AppOperationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppManager {
    private volatile static AppManager instance;
    private volatile Map<String, AppInfo> installedApps;
    /**
     * The current layout, with top-level items in ascending firstOrder. It is cleared and refilled
     * in place but never reassigned, so the list returned by getAPPInfoDatas stays the live one.
     */
    private List<AppItem> appList;
    private List<AppInfo> uninstallList;
    /**
     * Keyed by package name, so a package has at most one task. Each change to the map or to a
     * queued task's status happens while the map's own lock is held.
     */
    private Map<String, DownloadTask> uninstallTasks;
    /**
     * The device serial the layout was last built for, passed to TvAppDatabase for every layout
     * query and write. It stays null until the first installed-app load.
     */
    private String tvId;
    /**
     * Made by parseTVConfig. When its deviceInfo has a non-empty tvpath, the installed list is
     * read from that path rather than the default file.
     */
    private TvInfoParser appConfig;
    private String serverUrl;
    /** One thread for the layout's saves and rebuilds: each runs after those asked for before it. */
    private final Scheduler layoutScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    private AppManager() {
        installedApps = new HashMap<>();
        appList = new ArrayList<>();
        uninstallTasks = new HashMap<>();
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addUninstallTask(AppInfo appInfo) {
        if (appInfo == null) {
            LogConfig.w("addDownloadTask failed.cause by task info is incomplete.");
        } else {
            // 3: 卸载任务
            addUninstallTask(new DownloadTask(3, appInfo));
        }

    }

    public void addUninstallTask(DownloadTask task) {
        if (task == null || task.getAPPInfo() == null) {
            LogConfig.w("addDownloadTask failed.cause by task info is incomplete.");
        } else {
            String taskKey = task.getAPPInfo().getPackageName();
            // 300: 等待卸载
            task.setTaskStatus(300);
            synchronized (uninstallTasks) {
                // A second task for the same package is rejected and the first keeps its place,
                // though the rejected task's status has already been set to 300.
                if (!uninstallTasks.containsKey(taskKey)) {
                    uninstallTasks.put(taskKey, task);
                    // Dispatch runs while the lock is held, so the new task is sent to the TV at
                    // once and moves to 301.
                    dispatchUninstallTasks();
                    LogConfig.i("addDownloadTask success, task package : " + taskKey);
                } else {
                    LogConfig.d("addDownloadTask failed,cause by task is exist.");
                }
            }

        }
    }

    public boolean isUninstalling(String packageName) {
        return packageName != null && uninstallTasks != null && uninstallTasks.containsKey(packageName);
    }

    public DownloadTask queryUninstallTask(String packageName) {
        DownloadTask task = null;
        if (packageName != null) {
            synchronized (uninstallTasks) {
                if (uninstallTasks.containsKey(packageName)) {
                    task = uninstallTasks.get(packageName);
                }
            }
        }
        return task;
    }

    public boolean hasUninstallTask() {
        synchronized (uninstallTasks) {
            return !uninstallTasks.isEmpty();
        }
    }

    /**
     * Callers hold the uninstallTasks lock. Only tasks still at 300 are sent, so calling this
     * after each result does not resend tasks at 301 or later.
     */
    private void dispatchUninstallTasks() {
        for (Map.Entry<String, DownloadTask> entry : uninstallTasks.entrySet()) {
            DownloadTask task = entry.getValue();
            if (task != null && task.getTaskStatus() == 300) {
                // 301: 正在卸载
                task.setTaskStatus(301);
                //TCP CMD 卸载并重启apk
                TvCommands.uninstallAndRunApp(1, task.getAPPInfo().getAppName(), task.getAPPInfo().getPackageName());
            }
        }
    }

    /**
     * Unknown packages are ignored. The task is set to 302 and then overwritten for 303, 304 or
     * 305; any other status leaves it at 302. A task ended with 303 or 304 leaves the map, so the
     * package can be uninstalled again.
     */
    private void updateTaskStatus(String packageName, int status) {
        synchronized (uninstallTasks) {
            if (uninstallTasks.containsKey(packageName)) {
                DownloadTask task = uninstallTasks.get(packageName);
                task.setTaskStatus(302);
                String appName = task.getAPPInfo().getAppName();
                if (status == 303) {
                    task.setTaskStatus(303);
                    String mesg = String.format(MyApplication.instance.getResources().getString(R.string.app_uninstall_complete_toast), appName);
                    EventBus.getDefault().post(new ToastEvent(mesg, Toast.LENGTH_SHORT));
                } else if (status == 304) {
                    task.setTaskStatus(304);
                    String mesg = String.format(MyApplication.instance.getResources().getString(R.string.app_uninstall_failed_toast), appName);
                    EventBus.getDefault().post(new ToastEvent(mesg, Toast.LENGTH_SHORT));
                    EventBus.getDefault().post(new UpdateEvent(104));
                } else if (status == 305) {
                    task.setTaskStatus(305);
                }
                if (status == 303 || status == 304) {
                    uninstallTasks.remove(packageName);
                }
                dispatchUninstallTasks();
            }
        }

    }

    /**
     * Does nothing while the device is offline. The address is the TV server base with the
     * configured tvpath appended, or a default file path when there is none.
     */
    public void updateTvInstalled() {
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()) {
            String versionAddr ;
            if(appConfig != null && appConfig.deviceInfo != null && !TextUtils.isEmpty(appConfig.deviceInfo.getTvpath())) {
                versionAddr = String.format("%s%s", getTVServerAddr(), appConfig.deviceInfo.getTvpath());
            }  else {
                versionAddr = String.format("%s/data/data/com.pelrovia.tv/files/installpost.xml", getTVServerAddr());
            }

            Subscriber subscriber = new Subscriber<Map<String, AppInfo>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    LogConfig.e("load installed error.", e);
                    e.printStackTrace();
                }

                @Override
                public void onNext(Map<String, AppInfo> appInfoMap) {
                    // A new map replaces the old one, so a rebuild still reading the old one is
                    // not disturbed.
                    installedApps = new HashMap<>(appInfoMap);
                    String _tvId = "";
                    // 获取设备 tvid
                    if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevInfo() != null && MyApplication.deviceManager.getDevInfo().getSerialNumber() != null) {
                        _tvId = MyApplication.deviceManager.getDevInfo().getSerialNumber();
                    }
                    // The sorted list is rebuilt only on first load or when the device serial
                    // differs from the one it was built for; otherwise only installedApps changes.
                    // A missing serial counts as "". The rebuild reads tvId, so it is set first.
                    if (appList.isEmpty() || !_tvId.equals(tvId)) {
                        tvId = _tvId;
                        compareAPPDB();
                    }
                    // Posted after every successful load, whether or not a rebuild was started;
                    // the rebuild posts its own 105 later.
                    EventBus.getDefault().post(new UpdateEvent(100));
                }
            };
            ApiClient.getInstance().loadInstalled(versionAddr, subscriber);
        }
    }

    /**
     * 排列当前的App列表
     */
    @SuppressWarnings("uncheck")
    public void compareAPPDB() {
        // buildAppList runs on the layout thread, and its result is applied on the main thread.
        Subscriber subscriber = new Subscriber<List<AppItem>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogConfig.e("compare APP database error.", e);

                appList.clear();
                EventBus.getDefault().post(new UpdateEvent(105));
                e.printStackTrace();
            }

            @Override
            public void onNext(List<AppItem> list) {
                appList.clear();
                appList.addAll(list);
                EventBus.getDefault().post(new UpdateEvent(105));
            }
        };

        // just() takes the map reference held now, so a load that replaces installedApps
        // afterwards does not change this rebuild.
        Observable.just(installedApps)
                .subscribeOn(layoutScheduler)
                .map(param -> buildAppList(param))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @SuppressWarnings("uncheck")
    final List buildAppList(Map param) {
        Map<Integer, AppItem> appItemMap = new TreeMap<>();
        List<String> deletingList = new ArrayList<>();
        // Starts as every installed package. Each package a row places is taken out, so whatever
        // is left is treated as new. The set keeps the map's order and holds no duplicates.
        Set<String> addingList = new LinkedHashSet<>();
        addingList.addAll(param.keySet());
        int firstOrder;
        int secondOrder;
        // systemAppOrder becomes the secondOrder of the last installed child row read for the
        // system folder. foldOrder is that folder's firstOrder, and currentIndex is the largest
        // firstOrder of any folder row or installed app row. Each stays -1 when nothing sets it.
        int systemAppOrder = -1;
        int foldOrder = -1;
        int currentIndex = -1;

        Cursor cursor = TvAppDatabase.getInstance().queryFirstLevel(tvId);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("packageName"));
            int folder = cursor.getInt(cursor.getColumnIndex("isDolder"));
            firstOrder = cursor.getInt(cursor.getColumnIndex("firstOrder"));
            secondOrder = cursor.getInt(cursor.getColumnIndex("secondOrder"));
            LogConfig.v("first level tvid %s name %s isFolder %s firstOrder %s secondOrder %s", tvId, name, folder, firstOrder, secondOrder);

            if (folder == 0) {
                //1、先获取这个App信息
                AppItem item = new AppItem();
                item.setName(name);
                // A row for a package that is no longer installed is queued for deletion and
                // skipped before currentIndex is updated, so its order does not count there.
                if (!param.containsKey(name)) {
                    deletingList.add(name);
                    continue;
                }
                AppInfo appInfo = (AppInfo) param.get(name);
                item.setAPPInfo(appInfo);
                item.setOrder(firstOrder);
                // When two app rows share a firstOrder, the first one read keeps the slot. The
                // later package stays in addingList and is placed again as a new item.
                if (!appItemMap.containsKey(firstOrder)) {
                    addingList.remove(name);
                    appItemMap.put(firstOrder, item);
                }
            } else {
                // 如果位置已有应用,将其加入到新增列表, 下文会自动重新排序
                if (appItemMap.containsKey(firstOrder)
                        && !(appItemMap.get(firstOrder) instanceof AppFolder)) {
                    addingList.add(appItemMap.get(firstOrder).getName()); //加入到新增列表
                }

                AppFolder folderItem = new AppFolder();
                folderItem.setOrder(firstOrder);
                folderItem.setName(name);
                appItemMap.put(firstOrder, folderItem);

                if (MyApplication.instance.getString(R.string.app_system_folder).equals(name)) {
                    foldOrder = firstOrder;
                }
            }
            // Example: kept rows at orders 0, 1 and 5 leave currentIndex at 5, so the next new
            // top-level item gets 6 even though 2 to 4 are free.
            currentIndex = currentIndex < firstOrder ? firstOrder : currentIndex;
        }

        cursor.close();
        cursor = TvAppDatabase.getInstance().querySecondLevel(tvId);
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex("packageName"));
            int folder = cursor.getInt(cursor.getColumnIndex("isDolder"));
            firstOrder = cursor.getInt(cursor.getColumnIndex("firstOrder"));
            secondOrder = cursor.getInt(cursor.getColumnIndex("secondOrder"));
            LogConfig.v("second level tvid %s name %s isFolder %s firstOrder %s secondOrder %s", tvId, name, folder, firstOrder, secondOrder);
            //1、先获取这个App信息
            AppItem item = new AppItem();
            item.setName(name);
            if (!param.containsKey(name)) {
                deletingList.add(name);
                continue;
            }
            AppInfo appInfo = (AppInfo) param.get(name);
            item.setAPPInfo(appInfo);
            item.setOrder(secondOrder);
            // A child row whose firstOrder holds no folder is skipped without leaving addingList,
            // so that package is placed again as a new item.
            AppItem appItem = appItemMap.get(firstOrder);
            if (appItem instanceof AppFolder) {
                AppFolder appFolder = (AppFolder) appItem;
                addingList.remove(name);
                appFolder.addChild(item);
            }

            systemAppOrder = firstOrder == foldOrder ? secondOrder : systemAppOrder;
        }
        cursor.close();

        // Runs after the second pass so that folders already have their children. An empty folder
        // is dropped from the list and from the database; a dropped system folder is made anew
        // for new system apps.
        Iterator<Map.Entry<Integer, AppItem>> itr = appItemMap.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<Integer, AppItem> entry = itr.next();
            if (entry.getValue() instanceof AppFolder) {
                AppFolder appFolder = (AppFolder) entry.getValue();
                if (appFolder.getChildCount() == 0) {
                    itr.remove();
                    deletingList.add(appFolder.getName());
                    foldOrder = appFolder.getOrder() == foldOrder ? -1 : foldOrder;
                }
            }
        }


        Iterator<String> itrStr = addingList.iterator();
        while (itrStr.hasNext()) {
            String key = itrStr.next();
            AppInfo appInfo = (AppInfo) param.get(key);
            // Only packages with openType "1" are placed. The rest are also taken out of
            // addingList, so they are not passed to insertNewAPP.
            if (!"1".equals(appInfo.getOpenType())) {
                itrStr.remove();
                continue;
            }
            AppItem item = new AppItem();
            item.setAPPInfo(appInfo);
            item.setName(appInfo.getPackageName());
            // System apps go into the system folder, numbered after systemAppOrder; when there is
            // no such folder, one is made at the next top-level slot. Example: with no folder,
            // currentIndex 5 and systemAppOrder -1, the folder takes 6 and the first two system
            // apps get orders 0 and 1.
            if (1 == appInfo.getSystemapp()) {
                item.setOrder(++systemAppOrder);
                AppFolder systemAppFolder;
                if (foldOrder == -1) {
                    foldOrder = ++currentIndex;
                    systemAppFolder = new AppFolder();
                    systemAppFolder.setName(MyApplication.instance.getString(R.string.app_system_folder));
                    systemAppFolder.setOrder(foldOrder);
                    appItemMap.put(foldOrder, systemAppFolder);
                } else {
                    systemAppFolder = (AppFolder) appItemMap.get(foldOrder);
                }
                systemAppFolder.addChild(item);
            } else {
                // Other new apps take the following top-level slots: with currentIndex 6, two new
                // apps get 7 and 8.
                ++currentIndex;
                item.setOrder(currentIndex);
                appItemMap.put(currentIndex, item);
            }
        }


        // 删除数据库中多余的数据 (first, so that new apps are not placed in a dropped folder)
        TvAppDatabase.getInstance().deleteNotExist(tvId, deletingList);
        // 插入数据中
        TvAppDatabase.getInstance().insertNewAPP(addingList, tvId);

        return new ArrayList<>(appItemMap.values());

    }

    // 从存储列表中获取已经排序的APP界面
    public List<AppItem> getAPPInfoDatas() {

        return appList;
    }

    public void updateUninstall() {
        TvCommands.getTvAppInfo(3);
    }

    /**
     * path is used only when appConfig has a non-empty tvpath; otherwise a default file on the TV
     * is read. Nothing happens while offline.
     */
    public void updateUninstall(String path) {
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()) {
            String uninstallAddr ;
            if(appConfig != null && appConfig.deviceInfo != null && !TextUtils.isEmpty(appConfig.deviceInfo.getTvpath())) {
                uninstallAddr = String.format("%s%s",  getTVServerAddr(),path);
            }  else {
                uninstallAddr = String.format("%s/data/data/com.pelrovia.tv/files/uninstallpost.xml",  getTVServerAddr());
            }
            // Made on first use. Each successful load replaces its contents and posts UpdateEvent
            // 101. A failed load does nothing, and the previous contents stay.
            if (uninstallList == null) {
                uninstallList = new ArrayList<>();
            }
            Subscriber sub = new Subscriber<List<AppInfo>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<AppInfo> appInfos) {
                    LogConfig.d("APPManager load tv uninstall list success");
                    LogConfig.object(appInfos);
                    uninstallList.clear();
                    uninstallList.addAll(appInfos);
                    EventBus.getDefault().post(new UpdateEvent(101));
                }
            };
            ApiClient.getInstance().loadUninstall(uninstallAddr, sub);
        }
    }

    public boolean isInstalled(String packageName) {
        return !TextUtils.isEmpty(packageName) && installedApps != null && installedApps.containsKey(packageName);
    }

    /**
     * 获取电视上的APP
     *
     * @param packageName APP包名
     * @return 若存在则不为null
     */
    public AppInfo getInstallAPP(String packageName) {
        if (!TextUtils.isEmpty(packageName) && installedApps != null && installedApps.containsKey(packageName)) {
            return installedApps.get(packageName);
        }
        return null;
    }

    public void saveAPPListOrder(List<AppItem> originList) {
        // Runs on the layout thread, and only when tvId is known and the list is non-null. appList
        // is then replaced with originList and saved for tvId.
        Observable.just(originList)
                .filter(param -> canSaveOrder(originList, param))
                .subscribeOn(layoutScheduler)
                .doOnNext(param -> updateAppList(originList, param))
                .subscribe();
    }

    /**
     * param is the same list as originList and is not read. The save is skipped while tvId is
     * still empty or null, or when the list is null.
     */
    final Boolean canSaveOrder(List originList, List param) {
        return !TextUtils.isEmpty(tvId) && originList != null;
    }

    @SuppressWarnings("unchecked")
    private void updateAppList(List<AppItem> origin, List param) {
        appList.clear();
        appList.addAll(origin);
        TvAppDatabase.getInstance().updateByTVID(tvId, appList);
    }

    /**
     * Clears the stored layout and the in-memory list, then reloads. The empty appList makes that
     * reload rebuild the layout even for the same TV.
     */
    public void resetData() {
        TvAppDatabase.getInstance().clear();
        appList.clear();
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevOnlineState()) {
            updateTvInstalled();
        }
    }

    public boolean isExistFolderName(String name) {
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevInfo() != null && MyApplication.deviceManager.getDevInfo().getSerialNumber() != null) {
            String _tvId = MyApplication.deviceManager.getDevInfo().getSerialNumber();
            return TvAppDatabase.getInstance().isExist(_tvId, name);
        }
        return false;
    }

    public void updateFolderName(String oldFolderName, String newFolderName) {
        if (MyApplication.deviceManager != null && MyApplication.deviceManager.getDevInfo() != null && MyApplication.deviceManager.getDevInfo().getSerialNumber() != null) {
            String _tvId = MyApplication.deviceManager.getDevInfo().getSerialNumber();
            TvAppDatabase.getInstance().updateFolderName(_tvId, oldFolderName, newFolderName);
        }
    }

    /**
     * Parses the TV's reply into appConfig, which is reused across calls, builds serverUrl from
     * the device IP and the TV's HTTP port, then reloads the installed apps. While the device is
     * online, getTVServerAddr rewrites serverUrl with port 11721 on each call.
     */
    public void parseTVConfig(AppOperationResult result) {
        if (result != null) {
            if(appConfig == null){
                appConfig = new TvInfoParser();
            }
            appConfig.parserData(result.getAppXml());
            serverUrl = String.format("http://%s:%s", MyApplication.deviceManager.getDevInfo().getLocalIp(), appConfig.deviceInfo.getTvHttpPort());
            LogConfig.object(appConfig);
            LogConfig.object(appConfig.deviceInfo);
            updateTvInstalled();
        }
    }

    public void updateResult(AppOperationResult result) {
        if (result != null) {
            updateResult(result.getResult(), result.getAppXml());
        }
    }

    /**
     * Result 1 reloads the installed and uninstall lists. Result 2 ends the package's uninstall
     * task as done and reloads both. Result 4 ends it as failed with no reload, and any other code
     * is ignored. Through the other overload, packageName is the text of getAppXml.
     */
    public void updateResult(int result, String packageName) {
        LogConfig.i("updateResult type %d pkgName %s", result, packageName);
        switch (result) {
            case 1:
                updateTvInstalled();
                updateUninstall();
                break;

            case 2:
                // The task is ended before the reload starts, so isUninstalling is already false
                // for the package when the new lists arrive.
                updateTaskStatus(packageName, 303);
                updateTvInstalled();
                updateUninstall();
                break;

            case 4:
                updateTaskStatus(packageName, 304);
                break;

            default:
                break;
        }
    }

    /**
     * Online, it rebuilds the address from the device IP and port 11721 on every call. Offline, it
     * returns the last one built, or null if none was ever set.
     */
    public String getTVServerAddr(){
        if(MyApplication.deviceManager.getDevOnlineState()){
            serverUrl =  String.format("http://%s:%s", MyApplication.deviceManager.getDevInfo().getLocalIp(), 11721);
        }
        return serverUrl;
    }
}
