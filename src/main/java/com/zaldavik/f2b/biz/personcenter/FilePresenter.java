/*
 * Uploads a file, with phone and password form fields, to the photo upload endpoint and relays the
 * outcome to a FileView. Loading is shown before the request and hidden by the completion
 * callback. Success passes the FileResp to the view, and failure passes the message with an empty
 * detail.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.FileResp;
import com.zaldavik.f2b.biz.BasePresenter;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.bridge.security.SecurityManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;

import java.io.File;

public class FilePresenter extends BasePresenter<FileView> {
    public  void uploadPhotoImg(File file, String fileKey, String tel , String pwd) {
        mvpView.showLoading();
        final SecurityManager mSecurityManager = (SecurityManager) BridgeFactory.getBridge("com.zaldavik.f2b.SECURITY");
        final OkHttpManager mOkHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // The request is tagged with getName(), and FileResp.class tells the manager which type to
        // hand to onSuccessful.
        mOkHttpManager.requestAsyncPostByTag("https://app.sample-store.example/api/Config/upload_photo_img", getName(),
                file,fileKey, new ITRequestResult<FileResp>() {
                    @Override
                    public void onCompleted() {
                        mvpView.hideLoading();
                    }

                    @Override
                    public void onSuccessful(FileResp fileResp) {
                        mvpView.onSuccess(fileResp);
                    }

                    @Override
                    public void onFailure(String message) {
                        // The empty string fills the detail argument, since the failure callback
                        // supplies only a message.
                        mvpView.onError(message,"");
                    }
                },FileResp.class, new Param("tel", tel),new Param("pwd", pwd));

    }
}
