/*
 * Shows a welcome screen that either forwards to the home screen after about one second or, on
 * first use, first asks the user to accept the service terms and privacy policy. The choice rests
 * on the "sessionid" string in the user-info preferences: a non-empty value means the terms were
 * already accepted. initViews builds the timer and the dialog that initData then uses, so
 * initViews must run first. Confirming the dialog stores a session id, which makes later launches
 * skip it.
 */
package com.zaldavik.f2b.ui.personcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.web.ProvacyActivity;
import com.zaldavik.f2b.ui.personcenter.web.ServiceContractActivity;
import com.zaldavik.f2b.util.CustomDialog;

public class WelcomeActivity extends BaseActivity {


    private ImageView image;
    CustomDialog dialog;
    private CountDownTimer countDownTimer;

    private String content;
    /**
     * Prefix of the dialog text; its length marks where the two link spans start.
     */
    private String fistcontent = "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供商品展示、内容分享等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。你可阅读";

    @Override
    public void onError(String title, String message) {

    }

    @Override
    public void initData() {
       EBSharedPrefManager sharedPrefManager = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");

        Log.e("SSSSSSS","AAAA"+App.getContext().getSessionid());

        // An empty or missing sessionid means the terms were never accepted, so the agreement
        // dialog is shown instead of starting the timer.
        if (!(sharedPrefManager.getKDPreferenceUserInfo().getString("sessionid", "").equals(""))) {

            countDownTimer.start();

        }else{
            dialog.show();
            TextView textView =(TextView) dialog.findViewById(R.id.content);
            content=textView.getText().toString();
            // A transparent highlight hides the colored flash when a link span is pressed.
            textView.setHighlightColor(getResources().getColor(android.R.color.transparent));

            // 为TextView设置SpannableString
            SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
            // With L = fistcontent.length(), the links cover [L, L+6) and [L+7, L+13). The dialog
            // text must therefore begin with exactly fistcontent, then a six-character link, one
            // separator character and another six-character link. Text shorter than L+13 makes
            // setSpan throw.
            spannableString.setSpan(new firstClick(), fistcontent.length(), fistcontent.length()+6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new secondClick(), fistcontent.length()+7, fistcontent.length()+13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod, taps on a ClickableSpan would not reach its onClick.
            textView.setMovementMethod(
                    LinkMovementMethod.getInstance());
            textView.setText(spannableString);

        }

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The header flag is cleared and the layout set before super.onCreate, so both are in
        // place when the base class runs.
        App.getContext().setIshead(false);
        setContentView(R.layout.activity_welcome);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        image = (ImageView) findViewById(R.id.image);


        EBSharedPrefManager sharedPrefManager = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
        App.getContext().setPhone( sharedPrefManager.getKDPreferenceUserInfo().getString("user_name",""));
        App.getContext().setId( sharedPrefManager.getKDPreferenceUserInfo().getString("id",""));

         // Total time and interval are both 1000 ms, so onTick has nothing to do and onFinish
         // fires after about one second.
         countDownTimer = new CountDownTimer(1000, 1000) {
            //第一个参数：总的时间（millisInFuture），第二个参数：（countDownInterval）间隔时间
            @Override
            public void onTick(long millisUntilFinished) {
                //millisUntilFinished 指的是剩余的时间

            }

            @Override
            public void onFinish() {
                //时间完了需要操作

                Intent i = new Intent(WelcomeActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
                countDownTimer.cancel();
            }
        };

        View.OnClickListener dialogClicked = v -> {
            switch (v.getId()) {
                // Closing the dialog declines the terms and leaves without reaching the home
                // screen.
                case R.id.lv_close:
                    dialog.cancel();
                    finish();

                    break;
                case R.id.tv_confirm:
                    dialog.cancel();
                    countDownTimer.start();
                    EBSharedPrefManager prefManager = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
                    // Writing a non-empty sessionid marks the terms as accepted for later
                    // launches; the value is then read back into App's session id.
                    sharedPrefManager.getKDPreferenceUserInfo().saveString("sessionid", "SSS");

                   App.getContext().setSessionid( prefManager.getKDPreferenceUserInfo().getString("sessionid", "SSS"));
                    Log.e("AAAASSSSSSS",App.getContext().getSessionid());

                    break;

            }

        };

            // The dialog is built once here and shown only from initData's first-use branch; both
            // buttons route to dialogClicked.
            dialog = new CustomDialog.Builder(this)
                    .style(R.style.Dialog)
                    .heightDimenRes(R.dimen.DIMEN_270DP)
                    .widthDimenRes(R.dimen.DIMEN_260DP)
                    .cancelTouchout(false)
                    .view(R.layout.dialog_privace)
                    .addViewOnclick(R.id.tv_confirm, dialogClicked)
                    .addViewOnclick(R.id.lv_close, dialogClicked)
                    .build();


        }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
    /**
     * Span for the first link, opening the service-contract page with its title passed as the
     * "title" extra.
     */
    private class firstClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent=new Intent(getApplicationContext(),ServiceContractActivity.class);
            intent.putExtra("title","服务协议");

            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding without calling super keeps the link blue but drops the default
            // underline.
            ds.setColor(Color.BLUE);
        }
    }

    /**
     * Works like firstClick but opens the privacy page.
     */
    private class secondClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            Intent intent=new Intent(getApplicationContext(),ProvacyActivity.class);
            intent.putExtra("title","隐私政策");

            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.BLUE);
        }
    }
}
