package ar.com.obvatec.pedidos.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

/**
 * Reads one barcode with the camera scanner and returns it to the caller with result code 0, as
 * the extras "codigo" (the code's text) and "tipo" (its format's name, such as EAN_13).
 */
public class IniciarScaneoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            Intent codigo = new Intent();
            codigo.putExtra("codigo", result.getContents());
            codigo.putExtra("tipo", result.getFormatName());
            setResult(0, codigo);
        }
        finish();
    }
}
