/*
 * Holds the categories that Gson reads from a reply's "categories" array. A reply without that key
 * leaves the list empty.
 */
package ar.com.obvatec.pedidos.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson wrapper for the "categories" array.
 */
public class CategoryList {
    @SerializedName("categories")
    @Expose
    private ArrayList<Category> categories = new ArrayList<Category>();

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
