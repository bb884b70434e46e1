/*
 * Main screen of the ordering app. It opens the local database, loads the stored configuration,
 * sets up the toolbar, side drawer and bottom navigation, and shows offers, categories, products
 * or orders by swapping fragments into R.id.content. On creation sincronizar either starts
 * HttpTask, which downloads products, categories, featured products and messages when the product
 * or category table is empty, or calls buscar directly to pick the first fragment from the intent
 * extras. enviarPedidos posts finalized orders with an asynchronous Retrofit call and marks the
 * orders the server accepts as transferred. The db and config fields are set in onCreate and read
 * by the other methods, and the cart badge is refreshed from db.order_getCount after the menu is
 * created and after each send.
 */
package ar.com.obvatec.pedidos.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Adapter.GenericoAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Fragment.FragmentCategorias;
import ar.com.obvatec.pedidos.Fragment.FragmentDetalleMisPedidos;
import ar.com.obvatec.pedidos.Fragment.FragmentMisPedidos;
import ar.com.obvatec.pedidos.Fragment.FragmentOfertas;
import ar.com.obvatec.pedidos.Fragment.FragmentProductos;
import ar.com.obvatec.pedidos.Model.Category;
import ar.com.obvatec.pedidos.Model.CategoryList;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Item_Generico;
import ar.com.obvatec.pedidos.Model.Order;
import ar.com.obvatec.pedidos.Model.OrderList;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.Model.ProductList;
import ar.com.obvatec.pedidos.Model.Publicidad;
import ar.com.obvatec.pedidos.Model.PublicidadList;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Retrofit.ApiError;
import ar.com.obvatec.pedidos.Retrofit.ApiService;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.ErrorUtils;
import ar.com.obvatec.pedidos.Utils.InternetConnection;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Also acts as the side drawer's item listener, registered in inicializaControles, so drawer
 * clicks arrive at onNavigationItemSelected below.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    BottomNavigationView bottomNavigationView;
    Context context;
    /**
     * Opened in onCreate and then used by the menu, the send flow, the message snackbar and the
     * background sync task.
     */
    private DataBaseInterface db;
    /**
     * Holds the running sync task so the progress dialog's cancel listener can stop it; it is set
     * back to null when the task finishes, is cancelled or its dialog is cancelled.
     */
    private HttpTask mTask = null;
    /**
     * Loaded with config_buscar(""); it supplies the window title, the price list code sent with
     * product downloads, and the argument to order_buscar_todas and the user dialog.
     */
    private Configuracion config;
    /**
     * Static so the asynchronous send callbacks can reach the cart item and redraw its badge; it
     * is assigned in onCreateOptionsMenu.
     */
    public static Menu menu;
    public static boolean isChangeMenu=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        // If opening the database or reading the configuration throws, an error dialog is shown
        // and startup continues with config left null, so no title is set.
        try {
            db = new DataBaseInterface(context);
            db.db_open();
            config = db.config_buscar("");
        } catch (Exception e) {
            Utils.abrirDialogoInformacion(context, "Error", "Error al crear base de datos!");
        }

        if (config != null) setTitle(config.getCus_lastname());

        inicializaControles();

        // Runs after inicializaControles because both buscar and the sync task replace fragments
        // in R.id.content and close the drawer, which need the layout bound first.
        sincronizar();
    }

    @Override
    protected void onStart() {
        // Called from onStart, so a pending message is offered again each time the activity
        // becomes visible, not only on first creation.
        mostrarPublicidad();

        super.onStart();
    }

    /**
     * Shows one stored advertising message as a snackbar pinned under the action bar; any
     * exception while building it leaves the screen without a snackbar.
     */
    private void mostrarPublicidad(){
        try {
            // publicidad_mostrar returns the message to show, or null when there is none, in which
            // case nothing is displayed.
            final Publicidad p = db.publicidad_mostrar();
            if (p != null) {

                // LENGTH_INDEFINITE keeps the snackbar up until the Cerrar action dismisses it.
                final Snackbar snack = Snackbar.make(this.findViewById(android.R.id.content), p.getMensaje(), Snackbar.LENGTH_INDEFINITE);
                final View view = snack.getView();
                final TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
                // Text is enlarged to 16sp and allowed up to three lines so longer messages are
                // not cut to a single line.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setMaxLines(3);
                tv.setMinLines(1);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Changing the gravity to TOP moves the snackbar from its usual bottom position to
                // the top of the content area.
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                final TypedValue tvValue = new TypedValue();
                int actionBarHeight = 0;
                // If the theme has no actionBarSize attribute the height stays 0 and the top
                // margin is just 90 px; with a 56dp action bar at density 3 it is 168 px and the
                // margin becomes 258 px.
                if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tvValue, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tvValue.data, getResources().getDisplayMetrics());
                params.setMargins(0, actionBarHeight + 90, 0, 0);
                view.setLayoutParams(params);
                snack.setAction("Cerrar", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The message id is passed to publicidad_actualizar_vista before
                            // dismissing; an exception from that update does not stop the snackbar
                            // from closing.
                            db.publicidad_actualizar_vista(p.getPub_id());
                        } catch (Exception ex) {

                        }
                        snack.dismiss();
                    }
                });

                snack.show();
            }
        }catch (Exception ex){

        }
    }


    /**
     * Wires the toolbar, the drawer toggle, the drawer item listener and the bottom navigation
     * listener; it must run before anything calls findViewById on the drawer.
     */
    private void inicializaControles() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view_main);
        navigationView.setNavigationItemSelectedListener(this);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_destacados:
                        // The true first flag selects the offers fragment; the category id and
                        // name are ignored on that branch.
                        SelectView(true, false, 0, "");
                        break;
                    case R.id.nav_productos:
                        // Category id -1 with the categories flag gives FragmentCategorias(-1,
                        // ""), the same screen the drawer's menu_productos item opens.
                        SelectView(false, true, -1, "");
                        break;
                    case R.id.nav_mis_pedidos:
                        // Orders are shown without SelectView, so this path does not close the
                        // drawer.
                        Fragment fragment = new FragmentMisPedidos("");
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.content, fragment);
                        ft.commit();
                        break;
                }
                // Returning true for every item lets the bottom bar mark the tapped item as
                // selected.
                return true;
            }
        });

    }

    /**
     * Chooses the first fragment from the launching intent's string extras. With both category_id
     * and nivel, nivel above 0 opens categories for that id and 0 or less opens its products:
     * category_id "12" with nivel "1" gives FragmentCategorias(12, name), nivel "0" gives
     * FragmentProductos(12, name). Both values go through Integer.parseInt, so non-numeric text
     * throws NumberFormatException. Without them, order_id_tmp opens that order's detail, and
     * otherwise offers are shown.
     */
    public void buscar() {
        if (getIntent().hasExtra("category_id") && getIntent().hasExtra("nivel")) {
            if (Integer.parseInt(getIntent().getStringExtra("nivel")) > 0) {
                SelectView(false, true, Integer.parseInt(getIntent().getStringExtra("category_id")), getIntent().getStringExtra("category_name"));
            } else {
                SelectView(false, false, Integer.parseInt(getIntent().getStringExtra("category_id")), getIntent().getStringExtra("category_name"));
            }
        } else if (getIntent().hasExtra("order_id_tmp")) {
            // The temporary order id is passed through as a string without parsing.
            Fragment fragment = new FragmentDetalleMisPedidos(getIntent().getStringExtra("order_id_tmp"));
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, fragment);
            ft.commit();
        } else {
            SelectView(true, false, 0, "");
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it perform the normal
        // back action.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.menu=menu;
        // The menu reference stored just above is what the send callbacks later use to find the
        // cart item.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_bar_carrito);
        // The cart icon is cast to LayerDrawable so Utils.setBadgeCount can draw the order count
        // on it, which needs the icon to be a layer drawable; the count is turned into text by
        // concatenation.
        Utils.setBadgeCount((LayerDrawable) item.getIcon(), "" + db.order_getCount());

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Every branch falls through to the superclass call, so its return value is what the menu
        // framework receives.
        switch (id) {
            case R.id.action_bar_carrito:
                Intent intent = new Intent(this, CheckoutActivity.class);
                startActivity(intent);
                break;
            case R.id.action_bar_sinc:
                // Unlike sincronizar, the toolbar sync button downloads even when the product and
                // category tables already have rows.
                force_sincronizar();
                break;
            case R.id.action_bar_buscar:
                startActivity(new Intent(this, BuscarActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the content fragment and closes the drawer. bOfertas wins over bCategorias; when
     * both are false the product list for id_category is shown, and the id and name are used only
     * by the category and product fragments.
     */
    public void SelectView(boolean bOfertas, boolean bCategorias, int id_category, String name_category) {
        Fragment fragment = null;
        if (bOfertas) {
            fragment = new FragmentOfertas();
        } else if (bCategorias) {
            fragment = new FragmentCategorias(id_category, name_category);
        } else {
            fragment = new FragmentProductos(id_category, name_category);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, fragment);
        ft.commit();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Items that only open a dialog or another activity leave fragment null, so the content stays
     * as it was; the drawer is closed in every case.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Fragment fragment = null;


        switch (id) {
            case R.id.menu_productos:
                fragment = new FragmentCategorias(-1, "");
                break;
            case R.id.menu_ofertas:
                fragment = new FragmentOfertas();
                break;
            case R.id.menu_mis_pedidos:
                fragment = new FragmentMisPedidos("");
                break;
            case R.id.menu_sincronizar:
                // The drawer's sync item sends finalized orders to the server; it does not
                // download the catalog.
                enviarPedidos();
                break;
            case R.id.menu_reinicializar:
                View customTitle = View.inflate(this, R.layout.dialog_custom_title, null);
                TextView tvTitulo = (TextView) customTitle.findViewById(R.id.titulo);
                tvTitulo.setText("Reinicializar Aplicación");
                // Reset asks for confirmation first because db_reinicializar drops the stored
                // orders, as the dialog text warns.
                AlertDialog mDialog = new AlertDialog.Builder(this)
                        .setCancelable(true)
                        .setCustomTitle(customTitle)
                        .setMessage("Desea reiniciar la aplicación? Se perderán todos los pedidos cargados!")
                        .setPositiveButton("Reinicializar", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.dismiss();
                                try {
                                    // After resetting the database the app relaunches itself
                                    // through its launch intent with FLAG_ACTIVITY_CLEAR_TOP and
                                    // this activity finishes; if any step throws, the dialog is
                                    // already closed and the activity stays open.
                                    db.db_reinicializar();

                                    Intent i = getBaseContext().getPackageManager()
                                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                } catch (Exception ex) {

                                }
                            }
                        })
                        .setNegativeButton("Cancelar", null).create();

                mDialog.show();

                break;

            case R.id.menu_mi_carrito:
                Intent intent = new Intent(this, CheckoutActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_acerca_de:
                Intent contacto=new Intent(this, ContactoActivity.class);
                startActivity(contacto);
                break;
            case R.id.menu_usuario:
                // config may be null here if loading it failed in onCreate; it is passed to the
                // dialog as is.
                Utils.abrirDialogoUsuario(context, config);
                break;
            case R.id.menu_salir:
                salir();
                break;
        }

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content, fragment);
            ft.commit();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens the login screen and finishAffinity finishes this activity and the ones below it in
     * the same task, so back does not return here.
     */
    private void salir() {
        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    /**
     * getRegistros returns a row count for a table and extra where text; if either table has 0
     * rows a download starts, otherwise buscar shows content directly. For example 250 products
     * and 0 categories still triggers a download. Offline with an empty table only the warning
     * dialog is shown and buscar is not called.
     */
    public void sincronizar() {
        if (db.getRegistros("product", "") <= 0 || db.getRegistros("category", "") <= 0) {
            if (InternetConnection.checkConnection(MainActivity.this)) {
                mTask = new HttpTask();
                mTask.execute();
            } else {
                Utils.abrirDialogoInformacion(context, "SIN INTERNET", "Verifique su conexión a Internet!");
            }
        } else {
            buscar();
        }
    }

    /**
     * Same download as sincronizar but without checking the table counts first; each call creates
     * a fresh HttpTask and stores it in mTask.
     */
    public void force_sincronizar() {
        if (InternetConnection.checkConnection(MainActivity.this)) {
            mTask = new HttpTask();
            mTask.execute();
        } else {
            Utils.abrirDialogoInformacion(context, "SIN INTERNET", "Verifique su conexión a Internet!");
        }
    }

    /**
     * Sends every order whose status is ORDER_STATUS_FINALIZADA. The extra where text starts with
     * " and ", so the database helper appends it to its own condition.
     */
    public void enviarPedidos() {
        if (db.getRegistros("oorder", " and order_estado = '" + Constantes.ORDER_STATUS_FINALIZADA + "'") <= 0) {
            Utils.abrirDialogoInformacion(context, "Atención", "No hay pedidos pendientes de envio!");
        } else {
            if (InternetConnection.checkConnection(MainActivity.this)) {
                try {
                    // The same status filter loads the full orders; config is passed along with
                    // the filter.
                    ArrayList<Order> lista = db.order_buscar_todas(" and order_estado = '" + Constantes.ORDER_STATUS_FINALIZADA + "'", config);

                    if (lista.size() > 0) {
                        try {
                            OrderList orders = new OrderList();
                            orders.setOrders(lista);

                            // The progress dialog stays up until one of the Retrofit callbacks
                            // dismisses it.
                            final ProgressDialog dialog = new ProgressDialog(context);
                            dialog.setMessage("Enviado " + lista.size()+" pedidos pendientes, espere por favor...");
                            dialog.show();

                            ApiService api = RetroClient.getApiService();
                            // enqueue returns at once and Retrofit delivers onResponse or
                            // onFailure later on the main thread, so code after this block runs
                            // before the server answers.
                            Call<OrderList> call = api.enviarPedidos(orders);
                            call.enqueue(new Callback<OrderList>() {
                                @Override
                                public void onResponse(Call<OrderList> call, Response<OrderList> response) {
                                    dialog.dismiss();
                                    if (response.isSuccessful()) {
                                        // isSuccessful accepts any 2xx status, but only 200 is
                                        // processed; another 2xx code such as 201 shows the Http
                                        // error dialog instead.
                                        if (response.code() == 200) {
                                            // The server echoes the orders back, each with a
                                            // response code; a code above 0 counts as sent and any
                                            // other value as skipped.
                                            ArrayList<Order> rta = response.body().getOrders();
                                            Integer omitidos = 0;
                                            Integer enviados = 0;
                                            for (int i = 0; i < rta.size(); i++) {
                                                Integer response_code = rta.get(i).getOrder_response_code();
                                                if (response_code > 0) {
                                                    enviados++;
                                                    try {
                                                        // sqlEscapeString wraps the temporary id in single
                                                        // quotes and doubles any quote inside it;
                                                        // order_finalizar then sets the status to
                                                        // ORDER_STATUS_TRANSFERIDA and stores the server's
                                                        // order id. An exception in this update does not
                                                        // stop the loop, and the order is still counted as
                                                        // sent.
                                                        String clausulaWhere = " and  order_id_tmp = " + DatabaseUtils.sqlEscapeString(String.valueOf(rta.get(i).getOrder_id_tmp()));
                                                        db.order_finalizar(clausulaWhere, Constantes.ORDER_STATUS_TRANSFERIDA, rta.get(i).getOrder_id()+"");
                                                    } catch (Exception e) {

                                                    }
                                                } else {
                                                    omitidos++;
                                                }
                                            }

                                            // An empty echo list means nothing was accepted and
                                            // the local count is reported as pending. With 5 local
                                            // orders and 5 echoed, 3 of them with positive codes,
                                            // the message reads Enviados: 3 de 5 pedidos.
                                            // Omitidos: 2; omitidos counts only orders the server
                                            // echoed back.
                                            if( rta.size()<=0) {
                                                Utils.abrirDialogoInformacion(context, "Envio Pendiente", " Los pedidos NO HAN podido ser enviados! Pendientes: " +lista.size()+"\n" + response.message());
                                            }else {
                                                if (omitidos > 0)
                                                    Utils.abrirDialogoGracias(MainActivity.this, context, "Envio Finalizado", " Enviados: " + enviados + " de " + lista.size() + " pedidos. Omitidos: " + omitidos, "Algunos pedidos NO HAN SIDO ENVIADOS. Reintente más tarde el envío!");
                                                else
                                                    Utils.abrirDialogoGracias(MainActivity.this, context, "Envio Finalizado", "Sus PEDIDOS han sido enviados!", "");

                                                // After a non-empty reply the order list is rebuilt
                                                // so the new statuses are visible.
                                                Fragment fragment = new FragmentMisPedidos("");
                                                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                                                ft.replace(R.id.content, fragment);
                                                ft.commit();
                                            }
                                        } else {
                                            Utils.abrirDialogoInformacion(context, "Error"," Error Http: "+response.code());
                                        }
                                    } else
                                        Utils.abrirDialogoInformacion(context, "Error", response.message());

                                    // The badge is recounted on every response path, since
                                    // accepted orders may have changed status; it reads the static
                                    // menu saved in onCreateOptionsMenu.
                                    MenuItem item = menu.findItem(R.id.action_bar_carrito);
                                    Utils.setBadgeCount((LayerDrawable) item.getIcon(), "" + db.order_getCount());
                                    isChangeMenu=false;
                                }

                                @Override
                                public void onFailure(Call<OrderList> call, Throwable t) {
                                    dialog.dismiss();
                                    String message="";
                                    // A timeout gets a fixed retry message; any other failure
                                    // shows the Throwable's own message.
                                    if(t instanceof SocketTimeoutException){
                                        message="Tiempo de espera agotado. Vuelva a intentar.";
                                    }else{
                                        message=t.getMessage();
                                    }

                                    Utils.abrirDialogoInformacion(context, "Error de Envío", message);
                                    MenuItem item = menu.findItem(R.id.action_bar_carrito);
                                    Utils.setBadgeCount((LayerDrawable) item.getIcon(), "" + db.order_getCount());
                                    isChangeMenu=false;
                                }
                            });
                        } catch (Exception ex) {
                            Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
                        }
                    }
                } catch (Exception ex) {
                    Utils.abrirDialogoInformacion(context, "Error", ex.getMessage());
                }
                // This runs right after enqueue, and also after a caught exception, so the order
                // list appears while the send is still in progress; a successful reply replaces it
                // again.
                Fragment fragment = new FragmentMisPedidos("");
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content, fragment);
                ft.commit();
            } else {
                Utils.abrirDialogoInformacion(context, "SIN INTERNET", "Verifique su conexión a Internet!");
            }
        }
    }

    /**
     * Downloads four datasets one after another off the main thread: products, categories,
     * featured products and messages. Each section handles its own errors so a failed section does
     * not skip the later ones, and it adds its outcome to mResponse for the summary dialog.
     */
    public class HttpTask extends AsyncTask<String, String, String> {
        ProgressDialog mProgressDialogEnvio;
        /**
         * Summary rows hold the section name, the item count as text, an empty field and the error
         * text, which stays empty on success.
         */
        List<Item_Generico> mResponse=new ArrayList<>();
        /**
         * The task builds its own Retrofit instance against the root URL with a Gson converter;
         * ErrorUtils.parseError also receives it to convert error bodies into ApiError.
         */
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RetroClient.getRootUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HttpTask() {}

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialogEnvio = new ProgressDialog(context);
            mProgressDialogEnvio.setMessage("Sincronizando datos");
            // Back can cancel the dialog, but a touch outside it cannot.
            mProgressDialogEnvio.setCancelable(true);
            mProgressDialogEnvio.setCanceledOnTouchOutside(false);
            mProgressDialogEnvio.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.cancel();
                    // Cancelling the dialog cancels the task through the outer mTask field with
                    // interruption allowed and clears that field before the notice dialog is
                    // shown.
                    mTask.cancel(true);
                    mTask = null;
                    Utils.abrirDialogoInformacion(context, "Atención!", "Sincronizacion Cancelada!");
                }
            });
            mProgressDialogEnvio.show();
        }

        @Override
        protected String doInBackground(final String... params) {
            String result = "";
            publishProgress("Sincronizando Productos...");
            try {
                ApiService req = retrofit.create(ApiService.class);
                // Products are requested with the price list code from the stored configuration.
                Call<ProductList> call_product = req.buscarProductos(config.getCus_lpr_cod());
                try {
                    Response<ProductList> response_product = call_product.execute();
                    if (response_product.isSuccessful()) {
                        if (response_product.code() == 200) {
                            List<Product> mLista = response_product.body().getProducts();

                            // One progress update is published per product name; each replaces the
                            // dialog text shown by onProgressUpdate.
                            for (int i = 0; i < mLista.size(); i++) {
                                publishProgress("Sincronizando Productos... OK " + mLista.get(i).getName());
                            }
                            try {
                                // The whole list is stored with a single products_insertar call;
                                // the row count goes into the summary only if that call does not
                                // throw.
                                db.products_insertar(mLista);
                                mResponse.add(new Item_Generico("PRODUCTOS", ""+mLista.size(),"",""));
                            }catch (Exception e){
                                mResponse.add(new Item_Generico("PRODUCTOS", "0","",e.getMessage()));
                            }

                        } else {
                            // For a 2xx reply other than 200 and for error replies alike, the
                            // error body is parsed and its description is recorded with a count of
                            // 0.
                            ApiError apiError = ErrorUtils.parseError(response_product,retrofit);
                            mResponse.add(new Item_Generico("PRODUCTOS", "0","",apiError.getErrorDescription()));
                        }
                    } else {
                        ApiError apiError = ErrorUtils.parseError(response_product,retrofit);
                        mResponse.add(new Item_Generico("PRODUCTOS", "0","",apiError.getErrorDescription()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mResponse.add(new Item_Generico("PRODUCTOS", "0","",e.getMessage()));
                }

            } catch (Exception e) {
                // Exceptions other than IOException, such as a null body or null config, are
                // caught here and recorded in both result and the summary.
                result = "(ERROR) " + e.getMessage();
                mResponse.add(new Item_Generico("PRODUCTOS", "0","",e.getMessage()));
            }
            //Rubros
            publishProgress("Sincronizando Rubros...");
            // Categories get a fresh ApiService from the same Retrofit instance and are stored
            // with categories_insertar, following the same pattern as products.
            ApiService req = retrofit.create(ApiService.class);
            Call<CategoryList> call = req.buscarCategorias();
            try {
                Response<CategoryList> response = call.execute();
                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        ArrayList<Category> mListaRubros = response.body().getCategories();
                        for (int i = 0; i < mListaRubros.size(); i++) {
                            publishProgress("Sincronizando Rubros...... OK " + mListaRubros.get(i).getDescription());
                        }
                        try {
                            db.categories_insertar(mListaRubros);
                            mResponse.add(new Item_Generico("RUBROS", ""+mListaRubros.size(),"",""));
                        }catch (Exception e){
                            mResponse.add(new Item_Generico("RUBROS", "0","",e.getMessage()));
                        }


                    } else {
                        ApiError apiError = ErrorUtils.parseError(response,retrofit);
                        mResponse.add(new Item_Generico("RUBROS", "0","",apiError.getErrorDescription()));
                    }
                } else {
                    ApiError apiError = ErrorUtils.parseError(response,retrofit);
                    mResponse.add(new Item_Generico("RUBROS", "0","",apiError.getErrorDescription()));
                }
            } catch (IOException e) {
                e.printStackTrace();
                mResponse.add(new Item_Generico("RUBROS", "0","",e.getMessage()));
            }

            //OFERTAS
            publishProgress("Sincronizando Ofertas...");
            try {
                ApiService Orequest = retrofit.create(ApiService.class);
                // Featured products are fetched with the same price list code but are not written
                // to the database in this section; only their count is added to the summary. A
                // non-200 reply or an IOException adds no summary row.
                Call<ProductList> call_oferta = Orequest.buscarProductosDestacados(config.getCus_lpr_cod());
                try {
                    Response<ProductList> response_oferta = call_oferta.execute();
                    if (response_oferta.isSuccessful()) {
                        if (response_oferta.code() == 200) {
                            List<Product> mLista = response_oferta.body().getProducts();

                            for (int i = 0; i < mLista.size(); i++) {
                                publishProgress("Sincronizando Ofertas... OK" + mLista.get(i).getName());
                                // Each featured product name is also written to the log at error
                                // level.
                                Log.e("PRODUCTO", mLista.get(i).getName());
                            }
                            mResponse.add(new Item_Generico("OFERTAS", ""+mLista.size(),"",""));
                        } else {
                            ErrorUtils.parseError(response_oferta,retrofit);
                        }
                    } else {
                        ErrorUtils.parseError(response_oferta,retrofit);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

                result = "(ERROR) " + e.getMessage();

            }

            //MENSAJES
            publishProgress("Sincronizando Mensajes...");
            try {
                ApiService Orequest = retrofit.create(ApiService.class);
                // Messages are stored one at a time with publicidad_insertar, and these are the
                // rows mostrarPublicidad later shows as a snackbar.
                Call<PublicidadList> call_publicidad = Orequest.buscarPublicidad();
                try {
                    Response<PublicidadList> response_publicidad = call_publicidad.execute();
                    if (response_publicidad.isSuccessful()) {
                        if (response_publicidad.code() == 200) {
                            List<Publicidad> mLista = response_publicidad.body().getMensajesPublicitarios();

                            for (int i = 0; i < mLista.size(); i++) {
                                publishProgress("Sincronizando Mensajes... OK" + i );
                                try{
                                    // A message that fails to insert is skipped and the loop moves
                                    // on, while the summary still reports the full list size.
                                    db.publicidad_insertar(mLista.get(i));
                                }catch (Exception ex) {
                                }
                            }
                            mResponse.add(new Item_Generico("MENSAJES", ""+mLista.size(),"",""));
                        } else {
                            ErrorUtils.parseError(response_publicidad,retrofit);
                        }
                    } else {
                        ErrorUtils.parseError(response_publicidad,retrofit);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

                result = "(ERROR) " + e.getMessage();
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Only the first value of each update is shown; each call publishes a single string.
            mProgressDialogEnvio.setMessage(values[0]);
        }

        @Override
        protected void onPostExecute(final String success) {
            // onPostExecute clears mTask, dismisses the progress dialog, shows the per-section
            // summary through GenericoAdapter, and calls buscar so the first fragment is built
            // from the freshly loaded data; a cancelled task gets onCancelled instead.
            mTask = null;
            if (mProgressDialogEnvio != null)
                mProgressDialogEnvio.dismiss();

            View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
            ((TextView) customTitle.findViewById(R.id.titulo)).setText("Sincronización Finalizada");
            new AlertDialog.Builder(context).setCustomTitle(customTitle).setAdapter(new GenericoAdapter(context, mResponse), null)
                    .setNegativeButton("Cerrar", null).create().show();
            buscar();
        }

        @Override
        protected void onCancelled() {
            // On cancellation the task reference is cleared and the progress dialog is closed only
            // if it is still showing, since the cancel listener may already have closed it.
            mTask = null;
            if (mProgressDialogEnvio != null && mProgressDialogEnvio.isShowing()) {
                mProgressDialogEnvio.cancel();
            }
        }
    }

}
