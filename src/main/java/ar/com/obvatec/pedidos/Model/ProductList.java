/*
 * Holds the products that Gson reads from a reply's "products" array. A reply without that key
 * leaves the list empty, not null.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "products" array.
 */
public class ProductList {
    @SerializedName("products")
    @Expose
    private ArrayList<Product> products = new ArrayList<Product>();

    public ArrayList<Product> getProducts() {
        return products;
    }
}
