/*
 * Shows apartment layouts from a recognition result one at a time, taken from a list passed by
 * intent. initData shows the first entry, and the replace button steps an index through the list,
 * wrapping back to the start and redrawing spec, style, price, title and image. The info button
 * opens a web page for the current entry's VR url when it has one, and the details button opens
 * SpaceInfo with the entry's id. Images are loaded with Glide from a fixed host followed by the
 * entry's image path.
 */
package com.zaldavik.f2b.ui.personcenter.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.bean.order.ArApart;
import com.zaldavik.f2b.bridge.cache.sharePref.App;
import com.zaldavik.f2b.ui.base.BaseActivity;
import com.zaldavik.f2b.ui.personcenter.shopping.SpaceInfo;
import com.zaldavik.f2b.ui.personcenter.web.ARWebActivity;

import java.util.ArrayList;
import java.util.List;

public class ArApartInfoActivity extends BaseActivity {
    private TextView replace;
    private TextView info;
    private TextView shopinfo;
    private List<ArApart> list = new ArrayList<>();
    /**
     * Index of the entry on screen, kept between 0 and list.size() - 1 by the replace handler.
     */
    private int flag = 0;
    private TextView mianji;
    private TextView type;
    private TextView style;
    private TextView amout;
    private TextView titles;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.getContext().setIshead(true);
        setContentView(R.layout.activity_ar_apart_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setHeader() {
        super.setHeader();
        title.setText("识别结果");
    }

    @Override
    public void initViews() {
        mianji = (TextView) findViewById(R.id.mianji);
        type = (TextView) findViewById(R.id.type);
        style = (TextView) findViewById(R.id.style);
        amout = (TextView) findViewById(R.id.amout);
        titles = (TextView) findViewById(R.id.titles);
        img = (ImageView) findViewById(R.id.img);
        replace = (TextView) findViewById(R.id.replace);
        info = (TextView) findViewById(R.id.info);
        shopinfo = (TextView) findViewById(R.id.shopinfo);
    }

    @Override
    public void initListeners() {
        replace.setOnClickListener(this);
        info.setOnClickListener(this);
        shopinfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.replace://替换
                // Advances while a next entry exists, otherwise wraps to 0; with 3 entries flag
                // goes 0, 1, 2, 0, and with one entry it stays 0.
                if (flag + 1 < list.size()) {
                    flag++;

                } else {
                    flag = 0;

                }
                mianji.setText(list.get(flag).getSpec());
                style.setText(list.get(flag).getStyle_name());
                amout.setText(list.get(flag).getQuoted_price());
                titles.setText(list.get(flag).getTitle());
                // The stored image path is relative, so it is appended to the host to form the
                // full URL.
                Glide.with(this).load("https://app.shop.example"+list.get(flag).getGoods_img()).into(img);

                break;
            case R.id.info://漫游
                // A null or empty VR url shows a toast instead of opening the page.
                if (list.get(flag).getVr_url() != null && !list.get(flag).getVr_url().equals("")) {

                    Intent inten = new Intent(this, ARWebActivity.class);
                    inten.putExtra("url", list.get(flag).getVr_url());
                    inten.putExtra("title", list.get(flag).getTitle());
                    inten.putExtra("content","");

                    startActivity(inten);
                } else {
                    showToast("该户型没有漫游");

                }
                break;
            case R.id.shopinfo://查看详情
                // The details screen receives the current entry's id along with a fixed type value
                // of 3.
                Intent intent = new Intent(this, SpaceInfo.class);
                intent.putExtra("id", list.get(flag).getId());
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void initData() {
        // The type label comes from its own extra and is not changed when replace cycles through
        // entries.
        type.setText(getIntent().getStringExtra("type"));
        // Replaces the empty initial list; a missing extra makes the next line throw
        // NullPointerException, and an empty list makes it throw IndexOutOfBoundsException.
        list = (List<ArApart>) getIntent().getSerializableExtra("list");
        mianji.setText(list.get(0).getSpec());
        style.setText(list.get(0).getStyle_name());
        amout.setText(list.get(0).getQuoted_price());
        titles.setText(list.get(0).getTitle());
        Glide.with(this).load("https://app.shop.example"+list.get(0).getGoods_img()).into(img);

    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
