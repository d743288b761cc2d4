/*
 * Hosts three tabbed sub-screens in a child container and a search entry that opens
 * SearchActivity. onCreateView shows the first tab through the child FragmentManager, then wires
 * the three tab labels and the search area to onClick. A tab click restyles the labels and
 * indicator views, then calls setTabSelection. setTabSelection opens one transaction that hides
 * earlier tab fragments and replaces the container's content with a newly built fragment. The
 * fragment fields and the shared transaction field carry state between calls.
 */
package com.zaldavik.f2b.ui.personcenter.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.search.SearchActivity;

public class ShopFragment extends Fragment implements View.OnClickListener {


    /**
     * Child manager of this fragment, so the tab fragments live inside it and follow its
     * lifecycle; it must be assigned before setTabSelection runs.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    /**
     * Latest instance built for each tab, kept so hideFragments can hide it in the next
     * transaction; stays null until that tab is first shown.
     */
    private ShopSingleFragment shopSingleFragment;
    private ShopSpaceFragment shopSpaceFragment;
    private ShopHouseFragment shopHouseFragment;
    private FrameLayout frame;
    private TextView single_tv,space_tv
            ,house_tv;
    private View single_view,space_view
            ,house_view;
    private LinearLayout serach;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_fragment, container, false);
        // Requests dark status bar icons over a light background and lets the layout extend
        // beneath the status bar.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        fragmentManager = getChildFragmentManager();
        // Can run before the view lookups below because it touches only fragmentManager and the
        // container id R.id.frame; the first tab appears without its label color or indicator
        // being set here.
        setTabSelection(0);
        frame = (FrameLayout) view.findViewById(R.id.frame);
        single_tv = (TextView) view.findViewById(R.id.single_tv);
        space_tv = (TextView) view.findViewById(R.id.space_tv);
        house_tv =(TextView) view.findViewById(R.id.house_tv);
        single_view = view.findViewById(R.id.single_view);
        space_view = view.findViewById(R.id.space_view);
        house_view = view.findViewById(R.id.house_view);
        serach = (LinearLayout)view.findViewById(R.id.serach);
        single_tv.setOnClickListener(this);
        space_tv.setOnClickListener(this);
        house_tv.setOnClickListener(this);
        serach.setOnClickListener(this);

        return view;
    }



    /**
     * Index 0, 1 and 2 map to the single, space and house fragments. Each call builds a fresh
     * instance and replaces the frame's content, so a tab that is revisited starts over. Any other
     * index commits a transaction that only hides.
     */
    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {

            case 0:
                shopSingleFragment = new ShopSingleFragment();
                transaction.replace(R.id.frame, shopSingleFragment);
                break;
            case 1:
                shopSpaceFragment = new ShopSpaceFragment();
                transaction.replace(R.id.frame, shopSpaceFragment);
                break;
            case 2:
                shopHouseFragment = new ShopHouseFragment();
                transaction.replace(R.id.frame, shopHouseFragment);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Hides the single and space fragments if they were ever built, inside the same transaction as
     * the replace that follows; both are null on the first call.
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (shopSingleFragment != null) {
            transaction.hide(shopSingleFragment);
        }
        if (shopSpaceFragment != null) {
            transaction.hide(shopSpaceFragment);
        }

    }

    @Override
    public void onClick(View view) {

        // Each tab branch colors its own label with R.color.head and the other two with
        // R.color.body, shows only its own indicator view, then swaps the content. The search area
        // opens SearchActivity instead.
        switch(view.getId()){
            case R.id.single_tv:
                single_tv.setTextColor(getResources().getColor(R.color.head));
                space_tv.setTextColor(getResources().getColor(R.color.body));
                house_tv.setTextColor(getResources().getColor(R.color.body));
                single_view.setVisibility(View.VISIBLE);
                space_view.setVisibility(View.GONE);
                house_view.setVisibility(View.GONE);
                setTabSelection(0);
                break;
            case R.id.space_tv:
                single_tv.setTextColor(getResources().getColor(R.color.body));
                space_tv.setTextColor(getResources().getColor(R.color.head));
                house_tv.setTextColor(getResources().getColor(R.color.body));
                single_view.setVisibility(View.GONE);
                space_view.setVisibility(View.VISIBLE);
                house_view.setVisibility(View.GONE);
                setTabSelection(1);
                break;
            case R.id.house_tv:
                single_tv.setTextColor(getResources().getColor(R.color.body));
                space_tv.setTextColor(getResources().getColor(R.color.body));
                house_tv.setTextColor(getResources().getColor(R.color.head));
                single_view.setVisibility(View.GONE);
                space_view.setVisibility(View.GONE);
                house_view.setVisibility(View.VISIBLE);
                setTabSelection(2);
                break;
            case R.id.serach:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            default:
                break;
        }

    }
}
