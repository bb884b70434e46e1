package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a category. A subcategory's nivel is its parent's category_id, a top category's
 * is 0. Rows read back from the local tables also carry their product or subcategory count.
 */
public class Category {
    @SerializedName("nivel")
    @Expose
    private Integer nivel;
    @SerializedName("category_id")
    @Expose
    private Integer category_id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    private Integer cantidad;
    private String fec_sinc;

    public Category(Integer nivel, Integer category_id, String name, String description, Integer cantidad, String fec_sinc) {
        this.nivel = nivel;
        this.category_id = category_id;
        this.name = name;
        this.description = description;
        this.cantidad = cantidad;
        this.fec_sinc = fec_sinc;
    }

    public Integer getNivel() {
        return nivel;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public String getFec_sinc() {
        return fec_sinc;
    }
}
