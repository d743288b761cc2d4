/*
 * Runs a search screen with a query box filled from the launching intent, four tabs, and a frame
 * that shows the fragment for the chosen tab. Choosing a tab builds a new fragment for that
 * position and swaps it into the frame in one transaction. When a click on the search view reaches
 * this activity, it stores the non-empty query through the records DAO, which is shut down when
 * the activity is destroyed. The fragments look up the query box and the search view in this
 * activity by id, so the layout must contain both.
 */
package com.zaldavik.f2b.ui.personcenter.search;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.db.RecordsDao;
import com.zaldavik.f2b.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchInfoActivity extends BaseActivity {

    private FrameLayout frame;
    private FragmentManager fragmentManager;
    /**
     * Each of the four fragment fields holds the newest instance built for its tab. It stays null
     * until that tab is first chosen, which is why hideFragments checks it before hiding.
     */
    private SingeFragment singefragment;
    private SpaceFragment spacefragment;
    private HoustFragment houstfragment;
    private UserFragment userfragment;
    /**
     * Holds the transaction of the latest tab switch. setTabSelection replaces it on every call.
     */
    private FragmentTransaction transaction;
    private List<Fragment> list = new ArrayList<Fragment>();
    private EditText edit_query;
    private TabLayout tabLayout;
    private ImageView back;
    /**
     * Opened in onCreate and closed in onDestroy, so it is only valid while the activity lives.
     */
    private RecordsDao mRecordsDao;
    private TextView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before super.onCreate, since the base class calls
        // initViews, initListeners and initData from there and those use back, search, edit_query
        // and tabLayout.
        setContentView(R.layout.activity_search_info);
        search= (TextView) findViewById(R.id.search);
        edit_query = (EditText) findViewById(R.id.edit_query);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        back = (ImageView) findViewById(R.id.back);
        fragmentManager=getSupportFragmentManager();
        frame= (FrameLayout) findViewById(R.id.frame);
        mRecordsDao = new RecordsDao(this, "007");
        super.onCreate(savedInstanceState);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String action, String message) {

    }

    @Override
    public void initViews() {

    }

    /**
     * Handles back and search clicks. A search click also arrives here from the tab fragment that
     * owns the search view's listener at that moment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // A blank query is not stored. Example: "" or no text saves nothing, while "sofa"
                // is added as a record.
                if (!TextUtils.isEmpty(edit_query.getText().toString())){
                    mRecordsDao.addRecords(edit_query.getText().toString());
                }

                break;

        }
        // Every click, handled here or not, is passed on to the base class afterwards.
        super.onClick(v);
    }

    @Override
    public void initListeners() {
        // The search view gets this listener here; each tab fragment later sets its own listener
        // on the same view, which hands the click on to this one.
        back.setOnClickListener(this);
        search.setOnClickListener(this);

    }


    @Override
    public void initData() {
        // The query text comes from the intent extra named "search".
        edit_query.setText(getIntent().getStringExtra("search"));
        // Puts the cursor after the last character. For "sofa" the selection index is 4.
        edit_query.setSelection(edit_query.getText().toString().length());

        // Tab positions 0 to 3 follow the order these tabs are added, and setTabSelection switches
        // on the same positions.
        tabLayout.addTab(tabLayout.newTab().setText("单品"));
        tabLayout.addTab(tabLayout.newTab().setText("空间"));
        tabLayout.addTab(tabLayout.newTab().setText("全屋"));
        tabLayout.addTab(tabLayout.newTab().setText("用户"));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelection(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first tab was selected when it was added, before the listener was set, so tab 0 is
        // loaded here.
        setTabSelection(0);

    }

    /**
     * Builds a new fragment for tab position i, from 0 to 3, and puts it in the frame. Any other
     * value commits a transaction that only hides the earlier fragments.
     */
    private void setTabSelection(int i) {
        transaction = fragmentManager.beginTransaction();
        // The hides and the replace share this one transaction, so they take effect together when
        // it is committed.
        hideFragments(transaction);
        switch (i) {
            case 0:
                singefragment =new SingeFragment();
                transaction.replace(R.id.frame,singefragment);
                break;
            case 1:
                spacefragment=new SpaceFragment();
                transaction.replace(R.id.frame,spacefragment);
                break;
            case 2:
                houstfragment=new HoustFragment();
                transaction.replace(R.id.frame,houstfragment);
                break;
            case 3:
                userfragment = new UserFragment();
                transaction.replace(R.id.frame, userfragment);
                break;
        }
        // commit runs the transaction later, not right away. The new fragment's onCreateView
        // therefore runs after this method returns.
        transaction.commit();
    }
    // 将所有的Fragment都置为隐藏状态。
    private void hideFragments(FragmentTransaction transaction) {
        if (singefragment != null) {
            transaction.hide(singefragment);
        }
        if (spacefragment != null) {
            transaction.hide(spacefragment);
        }
        if (houstfragment != null) {
            transaction.hide(houstfragment);
        }
        if (userfragment != null) {
            transaction.hide(userfragment);
        }
    }
    @Override
    protected void onDestroy() {
        // The DAO is closed and its change notification is removed before the base class tears
        // down the activity.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }
}
