/*
 * Screen that lists installed apps held by AppManager, with swipe-to-refresh and an edit mode for
 * reordering. A refresh asks AppManager to update the installed list. Results come back as
 * UpdateEvent posts on EventBus, which are handled only between onStart and onStop. Each one
 * either starts a database comparison or reloads the list. While edit mode is on, these updates
 * wait in pendingRefresh and the refresh gesture is off. A changed order is saved when edit mode
 * ends and when the user leaves by the back key or the toolbar home button.
 */
package com.pelrovia.mobile.model.app;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.pelrovia.mobile.R;
import com.pelrovia.mobile.base.BaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import unnamed.AppBinding;
import unnamed.AppAdapter;
import unnamed.AppManager;
import unnamed.Analytics;
import unnamed.ToastEvent;
import unnamed.UpdateEvent;
import unnamed.DataBindingUtil;

public class APPActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * inEditMode mirrors the adapter's edit mode, orderChanged marks an order that may need
     * saving, and pendingRefresh records an update that arrived during editing.
     */
    private boolean inEditMode;
    private boolean orderChanged;
    private boolean pendingRefresh;

    private AppBinding binding;
    private AppAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_app);
        initToolbar(binding.getRoot(), getString(R.string.app_toolbar_title));

        adapter = new AppAdapter(this);

        // Requests the installed-app update at creation; its outcome arrives later through
        // updateDataResult.
        onRefresh();//进入后自动刷新数据

        adapter.registerObserver(new AppAdapter.ItemListener() {
            @Override
            public void onEditChanged(boolean showing) {
                binding.classifyView.setEditMode(showing);
                // Any edit toggle, on or off, marks the order dirty, so leaving edit mode always
                // triggers one save.
                orderChanged = true;
                if (showing) {
                    inEditMode = true;
                    binding.complete.setVisibility(View.VISIBLE);
                    binding.appRefresh.setEnabled(false);
                } else {
                    inEditMode = false;
                    binding.appRefresh.setEnabled(true);
                    binding.complete.setVisibility(View.GONE);
                    saveListOrder();

                    // A deferred update always runs as a database comparison, even when it was
                    // caused by command 105.
                    if (pendingRefresh) {
                        AppManager.getInstance().compareAPPDB();
                        pendingRefresh = false;
                    }
                }
            }

            @Override
            public void onHideSubDialog() {
            }

            @Override
            public void onItemClick(int position, int childPosition) {
                // Tapping any app closes this screen.
                finish();
            }

            @Override
            public void onRestore() {
            }
        });
        binding.classifyView.setAdapter(adapter);
        binding.classifyView.setDebugAble(true);

        binding.complete.setVisibility(View.GONE);
        binding.complete.setOnClickListener(this::exitEditMode);
        binding.appRefresh.setOnRefreshListener(this);
        binding.appRefresh.setColorSchemeResources(android.R.color.holo_blue_bright);
        binding.appRefresh.setDistanceToTriggerSync(200);
        binding.appRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // The empty-state view also acts as a retry button that repeats the refresh.
        binding.appNoData.setOnClickListener(v -> onRefreshClick(v));
        // Shows the list AppManager already holds at creation time.
        loadAppList();
        Analytics.onEvent(this, "TV_APP");
    }

    private void exitEditMode(View view) {
        adapter.setEditMode(false);
    }

    private void onRefreshClick(View v) {
        this.onRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void updateDataResult(UpdateEvent event) {
        // Every update event stops the spinner, including command codes the switch below does not
        // handle.
        binding.appRefresh.setRefreshing(false);
        switch (event.getCMD()) {
            // Command 100 leads to a database comparison and 105 to a list reload; both wait while
            // editing.
            case 100:
                // 编辑模式中先记下，退出编辑后再对比
                if (inEditMode) {
                    pendingRefresh = true;
                } else {
                    AppManager.getInstance().compareAPPDB();
                }
                break;
            case 105:
                if (inEditMode) {
                    pendingRefresh = true;
                } else {
                    loadAppList();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void showToast(ToastEvent event) {
        Toast.makeText(this, event.text, event.duration).show();
    }

    private void loadAppList() {
        // A null or empty list swaps the refresh layout for the no-data view; otherwise the
        // adapter receives the current list.
        if (AppManager.getInstance().getAPPInfoDatas() == null || AppManager.getInstance().getAPPInfoDatas().isEmpty()) {
            binding.appNoData.setVisibility(View.VISIBLE);
            binding.appRefresh.setVisibility(View.GONE);
        } else {
            binding.appRefresh.setVisibility(View.VISIBLE);
            binding.appNoData.setVisibility(View.GONE);
            adapter.setData(AppManager.getInstance().getAPPInfoDatas());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back saves a changed order before closing, and returns true so the default key
            // handling does not run as well.
            saveListOrder();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRefresh() {
        AppManager.getInstance().updateTvInstalled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                saveListOrder();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveListOrder() {
        if (orderChanged) {
            // Stores the adapter's current item order, then clears the flag so later exits do not
            // save again.
            AppManager.getInstance().saveAPPListOrder(adapter.getData());
            orderChanged = false;
        }
    }
}
