package ar.com.obvatec.pedidos.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of an error body from the web service.
 */
public class ApiError {
    @SerializedName("error_description")
    @Expose
    private String error_description;

    public ApiError(String error_description) {
        this.error_description = error_description;
    }

    public String getErrorDescription() {
        return error_description;
    }
}
