/*
 * Adds, edits or deletes one address. A "status" extra of "0" selects edit mode, which prefills
 * the form from extras and shows the delete button; any other value opens an empty form for
 * adding. initData also parses the bundled region list into an AreaPickerView, whose callback
 * writes the chosen place into the city field, and builds the delete dialog. Saving validates the
 * form and calls doAddress with act "edit" or "add", and confirming delete calls it with "del". A
 * successful request shows a toast, posts Event.REFRESH and closes the screen.
 */
package com.zaldavik.f2b.ui.personcenter.personal;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.BaseResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.constant.Event;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.CitySelect.AddressBean;
import com.zaldavik.f2b.ui.personcenter.CitySelect.AreaPickerView;
import com.zaldavik.f2b.util.CustomDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewAddressActivity  extends BaseActivity {
private EditText et_name,et_phone,et_address,et_postal;
private TextView tv_delete;
private ImageView img_status;
private LinearLayout lv_status;
    private TextView city;
    private AreaPickerView areaPickerView;
    private List<AddressBean> addressBeans;
    /**
     * flag and status always change together: flag true pairs with status 0 and the unchecked
     * image, flag false with status 1 and the checked image.
     */
    private boolean flag=true;
    private int status=0;
    @Override
protected void onCreate(Bundle savedInstanceState) {
    App.getContext().setIshead(true);
        setContentView(R.layout.activity_new_address);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void setHeader() {
        super.setHeader();
        title.setText(this.getIntent().getStringExtra("title"));
        right.setText("保存");
        right.setVisibility(View.VISIBLE);

    }

    @Override
    public void initViews() {
        et_name=findViewById(R.id.et_name);
        et_phone=findViewById(R.id.et_phone);
        et_address=findViewById(R.id.et_address);
        et_postal=findViewById(R.id.et_postal);
        lv_status=findViewById(R.id.lv_status);
        img_status=findViewById(R.id.img_status);
        tv_delete=findViewById(R.id.tv_delete);
        city=findViewById(R.id.city);
    }

    @Override
    public void initListeners() {
            lv_status.setOnClickListener(this);
            tv_delete.setOnClickListener(this);
        city.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city:
                // selectedIndexes stays null until the picker callback has run once. The first
                // opening, even in edit mode with a prefilled city, is therefore handed no preset
                // selection.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
                break;
            case R.id.lv_status:
               // Tapping toggles the check; status is what is later sent as the state parameter.
               if(flag){
                   flag=false;
                   img_status.setBackgroundResource(R.drawable.img_check);
                   status=1;
               }else{
                   flag=true;
                   img_status.setBackgroundResource(R.drawable.img_uncheck);
                   status=0;
               }
                break;
            case R.id.right_text:
                // Checks run in the order name, phone, city, address, postal code. The first empty
                // one shows its toast and breaks out, so one message appears per tap. Text is not
                // trimmed, so a field holding only spaces passes.
                if(et_name.getText().toString()==null||et_name.getText().toString().equals("")){
                    this.showToast("请输入收货人姓名");
                    break;
                }
                if(et_phone.getText().toString()==null||et_phone.getText().toString().equals("")){
                    this.showToast("请输入手机号码");
                    break;
                }
                if(city.getText().toString()==null||city.getText().toString().equals("")){
                    this.showToast("请选择地址");
                    break;
                }
                if(et_address.getText().toString()==null||et_address.getText().toString().equals("")){
                    this.showToast("请输入详细地址");
                    break;
                }
                if(et_postal.getText().toString()==null||et_postal.getText().toString().equals("")){
                    this.showToast("请输入邮政编码");
                    break;
                }
                // Edit sends the "id" extra (0 if missing), while add always sends the fixed id
                // 10000.
                if (this.getIntent().getStringExtra("status").equals("0")){
                    Log.e("id",""+this.getIntent().getIntExtra("id",0));
                    doAddress(this.getIntent().getIntExtra("id",0),"edit",et_name.getText().toString(),et_phone.getText().toString(),city.getText().toString(),et_address.getText().toString(),et_postal.getText().toString(),status);
                }else{
                    doAddress(10000,"add",et_name.getText().toString(),et_phone.getText().toString(),city.getText().toString(),et_address.getText().toString(),et_postal.getText().toString(),status);
                }

            break;
            case R.id.tv_delete:
                // Deleting waits for the confirm button of the dialog built in initData.
                dialog.show();
                break;
        }
        // super.onClick runs after this switch for every click, including clicks that stopped at a
        // validation toast.
        super.onClick(v);
    }

    @Override
    public void initData() {
        // Edit mode restores every field from extras. A "state" extra of 0 starts unchecked, and
        // any other value starts checked.
        if (this.getIntent().getStringExtra("status").equals("0")) {
            tv_delete.setVisibility(View.VISIBLE);
            et_name.setText(this.getIntent().getStringExtra("name"));
            et_phone.setText(this.getIntent().getStringExtra("phone"));
            city.setText(this.getIntent().getStringExtra("city"));
            et_address.setText(this.getIntent().getStringExtra("info"));
            et_postal.setText(this.getIntent().getStringExtra("code"));
            if(this.getIntent().getIntExtra("state",0)==0){
                flag=true;
                img_status.setBackgroundResource(R.drawable.img_uncheck);
                status=0;
            }else{
                flag=false;
                img_status.setBackgroundResource(R.drawable.img_check);
                status=1;
            }
        }else{
            tv_delete.setVisibility(View.GONE);
        }
        // The whole region.json asset is read and parsed on every launch into the tree the picker
        // shows.
        Gson gson = new Gson();
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());

        areaPickerView = new AreaPickerView(this, R.style.SelectDialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... index) {
                // The raw indexes are kept so the next opening of the picker is preset to this
                // choice.
                selectedIndexes = index;
                // Three indexes walk three levels of the tree. For example, {2,0,4} joins the
                // labels of top item 2, its child 0 and that child's child 4 as "A-B-C". Any other
                // length uses only the first two levels.
                if (index.length == 3) {
                    city.setText(addressBeans.get(index[0]).getLabel() + "-"
                                    + addressBeans.get(index[0]).getChildren().get(index[1]).getLabel() + "-"
                                    + addressBeans.get(index[0]).getChildren().get(index[1]).getChildren().get(index[2]).getLabel()
                    );
                } else {
                    city.setText(addressBeans.get(index[0]).getLabel() + "-"
                            + addressBeans.get(index[0]).getChildren().get(index[1]).getLabel()
                    );
                }
            }
        });

        dialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .heightDimenRes(R.dimen.DIMEN_115DP)
                .widthDimenRes(R.dimen.DIMEN_240DP)
                .cancelTouchout(false)
                .view(R.layout.dialog_del)
                .addViewOnclick(R.id.tv_confirm, view -> {
                    dialog.cancel();
                    // The confirm button deletes only in edit mode, and the current form values
                    // are sent along with act "del".
                    if (getIntent().getStringExtra("status").equals("0")) {
                        doAddress(getIntent().getIntExtra("id", 0),"del", et_name.getText().toString(), et_phone.getText().toString(), city.getText().toString(), et_address.getText().toString(), et_postal.getText().toString(), status);
                    }
                })
                .addViewOnclick(R.id.lv_close, view -> {
                    dialog.cancel();
                })
                .build();
    }
    CustomDialog dialog;
private int[] selectedIndexes;
    /**
     * Lines are appended with no separator, so the JSON comes back as one string. An IOException
     * is printed, and whatever was read before it is returned; that is empty if the asset could
     * not be opened.
     */
    private String getCityJson() {
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }
    /**
     * Every action goes to one GET endpoint. act selects add, edit or del, and all fields plus
     * state are sent each time, with u_id taken from the shared App context rather than the
     * intent.
     */
    public void doAddress(int id,String act,String address_name, String address_phone,String address_city,String address_info,String code,int state) {
        ((OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP")).requestAsyncGet("https://app.sample-shop.example/api/Order/doAddress", new ITRequestResult<BaseResp>() {
                    @Override
                    public void onSuccessful(BaseResp result) {
                        // Any act other than "add" or "edit" gets the delete message.
                        if (act.equals("add")){
                            showToast("添加成功");
                        }else if (act.equals("edit")) {
                            showToast("修改成功");
                        }else {
                            showToast("删除成功");
                        }
                        // Posting REFRESH lets subscribers, such as MyfocusActivity which reloads
                        // on that event, react before this screen closes.
                        EventBus.getDefault().post(Event.REFRESH);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Failure shows nothing, and the screen stays open with the entered values.
                    @Override
                    public void onFailure(String errorMsg) {

                    }

                }, BaseResp.class, new Param("u_id", App.getContext().getId()), new Param("id", id), new Param("act", act),
                new Param("address_name", address_name)
                , new Param("address_phone", address_phone)
                , new Param("address_city", address_city)
                , new Param("address_info", address_info)
                , new Param("code", code)
                , new Param("state", state));
    }
}
