/*
 * View contract that adds a success callback for the file upload response.
 */
package com.zaldavik.f2b.biz.personcenter;

import com.zaldavik.f2b.bean.home.FileResp;
import com.zaldavik.f2b.biz.IMvpView;

public interface FileView extends IMvpView {
    void onSuccess(FileResp fileResp);
}
