/*
 * Lists the orders stored in the local database in a single column and uploads the finished ones
 * to the server when the send item of the bottom navigation is tapped. onCreateView opens the
 * database, reads the configuration and fills the list through buscar. enviarPedidos uses the same
 * db and config fields, so it relies on onCreateView having run first. The upload counts the
 * finished orders, checks connectivity, loads them, posts them as one OrderList through Retrofit
 * and, in the asynchronous callback, marks each accepted order as transferred with the server's id
 * before reloading the list. Every callback path then refreshes the cart badge on MainActivity's
 * static menu.
 */
package ar.com.obvatec.pedidos.Fragment;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Adapter.OrderListAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Order;
import ar.com.obvatec.pedidos.Model.OrderList;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Retrofit.ApiService;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.InternetConnection;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentMisPedidos extends Fragment {

    RecyclerView rvOrder;
    Configuracion config;
    DataBaseInterface db;

    View parentView;
    List<Order> mLista = new ArrayList<>();
    /**
     * Temporary order id given to the second constructor and read back from the arguments in
     * onCreate.
     */
    String mOrderIdTmp;

    BottomNavigationView bottomNavigationView;


    public FragmentMisPedidos()
    {
    }

    /**
     * The id goes into the arguments Bundle as well as the field, because the framework recreates
     * fragments through the no-argument constructor and keeps only the Bundle.
     */
    public FragmentMisPedidos(String order_id_tmp)
    {
        mOrderIdTmp = order_id_tmp;
        Bundle args = new Bundle();
        args.putString("order_id_tmp", order_id_tmp);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the Bundle restores the value after the fragment is recreated, when the
        // field set by the constructor is gone.
        mOrderIdTmp = getArguments().getString("order_id_tmp");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_mis_pedidos, container, false);

        if (view != null) {
            rvOrder = (RecyclerView) view.findViewById(R.id.rvOrder);
            parentView = view.findViewById(R.id.parentPanel);

            bottomNavigationView = (BottomNavigationView) view.findViewById(R.id.navigation_mis_pedidos);
            bottomNavigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(MenuItem item) {

                            // Only nav_enviar has an action; any other item still returns true, so
                            // it is shown as selected.
                            switch (item.getItemId()) {
                                case R.id.nav_enviar:

                                     enviarPedidos();

                                    break;
                            }

                            return true;
                        }
                    });

        }





        // The connection stays open for the fragment's life, because buscar, enviarPedidos and the
        // Retrofit callbacks all use it. If opening or reading fails, the exception is ignored and
        // config stays null.
        db = new DataBaseInterface(getActivity());
        try {
            db.db_open();
            config = db.config_buscar("");
        } catch (Exception ex) { }


        // A span count of 1 makes the grid a single vertical column of orders.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvOrder.setLayoutManager(layoutManager);

        //Buscamos los pedidos
        buscar();



        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The title is the customer last name held in the configuration loaded in onCreateView.
        getActivity().setTitle(config.getCus_lastname());

    }


    /**
     * Replaces the list and adapter with every order read from the database; it runs at start and
     * again after an upload the server answered with a non-empty list. If the read throws, mLista
     * keeps the empty list made just before, so an error dialog appears over an empty list.
     */
    public void buscar() {

        mLista = new ArrayList<>();

        try {
            mLista = db.order_todas("");
        } catch (Exception ex) {

            Utils.abrirDialogoInformacion(getContext(),"Error",ex.getMessage());

        }

        OrderListAdapter orderListAdapter = new OrderListAdapter(getContext(), mLista);

        rvOrder.setAdapter(orderListAdapter);



    }


    public void enviarPedidos()
    {


            // Counts the rows of table oorder in the finished state; with zero rows no
            // connectivity check or request is made.
            if ((db.getRegistros("oorder", " and order_estado = '"+ Constantes.ORDER_STATUS_FINALIZADA + "'") <= 0)) {

                Utils.abrirDialogoInformacion(getContext(), "Atención", "No hay pedidos pendientes de envio!");

            }
            else
            {

                if (InternetConnection.checkConnection(getContext())) {


                    try {

                        // The orders are read again with the config, so the request carries them
                        // as stored at the time of sending.
                        final ArrayList<Order> lista = db.order_buscar_todas(" and order_estado = '"+ Constantes.ORDER_STATUS_FINALIZADA + "'", config);

                        if (lista.size() > 0) {


                            try {

                                OrderList orders = new OrderList();
                                orders.setOrders(lista);

                                // The dialog shows the order count, for example 4 pending orders,
                                // and is dismissed first in both onResponse and onFailure.
                                final ProgressDialog dialog = new ProgressDialog(getContext());
                                dialog.setMessage("Enviado " + lista.size() + " pedidos pendientes, espere por favor...");
                                dialog.show();

                                ApiService api = RetroClient.getApiService();
                                Call<OrderList> call = api.enviarPedidos(orders);
                                // enqueue returns at once; the result arrives later in one of the
                                // two callbacks, which Retrofit delivers on the Android main
                                // thread, so dialogs and the list can be touched there.
                                call.enqueue(new Callback<OrderList>() {
                                    @Override
                                    public void onResponse(Call<OrderList> call, Response<OrderList> response) {

                                        dialog.dismiss();

                                        if (response.isSuccessful()) {


                                            // isSuccessful accepts any 2xx code, but only 200 is
                                            // processed; a 201, for example, ends in the Http
                                            // error dialog.
                                            if (response.code() == 200) {

                                                ArrayList<Order> rta = response.body().getOrders();

                                                //Marcamos como transferidos los pedidos aceptados, con el ID asignado por el servidor
                                                Integer omitidos=0;
                                                Integer enviados=0;

                                                // A positive response code means the server accepted
                                                // that order. It is then marked transferred by its
                                                // order_id_tmp, quoted with sqlEscapeString, and
                                                // given the server's order id. A failed update is
                                                // ignored and the loop goes on.
                                                for (int i = 0; i < rta.size(); i++)
                                                {
                                                    Integer response_code = rta.get(i).getOrder_response_code();

                                                    if (response_code > 0) {

                                                        enviados++;


                                                        try {
                                                            db.order_finalizar(" and  order_id_tmp = " + DatabaseUtils.sqlEscapeString("" + rta.get(i).getOrder_id_tmp()), Constantes.ORDER_STATUS_TRANSFERIDA, "" + rta.get(i).getOrder_id());


                                                        } catch (Exception ex) {}
                                                    }
                                                    else
                                                            omitidos++;

                                                }

                                                // An empty answer means no order was accepted; the
                                                // list is not reloaded, because no row changed.
                                                if (rta.size()<=0) //No enviado
                                                {
                                                            Utils.abrirDialogoInformacion(getContext(), "Envio Pendiente", " Los pedidos NO HAN podido ser enviados! Pendientes: "+lista.size()+"\n" + response.message());

                                                }
                                                else
                                                {
                                                        // The total is the number sent, not the number
                                                        // returned. With 5 sent and codes 3, 0, 7, 0, 2
                                                        // back, enviados is 3, omitidos is 2 and the dialog
                                                        // reads "Enviados: 3 de 5".
                                                        if (omitidos>0) //No se pudieron enviar todos
                                                        {

                                                            Utils.abrirDialogoGracias(getActivity(),getContext(),"Envio Finalizado", " Enviados: "+enviados+" de "+ lista.size() +" pedidos. Omitidos: "+omitidos, "Algunos pedidos NO HAN SIDO ENVIADOS. Reintente más tarde el envío!");

                                                        }
                                                        else
                                                        {
                                                            Utils.abrirDialogoGracias(getActivity(),getContext(),"Envio Finalizado", "Sus PEDIDOS han sido enviados!", "");
                                                        }




                                                //Actualizamos los datos de la lista
                                                buscar();

                                                }

                                            } else {
                                                Utils.abrirDialogoInformacion(getContext(), "Error", " Error Http: " + response.code());
                                            }

                                        } else {

                                            Utils.abrirDialogoInformacion(getContext(), "Error", response.message());

                                        }

                                        // The badge is recomputed from the database in every
                                        // onResponse branch, so it reflects whatever
                                        // order_finalizar has changed.
                                        MenuItem item = MainActivity.menu.findItem(R.id.action_bar_carrito);
                                        Utils.setBadgeCount((LayerDrawable) item.getIcon(), "" + db.order_getCount());
                                        MainActivity.isChangeMenu = false;

                                    }

                                    @Override
                                    public void onFailure(Call<OrderList> call, Throwable t) {


                                        dialog.dismiss();

                                        String message;

                                        // A timeout gets a fixed retry message; any other failure
                                        // shows the throwable's own message.
                                        if (t instanceof SocketTimeoutException) {

                                            message = "Tiempo de espera agotado. Vuelva a intentar.";
                                        } else {
                                            message = t.getMessage();
                                        }

                                        Utils.abrirDialogoInformacion(getContext(), "Error de Envío", message);

                                        // Same badge refresh as in onResponse, so the badge and
                                        // the flag are reset after a failed upload too.
                                        MenuItem item = MainActivity.menu.findItem(R.id.action_bar_carrito);
                                        Utils.setBadgeCount((LayerDrawable) item.getIcon(), "" + db.order_getCount());
                                        MainActivity.isChangeMenu = false;

                                    }
                                });

                            } catch (Exception ex) {

                                // This catches only errors raised while building or enqueuing the
                                // request; exceptions inside the callbacks happen later and are
                                // not caught here.
                                Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage());

                            }

                        }

                     //FIN IF LISTA.SIZE
                    } catch (Exception ex) {
                        Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage());
                    }


                } else {

                    Utils.abrirDialogoInformacion(getContext(), "SIN INTERNET", "Verifique su conexión a Internet!");
                }

            }





    }


}
