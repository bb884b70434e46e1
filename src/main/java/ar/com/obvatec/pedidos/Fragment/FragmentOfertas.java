/*
 * Fetches a product list from the server for the price-list code in the local configuration and
 * shows it in a two-column grid. onCreateView opens the database, reads the configuration, sets up
 * the grid and calls buscar; onDestroyView closes the database again. The request is asynchronous,
 * so the grid stays empty until the callback sets the adapter.
 */
package ar.com.obvatec.pedidos.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.obvatec.pedidos.Adapter.OfertasAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.Model.ProductList;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Retrofit.ApiService;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.InternetConnection;
import ar.com.obvatec.pedidos.Utils.Utils;

import com.daimajia.slider.library.SliderLayout;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentOfertas extends Fragment {

    RecyclerView rvProductos;
    private ArrayList<Product> mListaProductos;
    Configuracion config;

    DataBaseInterface db;

    OfertasAdapter adapter;

    View parentView;
    SliderLayout slBanner;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // config is null when opening or reading the database failed; the title is then left
        // unchanged.
        if (config != null) getActivity().setTitle(config.getCus_lastname());

    }

    @Override
    public void onDestroyView() {
        // Closes the connection opened in onCreateView, so each view creation opens one and each
        // destruction closes it.
        db.db_close();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_ofertas, container, false);

        if (rootView != null) {


            rvProductos = (RecyclerView) rootView.findViewById(R.id.rvProductos);
            parentView = rootView.findViewById(R.id.parentPanel);
        }


        // Both steps share one try, so a failure in either leaves config null and makes buscar
        // return without a request.
        db = new DataBaseInterface(getActivity());
        try
        {
            db.db_open();
            config = db.config_buscar("");
        }
        catch(Exception ex){ Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage()); }


        // Two columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rvProductos.setLayoutManager(layoutManager);


        //Buscar articulos con el Listado de Precio
        buscar();





        return rootView;
    }



    public void buscar()
    {
        // Without config the price list is unknown; the database error has been shown already.
        if (config == null) return;
        // Connectivity is checked before the progress dialog appears, so without a network only
        // the message dialog is shown.
        if (InternetConnection.checkConnection(getActivity().getApplicationContext()))
        {

            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Buscando Ofertas, Espere por favor...");
            dialog.show();


            ApiService api = RetroClient.getApiService();
            // The server picks the products by the customer's price-list code, cus_lpr_cod.
            Call<ProductList> call = api.buscarProductosDestacados(config.getCus_lpr_cod());
            call.enqueue(new Callback<ProductList>() {
                @Override
                public void onResponse(Call<ProductList> call, Response<ProductList> response) {

                    dialog.dismiss();

                    if (response.isSuccessful()) {

                        // Each successful call replaces the list and creates a new adapter instead
                        // of updating the old one.
                        mListaProductos = response.body().getProducts();

                        adapter = new OfertasAdapter(getContext(), mListaProductos);
                        rvProductos.setAdapter(adapter);

                        for (Product art : mListaProductos)
                        {
                            // Logs each received product name under the tag Oferta.
                            Log.d("Oferta",art.getName());
                        }




                    } else {

                        Utils.abrirDialogoInformacion(getContext(), "Error",  response.message());

                    }

                }

                @Override
                public void onFailure(Call<ProductList> call, Throwable t) {

                    dialog.dismiss();

                    String message;

                    // Unlike the upload screen, a failure other than a timeout shows a fixed
                    // message, not the throwable's text.
                    if  (t instanceof SocketTimeoutException) {

                        message = "Tiempo de espera agotado. Verifique su conexión a Internet y vuelva a intentar.";
                    }
                    else message = "No se recibio respuesta del Servidor. Verifique su conexión a Internet! ";

                    Utils.abrirDialogoInformacion(getContext(), "Error de Sincronización", message);

                }
            });

        } else {

            Utils.abrirDialogoInformacion(getContext(), "SIN INTERNET", "Verifique su conexión a Internet para ver las OFERTAS!");

        }

    }



}
