/*
 * Shows a province, city and district tree of AddressBean lists in a bottom dialog, with one tab
 * per level reached and one list for the current level. The picked array is the state all parts
 * share: places derives a level's list by walking picked down from the root, the adapter draws
 * places(level), and showTabs rebuilds the tabs from picked. onStart seeds picked from setSelect
 * on each showing. pick stores a choice and then either opens the next level or ends the dialog.
 */
package com.zaldavik.f2b.ui.personcenter.CitySelect;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavik.f2b.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A bottom dialog picking province, city and district, one tab per level. Picking a place opens
 * the level below it; the last pick hands the indexes to the callback (three, or two when the
 * city has no districts) and closes the dialog.
 */
public class AreaPickerView extends Dialog {

    private final List<AddressBean> addressBeans;
    private AreaPickerViewCallback areaPickerViewCallback;
    /** The indexes given by setSelect, shown when the dialog opens. */
    private int[] select;
    /** The index picked on each level, -1 where none is. */
    private final int[] picked = new int[3];
    /**
     * The level the list currently shows. The adapter reads it on every call, so changing it and
     * notifying is enough to switch lists.
     */
    private int level;
    private TabLayout tabLayout;
    private AreaAdapter adapter;
    private ListView listView;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    /**
     * Only takes effect at the next onStart, that is, the next time the dialog is shown.
     */
    public void setSelect(int... value) {
        select = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_area_picker);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new AreaAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.iv_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping an earlier tab shows that level again without clearing the picks below
                // it. They are cleared only when a new item is picked on that level.
                showLevel(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every showing, so picks from an earlier opening do not carry over.
        Arrays.fill(picked, -1);
        // At most three indexes are copied. For example, setSelect(4, 2) gives picked {4, 2, -1}
        // and opens on the city tab through showTabs(1); with no select the dialog opens on the
        // province tab.
        int count = select == null ? 0 : Math.min(select.length, picked.length);
        for (int i = 0; i < count; i++) {
            picked[i] = select[i];
        }
        showTabs(Math.max(0, count - 1));
    }

    /**
     * The places listed on a level, given the picks above it.
     */
    private List<AddressBean> places(int level) {
        List<AddressBean> places = addressBeans;
        for (int i = 0; i < level && places != null; i++) {
            // An index of -1 or out of range ends the walk with no places, so the level shows an
            // empty list. For example, places(2) with picked {4, 2} returns the children of city 2
            // of province 4.
            places = picked[i] >= 0 && picked[i] < places.size() ? places.get(picked[i]).getChildren() : null;
        }
        return places == null ? new ArrayList<AddressBean>() : places;
    }

    private void pick(int position) {
        picked[level] = position;
        // Each lower level is reset, because its old index pointed into the children of a
        // different place.
        for (int i = level + 1; i < picked.length; i++) {
            picked[i] = -1;
        }
        // The dialog ends when the next level would be past district or has no places. For
        // example, picking city 2 of province 4 when that city has no children returns the two
        // indexes {4, 2}.
        if (level + 1 < picked.length && !places(level + 1).isEmpty()) {
            showTabs(level + 1);
        } else {
            if (areaPickerViewCallback != null) {
                areaPickerViewCallback.callback(Arrays.copyOf(picked, level + 1));
            }
            dismiss();
        }
    }

    /**
     * One tab per level down to the given one, named after its pick, and shows that level.
     */
    private void showTabs(int last) {
        tabLayout.removeAllTabs();
        for (int i = 0; i <= last; i++) {
            List<AddressBean> places = places(i);
            // Tab names come from the same picks; a level without a valid pick gets the prompt
            // text.
            String text = picked[i] >= 0 && picked[i] < places.size() ? places.get(picked[i]).getLabel() : "请选择";
            tabLayout.addTab(tabLayout.newTab().setText(text), i == last);
        }
        showLevel(last);
    }

    private void showLevel(int level) {
        this.level = level;
        adapter.notifyDataSetChanged();
        // Scrolls to this level's pick, or to the top when the level has none (-1).
        listView.setSelection(Math.max(0, picked[level]));
    }

    public interface AreaPickerViewCallback {
        void callback(int... value);
    }

    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return places(level).size();
        }

        @Override
        public Object getItem(int position) {
            return places(level).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_area_item, parent, false);
            }
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            // The row reads places(level) again, so the list follows level and picked without
            // keeping its own copy.
            tv_address.setText(places(level).get(position).getLabel());
            // The current pick of this level is drawn in the highlight colour.
            tv_address.setTextColor(Color.parseColor(position == picked[level] ? "#C30D23" : "#333333"));
            return convertView;
        }
    }
}
