/*
 * Edits one entry of a list of custom product records received by intent, then either saves it or
 * deletes it and returns the whole list as the result. initViews reads the "list" and "position"
 * extras that every later step indexes into. initData fills the form from that entry, starts the
 * material request and builds a size-type dialog and a delete-confirmation dialog. The material
 * spinner is filled asynchronously and writes the chosen material straight into the entry. Save
 * copies the name, remark and size into the entry and finishes with result code 1 only when a
 * material id is set; confirmed delete also finishes with code 1 and the shortened list under
 * "result".
 */
package com.zaldavik.f2b.ui.personcenter.Custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.MateriaList;
import com.zaldavik.f2b.bean.order.MateriaListResp;
import com.zaldavik.f2b.bean.order.custom;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.util.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定制信息修改
 */

public class EditorProductActivity extends BaseActivity {
    private RelativeLayout rv_chaizhi;
    private Spinner spinner;
    private EditText product_name;
    private TextView tv_chaizhi,common;
    private TextView tv_delete;
    private RelativeLayout rv_chicun;
    private EditText remark;
    /**
     * Index of the edited entry in list, taken from the "position" extra with a default of 0.
     */
    int position;
    /**
     * The caller's records; edits change the entry at position directly, and the same list is sent
     * back under "result".
     */
    private List<custom> list;
    private EditText with, hight, deep;
    private LinearLayout lv_diy;
    /**
     * dialog picks standard or custom size and dialog1 confirms deletion; both are built in
     * initData and only shown from onClick, so they must exist before any click arrives.
     */
    CustomDialog dialog, dialog1;
    /**
     * Filled only by the success callback in getMaterialList; spinner positions index straight
     * into this list.
     */
    private List<MateriaList> materiaLists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_editor_product);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        rv_chicun = (RelativeLayout) findViewById(R.id.rv_chicun);
        rv_chaizhi = (RelativeLayout) findViewById(R.id.rv_chaizhi);//材质
        remark = (EditText) findViewById(R.id.remark);//备注
        spinner = (Spinner) findViewById(R.id.spinner);
        position = getIntent().getIntExtra("position", 0);
        // The extra is cast to ArrayList, so another List type throws ClassCastException; if the
        // extra is absent, list stays null and the list.get calls in initData throw
        // NullPointerException.
        list = (ArrayList<custom>) getIntent().getSerializableExtra("list");
        product_name = (EditText) findViewById(R.id.product_name);
        tv_chaizhi = (TextView) findViewById(R.id.tv_chaizhi);
        with = (EditText) findViewById(R.id.with);
        hight = (EditText) findViewById(R.id.hight);
        deep = (EditText) findViewById(R.id.deep);
        lv_diy = (LinearLayout) findViewById(R.id.lv_diy);
        common = (TextView) findViewById(R.id.common);

    }

    @Override
    public void initListeners() {
        // All four views route their clicks to this activity's onClick switch.
        common.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        rv_chicun.setOnClickListener(this);
        rv_chaizhi.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The request is asynchronous, so the form below is filled first and the spinner gets its
        // adapter and preselection only when the response arrives.
        getMaterialList();
        product_name.setText(list.get(position).getGoods_name());
        product_name.setSelection(product_name.length());
        remark.setText(list.get(position).getRemark());
        // Size 1 marks custom dimensions, which reveals the three fields; for example a stored
        // width of 120 is shown as "120". Any other size leaves the label and field visibility as
        // the layout defines them.
        if (list.get(position).getSize() == 1) {
            common.setText("自定义");
            lv_diy.setVisibility(View.VISIBLE);
            with.setText(list.get(position).getWide() + "");
            hight.setText(list.get(position).getHigh() + "");
            deep.setText(list.get(position).getDeep() + "");
        }
        // Choosing standard resets size and all three dimensions to 0 on the entry at once, even
        // if the user then leaves without saving; choosing custom only changes the display and the
        // entry's size is set to 1 at save time.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.changgui:
                        common.setText("常规");
                        lv_diy.setVisibility(View.GONE);
                        dialog.cancel();
                        list.get(position).setSize(0);
                        list.get(position).setWide(0);
                        list.get(position).setHigh(0);
                        list.get(position).setDeep(0);
                        break;
                    case R.id.zidingyi:
                        common.setText("自定义");
                        lv_diy.setVisibility(View.VISIBLE);
                        dialog.cancel();
                        break;
                    default:
                        break;
                }
            }
        };
        // Cancel only closes the dialog; confirm removes the entry at position, returns the
        // shortened list with result code 1 and closes the screen.
        View.OnClickListener listener1=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        dialog1.cancel();
                        break;
                    case R.id.tv_confirm:
                        dialog1.cancel();
                        //删除了这条
                        list.remove(position);
                        Intent intent =new Intent();
                        intent.putExtra("result",(Serializable)list);
                        setResult(1,intent);
                        finish();
                        break;
                }
            }
        };
        // Each dialog is built once here and reused by every later show call.
        dialog = new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .heightDimenRes(R.dimen.DIMEN_84DP)
                .widthDimenRes(R.dimen.DIMEN_210DP)
                .cancelTouchout(false)
                .view(R.layout.dialog_editor)
                .addViewOnclick(R.id.changgui, listener)
                .addViewOnclick(R.id.zidingyi, listener)
                .build();
        dialog1=new CustomDialog.Builder(this)
                .style(R.style.Dialog)
                .heightDimenRes(R.dimen.DIMEN_123DP)
                .widthDimenRes(R.dimen.DIMEN_340DP)
                .cancelTouchout(false)
                .view(R.layout.dialog_delete)
                .addViewOnclick(R.id.tv_cancel,listener1)
                .addViewOnclick(R.id.tv_confirm,listener1)
                .build();
    }

    @Override
    public void onClick(View v) {
        // The size label and the size row both open the same size-type dialog.
        switch (v.getId()) {
            case R.id.tv_delete:
                dialog1.show();
                break;
            case R.id.common:
            case R.id.rv_chicun:
                dialog.show();
                break;
            case R.id.rv_chaizhi:
                //选择材质
                spinner.setVisibility(View.VISIBLE);
                // Opens the dropdown; item choice is handled by the listener attached in
                // getMaterialList, so before the material list has loaded there is no adapter and
                // nothing to choose.
                spinner.performClick();

                break;
            // The header's right button, labelled 保存 in setHeader; quantity is always stored as 1.
            case R.id.right_text:
                //保存
                list.get(position).setGoods_name(product_name.getText().toString());
                list.get(position).setNum(1);
                list.get(position).setRemark(remark.getText().toString());
                // Only "自定义" takes the custom branch and parses all three fields; "常规" and the
                // layout's "输入尺寸" save the standard size.
                if (!common.getText().toString().equals("自定义")) {
                    list.get(position).setSize(0);
                    list.get(position).setDeep(0);
                    list.get(position).setHigh(0);
                    list.get(position).setWide(0);
                } else {
                    // Size is set to 1 before parsing, and the fields are parsed in the order
                    // deep, high, wide, so a value parsed before a failing field stays written to
                    // the entry; for example deep "40" with an empty height stores deep 40 and
                    // then stops.
                    list.get(position).setSize(1);
                    // An empty or non-numeric dimension stops the save with a toast, as a missing
                    // material does below.
                    try {
                        list.get(position).setDeep(Integer.parseInt(deep.getText().toString()));
                        list.get(position).setHigh(Integer.parseInt(hight.getText().toString()));
                        list.get(position).setWide(Integer.parseInt(with.getText().toString()));
                    } catch (NumberFormatException e) {
                        showToast("请输入尺寸");
                        break;
                    }
                }
                // A material id of 0 means none chosen; a non-zero id comes from the intent data
                // or from the spinner listener.
                if(list.get(position).getMaterial_id()!=0){
                    list.get(position).setGoods_img(list.get(position).getGoods_img());
                    Intent intent = new Intent();
                    intent.putExtra("result", (Serializable) list);
                    setResult(1, intent);
                    finish();
                }else{
                    showToast("请选择材质");
                }

                break;
        }
        // Runs for every click, including after finish has been called on save or delete.
        super.onClick(v);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        // The right header text is shown only on this screen, making it the save button handled in
        // onClick.
        title.setText("编辑产品");//  标题
        right.setText("保存");
        right.setVisibility(View.VISIBLE);
    }

    /**
     * Errors and loading states are not shown on this screen; these hooks do nothing.
     */
    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Fetches the material list through the HTTP bridge; on success it fills materiaLists,
     * attaches the adapter and selection listener, and preselects the entry's current material,
     * while failure and completion do nothing, so the spinner then has no adapter.
     */
    public void getMaterialList() {
        OkHttpManager okHttpManager = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        okHttpManager.requestAsyncGet("https://app.shop.example/api/Retail/getRetailMaterialList", new ITRequestResult<MateriaListResp>() {
            @Override
            public void onSuccessful(MateriaListResp result) {
                // Appends rather than replaces; initData makes the only call, so the list is
                // filled once.
                materiaLists.addAll(result.getData());
                EditorProductActivity.MyAdapter myAdapter = new EditorProductActivity.MyAdapter(getApplicationContext(), materiaLists);
                spinner.setAdapter(myAdapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override//选中时调用
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        tv_chaizhi.setVisibility(View.GONE);
                        // arg2 is a position in materiaLists because the adapter is backed by that
                        // same list.
                        list.get(position).setMaterial(materiaLists.get(arg2).getMaterial_name());
                        list.get(position).setMaterial_id(materiaLists.get(arg2).getId());
                    }

                    @Override//没有选中时调用
                    public void onNothingSelected(AdapterView<?> arg0) {
                        tv_chaizhi.setVisibility(View.GONE);
                    }
                });
                // Only an entry that already has a material is preselected, by matching its id
                // against each loaded material; with no match the loop ends without setting a
                // selection.
                if (list.get(position).getMaterial_id() != 0) {
                    tv_chaizhi.setVisibility(View.GONE);
                    spinner.setVisibility(View.VISIBLE);
                    for (int i = 0; i < materiaLists.size(); i++) {
                        if (list.get(position).getMaterial_id() == (materiaLists.get(i).getId())) {
                            // Setting the selection triggers onItemSelected above, which writes
                            // the same name and id back to the entry.
                            spinner.setSelection(i, true);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onCompleted() {

            }
        }, MateriaListResp.class);
    }




    //下拉列表更换数据的Adapter
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<MateriaList> mList;

        /**
         * Keeps the given list itself rather than a copy, so positions and counts follow
         * materiaLists.
         */
        public MyAdapter(Context mContext, List<MateriaList> mList) {
            super();
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Uses the position as the id, since materials are looked up by position elsewhere.
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            //关联布局项
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_item, null);
            // Each row shows only the material name from the row layout's name view.
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.name);
                textView.setText(mList.get(arg0).getMaterial_name());
            }


            return view;
        }
    }

}
