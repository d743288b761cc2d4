/*
 * Lets the user decide whether to request an invoice for an order and, if so, whether it has a
 * personal or a company header, then submits the choice to the order API. Clicks on the option
 * rows switch check images and section visibility and set two fields, nvoicestatus and type. The
 * submit handler reads those fields to decide which inputs to check and send. initData picks
 * "edit" or "add" from the "invoiceid" extra, and in edit mode getDefaultInvoice fills the form by
 * replaying the same clicks. The caller gets result code 1 with the server's data after a
 * successful submit, or code 2 with an empty "result" when no invoice is wanted.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.Invoice;
import com.zaldavik.f2b.bean.order.InvoiceResp;
import com.zaldavik.f2b.bean.order.doInvoiceResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;

public class InvoiceActivity extends BaseActivity {

    private LinearLayout lv_noinvoice;//不开发票
    private LinearLayout lv_invoice;//开发票

    private LinearLayout invoice;//开发票布局

    private LinearLayout lv_personal;//个人
    private LinearLayout lv_enter;//企业

    private LinearLayout lv_conpany;//公司
    private LinearLayout lv_identify;//纳税人标识


    private ImageView img_noinvoice;
    private ImageView img_invoice;
    private ImageView img_personal;
    private ImageView img_enter;

    private EditText et_companyname;//单位名称
    private EditText et_identify;//纳税人识别号
    private EditText phone;//手机

    private EditText email;//电子邮箱
    private TextView comit;//提交

    private LinearLayout personhead;//个人抬头布局

    /**
     * Set to "edit" or "add" in initData and sent unchanged as the "act" parameter by doInvoice.
     */
    private String act;
    /**
     * Also sent as the "type" parameter, and overwritten with the server's value when an existing
     * invoice is loaded.
     */
    private int type=1;//1个人，2企业
    /**
     * Becomes true only through the lv_invoice row. On submit, false means no request is sent and
     * the screen just returns code 2.
     */
    private boolean nvoicestatus=false;//是否开发票
    private boolean nvoicestype=false;

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("发票信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both calls come before super.onCreate, so the content view is already set when
        // BaseActivity's onCreate runs.
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_invoice);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        //不开，开
        lv_noinvoice = (LinearLayout) findViewById(R.id.lv_noinvoice);
        lv_invoice = (LinearLayout) findViewById(R.id.lv_invoice);

        invoice = (LinearLayout) findViewById(R.id.invoice);


        lv_personal = (LinearLayout) findViewById(R.id.lv_personal);
        lv_enter = (LinearLayout) findViewById(R.id.lv_enter);
        lv_conpany = (LinearLayout) findViewById(R.id.lv_conpany);
        lv_identify = (LinearLayout) findViewById(R.id.lv_identify);

        img_noinvoice = (ImageView) findViewById(R.id.img_noinvoice);
        img_invoice = (ImageView) findViewById(R.id.img_invoice);
        img_personal = (ImageView) findViewById(R.id.img_personal);
        img_enter = (ImageView) findViewById(R.id.img_enter);

        //单位名称
        et_companyname = (EditText) findViewById(R.id.et_companyname);
        //纳税人识别号
        et_identify = (EditText) findViewById(R.id.et_identify);

        //手机
        phone = (EditText) findViewById(R.id.phone);


        //电子邮箱
        email = (EditText) findViewById(R.id.email);

        //提交
        comit = (TextView) findViewById(R.id.comit);

        //个人抬头布局
        personhead = (LinearLayout) findViewById(R.id.personhead);


        // Only these five views are routed to this activity's onClick.
        lv_noinvoice.setOnClickListener(this);
        lv_invoice.setOnClickListener(this);

        lv_personal.setOnClickListener(this);
        lv_enter.setOnClickListener(this);

        comit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each pair of rows works like a radio group: selecting one row checks its image and
            // unchecks its partner.
            case R.id.lv_noinvoice:
                img_noinvoice.setBackgroundResource(R.drawable.img_check);
                img_invoice.setBackgroundResource(R.drawable.img_uncheck);
                // Hiding the section does not clear the typed fields. They are simply ignored on
                // submit while nvoicestatus is false.
                invoice.setVisibility(View.GONE);
                nvoicestatus=false;
                break;
            case R.id.lv_invoice:
                img_noinvoice.setBackgroundResource(R.drawable.img_uncheck);
                img_invoice.setBackgroundResource(R.drawable.img_check);
                invoice.setVisibility(View.VISIBLE);
                nvoicestatus=true;
                break;
            // With a personal header, the company name and taxpayer ID rows are hidden, and only
            // the phone and email are sent.
            case R.id.lv_personal:
                img_personal.setBackgroundResource(R.drawable.img_check);
                img_enter.setBackgroundResource(R.drawable.img_uncheck);
                personhead.setVisibility(View.VISIBLE);
                lv_conpany.setVisibility(View.GONE);
                lv_identify.setVisibility(View.GONE);
                type=1;
                break;
            case R.id.lv_enter:
                img_personal.setBackgroundResource(R.drawable.img_uncheck);
                img_enter.setBackgroundResource(R.drawable.img_check);
                personhead.setVisibility(View.GONE);
                lv_conpany.setVisibility(View.VISIBLE);
                lv_identify.setVisibility(View.VISIBLE);
                type=2;
                break;
            case R.id.comit:
                // Validation depends on the last header choice. Email is never checked, so it may
                // be sent empty.
                if(nvoicestatus){
                    //开发票
                    if(type==1){
                        String num= phone.getText().toString();
                        if(num.isEmpty()){
                            showToast("请输入联系人手机号");
                        }else {
                            // For a personal header, title and number go out as empty strings, and
                            // state is always "0".
                            doInvoice(act,
                                    getIntent().getStringExtra("invoiceid"),
                                    "", "", phone.getText().toString(),
                                    email.getText().toString(), "0", type);
                        }
                    }else {
                       // Fields are checked in order: name, then tax ID, then phone. The first
                       // empty one shows a toast and stops the submit.
                       String title= et_companyname.getText().toString();
                       String num=et_identify.getText().toString();
                        String phnum= phone.getText().toString();
                        if(title.isEmpty()){
                            showToast("请填写单位名称");
                        }else if(num.isEmpty()){
                            showToast("请填写纳税人识别号");
                        }else if(phnum.isEmpty()){
                            showToast("请输入联系人手机号");
                        }else {
                            doInvoice(act, getIntent().getStringExtra("invoiceid"),
                                    et_companyname.getText().toString(),
                                    et_identify.getText().toString(),
                                    phone.getText().toString(),
                                    email.getText().toString(), "0", type);
                        }
                    }

                }else{
                    // Without an invoice, no network call is made. The caller receives code 2 and
                    // an empty "result".
                    Intent intent = new Intent();// 创建Intent对象
                    intent.putExtra("result","");// 把返回数据存入Intent
                    setResult(2, intent);// 设置intent对象

                    finish();// 关闭当前的activity对象
                }

                break;
        }
        // Every click is passed on to BaseActivity after the local handling.
        super.onClick(v);
    }


    @Override
    public void initData() {

        // 已有发票时进入编辑模式并加载默认发票
        if(!getIntent().getStringExtra("invoiceid").equals("0")){
            act="edit";
            getDefaultInvoice();
        }else {
            act="add";
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String code, String message) {

    }
    /**
     * 发票开具
     */
    public void doInvoice(String act,String id,String title,String number,String phone,String email,String state,int type) {
        // The HTTP bridge is looked up by its string key and cast to OkHttpManager.
        OkHttpManager http = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        // On success, the server's data is returned under "result" with code 1 and the screen
        // closes. On failure, only a toast is shown, so the form stays open for another try.
        http.requestAsyncGet("https://api.shop.example/api/Order/doInvoice", new ITRequestResult<doInvoiceResp>() {
            @Override
            public void onSuccessful(doInvoiceResp data) {
                Intent intent = new Intent();// 创建Intent对象
                intent.putExtra("result",data.getData());// 把返回数据存入Intent
                setResult(1, intent);// 设置intent对象

                finish();

            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);

            }

            @Override
            public void onCompleted() {

            }
        }, doInvoiceResp.class, new Param("u_id", App.getContext().getId()), new Param("act",act),
                new Param("id",id),new Param("title",title), new Param("number", number),
                new Param("phone",phone),
                new Param("email",email),new Param("state",state),new Param("type",type)
        );

    }
    /**
     * 获取默认发票
     */
    public void getDefaultInvoice(){
        OkHttpManager http = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        http.requestAsyncGet("https://api.shop.example/api/Order/getDefaultInvoice", new ITRequestResult<InvoiceResp>() {
            @Override
            public void onSuccessful(InvoiceResp data) {
                Invoice invoice= data.getData();
                // performClick runs the same onClick cases, so images, visibility, nvoicestatus
                // and type stay consistent with a manual choice. Opening the invoice section comes
                // first.
                lv_invoice.performClick();
               // A type other than 1 or 2 leaves both header rows as they were.
               if(invoice.getType()==1){
                   lv_personal.performClick();
               }else if(invoice.getType()==2){
                   lv_enter.performClick();
               }
               et_companyname.setText(invoice.getTitle());//单位名称
               et_identify.setText(invoice.getNumber());//纳税人识别号
               phone.setText(invoice.getPhone());
               email.setText(invoice.getEmail());
               // Assigned after the clicks, so type holds the server's value even when neither
               // header branch ran.
               type=invoice.getType();
            }

            // Failure is silent. The form stays unfilled, but act remains "edit".
            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onCompleted() {

            }
        }, InvoiceResp.class, new Param("u_id", App.getContext().getId()), new Param("invoice_id",getIntent().getStringExtra("invoiceid")));

    }

}
