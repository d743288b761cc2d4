/*
 * Two ways of getting a picture end in upload. A camera capture is written to a cache file and
 * comes back through onActivityResult with TAKE_CAMERA. A gallery pick goes through TakePhoto and
 * comes back as OnTakeSuccess. upload posts the file and passes the returned img_url to
 * arApartList. A non-empty match list is then handed to ArApartInfoActivity.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.jph.takephoto.model.TResult;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.home.FileResp;
import com.zaldavik.f2b.bean.order.ArApartResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.personcenter.Custom.TakePhotoActivity;
import com.zaldavik.f2b.util.ToastUtil;

import java.io.File;
import java.io.Serializable;

//拍照识别：拍照或从相册选图，上传后按图片识别户型
public class SearchPhotoActivity extends TakePhotoActivity implements View.OnClickListener {
    /**
     * The same code is used both for the camera permission request and for the capture intent.
     */
    public static final int TAKE_CAMERA = 101;
    //拍照时照片写入的文件
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_photo);
        ((TextView) findViewById(R.id.title)).setText("拍照识别");
        // The file name is fixed, so each capture overwrites the previous one.
        photo = new File(getExternalCacheDir(), "search_image.jpg");
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.paizhao).setOnClickListener(this);
        findViewById(R.id.xiangce).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.paizhao:
                // Without the camera permission the capture intent is refused, so it is asked for
                // first and the user taps again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, TAKE_CAMERA);
                    break;
                }
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.zaldavik.f2b.fileprovider", photo);
                } else {
                    imageUri = Uri.fromFile(photo);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full image into photo. This is why
                // onActivityResult uploads that file and never reads the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_CAMERA);
                break;
            case R.id.xiangce:
                getTakePhoto().onPickFromGallery();
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture returns a result other than RESULT_OK and uploads nothing.
        if (requestCode == TAKE_CAMERA && resultCode == RESULT_OK) {
            upload(photo);
        }
        // The call to super passes every result on to TakePhotoActivity, which is how gallery
        // picks reach OnTakeSuccess.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void OnTakeSuccess(TResult result) {
        // The picked image is uploaded from its original path.
        upload(new File(result.getImage().getOriginalPath()));
    }

    //上传照片
    public void upload(File file) {
        // The toast is shown before the request starts, because the upload and the match lookup
        // are two network calls in a row.
        ToastUtil.makeText(this, "正在识别");
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.shop.example/api/Config/upload_photo_img", file, "file", new ITRequestResult<FileResp>() {

            @Override
            public void onSuccessful(FileResp bean) {
                // The image URL returned by the upload is the only input to the match lookup.
                arApartList(bean.getImg_url());
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String msg) {
                // On failure the server's message is shown, and no lookup follows.
                ToastUtil.makeText(SearchPhotoActivity.this, msg);
            }
        }, FileResp.class, new Param("type", 3));
    }

    //按上传的图片识别户型
    public void arApartList(String img_url) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.shop.example/api/Goodsbank/getArApartList", new ITRequestResult<ArApartResp>() {

            @Override
            public void onSuccessful(ArApartResp resp) {
                // ArApartInfoActivity reads the first entry at once, so an empty answer stays here.
                if (resp.getData().size() == 0) {
                    ToastUtil.makeText(SearchPhotoActivity.this, "未识别到匹配的户型");
                    return;
                }
                Intent intent = new Intent(SearchPhotoActivity.this, ArApartInfoActivity.class);
                // The target screen receives the label through "type" and the matches through
                // "list"; the cast to Serializable is what lets the list travel in the intent.
                intent.putExtra("type", "户型");
                intent.putExtra("list", (Serializable) resp.getData());
                startActivity(intent);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.makeText(SearchPhotoActivity.this, msg);
            }
        }, ArApartResp.class, new Param("img_url", img_url));
    }
}
