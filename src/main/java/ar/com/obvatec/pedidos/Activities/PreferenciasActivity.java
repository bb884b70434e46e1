/*
 * Shows a read-only information screen built from a preferences XML resource. The activity puts a
 * PreferenceFragment in its content area. The fragment reads the company record once and fills the
 * summaries of the site, company, contact, version and date entries. Where a company record was
 * loaded, its name and email replace the defaults. A shared-preference listener is registered only
 * while the fragment is resumed.
 */
package ar.com.obvatec.pedidos.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Empresa;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Constantes;

public class PreferenciasActivity extends AppCompatActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Replacing into android.R.id.content means the activity needs no layout of its own.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenciasFragment()).commit();
    }

    /**
     * Declared static so the system can recreate the fragment without an instance of the outer
     * activity.
     */
    public static class PreferenciasFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        private Dialog mDialog;
        private DataBaseInterface db;
        Empresa empresa;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.prefs);
            db = new DataBaseInterface(getActivity());
            // Errors from opening or reading are ignored and empresa stays null. The database is
            // closed right away because the fragment only needs this one record.
            try {
                db.db_open();
                empresa = db.empresa_buscar();
            } catch (Exception e) {}
            db.db_close();
            inicializarPreferencias();
        }

        private void inicializarPreferencias() {
            Preference tmpPref;

            tmpPref = findPreference("sitio_app");
            String strlink = "https://www.tienda-central.example:443/";
            tmpPref.setSummary(strlink);
            tmpPref = findPreference("empresa_app");
            tmpPref.setSummary("");
            // The company name replaces the empty summary only when a record was loaded.
            if(empresa!=null){
                tmpPref.setSummary(empresa.getConfig_name());
            }
            tmpPref = findPreference("contacto_app");
            tmpPref.setSummary("contacto@tienda-central.example");
            // The company email replaces the default contact summary only when a record was
            // loaded.
            if(empresa!=null){
                tmpPref.setSummary(empresa.getConfig_email());
            }
            tmpPref = findPreference("version_app");
            tmpPref.setSummary(Constantes.version);

            tmpPref = findPreference("fecha_app");
            tmpPref.setSummary(Constantes.fecha);
        }

        @Override
        public void onPause() {
            super.onPause();
            // Unregistering here matches the registration in onResume, so change callbacks only
            // arrive while the screen is in the foreground. Any open dialog is dismissed too.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            if(mDialog!=null){
                mDialog.dismiss();
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            findPreference(key);
        }

    }


}
