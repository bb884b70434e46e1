/*
 * Tests the launch screen and the login screen against the local web service and the database that
 * Escenario prepares. Each test sets up the conditions first (no network, a denied permission, a
 * dropped or pre-made table, a stored customer), then builds InitActivity or LoginActivity, drives
 * it with clicks or a permission result, and checks three things: the activity it started next,
 * the texts its dialogs or message view show, and what the database holds afterwards.
 * Robolectric's setup() runs create, start and resume in one call, so any state the activity must
 * see on start has to exist before it is built.
 */
package ar.com.obvatec.pedidos;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.InitActivity;
import ar.com.obvatec.pedidos.Activities.LoginActivity;
import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.Utils.Constantes;

import org.junit.Test;
import org.robolectric.Robolectric;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The first launch and the login. */
public class InicioYLoginTest extends Escenario {

    @Test
    public void primerInicioTraeLaEmpresaYAbreElLogin() throws Exception {
        // siguiente runs the main looper until InitActivity starts another activity. By the
        // assertions below, the company answer has therefore been handled and stored.
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        LoginActivity login = siguiente(init, LoginActivity.class);

        assertEquals("Distribuidora Martínez", db.empresa_buscar().getConfig_name());
        // The same name is checked in the database and on the login screen, so the login shows
        // what was stored.
        assertEquals("Distribuidora Martínez", texto(login.getWindow().getDecorView(), R.id.tv_emp_des));
        assertEquals("0351 555-0101", texto(login.getWindow().getDecorView(), R.id.tv_emp_tel));
    }

    @Test
    public void conLaEmpresaGuardadaAbreElLoginSinConectarse() throws Exception {
        // Only the next activity is checked, so the stored company's fields are arbitrary. It is
        // read right after setup with no idling, so with a stored company the login must be
        // started without waiting on the network.
        db.empresa_actualizar(new Empresa("Guardada", "", "", "", ""));
        sinConexion();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sinConexionNiEmpresaLoDice() throws Exception {
        sinConexion();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();

        // With neither a stored company nor a network, nothing is started and the dialog is the
        // only output.
        assertNull(shadowOf(init).getNextStartedActivity());
        assertTrue(textosDialogo().contains("Sin conexión a Internet. Vuelva mas tarde!"));
    }

    @Test
    public void sinPermisosLosPideYAlConcederlosSigue() throws Exception {
        // Denying one of the permissions granted in preparar is enough to make InitActivity ask.
        // Robolectric records the request as a started activity with the REQUEST_PERMISSIONS
        // action.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(init).getNextStartedActivity().getAction());
        String[] pedidos = shadowOf(init).getLastRequestedPermission().requestedPermissions;

        // CAMERA is granted in the shadow too, so a fresh permission check agrees with the result
        // passed in below.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        // The result is delivered by hand with request code 1 for exactly the permissions asked
        // for. The new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
        // every permission reads as granted.
        init.onRequestPermissionsResult(1, pedidos, new int[pedidos.length]);
        siguiente(init, LoginActivity.class);
        assertEquals("Distribuidora Martínez", db.empresa_buscar().getConfig_name());
    }

    @Test
    public void siLaEmpresaNoSePuedeGuardarLoDiceYNoAbreElLogin() throws Exception {
        // Without the empresa table the fetch still succeeds but storing fails. The test waits for
        // the progress dialog to close before reading the error dialog.
        quitarTabla("empresa");
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        AndroidHost.idleUntil(() -> !esperando());

        assertTrue(textosDialogo().contains("Error: No se pudo guardar la empresa"));
        assertNull(shadowOf(init).getNextStartedActivity());
    }

    @Test
    public void siLasTablasNoSePuedenCrearLaBaseNoQuedaComoCreada() throws Exception {
        // The helper opened in preparar is closed and the file deleted. The test then makes a bare
        // file with a one-column product table at user version 0, the SQLite default. That table
        // is meant to make the table creation throw.
        db.db_close();
        app.deleteDatabase(Constantes.DB_NAME);
        SQLiteDatabase previa = app.openOrCreateDatabase(Constantes.DB_NAME, 0, null);
        previa.execSQL("CREATE TABLE product (x)");
        try {
            new DataBaseInterface(app).db_open();
            fail("the tables were not all created");
        } catch (SQLiteException esperada) {
            // The file still at version 0 shows the failed creation was not recorded as done.
            // previa stays open only so the same file can be read after the failure.
            assertEquals(0, previa.getVersion());
        }
    }

    /**
     * Builds a fresh LoginActivity, fills both fields and clicks, without idling. Callers idle
     * when the answer comes from the server, and can assert at once when the activity decides
     * locally.
     */
    private LoginActivity login(String usuario, String clave) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_email)).setText(usuario);
        ((EditText) login.findViewById(R.id.et_password)).setText(clave);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void primerLoginVaAlServidorGuardaElClienteYAbreElMenu() throws Exception {
        LoginActivity login = login(USUARIO, CLAVE);
        siguiente(login, MainActivity.class);

        // The stored key must not contain the typed password in plain form, as in ingresar, which
        // stores Utils.hashClave of user and password.
        assertEquals("Almacén Don Pepe", db.config_buscar("").getCus_lastname());
        assertFalse(db.config_buscar("").getCus_clave().contains(CLAVE));
        // Logging in again offline must still open MainActivity, so the customer saved on the
        // first login is what the second one checks against.
        sinConexion();
        siguiente(login(USUARIO, CLAVE), MainActivity.class);
    }

    @Test
    public void claveIncorrectaMuestraElMensajeDelServidor() throws Exception {
        LoginActivity login = login(USUARIO, "otra");
        // The login button being enabled again marks the server's answer as handled.
        AndroidHost.idleUntil(() -> ((Button) login.findViewById(R.id.btnLogin)).isEnabled());

        // The dialog shows the server's own message for a wrong password. No customer is saved and
        // nothing is started.
        assertTrue(textosDialogo().contains("Clave incorrecta para " + USUARIO));
        assertNull(db.config_buscar(""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sinUsuarioNiClaveLosPide() throws Exception {
        // The empty-field checks set the message without idling, so they happen before any
        // request. Each case uses a new activity.
        LoginActivity login = login("", CLAVE);
        assertEquals("Ingrese su usuario!", ((TextView) login.findViewById(R.id.tv_mensajes)).getText().toString());

        login = login(USUARIO, "");
        assertEquals("Ingrese su clave de acceso!", ((TextView) login.findViewById(R.id.tv_mensajes)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void conElClienteGuardadoLaClaveSeVerificaSinServidor() throws Exception {
        // ingresar stores the customer as a first login would. The login screen then fills in and
        // locks the email and leaves the password empty.
        ingresar(USUARIO, CLAVE);
        sinConexion();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(USUARIO, ((EditText) login.findViewById(R.id.et_email)).getText().toString());
        assertTrue(!login.findViewById(R.id.et_email).isEnabled());
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());

        // A different word and the right password in upper case are both rejected, so the
        // comparison is case sensitive.
        for (String otra : new String[]{"otra", CLAVE.toUpperCase()}) {
            ((EditText) login.findViewById(R.id.et_password)).setText(otra);
            login.findViewById(R.id.btnLogin).performClick();
            assertEquals("Acceso Denegado. Verifique su clave!", ((TextView) login.findViewById(R.id.tv_mensajes)).getText().toString());
            assertNull(shadowOf(login).getNextStartedActivity());
        }

        ((EditText) login.findViewById(R.id.et_password)).setText(CLAVE);
        // The right password opens MainActivity at once, with no network and no idling.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
