/*
 * Tests the advertising message on the main screen, the drawer's user, about, reset and exit
 * entries, and the login screen's logo. Each test stores the company and customer with ingresar
 * and opens MainActivity or LoginActivity. It then triggers a drawer entry through cajon or clicks
 * a view, and checks the dialog texts, the next activity or the database.
 */
package ar.com.obvatec.pedidos;

import android.preference.PreferenceFragment;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.ContactoActivity;
import ar.com.obvatec.pedidos.Activities.InitActivity;
import ar.com.obvatec.pedidos.Activities.LoginActivity;
import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Activities.PreferenciasActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The advertising message and the rest of the drawer and the login screen. */
public class PublicidadYCajonTest extends Escenario {

    @Test
    public void elMensajeDeLaSincronizacionSeMuestraHastaQueSeCierra() throws Exception {
        ingresar(USUARIO, CLAVE);
        // The first opening shows no message even with the customer stored; only the second does.
        assertNull(snackbar(abrirMain()));

        MainActivity main = abrirMain();
        assertEquals("Envío sin cargo en pedidos de más de 10 bultos", snackbar(main));
        // Tapping the snackbar's action closes it, after which a third opening shows none.
        main.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();

        assertNull(snackbar(abrirMain()));
    }

    /**
     * Runs the entry's action as a tap in the drawer would, without opening the drawer.
     */
    private static void cajon(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void usuarioMuestraLosDatosDelCliente() throws Exception {
        ingresar(USUARIO, CLAVE);
        cajon(abrirMain(), R.id.menu_usuario);
        // The whole list is compared in order: the customer's fields, then the dialog's close
        // button.
        assertEquals("[Almacén Don Pepe, San Martín 120, pepe@almacen.example, Minorista, Cerrar]", textosDialogo().toString());
    }

    @Test
    public void acercaDeMuestraLaEmpresa() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        cajon(main, R.id.menu_acerca_de);
        ContactoActivity contacto = siguiente(main, ContactoActivity.class);
        // The two spaces before the bar are part of the title as the screen builds it.
        assertEquals("Distribuidora Martínez  | Contacto", ((TextView) contacto.findViewById(R.id.txt_app)).getText().toString());
        assertEquals("ventas@distribuidora.example", ((TextView) contacto.findViewById(R.id.txt_correo)).getText().toString());
    }

    @Test
    public void elLogoDelLoginAbreLasPreferenciasConLaEmpresa() throws Exception {
        ingresar(USUARIO, CLAVE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.ivLogo).performClick();
        PreferenciasActivity preferencias = siguiente(login, PreferenciasActivity.class);

        // The preferences use the framework PreferenceFragment, so it is looked up in the
        // framework fragment manager under android.R.id.content.
        PreferenceFragment fragment = (PreferenceFragment) preferencias.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Distribuidora Martínez", fragment.findPreference("empresa_app").getSummary());
        assertEquals("ventas@distribuidora.example", fragment.findPreference("contacto_app").getSummary());
    }

    @Test
    public void reinicializarPreguntaYBorraTodoMenosLaEmpresa() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        // One order is added so the reset has something to delete.
        db.order_agregar("101", "1", "950.5");
        cajon(main, R.id.menu_reinicializar);
        assertTrue(textosDialogo().contains("Desea reiniciar la aplicación? Se perderán todos los pedidos cargados!"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        siguiente(main, InitActivity.class);
        assertTrue(main.isFinishing());
        assertNull(db.config_buscar(""));
        // The product and order tables are both empty when their counts add up to 0.
        assertEquals(0, db.getRegistros("product", "") + db.getRegistros("oorder", ""));
        // The company survives the reset while the customer and all orders are gone.
        assertEquals("Distribuidora Martínez", db.empresa_buscar().getConfig_name());
    }

    @Test
    public void salirVuelveAlLogin() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        cajon(main, R.id.menu_salir);
        // Exit starts the login and finishes the main screen.
        siguiente(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }
}
