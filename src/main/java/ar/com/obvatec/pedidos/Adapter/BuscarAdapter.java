/*
 * Shows search-result products as cards with code, name, price, SKU and image, and lets the user
 * add one to the current order. Binding fills each card from the product list at its position.
 * Tapping a card rounds that product's price and opens the purchase dialog built by
 * abrirDialogoComprar. The dialog recomputes a live total as the quantity changes. Its confirm
 * button writes the line through the DataBaseInterface opened in the constructor, then refreshes
 * the cart badge on MainActivity's static menu.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BuscarAdapter extends RecyclerView.Adapter<BuscarAdapter.ViewHolder>{

    /**
     * Held by reference, not copied, so getItemCount and every bind read whatever this
     * caller-owned list holds at that moment.
     */
    ArrayList<Product> mListaProductos;
    int counter = 0;
    Context context;
    /**
     * Opened once per adapter and used only by the purchase dialog's insert and order-count calls.
     */
    DataBaseInterface db;
    Product product;


    public BuscarAdapter(Context context, ArrayList<Product> lista_productos){
        mListaProductos = lista_productos;
        this.context = context;
        db = new DataBaseInterface(context);
        // Any exception from db_open is caught and dropped, so construction completes even when
        // opening throws.
        try {
            db.db_open();
        } catch (Exception e) {
        }
    }

    @Override
    public BuscarAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_buscar_producto,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BuscarAdapter.ViewHolder holder, final int position) {

        // The product price goes through Utils.aDouble before Utils.redondear with scale 2, so it
        // is converted before rounding and formatting.
        Double precio = Utils.redondear(Utils.aDouble(mListaProductos.get(position).getPrice()),2).doubleValue();
        holder.tvCodigo.setText("Cod: " + mListaProductos.get(position).getModel());
        holder.tvDescripcion.setText(mListaProductos.get(position).getName());
        holder.tvPrecio.setText("$ " + Utils.formateaMoneda(precio));

        // A null SKU is replaced by an empty string before it reaches the TextView.
        String sku = "";
        if (mListaProductos.get(position).getSku() != null)
            sku = mListaProductos.get(position).getSku();

        holder.tvSKU.setText(sku);


        // The image address is a fixed base plus the product's image name; if loading fails,
        // Picasso shows the no_image drawable instead.
        Picasso.with(context)
                .load("https://www.catalogo.example:443/image/" + mListaProductos.get(position).getImage())
                .error(R.drawable.no_image)
                .into(holder.ivProduk);


        // The listener captures this bind's position and rereads the list when tapped, so the
        // dialog gets the product at that index at click time.
        holder.cvBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Double precio = Utils.redondear(Utils.aDouble(mListaProductos.get(position).getPrice()),2).doubleValue();
                abrirDialogoComprar(mListaProductos.get(position).getProduct_id(), mListaProductos.get(position).getName(), precio);
            }
        });


    }


    @Override
    public int getItemCount() {
        return mListaProductos.size();
    }


    /**
     * Looks up each row's views once when the row is inflated, so rebinding a recycled row only
     * sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        //define component
        ImageView ivProduk;
        TextView tvCodigo;
        TextView tvDescripcion;
        TextView tvPrecio;
        TextView tvSKU;
        CardView cvBuscar;

        public ViewHolder(View itemView) {
            super(itemView);

            ivProduk = (ImageView) itemView.findViewById(R.id.imageView);
            tvCodigo = (TextView) itemView.findViewById(R.id.tvCodigo);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
            tvPrecio = (TextView) itemView.findViewById(R.id.tvPrecio);
            tvSKU = (TextView) itemView.findViewById(R.id.tvSKU);
            cvBuscar = (CardView) itemView.findViewById(R.id.cardViewBuscar);

        }
    }

    /**
     * Builds and shows the add-to-order dialog for one product: a custom title with the
     * description, and a body with the description, unit price, a quantity field and a running
     * total. The positive button stores the line and updates the badge. The negative button only
     * closes the dialog.
     */
    public void abrirDialogoComprar(final String artCod, final String descripcion, final Double precio)
    {
        // Layout del titulo
        final View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(descripcion);


        // Layout con el contenido
        View view = View.inflate(context, R.layout.comprar_producto, null);
        TextView tv_descripcion = (TextView) view.findViewById(R.id.tv_descripcion);
        TextView tv_precio = (TextView) view.findViewById(R.id.tv_precio);
        TextView tv_mensaje = (TextView) view.findViewById(R.id.tv_mensaje);
        final EditText et_cantidad = (EditText) view.findViewById(R.id.et_cantidad);
        final TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
        // The total starts at zero and only changes once the quantity text parses as a number.
        tv_total.setText("$ 0.00");

        // If the field's starting text is not a number, for example empty, parseDouble throws and
        // the total keeps "$ 0.00".
        try{
            Double cantidad = Double.parseDouble(et_cantidad.getText().toString().trim());
            Double total = Utils.redondear(precio * cantidad, 2).doubleValue() ;
            tv_total.setText("$ " + Utils.formateaMoneda(total));
        }catch(Exception e){
            Log.e("error", "");
        }

        // Only afterTextChanged does any work; the other two callbacks are required by
        // TextWatcher.
        et_cantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resetting first means an entry that does not parse, such as an empty field or a
                // lone "-", shows zero rather than the previous total. For example, with precio
                // 2.5, typing "4" passes 10.0 to redondear before formatting.
                tv_total.setText("$ 0.00");
                try{
                    Double cantidad = Double.parseDouble(et_cantidad.getText().toString().trim());
                    Double total = Utils.redondear(precio * cantidad, 2).doubleValue() ;
                    tv_total.setText("$ " + Utils.formateaMoneda(total));
                }catch(Exception e){
                    Log.e("error", "");
                }
            }
        });

        Button button = (Button) view.findViewById(R.id.btnComprar);

        tv_descripcion.setText(descripcion);
        // The unit price is shown through plain string concatenation of the Double, not through
        // formateaMoneda like the total.
        tv_precio.setText("$ " + precio);
        // Selecting and focusing the quantity field lets the first keystroke replace its contents.
        et_cantidad.selectAll();
        et_cantidad.requestFocus();
        final Dialog mDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setCustomTitle(customTitle)
                .setView(view)
                .setPositiveButton("Agregar a Pedido", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sets MainActivity's static flag and, when the adapter was built with a
                        // MainActivity as context, asks it to re-prepare its options menu before
                        // the insert.
                        MainActivity.isChangeMenu =true;
                        if (context instanceof MainActivity){
                            ((MainActivity)context).onPrepareOptionsMenu(MainActivity.menu);
                        }
                        try {
                            // The quantity is passed as the trimmed typed text and the price as
                            // the Double's string form; for example, precio 12.5 is sent as
                            // "12.5".
                            db.order_agregar(artCod,et_cantidad.getText().toString().trim(),  String.valueOf(precio));
                            // set the new badge count.
                            MenuItem item = MainActivity.menu.findItem(R.id.action_bar_carrito);
                            // The badge shows the order count read after the insert. Any failure,
                            // including a null menu, is shown and leaves the badge as it was.
                            Utils.setBadgeCount((LayerDrawable) item.getIcon(), ""+db.order_getCount());
                        } catch (Exception e) {
                            Utils.abrirDialogoInformacion(context, "Error", e.getMessage());
                        }
                        // Runs after the try/catch, so the dialog closes whether the insert
                        // succeeded or an error dialog was shown.
                        dialog.cancel();

                    }
                })
                .setNegativeButton("Cerrar", null)
                .create();
        // Set on the created dialog's window before show() so the keyboard appears for the focused
        // quantity field.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.show();
    }


}
