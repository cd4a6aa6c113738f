package com.pelrovia.mobile.model.intelligentControl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.mobile.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 手势模式
 */
public class GestureHomeFragment extends Fragment {
    private static String PAGE_NAME = "GestureHomeFragment";
    private View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.gesture_mode_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView exists when these are called.
        initViews();
        initData();
    }


    /**
     * Called when the fragment is visible to the user and actively running.
     * This is generally tied to {@link Activity#onResume() Activity.onResume} of
     * the containing Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same PAGE_NAME, so each page start has a
        // matching end.
        MobclickAgent.onPageStart(PAGE_NAME);
    }

    /**
     * Called when the Fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    private void initViews() {

    }


    private void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
