/*
 * Builds the main screen: a bottom bar of four tabs swaps one fragment at a time into the content
 * frame, and a navigation drawer header holds contact, about, phone, service and privacy rows.
 * initViews finds the views, shows tab 0 and builds the phone dialog that initListeners later
 * opens from a drawer row. onClick updates the tab icons and calls setTabSelection, which records
 * the visible tab in four static flags; onClick reads these flags to skip reloading the tab
 * already on screen. The personal tab is shown only when App holds a phone number; otherwise the
 * login screen opens.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.login.LoginActivity;
import com.zaldavik.f2b.ui.personcenter.personal.PersonalFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.ShopFragment;
import com.zaldavik.f2b.ui.personcenter.shopping.ShoppingFragment;
import com.zaldavik.f2b.ui.personcenter.web.ProvacyActivity;
import com.zaldavik.f2b.ui.personcenter.web.ServiceContractActivity;
import com.zaldavik.f2b.util.CustomDialog;
import com.zaldavik.f2b.util.DensityUtil;

public class HomeActivity extends BaseActivity {
    private HomeFragment homeFragment;
    private ShopFragment shopFragment;
    private ShoppingFragment shoppingFragment;
    private PersonalFragment personalFragment;
    private ImageView img_home, img_product, img_shop, img_my;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private LinearLayout home, product, shop, my;
    private FrameLayout content;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    CustomDialog dialog;
    /**
     * Exactly one of these four flags is true after each setTabSelection call, marking the tab on
     * screen. Being static, they are shared by every instance of the activity.
     */
    public static boolean isFirstHomeFragment = false;
    public static boolean isFirstShopFragment = false;
    public static boolean isFirstShoppingFragment = false;
    public static boolean isFirstPersonalFragment = false;
    /**
     * Set to the newest activity in onCreate so other classes can reach it statically.
     */
    public static HomeActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(false);
        setContentView(R.layout.home_activity);
        instance = this;
        // Asks at startup for camera and external storage write permission, using request code 1.
        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_na);
        navigationView = (NavigationView) findViewById(R.id.nav);
        fragmentManager = getSupportFragmentManager();
        // Shows the home tab first, which also sets isFirstHomeFragment so that a later tap on the
        // home tab does not rebuild it. This needs only fragmentManager, so it can run before the
        // bar views below are found.
        setTabSelection(0);
        content = (FrameLayout) findViewById(R.id.content);
        home = (LinearLayout) findViewById(R.id.home);
        product = (LinearLayout) findViewById(R.id.product);
        shop = (LinearLayout) findViewById(R.id.shop);
        my = (LinearLayout) findViewById(R.id.my);
        img_home = (ImageView) findViewById(R.id.img_home);
        img_product = (ImageView) findViewById(R.id.img_product);
        img_shop = (ImageView) findViewById(R.id.img_shop);
        img_my = (ImageView) findViewById(R.id.img_my);
        home.setOnClickListener(this);
        product.setOnClickListener(this);
        shop.setOnClickListener((this));
        my.setOnClickListener(this);
        // One listener serves both dialog buttons. Confirm dismisses the dialog and opens the
        // dialer prefilled with the fixed number; ACTION_DIAL does not place the call itself.
        // Close only dismisses.
        View.OnClickListener listener = view -> {
            switch (view.getId()) {
                case R.id.tv_confirm:
                    dialog.cancel();
                    startActivity(new Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")));
                    break;
                case R.id.lv_close:
                    dialog.cancel();
                    break;
            }
        };
        // Built once here and reused each time. The drawer's phone row in initListeners shows it,
        // so initViews must have run before that row is tapped.
        dialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .heightDimenRes(R.dimen.DIMEN_115DP)
                .widthDimenRes(R.dimen.DIMEN_240DP)
                .cancelTouchout(false)
                .view(R.layout.dialog_phone)
                .addViewOnclick(R.id.tv_confirm, listener)
                .addViewOnclick(R.id.lv_close, listener)
                .build();
    }

    @Override
    public void initListeners() {
        // The drawer header is inflated in code, so its rows exist only after this call; that is
        // why their listeners are attached here and not in initViews.
        final View view = navigationView.inflateHeaderView(R.layout.head);
        RelativeLayout rv_head = (RelativeLayout) view.findViewById(R.id.rv_head);
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rv_head.getLayoutParams();
        // Sets the header height to the screen height in pixels minus the pixel value DensityUtil
        // gives for 30dp.
        linearParams.height = DensityUtil.getYScreenpx(this) - DensityUtil.dip2px(this, 30);
        rv_head.setLayoutParams(linearParams);
        RelativeLayout contact = (RelativeLayout) view.findViewById(R.id.contact);
        RelativeLayout about = (RelativeLayout) view.findViewById(R.id.about);
        RelativeLayout phone = (RelativeLayout) view.findViewById(R.id.phone);
        RelativeLayout service = (RelativeLayout) view.findViewById(R.id.service);
        RelativeLayout rivacypolicy = (RelativeLayout) view.findViewById(R.id.rivacypolicy);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplication(), ContactActivity.class);
                startActivity(intent);
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intent);
            }
        });
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ServiceContractActivity.class);
                // The opened page receives its title as an extra; the privacy row below passes its
                // own title the same way.
                intent.putExtra("title", "服务协议");
                startActivity(intent);
            }
        });
        rivacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ProvacyActivity.class);
                intent.putExtra("title", "隐私政策");

                startActivity(intent);
            }
        });
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.home_close);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close row only shuts the drawer and leaves the current tab as it is.
                drawerLayout.closeDrawer(navigationView);
            }
        });
    }


    @Override
    public void initData() {

        App.getContext().setSessionid("AAA");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                img_home.setImageDrawable(getResources().getDrawable(R.drawable.un_home));
                img_product.setImageDrawable(getResources().getDrawable(R.drawable.product));
                img_shop.setImageDrawable(getResources().getDrawable(R.drawable.shop));
                img_my.setImageDrawable(getResources().getDrawable(R.drawable.personal));
                if (!isFirstHomeFragment) {
                    setTabSelection(0);
                }
                break;
            case R.id.product:
                img_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
                img_product.setImageDrawable(getResources().getDrawable(R.drawable.un_product));
                img_shop.setImageDrawable(getResources().getDrawable(R.drawable.shop));
                img_my.setImageDrawable(getResources().getDrawable(R.drawable.personal));
                if (!isFirstShopFragment) {
                    setTabSelection(1);
                }
                break;
            case R.id.shop:
                img_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
                img_product.setImageDrawable(getResources().getDrawable(R.drawable.product));
                img_shop.setImageDrawable(getResources().getDrawable(R.drawable.un_shop));
                img_my.setImageDrawable(getResources().getDrawable(R.drawable.personal));
                if (!isFirstShoppingFragment) {
                    setTabSelection(2);
                }
                break;
            case R.id.my:
                // With no stored phone number (null or empty) the user counts as logged out. The
                // login screen opens, and the icons, flags and fragment stay as they were.
                if (App.getContext().getPhone() == null || App.getContext().getPhone().equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    img_home.setImageDrawable(getResources().getDrawable(R.drawable.home));
                    img_product.setImageDrawable(getResources().getDrawable(R.drawable.product));
                    img_shop.setImageDrawable(getResources().getDrawable(R.drawable.shop));
                    img_my.setImageDrawable(getResources().getDrawable(R.drawable.un_personal));
                    if (!isFirstPersonalFragment) {
                        setTabSelection(3);
                    }
                }
                break;
            default:
                break;
        }
        // The click is also passed on to BaseActivity's onClick after the tab handling, for tab
        // and non-tab views alike.
        super.onClick(v);
    }

    /**
     * Opens a transaction and hides any fragment created before. It then sets the flag for the
     * chosen index, clears the other three, and replaces the content frame with a new fragment for
     * that index, so a tab's state is not kept between visits. For example, index 1 makes a new
     * ShopFragment and sets only isFirstShopFragment. An index outside 0 to 3 commits only the
     * hides.
     */
    private void setTabSelection(int index) {
        transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                isFirstHomeFragment = true;
                isFirstShopFragment = false;
                isFirstShoppingFragment = false;
                isFirstPersonalFragment = false;
                homeFragment = new HomeFragment();
                transaction.replace(R.id.content, homeFragment);
                break;
            case 1:
                isFirstHomeFragment = false;
                isFirstShopFragment = true;
                isFirstShoppingFragment = false;
                isFirstPersonalFragment = false;
                shopFragment = new ShopFragment();
                transaction.replace(R.id.content, shopFragment);
                break;
            case 2:
                isFirstHomeFragment = false;
                isFirstShopFragment = false;
                isFirstShoppingFragment = true;
                isFirstPersonalFragment = false;
                shoppingFragment = new ShoppingFragment();
                transaction.replace(R.id.content, shoppingFragment);
                break;
            case 3:
                isFirstHomeFragment = false;
                isFirstShopFragment = false;
                isFirstShoppingFragment = false;
                isFirstPersonalFragment = true;
                personalFragment = new PersonalFragment();
                transaction.replace(R.id.content, personalFragment);
                break;
        }
        transaction.commit();
    }

    /**
     * Each field keeps the last instance made for its tab, so a null field means that tab has
     * never been opened.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (shoppingFragment != null) {
            transaction.hide(shoppingFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
    }

    /**
     * The loading and error callbacks do nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
}
