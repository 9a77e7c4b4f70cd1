/*
 * Abstract fragment base that runs setUpData once per visible period, and only when the fragment
 * is both marked visible through setUserVisibleHint and has a created view. Subclasses bind
 * controls in setUpView, load data in setUpData, and react in setHidden when a fragment that was
 * shown becomes invisible. Because hiding resets the data flag, the next time the fragment is
 * shown its data loads again.
 */
package com.example.tjhd.project_details.construction_process.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

// 懒加载基类
public abstract class LazyFragment extends Fragment {

    protected boolean isViewInitialized;//初始化视图控件
    protected boolean isDataInitialized; // 初始化数据的标志
    protected boolean isVisibleToUser;//当前fragment是否可见
    protected Bundle bundle;
    protected FragmentActivity mActivity;
    private boolean hasStarted = false;

    /**
     * 如果是与ViewPager一起使用，调用的是setUserVisibleHint
     *
     * @param isVisibleToUser 是否显示数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (!this.isVisibleToUser) {
            isDataInitialized = false;  //如果想使Fragment总是被重新加载，在这里把isDataInitialized置为false
            // hasStarted makes setHidden fire only after an earlier visible hint, not for a hidden
            // hint that arrives without a preceding visible one.
            if (hasStarted) {
                hasStarted = false;
                setHidden();
            }
        } else {
            hasStarted = true;
        }
        // Called on both transitions; when hidden it does nothing, because the visibility check
        // fails.
        checkIsLoadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.bundle = getArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView(view); //在此绑定控件
        isViewInitialized = true;
        if (savedInstanceState != null) {
            //在意外回收此fragment时恢复状态
            onRestoreInstanceState(savedInstanceState);
        }
        // The flag is true here after onRestoreInstanceState, or when data was loaded for an
        // earlier view that has since been destroyed. Either way the new view needs filling, so
        // setUpData runs without checking visibility.
        if (isDataInitialized) {
            setUpData(); //如果在当fragment创建时，用户已经可见，立即加载数据
        } else {
            checkIsLoadData(); // 否则调用setUserVisibleHint时进行加载。
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the flag cleared, a visibility change while there is no view skips loading until
        // onViewCreated runs again.
        isViewInitialized = false;
    }

    //恢复状态
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        isDataInitialized = true;
    }

    //检测是否是加载数据
    //是调用该方法还是setUserVisibleHint(boolean isVisibleToUser)取决于当前fragment的嵌套情况，这里对与ViewPager做了初步处理
    private void checkIsLoadData() {
        // All three conditions must hold. The flag is set before setUpData so that a re-entrant
        // call cannot load twice.
        if (isVisibleToUser && isViewInitialized && !isDataInitialized) {
            isDataInitialized = true;
            setUpData();
        }
    }

    // 用于初始化控件
    public abstract void setUpView(View view);

    /**
     * 加载数据
     */
    public abstract void setUpData();

    /**
     * 当隐藏时的方法回调
     */
    public abstract void setHidden();
}
