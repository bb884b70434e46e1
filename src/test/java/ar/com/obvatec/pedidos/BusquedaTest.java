/*
 * Drives the search screen under Robolectric. Each test signs in, opens the screen from the main
 * screen's action bar, then fills the filter dialog or relays a scan. It checks the title's count,
 * the rows shown, the cart or the snackbar. The scan path must run in order: the search screen
 * starts the scan activity, which starts the camera scanner. The camera's answer finishes the scan
 * activity, and only then is its result handed back to the search screen.
 */
package ar.com.obvatec.pedidos;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import ar.com.obvatec.pedidos.Activities.BuscarActivity;
import ar.com.obvatec.pedidos.Activities.IniciarScaneoActivity;
import ar.com.obvatec.pedidos.Activities.MainActivity;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search, by the filter dialog or by the scanner. */
public class BusquedaTest extends Escenario {

    /**
     * Signs in and opens the main screen first, since the search is reached from that screen's
     * action bar.
     */
    private BuscarActivity abrirBuscar() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        shadowOf(main).clickMenuItem(R.id.action_bar_buscar);
        return siguiente(main, BuscarActivity.class);
    }

    /** Fills the filter dialog's code, barcode and description, and searches. */
    private static void filtrar(BuscarActivity buscar, String codigo, String barras, String descripcion) {
        // The same action-bar item on the search screen opens the filter dialog, which is then
        // read back as the latest dialog shown.
        shadowOf(buscar).clickMenuItem(R.id.action_bar_buscar);
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.fArtCod)).setText(codigo);
        ((EditText) dialogo.findViewById(R.id.fArtCodBar)).setText(barras);
        ((EditText) dialogo.findViewById(R.id.fArtDes)).setText(descripcion);
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static String titulo(BuscarActivity buscar) {
        return texto(buscar.getWindow().getDecorView(), R.id.tv_titulo);
    }

    @Test
    public void buscaPorDescripcionYComprarElResultadoLlenaElCarrito() throws Exception {
        BuscarActivity buscar = abrirBuscar();
        filtrar(buscar, "", "", "gaseosa");
        // The description "gaseosa" finds two products, and the title reports the count as "N
        // articulos(s).".
        assertEquals("2 articulos(s).", titulo(buscar));

        RecyclerView rv = buscar.findViewById(R.id.rvBuscar);
        assertEquals("GASEOSA COLA 2.25 L", texto(fila(rv, 0), R.id.tvDescripcion));
        fila(rv, 0).performClick();
        confirmarCantidad("4");
        // Four of the 950.5 cola make the first order's total 3802, and the badge counts one cart
        // line.
        assertEquals(3802.0, db.order_todas("").get(0).getOrder_tot(), 0.001);
        assertEquals("1", insignia());
    }

    @Test
    public void buscaPorCodigoOPorCodigoDeBarrasYElCodigoDeBarrasManda() throws Exception {
        BuscarActivity buscar = abrirBuscar();
        filtrar(buscar, "201", "", "");
        assertEquals("1 articulos(s).", titulo(buscar));
        assertEquals("FIDEOS TIRABUZON 500 G", texto(fila(buscar.findViewById(R.id.rvBuscar), 0), R.id.tvDescripcion));

        // A barcode, when given, wins over both the code and the description: the result is the
        // oil, not the noodles of code 201 or a soda.
        filtrar(buscar, "201", "7790001000202", "gaseosa");
        assertEquals("ACEITE DE GIRASOL 900 ML", texto(fila(buscar.findViewById(R.id.rvBuscar), 0), R.id.tvDescripcion));

        // A description containing a quote still runs the search and simply finds nothing.
        filtrar(buscar, "", "", "o'higgins");
        assertEquals("0 articulos(s).", titulo(buscar));
    }

    @Test
    public void sinPoderLeerElClienteLoDiceYBuscaIgual() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        // The customer table is dropped after the main screen opens, so the search screen's own
        // read of the client fails. It reports this in a dialog but carries on.
        quitarTabla("customer");
        shadowOf(main).clickMenuItem(R.id.action_bar_buscar);
        BuscarActivity buscar = siguiente(main, BuscarActivity.class);

        assertTrue(textosDialogo().contains("Error al abrir base de datos!"));
        filtrar(buscar, "", "", "gaseosa");
        assertEquals("2 articulos(s).", titulo(buscar));
    }

    /** Scans with the camera scanner, which answers with the code and its format. */
    private static void escanear(BuscarActivity buscar, String codigo, String formato) throws Exception {
        shadowOf(buscar).clickMenuItem(R.id.action_bar_escanear);
        Intent pedido = shadowOf(buscar).getNextStartedActivity();
        assertEquals(IniciarScaneoActivity.class.getName(), pedido.getComponent().getClassName());
        // setup runs onCreate, which starts the camera scanner at once, so the next started
        // activity is the capture screen.
        IniciarScaneoActivity scan = Robolectric.buildActivity(IniciarScaneoActivity.class, pedido).setup().get();

        Intent camara = shadowOf(scan).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), camara.getComponent().getClassName());
        shadowOf(scan).receiveResult(camara, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, codigo).putExtra(Intents.Scan.RESULT_FORMAT, formato));
        assertTrue(scan.isFinishing());
        // The scan activity's result code and intent are relayed unchanged, as the system would
        // relay them once it finishes.
        shadowOf(buscar).receiveResult(pedido, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    @Test
    public void elCodigoEscaneadoSeBuscaPorSku() throws Exception {
        BuscarActivity buscar = abrirBuscar();
        escanear(buscar, "7790001000103", "EAN_13");
        assertEquals("1 articulos(s).", titulo(buscar));
        assertEquals("AGUA MINERAL 1.5 L", texto(fila(buscar.findViewById(R.id.rvBuscar), 0), R.id.tvDescripcion));
    }

    @Test
    public void unCodigoPdf417SeRechaza() throws Exception {
        BuscarActivity buscar = abrirBuscar();
        // A PDF_417 code is refused by its format, so the list stays empty and a snackbar explains
        // why.
        escanear(buscar, "00123@PEREZ@JUAN@M@20111222@A", "PDF_417");
        assertEquals("Código de Barras no Válido para articulos", snackbar(buscar));
        assertEquals(0, ((RecyclerView) buscar.findViewById(R.id.rvBuscar)).getAdapter().getItemCount());
    }

    @Test
    public void cancelarElEscaneoNoBusca() throws Exception {
        BuscarActivity buscar = abrirBuscar();
        shadowOf(buscar).clickMenuItem(R.id.action_bar_escanear);
        Intent pedido = shadowOf(buscar).getNextStartedActivity();
        IniciarScaneoActivity scan = Robolectric.buildActivity(IniciarScaneoActivity.class, pedido).setup().get();
        // A cancelled camera gives no contents, so the scan activity finishes without setting a
        // result and the search title stays blank.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());

        assertTrue(scan.isFinishing());
        shadowOf(buscar).receiveResult(pedido, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("", titulo(buscar));
    }
}
