/*
 * Carries one order line between the app and the web service. The constructor fills the five
 * serialized fields and leaves image null, and setImage fills it later.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one order line: the product, its model, name, quantity and unit price.
 */
public class Order_Product {
    @SerializedName("product_id")
    @Expose
    private int product_id;
    @SerializedName("model")
    @Expose
    private int model;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Quantity and price are boxed, so a line read from JSON without them holds null, and unboxing
     * that in arithmetic would throw.
     */
    @SerializedName("quantity")
    @Expose
    private Double quantity;
    @SerializedName("price")
    @Expose
    private Double price;
    private String image;

    public Order_Product(int product_id, int model, String name, Double quantity, Double price) {
        this.product_id = product_id;
        this.model = model;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
    }

    public int getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public Double getQuantity() {
        return quantity;
    }

    public Double getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
