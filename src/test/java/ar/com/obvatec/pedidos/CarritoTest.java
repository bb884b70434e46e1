/*
 * Checks the cart screen against the local order store. Each test seeds lines through db, opens
 * the cart from the main screen's action bar, and asserts on the list, the formatted total, the
 * order's status and the badge. Finishing a purchase sends the order, and the tests wait on
 * esperando until the send is over. The outcome then follows the server's answer or the loss of
 * the connection.
 */
package ar.com.obvatec.pedidos;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.CheckoutActivity;
import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Order;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.Utils;

import org.junit.Test;

import host.AndroidHost;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, its lines and finishing the purchase. */
public class CarritoTest extends Escenario {

    /** The cart opened from the action bar, with two cola and one water in it. */
    private CheckoutActivity abrirCarrito() throws Exception {
        // Lines are added after the main screen opens and before the cart is opened. Nobody is
        // signed in here; each test does that itself when it needs to.
        MainActivity main = abrirMain();
        db.order_agregar("101", "2", "950.5");
        db.order_agregar("103", "1", "480.0");
        shadowOf(main).clickMenuItem(R.id.action_bar_carrito);
        return siguiente(main, CheckoutActivity.class);
    }

    private static String total(CheckoutActivity carrito) {
        return ((TextView) carrito.findViewById(R.id.tvTotalCompra)).getText().toString();
    }

    private Order pedido() throws Exception {
        return db.order_todas("").get(0);
    }

    private void finalizar(CheckoutActivity carrito) throws InterruptedException {
        carrito.findViewById(R.id.btnFinalizarCompra).performClick();
        // Waits until the send started by the button is no longer pending, so the assertions see
        // its final result.
        AndroidHost.idleUntil(() -> !esperando());
    }

    @Test
    public void muestraLasLineasYElTotalYFinalizarEnviaElPedido() throws Exception {
        ingresar(USUARIO, CLAVE);
        CheckoutActivity carrito = abrirCarrito();
        assertEquals(2, ((RecyclerView) carrito.findViewById(R.id.rvItems)).getAdapter().getItemCount());
        // 2 × 950.5 + 1 × 480 = 2381, shown with a dot for thousands and a comma for decimals.
        assertEquals("$ 2.381,00", total(carrito));
        assertEquals("2 producto(s).", texto(carrito.getWindow().getDecorView(), R.id.tvInfo));

        finalizar(carrito);
        assertEquals(Constantes.ORDER_STATUS_TRANSFERIDA, pedido().getOrder_estado());
        assertTrue(pedido().getOrder_id() > 0);
        assertTrue(textosDialogo().contains("Envio Finalizado"));
        // Once the order is sent, the total reads "$ 0.00 ", which is in a different format from
        // the computed totals.
        assertEquals("$ 0.00 ", total(carrito));
        assertEquals("0", insignia());
    }

    @Test
    public void cambiarLaCantidadYQuitarUnaLinea() throws Exception {
        ingresar(USUARIO, CLAVE);
        CheckoutActivity carrito = abrirCarrito();
        RecyclerView rv = carrito.findViewById(R.id.rvItems);

        fila(rv, 0).findViewById(R.id.btn_modificar).performClick();
        // Five cola: 5 × 950.5 = 4752.5, plus 480 for the water, gives 5232.5.
        confirmarCantidad("5");
        assertEquals("$ 5.232,50", total(carrito));

        fila(rv, 0).findViewById(R.id.btn_eliminar).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("$ 480,00", total(carrito));
        assertEquals("1", insignia());
    }

    @Test
    public void unPedidoQueElServidorRechazaMuestraSuMensaje() throws Exception {
        // Nobody signs in here: the company comes straight from the web service, and the
        // configuration names customer 99, whom the server does not know. The server's error
        // description reaches the snackbar and the order stays finalized.
        db.empresa_actualizar(RetroClient.getApiService().buscarEmpresa().execute().body());
        db.config_actualizar(new Configuracion(99, 99, 0, 1, "Desconocido", "", "", "", "", "nadie@example.com", "x", "", 1, "Minorista"));
        CheckoutActivity carrito = abrirCarrito();

        finalizar(carrito);
        assertEquals("Cliente desconocido: 99", snackbar(carrito));
        assertEquals(Constantes.ORDER_STATUS_FINALIZADA, pedido().getOrder_estado());
    }

    @Test
    public void sinConexionQuedaFinalizadoYLoDice() throws Exception {
        ingresar(USUARIO, CLAVE);
        CheckoutActivity carrito = abrirCarrito();
        // The connection is lost after the cart opens, so the order closes locally as finalized
        // while the badge still drops to zero.
        sinConexion();

        finalizar(carrito);
        assertTrue(textosDialogo().contains("Pedido FINALIZADO NO ENVIADO. Sin conexión a Internet! "));
        assertEquals(Constantes.ORDER_STATUS_FINALIZADA, pedido().getOrder_estado());
        assertEquals("0", insignia());
    }

    @Test
    public void conElCarritoVacioNoHayNadaQueFinalizar() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        shadowOf(main).clickMenuItem(R.id.action_bar_carrito);
        CheckoutActivity carrito = siguiente(main, CheckoutActivity.class);

        carrito.findViewById(R.id.btnFinalizarCompra).performClick();
        assertEquals("No hay productos seleccionados!", snackbar(carrito));
        // With no lines, finishing the purchase creates no row in the oorder table.
        assertEquals(0, db.getRegistros("oorder", ""));
    }

    @Test
    public void losImportesDeMillonesConservanSusCifras() {
        assertEquals("1.234.567,89", Utils.formateaMoneda(1234567.89));
        // Rounding goes through BigDecimal at scale 2, so eight integer digits keep their cents
        // and a tiny amount becomes 0.00.
        assertEquals(new BigDecimal("12345678.90"), Utils.redondear(12345678.9, 2));
        assertEquals(new BigDecimal("0.00"), Utils.redondear(0.0001, 2));
    }
}
