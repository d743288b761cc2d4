package com.zaldavik.f2b.bean.shop;

import java.io.Serializable;

/**
 * One style tag of a product. The screens read none of its keys, so it keeps no field.
 * Serializable, because it is nested inside shoplist.
 */
public class style_arr implements Serializable {
}
