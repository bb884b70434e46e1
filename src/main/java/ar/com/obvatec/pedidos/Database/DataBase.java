/*
 * Defines the app's local SQLite tables and creates or rebuilds them through Android's open-helper
 * callbacks. The constructor passes the file name and schema version to SQLiteOpenHelper. That
 * class calls onCreate on a new database and onUpgrade when the given version is higher than the
 * stored one. onCreate runs the table statements in the string constants one after another.
 * onUpgrade drops the tables and reuses onCreate, so both paths end with the same set of tables.
 */
package ar.com.obvatec.pedidos.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBase extends SQLiteOpenHelper {

    /**
     * The only statement with IF NOT EXISTS. onUpgrade never drops empresa, so onCreate can run
     * again after an upgrade without failing here, and the rows already in empresa are kept.
     */
    private static final String TABLA_EMPRESA =
            "CREATE TABLE IF NOT EXISTS empresa ( emp_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "emp_store_id integer DEFAULT 0, " +
                    "emp_name varchar(200) DEFAULT '', " +
                    "emp_address varchar(200) DEFAULT '', " +
                    "emp_city varchar(200) DEFAULT '', " +
                    "emp_postcode varchar(200) DEFAULT '', " +
                    "emp_country varchar(200) DEFAULT '', " +
                    "emp_telephone varchar(200) DEFAULT '', " +
                    "emp_fax varchar(200) DEFAULT '', " +
                    "emp_email varchar(200) DEFAULT '');";

    /**
     * The remaining CREATE statements have no IF NOT EXISTS, so they succeed only because
     * onUpgrade drops these tables first. An insert that omits a column gets 0, an empty string or
     * the day-first placeholder date instead of NULL.
     */
    private static final String TABLA_CUSTOMER =
            "CREATE TABLE customer ( cus_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "cus_customer_id integer DEFAULT 0, " +
                    "cus_cli_ide integer DEFAULT 0, " +
                    "cus_store_id integer DEFAULT 0, " +
                    "cus_language_id integer DEFAULT 0, " +
                    "cus_lpr_cod integer DEFAULT 0, " +
                    "cus_lpr_des varchar(200) DEFAULT '', " +
                    "cus_lastname varchar(200) DEFAULT '', " +
                    "cus_address varchar(200) DEFAULT '', " +
                    "cus_city varchar(200) DEFAULT '', " +
                    "cus_postcode varchar(200) DEFAULT '', " +
                    "cus_country varchar(200) DEFAULT '', " +
                    "cus_email varchar(200) DEFAULT '', " +
                    "cus_clave varchar(40) DEFAULT '', " +
                    "cus_fec_login varchar(19) DEFAULT '31/12/1899 23:59:00', " +
                    "cus_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * prod_price is the only column declared NOT NULL, so an insert that sets it explicitly to
     * null is rejected, while leaving it out stores 0.0.
     */
    private static final String TABLA_PRODUCT =
            "CREATE TABLE product ( prod_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "prod_product_id integer DEFAULT 0, " +
                    "prod_manufacturer_id integer DEFAULT 0, " +
                    "prod_category_id integer DEFAULT 0, " +
                    "prod_subcategory_id integer DEFAULT 0, " +
                    "prod_model varchar(200) DEFAULT '', " +
                    "prod_name varchar(200) DEFAULT '', " +
                    "prod_description varchar(200) DEFAULT '', " +
                    "prod_sku varchar(200) DEFAULT '', " +
                    "prod_price double NOT NULL DEFAULT 0.0, " +
                    "prod_image varchar(500) DEFAULT '', " +
                    "prod_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    private static final String TABLA_CATEGORY =
            "CREATE TABLE category ( cat_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "cat_category_id integer DEFAULT 0, " +
                    "cat_nivel integer DEFAULT 0, " +
                    "cat_name varchar(200) DEFAULT '', " +
                    "cat_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * Each row pairs a parent category id with a child id. FragmentCategorias counts these rows by
     * sub_category_id to decide whether a category has children to list.
     */
    private static final String TABLA_REL_CAT_SUB =
            "CREATE TABLE rel_cat_sub ( sub_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "sub_category_id integer DEFAULT 0, " +
                    "sub_subcategory_id integer DEFAULT 0, " +
                    "sub_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * An order carries both a numeric order_id and a text order_id_tmp. The order detail screen
     * finds an order's lines in order_product by order_id_tmp alone.
     */
    private static final String TABLA_ORDER =
            "CREATE TABLE oorder ( id integer PRIMARY KEY AUTOINCREMENT, " +
                    "order_id integer DEFAULT 0, " +
                    "order_id_tmp varchar(50) DEFAULT '', " +
                    "order_fec varchar(19) DEFAULT '31/12/1899 23:59:00', " +
                    "order_tot Double  DEFAULT 0.0,  " +
                    "order_subtot Double  DEFAULT 0.0,  " +
                    "order_estado varchar(50) DEFAULT '', " +
                    "order_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * One row per product line, tied to its order only by matching order_id or order_id_tmp
     * values, with no foreign key or check linking it to oorder or product.
     */
    private static final String TABLA_ORDER_PRODUCT =
            "CREATE TABLE order_product ( id integer PRIMARY KEY AUTOINCREMENT, " +
                    "order_id integer DEFAULT 0, " +
                    "order_id_tmp varchar(50) DEFAULT '', " +
                    "order_product_id integer DEFAULT 0, " +
                    "order_dto double  DEFAULT 0.0,  " +
                    "order_cantidad double  DEFAULT 0.0,  " +
                    "order_precio double  DEFAULT 0.0,  " +
                    "order_precio_unitario double  DEFAULT 0.0,  " +
                    "order_total_linea double  DEFAULT 0.0 " +
                    ");";


    /**
     * The pub_fecha columns default to year-first text, which sorts by date under plain string
     * comparison. pub_fec_sinc keeps the day-first placeholder used by the other tables.
     */
    private static final String TABLA_PUBLICIDAD =
            "CREATE TABLE publicidad ( pub_id integer PRIMARY KEY AUTOINCREMENT, " +
                    "pub_fecha_desde varchar(19) DEFAULT '1899-12-31 23:59:00', " +
                    "pub_fecha_hasta varchar(19) DEFAULT '1899-12-31 23:59:00', " +
                    "pub_mensaje varchar(500) DEFAULT '', " +
                    "pub_horas_repite integer DEFAULT 0, " +
                    "pub_fecha_vista varchar(19) DEFAULT '1899-12-31 23:59:00', " +
                    "pub_fec_sinc varchar(19) DEFAULT '31/12/1899 23:59:00');";

    /**
     * Raising version makes SQLiteOpenHelper call onUpgrade the next time the database is opened.
     */
    public DataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // An SQLiteException is logged and thrown again, so the helper does not record the schema
        // version and the next open tries to create the tables again.
        try {
            Log.v("Creando tablas ", "Creando tablas");
            db.execSQL(TABLA_EMPRESA);
            db.execSQL(TABLA_CUSTOMER);
            db.execSQL(TABLA_PRODUCT);
            db.execSQL(TABLA_CATEGORY);
            db.execSQL(TABLA_REL_CAT_SUB);
            db.execSQL(TABLA_ORDER);
            db.execSQL(TABLA_ORDER_PRODUCT);
            db.execSQL(TABLA_PUBLICIDAD);
        } catch (SQLiteException ex) {
            Log.e("Creando tablas Error: " + ex.getMessage(), ex.getMessage());
            throw ex;
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Example: a helper built with version 2 over a file stored at version 1 logs "Upgrading
        // from version 1 to 2". It then drops every table listed below, which leaves out empresa.
        Log.w("TaskDBAdapter", "Upgrading from version " +
                oldVersion + " to " +
                newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS customer");
        db.execSQL("DROP TABLE IF EXISTS product");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS rel_cat_sub");
        db.execSQL("DROP TABLE IF EXISTS oorder");
        db.execSQL("DROP TABLE IF EXISTS order_product");
        db.execSQL("DROP TABLE IF EXISTS publicidad");
        // The dropped tables no longer exist, so their plain CREATE statements succeed. Any
        // SQLiteException from onCreate propagates out of onUpgrade.
        onCreate(db);
    }

}
