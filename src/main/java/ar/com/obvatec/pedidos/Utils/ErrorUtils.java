package ar.com.obvatec.pedidos.Utils;

import ar.com.obvatec.pedidos.Retrofit.ApiError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ErrorUtils {

    /**
     * Reads the error body of a failed response into an ApiError through the retrofit's own
     * converter. A body that can't be read gives an ApiError with the HTTP status instead.
     */
    public static ApiError parseError(Response<?> response, Retrofit retrofit) {
        Converter<ResponseBody, ApiError> converter = retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);
        try {
            ApiError error = converter.convert(response.errorBody());
            if (error != null && error.getErrorDescription() != null) {
                return error;
            }
        } catch (IOException | RuntimeException e) {
        }
        return new ApiError("Error Http: " + response.code() + " " + response.message());
    }
}
