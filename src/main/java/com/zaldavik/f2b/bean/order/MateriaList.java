/*
 * Data holder for one MateriaList entry whose fields mirror the keys of the sample comment. Its
 * plain getters and setters store and return values unchanged. The sample's update_time key has no
 * field here, so that value is not kept on this object.
 */
package com.zaldavik.f2b.bean.order;

public class MateriaList {

    /**
     * id": "2",
     * "material_class": "1",
     * "material_name": "科幻太空、唯美梦幻、大图金色城市",
     * "material_img": "1002/ad/doc/2018-04-12/5acf6791768ea.jpg",
     * "material_file": "1002/ad/doc/2018-04-12/5acf6791d3eb3.png",
     * "create_time": "1523504029",
     * "update_time": "1523504029"
     * <p>
     * },
     */

    private int id;
    /**
     * material_class is an int although the sample shows it quoted; no range or meaning is checked
     * here.
     */
    private int material_class;
    private String material_name;
    /**
     * material_img and material_file are relative path strings as received, not combined with any
     * host here.
     */
    private String material_img;
    private String material_file;
    private String create_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaterial_class() {
        return material_class;
    }

    public void setMaterial_class(int material_class) {
        this.material_class = material_class;
    }

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getMaterial_img() {
        return material_img;
    }

    public void setMaterial_img(String material_img) {
        this.material_img = material_img;
    }

    public String getMaterial_file() {
        return material_file;
    }

    public void setMaterial_file(String material_file) {
        this.material_file = material_file;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
