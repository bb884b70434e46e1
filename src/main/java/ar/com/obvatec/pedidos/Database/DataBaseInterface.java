/*
 * Wraps one SQLite database, opened through the DataBase helper, and maps its rows to and from the
 * app's model objects: catalog products and two-level categories, the single customer
 * configuration row, the company row, advertisement messages, and orders with their line items.
 * Callers must call db_open before any other method, because every query goes through the db field
 * it sets, and call db_close when they are done. The catalog sync methods run inside transactions.
 * The cart methods keep one order in the ORDER_STATUS_INCOMPLETA state, add or remove lines on it
 * and recompute its stored total after each change. Many queries append a caller-built filtro
 * fragment after "WHERE 1=1", so that fragment must be empty or start with "and".
 */
package ar.com.obvatec.pedidos.Database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import ar.com.obvatec.pedidos.Model.Category;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.Model.Order;
import ar.com.obvatec.pedidos.Model.Order_Product;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.Model.Publicidad;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Although it extends Activity, the code here only uses the Context handed to the constructor and
 * its own SQLite fields, and it is created directly with new rather than launched.
 */
public class DataBaseInterface extends Activity {

    /**
     * Schema helper built once in the constructor; it creates or upgrades tables and hands out the
     * database handle.
     */
    private DataBase dbhelper;
    /**
     * Shared handle that db_open sets and every other method reads; it stays null until db_open
     * runs.
     */
    private SQLiteDatabase db;
    private final Context context;

    public DataBaseInterface(Context c) {
        this.context = c;
        // The name and version come from Constantes; building the helper does not open the file
        // yet, that happens in db_open.
        dbhelper = new DataBase(c, Constantes.DB_NAME, null, Constantes.DB_VERSION);
    }


    /**
     * Prefers a writable handle; if that fails it falls back to getReadableDatabase, and any write
     * on a read-only handle then throws from the calling method.
     */
    public void db_open() {
        try {
            db = dbhelper.getWritableDatabase();
        } catch (Exception ex) {
            db = dbhelper.getReadableDatabase();
        }
    }

    /**
     * Any exception on close is swallowed, including the NullPointerException when db_open was
     * never called.
     */
    public void db_close() {
        try {
            db.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds the schema by running the helper's onUpgrade from version 1 to the current version
     * inside a transaction; what it drops or creates is defined in DataBase. endTransaction in
     * finally rolls back unless setTransactionSuccessful was reached, and SQLite errors are
     * rethrown with a user-facing message.
     */
    public void db_reinicializar() throws Exception {
        db.beginTransaction();
        try {
            dbhelper.onUpgrade(db, 1, Constantes.DB_VERSION);
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            throw new Exception("Error al reinicializar aplicación. \n" + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * All seven deletes share one transaction, so either every table is emptied or none is; the
     * empresa table is left as it is.
     */
    public void db_limpiar_tablas() throws Exception {
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM customer");
            db.execSQL("DELETE FROM product");
            db.execSQL("DELETE FROM category");
            db.execSQL("DELETE FROM rel_cat_sub");
            db.execSQL("DELETE FROM oorder");
            db.execSQL("DELETE FROM order_product");
            db.execSQL("DELETE FROM publicidad");
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            Log.i("SQLITE Limpiar tablas", ex.getMessage());
            throw new Exception("Error al limpiar datos. \n" + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upserts a product list in one transaction. For each item, an id that already exists and is
     * referenced by any order line is updated in place. An existing id that no order line
     * references is deleted and inserted again. An unknown id is simply inserted. Any failure
     * rolls back the whole list.
     */
    public void products_insertar(List<Product> mLista) throws Exception {
        db.beginTransaction();
        try {
            for (int i = 0; i < mLista.size(); i++) {
                Product item = mLista.get(i);
                // The price string is converted and rounded to two decimals, then written into the
                // SQL text as a literal rather than bound as a parameter.
                Double precio = Utils.redondear(Utils.aDouble(item.getPrice()), 2).doubleValue();
                // Set to true whenever the product must be (re)inserted after the existence checks
                // below.
                boolean bAlta = false;

                // Checks whether the product id is already stored.
                Cursor query = db.rawQuery(" select * from product WHERE prod_product_id = ?", new String[]{String.valueOf(item.getProduct_id())});
                query.moveToFirst();
                if (!query.isAfterLast()) {
                    // Looks for any saved order line of this product, whatever the status of its
                    // order.
                    Cursor query_order = db.rawQuery(" select * from order_product WHERE order_product_id = ?", new String[]{String.valueOf(item.getProduct_id())});
                    query_order.moveToFirst();
                    if (!query_order.isAfterLast()) {

                        // Binding order must follow the ? placeholders: category, model, name,
                        // name again for prod_description, image, sku, and the id for the WHERE.
                        // prod_subcategory_id is not part of this update.
                        String upd_product = " UPDATE product SET prod_category_id = ? ,prod_model = ? ,prod_name = ? ,prod_description = ? ,prod_image = ? ,prod_price = " + precio + " ,prod_sku = ? ,prod_fec_sinc = '" + Utils.getStrFechaHoraActual() + "' WHERE  prod_product_id = ?";
                        db.execSQL(upd_product, new Object[]{item.getCategory_id(), item.getModel(), item.getName(), item.getName(), item.getImage(), item.getSku(), item.getProduct_id()});
                        query_order.moveToNext();
                    } else {
                        // Deleting and then inserting lets an unreferenced product take the new
                        // subcategory too, which the UPDATE branch keeps unchanged.
                        String upd_product = "DELETE FROM product WHERE prod_product_id = ?";
                        db.execSQL(upd_product, new Object[]{item.getProduct_id()});
                        bAlta = true;
                    }
                    query_order.moveToNext();
                    query_order.close();
                } else {
                    bAlta = true;
                }

                if (bAlta) {
                    // The manufacturer is fixed at 0, and the price and sync timestamp are
                    // concatenated while the other values are bound in placeholder order.
                    String insert_product = " INSERT INTO product ( prod_product_id, prod_manufacturer_id, prod_category_id, prod_subcategory_id, prod_model, prod_name, prod_description, prod_image, prod_sku, prod_price, prod_fec_sinc ) values ( ?,0,?,?,?,?,?,?,?," + precio + ",'" + Utils.getStrFechaHoraActual() + "')";
                    db.execSQL(insert_product, new Object[]{item.getProduct_id(), item.getCategory_id(), item.getSubcategory_id(), item.getModel(), item.getName(), item.getName(), item.getImage(), item.getSku()});
                }
                // The outer cursor is closed on every iteration, so no cursor outlives its item.
                query.close();
            }
            // The commit happens only after every item in the list has been written.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            throw new Exception("Error al guardar producto: " + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Replaces both category tables with the given list. An item whose getNivel is 0 or less is
     * stored as top level (cat_nivel 1). An item with getNivel above 0 is stored with cat_nivel 0,
     * plus a rel_cat_sub row that links parent id getNivel to it. Example: id 7 with getNivel 3
     * gives category(7, 0, name) and rel_cat_sub(3, 7).
     */
    public void categories_insertar(ArrayList<Category> mLista) throws Exception {
        db.beginTransaction();
        // These deletes run after beginTransaction, so a failed insert later in the loop also
        // brings back the old rows.
        db.execSQL("DELETE FROM category ");
        db.execSQL("DELETE FROM rel_cat_sub ");
        try {
            Integer nivel = 0;

            for (int i = 0; i < mLista.size(); i++) {
                Category item = mLista.get(i);
                // cat_nivel is stored inverted from the meaning of getNivel: 1 marks a parent and
                // 0 marks a child.
                nivel = 1;
                if (item.getNivel() > 0) {
                    nivel = 0;
                }
                String insert_category = " INSERT INTO category ( cat_category_id, cat_nivel,  cat_name, cat_fec_sinc ) values ( " + item.getCategory_id() + "," + nivel + ",?,'" + Utils.getStrFechaHoraActual() + "')";
                db.execSQL(insert_category, new Object[]{item.getName()});

                if (item.getNivel() > 0) {
                    // sub_category_id holds the parent id and sub_subcategory_id holds this
                    // child's id; the ids are concatenated as numbers.
                    String insert_rel = " INSERT INTO rel_cat_sub ( sub_category_id, sub_subcategory_id,  sub_fec_sinc ) values ( " + item.getNivel() + "," + item.getCategory_id() + ",'" + Utils.getStrFechaHoraActual() + "')";
                    db.execSQL(insert_rel);
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            throw new Exception("Error al guardar familias de productos\n." + ex.getMessage(), ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Counts rows by running select * and reading getCount, with filtro appended after "WHERE
     * 1=1". Any error, such as an unknown table, is swallowed and returns 0, so 0 can mean either
     * no rows or a failed query.
     */
    public int getRegistros(String tabla, String filtro) {
        int n = 0;
        try {
            Cursor query = db.rawQuery("select * from " + tabla + " WHERE 1=1 " + filtro, null);
            n = query.getCount();
            query.close();
        } catch (Exception ex) {
        }
        return n;
    }

    /**
     * With mCategoryId at 0 or below, returns top-level categories (cat_nivel 1) sorted by name.
     * With a positive id, returns the child categories linked to that parent through rel_cat_sub.
     * Each Category carries a count: for a parent, the number of its child links; for a child, the
     * number of products stored under that parent and child pair.
     */
    public ArrayList<Category> buscarCategorias(int mCategoryId) throws Exception {
        ArrayList<Category> lista = new ArrayList<>();
        try {
            String sql = " select * from category WHERE cat_nivel = 1 ORDER BY cat_name";
            if (mCategoryId > 0) {
                // The join keeps only rows with cat_nivel 0, so this branch never returns parents.
                sql = " select category.* from rel_cat_sub INNER JOIN category on (sub_subcategory_id = cat_category_id and cat_nivel = 0 ) WHERE sub_category_id = " + mCategoryId + " ORDER BY cat_name ";
            }

            Cursor query = db.rawQuery(sql, null);
            query.moveToFirst();
            while (!query.isAfterLast()) {

                Integer category_id = query.getInt(query.getColumnIndexOrThrow("cat_category_id"));
                String cat_des = query.getString(query.getColumnIndexOrThrow("cat_name"));

                Integer cat_count = 0;

                Integer cat_nivel = query.getInt(query.getColumnIndexOrThrow("cat_nivel"));
                if (cat_nivel > 0) {
                    // A parent's count is the number of rel_cat_sub rows whose parent is this
                    // category.
                    cat_count = getRegistros("rel_cat_sub", " and sub_category_id = " + category_id);
                } else {
                    // mCategoryId is the parent here, because cat_nivel 0 rows only come from the
                    // join branch, which runs only when mCategoryId is positive.
                    cat_count = getRegistros("product", " and prod_category_id = " + mCategoryId
                            + " and prod_subcategory_id = " + category_id);
                }
                // Logs every row at error level while the list is built.
                Log.e("Categories ", "Cat: " + category_id + "  Nivel: " + cat_nivel);
                // cat_des fills both the name and the description positions of the Category
                // constructor.
                Category c = new Category(cat_nivel, category_id, cat_des,
                        cat_des,
                        cat_count,
                        query.getString(query.getColumnIndexOrThrow("cat_fec_sinc")));
                lista.add(c);
                query.moveToNext();
            }
            query.close();
            return lista;
        } catch (Exception ex) {
            throw new Exception("Error al recuperar categorias: " + ex.getMessage(), ex);
        }
    }

    /**
     * The inner join with rel_cat_sub keeps only products whose category and subcategory pair
     * exists as a link, so products outside any stored link are left out. filtro can reference
     * columns of either table, and results are sorted by prod_name.
     */
    public ArrayList<Product> product_buscar(String filtro) throws Exception {
        ArrayList<Product> lista = new ArrayList<>();
        try {
            Cursor query = db.rawQuery(" select * from product INNER JOIN rel_cat_sub ON (sub_subcategory_id = prod_subcategory_id and sub_category_id = prod_category_id) WHERE 1=1 " + filtro + " order by prod_name", null);
            query.moveToFirst();
            while (!query.isAfterLast()) {

                // The empty list and "0" fill constructor positions that have no column in this
                // query; sku is passed last.
                Product c = new Product(
                        query.getString(query.getColumnIndexOrThrow("prod_product_id")),
                        query.getString(query.getColumnIndexOrThrow("prod_model")),
                        query.getString(query.getColumnIndexOrThrow("prod_name")),
                        query.getString(query.getColumnIndexOrThrow("prod_image")),
                        query.getString(query.getColumnIndexOrThrow("prod_price")),
                        new ArrayList<>(),
                        "0",
                        query.getString(query.getColumnIndexOrThrow("prod_category_id")),
                        query.getString(query.getColumnIndexOrThrow("prod_subcategory_id")),
                        query.getString(query.getColumnIndexOrThrow("prod_fec_sinc")),
                        query.getString(query.getColumnIndexOrThrow("prod_sku")));
                lista.add(c);
                query.moveToNext();
            }
            query.close();
            return lista;
        } catch (Exception ex) {
            throw new Exception("Error al recuperar productos: " + ex.getMessage(), ex);
        }
    }


    /**
     * Reads only the first customer row that matches filtro and returns it as a Configuracion, or
     * null when nothing matches.
     */
    public Configuracion config_buscar(String filtro) throws Exception {
        Configuracion u = null;
        try {
            Cursor query = db.rawQuery("select customer.* from customer where 1=1 " + filtro, null);
            query.moveToFirst();
            if (!query.isAfterLast()) {

                u = new Configuracion(

                        query.getInt(query.getColumnIndexOrThrow("cus_customer_id")),
                        query.getInt(query.getColumnIndexOrThrow("cus_cli_ide")),
                        query.getInt(query.getColumnIndexOrThrow("cus_store_id")),
                        query.getInt(query.getColumnIndexOrThrow("cus_language_id")),
                        query.getString(query.getColumnIndexOrThrow("cus_lastname")),
                        query.getString(query.getColumnIndexOrThrow("cus_address")),
                        query.getString(query.getColumnIndexOrThrow("cus_city")),
                        query.getString(query.getColumnIndexOrThrow("cus_postcode")),
                        query.getString(query.getColumnIndexOrThrow("cus_country")),
                        query.getString(query.getColumnIndexOrThrow("cus_email")),
                        query.getString(query.getColumnIndexOrThrow("cus_clave")),
                        query.getString(query.getColumnIndexOrThrow("cus_fec_login")),
                        query.getInt(query.getColumnIndexOrThrow("cus_lpr_cod")),
                        query.getString(query.getColumnIndexOrThrow("cus_lpr_des"))
                );
                query.moveToNext();
            }
            query.close();
            return u;
        } catch (Exception ex) {
            throw new Exception("Error al recuperar usuario. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * If a customer row already exists, it is read and returned as stored, and the passed config
     * is not written. Only when the table is empty are the passed values inserted, with
     * cus_fec_login set to the current time.
     */
    public Configuracion config_actualizar(Configuracion config) throws Exception {
        try {

            Cursor query = db.rawQuery("select customer.* from customer", null);
            query.moveToFirst();
            Configuracion u;
            if (!query.isAfterLast()) {

                u = new Configuracion(
                        query.getInt(query.getColumnIndexOrThrow("cus_customer_id")),
                        query.getInt(query.getColumnIndexOrThrow("cus_cli_ide")),
                        query.getInt(query.getColumnIndexOrThrow("cus_store_id")),
                        query.getInt(query.getColumnIndexOrThrow("cus_language_id")),
                        query.getString(query.getColumnIndexOrThrow("cus_lastname")),
                        query.getString(query.getColumnIndexOrThrow("cus_address")),
                        query.getString(query.getColumnIndexOrThrow("cus_city")),
                        query.getString(query.getColumnIndexOrThrow("cus_postcode")),
                        query.getString(query.getColumnIndexOrThrow("cus_country")),
                        query.getString(query.getColumnIndexOrThrow("cus_email")),
                        query.getString(query.getColumnIndexOrThrow("cus_clave")),
                        query.getString(query.getColumnIndexOrThrow("cus_fec_login")),
                        query.getInt(query.getColumnIndexOrThrow("cus_lpr_cod")),
                        query.getString(query.getColumnIndexOrThrow("cus_lpr_des"))
                );
                query.moveToNext();
            } else {
                // Numeric ids and cus_lpr_code are concatenated. The text values are bound in this
                // order: lastname, address, city, postcode, country, email, clave, lpr_des. The
                // array must keep that order to match the placeholders.
                db.execSQL("INSERT INTO customer (cus_customer_id, cus_cli_ide, cus_store_id, cus_language_id, cus_lastname," +
                        "cus_address, cus_city,cus_postcode,cus_country,cus_email,cus_clave, cus_lpr_cod, cus_lpr_des, " +
                        "cus_fec_login)  VALUES (" + config.getCus_customer_id() + "," + config.getCus_cli_ide() + "," + config.getCus_store_id() + "," + config.getCus_language_id() + ",?,?,?,?,?,?,?," + config.getCus_lpr_cod() + ",?,'" + Utils.getStrFechaHoraActual() + "')",
                        new Object[]{config.getCus_lastname(), config.getCus_address(), config.getCus_city(), config.getCus_postcode(),
                                config.getCus_country(), config.getCus_email(), config.getCus_clave(), config.getCus_lpr_des()});
                // Returns the caller's own instance rather than re-reading the row, so its
                // cus_fec_login may differ from the timestamp just stored.
                u = config;
            }
            query.close();
            return u;
        } catch (Exception ex) {
            throw new Exception("Error al actualizar configuración de usuario. \n" + ex.getMessage(), ex);
        }
    }


    /**
     * Loads the first order matching filtro together with its lines, or returns null. Store,
     * customer, name, email and client fields come from config rather than from the order row.
     */
    public Order order_buscar(String filtro, Configuracion config) throws Exception {
        Order u = null;
        try {
            // The order total is rounded to two decimals in SQL and aliased as total, which is
            // then passed for both total arguments of Order.
            Cursor query = db.rawQuery("select oorder.*,ROUND(order_tot,2) as total from oorder where 1=1 " + filtro, null);
            query.moveToFirst();
            if (!query.isAfterLast()) {


                // The local id and order_id_tmp together identify an order's lines in
                // order_product.
                Integer id = query.getInt(query.getColumnIndexOrThrow("id"));
                String order_id_tmp = query.getString(query.getColumnIndexOrThrow("order_id_tmp"));
                Double total = query.getDouble(query.getColumnIndexOrThrow("total"));
                ArrayList<Order_Product> detalle = new ArrayList<Order_Product>();

                // The inner join with product leaves out any line whose product is no longer in
                // the product table.
                Cursor query_det = db.rawQuery("select order_product.*,prod_name,prod_model, "
                        + "ROUND(order_total_linea,2) as total_linea, prod_image  "
                        + " from order_product  INNER JOIN product ON (order_product_id=prod_product_id) "
                        + " where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "'", null);
                query_det.moveToFirst();
                while (!query_det.isAfterLast()) {
                    Double cantidad = query_det.getDouble(query_det.getColumnIndexOrThrow("order_cantidad"));
                    Double precio = query_det.getDouble(query_det.getColumnIndexOrThrow("order_precio"));

                    Order_Product op = new Order_Product(
                            query_det.getInt(query_det.getColumnIndexOrThrow("order_product_id")),
                            query_det.getInt(query_det.getColumnIndexOrThrow("prod_model")),
                            query_det.getString(query_det.getColumnIndexOrThrow("prod_name")),
                            cantidad, precio
                    );
                    op.setImage(query_det.getString(query_det.getColumnIndexOrThrow("prod_image")));

                    detalle.add(op);
                    query_det.moveToNext();
                }
                query_det.close();

                // The first argument is the order_id column, which order_finalizar fills in; the
                // local row id is attached separately through setId.
                u = new Order(
                        query.getInt(query.getColumnIndexOrThrow("order_id")),
                        order_id_tmp,
                        config.getCus_store_id(),
                        config.getCus_customer_id(),
                        config.getCus_lastname(),
                        config.getCus_email(),
                        config.getCus_cli_ide(),
                        query.getString(query.getColumnIndexOrThrow("order_fec")),
                        total,
                        total,
                        query.getString(query.getColumnIndexOrThrow("order_estado")),
                        query.getString(query.getColumnIndexOrThrow("order_fec_sinc")),
                        detalle);


                u.setId(id);

                query.moveToNext();
            }
            query.close();
            return u;
        } catch (Exception ex) {
            throw new Exception("Error al recuperar pedido. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * Same mapping as order_buscar, but applied to every matching order; returns an empty list
     * when none match.
     */
    public ArrayList<Order> order_buscar_todas(String filtro, Configuracion config) throws Exception {
        ArrayList<Order> lista = new ArrayList<Order>();
        try {
            // filtro can include its own ORDER BY, because it is appended last.
            Cursor query = db.rawQuery("select oorder.*,ROUND(order_tot,2) as total from oorder where 1=1 " + filtro, null);
            query.moveToFirst();
            while (!query.isAfterLast()) {

                Integer id = query.getInt(query.getColumnIndexOrThrow("id"));
                String order_id_tmp = query.getString(query.getColumnIndexOrThrow("order_id_tmp"));
                Double total = query.getDouble(query.getColumnIndexOrThrow("total"));
                ArrayList<Order_Product> detalle = new ArrayList<Order_Product>();

                Cursor query_det = db.rawQuery("select order_product.*,prod_name,prod_model, "
                        + "ROUND(order_total_linea,2) as total_linea, prod_image  "
                        + " from order_product  INNER JOIN product ON (order_product_id=prod_product_id) "
                        + " where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "'", null);
                query_det.moveToFirst();
                while (!query_det.isAfterLast()) {
                    Double cantidad = query_det.getDouble(query_det.getColumnIndexOrThrow("order_cantidad"));
                    Double precio = query_det.getDouble(query_det.getColumnIndexOrThrow("order_precio"));

                    Order_Product op = new Order_Product(
                            query_det.getInt(query_det.getColumnIndexOrThrow("order_product_id")),
                            query_det.getInt(query_det.getColumnIndexOrThrow("prod_model")),
                            query_det.getString(query_det.getColumnIndexOrThrow("prod_name")),
                            cantidad, precio
                    );
                    op.setImage(query_det.getString(query_det.getColumnIndexOrThrow("prod_image")));

                    detalle.add(op);
                    query_det.moveToNext();
                }
                query_det.close();
                Order u = new Order(
                        query.getInt(query.getColumnIndexOrThrow("order_id")),
                        order_id_tmp,
                        config.getCus_store_id(),
                        config.getCus_customer_id(),
                        config.getCus_lastname(),
                        config.getCus_email(),
                        config.getCus_cli_ide(),
                        query.getString(query.getColumnIndexOrThrow("order_fec")),
                        total,
                        total,
                        query.getString(query.getColumnIndexOrThrow("order_estado")),
                        query.getString(query.getColumnIndexOrThrow("order_fec_sinc")),
                        detalle);
                u.setId(id);
                lista.add(u);
                query.moveToNext();
            }
            query.close();
            return lista;

        } catch (Exception ex) {
            throw new Exception("Error al recuperar pedidos pendientes de envio. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * Returns lines from any order, joined to their product, with filtro appended after "WHERE
     * 1=1"; the caller chooses the order through columns such as order_id and order_id_tmp.
     */
    public ArrayList<Order_Product> order_detalle_buscar(String filtro) throws Exception {
        ArrayList<Order_Product> detalle = new ArrayList<Order_Product>();
        try {

            Cursor query_det = db.rawQuery("select order_product.*,prod_name,prod_model, "
                    + "ROUND(order_total_linea,2) as total_linea, prod_image  "
                    + " from order_product  INNER JOIN product ON (order_product_id=prod_product_id) "
                    + " where 1=1 " + filtro, null);
            query_det.moveToFirst();
            while (!query_det.isAfterLast()) {
                Double cantidad = query_det.getDouble(query_det.getColumnIndexOrThrow("order_cantidad"));
                Double precio = query_det.getDouble(query_det.getColumnIndexOrThrow("order_precio"));

                Order_Product op = new Order_Product(
                        query_det.getInt(query_det.getColumnIndexOrThrow("order_product_id")),
                        query_det.getInt(query_det.getColumnIndexOrThrow("prod_model")),
                        query_det.getString(query_det.getColumnIndexOrThrow("prod_name")),
                        cantidad, precio
                );
                op.setImage(query_det.getString(query_det.getColumnIndexOrThrow("prod_image")));
                detalle.add(op);
                query_det.moveToNext();
            }
            query_det.close();
            return detalle;

        } catch (Exception ex) {
            throw new Exception("Error al recuperar detalle de pedido. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * Sets status, order_id and sync time on every row matching filtro, not only the first.
     * Nothing is written when no row matches. The same filtro text is used both for the check and
     * for the UPDATE.
     */
    public void order_finalizar(String filtro, String estado, String order_id) throws Exception {
        try {
            Cursor query = db.rawQuery("select oorder.* from oorder where 1=1 " + filtro, null);
            query.moveToFirst();
            if (!query.isAfterLast()) {
                db.execSQL(" UPDATE oorder  SET order_estado = ?, order_id = ?, order_fec_sinc = '" + Utils.getStrFechaHoraActual() + "' where 1=1 " + filtro,
                        new Object[]{estado, order_id});
            }
            query.close();
        } catch (Exception ex) {
            throw new Exception("Error al finalizar pedido. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * Removes the line for artCod from the incomplete order and recomputes that order's total;
     * when there is no incomplete order, nothing happens. artCod is concatenated unquoted, so it
     * must be numeric text.
     */
    public void order_eliminar_item(String artCod) throws Exception {
        try {

            Cursor query = db.rawQuery("select id, order_id_tmp from oorder where order_estado = '" + Constantes.ORDER_STATUS_INCOMPLETA + "'", null);
            query.moveToFirst();
            // Only the first incomplete order the query returns is touched.
            if (!query.isAfterLast()) {
                Integer id = query.getInt(query.getColumnIndexOrThrow("id"));
                String order_id_tmp = query.getString(query.getColumnIndexOrThrow("order_id_tmp"));
                String query_ins = " DELETE FROM order_product  where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "' " +
                        "and order_product_id = " + artCod;

                db.execSQL(query_ins);

                // The total is recomputed after the delete, so order_tot stays equal to the sum of
                // the remaining lines.
                this.calcular_total(id, order_id_tmp);

                query.moveToNext();
            }
            query.close();
        } catch (Exception ex) {
            throw new Exception("Error al agregar articulo a carrito. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * Sets the quantity and price of artCod in the incomplete order, creating that order if none
     * exists. total_linea is price times quantity: for example, artPre "2.5" and canArt "4" give
     * 10.0. Non-numeric text makes parseDouble throw, and the error is rethrown wrapped.
     */
    public void order_agregar(String artCod, String canArt, String artPre) throws Exception {
        try {
            Double total_linea = Double.parseDouble(artPre) * Double.parseDouble(canArt);

            //-- Buscar pedido incompleto:
            //--
            Cursor query = db.rawQuery("select id, order_id_tmp from oorder where order_estado = '" + Constantes.ORDER_STATUS_INCOMPLETA + "'", null);
            query.moveToFirst();
            if (!query.isAfterLast()) {
                Integer id = query.getInt(query.getColumnIndexOrThrow("id"));
                String order_id_tmp = query.getString(query.getColumnIndexOrThrow("order_id_tmp"));

                //-- Recupera detalle
                Cursor query_det = db.rawQuery("select *  from order_product  where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "' and order_product_id = " + artCod, null);
                query_det.moveToFirst();
                // An existing line has its quantity replaced by canArt rather than added to;
                // order_precio_unitario is not changed on update.
                if (!query_det.isAfterLast()) {

                    String query_ins = " UPDATE order_product SET order_cantidad = " + canArt + " ," +
                            "order_precio = " + artPre + " ," +
                            "order_total_linea = " + total_linea + " " +
                            "where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "' " +
                            "and order_product_id = " + artCod;

                    db.execSQL(query_ins);

                    query_det.moveToNext();
                } else {
                    //-- Si no existe el articulo en el detalle agrego
                    String query_ins = " INSERT INTO order_product (order_id,order_id_tmp,order_product_id,order_dto,order_cantidad,order_precio,order_precio_unitario,order_total_linea) VALUES (" + id + ",'" + order_id_tmp + "'," + artCod + ",0.0," + canArt + "," + artPre + "," + artPre + "," + total_linea + ")";
                    db.execSQL(query_ins);
                }

                this.calcular_total(id, order_id_tmp);
                query_det.close();
                query.moveToNext();
            } else {
                //-- Si no existe pedido incompleto lo genero
                //--
                Configuracion c = config_buscar("");
                // The temporary order code is built by Utils.generaCodigo from a fixed prefix and
                // the customer's two ids.
                String order_id_tmp = Utils.generaCodigo("PED", "" + c.getCus_customer_id(), "" + c.getCus_cli_ide());

                // Crear pedido:
                String query_ins = " INSERT INTO oorder (order_id_tmp,order_fec,order_estado) VALUES ('" + order_id_tmp + "','" + Utils.getStrFechaHoraActual() + "','" + Constantes.ORDER_STATUS_INCOMPLETA + "')";

                db.execSQL(query_ins);
                // Reads back the id of the row just inserted by querying for the incomplete
                // status, taking the first row returned.
                Cursor query_order = db.rawQuery("select id, order_id_tmp from oorder where order_estado = '" + Constantes.ORDER_STATUS_INCOMPLETA + "'", null);
                query_order.moveToFirst();
                if (!query_order.isAfterLast()) {
                    Integer id = query_order.getInt(query_order.getColumnIndexOrThrow("id"));

                    //-- Crear detalle:
                    query_ins = " INSERT INTO order_product (order_id,order_id_tmp,order_product_id,order_dto,order_cantidad,order_precio,order_precio_unitario,order_total_linea) VALUES (" + id + ",'" + order_id_tmp + "'," + artCod + ",0.0," + canArt + "," + artPre + "," + artPre + "," + total_linea + ")";
                    db.execSQL(query_ins);

                    //-- Actualizo total
                    this.calcular_total(id, order_id_tmp);

                    query_order.moveToNext();
                }
                query_order.close();
            }
            query.close();

        } catch (Exception ex) {
            throw new Exception("Error al agregar articulo a carrito. \n" + ex.getMessage(), ex);
        }
    }

    private void calcular_total(Integer id, String order_id_tmp) {
        try {
            Double total = 0.0;
            //-- Recupera detalle
            Cursor query_det = db.rawQuery("select *  from order_product  where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "'", null);
            query_det.moveToFirst();
            while (!query_det.isAfterLast()) {
                //-- Actualizo total del pedido:
                Double cantidad = query_det.getDouble(query_det.getColumnIndexOrThrow("order_cantidad"));
                Double precio = query_det.getDouble(query_det.getColumnIndexOrThrow("order_precio"));
                total = total + (cantidad * precio);

                query_det.moveToNext();
            }

            String query_ins = " UPDATE oorder  SET order_tot = " + total + " ,order_subtot = " + total + " where id = " + id + " and order_id_tmp = '" + order_id_tmp + "'";
            db.execSQL(query_ins);

            query_det.close();
        } catch (Exception ex) {
            Log.e("Error total", ex.getMessage());
        }
    }

    /**
     * Lists every order matching filtro, sorted by order_estado. Each total is recomputed from the
     * joined lines instead of read from order_tot, then rounded to two decimals. Customer fields
     * are left as zeros and empty strings, and lines carry no image.
     */
    public ArrayList<Order> order_todas(String filtro) throws Exception {
        ArrayList<Order> lista = new ArrayList<Order>();
        try {
            Cursor query = db.rawQuery("select oorder.* from oorder where 1=1 " + filtro + " ORDER BY  order_estado", null);
            query.moveToFirst();
            while (!query.isAfterLast()) {
                // Each order starts its sum from zero.
                Double total = 0.0;
                Integer id = query.getInt(query.getColumnIndexOrThrow("id"));
                String order_id_tmp = query.getString(query.getColumnIndexOrThrow("order_id_tmp"));
                ArrayList<Order_Product> detalle = new ArrayList<Order_Product>();

                //-- Recupera detalle
                Cursor query_det = db.rawQuery("select order_product.*,prod_name, prod_model, ROUND(order_total_linea,2) as total_linea  from order_product  INNER JOIN product ON (order_product_id=prod_product_id)  where order_id = " + id + " and order_id_tmp = '" + order_id_tmp + "'", null);
                query_det.moveToFirst();
                while (!query_det.isAfterLast()) {
                    Double cantidad = query_det.getDouble(query_det.getColumnIndexOrThrow("order_cantidad"));
                    Double precio = query_det.getDouble(query_det.getColumnIndexOrThrow("order_precio"));
                    total = total + (cantidad * precio);

                    detalle.add(new Order_Product(query_det.getInt(query_det.getColumnIndexOrThrow("order_product_id")), query_det.getInt(query_det.getColumnIndexOrThrow("prod_model")), query_det.getString(query_det.getColumnIndexOrThrow("prod_name")), cantidad, precio));
                    query_det.moveToNext();
                }
                query_det.close();
                Order u = new Order(query.getInt(query.getColumnIndexOrThrow("order_id")),
                        order_id_tmp,
                        0,
                        0,
                        "",
                        "",
                        0,
                        query.getString(query.getColumnIndexOrThrow("order_fec")),
                        Utils.redondear(total, 2).doubleValue(),
                        Utils.redondear(total, 2).doubleValue(),
                        query.getString(query.getColumnIndexOrThrow("order_estado")),
                        query.getString(query.getColumnIndexOrThrow("order_fec_sinc")),
                        detalle);
                u.setId(id);

                lista.add(u);

                query.moveToNext();
                total = 0.0;
            }
            query.close();
            return lista;
        } catch (Exception ex) {
            throw new Exception("Error al recuperar pedidos para enviar. \n" + ex.getMessage(), ex);
        }
    }

    /**
     * GROUP BY on the line id yields one row per line, so the count is the number of lines across
     * incomplete orders. Any error returns 0.
     */
    public Integer order_getCount() {
        Integer count = 0;
        try {
            //-- Recupera detalle
            Cursor query_det = db.rawQuery(" SELECT order_product.id  FROM order_product  INNER JOIN oorder on (order_product.order_id = oorder.id and order_product.order_id_tmp = oorder.order_id_tmp)  WHERE order_estado = '"
                    + Constantes.ORDER_STATUS_INCOMPLETA + "' GROUP BY order_product.id", null);
            count = query_det.getCount();
            query_det.close();
        } catch (Exception ex) {
        }
        return count;
    }

    /**
     * If a company row exists, it is returned as stored and nothing is written. Otherwise the
     * passed values are inserted and the caller's object is returned. Errors are logged and return
     * null.
     */
    public Empresa empresa_actualizar(Empresa config) {

        Empresa u = null;

        try {
            //-- Reemplazar valor por blanco si viene nulo
            String sName = "";
            if (config.getConfig_name() != null) {
                sName = config.getConfig_name();
            }
            String sEmail = "";
            if (config.getConfig_email() != null) {
                sEmail = config.getConfig_email();
            }
            String sAddress = "";
            if (config.getConfig_address() != null) {
                sAddress = config.getConfig_address();
            }
            String sTelephone = "";
            if (config.getConfig_telephone() != null) {
                sTelephone = config.getConfig_telephone();
            }
            String sFax = "";
            if (config.getConfig_fax() != null) {
                sFax = config.getConfig_fax();
            }

            Cursor query = db.rawQuery("select * from empresa ", null);
            query.moveToFirst();
            if (!query.isAfterLast()) {

                u = new Empresa(
                        query.getString(query.getColumnIndexOrThrow("emp_name")),
                        query.getString(query.getColumnIndexOrThrow("emp_email")),
                        query.getString(query.getColumnIndexOrThrow("emp_address")),
                        query.getString(query.getColumnIndexOrThrow("emp_telephone")),
                        query.getString(query.getColumnIndexOrThrow("emp_fax"))
                );
                query.moveToNext();
            } else {
                db.execSQL("INSERT INTO empresa (emp_name, emp_email, emp_address, emp_telephone, emp_fax)  VALUES (?,?,?,?,?)",
                        new Object[]{sName, sEmail, sAddress, sTelephone, sFax});
                u = config;
            }
            query.close();
        } catch (Exception ex) {
            Log.e("Empresa ", ex.getMessage());
        }
        return u;
    }

    /**
     * Returns the first company row, or null when the table is empty or the query fails.
     */
    public Empresa empresa_buscar() {
        Empresa u = null;

        try {
            Cursor query = db.rawQuery("select * from empresa ", null);
            query.moveToFirst();
            if (!query.isAfterLast()) {

                u = new Empresa(
                        query.getString(query.getColumnIndexOrThrow("emp_name")),
                        query.getString(query.getColumnIndexOrThrow("emp_email")),
                        query.getString(query.getColumnIndexOrThrow("emp_address")),
                        query.getString(query.getColumnIndexOrThrow("emp_telephone")),
                        query.getString(query.getColumnIndexOrThrow("emp_fax"))
                );
                query.moveToNext();
            }
            query.close();
        } catch (Exception ex) {

        }
        return u;
    }

    /**
     * Upserts an advertisement keyed on its start and end date pair. An existing pair gets a new
     * message and repeat interval; a new pair is inserted with the sync timestamp. Any error is
     * silently ignored.
     */
    public void publicidad_insertar(Publicidad mPublicidad) {
        try {

            // Both dates are turned into text with String.valueOf. publicidad_mostrar compares
            // them as text against DATETIME('now'), so they only order correctly in SQLite's
            // "YYYY-MM-DD HH:MM:SS" form.
            String desde = String.valueOf(mPublicidad.getFechahora_desde());
            String hasta = String.valueOf(mPublicidad.getFechahora_hasta());
            Cursor query = db.rawQuery("select * from publicidad where pub_fecha_desde = ? and pub_fecha_hasta = ?", new String[]{desde, hasta});
            query.moveToFirst();
            if (!query.isAfterLast()) {

                db.execSQL(" UPDATE publicidad SET pub_mensaje = ?, pub_horas_repite = ? where pub_fecha_desde = ? and pub_fecha_hasta = ?",
                        new Object[]{mPublicidad.getMensaje(), String.valueOf(mPublicidad.getHoras_repite()), desde, hasta});
                query.moveToNext();
            } else {
                db.execSQL("INSERT INTO publicidad (pub_fecha_desde,pub_fecha_hasta,pub_mensaje,pub_horas_repite,pub_fec_sinc)  VALUES (" +
                        "?,?,?,?,'" + Utils.getStrFechaHoraActual() + "') ",
                        new Object[]{desde, hasta, mPublicidad.getMensaje(), mPublicidad.getHoras_repite()});
            }
            query.close();
        } catch (Exception e) {
        }
    }

    /**
     * Records the current SQLite time, which 'now' gives in UTC, as the ad's last view; errors are
     * ignored.
     */
    public void publicidad_actualizar_vista(Integer pub_id) {
        try {

            db.execSQL(" UPDATE publicidad SET pub_fecha_vista = DATETIME('now')  where pub_id = " + pub_id);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the first ad whose end date has not passed and whose last view is older than
     * pub_horas_repite hours, or null when none qualifies or the query fails. Example: with 6
     * repeat hours and the time now 12:00, an ad last viewed at 05:59 qualifies and one viewed at
     * 06:01 does not.
     */
    public Publicidad publicidad_mostrar() {
        Publicidad p = null;

        try {
            // The concatenation builds a modifier such as '-6 hours', so the view time is compared
            // against now minus the repeat interval.
            Cursor query = db.rawQuery("select * from publicidad where DATETIME('now') <= pub_fecha_hasta and datetime(DATETIME('now'),'-' || pub_horas_repite ||' hours') > pub_fecha_vista ", null);
            query.moveToFirst();
            if (!query.isAfterLast()) {
                p = new Publicidad(query.getInt(query.getColumnIndexOrThrow("pub_id")),
                        query.getString(query.getColumnIndexOrThrow("pub_fecha_desde")),
                        query.getString(query.getColumnIndexOrThrow("pub_fecha_hasta")),
                        query.getString(query.getColumnIndexOrThrow("pub_mensaje")),
                        query.getInt(query.getColumnIndexOrThrow("pub_horas_repite"))
                );
                query.moveToNext();
            }
            query.close();

        } catch (Exception e) {
        }
        return p;
    }
}
