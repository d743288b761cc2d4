package com.zaldavik.f2b.ui.personcenter.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavik.f2b.JobTest;
import com.zaldavik.f2b.R;
import com.zaldavik.f2b.ui.personcenter.home.HomeActivity;
import com.zaldavik.f2b.ui.personcenter.order.Shopper;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The cart tab: selection and total, quantity, delete, clear and checkout. */
public class CartJobsTest extends JobTest {

    @Test
    public void explore() {
        loginAs(1, "13800000001");
        Shopper.api("/api/Order/add_cart", "u_id", "1", "type", "1", "id", "4", "reco_spec_id", "401", "num", "2");
        Shopper.api("/api/Order/add_cart", "u_id", "1", "type", "2", "id", "21");
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.shop).performClick();
        waitFor(() -> { ListView l = home.findViewById(R.id.list_shop); return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2; });
        System.out.println("TEXTS:\n" + texts(home.findViewById(R.id.content)));
        View row = Shopper.row(home.findViewById(R.id.content), "胡桃木餐椅");
        System.out.println("ROW " + row);
    }
}
