package ar.com.obvatec.pedidos;

/**
 * Class containing resource IDs.
 * Use this for accessing resources by ID.
 */
public final class R {

    /**
     * Resource type for {@code R.color}.
     */
    public static final class color {
        
        public static final int black = 0x7f05001e;
        public static final int colorAccent = 0x7f05002b;
        public static final int colorAccent1 = 0x7f05002c;
        public static final int colorAccent2 = 0x7f05002d;
        public static final int colorAccent3 = 0x7f05002e;
        public static final int colorAccentMosho = 0x7f05002f;
        public static final int colorBrown = 0x7f050030;
        public static final int colorBrownDark = 0x7f050031;
        public static final int colorGray = 0x7f050032;
        public static final int colorGray1 = 0x7f050033;
        public static final int colorPrimary = 0x7f050034;
        public static final int colorPrimary1 = 0x7f050035;
        public static final int colorPrimary2 = 0x7f050036;
        public static final int colorPrimary3 = 0x7f050037;
        public static final int colorPrimaryDark = 0x7f050038;
        public static final int colorPrimaryDark1 = 0x7f050039;
        public static final int colorPrimaryDark2 = 0x7f05003a;
        public static final int colorPrimaryDark3 = 0x7f05003b;
        public static final int colorPrimaryDarkMosho = 0x7f05003c;
        public static final int colorPrimaryMosho = 0x7f05003d;
        public static final int colorPrimaryOpcional = 0x7f05003e;
        public static final int colorPrimaryOpcionalMosho = 0x7f05003f;
        public static final int colorText = 0x7f050040;
        public static final int colorWhite = 0x7f050041;
        public static final int ic_launcher_background = 0x7f050059;
        public static final int login = 0x7f05005a;
        public static final int sku = 0x7f050092;
        public static final int toolBar = 0x7f050099;
        public static final int toolBarMosho = 0x7f05009a;
        
        private color() {
        }
    }

    /**
     * Resource type for {@code R.dimen}.
     */
    public static final class dimen {
        
        public static final int activity_horizontal_margin = 0x7f06004b;
        public static final int activity_vertical_margin = 0x7f06004c;
        public static final int fab_margin = 0x7f060085;
        public static final int nav_header_height = 0x7f0600c3;
        public static final int nav_header_vertical_spacing = 0x7f0600c4;
        public static final int navigation_drawer_width = 0x7f0600c5;
        
        private dimen() {
        }
    }

    /**
     * Resource type for {@code R.drawable}.
     */
    public static final class drawable {
        
        public static final int back = 0x7f07005d;
        public static final int badge_background = 0x7f07005e;
        public static final int btn_login = 0x7f07005f;
        public static final int buttonfinalizar = 0x7f070060;
        public static final int buttonprimary = 0x7f070061;
        public static final int cart = 0x7f070062;
        public static final int cart2 = 0x7f070063;
        public static final int drawer_selector = 0x7f07006a;
        public static final int edittextrounded = 0x7f07006b;
        public static final int fondo_mosho_header = 0x7f07006c;
        public static final int ic_arrow_24dp = 0x7f07006d;
        public static final int ic_arrow_left = 0x7f07006e;
        public static final int ic_business_center = 0x7f07006f;
        public static final int ic_catalogo_black = 0x7f070070;
        public static final int ic_close_24dp = 0x7f070071;
        public static final int ic_credit_card_black = 0x7f070072;
        public static final int ic_credit_card_orange = 0x7f070073;
        public static final int ic_customers_black = 0x7f070074;
        public static final int ic_delete_black_24dp = 0x7f070075;
        public static final int ic_edit_black_24dp = 0x7f070076;
        public static final int ic_exit_black = 0x7f070077;
        public static final int ic_exit_to_app = 0x7f070078;
        public static final int ic_home = 0x7f070079;
        public static final int ic_launcher_background = 0x7f07007a;
        public static final int ic_launcher_foreground = 0x7f07007b;
        public static final int ic_list_black = 0x7f07007c;
        public static final int ic_login_bk = 0x7f07007d;
        public static final int ic_mail_black_24dp = 0x7f07007e;
        public static final int ic_menu_camera = 0x7f07007f;
        public static final int ic_menu_gallery = 0x7f070080;
        public static final int ic_menu_send = 0x7f070081;
        public static final int ic_menu_slideshow = 0x7f070082;
        public static final int ic_mis_datos_black = 0x7f070083;
        public static final int ic_ofertas = 0x7f070087;
        public static final int ic_ofertas_black = 0x7f070088;
        public static final int ic_passord_black = 0x7f070089;
        public static final int ic_person = 0x7f07008a;
        public static final int ic_profile_64dp = 0x7f07008b;
        public static final int ic_profile_black = 0x7f07008c;
        public static final int ic_refresh = 0x7f07008d;
        public static final int ic_scanner = 0x7f07008e;
        public static final int ic_search = 0x7f07008f;
        public static final int ic_settings = 0x7f070090;
        public static final int ic_shopping_cart = 0x7f070091;
        public static final int ic_shopping_cart2 = 0x7f070092;
        public static final int ic_shopping_cart_32 = 0x7f070093;
        public static final int ic_shopping_cart_black = 0x7f070094;
        public static final int ic_wifi_24dp = 0x7f070095;
        public static final int ic_wifi_off_24dp = 0x7f070096;
        public static final int ic_wifi_up_24dp = 0x7f070097;
        public static final int ic_wifi_white = 0x7f070098;
        public static final int icono_mosho = 0x7f070099;
        public static final int login_shape = 0x7f07009b;
        public static final int logo = 0x7f07009c;
        public static final int logo_alfredo = 0x7f07009d;
        public static final int logo_donalfredo = 0x7f07009e;
        public static final int logo_gracias = 0x7f07009f;
        public static final int logo_martinez = 0x7f0700a0;
        public static final int logo_martinez1 = 0x7f0700a1;
        public static final int logo_martinez_contacto = 0x7f0700a2;
        public static final int logo_mosho = 0x7f0700a3;
        public static final int logo_mosho_contacto = 0x7f0700a4;
        public static final int logo_mosho_login = 0x7f0700a5;
        public static final int logo_orange = 0x7f0700a6;
        public static final int logo_orange_sim = 0x7f0700a7;
        public static final int no_image = 0x7f0700ab;
        public static final int notificacion = 0x7f0700ac;
        public static final int ribbon_hot = 0x7f0700b9;
        public static final int ribon_red = 0x7f0700ba;
        
        private drawable() {
        }
    }

    /**
     * Resource type for {@code R.id}.
     */
    public static final class id {
        
        public static final int action_bar_buscar = 0x7f08001e;
        public static final int action_bar_carrito = 0x7f08001f;
        public static final int action_bar_escanear = 0x7f080021;
        public static final int action_bar_sinc = 0x7f080023;
        public static final int action_clientes = 0x7f080027;
        public static final int action_configuracion = 0x7f080028;
        public static final int action_mi_carrito = 0x7f08002f;
        public static final int action_mi_cuenta_corriente = 0x7f080030;
        public static final int action_mis_datos = 0x7f080031;
        public static final int action_mis_pedidos = 0x7f080032;
        public static final int action_ofertas = 0x7f080036;
        public static final int action_productos = 0x7f080037;
        public static final int action_salir = 0x7f080038;
        public static final int action_settings = 0x7f080039;
        public static final int activity_account_detail = 0x7f08003c;
        public static final int btnComprar = 0x7f080052;
        public static final int btnFinalizarCompra = 0x7f080053;
        public static final int btnLogin = 0x7f080054;
        public static final int btn_eliminar = 0x7f080055;
        public static final int btn_modificar = 0x7f080056;
        public static final int cardView = 0x7f08005a;
        public static final int cardViewBuscar = 0x7f08005b;
        public static final int cardView_account_details = 0x7f08005c;
        public static final int cart_badge = 0x7f08005d;
        public static final int content = 0x7f080069;
        public static final int cv_categoria = 0x7f08006f;
        public static final int drawer_layout = 0x7f080091;
        public static final int etSearchToolbar = 0x7f08009a;
        public static final int et_cantidad = 0x7f08009b;
        public static final int et_email = 0x7f08009c;
        public static final int et_password = 0x7f08009d;
        public static final int etpassword = 0x7f08009e;
        public static final int fArtCod = 0x7f0800a2;
        public static final int fArtCodBar = 0x7f0800a3;
        public static final int fArtDes = 0x7f0800a4;
        public static final int fab = 0x7f0800a5;
        public static final int grid_image = 0x7f0800b1;
        public static final int header_cover_image = 0x7f0800b5;
        public static final int home_content = 0x7f0800b8;
        public static final int ic_badge = 0x7f0800ba;
        public static final int imageButton = 0x7f0800c1;
        public static final int imageView = 0x7f0800c2;
        public static final int imageView2 = 0x7f0800c3;
        public static final int imageview = 0x7f0800c4;
        public static final int item_1 = 0x7f0800c8;
        public static final int item_2 = 0x7f0800c9;
        public static final int item_error = 0x7f0800ca;
        public static final int ivLogo = 0x7f0800cc;
        public static final int ivLogo2 = 0x7f0800cd;
        public static final int iv_logo_gracias = 0x7f0800ce;
        public static final int layout = 0x7f0800d3;
        public static final int linearLayout = 0x7f0800d8;
        public static final int linear_account = 0x7f0800d9;
        public static final int linear_account_input_details = 0x7f0800da;
        public static final int linear_layout_center = 0x7f0800db;
        public static final int linear_layout_checkout = 0x7f0800dc;
        public static final int linear_layout_header = 0x7f0800dd;
        public static final int linear_layout_logo = 0x7f0800de;
        public static final int link = 0x7f0800df;
        public static final int menu_acerca_de = 0x7f0800e5;
        public static final int menu_mi_carrito = 0x7f0800e6;
        public static final int menu_mis_pedidos = 0x7f0800e7;
        public static final int menu_ofertas = 0x7f0800e8;
        public static final int menu_productos = 0x7f0800e9;
        public static final int menu_reinicializar = 0x7f0800ea;
        public static final int menu_salir = 0x7f0800eb;
        public static final int menu_sincronizar = 0x7f0800ec;
        public static final int menu_usuario = 0x7f0800ed;
        public static final int nav_destacados = 0x7f0800f5;
        public static final int nav_eliminar = 0x7f0800f6;
        public static final int nav_enviar = 0x7f0800f7;
        public static final int nav_inicio = 0x7f0800f8;
        public static final int nav_mis_pedidos = 0x7f0800f9;
        public static final int nav_productos = 0x7f0800fa;
        public static final int nav_view = 0x7f0800fb;
        public static final int nav_view_main = 0x7f0800fc;
        public static final int navigation = 0x7f0800fd;
        public static final int navigation_mis_pedidos = 0x7f0800ff;
        public static final int navigation_view = 0x7f080100;
        public static final int parentPanel = 0x7f08010c;
        public static final int parentView = 0x7f08010e;
        public static final int relativeLayout = 0x7f08011c;
        public static final int ribbon_main = 0x7f08011e;
        public static final int rvBuscar = 0x7f080122;
        public static final int rvItems = 0x7f080123;
        public static final int rvOrder = 0x7f080124;
        public static final int rvProductos = 0x7f080125;
        public static final int rvRubros = 0x7f080126;
        public static final int scrolView_account = 0x7f08012c;
        public static final int slProduct = 0x7f080143;
        public static final int textView1 = 0x7f080166;
        public static final int textView2 = 0x7f080167;
        public static final int textView3 = 0x7f080168;
        public static final int textView5 = 0x7f080169;
        public static final int textView6 = 0x7f08016a;
        public static final int titulo = 0x7f080173;
        public static final int toolbar = 0x7f080175;
        public static final int tvCantidad = 0x7f080181;
        public static final int tvCantidad2 = 0x7f080182;
        public static final int tvCodigo = 0x7f080183;
        public static final int tvDescripcion = 0x7f080184;
        public static final int tvDescripcion2 = 0x7f080185;
        public static final int tvDescripcion3 = 0x7f080186;
        public static final int tvFecSinc = 0x7f080187;
        public static final int tvInfo = 0x7f080188;
        public static final int tvName = 0x7f080189;
        public static final int tvPrecio = 0x7f08018a;
        public static final int tvPrecio2 = 0x7f08018b;
        public static final int tvPrecio3 = 0x7f08018c;
        public static final int tvPrecio4 = 0x7f08018d;
        public static final int tvPrice = 0x7f08018e;
        public static final int tvSKU = 0x7f08018f;
        public static final int tvTituloCarrito = 0x7f080190;
        public static final int tvTotal = 0x7f080191;
        public static final int tvTotalCompra = 0x7f080192;
        public static final int tv_cantidad = 0x7f080193;
        public static final int tv_cantidad3 = 0x7f080194;
        public static final int tv_contacto = 0x7f080195;
        public static final int tv_descripcion = 0x7f080196;
        public static final int tv_direccion = 0x7f080197;
        public static final int tv_emp_bienvenido = 0x7f080198;
        public static final int tv_emp_contacto = 0x7f080199;
        public static final int tv_emp_des = 0x7f08019a;
        public static final int tv_emp_email = 0x7f08019b;
        public static final int tv_emp_tel = 0x7f08019c;
        public static final int tv_estado = 0x7f08019d;
        public static final int tv_fec_sinc = 0x7f08019e;
        public static final int tv_fecha = 0x7f08019f;
        public static final int tv_lista_precios = 0x7f0801a0;
        public static final int tv_mensaje = 0x7f0801a1;
        public static final int tv_mensaje_adicional = 0x7f0801a2;
        public static final int tv_mensaje_pedido = 0x7f0801a3;
        public static final int tv_mensajes = 0x7f0801a4;
        public static final int tv_nombre = 0x7f0801a5;
        public static final int tv_precio = 0x7f0801a6;
        public static final int tv_titulo = 0x7f0801a7;
        public static final int tv_titulo2 = 0x7f0801a8;
        public static final int tv_titulo3 = 0x7f0801a9;
        public static final int tv_total = 0x7f0801aa;
        public static final int tv_version_link = 0x7f0801ab;
        public static final int txt_app = 0x7f0801ac;
        public static final int txt_correo = 0x7f0801ad;
        public static final int view = 0x7f0801b2;
        public static final int view1 = 0x7f0801b3;
        
        private id() {
        }
    }

    /**
     * Resource type for {@code R.layout}.
     */
    public static final class layout {
        
        public static final int activity_buscar = 0x7f0b001c;
        public static final int activity_checkout = 0x7f0b001d;
        public static final int activity_clear = 0x7f0b001e;
        public static final int activity_contacto = 0x7f0b001f;
        public static final int activity_cuenta_corriente = 0x7f0b0020;
        public static final int activity_login = 0x7f0b0021;
        public static final int activity_main = 0x7f0b0022;
        public static final int activity_main_old = 0x7f0b0023;
        public static final int activity_product_detail = 0x7f0b0024;
        public static final int activity_scanner = 0x7f0b0025;
        public static final int activity_search = 0x7f0b0026;
        public static final int activity_search1 = 0x7f0b0027;
        public static final int adapter_buscar_producto = 0x7f0b0028;
        public static final int adapter_categoria = 0x7f0b0029;
        public static final int adapter_checkout_list_product = 0x7f0b002a;
        public static final int adapter_detalle_pedidos = 0x7f0b002b;
        public static final int adapter_item = 0x7f0b002c;
        public static final int adapter_order_list = 0x7f0b002d;
        public static final int adapter_producto = 0x7f0b002e;
        public static final int adapter_producto_oferta = 0x7f0b002f;
        public static final int app_bar_main = 0x7f0b0030;
        public static final int app_bar_search_activity = 0x7f0b0031;
        public static final int card_generico = 0x7f0b0032;
        public static final int comprar_producto = 0x7f0b0033;
        public static final int content_activity_search = 0x7f0b0034;
        public static final int content_buscar = 0x7f0b0035;
        public static final int content_checkout = 0x7f0b0036;
        public static final int content_clear = 0x7f0b0037;
        public static final int content_cuenta_corriente = 0x7f0b0038;
        public static final int content_main = 0x7f0b0039;
        public static final int content_product_detail = 0x7f0b003a;
        public static final int custom_action_layout = 0x7f0b003b;
        public static final int dialog_custom_title = 0x7f0b004a;
        public static final int dialog_gracias = 0x7f0b004b;
        public static final int dialog_mis_datos = 0x7f0b004c;
        public static final int filtro_articulo = 0x7f0b004d;
        public static final int fragment_categorias = 0x7f0b004e;
        public static final int fragment_detalle_mis_pedidos = 0x7f0b004f;
        public static final int fragment_mis_pedidos = 0x7f0b0050;
        public static final int fragment_ofertas = 0x7f0b0051;
        public static final int fragment_productos = 0x7f0b0052;
        public static final int nav_header_main = 0x7f0b0056;
        
        private layout() {
        }
    }

    /**
     * Resource type for {@code R.menu}.
     */
    public static final class menu {
        
        public static final int activity_main_drawer = 0x7f0c0000;
        public static final int menu_buscar = 0x7f0c0001;
        public static final int menu_clear = 0x7f0c0002;
        public static final int menu_main = 0x7f0c0003;
        public static final int menu_navigation_drawer_main = 0x7f0c0004;
        public static final int navigation_main = 0x7f0c0005;
        public static final int navigation_mis_pedidos = 0x7f0c0006;
        
        private menu() {
        }
    }

    /**
     * Resource type for {@code R.mipmap}.
     */
    public static final class mipmap {
        
        public static final int ic_launcher = 0x7f0d0000;
        public static final int ic_launcher_foreground = 0x7f0d0001;
        public static final int ic_launcher_round = 0x7f0d0002;
        
        private mipmap() {
        }
    }

    /**
     * Resource type for {@code R.string}.
     */
    public static final class string {
        
        public static final int action_example = 0x7f0e0027;
        public static final int action_settings = 0x7f0e0028;
        public static final int app_name_martinez = 0x7f0e002a;
        public static final int app_name_mosho = 0x7f0e002b;
        public static final int navigation_drawer_close = 0x7f0e0034;
        public static final int navigation_drawer_open = 0x7f0e0035;
        public static final int title_activity_main = 0x7f0e003d;
        public static final int title_section1 = 0x7f0e003e;
        public static final int title_section2 = 0x7f0e003f;
        public static final int title_section3 = 0x7f0e0040;
        
        private string() {
        }
    }

    /**
     * Resource type for {@code R.style}.
     */
    public static final class style {
        
        public static final int AppTheme = 0x7f0f0009;
        public static final int AppTheme_AppBarOverlay = 0x7f0f000a;
        public static final int AppTheme_NoActionBar = 0x7f0f000b;
        public static final int AppTheme_PopupOverlay = 0x7f0f000c;
        public static final int AppTheme_Toolbar = 0x7f0f000d;
        public static final int Theme_Puntosimpedidos = 0x7f0f0170;
        
        private style() {
        }
    }

    /**
     * Resource type for {@code R.xml}.
     */
    public static final class xml {
        
        public static final int prefs = 0x7f110000;
        
        private xml() {
        }
    }

    private R() {
    }
}
