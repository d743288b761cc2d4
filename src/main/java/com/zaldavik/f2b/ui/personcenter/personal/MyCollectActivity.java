/*
 * Shows the user's collected items under three tabs, 单品, 空间 and 全屋, inside one frame. initData
 * adds the tabs, attaches a listener that passes the selected position to setTabSelection, and
 * then shows tab 0. setTabSelection creates a new fragment for the index on each call and replaces
 * the frame's content with it, so switching back to a tab never reuses its earlier fragment.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;

public class MyCollectActivity extends BaseActivity {
    private TabLayout tabLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private CollSingFragment collSingFragment;
    private CollSpaceFragment collSpaceFragment;
    private CollHoustFragment collHouseFragment;
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_my_collect);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("我的收藏");

    }

    @Override
    public void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        fragmentManager = getSupportFragmentManager();
        frame = (FrameLayout) findViewById(R.id.frame);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        tabLayout.addTab(tabLayout.newTab().setText("单品"));
        tabLayout.addTab(tabLayout.newTab().setText("空间"));
        tabLayout.addTab(tabLayout.newTab().setText("全屋"));
        // The listener is attached after the tabs are added, so it does not run for the first
        // tab's initial selection; setTabSelection(0) below covers that. Reselecting the current
        // tab does nothing and keeps its fragment.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    // 即标签被选中
                    setTabSelection(tab.getPosition());
                }
                if (tab.getPosition() == 1) {
                    // 即标签被选中
                    setTabSelection(tab.getPosition());
                }
                if (tab.getPosition() == 2) {
                    // 即标签被选中
                    setTabSelection(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // 即标签从被选中到未被选中
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 即再次选中已经被选中的选项
            }
        });
        setTabSelection(0);

    }

    /**
     * One transaction per call: it hides any fragment made before, then replaces the frame's
     * content with a fresh fragment for index 0, 1 or 2. Any other index commits a transaction
     * that only hides. Each field keeps pointing at the last fragment made for its tab.
     */
    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index){
            case 0:
                collSingFragment = new CollSingFragment();
                transaction.replace(R.id.frame, collSingFragment);
                break;
            case 1:
                collSpaceFragment = new CollSpaceFragment();
                transaction.replace(R.id.frame, collSpaceFragment);
                break;
            case 2:

                collHouseFragment = new CollHoustFragment();
                transaction.replace(R.id.frame, collHouseFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * 隐藏所有fragment
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment field is null until its tab is first selected, so only fragments already
        // created are hidden.
        if (collSingFragment != null) {
            transaction.hide(collSingFragment);
        }
        if (collSpaceFragment != null) {
            transaction.hide(collSpaceFragment);
        }
        if (collHouseFragment != null) {
            transaction.hide(collHouseFragment);
        }
    }
    @Override
    public void onError(String url, String error) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
