/*
 * Gives subclass fragments a fixed setup sequence driven by the fragment lifecycle. onCreateView
 * asks the subclass for its content view, and onViewCreated hands that view to initView.
 * onActivityCreated runs initData and then initListeners, and every onResume calls loadData, which
 * by default forwards to the empty onLoadData hook.
 */
package com.pelrovia.mobile.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment 基类：统一创建页面、初始化View、初始化数据和监听器，以及在 resume 时加载数据的流程
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 创建页面的View，不能返回 null
     * @return 实例化的页面
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    /**
     * 初始化页面View
     * @param parentView 实例化的View
     */
    protected abstract void initView(View parentView);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createContentView(inflater, container, savedInstanceState);
        // A null view is rejected here instead of being returned, so initView never receives null.
        if(contentView == null){
            throw new NullPointerException("instanceLayout() must be Override, and return view can't be null!");
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData always finishes before initListeners starts.
        initData();
        initListeners();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first, so the data is loaded again each time
        // the fragment returns to the foreground.
        loadData();
    }

    /**
     * 初始化确定数据源
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    public void onLoadData() {
        //加载数据源
    }

    /**
     * resume时自动加载数据,子类可重写该方法
     * 如果只需要提供加载数据的逻辑，重写onLoadData方法即可
     */

    protected void loadData() {
        onLoadData();
    }
}
