/*
 * Shows shipment tracking for an order. initData requests logistics data with the "no" extra. The
 * success callback fills the order id from the "orderid" extra, the tracking number and the
 * carrier name from the response. It then binds the returned trace list to the RecyclerView
 * through TraceListAdapter.
 */
package com.zaldavik.f2b.ui.personcenter.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.LogisticsResp;
import com.zaldavik.f2b.bean.order.Trace;
import com.zaldavik.f2b.bridge.BridgeFactory;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.bridge.http.OkHttpManager;
import com.zaldavik.f2b.capabilities.http.ITRequestResult;
import com.zaldavik.f2b.capabilities.http.Param;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.view.TraceListAdapter;

import java.util.ArrayList;
import java.util.List;

public class LogisticsActivity extends BaseActivity {

    private RecyclerView rvTrace;
    private List<Trace> traceList=new ArrayList<>();
    /**
     * Created only when a response arrives. Until then the RecyclerView has neither an adapter nor
     * a layout manager.
     */
    private TraceListAdapter adapter;

    private TextView order_id;
    private TextView number;
    private TextView expName;
    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("物流信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_logistics);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        rvTrace = (RecyclerView) findViewById(R.id.rvTrace);
        order_id=(TextView)findViewById(R.id.order_id);
        number=(TextView)findViewById(R.id.number);
        expName=(TextView)findViewById(R.id.expName);
    }

    @Override
    public void initData() {
        see_logistics();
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
     *  物流
     * */
    public void see_logistics(){
        OkHttpManager http = (OkHttpManager) BridgeFactory.getBridge("com.zaldavik.f2b.HTTP");
        http.requestAsyncGet("https://api.shop.example/api/Order/see_logistics", new ITRequestResult<LogisticsResp>() {
            @Override
            public void onSuccessful(LogisticsResp data) {
                // The order id shown comes from the intent, not from the response.
                order_id.setText(getIntent().getStringExtra("orderid"));
                number.setText(data.getResult().getNumber());
                expName.setText(data.getResult().getExpName());

                // The adapter gets the response's list directly, with the application context.
                adapter = new TraceListAdapter(getApplicationContext(), data.getResult().getList());
                rvTrace.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                rvTrace.setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorMsg) {

            }

            @Override
            public void onCompleted() {

            }
        }, LogisticsResp.class,new Param("no",getIntent().getStringExtra("no")));
    }
}
