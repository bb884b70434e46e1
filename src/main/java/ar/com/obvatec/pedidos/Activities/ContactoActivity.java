/*
 * Shows a contact screen for the company stored in the local database. onCreate opens the database
 * and loads the company record, then builds the action bar and the views in that order, because
 * inicializaControles reads the loaded record. The screen shows a fixed web address as a link, a
 * title and an email, and a logo from Utils. The up arrow and the back key both go through salir,
 * which opens MainActivity and closes this screen.
 */
package ar.com.obvatec.pedidos.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactoActivity extends AppCompatActivity {

    private Context context;
    private DataBaseInterface db;
    /**
     * Company record read once in onCreate; it stays null when no record is stored or the database
     * could not be opened.
     */
    private Empresa empresa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.context = this;

        // If opening the database or the lookup throws, an error dialog is shown but the screen is
        // still built, with empresa left null so the defaults apply.
        try{
            db = new DataBaseInterface(context);
            db.db_open();
            empresa = db.empresa_buscar();
        }catch (Exception e){
            Utils.abrirDialogoInformacion(context, "Error", "Error al abrir base de datos!");
        }
        mostrarActionBar();
        inicializaControles();
        agregaListeners();
    }

    private void mostrarActionBar() {
        // The up arrow enabled here reaches onOptionsItemSelected with the id android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home id is handled here, and every item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                salir();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void inicializaControles() {
        final TextView link  = (TextView) findViewById(R.id.link);
        String strlink = "https://www.tienda-central.example:443/";
        link.setText(strlink);
        // Linkify.ALL turns web addresses, emails, phone numbers and map addresses in the text
        // into tappable links.
        Linkify.addLinks(link, Linkify.ALL);

        final TextView txt_app  = (TextView) findViewById(R.id.txt_app);
        txt_app.setText("Contacto");

        final TextView txt_correo  = (TextView) findViewById(R.id.txt_correo);
        txt_correo.setText("");

        // The company values replace the defaults only when a record was loaded and its trimmed
        // email is not empty; an email of "  " keeps the title "Contacto" and an empty email
        // field.
        if(empresa != null && empresa.getConfig_email().trim().length()>0) {
            txt_app.setText(empresa.getConfig_name()+"  | Contacto");
            txt_correo.setText(empresa.getConfig_email().trim());
        }

        CircleImageView mImage = (CircleImageView)findViewById(R.id.imageview);
        mImage.setImageDrawable(Utils.getLogoContacto(this));
    }

    private void agregaListeners() {



    }

    /**
     * Starts MainActivity explicitly and then finishes, so this screen is not left on the back
     * stack.
     */
    private void salir() {
        Intent i=new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void onStop() {
        finish();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

    /**
     * The back key takes the same path as the up arrow.
     */
    public void onBackPressed(){
        salir();
    }
}
