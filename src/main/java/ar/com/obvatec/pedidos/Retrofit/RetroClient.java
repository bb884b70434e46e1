package ar.com.obvatec.pedidos.Retrofit;

import ar.com.obvatec.pedidos.Utils.Constantes;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the web service client on the app's root URL. The system property pedidos.url, when
 * set, points it at another server.
 */
public class RetroClient {

    public static String getRootUrl() {
        return System.getProperty("pedidos.url", Constantes.root_url_default);
    }

    public static ApiService getApiService() {
        return new Retrofit.Builder()
                .baseUrl(getRootUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
