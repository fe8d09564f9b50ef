/*
 * Shows a title and an intro text taken from the fragment's arguments. The views are looked up in
 * initView before initData fills them, and without arguments both views are left unchanged.
 */
package net.nordazo.newspaper.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.nordazo.newspaper.R;

public class BackIntroFragment extends Fragment {

    TextView tvTitle;
    TextView tvIntro;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        initEvent(view);
        initData(view);
    }

    public void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        tvIntro = view.findViewById(R.id.tv_intro);
    }

    public void initEvent(View view) {

    }

    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getString with a default returns the empty string for a missing key, so setText gets
            // an empty string rather than null.
            String title = bundle.getString("title", "");
            String intro = bundle.getString("intro", "");
            tvTitle.setText(title);
            tvIntro.setText(intro);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public int setLayoutId() {
        // The layout must hold tv_title and tv_intro; otherwise findViewById returns null and
        // setText throws.
        return R.layout.fragment_live_intro;
    }
}
