/*
 * Static helpers shared by the screens: dialogs built from custom layouts, date strings and hour
 * differences, rounding and currency formatting, barcode text decoding, password hashing, runtime
 * permission checks and per-customer branding. The branding helpers compare Constantes.app_default
 * with the customer ids in Constantes, so that one constant switches logos, app name, web page and
 * mail address together. The parsing helpers catch their own errors and fall back to an empty
 * string, zero or the raw input instead of throwing. generaCodigo takes its timestamp from
 * getFechaActual.
 */
package ar.com.obvatec.pedidos.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class Utils {

	/**
	 * The title comes from the dialog_custom_title layout, and the dialog is cancelable; Cerrar
	 * has no listener, so tapping it only dismisses the dialog.
	 */
	public static void abrirDialogoInformacion(Context context, String titulo, String mensaje) {
            View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);

            TextView title = (TextView) customTitle.findViewById(R.id.titulo);
            title.setText(titulo);

            Dialog mDialog= new AlertDialog.Builder(context)
                    .setCancelable(true)
                    .setCustomTitle(customTitle)
                    .setMessage(mensaje)
                    .setNegativeButton("Cerrar", null)
                    .create();
            mDialog.show();
    }

    //-------- Cambia el formato de una fecha de string en dd/MM/yyyy a cualquier formato
    public static String strFechaDisplay(String fecha, String formato){
        SimpleDateFormat sOut = new SimpleDateFormat(formato);
        SimpleDateFormat sIn = new SimpleDateFormat("dd/MM/yyyy");
        String sFecha="";

        // Input must be dd/MM/yyyy, so "05/03/2021" with formato "yyyy-MM-dd" gives "2021-03-05".
        // Text that can't be parsed leaves the empty string. An invalid formato pattern throws
        // earlier, outside this try.
        try {
            Date date = sIn.parse(fecha);
            sFecha= sOut.format(date);
        } catch (ParseException e) {
        }
        return sFecha;
    }

    //---------- FUNCION QUE TRAE LA FECHA Y HORA ACTUAL -------------
    public static String getStrFechaHoraActual() {

        Date hoy = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        return sdf.format(hoy);
    }

    //---------- FUNCION QUE TRAE SOLO LA HORA ACTUAL -------------
    public static String getStrHoraActual() {

        Date hoy = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        return sdf.format(hoy);
    }

    //---------- FUNCION QUE GENERA UN CODIGO -------------
    public static String generaCodigo (String prefijo, String customer_id, String cli_cod){

        // With prefijo "PED", customer_id "7" and cli_cod "12", this gives "PED-7-12-" followed by
        // a ddMMyyyy-HHmmss stamp. The stamp stops at seconds, so equal inputs within one second
        // give equal codes.
        String fecha = getFechaActual("ddMMyyyy-HHmmss");
        return  prefijo + "-" + customer_id + "-" + cli_cod + "-" + fecha;
    }

    //---------- FUNCION QUE GUARDA LA CLAVE COMO HASH (PBKDF2, CON EL USUARIO COMO SAL) -------------
    public static String hashClave(String usuario, String clave) throws Exception {
        // The salt is the trimmed, lower-cased user name, so "Ana" and " ana " hash one password
        // the same way. PBKDF2 with HMAC-SHA1 runs 10000 iterations for 160 bits (20 bytes), which
        // Base64 without wrapping turns into 28 characters.
        PBEKeySpec spec = new PBEKeySpec(clave.toCharArray(), usuario.trim().toLowerCase().getBytes("UTF-8"), 10000, 160);
        return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
    }

    //---------- FUNCION QUE CALCULA LA DIFERENCIA DE HORAS ENTRE 2 FECHAS -------------
    public static Long diffHoras (String fecInicial, String fechaFinal){

        long difference = 0;
        try {
            // Date(String) uses the legacy Date.parse rules. Text it rejects throws, the stack
            // trace is printed, and 0 is returned. Argument order doesn't matter because of the
            // abs.
            Date startDate = new Date(fecInicial);
            Date endDate = new Date(fechaFinal);

            //milliseconds
            difference = Math.abs(endDate.getTime() - startDate.getTime());
            // Whole hours, truncated: 90 minutes apart gives 1, and 59 minutes gives 0.
            difference = difference / (60 * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return difference;
    }

    //---------- FUNCION QUE TRAE LA FECHA Y HORA ACTUAL EN EL FORMATO INDICADO -------------
    public static String getFechaActual(String formato) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df1 = new SimpleDateFormat(formato, Locale.getDefault());
        return df1.format(c.getTime());
    }

    public static BigDecimal redondear(double numero, int digitos) {

        // Truncates toward zero to digitos + 1 decimals, then rounds that last digit HALF_DOWN.
        // With digitos 2, 2.3456 becomes "2.345" and then 2.34, while 2.3461 becomes "2.346" and
        // then 2.35. Digits beyond digitos + 1 never change the result.
        String n = BigDecimal.valueOf(numero).setScale(digitos + 1, RoundingMode.DOWN).toPlainString();
        BigDecimal big = new BigDecimal(0.00d);

        // Zero returns the BigDecimal built from 0.00d, whose scale is 0 rather than digitos.
        if (numero != 0) {
            int longitud = n.length();
            if ((n.indexOf(".") + digitos + 2) <= longitud) {
                n = n.substring(0, n.indexOf(".") + 1)
                        + n.substring(n.indexOf(".") + 1, n.indexOf(".") + digitos + 2);
            }
            big = new BigDecimal(n);
            big = big.setScale(digitos, RoundingMode.HALF_DOWN);
        }
        return big;
    }

    public static String formateaMoneda(Double valor){

        String fDouble =  "" + valor;
        try{
            // pt-BR symbols group with '.' and separate decimals with ',', so 1234.5 becomes
            // "1.234,50". The exact binary value from new BigDecimal(double) is rounded with
            // DecimalFormat's default HALF_EVEN.
            DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
            BigDecimal value = new BigDecimal(valor);
            fDouble = df.format(value);
        }catch (Exception ex){
            Log.e("", ex.getMessage());
        }

        return fDouble;
    }

    public static Double aDouble(String nro){

        Double fDouble = 0.0;
        try{
            // Text that can't be parsed gives 0.0. For example, "12,5" fails because parseDouble
            // expects a '.' decimal point.
            fDouble = Double.parseDouble(nro);
        }catch (Exception ex){
            Log.e("", ex.getMessage());
        }

        return fDouble;
    }

    public static HashMap<String ,String > decodificaCodigo(String tipo, String cadena){

        // Every result holds all three keys, and any key not filled stays an empty string.
        HashMap<String, String> hm = new HashMap<>();

        hm.put("codigo", "");
        hm.put("nombre", "");
        hm.put("documento", "");

        switch (tipo){
            case "EAN-13":
                hm.put("codigo", cadena);
                break;

            case "PDF_417":
                // With "a@B@C@d@123", nombre is "C B" and documento is "123". With fewer than five
                // '@'-separated fields, even codigo stays empty.
                String[] parts = cadena.split("@");
                if (parts.length > 4){
                    hm.put("codigo", cadena);
                    hm.put("nombre", parts[2] + " " + parts[1]);
                    hm.put("documento", parts[4]);
                }
                break;
            default:
                hm.put("codigo", cadena);
                break;
        }

        return hm;
    }

    /**
     * activity only supplies the logo, while context inflates the layouts and hosts the dialog.
     * Both messages must be non-null, and an empty one keeps the text defined in dialog_gracias.
     */
    public static void abrirDialogoGracias(Activity activity, Context context, String titulo, String s_mensaje_pedido, String s_mensaje_adicional) {
        View viewDialog = View.inflate(context, R.layout.dialog_gracias, null);
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);

        TextView title = customTitle.findViewById(R.id.titulo);
        title.setText(titulo);

        CircleImageView logo_gracias = viewDialog.findViewById(R.id.iv_logo_gracias);
        logo_gracias.setImageDrawable(Utils.getLogoGracias(activity));

        TextView tv_mensaje_adicional = viewDialog.findViewById(R.id.tv_mensaje_adicional);
        if (s_mensaje_adicional.length() > 0){
            tv_mensaje_adicional.setText(s_mensaje_adicional);
        }

        TextView tv_mensaje_pedido = viewDialog.findViewById(R.id.tv_mensaje_pedido);
        if (s_mensaje_pedido.length() > 0){
            tv_mensaje_pedido.setText(s_mensaje_pedido);
        }

        // Not cancelable: back presses and outside taps are ignored, so Cerrar closes it.
        Dialog mDialog= new AlertDialog.Builder(context)
                .setCancelable(false)
                .setCustomTitle(customTitle)
                .setView(viewDialog)
                .setNegativeButton("Cerrar", null)
                .create();
        mDialog.show();
    }

    /**
     * Fills dialog_mis_datos from config with the last name, address, email and price-list
     * description; like the thank-you dialog, only Cerrar closes it.
     */
    public static void abrirDialogoUsuario(Context context, Configuracion config) {
        View viewDialog = View.inflate(context, R.layout.dialog_mis_datos, null);

        TextView nombre = viewDialog.findViewById(R.id.tv_nombre);
        nombre.setText(config.getCus_lastname());

        TextView direccion = viewDialog.findViewById(R.id.tv_direccion);
        direccion.setText(config.getCus_address());

        TextView contacto = viewDialog.findViewById(R.id.tv_contacto);
        contacto.setText(config.getCus_email());

        TextView lista_precios = viewDialog.findViewById(R.id.tv_lista_precios);
        lista_precios.setText(config.getCus_lpr_des());

        Dialog mDialog= new AlertDialog.Builder(context)
                .setCancelable(false)
                .setView(viewDialog)
                .setNegativeButton("Cerrar", null)
                .create();
        mDialog.show();
    }

    public static void setBadgeCount(LayerDrawable icon, String count) {
        Circle badge;

        badge = new Circle();
        badge.setCount(count);

        // mutate() gives this icon its own state, so swapping the ic_badge layer doesn't change
        // other drawables loaded from the same resource. Each call installs a new Circle.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_badge, badge);
    }

    /*
      ========================= VERIFICA LOS PERMISOS PARA SEGUN LA VERSION ANDROID
    */
    public static boolean verificaPermisos(Activity activity, int requestCode){

        // Runtime permissions only apply from API 23; below that, the method returns true at once.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED){

                // If any one of the five is missing, all five are requested and false is returned;
                // the answer arrives later through the activity's onRequestPermissionsResult with
                // requestCode.
                ActivityCompat.requestPermissions(activity, new String[] {READ_EXTERNAL_STORAGE,
                            WRITE_EXTERNAL_STORAGE, CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                        }, requestCode);

                return false;
            }
        }

        return true;
    }

    public static Drawable getLogoPrincipal(Activity activity){
        Drawable icon;
        // With app_default set to app_martinez in Constantes, this returns logo_martinez; ids
        // without a branch, such as app_simgestion, get logo_orange.
        if (Constantes.app_default == Constantes.app_mosho){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_mosho_login);
        } else if (Constantes.app_default == Constantes.app_don_alfredo){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_donalfredo);
        } else if (Constantes.app_default == Constantes.app_martinez){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_martinez);
        } else {
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_orange);
        }
        return icon;
    }

    public static Drawable getLogoGracias(Activity activity){
        Drawable icon;
        if (Constantes.app_default == Constantes.app_mosho){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_mosho_contacto);
        } else if (Constantes.app_default == Constantes.app_don_alfredo){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_gracias);
        } else if (Constantes.app_default == Constantes.app_martinez){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_martinez_contacto);
        } else {
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_orange);
        }
        return icon;
    }

    public static Drawable getLogoContacto(Activity activity){
        Drawable icon;
        // Differs from getLogoGracias only for app_don_alfredo.
        if (Constantes.app_default == Constantes.app_mosho){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_mosho_contacto);
        } else if (Constantes.app_default == Constantes.app_don_alfredo){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_alfredo);
        } else if (Constantes.app_default == Constantes.app_martinez){
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_martinez_contacto);
        } else {
            icon = ContextCompat.getDrawable(activity, R.drawable.logo_orange);
        }
        return icon;
    }

    public static String getNombreApp(){
        String app;
        // Only app_mosho and app_don_alfredo have their own name; app_martinez, the current
        // default, gets the generic one.
        if (Constantes.app_default == Constantes.app_mosho){
            app = "Cliente Dos Ventas";
        } else if (Constantes.app_default == Constantes.app_don_alfredo){
            app = "Cliente Tres Ventas";
        } else {
            app = "Proveedor Ventas";
        }
        return app;
    }

    public static String getPaginaWeb(){
        String app;
        if (Constantes.app_default == Constantes.app_mosho){
            app = "www.cliente-dos.example";
        } else if (Constantes.app_default == Constantes.app_don_alfredo){
            app = "www.cliente-tres.example";
        } else {
            app = "www.proveedor.example";
        }
        return app;
    }

    public static String getCorreo(String correo_cliente){
        String app;
        // For app_mosho and app_don_alfredo, the customer address passed in is returned; every
        // other id gets the fixed support mailbox.
        if (Constantes.app_default == Constantes.app_mosho){
            app = correo_cliente;
        } else if (Constantes.app_default == Constantes.app_don_alfredo){
            app = correo_cliente;
        } else {
            app = "soporte@proveedor.example";
        }
        return app;
    }
}
