/*
 * Runs the login screen. It shows the stored company details and then checks the user in one of
 * two ways. If a Configuracion is already stored, the email field is locked and the typed password
 * is checked offline: it is hashed with Utils.hashClave and compared with the stored value. If no
 * Configuracion is stored, iniciarSesion sends the email and password to the server. It then
 * stores the returned Configuracion with a locally hashed password and opens MainActivity. Tapping
 * the logo opens PreferenciasActivity.
 */
package ar.com.obvatec.pedidos.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Retrofit.ApiService;
import ar.com.obvatec.pedidos.Retrofit.RetroClient;
import ar.com.obvatec.pedidos.Utils.InternetConnection;
import ar.com.obvatec.pedidos.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    Context context;
    EditText mEmail;
    EditText mPassword;
    Button mLogin;
    TextView mEmpDes;
    TextView mEmpTel;
    TextView mEmpEmail;
    TextView mVersion;
    private DataBaseInterface db;
    /**
     * Company record read once in onCreate; it stays null if none is stored or the database failed
     * to open.
     */
    Empresa emp;
    View parentView;
    ImageView mLogo;
    /**
     * Status line that repeats the text of most snackbars so the message stays visible after the
     * snackbar disappears.
     */
    TextView mMensajes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.context = this;
        db = new DataBaseInterface(this.context);
        // Exceptions are ignored, so emp can stay null; inicializaControles still runs and shows
        // the default "BIENVENIDO" header.
        try {
            db.db_open();
            emp = db.empresa_buscar();
       } catch (Exception e) {}
        inicializaControles();
    }

    /**
     * Clears old messages each time the screen comes back to the foreground, for example on
     * returning from MainActivity or the preferences screen.
     */
    @Override
    protected void onStart() {
        mMensajes.setText("");
        super.onStart();
    }

    private void inicializaControles() {
        parentView = findViewById(R.id.parentView);
        mLogin = (Button) findViewById(R.id.btnLogin);
        mEmail = (EditText) findViewById(R.id.et_email);
        mEmpDes = (TextView) findViewById(R.id.tv_emp_des);
        mEmpEmail = (TextView) findViewById(R.id.tv_emp_email);
        mEmpTel= (TextView) findViewById(R.id.tv_emp_tel);
        mPassword = (EditText) findViewById(R.id.et_password);
        mVersion = (TextView) findViewById(R.id.tv_version_link);
        mLogo = (ImageView) findViewById(R.id.ivLogo);
        mMensajes = (TextView) findViewById(R.id.tv_mensajes);
        mMensajes.setText("");
        mPassword.setText("");
        mEmail.setText("");
        mEmpDes.setText("BIENVENIDO");
        mEmpEmail.setText("");
        mEmpTel.setText("");

        mLogo.setImageDrawable(Utils.getLogoPrincipal(this));

        try {
            if (emp != null) {
                mEmpDes.setText(emp.getConfig_name());
                mEmpEmail.setText(emp.getConfig_email());
                mEmpTel.setText(emp.getConfig_telephone());
            }
            // A stored Configuracion is what iniciarSesion writes after a successful online login.
            // When one exists, the email is filled in and locked and focus moves to the login
            // button. Otherwise the email field is editable and gets focus.
            Configuracion config = db.config_buscar("");
            if (config != null) {
                mEmail.setText(config.getCus_email());
                mEmail.setEnabled(false);
                mPassword.setText("");
                mLogin.requestFocus();
            } else {
                mEmail.setEnabled(true);
                mEmail.selectAll();
                mEmail.requestFocus();
            }
        }catch (Exception e){
            // On an exception the error appears in both the status line and a snackbar, and the
            // listeners below are still attached.
            mMensajes.setText("(E) "+e.getMessage());
            Snackbar.make(parentView, e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validarUsuario();
            }
        });
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Only the IME Done action submits the form. Returning false for other actions
                // lets the default editor handling run.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    validarUsuario();
                    return true;
                }
                return false;
            }
        });
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PreferenciasActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Picks between the two login modes based on whether a Configuracion is stored. With none
     * stored, it checks the input and goes online. With one stored, it checks the password locally
     * and needs no network.
     */
    private void validarUsuario() {
        try {
            mMensajes.setText("");
            Configuracion config = db.config_buscar("");
            if (config == null) {
                // Both fields must be non-empty after trimming. If one is missing, the email is
                // reported first; for example, email "a@b" with password "  " asks for the
                // password.
                if (mEmail.getText().toString().trim().length() > 0 && mPassword.getText().toString().trim().length()>0) {
                    iniciarSesion();
                } else {
                    if (mEmail.getText().toString().trim().length() <= 0) {
                        mMensajes.setText("Ingrese su usuario!");
                        Snackbar.make(parentView, "Ingrese su usuario!", Snackbar.LENGTH_LONG).show();
                        mEmail.selectAll();
                        mEmail.requestFocus();

                    } else {
                        mMensajes.setText("Ingrese su clave de acceso!");
                        Snackbar.make(parentView, "Ingrese su clave de acceso!", Snackbar.LENGTH_LONG).show();
                        mPassword.selectAll();
                        mPassword.requestFocus();
                    }
                }
            } else {

                // The field is reset to the stored email, so the offline check comes down to the
                // password.
                mEmail.setText(config.getCus_email().trim());
                mEmail.setEnabled(false);

                // The stored cus_clave holds the value that iniciarSesion saved from
                // Utils.hashClave. Here it is recomputed from the stored email and the trimmed
                // password input, and the two must match exactly.
                if (config.getCus_email().trim().equalsIgnoreCase(mEmail.getText().toString().trim()) &&
                        config.getCus_clave().trim().equals(Utils.hashClave(config.getCus_email(), mPassword.getText().toString().trim()))) {
                    // LoginActivity is not finished here, so going back from MainActivity can
                    // return to this screen.
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                } else {
                    mPassword.selectAll();
                    mPassword.requestFocus();
                    mMensajes.setText("Acceso Denegado. Verifique su clave!");
                    Snackbar.make(parentView, "Acceso Denegado. Verifique su clave!", Snackbar.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Snackbar.make(parentView, e.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }


    /**
     * Reached only when no Configuracion is stored and both fields are filled in.
     */
    public void iniciarSesion(){
        if(InternetConnection.checkConnection(context)) {
            // The button is disabled so the request cannot be sent twice. Every error path below
            // turns it back on, but the success path leaves it disabled while MainActivity opens.
            mLogin.setEnabled(false);
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("Verificando Nombre de Usuario, espere por favor...");
            dialog.show();

            //Create an object of our api interface
            ApiService api = RetroClient.getApiService();
            // The raw field texts are sent as typed, without trimming.
            Call<Configuracion> call = api.iniciarSesionUsuario(mEmail.getText().toString(),
                    mPassword.getText().toString());
            call.enqueue(new Callback<Configuracion>() {
                @Override
                public void onResponse(Call<Configuracion> call, Response<Configuracion> response) {
                    dialog.dismiss();
                    if(response.isSuccessful()) {
                        try {
                            Configuracion config = response.body();
                            // The password from the server response is replaced with a local hash
                            // before anything is saved. This is the value the offline check in
                            // validarUsuario compares against.
                            config.setCus_clave(Utils.hashClave(mEmail.getText().toString(), mPassword.getText().toString().trim()));
                            // A non-empty cus_cli_message counts as a rejection: it is shown and
                            // nothing is saved. A null body or message throws and is handled by
                            // the catch below.
                            if(config.getCus_cli_message().trim().length()>0){
                                dialog.dismiss();
                                mLogin.setEnabled(true);
                                Snackbar.make(parentView, config.getCus_cli_message().trim(), Snackbar.LENGTH_LONG).show();
                                Utils.abrirDialogoInformacion(context, "Error", config.getCus_cli_message().trim());
                            }else{
                                // Saving before opening MainActivity means the next login on this
                                // device takes the offline path.
                                db.config_actualizar(config);
                                dialog.dismiss();
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            dialog.dismiss();
                            mLogin.setEnabled(true);
                            Snackbar.make(parentView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            Utils.abrirDialogoInformacion(context, "Error", e.getMessage());
                        }
                    }else {
                        dialog.dismiss();
                        mLogin.setEnabled(true);
                        Snackbar.make(parentView, response.message(), Snackbar.LENGTH_LONG).show();
                        Utils.abrirDialogoInformacion(context, "Error", response.message());
                    }
                }

                @Override
                public void onFailure(Call<Configuracion> call, Throwable t) {
                    dialog.dismiss();
                    mLogin.setEnabled(true);
                    Snackbar.make(parentView, "No se recibio respuesta: "+t.getMessage(), Snackbar.LENGTH_LONG).show();
                    Utils.abrirDialogoInformacion(context, "Error", "No se recibio respuesta: "+t.getMessage());
                }
            });
        }else{
            // No request was made, so the button is re-enabled and only the no-internet dialog is
            // shown.
            mLogin.setEnabled(true);
            Utils.abrirDialogoInformacion(context, "SIN INTERNET", "Verifique su conexión a Internet!");
        }

    }

}
