package com.zaldavik.f2b.bean.order;

/**
 * One invoice header of the user; title and number are filled only for a company.
 */
public class Invoice {

    /**
     * "type": 2,
     * "title": "某某家具有限公司",
     * "number": "91440101000000000X",
     * "phone": "13800000000",
     * "email": "a@example.com"
     */

    /**
     * 1 personal, 2 company.
     */
    private int type;
    private String title; // 单位名称
    private String number; // 纳税人识别号
    /**
     * phone and email are kept for both types; in the InvoiceInfo sample, a personal invoice has
     * an empty email.
     */
    private String phone;
    private String email;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Text, not a number: a taxpayer number can end in a letter, like the X in the sample.
     */
    public String getNumber() {
        return number;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
