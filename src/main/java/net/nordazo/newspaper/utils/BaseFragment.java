/*
 * Fixes the setup order for the tab fragments. onCreateView only inflates the subclass's layout
 * without attaching it to the container, and onViewCreated then runs the three init hooks on that
 * view.
 */
package net.nordazo.newspaper.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tab fragments: inflates setLayoutId() and then calls initView(), initEvent() and
 * initData() with the new view.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing true would attach the view here and return the container instead of the layout.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up before listeners are set, and data loads last, so initData may rely
        // on both.
        initView(view);
        initEvent(view);
        initData(view);
    }

    public abstract int setLayoutId();

    public abstract void initView(View view);

    public abstract void initEvent(View view);

    public abstract void initData(View view);
}
