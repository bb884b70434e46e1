package ar.com.obvatec.pedidos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.Circle;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import host.AndroidHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the web service stand-in, the permissions the app asks for, the app's own
 * database, and ways to read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Escenario {

    protected static final String USUARIO = "pepe@almacen.example";
    protected static final String CLAVE = "pepe123";

    protected Application app;
    protected DataBaseInterface db;
    /** The controller of the last MainActivity that abrirMain opened. */
    protected ActivityController<MainActivity> controlador;

    @Before
    public void preparar() throws Exception {
        AndroidHost.startWebService();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        db = new DataBaseInterface(app);
        db.db_open();
    }

    /** The company and the customer stored, as InitActivity and the first login leave them. */
    protected Configuracion ingresar(String usuario, String clave) throws Exception {
        db.empresa_actualizar(RetroClient.getApiService().buscarEmpresa().execute().body());
        Configuracion config = RetroClient.getApiService().iniciarSesionUsuario(usuario, clave).execute().body();
        config.setCus_clave(Utils.hashClave(usuario, clave));
        return db.config_actualizar(config);
    }

    /** The table gone from the app's database, as when the database can't be read or written. */
    protected void quitarTabla(String tabla) {
        app.openOrCreateDatabase(Constantes.DB_NAME, 0, null).execSQL("DROP TABLE " + tabla);
    }

    protected void sinConexion() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** MainActivity opened with the intent, once its content is shown and its sync is over. */
    protected MainActivity abrirMain(Intent intent) throws Exception {
        controlador = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity main = controlador.get();
        AndroidHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) != null && !esperando());
        return main;
    }

    /** Whether the app is still waiting on the web service, its progress dialog showing. */
    protected static boolean esperando() {
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo instanceof ProgressDialog && dialogo.isShowing()) {
                return true;
            }
        }
        return false;
    }

    protected MainActivity abrirMain() throws Exception {
        return abrirMain(new Intent(app, MainActivity.class));
    }

    /** The next activity that the given one started, opened as the system would open it. */
    protected <T extends Activity> T siguiente(Activity desde, Class<T> clase) throws Exception {
        AndroidHost.idleUntil(() -> shadowOf(desde).peekNextStartedActivity() != null);
        Intent intent = shadowOf(desde).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(clase.getName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    protected static Dialog ultimoDialogo() {
        return ShadowDialog.getLatestDialog();
    }

    /** Whether a dialog shown has a text that starts with the given one. */
    protected static boolean algunDialogoDice(String inicio) {
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            for (String texto : AndroidHost.texts(dialogo.getWindow().getDecorView())) {
                if (texto.startsWith(inicio)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The texts the latest dialog shows. */
    protected static List<String> textosDialogo() {
        return AndroidHost.texts(ultimoDialogo().getWindow().getDecorView());
    }

    /** The text of the snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) throws InterruptedException {
        AndroidHost.idleUntil(() -> true);
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Row pos of a list, laid out as the screen would lay it out. */
    protected static View fila(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Types the quantity into the buy dialog shown and adds it to the order. */
    protected static void confirmarCantidad(String cantidad) throws InterruptedException {
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.et_cantidad)).setText(cantidad);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AndroidHost.idleUntil(() -> true);
    }

    /** The count the cart's badge shows on the action bar. */
    protected static String insignia() {
        LayerDrawable icono = (LayerDrawable) MainActivity.menu.findItem(R.id.action_bar_carrito).getIcon();
        return ((Circle) icono.findDrawableByLayerId(R.id.ic_badge)).getCount();
    }

    protected static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
