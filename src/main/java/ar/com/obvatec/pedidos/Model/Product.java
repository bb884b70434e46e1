/*
 * Describes one catalog product, both as the web service sends it and as the local product table
 * gives it back. Ids, price and sku are all kept as Strings, so callers parse them where they need
 * numbers. The images list comes only through the constructor or Gson and has no getter.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model of a catalog product. The same class carries the rows read back from the local
 * product table, with their sync date.
 */
public class Product {
    @SerializedName("product_id")
    @Expose
    private String product_id;
    @SerializedName("model")
    @Expose
    private String model;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("images")
    @Expose
    private ArrayList<Images> images;
    @SerializedName("manufacturer_id")
    @Expose
    private String manufacturer_id;
    @SerializedName("category_id")
    @Expose
    private String category_id;
    @SerializedName("subcategory_id")
    @Expose
    private String subcategory_id;
    /**
     * fec_sinc has no serialized name or expose mark, so for local rows it arrives only through
     * the constructor.
     */
    private String fec_sinc;
    @SerializedName("sku")
    @Expose
    private String sku;

    /**
     * Ten of the eleven arguments are Strings in a fixed order (product_id, model, name, image,
     * price, then images, manufacturer_id, category_id, subcategory_id, fec_sinc, sku), so a
     * swapped pair still compiles.
     */
    public Product(String product_id, String model, String name, String image, String price, ArrayList<Images> images, String manufacturer_id, String category_id, String subcategory_id, String fec_sinc, String sku) {
        this.product_id = product_id;
        this.model = model;
        this.name = name;
        this.image = image;
        this.price = price;
        this.images = images;
        this.manufacturer_id = manufacturer_id;
        this.category_id = category_id;
        this.subcategory_id = subcategory_id;
        this.fec_sinc = fec_sinc;
        this.sku = sku;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public String getFec_sinc() {
        return fec_sinc;
    }

    public String getSku() {
        return sku;
    }
}
