package com.zaldavik.f2b.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.biz.IMvpView;
import com.zaldavik.f2b.biz.Presenter;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.constant.MyEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens. A subclass sets its layout and presenter before calling super.onCreate,
 * which then sets up the header (only when App.isIshead()), and calls initViews, initListeners
 * and initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements CreateInit,
        PresentationLayerFunc, PublishActivityCallBack, IMvpView, View.OnClickListener {

    /**
     * The simple name of the runtime subclass, not of BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * The screen's presenter, set by the subclass before super.onCreate.
     */
    protected Presenter presenter;

    /**
     * Header views, found by setHeader: the title and the right-hand button.
     */
    protected TextView title;
    protected TextView right;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initData, so events a screen posts there reach it as well.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // App holds a single shared flag. A screen that wants a header sets it before
        // super.onCreate, and the value stays for the next screen that does not set it.
        if (App.getContext().isIshead()) {
            setHeader();
        }
        // initViews runs before initListeners, so listeners can be attached to the views it found.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistered before super.onDestroy, so no event reaches a screen that is being torn
        // down.
        super.onDestroy();
    }

    /**
     * Finds the header; the back button finishes the screen, the right button goes to onClick.
     */
    @Override
    public void setHeader() {
        // findViewById returns null when the layout has no header, so title and right may be null
        // for subclasses.
        View left = findViewById(R.id.left_img);
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right_text);
        if (left != null) {
            left.setOnClickListener(this);
        }
        if (right != null) {
            right.setOnClickListener(this);
        }
    }

    /**
     * true: transparent status bar with the layout drawn behind it; false: the layout starts
     * below an opaque status bar. Only touches the window, so it may run before super.onCreate.
     */
    @Override
    public void setColor(boolean isTop) {
        // setStatusBarColor exists only from Lollipop (API 21) on. Older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = getWindow();
        if (isTop) {
            // LAYOUT_FULLSCREEN together with LAYOUT_STABLE lets the content run under the status
            // bar without shifting when the bars change.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Only the translucent flag is cleared. Visibility flags set by an earlier call with
            // true are kept.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Runs after the subclass's own cases; only the header's back button is handled here.
     */
    @Override
    public void onClick(View v) {
        // Any other id falls through with nothing done.
        if (v.getId() == R.id.left_img) {
            finish();
        }
    }

    /**
     * Any event posted to EventBus; screens that react to one override this.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
    }

    /**
     * The address picked in the address list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // Created once and reused, so repeated calls show the same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if the dialog was never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showSoftKeyboard(View view) {
        // Focus comes first, because showSoftInput acts on the focused view.
        view.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    @Override
    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void openActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setResultOk(Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result is set before finish, so the caller's onActivityResult receives RESULT_OK
        // with the bundle's extras.
        setResult(RESULT_OK, intent);
        finish();
    }
}
