/*
 * Main screen holding two fragments, home and mine, in one container, switched by two bottom tabs.
 * Both fragments are added once in initData, with mine hidden. After that, tab clicks only show
 * one fragment and hide the other, so neither is recreated. The tabs' selected flags track which
 * fragment is visible.
 */
package com.brinerex.hedaplatform.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.app.lib.util.ViewUtils;
import com.brinerex.hedaplatform.R;
import com.brinerex.hedaplatform.fragment.HomeFragment;
import com.brinerex.hedaplatform.fragment.MineFragment;

/**
 * 主界面：首页和我的，由底部两个标签切换
 */
public class MainActivity extends HedaActivity {
    private TextView tabHome;
    private TextView tabMine;
    private HomeFragment homeFragment;
    private MineFragment mineFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void initView() {
        tabHome = ViewUtils.getView(R.id.tab_home);
        tabMine = ViewUtils.getView(R.id.tab_mine);
    }

    @Override
    public void initData() {
        homeFragment = HomeFragment.newInstance();
        mineFragment = MineFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_main, homeFragment)
                .add(R.id.fl_main, mineFragment)
                .hide(mineFragment)
                .commit();
        // Matches the initial state, in which home is the visible fragment.
        tabHome.setSelected(true);
    }

    @Override
    public void getData() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Any clicked view other than tab_home selects the mine tab, so every other onViewClick
        // target in this layout also switches to it.
        boolean home = view.getId() == R.id.tab_home;
        tabHome.setSelected(home);
        tabMine.setSelected(!home);
        getSupportFragmentManager().beginTransaction()
                .show(home ? homeFragment : mineFragment)
                .hide(home ? mineFragment : homeFragment)
                .commit();
    }
}
