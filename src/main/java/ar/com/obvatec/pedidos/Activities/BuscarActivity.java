/*
 * Lets the user search the local product database and shows the matches in a one-column
 * RecyclerView. onCreate opens DataBaseInterface and reads the configuration, and the list starts
 * empty. Results come either from the filter dialog opened by the search menu item or from a
 * barcode read by IniciarScaneoActivity. Both paths build a SQL fragment that buscar passes to
 * product_buscar, and each refresh swaps in a new BuscarAdapter. Scanning first checks the camera
 * permission, which is requested at runtime and answered in onRequestPermissionsResult.
 */
package ar.com.obvatec.pedidos.Activities;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.obvatec.pedidos.Adapter.BuscarAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class BuscarActivity extends AppCompatActivity {

    /**
     * Result of the last search; buscar replaces it on every call rather than appending to it.
     */
    ArrayList<Product> mListaProductos;
    View parentView;
    TextView tv_titulo;
    Context context;
    RecyclerView rv;
    /**
     * inicializaLista recreates it every time the list changes, so nothing holds on to an older
     * adapter.
     */
    BuscarAdapter adapter;

    //DB
    private DataBaseInterface db;
    /**
     * Stays null if opening the database fails, which onCreate checks before using it for the
     * title.
     */
    private Configuracion config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar);
        context = this;
        // The connection opened here stays open for the life of the activity and is closed in
        // onDestroy. If any step throws, the user sees an error dialog and the screen is still
        // built.
        try {
            db = new DataBaseInterface(context);
            db.db_open();
            config = db.config_buscar("");
        } catch (Exception e) {
            //error al abrir la DB
            Utils.abrirDialogoInformacion(context, "Error", "Error al abrir base de datos!");
        }
        if (config != null) setTitle(config.getCus_lastname());
        inicializaControles();
    }

    @Override
    protected void onDestroy() {
        db.db_close();
        super.onDestroy();
    }


    private void inicializaControles() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        rv = (RecyclerView) findViewById(R.id.rvBuscar);
        parentView = findViewById(R.id.parentPanel);
        tv_titulo = (TextView) findViewById(R.id.tv_titulo);
        // A grid with a span count of 1 lays the items out as a single vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);
        rv.setLayoutManager(layoutManager);
        // Installs an empty adapter so the RecyclerView has one before the first search.
        inicializaLista(new ArrayList<Product>());
    }

    /**
     * Builds the three-field filter dialog for code, barcode and description. Code and description
     * turn on capital-letter input, and all three values are upper-cased again when the search
     * runs.
     */
    private void abrirDialogoFiltros() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.filtro_articulo, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle("Buscar productos por: ");
        final EditText art_cod = (EditText) layout.findViewById(R.id.fArtCod);
        art_cod.setHint("Código");
        art_cod.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        final EditText art_cod_bar = (EditText) layout.findViewById(R.id.fArtCodBar);
        art_cod_bar.setHint("Código de Barras");
        art_cod_bar.setInputType(InputType.TYPE_CLASS_TEXT);
        final EditText art_des = (EditText) layout.findViewById(R.id.fArtDes);
        art_des.setHint("Descripcion");
        art_des.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        dialogBuilder.setView(layout);
        // This listener does nothing; the handler that actually runs is attached to the button
        // after show().
        dialogBuilder.setPositiveButton("Buscar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        dialogBuilder.setNegativeButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        final AlertDialog dialogFiltros = dialogBuilder.create();
        dialogFiltros.show();
        // getButton returns the button only once the dialog is shown, so the listener is set here.
        // It replaces the builder's handler and closes the dialog itself with cancel() before
        // running the search.
        final Button b = dialogFiltros.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // comillas duplicadas para no romper la consulta SQL
                String m_art_cod = art_cod.getText().toString().trim().toUpperCase().replace("'", "''");
                String m_art_cod_bar = art_cod_bar.getText().toString().trim().toUpperCase().replace("'", "''");
                String m_art_des = art_des.getText().toString().trim().toUpperCase().replace("'", "''");
                dialogFiltros.cancel();
                //reinicializo la lista
                inicializaLista(new ArrayList<Product>());
                // Each non-empty field overwrites filtro instead of adding to it, so only one
                // condition reaches the query: barcode beats description, and description beats
                // code. Example: code "AB1" with description "TORN" gives " and prod_name like
                // '%TORN%'". With every field empty, buscar gets an empty fragment.
                String filtro = "";

                if (m_art_cod.trim().length() > 0) {
                    filtro = " and prod_model = '" + m_art_cod + "'";
                }

                if (m_art_des.trim().length() > 0) {
                    filtro = " and prod_name like '%" + m_art_des + "%'";
                }

                if (m_art_cod_bar.trim().length() > 0) {
                    // With no % wildcards, this like compares against the whole prod_sku value.
                    filtro = " and prod_sku like '" + m_art_cod_bar + "'";
                }

                buscar(filtro);
            }
        });
    }

    /**
     * Runs the product query with the given SQL fragment and shows the row count in the title,
     * e.g. 3 rows give "3 articulos(s).". The label is set to zero before the query. When
     * product_buscar throws, the message goes to a Snackbar, the label keeps "0" and the list
     * shows the empty ArrayList created first.
     */
    private void buscar(String filtro) {
        mListaProductos = new ArrayList<Product>();
        tv_titulo.setText("0 articulos(s).");
        try {
            mListaProductos = db.product_buscar(filtro);
            tv_titulo.setText("" + mListaProductos.size() + " articulos(s).");
        } catch (Exception ex) {
            Snackbar.make(parentView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        inicializaLista(mListaProductos);
    }

    private void inicializaLista(ArrayList<Product> lista) {
        adapter = new BuscarAdapter(context, lista);
        rv.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_buscar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Both handled actions still fall through to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_bar_escanear:
                iniciarScan();
                break;
            case R.id.action_bar_buscar:
                abrirDialogoFiltros();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void iniciarScan() {
        // Camera scanning is only offered from API 23 up, where camera access is a runtime
        // permission. Older devices get an information dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (verificaPermisos()) {
                //initialize scan
                Intent art = new Intent(context, IniciarScaneoActivity.class);
                // onActivityResult checks this same request code before reading the scan.
                startActivityForResult(art, Constantes.RESULT_SCAN_CLIENTE);
            } else {
                solicitarPermisos();
            }
        } else {
            Utils.abrirDialogoInformacion(context, "Error", "Versión de Android no soportada para scanear con cámara. Mínimo requerido: 6.0\n Intente utilizar un scanner!");
        }
    }

    private boolean verificaPermisos() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void solicitarPermisos() {
        // The request code must match the case in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, Constantes.REQUEST_CAMERA);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Only the camera request code is handled. A granted result ends at the break without
        // opening the scanner, so the user has to choose the scan action again.
        switch (requestCode) {
            case Constantes.REQUEST_CAMERA: {

                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

                    // On denial a Toast is shown. If Android reports that a rationale should be
                    // shown, a dialog offers to ask again, and its Permitir button repeats the
                    // request with the same code so the answer comes back here.
                    if (!cameraAccepted) {
                        Toast.makeText(getApplicationContext(), "Ud. no tiene permisos para scanear códigos de barras!", Toast.LENGTH_LONG).show();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                new AlertDialog.Builder(context)
                                        .setMessage("Permite a ObvaTec Móvil acceder a la camara para scanear Código de Barras?")
                                        .setPositiveButton("Permitir", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, Constantes.REQUEST_CAMERA);
                                                }

                                            }
                                        })
                                        .setNegativeButton("Denegar", null)
                                        .create()
                                        .show();
                                return;
                            }
                        }
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //retrieve scan result
        if (requestCode == Constantes.RESULT_SCAN_CLIENTE) {
            // Only a result code of 0 with a non-null Intent is read, and the Intent must carry
            // both the "codigo" and "tipo" extras.
            if (resultCode == 0) {
                if (data != null) {
                    String codigo = (String) data.getExtras().get("codigo");
                    String tipo = (String) data.getExtras().get("tipo");

                    // PDF_417 barcodes are refused for products.
                    if (tipo.equalsIgnoreCase("PDF_417")) {
                        Snackbar.make(parentView, "Código de Barras no Válido para articulos", Snackbar.LENGTH_LONG).show();
                    } else {
                        // decodificaCodigo turns the type and raw text into key/value pairs. An
                        // empty map shows a read error, while a non-empty map without a "codigo"
                        // key is ignored.
                        HashMap<String, String> hm = Utils.decodificaCodigo(tipo, codigo);
                        if (hm.size() > 0) {

                            if (hm.containsKey("codigo")) {
                                inicializaLista(new ArrayList<Product>());
                                // The decoded code is searched by barcode, with quotes doubled as
                                // in the dialog filter.
                                buscar(" and prod_sku like '" + String.valueOf(hm.get("codigo")).replace("'", "''") + "'");
                            }

                        } else {
                            if (requestCode == Constantes.RESULT_SCAN_CLIENTE && resultCode == 0) {
                                Snackbar.make(parentView, "Error al leer código de barras!", Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
        }
    }
}
