package com.pelrovia.mobile.model.intelligentControl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrovia.mobile.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment containing the implementation of mouse cursor mode for the remote controller panel.
 * This class extends {@link Fragment}.
 */
public class NewGestureControlFragment extends Fragment{
    /**
     * The constant <code>pageName</code> containing the name of the page for the tracking system.
     */
    private static String pageName = "GestureHomeFragment";

    /**
     * The View containing the layout of the associated fragment.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mouse_mode_layout, container, false);
        return rootView;
    }

    /**
     * Runs after onCreateView, so rootView is already inflated when the views are looked up.
     */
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

    /**
     * Paired with onPageStart in onResume under the same pageName, so each visible period is
     * tracked as one page view.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    private void initViews() {
    }

    private void bindListeners() {
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
