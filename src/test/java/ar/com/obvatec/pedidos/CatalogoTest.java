/*
 * Exercises the catalog side of the main screen. This covers the sync on first opening and from
 * the action bar, its summary dialog, the offers and category lists, buying from them, and how the
 * lists survive recreation or a missing customer table. The helpers wait with
 * AndroidHost.idleUntil for work the screens finish later, such as the sync or setting a list's
 * adapter, before reading views. A category opens another MainActivity through an intent, which
 * each test builds by hand from the shadow's next started activity.
 */
package ar.com.obvatec.pedidos;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Fragment.FragmentCategorias;
import ar.com.obvatec.pedidos.Fragment.FragmentOfertas;
import ar.com.obvatec.pedidos.Fragment.FragmentProductos;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Item_Generico;
import ar.com.obvatec.pedidos.Model.Product;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import host.AndroidHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalog sync, the offers and the categories, and buying from them. */
public class CatalogoTest extends Escenario {

    /** The summary dialog of the last sync, a line a section. */
    private static List<String> resumen() throws InterruptedException {
        // Waits until a dialog with a list is shown. Each line joins item1, item2 and item4 with
        // spaces, so a section without an error ends in a space, as in "RUBROS 6 ".
        AndroidHost.idleUntil(() -> resumenMostrado() != null);
        ListAdapter adapter = resumenMostrado();
        List<String> lineas = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Item_Generico item = (Item_Generico) adapter.getItem(i);
            lineas.add(item.getItem1() + " " + item.getItem2() + " " + item.getItem4());
        }
        return lineas;
    }

    private static ListAdapter resumenMostrado() {
        // The first shown AlertDialog that has a list view is taken as the summary, and the result
        // is null while none is up yet.
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            if (dialogo instanceof AlertDialog && ((AlertDialog) dialogo).getListView() != null) {
                return ((AlertDialog) dialogo).getListView().getAdapter();
            }
        }
        return null;
    }

    private static RecyclerView lista(MainActivity main, int id) throws InterruptedException {
        // The list is looked up inside the fragment now in R.id.content, and the wait ends only
        // once its adapter has been set.
        RecyclerView rv = main.getSupportFragmentManager().findFragmentById(R.id.content).getView().findViewById(id);
        AndroidHost.idleUntil(() -> rv.getAdapter() != null);
        return rv;
    }

    private static Fragment contenido(MainActivity main) throws InterruptedException {
        AndroidHost.idleUntil(() -> true);
        return main.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void comprar(View fila, String cantidad) throws InterruptedException {
        fila.findViewById(R.id.btnComprar).performClick();
        confirmarCantidad(cantidad);
    }

    @Test
    public void primeraAperturaSincronizaElCatalogoYMuestraLasOfertas() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();

        // The first opening fills the product, category and publicidad tables from the server.
        assertEquals(5, db.getRegistros("product", ""));
        assertEquals(6, db.getRegistros("category", ""));
        assertEquals(1, db.getRegistros("publicidad", ""));
        // The summary lists four sections in order: products, categories, offers and messages.
        assertEquals("[PRODUCTOS 5 , RUBROS 6 , OFERTAS 3 , MENSAJES 1 ]", resumen().toString());
        assertTrue(contenido(main) instanceof FragmentOfertas);
    }

    @Test
    public void elItemSincronizarDelActionBarVuelveABajarElCatalogo() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        // Clearing the shown dialogs makes resumen read this second sync's summary, not the first
        // one's. The tables are emptied and the user signs in again before the action-bar sync.
        ShadowDialog.reset();
        db.db_limpiar_tablas();
        ingresar(USUARIO, CLAVE);

        shadowOf(main).clickMenuItem(R.id.action_bar_sinc);
        assertEquals("[PRODUCTOS 5 , RUBROS 6 , OFERTAS 3 , MENSAJES 1 ]", resumen().toString());
        // The product rows are counted only after the sync is no longer pending.
        AndroidHost.idleUntil(() -> !esperando());
        assertEquals(5, db.getRegistros("product", ""));
    }

    @Test
    public void unaListaDePreciosQueElServidorNoTieneQuedaEnElResumen() throws Exception {
        Configuracion config = ingresar(USUARIO, CLAVE);
        db.db_limpiar_tablas();
        // The server has no price list 9, so products come back empty with that error in their
        // summary line, while categories still sync.
        config.setCus_lpr_cod(9);
        db.config_actualizar(config);
        abrirMain();

        assertEquals(0, db.getRegistros("product", ""));
        assertEquals("PRODUCTOS 0 Lista de precios inexistente: 9", resumen().get(0));
        assertEquals("RUBROS 6 ", resumen().get(1));
    }

    @Test
    public void lasOfertasMuestranLosDestacadosASuPrecioYComprarLlenaElCarrito() throws Exception {
        ingresar("compras@laesquina.example", "esquina");
        MainActivity main = abrirMain();
        RecyclerView rv = lista(main, R.id.rvProductos);

        assertEquals(3, rv.getAdapter().getItemCount());
        View fila = fila(rv, 0);
        assertEquals("GASEOSA COLA 2.25 L", texto(fila, R.id.tvDescripcion));
        assertEquals("$ 870,00", texto(fila, R.id.tvPrecio));

        // This customer sees the cola at 870 rather than 950.50, so 3 × 870 = 2610 becomes the
        // order total.
        comprar(fila, "3");
        assertEquals(1, (int) db.order_getCount());
        assertEquals(2610.0, db.order_todas("").get(0).getOrder_tot(), 0.001);
        assertEquals("1", insignia());
        comprar(fila(rv, 1), "1");
        // The badge counts cart lines, so a second product makes it 2.
        assertEquals("2", insignia());
    }

    @Test
    public void lasCategoriasLlevanASusSubcategoriasYDeAhiASusProductos() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_productos);
        assertTrue(contenido(main) instanceof FragmentCategorias);
        RecyclerView rv = lista(main, R.id.rvRubros);
        // The top level shows two categories, and each category's count line reads "N productos.
        // ".
        assertEquals(2, rv.getAdapter().getItemCount());
        View bebidas = fila(rv, 1);
        assertEquals("BEBIDAS", texto(bebidas, R.id.tv_descripcion));
        assertEquals("2 productos. ", texto(bebidas, R.id.tv_cantidad));

        bebidas.performClick();
        // Clicking a category starts another MainActivity, built here from the intent the first
        // one started, which lists the subcategories of BEBIDAS.
        MainActivity sub = abrirMain(shadowOf(main).getNextStartedActivity());
        rv = lista(sub, R.id.rvRubros);
        assertEquals(2, rv.getAdapter().getItemCount());
        View gaseosas = fila(rv, 1);
        assertEquals("GASEOSAS", texto(gaseosas, R.id.tv_descripcion));
        assertEquals("2 productos. ", texto(gaseosas, R.id.tv_cantidad));

        gaseosas.performClick();
        MainActivity productos = abrirMain(shadowOf(sub).getNextStartedActivity());
        assertTrue(contenido(productos) instanceof FragmentProductos);
        rv = lista(productos, R.id.rvProductos);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("GASEOSA COLA 2.25 L", texto(fila(rv, 0), R.id.tvDescripcion));
        assertEquals("$ 950,50", texto(fila(rv, 0), R.id.tvPrecio));

        comprar(fila(rv, 1), "2");
        assertEquals(1, (int) db.order_getCount());
        // Two units of row 1 give 1820, that is 910 each.
        assertEquals(1820.0, db.order_todas("").get(0).getOrder_tot(), 0.001);
    }

    @Test
    public void elCajonAbreProductosYOfertas() throws Exception {
        ingresar(USUARIO, CLAVE);
        MainActivity main = abrirMain();
        ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().performIdentifierAction(R.id.menu_productos, 0);
        // The drawer item changed the fragment shown in the same MainActivity.
        assertTrue(contenido(main) instanceof FragmentCategorias);
        ((NavigationView) main.findViewById(R.id.nav_view_main)).getMenu().performIdentifierAction(R.id.menu_ofertas, 0);
        assertTrue(contenido(main) instanceof FragmentOfertas);
    }

    /** MainActivity's intent for a category, as the category list sends it. */
    private Intent categoria(String id, String nivel) {
        // The id and level go as strings, and the name is left empty.
        return new Intent(app, MainActivity.class).putExtra("category_id", id).putExtra("nivel", nivel).putExtra("category_name", "");
    }

    @Test
    public void alRecrearLaPantallaLasCategoriasYLosProductosSeVuelvenAMostrar() throws Exception {
        ingresar(USUARIO, CLAVE);
        // Id "1" with level "1" lists subcategories, and id "11" with level "0" lists products.
        // After recreate, each list shows its two rows again.
        abrirMain(categoria("1", "1"));
        controlador.recreate();
        assertEquals(2, lista(controlador.get(), R.id.rvRubros).getAdapter().getItemCount());

        abrirMain(categoria("11", "0"));
        controlador.recreate();
        assertEquals(2, lista(controlador.get(), R.id.rvProductos).getAdapter().getItemCount());
    }

    @Test
    public void sinPoderLeerElClienteLasCategoriasLoDicenYSeMuestranIgual() throws Exception {
        ingresar(USUARIO, CLAVE);
        abrirMain();
        // The customer table is dropped after a first opening, so the category screen reports two
        // errors on start yet still fills its list.
        quitarTabla("customer");
        MainActivity main = abrirMain(categoria("1", "1"));

        assertTrue(algunDialogoDice("Error al crear base de datos!"));
        assertTrue(algunDialogoDice("Error al recuperar usuario."));
        assertEquals(2, lista(main, R.id.rvRubros).getAdapter().getItemCount());
    }

    private static Product lima(String subcategoria) {
        // Product 102 is priced 910.00 under category 1, with the given subcategory and
        // 7790001000102 as its sku. Its image and sync date are empty.
        return new Product("102", "102", "GASEOSA LIMA LIMON 2.25 L", "", "910.00", new ArrayList<>(), "0", "1", subcategoria, "", "7790001000102");
    }

    @Test
    public void unProductoQueNoEstaEnPedidosSeReemplazaAlSincronizar() throws Exception {
        db.products_insertar(Collections.singletonList(lima("11")));
        db.products_insertar(Collections.singletonList(lima("12")));
        // Inserting the same product id with another subcategory leaves a single row, the later
        // one. The count's filter is written to follow an existing condition, so it starts with
        // "and".
        assertEquals(1, db.getRegistros("product", " and prod_product_id = 102 and prod_subcategory_id = 12"));
    }
}
