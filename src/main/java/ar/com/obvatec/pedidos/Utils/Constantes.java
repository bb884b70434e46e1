package ar.com.obvatec.pedidos.Utils;

public class Constantes {

    //------------------ VERSION APP -------------------
    public static final String version = "1.0";
    public static final String fecha = "18/11/2022";

    //---- DIRECCIONES WEBs
    public final static String web_url_default  = "https://www.cliente-uno.example:443/";          //--------  SHOPPPING 3020
    public final static String root_url_default = "https://www.cliente-uno.example:443/wsshoppingweb3020/";
    public final static String image_url_default = web_url_default + "image/";

    //----------------------------------------------------------------------------------------------------------------------------
    //------------------ CUSTOMER DEFAULT -------------------
    public final static String image_logo_default    = "https://www.cliente-uno.example:443/image/";
    //-----------------------------------------------------------------------------------------------------

    //---- DIRECCIONES WEBs
    public final static String web_url_martinez  = "https://www.cliente-uno.example:443/";          //--------  SHOPPPING 3020
    public final static String root_url_martinez = "https://www.cliente-uno.example:443/wsshoppingweb3020/";
    public final static String image_url_martinez = web_url_martinez + "image/";

    public final static String image_logo_martinez  = web_url_martinez + "image/";

    //---- DIRECCIONES WEBs
    public final static String web_url_mosho  = "http://www.cliente-dos.example/";
    public final static String root_url_mosho = "https://www.cliente-dos.example:443/wsshoppingweb3020/";
    public final static String image_url_mosho = "https://www.cliente-dos.example/image/";

    public final static String image_logo_mosho  = "https://www.cliente-dos.example/image/";

    //---- DIRECCIONES WEBs
    public final static String web_url_donalfredobebidas  = "http://www.cliente-tres.example/";
    public final static String root_url_donalfredobebidas = "http://www.cliente-tres.example/wsshoppingweb3020/";
    public final static String image_url_donalfredobebidas = web_url_donalfredobebidas + "image/";

    public final static String image_logo_donalfredobebidas  = "http://www.cliente-tres.example/image/";

    //-----------------------------------------------------------------------------------------------------------

    //---- ID EMPRESAS
    public final static Integer app_mosho = 1;
    public final static Integer app_don_alfredo = 2;
    public final static Integer app_simgestion = 3;
    public final static Integer app_martinez = 4;

    public final static Integer app_default = Constantes.app_martinez;

    //-----------CONTROL VERSION BD---------------
    public  static int DB_VERSION = 6;    //---- Cada vez q  se modifica la estructura de la bd, incrementar la versión
    public  static String DB_NAME = "db_puntosimpedidos_" + app_default;

    //-----------CONTROL PEDIDOS---------------
    public static String ORDER_STATUS_INCOMPLETA = "INCOMPLETA";
    public static String ORDER_STATUS_FINALIZADA = "FINALIZADA";
    public static String ORDER_STATUS_TRANSFERIDA = "TRANSFERIDA";

    public static Integer HORAS_INACTIVIDAD = 8;    //------- tiempo de inactividad para expulsar al usuario y que tenga que volver a loguearse

    //---------- Tipo de lectura de BARCODE -------------
    public static final int REQUEST_CAMERA = 1; //cuando se pide permiso para usar la camara
    public static final Integer RESULT_SCAN_CLIENTE = 2; //cuando se lee el barcode para el nuevo cliente

}
