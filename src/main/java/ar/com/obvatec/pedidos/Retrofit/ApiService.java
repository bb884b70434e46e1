/*
 * Declares the Retrofit endpoints the app calls, as paths relative to the base URL of whatever
 * Retrofit instance builds this interface. Each method returns a Call that does nothing until the
 * caller runs execute() or enqueue(), and the response body is converted into the model type
 * shown.
 */
package ar.com.obvatec.pedidos.Retrofit;

import ar.com.obvatec.pedidos.Model.CategoryList;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.Model.OrderList;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.Model.ProductList;
import ar.com.obvatec.pedidos.Model.PublicidadList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * The user name and password travel as query parameters named key0 and key1 in the GET URL.
     */
    @GET("app_login.php")
    Call<Configuracion> iniciarSesionUsuario(@Query("key0") String usuario, @Query("key1") String clave);

    @GET("app_publicidad.php")
    Call<PublicidadList> buscarPublicidad();

    @GET("app_empresa.php")
    Call<Empresa> buscarEmpresa();

    @GET("app_productos_destacados.php")
    Call<ProductList> buscarProductosDestacados(@Query("cus_lpr_cod") Integer cus_lpr_cod);

    @GET("app_categorias.php")
    Call<CategoryList> buscarCategorias();

    @GET("app_productos.php")
    Call<ProductList> buscarProductos(@Query("cus_lpr_cod") Integer cus_lpr_cod);

    @GET("productdetail.php")
    Call<Product> buscarDetalleProducto(@Query("id") String id);

    /**
     * The whole order list is serialized as the request body, and the response is read back as an
     * OrderList.
     */
    @POST("app_enviar_pedidos.php")
    Call<OrderList> enviarPedidos(@Body OrderList orderList);

}
