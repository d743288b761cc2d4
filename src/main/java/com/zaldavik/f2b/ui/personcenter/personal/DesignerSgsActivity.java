/*
 * Collects a designer certification application: name, phone, a city chosen from an area picker
 * built from a bundled JSON asset, a designer type chosen in a two-option dialog, and two gallery
 * images. Each picked image URI is resolved to a file path, shown in its ImageView, and uploaded
 * at once; the upload callback stores the returned image URL and sets a status flag. Submitting
 * checks the fields in a fixed order and sends the audit request only once both flags are true. On
 * success the activity opens the success screen and finishes itself.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bean.home.FileResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.CitySelect.AddressBean;
import com.zaldavik.f2b.ui.personcenter.CitySelect.AreaPickerView;
import com.zaldavik.f2b.util.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class DesignerSgsActivity extends BaseActivity {
    /**
     * designertype stays "0" until the type dialog sets "1" or "2", and submit treats "0" as not
     * chosen; resume and photo hold the URLs returned by the uploads, not local paths.
     */
    private String photo, resume, designertype = "0";
    private ImageView img_add, img_addphoto;
    private TextView tv_pull, city, type;
    private EditText name, phone;
    /**
     * Each request code is passed to the picker and then carried through path resolution, display
     * and upload, so every step knows which ImageView and which field the image belongs to.
     */
    public static final int PICK_RESUME = 101;
    public static final int PICK_PHOTO = 102;
    /**
     * Set to true only in the upload success callback, so a picked image whose upload fails or is
     * still running does not count for submission.
     */
    private Boolean resume_status = false, photo_status = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so it is already in place while the base
        // class's onCreate executes.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_designer_sgs);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("设计师认证");
    }

    @Override
    public void initViews() {
        img_add = (ImageView) findViewById(R.id.img_add);
        img_addphoto = (ImageView) findViewById(R.id.img_addphoto);
        tv_pull = (TextView) findViewById(R.id.tv_pull);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        city = (TextView) findViewById(R.id.city);
        type = (TextView) findViewById(R.id.type);
    }

    @Override
    public void initListeners() {
        img_add.setOnClickListener(this);
        img_addphoto.setOnClickListener(this);
        tv_pull.setOnClickListener(this);
        city.setOnClickListener(this);
        type.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The whole region asset is parsed into a nested AddressBean tree once, and the same list
        // is shared by the picker and the callback that builds the city text.
        addressBeans = new Gson().fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(DesignerSgsActivity.this, R.style.SelectDialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... selectedIndexes) {
                // Kept so the next time the picker opens it can start from the previous selection.
                DesignerSgsActivity.this.selectedIndexes = selectedIndexes;

                // Three indexes walk three levels of the tree and join the labels with "-"; for
                // example {0,2,1} gives the label of item 0, of its child 2, and of that child's
                // child 1. Any other length is read as two levels.
                if (selectedIndexes.length==3){
                    city.setText(addressBeans.get(selectedIndexes[0]).getLabel() + "-" +
                            addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getLabel() + "-" +
                            addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getChildren().get(selectedIndexes[2]).getLabel());
                }else {
                    city.setText(addressBeans.get(selectedIndexes[0]).getLabel() + "-" +
                            addressBeans.get(selectedIndexes[0]).getChildren().get(selectedIndexes[1]).getLabel());
                }
            }
        });

        //弹框的点击事件
        View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialog buttons share this listener; the view id decides the type code and
                // label, and the dialog closes after either choice.
                switch (v.getId()) {
                    case R.id.paizhao:
                        designertype = "1";
                        type.setText("产品设计师");
                        dialog.cancel();
                        break;
                    case R.id.xiangce:
                        designertype = "2";
                        type.setText("空间设计师");
                        dialog.cancel();
                        break;
                }
            }
        };
        // The dialog is built once here and reused; its button texts are set again in onClick each
        // time it is shown.
        dialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog).heightDimenRes(R.dimen.DIMEN_84DP).widthDimenRes(R.dimen.DIMEN_210DP)
                .cancelTouchout(true) // 点击空白是否消失
                .view(R.layout.dialog_photo)
                .addViewOnclick(R.id.paizhao, mListener)
                .addViewOnclick(R.id.xiangce, mListener)
                .build();


    }

    //加载静态json数据，转成addressbean对象
    private List<AddressBean> addressBeans;
    private AreaPickerView areaPickerView;
    private int[] selectedIndexes;

    /**
     * Built in initData, so the type click handler depends on initData having run first.
     */
    CustomDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add:
                // Without storage permission this tap only asks for it and does not open the
                // picker.
                if (ContextCompat.checkSelfPermission(DesignerSgsActivity.this, Manifest.
                        permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限 申请一下
                    ActivityCompat.requestPermissions(DesignerSgsActivity.this, new String[]{Manifest.permission.
                            WRITE_EXTERNAL_STORAGE}, PICK_RESUME);
                } else {
                    //有权限 直接去打开相册
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    // The result comes back in onActivityResult under PICK_RESUME, which routes
                    // the image to img_add and the resume field.
                    startActivityForResult(intent, PICK_RESUME);
                }
                break;
            // Same flow as the resume image, but the picker result is tagged PICK_PHOTO so it goes
            // to img_addphoto and the photo field.
            case R.id.img_addphoto:
                if (ContextCompat.checkSelfPermission(DesignerSgsActivity.this, Manifest.
                        permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限 申请一下
                    ActivityCompat.requestPermissions(DesignerSgsActivity.this, new String[]{Manifest.permission.
                            WRITE_EXTERNAL_STORAGE}, PICK_RESUME);
                } else {
                    //有权限 直接去打开相册
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                }
                break;
            case R.id.tv_pull:
                // Checks run in order and only the first failure is shown. The city counts as
                // unset while its text still equals the placeholder, and the two image checks read
                // the upload flags, not whether an image is on screen.
                if (name.getText().toString().equals("")){
                    showToast("请输入姓名");
                }else
                if (city.getText().toString().equals("请选择")){
                    showToast("请选择城市");
                }else
                if (phone.getText().toString().equals("")){
                    showToast("请输入手机号");
                }else
                if (designertype.equals("0")){
                    showToast("请选择认证类型");
                }else
                if (!resume_status){
                    showToast("请上传简历图片");
                }else
                if (!photo_status){
                    showToast("请上传相片");
                }else
                    desAudit(name.getText().toString(),city.getText().toString(),phone.getText().toString(),designertype,resume,photo);
                break;
            case R.id.city:
                // selectedIndexes is null until the first selection is made.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
                break;
            case R.id.type:
                // The dialog is shown first and its button texts are then set to the two designer
                // types.
                dialog.show();
                ((TextView) dialog.findViewById(R.id.paizhao)).setText("产品设计师");
                ((TextView) dialog.findViewById(R.id.xiangce)).setText("空间设计师");
                break;
            default:
                break;
        }
        // Every click, handled here or not, is also passed to the base class.
        super.onClick(v);
    }


    //重写活动返回的处理方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves resultCode not RESULT_OK, so nothing is shown or uploaded and
        // the earlier image and flag stay as they were.
        switch (requestCode) {
            case PICK_RESUME:
                if (resultCode == RESULT_OK) {
                    // From API 19 the picker may return document URIs that need to be unpacked
                    // before a file path can be found.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4或以上系统使用这个方法进行解析
                        handleImageOnKitKat(data, PICK_RESUME);
                    } else {
                        // 4.4 以下系统使用这个方法处理图片
                        handleImageBeforeKitKat(data, PICK_RESUME);
                    }
                }
                break;
            case PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4或以上系统使用这个方法进行解析
                        handleImageOnKitKat(data, PICK_PHOTO);
                    } else {
                        // 4.4 以下系统使用这个方法处理图片
                        handleImageBeforeKitKat(data, PICK_PHOTO);
                    }
                }
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data, int requestCode) {
        // Stays null for any URI shape not handled below, which makes displayImage show the
        // failure toast.
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            // A media document id has the form "type:number", for example "image:1234"; the part
            // after the colon becomes the selection "_id=1234" against external images.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                String id = docId.split(":")[1];
                // 解析出数字格式的id
                String selction = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selction);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // A "raw:" id already holds the path, so dropping its four prefix characters turns
                // "raw:/sdcard/a.jpg" into "/sdcard/a.jpg". A purely numeric id is appended to the
                // public downloads URI and queried; any other id leaves the path null.
                if (docId.startsWith("raw:")) {
                    // 新版系统的id直接是文件路径, 其他非数字id取不到路径
                    imagePath = docId.substring(4);
                } else if (TextUtils.isDigitsOnly(docId)) {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        // Called for every branch, including the ones that found no path.
        displayImage(imagePath, requestCode);
    }

    private void handleImageBeforeKitKat(Intent data, int requestCode) {
        // Before API 19 the returned URI is queried as a plain content URI with no selection.
        String imagePath = getImagePath(data.getData(), null);
        displayImage(imagePath, requestCode);

    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; the cursor is closed in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过uri和selection来获取真实的图片路径
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        //查询所有结果
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                //找到相关的值
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    //显示图片
    private void displayImage(String imagePath, int requestCode) {
        // A null path means no usable file was found, so nothing is shown or uploaded.
        if (imagePath != null) {
            // The file is decoded at full size. Clearing the background resource removes the
            // placeholder behind the chosen image.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (requestCode == PICK_RESUME) {
                img_add.setImageBitmap(bitmap);
                img_add.setBackgroundResource(0);
            } else if (requestCode == PICK_PHOTO) {
                img_addphoto.setImageBitmap(bitmap);
                img_addphoto.setBackgroundResource(0);
            }
            //上传图片
            File file = new File(imagePath);
            // The upload starts right after display, so the image is visible before its flag is
            // set; submitting before the upload finishes is refused by the flag check.
            upload(file, requestCode);

        } else {
            Toast.makeText(this, "获取图片失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Concatenates the asset's lines without separators, which keeps valid JSON intact. On an
     * IOException it returns whatever was read up to that point.
     */
    private String getCityJson() {
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager assets = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assets.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Base-class error hook; it has no effect in this screen.
     */
    @Override
    public void onError(String s, String s1) {

    }

    /**
     * Posts the file as the multipart part "file" with the extra parameter type=3. requestCode is
     * captured so the callback knows which URL and flag to set; a failure changes nothing, so the
     * matching flag keeps its old value.
     */
    public void upload(final File file, final int requestCode) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncPost("https://app.vendor.example/api/Config/upload_photo_img", file,
                "file", new ITRequestResult<FileResp>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccessful(FileResp obj) {
                        if (requestCode == PICK_RESUME){
                            resume = obj.getImg_url();
                            resume_status = true;
                        }else if (requestCode == PICK_PHOTO){
                            photo = obj.getImg_url();
                            photo_status = true;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, FileResp.class, new Param("type", 3), new Param("file", file));
    }

    /**
     * Sends the application as a GET whose parameters include the user id from the App context. On
     * success it opens the success screen and finishes this one so Back does not return to the
     * form; a failure changes nothing on screen.
     */
    public void desAudit(String name,String city,String phone,String audit_type,String resume,String des_img) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.vendor.example/api/User/desAudit",
                new ITRequestResult<BaseResp>() {
                    @Override
                    public void onFailure(String msg) {

                    }

                    @Override
                    public void onSuccessful(BaseResp obj) {
                        Intent intent = new Intent(DesignerSgsActivity.this, DesignerSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }, BaseResp.class, new Param("u_id", App.getContext().getId()),
                new Param("name", name), new Param("city", city),
                new Param("phone", phone), new Param("audit_type", audit_type)
                , new Param("resume", resume),
                new Param("des_img", des_img));
    }

}
