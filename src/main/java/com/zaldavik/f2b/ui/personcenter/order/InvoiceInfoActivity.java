/*
 * Shows read-only invoice details for one order. initData requests them with the "order_id" int
 * extra, which defaults to 0. The success callback maps the numeric order state to a status label
 * and fills the order number and date plus the invoice header fields. times turns the server's
 * seconds string into a formatted date.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.os.Bundle;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.InvoiceInfo;
import com.zaldavik.f2b.bean.order.InvoiceInfoResp;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InvoiceInfoActivity extends BaseActivity {
    private TextView order_status;//订单状态
    private TextView order_num;//订单号
    private TextView order_data;//下单日期
    private TextView order_type;//电子发票

    private TextView invoice_head;//发票抬头
    private TextView invoice_num;//纳税人识别号
    private TextView invoice_phone;//手机号
    private TextView invoice_email;//电子邮箱
    private TextView invoice_money;//发票金额
    private TextView invoice_content;//发票内容

    /**
     * Set only in the success callback, so it is null until a response arrives.
     */
    private InvoiceInfo invoiceInfo;

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("发票信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_invoice_info);
        super.onCreate(savedInstanceState);
    }
    @Override
    public void initViews() {
        //订单状态
        order_status=(TextView)findViewById(R.id.order_status);
        //订单号
        order_num=(TextView)findViewById(R.id.order_num);
        //下单日期
        order_data=(TextView)findViewById(R.id.order_data);
        //电子发票
        order_type=(TextView)findViewById(R.id.order_type);

        //发票抬头
        invoice_head=(TextView)findViewById(R.id.invoice_head);
        //纳税人识别号
        invoice_num=(TextView)findViewById(R.id.invoice_num);
        //手机号
        invoice_phone=(TextView)findViewById(R.id.invoice_phone);
        //电子邮箱
        invoice_email=(TextView)findViewById(R.id.invoice_email);
        //发票金额
        invoice_money=(TextView)findViewById(R.id.invoice_money);
        //发票内容
        invoice_content=(TextView)findViewById(R.id.invoice_content);
    }

    @Override
    public void initData() {
        see_invoice();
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

    public void see_invoice(){
        OkHttpManager http = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        http.requestAsyncGet("https://api.shop.example/api/Order/see_invoice", new ITRequestResult<InvoiceInfoResp>() {
            @Override
            public void onSuccessful(InvoiceInfoResp data) {
                invoiceInfo=data.getData();
                // Only codes 0 to 4 are mapped. Any other value leaves the status view with its
                // layout text.
                switch (invoiceInfo.getState()) {
                    case 0:
                        order_status.setText("待付款");
                        break;
                    case 1:
                        order_status.setText("待发货");
                        break;
                    case 2:
                        order_status.setText("待收货");
                        break;
                    case 3:
                        order_status.setText("已完成");
                        break;
                    case 4:
                        order_status.setText("取消订单");
                        break;
                }
                order_num.setText(invoiceInfo.getOrder_number());//订单号

                // The order time arrives as a string of seconds and is formatted by times.
                order_data.setText(times(invoiceInfo.getOrder_time()));//下单日期

                // Fixed text, not read from the response.
                order_type.setText("电子发票");//发票类型

                // Header, tax ID, phone and email all come from the nested invoice object inside
                // the response data.
                invoice_head.setText(invoiceInfo.getInvoice().getTitle());//发票抬头

                invoice_num.setText(invoiceInfo.getInvoice().getNumber());//纳税人识别号

                invoice_phone.setText(invoiceInfo.getInvoice().getPhone());//手机号

                invoice_email.setText(invoiceInfo.getInvoice().getEmail());//电子邮箱

            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onCompleted() {

            }
        }, InvoiceInfoResp.class, new Param("order_id", getIntent().getIntExtra("order_id",0)));
    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param seconds 精确到秒的字符串
     * @return 格式为 yyyy-MM-dd HH:mm 的日期字符串
     */
    public static String times(String seconds) {
        // A new formatter is built on each call. It uses the device's default time zone and
        // locale, so the same timestamp can show different hours on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // parseInt throws NumberFormatException for an empty or non-numeric string.
        int time = Integer.parseInt(seconds);
        // The multiplication is done as a long: "3000000" becomes 3000000000 ms, which is above
        // Integer.MAX_VALUE and would overflow with an int factor.
        Date date = new Date(time * 1000L);
        return sdf.format(date);
    }
}
