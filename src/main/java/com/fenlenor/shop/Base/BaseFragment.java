package com.fenlenor.shop.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment base of the mall: inflates setLayout(), binds the ButterKnife fields, then runs
 * initView, initDatas and processLogic in that order once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    private Unbinder unbinder;

    protected abstract int setLayout();

    /** Looks up the views that are not bound. */
    protected abstract void initView(View view, Bundle savedInstanceState);

    protected abstract void initDatas();

    protected abstract void processLogic();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initDatas();
        processLogic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
