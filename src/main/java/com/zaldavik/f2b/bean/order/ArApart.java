/*
 * Data holder for one element of the list shown in the sample, and Serializable so instances can
 * go through Java object serialization. All fields except spec are plain getter and setter pairs.
 * spec is filled through the nested AnyShape deserializer, which Gson calls because of the
 * JsonAdapter annotation, so the one field can accept the differing shapes the sample shows.
 * Setters store values unchanged, and getters may return null, as vr_url does in the sample.
 */
package com.zaldavik.f2b.bean.order;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;

public class ArApart implements Serializable {

    /**
     * data : [{"id":18,"title":"风格填写1","quoted_price":"111.00","goods_img":"','1','2','3'","vr_url":null,"spec":[]},{"id":19,"title":null,"quoted_price":"3333.00","goods_img":"','1','2','3'","vr_url":null,"spec":[]},{"id":20,"title":null,"quoted_price":"3333.00","goods_img":"','1','2','3'","vr_url":null,"spec":[]},{"id":21,"title":null,"quoted_price":"3333.00","goods_img":"','1','2','3'","vr_url":null,"spec":[]},{"id":22,"title":null,"quoted_price":"3333.00","goods_img":"','1','2','3'","vr_url":null,"spec":[]},{"id":23,"title":null,"quoted_price":"3333.00","goods_img":"','1','2','3'","vr_url":null,"spec":{"id":6,"arapart_id":23,"style_str":null,"style_name":"115","style_img":","}}]
     */

    private int id;
    private String title;
    private String goods_img;
    private String vr_url;
    /**
     * quoted_price stays a string, so a value like 111.00 keeps its trailing zeros.
     */
    private String quoted_price;
    /**
     * spec may come as a string, an empty array or an object (as in the sample); a string or
     * number is kept, other shapes read as null.
     */
    @JsonAdapter(AnyShape.class)
    private String spec;
    /**
     * style_str and style_name are filled only from top-level keys of those names. In the sample
     * those keys appear only inside spec, whose object form AnyShape turns into null, so these
     * fields stay null there.
     */
    private String style_str;
    private String style_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getVr_url() {
        return vr_url;
    }

    public void setVr_url(String vr_url) {
        this.vr_url = vr_url;
    }

    public String getQuoted_price() {
        return quoted_price;
    }

    public void setQuoted_price(String quoted_price) {
        this.quoted_price = quoted_price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getStyle_str() {
        return style_str;
    }

    public void setStyle_str(String style_str) {
        this.style_str = style_str;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    /** Reads a value of any JSON shape as its text when it is a string or number, else as null. */
    static class AnyShape implements JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // Worked cases: "abc" gives abc, 12 gives 12 and true gives true, while [] or
            // {"id":6,...} is not a primitive and gives null, as does a JSON null.
            return json.isJsonPrimitive() ? json.getAsString() : null;
        }
    }
}
