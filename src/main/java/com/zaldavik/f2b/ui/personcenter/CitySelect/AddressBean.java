package com.zaldavik.f2b.ui.personcenter.CitySelect;

import java.util.List;

/**
 * One place of assets/region.json: a province, a city or a district, with the places below it.
 */
public class AddressBean {

    /**
     * "label": "广东省",
     * "children": [{"label": "广州市", "children": [{"label": "天河区"}]}]
     */

    private String label;
    /**
     * Null or empty on the lowest level. AreaPickerView treats both as having no level below.
     */
    private List<AddressBean> children;

    public String getLabel() {
        return label;
    }

    public List<AddressBean> getChildren() {
        return children;
    }
}
