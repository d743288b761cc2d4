/*
 * Lets the user load a picture, crop parts of it into a list of custom items, and send that list
 * as a price inquiry. A picture can come from the "bitmap" extra, from the gallery through the
 * base class (OnTakeSuccess), or from the camera. The camera path runs in order: paizhao prepares
 * imageUri and asks for permissions, onRequestPermissionsResult starts the capture, and
 * onActivityResult decodes the photo. Each loaded picture is shown in cropImageView and uploaded
 * whole; the returned URL is kept in block_img. Each "完成" uploads the current crop and appends an
 * entry to dataList. xunjia posts dataList as JSON together with block_img.
 */
package com.zaldavik.f2b.ui.personcenter.Custom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.home.FileResp;
import com.zaldavik.f2b.bean.order.custom;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.util.CustomDialog;
import com.zaldavik.f2b.util.ListHeightUtils;
import com.zaldavik.f2b.util.ScreenUtils;
import com.zaldavik.f2b.util.ToastUtil;
import com.zaldavik.f2b.view.CropImageView;
import com.zaldavik.f2b.view.SlideAdapter;
import com.zaldavik.f2b.view.SlideListView;
import com.google.gson.Gson;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//定制商品页
public class CustomProductActivity extends TakePhotoActivity implements View.OnClickListener {
    private TextView right_text;
    private ImageView add;
    private LinearLayout addproduct;
    private LinearLayout left_img;
    CropImageView cropImageView;
    /**
     * Holds the image decoded from the "bitmap" extra; it is only set in onCreate.
     */
    private Bitmap photo_bmp;
    //拍照时传过来的uri地址
    private Uri imageUri;
    /**
     * Request code for the camera capture; onActivityResult decodes imageUri when it returns
     * RESULT_OK.
     */
    public static final int TAKE_CAMERA = 101;
    public static final int PICK_PHOTO = 102;
    /**
     * dialog is the notice shown as soon as the screen opens; dialog1 offers camera or gallery and
     * is opened by add and right_text.
     */
    CustomDialog dialog,dialog1;
    private TextView comint;
    private SlideListView listview;
    private SlideAdapter adapter;
    private NestedScrollView scroll;
    /**
     * Shared item list: upload appends to it, the editor result replaces it, and xunjia serializes
     * it.
     */
    List<custom> dataList ;
    private TextView  xunjia;
    /**
     * URL of the last whole-image upload, sent as block_img in RetailSeekPrice; it stays null
     * until an upload succeeds.
     */
    private String block_img;
    /**
     * The caller may pass an image URI as the "bitmap" extra; onCreate then loads it straight into
     * the crop view instead of waiting for a photo to be picked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // On API 21 and above the status bar is made transparent with the layout drawn behind it;
        // on 19–20 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置状态栏为透明
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4到5.0 Android提供了全透明状态栏的特性
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // setSystemUiVisibility replaces rather than adds flags, so this drops LAYOUT_STABLE set
        // above; the light status bar flag only has an effect from API 23.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_custom_product);
        add = (ImageView) findViewById(R.id.add);
        scroll = (NestedScrollView) findViewById(R.id.scroll);
        dataList = new ArrayList<>();
        xunjia = (TextView) findViewById(R.id.xunjia);
        listview = (SlideListView) findViewById(R.id.listview);
        right_text = (TextView) findViewById(R.id.right_text);
        right_text.setText("更换图片 ");
        right_text.setOnClickListener(this);
        addproduct = (LinearLayout) findViewById(R.id.addproduct);
        comint = (TextView) findViewById(R.id.comint);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        left_img = (LinearLayout) findViewById(R.id.left_img);
        comint.setOnClickListener(this);
        add.setOnClickListener(this);
        left_img.setOnClickListener(this);
        //列表点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The editor gets the whole list plus the tapped index and returns the edited list
                // under request code 1, which onActivityResult uses to rebuild the adapter.
                Intent intent  =new Intent(getApplication(),EditorProductActivity.class);
                //list为定制商品列表  position为点击列表项的位置
                intent.putExtra("position",position);
                intent.putExtra("list", (Serializable) dataList);
                startActivityForResult(intent, 1);
            }
        });
        //图片不滑动scroll滑动
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the scroll view resets the crop view's listener to one that does
                // not consume events and lets the parent intercept, so the page scrolls instead of
                // the image.
                cropImageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                cropImageView.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        //询价
        xunjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isall becomes true if any entry still has material_id 0, the value upload gives
                // new entries; with an empty list the loop never runs and "[]" is sent.
                boolean isall = false;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).getMaterial_id() == 0) {
                        isall = true;
                    }
                }
                // The login check comes before the material check, so a logged-out user sees only
                // the login toast.
                if (App.getContext().getPhone()==null||App.getContext().getPhone().equals("")){
                    ToastUtil.makeText(CustomProductActivity.this, "请登录后操作");
                }else {
                    if (isall) {
                        ToastUtil.makeText(CustomProductActivity.this, "请选择材质");
                    } else {
                        Gson gson = new Gson();
                        String strJson = gson.toJson(dataList);
                        RetailSeekPrice(strJson);
                    }
                }
            }
        });
        //自定义弹框模块
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.tv_confirm:
                case R.id.lv_close:
                    dialog.cancel();
                    break;
            }
        };

        //自定义弹框模块
        View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 找到"拍照"按钮，创建一个File对象，用于存储拍照后的图片
                    case R.id.paizhao:
                        // A fixed file in the app's external cache holds the photo; any old copy
                        // is deleted first so a failed capture does not decode the previous
                        // picture.
                        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
                        //检测是否存在文件
                        try {
                            if (outputImage.exists()) {
                                outputImage.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (Build.VERSION.SDK_INT >= 24) {
                            imageUri = FileProvider.getUriForFile(CustomProductActivity.this, "com.zaldavik.f2b.fileprovider", outputImage);
                        } else {
                            imageUri = Uri.fromFile(outputImage);
                        }
                        //申请运行时权限
                        ActivityCompat.requestPermissions(CustomProductActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        dialog1.cancel();
                        break;
                    case R.id.xiangce:
                        getTakePhoto().onPickFromGallery();
                        dialog1.cancel();
                        break;
                }
            }
        };
        // 创建对话框
        dialog = new CustomDialog.Builder(CustomProductActivity.this)
                .style(R.style.Dialog)
                .heightDimenRes(R.dimen.DIMEN_260DP)
                .widthDimenRes(R.dimen.DIMEN_340DP)
                .cancelTouchout(false)//设置点击弹框外部，是否消失， true为消失，false不消失
                .view(R.layout.dialog_custom)
                .addViewOnclick(R.id.tv_confirm, onClickListener)
                .addViewOnclick(R.id.lv_close, onClickListener)
                .build();
        // The notice dialog is shown every time the activity is created.
        dialog.show();
        //创建列表弹框
        dialog1 = new CustomDialog.Builder(CustomProductActivity.this)
                .style(R.style.Dialog)
                .heightDimenRes(R.dimen.DIMEN_84DP)
                .widthDimenRes(R.dimen.DIMEN_210DP)
                .cancelTouchout(true)//设置点击弹框外部，是否消失， true为消失，false不消失
                .view(R.layout.dialog_photo)
                .addViewOnclick(R.id.paizhao, onClickListener1)
                .addViewOnclick(R.id.xiangce, onClickListener1)
                .build();
        //判别intent进来bitmap是否为空
        if (getIntent().getStringExtra("bitmap") != null) {
            Uri uri = Uri.parse(getIntent().getStringExtra("bitmap"));
            try {
                photo_bmp = getBitmapFormUri(uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // An image that cannot be read is neither shown nor uploaded.
            if (photo_bmp != null) {
                cropImageView.setImageBitmap(photo_bmp);
                uploadOriginal(getFile(photo_bmp));
            }
            // These views are switched even when decoding failed, leaving an empty crop view.
            addproduct.setVisibility(View.GONE);
            right_text.setVisibility(View.VISIBLE);
            comint.setVisibility(View.VISIBLE);
        }
        // super.onCreate runs last, after the views and dialogs exist.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void OnTakeSuccess(TResult result) {
        addproduct.setVisibility(View.GONE);
        right_text.setVisibility(View.VISIBLE);
        comint.setVisibility(View.VISIBLE);
        // The gallery result is a file path; it is wrapped as a content URI so getBitmapFormUri
        // can open it through the ContentResolver.
        Uri localUri = FileProvider.getUriForFile(this, "com.zaldavik.f2b.fileprovider", new File(result.getImage().getOriginalPath()));
        Bitmap bitmap = null;
        try {
            bitmap = getBitmapFormUri(localUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap == null) return; // the picture could not be read: nothing is shown or uploaded
        cropImageView.setImageBitmap(bitmap);
        // The whole image is uploaded as soon as it is shown, so block_img is usually set before
        // the inquiry.
        uploadOriginal(getFile(bitmap));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //添加商品
            case R.id.add:
                // Adding a product and changing the image open the same camera/gallery dialog.
                dialog1.show();
            break;
            //换图片
            case R.id.right_text:
              dialog1.show();
                break;
            //完成
            case R.id.comint:
                // Each press uploads the current crop and, on success, appends one more list
                // entry, so pressing twice adds two entries.
                Bitmap cropped = cropImageView.getCroppedImage();
                if (cropped == null) break; // no image could be shown
                File file = getFile(cropped);
                upload(file);
                Log.d("main",cropped.getPixel(25,35)+"");
                break;

            case R.id.left_img:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from EditorProductActivity; a null intent, for example after Back,
        // keeps the current list.
        if (requestCode == 1) {
            if (data != null) {
                dataList = (List<custom>) data.getSerializableExtra("result");
                adapter = new SlideAdapter(getApplication(),dataList);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The list's height is recomputed after the data changes, because it sits inside
                // the NestedScrollView.
                ListHeightUtils.setListViewHeightBasedOnChildren(listview);
            }
        } else {
            switch (requestCode) {
                case TAKE_CAMERA:
                    // The photo is read back from imageUri, the location handed to the camera in
                    // onRequestPermissionsResult.
                    if (resultCode == RESULT_OK) {
                        addproduct.setVisibility(View.GONE);
                        right_text.setVisibility(View.VISIBLE);
                        comint.setVisibility(View.VISIBLE);
                        Bitmap bitmap = null;
                        try {
                            bitmap = getBitmapFormUri(imageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap == null) break; // the photo could not be read: nothing is shown or uploaded
                        cropImageView.setImageBitmap(bitmap);
                        uploadOriginal(getFile(bitmap));
                        break;
                    }
            }
        }
        // Every result is still passed to the base class, which handles the gallery flow.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The take-photo request asks for CAMERA first; without it the capture is not started.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //向MediaStore.EXTRA_OUTPUT传入创建的URI对象来指定图片的输出地址。这里将拍下的照片存到imageUri对应的地址
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_CAMERA);
        }
    }

    //Bitmap 压缩
    public Bitmap getBitmapFormUri(Uri uri) throws FileNotFoundException, IOException {
        // Two passes: the first decodes only the bounds to pick a sample size, the second decodes
        // the pixels.
        InputStream input = this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // The bounds are -1 when the stream is not a decodable image; null is then returned and
        // callers skip showing and uploading.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以屏幕宽度为标准
        float screenWidth = ScreenUtils.getScreenWidth(this);
        //缩放比,表示该图片长宽为原来的1/x
        int be = 1;
        // Example: a 3240 px wide picture on a 1080 px screen gives be = 3; BitmapFactory rounds
        // inSampleSize down to a power of two, so it decodes at half size, 1620 px. Pictures no
        // wider than the screen keep be = 1.
        if (originalWidth > screenWidth) {
            //be=原图/当前屏幕的大小
            be = (int) (originalWidth / screenWidth);
        }
        if (be <= 0) be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The first stream has been read to its end, so a new one is opened for the pixel decode.
        input = this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return compressImage(bitmap);//再进行质量压缩
    }
    //质量压缩继续压缩到100kb
    public Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The first pass at quality 100 only measures the size; the loop then re-encodes at 100,
        // 90, 80 and so on. It stops once the data is at most 100 KB (length/1024 ≤ 100), or after
        // the quality-10 pass.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//把压缩后的数据存放到baos中
            options -= 10;
            if (options <= 0) break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The returned bitmap has the same pixel size as the input; only the JPEG loss is kept,
        // not the 100 KB size.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }
    //剪切后图片返回file; null when it cannot be written
    public File getFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 50 is ignored and the file can be larger than the
        // JPEG stage.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        // Every call writes the same path in external storage, replacing the file from the
        // previous call.
        File file = new File(Environment.getExternalStorageDirectory() + "/temp.png");
        try {
            //创建文件
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int len = 0;
            //每次读取100KB
            byte[] buffer = new byte[100 * 1024];
            //开始读取
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception no file is returned, so an empty or earlier image is not uploaded.
        return null;
    }

    //上传原图
    public void uploadOriginal(File file) {
        // getFile returns null when writing failed; nothing is sent then.
        if (file == null) return;
        ((OkHttpManager)BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.shop.example/api/Config/upload_photo_img", file, "file",new ITRequestResult<FileResp>() {

            @Override
            public void onSuccessful(FileResp bean) {
                // Only a successful upload updates block_img; a failure keeps the earlier value,
                // which may be null.
                block_img = bean.getImg_url();
            }
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String msg) {

            }
        },FileResp.class,new Param("type",3),new Param("file",file));
    }
    //上传裁剪后的图片并加入列表
    public void upload(File file) {
        if (file == null) return;
        ((OkHttpManager)BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.shop.example/api/Config/upload_photo_img", file, "file",new ITRequestResult<FileResp>() {

            @Override
            public void onSuccessful(FileResp bean) {
                 // New entries start with quantity 1, zero sizes and material_id 0, so the inquiry
                 // is refused until a material is chosen in the editor.
                 custom custom = new custom();
                    custom.setGoods_name("");
                    custom.setRemark("");
                    custom.setMaterial("");
                    custom.setNum(1);
                    custom.setDeep(0);
                    custom.setHigh(0);
                    custom.setWide(0);
                    custom.setSize(0);
                custom.setMaterial_id(0);
                    custom.setGoods_img(bean.getImg_url());
                    dataList.add(custom);
                //设置适配器
                    adapter = new SlideAdapter(getApplication(),dataList);
                    listview.setAdapter(adapter);
                ListHeightUtils.setListViewHeightBasedOnChildren(listview);
                // Posting defers the scroll until after the new list height is laid out, so the
                // page really reaches the new bottom.
                scroll.post(new Runnable() {
                    public void run() {
                        scroll.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });
            }
            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String msg) {

            }
        },FileResp.class,new Param("type",3),new Param("file",file));
    }

    //询价  定制
    public void RetailSeekPrice( String map){
        ((OkHttpManager)BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.shop.example/api/Retail/RetailSeekPrice", new ITRequestResult<BaseResp>() {

            @Override
            public void onSuccessful(BaseResp bean) {
                ToastUtil.makeText(getApplication(),"询价成功");
                Intent intent=new Intent(CustomProductActivity.this,DiyCustomeActivity.class);
                // The result intent carries no extras; the caller only sees result code 1 before
                // this screen closes.
                setResult(1, intent);
                finish();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onFailure(String msg) {
            }
        },BaseResp.class,
                new Param("u_id", App.getContext().getId()),
                new Param("block_img", block_img),
                new Param("map", map),
                new Param("server", "https://app.shop.example"));
    }
}
