/*
 * Tests the list of the customer's orders, an order's detail, and sending finished orders to the
 * web service. Orders are written straight into the database with order_agregar and
 * order_finalizar once MainActivity is open. The screens are reached through the bottom
 * navigation, the drawer menu, or an intent carrying order_id_tmp, and rows are read after fila
 * lays the list out. Sending is checked both in the database (state, server id) and in the dialog
 * the app shows, after idling until no progress dialog remains.
 */
package ar.com.obvatec.pedidos;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Fragment.FragmentDetalleMisPedidos;
import ar.com.obvatec.pedidos.Fragment.FragmentMisPedidos;
import ar.com.obvatec.pedidos.Utils.Constantes;

import org.junit.Test;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, their lines, and sending the pending ones. */
public class MisPedidosTest extends Escenario {

    /** MainActivity with one finished order that is still to be sent. */
    private MainActivity conUnPedidoPendiente() throws Exception {
        // ingresar stores the customer that MainActivity needs. abrirMain returns only once the
        // opening sync has ended.
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        // Product 101 with quantity 2 at 950.5, so the order totals 1901.0. The empty filter
        // finalizes every order, here only this one.
        db.order_agregar("101", "2", "950.5");
        db.order_finalizar("", Constantes.ORDER_STATUS_FINALIZADA, "0");
        return main;
    }

    /**
     * Fragment transactions run on the main looper, so the test idles until the content fragment
     * is FragmentMisPedidos before returning it.
     */
    private static Fragment misPedidos(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_mis_pedidos);
        AndroidHost.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FragmentMisPedidos);
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void listaLosPedidosYTocarUnoMuestraSusLineas() throws Exception {
        MainActivity main = conUnPedidoPendiente();
        RecyclerView rv = misPedidos(main).getView().findViewById(R.id.rvOrder);
        assertEquals(1, rv.getAdapter().getItemCount());
        View fila = fila(rv, 0);
        assertEquals("PENDIENTE DE ENVIO", texto(fila, R.id.tv_estado));
        // 2 × 950.5 = 1901, shown with a dot for thousands and a comma for decimals.
        assertEquals("$ 1.901,00", texto(fila, R.id.tv_total));
        assertEquals(db.order_todas("").get(0).getOrder_fec(), texto(fila, R.id.tv_fecha));

        // Tapping the row starts a new MainActivity. abrirMain builds it from that intent, waits
        // for its content, and points controlador at it.
        fila.performClick();
        MainActivity detalle = abrirMain(shadowOf(main).getNextStartedActivity());
        Fragment fragment = detalle.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof FragmentDetalleMisPedidos);
        assertEquals(db.order_todas("").get(0).getOrder_id_tmp(), texto(fragment.getView(), R.id.tv_titulo));
        View linea = fila(fragment.getView().findViewById(R.id.rvOrder), 0);
        assertEquals("GASEOSA COLA 2.25 L", texto(linea, R.id.tvDescripcion));
        // The quantity stored as "2" comes back as the decimal 2.0.
        assertEquals("2.0", texto(linea, R.id.tvCantidad));
    }

    @Test
    public void enviarMandaLosPendientesYLosMarcaTransferidos() throws Exception {
        MainActivity main = conUnPedidoPendiente();
        Fragment fragment = misPedidos(main);
        ((BottomNavigationView) fragment.getView().findViewById(R.id.navigation_mis_pedidos)).setSelectedItemId(R.id.nav_enviar);
        AndroidHost.idleUntil(() -> !esperando());

        assertEquals(Constantes.ORDER_STATUS_TRANSFERIDA, db.order_todas("").get(0).getOrder_estado());
        // An order_id above zero is the id the server assigned on accepting the order.
        assertTrue(db.order_todas("").get(0).getOrder_id() > 0);
        assertTrue(textosDialogo().contains("Sus PEDIDOS han sido enviados!"));
        RecyclerView rv = misPedidos(main).getView().findViewById(R.id.rvOrder);
        // The list is reopened to be read again. A transferred row shows the state constant
        // itself, unlike a finished one, which reads PENDIENTE DE ENVIO.
        assertEquals(Constantes.ORDER_STATUS_TRANSFERIDA, texto(fila(rv, 0), R.id.tv_estado));
    }

    @Test
    public void sincronizarDelCajonTambienEnviaLosPendientes() throws Exception {
        MainActivity main = conUnPedidoPendiente();
        ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().performIdentifierAction(R.id.menu_sincronizar, 0);
        AndroidHost.idleUntil(() -> !esperando());

        assertEquals(Constantes.ORDER_STATUS_TRANSFERIDA, db.order_todas("").get(0).getOrder_estado());
        assertTrue(textosDialogo().contains("Sus PEDIDOS han sido enviados!"));
    }

    @Test
    public void sinPendientesLoDice() throws Exception {
        // Without orders, both entry points show the same dialog with no idling, so the check for
        // pending orders happens before any request.
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().performIdentifierAction(R.id.menu_sincronizar, 0);
        assertTrue(textosDialogo().contains("No hay pedidos pendientes de envio!"));

        Fragment fragment = misPedidos(main);
        ((BottomNavigationView) fragment.getView().findViewById(R.id.navigation_mis_pedidos)).setSelectedItemId(R.id.nav_enviar);
        assertTrue(textosDialogo().contains("No hay pedidos pendientes de envio!"));
    }

    @Test
    public void unPedidoRechazadoQuedaPendienteYSeCuentaComoOmitido() throws Exception {
        MainActivity main = conUnPedidoPendiente();
        // Waiting over a second gives the second order a different temporary id from the first.
        Thread.sleep(1100); // an order's temporary id holds the second it was started in
        // A zero quantity is what gets this order rejected. The filter limits finalizing to the
        // incomplete order, leaving the first one as it is.
        db.order_agregar("102", "0", "910.0");
        db.order_finalizar(" and order_estado = '" + Constantes.ORDER_STATUS_INCOMPLETA + "'", Constantes.ORDER_STATUS_FINALIZADA, "0");
        ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().performIdentifierAction(R.id.menu_sincronizar, 0);
        AndroidHost.idleUntil(() -> !esperando());

        assertTrue(textosDialogo().contains(" Enviados: 1 de 2 pedidos. Omitidos: 1"));
        // The rejected order stays finished, ready to be sent again: one row left, the other
        // transferred.
        assertEquals(1, db.getRegistros("oorder", " and order_estado = '" + Constantes.ORDER_STATUS_FINALIZADA + "'"));
    }

    /** MainActivity opened on the detail of the only order, as its row in my orders opens it. */
    private MainActivity abrirDetalle() throws Exception {
        // Opens the detail the same way tapping the row does, with the only order's temporary id
        // as the extra.
        return abrirMain(new Intent(app, MainActivity.class).putExtra("order_id_tmp", db.order_todas("").get(0).getOrder_id_tmp()));
    }

    @Test
    public void alRecrearLaPantallaMisPedidosYElDetalleSeVuelvenAMostrar() throws Exception {
        misPedidos(conUnPedidoPendiente());
        // recreate swaps in a new activity instance, and controlador.get() below returns that new
        // one. Both the list and the detail must survive it.
        controlador.recreate();

        abrirDetalle();
        controlador.recreate();
        AndroidHost.idleUntil(() -> true);
        Fragment fragment = controlador.get().getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(db.order_todas("").get(0).getOrder_id_tmp(), texto(fragment.getView(), R.id.tv_titulo));
    }

    @Test
    public void sinPoderLeerElClienteElDetalleLoDiceYMuestraLasLineas() throws Exception {
        conUnPedidoPendiente();
        // Without the customer table the detail cannot read the customer. algunDialogoDice
        // searches every shown dialog, so the error is found even if another dialog shows after
        // it.
        quitarTabla("customer");
        Fragment fragment = abrirDetalle().getSupportFragmentManager().findFragmentById(R.id.content);

        assertTrue(algunDialogoDice("Error al recuperar usuario."));
        assertEquals("GASEOSA COLA 2.25 L", texto(fila(fragment.getView().findViewById(R.id.rvOrder), 0), R.id.tvDescripcion));
    }
}
