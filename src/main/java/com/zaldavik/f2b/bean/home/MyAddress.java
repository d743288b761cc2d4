package com.zaldavik.f2b.bean.home;

/**
 * One delivery address of the user; state 1 marks the default one.
 */
public class MyAddress {

    /**
     * "id": 3,
     * "address_name": "张三",
     * "address_phone": "13800000000",
     * "address_city": "广东省-广州市-天河区",
     * "address_info": "天河路1号",
     * "code": "510000",
     * "state": 1
     */

    private int id;
    private String address_name;
    /**
     * Text, so a number like 13800000000 keeps all 11 digits; it would overflow an int.
     */
    private String address_phone;
    /**
     * Province, city and district joined with "-", as the address form writes them.
     */
    private String address_city;
    private String address_info;
    /**
     * The postcode is text, so leading zeros stay.
     */
    private String code;
    /**
     * Any value other than 1 is an ordinary address.
     */
    private int state;

    public int getId() {
        return id;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public String getAddress_city() {
        return address_city;
    }

    public String getAddress_info() {
        return address_info;
    }

    public String getCode() {
        return code;
    }

    public int getState() {
        return state;
    }
}
