/*
 * Handles sign-in and registration: each call posts the form values, shows loading until
 * completion, and on success records the user locally. Success first hands the LoginResp to the
 * view. It then writes the user name, the id and a SHA-256 password digest into the user-info
 * preferences, and sets phone and id on the App context. Failure forwards the server message to
 * the view with an empty detail. The two methods differ only in endpoint, the extra login_type
 * field, and where the stored password digest comes from.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.LoginResp;
import com.zaldavik.f2b.biz.BasePresenter;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.cache.sharePref.EBSharedPrefManager;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.bridge.security.SecurityManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

public class LoginPresenter extends BasePresenter<IUserLoginView> {
    /**
     * phone, password and login_type are final because the anonymous callback reads them when the
     * response arrives; code is only sent.
     */
    public void login(final String phone, String code, final String password, final int login_type) {
        mvpView.showLoading();
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        mOkHttpManager.requestAsyncPost("https://app.sample-store.example/api/Login/login", new ITRequestResult<LoginResp>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccessful(LoginResp loginResp) {
                // The view is notified before getData() is read, so if the response carried no
                // data, the view already has the response when the dereference below throws.
                mvpView.onSuccess(loginResp);
                EBSharedPrefManager mEBSharedPrefManager = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
                mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("user_name", phone);
                // Appending "" turns the id into a string, so an id of 42 is stored as "42".
                mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("id", loginResp.getData().getId()+"");
                // login_type 1: the digest of the entered password is kept; otherwise of the one returned by the server
                if (login_type==1){
                    mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("password", mSecurityManager.sha256(password));
                }else {
                    mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("password", mSecurityManager.sha256(loginResp.getData().getPass()));
                }
                // The same phone and id also go to the App context; NewsInfoPresenter sends
                // App.getContext().getId() as u_id.
                App.getContext().setPhone(phone);
                App.getContext().setId(loginResp.getData().getId()+"");
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message,"");
            }
        }, LoginResp.class, new Param("phone", phone), new Param("code", code),
                new Param("password", password), new Param("login_type", login_type));
    }
    /**
     * Registration has no login_type, so the stored digest is always of the password the user
     * entered.
     */
    public void reg(final String phone, String code, final String password) {
        mvpView.showLoading();
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        mOkHttpManager.requestAsyncPost("https://app.sample-store.example/api/Login/reg", new ITRequestResult<LoginResp>() {
            @Override
            public void onCompleted() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccessful(LoginResp loginResp) {
                mvpView.onSuccess(loginResp);
                // This is the same local recording as login, so the same user-info keys are
                // written whichever path signed the user in.
                EBSharedPrefManager mEBSharedPrefManager = (EBSharedPrefManager) BridgeFactory.getBridge("com.zaldavik.f2b.SHARED_PREFERENCE");
                //save to shared preference
                mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("user_name", phone);
                mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("id", loginResp.getData().getId()+"");
                mEBSharedPrefManager.getKDPreferenceUserInfo().saveString("password", mSecurityManager.sha256(password));
                App.getContext().setPhone(phone);
                App.getContext().setId(loginResp.getData().getId()+"");
            }

            @Override
            public void onFailure(String message) {
                mvpView.onError(message,"");
            }
        }, LoginResp.class, new Param("phone", phone), new Param("code", code),
                new Param("password", password));
    }
}
