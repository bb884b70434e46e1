/*
 * Runs the startup gate that decides whether the app can go on to login. It opens the local
 * database and checks the camera permission through Utils. If a company record is already stored,
 * it starts LoginActivity right away. If not, it fetches the company with a Retrofit call, saves
 * it, and only then starts LoginActivity. The same branch runs again in onRequestPermissionsResult
 * when the permission answer arrives. Login is started for a result, and any result finishes this
 * activity. Every error dialog also finishes it when its close button is pressed.
 */
package ar.com.obvatec.pedidos.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Retrofit.ApiService;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.InternetConnection;
import ar.com.obvatec.pedidos.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitActivity extends AppCompatActivity{

    private Context context;
    /**
     * The one database instance is opened in onCreate and used by both callbacks.
     */
    private DataBaseInterface db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        db = new DataBaseInterface(this.context);
        // A failed open is ignored, and the later empresa_buscar and empresa_actualizar calls use
        // this same instance.
        try {
            db.db_open();
        } catch (Exception e) {

        }

        // When this check returns false, onCreate does nothing more. The branch below is repeated
        // in onRequestPermissionsResult once a REQUEST_CAMERA result comes in.
        boolean hasPermisos = Utils.verificaPermisos(this, Constantes.REQUEST_CAMERA);
        if(hasPermisos){
            // A company record that is already stored skips the network completely.
            if(db.empresa_buscar()!=null){
                Intent act = new Intent(this, LoginActivity.class);
                // Request code 1 has no special meaning; onActivityResult finishes this activity
                // for any code.
                startActivityForResult(act, 1);
            }else{
                // With no connection, the user only gets a message, and closing it ends the
                // startup screen.
                if(InternetConnection.checkConnection(context)){
                    final ProgressDialog dialog = new ProgressDialog(context);
                    dialog.setMessage("Conectando a Empresa, espere por favor...");
                    dialog.show();
                    ApiService api = RetroClient.getApiService();
                    Call<Empresa> call = api.buscarEmpresa();
                    // enqueue runs the request in the background. Retrofit on Android delivers
                    // these callbacks on the main thread, so the dialogs and
                    // startActivityForResult can be called from them.
                    call.enqueue(new Callback<Empresa>() {
                        @Override
                        public void onResponse(Call<Empresa> call, Response<Empresa> response) {
                            // The progress dialog is dismissed first in both callbacks, so it
                            // never stays on screen after the call ends.
                            dialog.dismiss();
                            if(response.isSuccessful()) {
                                try{
                                    Empresa config = response.body();
                                    // A null return from empresa_actualizar counts as a failed
                                    // save. The exception thrown here goes to the catch, so
                                    // LoginActivity opens only after the company has been stored.
                                    if (db.empresa_actualizar(config) == null) throw new Exception("No se pudo guardar la empresa");
                                    Intent act = new Intent(context, LoginActivity.class);
                                    startActivityForResult(act, 1);
                                }catch (Exception ex){ mostrarMensaje(context, "ATENCIÓN", "Error: " + ex.getMessage()); }
                            }else {
                                // For a response that is not 2xx, response.message() gives the
                                // HTTP reason phrase, for example "Not Found" for a 404.
                                mostrarMensaje(context, "ATENCIÓN", "Error: "+response.message());
                            }
                        }

                        @Override
                        public void onFailure(Call<Empresa> call, Throwable t) {
                            dialog.dismiss();
                            mostrarMensaje(context, "ATENCIÓN", "Error al recuperar información de la empresa!");
                        }
                    });
                }else{
                    mostrarMensaje(context, "ATENCIÓN", "Sin conexión a Internet. Vuelva mas tarde!");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only REQUEST_CAMERA is handled; any other request code is ignored.
        switch (requestCode) {
            case Constantes.REQUEST_CAMERA: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

                // Only the first requested permission is checked, and it is read again from the
                // system rather than from grantResults. If it is not granted, the method does
                // nothing more.
                if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                    // Same branch as in onCreate: stored company leads to login, otherwise fetch,
                    // save, then login.
                    if(db.empresa_buscar()!=null){
                        Intent act = new Intent(this, LoginActivity.class);
                        startActivityForResult(act, 1);
                    }else{
                        if(InternetConnection.checkConnection(context)){
                            final ProgressDialog dialog = new ProgressDialog(context);
                            dialog.setMessage("Conectando a Empresa, espere por favor...");
                            dialog.show();
                            ApiService api = RetroClient.getApiService();
                            Call<Empresa> call = api.buscarEmpresa();
                            call.enqueue(new Callback<Empresa>() {
                                @Override
                                public void onResponse(Call<Empresa> call, Response<Empresa> response) {
                                    dialog.dismiss();
                                    if(response.isSuccessful()) {
                                        try{
                                            Empresa config = response.body();
                                            if (db.empresa_actualizar(config) == null) throw new Exception("No se pudo guardar la empresa");
                                            Intent act = new Intent(context, LoginActivity.class);
                                            startActivityForResult(act, 1);
                                        }catch (Exception ex){ mostrarMensaje(context, "ATENCIÓN", "Error: " + ex.getMessage()); }
                                    }else {
                                        mostrarMensaje(context, "ATENCIÓN", "Error: "+response.message());
                                    }
                                }

                                @Override
                                public void onFailure(Call<Empresa> call, Throwable t) {
                                    dialog.dismiss();
                                    // Unlike the onCreate version, this message adds the
                                    // Throwable's message to the text.
                                    mostrarMensaje(context, "ATENCIÓN", "Error al recuperar información de la empresa!"+t.getMessage());
                                }
                            });
                        }else{
                            mostrarMensaje(context, "ATENCIÓN", "Sin conexión a Internet. Vuelva mas tarde!");
                        }
                    }
                }
                break;
            }
            default:

                break;
        }
    }

    /**
     * Any result from LoginActivity, including a cancel, closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
    }

    /**
     * Builds an AlertDialog with a custom title inflated from dialog_custom_title. Pressing
     * "Cerrar" dismisses the dialog and finishes the activity. Because the dialog is cancelable,
     * the back key closes it without calling finish.
     */
    public void mostrarMensaje(Context context, String titulo, String mensaje) {
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        final TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(titulo);
        Dialog mDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setCustomTitle(customTitle)
                .setMessage(mensaje)
                .setNegativeButton("Cerrar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).create();
        mDialog.show();
    }


}
