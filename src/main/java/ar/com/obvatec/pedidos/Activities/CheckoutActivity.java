/*
 * Shows the current incomplete order as a cart, lets the user change or remove its lines, and
 * submits it. onCreate opens DataBaseInterface and reads the configuration. inicializaDatos then
 * loads the incomplete order and rebuilds the CheckOutAdapter, which reports the edit and delete
 * buttons back through itemClicked. finalizarCompra first updates the order in the local database
 * and only then sends it to the server through Retrofit, storing the server's order id when the
 * server accepts it. After these changes the cart badge on the static MainActivity.menu is
 * refreshed from order_getCount and the screen is reloaded.
 */
package ar.com.obvatec.pedidos.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Adapter.CheckOutAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Order;
import ar.com.obvatec.pedidos.Model.OrderList;
import ar.com.obvatec.pedidos.Model.Order_Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Retrofit.ApiService;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.InternetConnection;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's click callback so the row buttons reach this activity.
 */
public class CheckoutActivity extends AppCompatActivity implements CheckOutAdapter.ClickListenerDetalle{
    Context context;

    //UI
    LinearLayout parentView;
    TextView tv_titulo_carrito,tv_total_carrito,tv_info;
    Button btn_finalizar;

    RecyclerView rv;
    CheckOutAdapter adapter;
    /**
     * Order loaded by the last inicializaDatos; null when order_buscar finds none, which
     * finalizarCompra checks before submitting.
     */
    Order order =null;

    //DB
    private DataBaseInterface db;
    /**
     * Passed to order_buscar on each load; stays null if opening the database fails.
     */
    private Configuracion config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        context = this;
        // A failure here shows a dialog, and the views are still set up afterwards.
        try {

            db = new DataBaseInterface(context);
            db.db_open();
            config = db.config_buscar("");
        } catch (Exception e) {
            Utils.abrirDialogoInformacion(context, "Error", "Error al buscar configuracion de usuario!");
        }
        // The views must be bound before inicializaDatos writes to them.
        inicializaControles();
        inicializaDatos();
    }

    private void inicializaControles() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onSupportNavigateUp handles as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Finalizar Compra");
        tv_info = (TextView) findViewById(R.id.tvInfo);
        tv_titulo_carrito = (TextView) findViewById(R.id.tvTituloCarrito);
        tv_total_carrito = (TextView) findViewById(R.id.tvTotalCompra);
        btn_finalizar = (Button) findViewById(R.id.btnFinalizarCompra);
        rv = (RecyclerView) findViewById(R.id.rvItems);
        parentView = (LinearLayout) findViewById(R.id.linear_layout_checkout);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
        rv.setLayoutManager(layoutManager);
        // Empty list so the RecyclerView has an adapter before the data loads.
        inicializaLista(new ArrayList<Order_Product>());


        btn_finalizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalizarCompra();
            }
        });

    }

    /**
     * Each call creates a new adapter and registers this activity on it again, because the click
     * listener belongs to the adapter instance.
     */
    private void inicializaLista(ArrayList<Order_Product> lista) {
        adapter = new CheckOutAdapter(context, lista);
        adapter.setClickListener(this);
        rv.setAdapter(adapter);
    }

    /**
     * Reloads the screen from the database by passing order_buscar a filter on order_estado equal
     * to the incomplete-status constant. Example: an order with 2 lines shows "2 producto(s).",
     * its formatted total and "order_id_tmp - id" as the cart title. With no order, the total
     * reads "$ 0.00 " and the list is empty.
     */
    private void inicializaDatos() {
        tv_titulo_carrito.setText("Mi Carrito");
        inicializaLista(new ArrayList<Order_Product>());

        try {
            order = db.order_buscar(" and order_estado = '" + Constantes.ORDER_STATUS_INCOMPLETA + "'", config);
            if (order != null) {
                // Default text, replaced by the line count when the order has any lines.
                tv_info.setText("No hay productos seleccionados");
                tv_titulo_carrito.setText(order.getOrder_id_tmp() + " - " + order.getId());

                if (order.getDetalle().size() > 0) {
                    tv_info.setText(order.getDetalle().size() + " producto(s).");
                }

                tv_total_carrito.setText("$ " + Utils.formateaMoneda(order.getOrder_tot()));
                inicializaLista(order.getDetalle());
            } else {
                tv_info.setText("No hay productos seleccionados");
                tv_total_carrito.setText("$ 0.00 ");
                inicializaLista(new ArrayList<Order_Product>());
            }
        } catch (Exception e) {
            // On an exception, the views keep whatever was set before it; the list was already
            // emptied at the start.
            Snackbar.make(parentView, "Error al recuperar detalle de pedido!", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * The clicked view is cast to Button and identified by its id. Delete removes the line by
     * product code, refreshes the cart badge and reloads. Modify opens the quantity dialog with
     * the line's current values.
     */
    @Override
    public void itemClicked(View view, int art_cod, String descripcion,Double cantidad,Double precio) {
        Button btn = (Button) view;
        if (btn.getId() == R.id.btn_eliminar) {
            //aqui se debe eliminar el producto seleccionado
            try {
                db.order_eliminar_item(""+art_cod);
                // The badge lives in MainActivity's static menu, so MainActivity must already have
                // created its options menu.
                MenuItem miCarrito = MainActivity.menu.findItem(R.id.action_bar_carrito);
                Utils.setBadgeCount((LayerDrawable) miCarrito.getIcon(), "" + db.order_getCount());
                inicializaDatos();
            } catch (Exception ex) {
                Snackbar.make(parentView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        } else if (btn.getId() == R.id.btn_modificar) {
            //aqui se debe modificar cantidad
            abrirDialogoComprar(""+art_cod,descripcion,cantidad,precio);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Submits only when a loaded order has at least one line; otherwise a Snackbar says no
     * products are selected.
     */
    public void finalizarCompra() {
        boolean bFallo = false;
        if (order !=null && order.getDetalle().size()>0){
            ArrayList<Order> lista = new ArrayList<Order>();
            try {
                // The server receives an OrderList holding just this order.
                lista.add(order);
                // Called with the finished-status constant and order number "0" before any network
                // request, so it runs whether or not the send later succeeds. The failure messages
                // say "FINALIZADO NO ENVIADO" to match.
                db.order_finalizar(" and  order_id_tmp = '" + order.getOrder_id_tmp() + "'",Constantes.ORDER_STATUS_FINALIZADA,"0");
            } catch (Exception e) {
                bFallo = true;
                Snackbar.make(parentView, "Error al recuperar detalle de pedido!", Snackbar.LENGTH_LONG).show();
            }

            // If the local update threw, nothing is sent.
            if (!bFallo){
                // Without a connection nothing is sent: a dialog explains this, and the badge and
                // screen are refreshed.
                if (InternetConnection.checkConnection(context)) {
                    try {
                        OrderList orders = new OrderList();
                        orders.setOrders(lista);
                        // Stays visible until one of the callbacks dismisses it.
                        final ProgressDialog dialog = new ProgressDialog(context);
                        dialog.setMessage("Enviando pedido, espere por favor...");
                        dialog.show();
                        ApiService api = RetroClient.getApiService();
                        Call<OrderList> call = api.enviarPedidos(orders);
                        // enqueue runs the request in the background and delivers the callbacks on
                        // the main thread, so they can touch views.
                        call.enqueue(new Callback<OrderList>() {
                            @Override
                            public void onResponse(Call<OrderList> call, Response<OrderList> response) {
                                dialog.dismiss();
                                if(response.isSuccessful()) {
                                    Log.e("Envio",""+response.body());
                                    // Only status 200 is read further; any other successful code
                                    // shows an HTTP error dialog with that code.
                                    if (response.code()==200){
                                        ArrayList<Order> rta = response.body().getOrders();
                                        if (rta.size()>0){
                                            // Only the first returned order is checked. A positive
                                            // response code means the server accepted it, and a
                                            // second order_finalizar call stores the transferred
                                            // status with the server's order id. A zero or
                                            // negative code shows the server's message instead.
                                            if (rta.get(0).getOrder_response_code()>0){

                                                try {
                                                    db.order_finalizar(" and  order_id_tmp = '" + order.getOrder_id_tmp() + "'", Constantes.ORDER_STATUS_TRANSFERIDA, rta.get(0).getOrder_id()+"");

                                                } catch (Exception e) {
                                                    Snackbar.make(parentView, "Error al actualizar nro de orden!", Snackbar.LENGTH_LONG).show();
                                                }

                                                Utils.abrirDialogoGracias(CheckoutActivity.this,context,"Envio Finalizado","","");
                                            }else{
                                                //error
                                                Snackbar.make(parentView,rta.get(0).getOrder_message(), Snackbar.LENGTH_LONG).show();
                                            }
                                        }else{
                                            //Error al guardar el pedido
                                            Snackbar.make(parentView,"Pedido FINALIZADO NO ENVIADO. "+response.message(), Snackbar.LENGTH_LONG).show();
                                        }

                                    }else{
                                        Utils.abrirDialogoInformacion(context, "Error", " Error Http: " + response.code());
                                    }

                                }else{
                                    Utils.abrirDialogoInformacion(context, "Error", "Pedido FINALIZADO NO ENVIADO. "+response.message());
                                }

                                // Runs after every response branch, successful or not, so the
                                // badge and cart are reloaded from the database and
                                // MainActivity.isChangeMenu is reset to false.
                                MenuItem miCarrito = MainActivity.menu.findItem(R.id.action_bar_carrito);
                                Utils.setBadgeCount((LayerDrawable) miCarrito.getIcon(), "" + db.order_getCount());
                                inicializaDatos();
                                MainActivity.isChangeMenu = false;
                            }

                            @Override
                            public void onFailure(Call<OrderList> call, Throwable t) {

                                dialog.dismiss();
                                String message = "";
                                // A socket timeout gets a retry message; any other failure shows
                                // the throwable's own message.
                                if (t instanceof SocketTimeoutException) {
                                    message = "Tiempo de espera agotado. Vuelva a intentar.";
                                } else {
                                    message = t.getMessage();
                                }

                                Utils.abrirDialogoInformacion(context, "Error de Envío", "Pedido FINALIZADO NO ENVIADO."+message);
                                MenuItem miCarrito = MainActivity.menu.findItem(R.id.action_bar_carrito);
                                Utils.setBadgeCount((LayerDrawable) miCarrito.getIcon(), "" + db.order_getCount());
                                inicializaDatos();
                                MainActivity.isChangeMenu = false;
                            }
                        });
                    } catch (Exception ex) {
                        Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
                    }
                } else {
                    Utils.abrirDialogoInformacion(context, "Error de Envío", "Pedido FINALIZADO NO ENVIADO. Sin conexión a Internet! ");
                    MenuItem miCarrito = MainActivity.menu.findItem(R.id.action_bar_carrito);
                    Utils.setBadgeCount((LayerDrawable) miCarrito.getIcon(), "" + db.order_getCount());
                    inicializaDatos();
                    MainActivity.isChangeMenu = false;
                }
            }

        }else{
            Snackbar.make(parentView, "No hay productos seleccionados!", Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Opens the quantity editor for one cart line. The total is precio times the quantity, passed
     * to Utils.redondear with 2; price 12.5 and quantity 3 multiply to 37.5, shown as "$ 37.5".
     * Each edit recomputes it, and text that fails to parse leaves "$ 0.00".
     */
    public void abrirDialogoComprar(String artCod, String descripcion,Double quantity,Double precio) {
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(descripcion);
        View view = View.inflate(context, R.layout.comprar_producto, null);
        TextView tv_descripcion = (TextView) view.findViewById(R.id.tv_descripcion);
        TextView tv_precio = (TextView) view.findViewById(R.id.tv_precio);
        TextView tv_mensaje = (TextView) view.findViewById(R.id.tv_mensaje);
        final EditText et_cantidad = (EditText) view.findViewById(R.id.et_cantidad);
        final TextView tv_total = (TextView) view.findViewById(R.id.tv_total);

        // The quantity is a Double, so 3 appears as "3.0".
        et_cantidad.setText("" + quantity);
        tv_total.setText("$ 0.00");
        try {
            Double total = Utils.redondear(precio * quantity, 2).doubleValue();
            tv_total.setText("$ " + total);
        } catch (Exception e) {
            Log.e("error", "");
        }

        et_cantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_total.setText("$ 0.00");
                try {
                    Double cantidad = Double.parseDouble(et_cantidad.getText().toString().trim());
                    Double total = Utils.redondear(precio * cantidad, 2).doubleValue();
                    tv_total.setText("$ " + total);
                } catch (Exception e) {
                    Log.e("error", "");
                }
            }
        });

        tv_descripcion.setText(descripcion);
        tv_precio.setText("$ " + precio);
        // Selecting the text lets the first keystroke replace the old quantity.
        et_cantidad.selectAll();
        et_cantidad.requestFocus();

        Dialog mDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setCustomTitle(customTitle)
                .setView(view)
                .setPositiveButton("Agregar a Pedido", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets the shared MainActivity flag before saving; the submit callbacks in
                        // finalizarCompra set it back to false.
                        MainActivity.isChangeMenu = true;
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).onPrepareOptionsMenu(MainActivity.menu);
                        }
                        try {
                            // The typed quantity goes to order_agregar as trimmed text, with the
                            // price as a string. inicializaDatos then reloads the cart so the
                            // changed line and total appear.
                            db.order_agregar(artCod, et_cantidad.getText().toString().trim(), String.valueOf(precio));
                        } catch (Exception ex) {
                            Snackbar.make(parentView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                        }

                        inicializaDatos();

                        dialog.cancel();

                    }
                })
                .setNegativeButton("Cerrar", null)
                .create();
        // Asks for the soft keyboard to open with the dialog so the quantity can be typed straight
        // away.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.show();
    }

}
