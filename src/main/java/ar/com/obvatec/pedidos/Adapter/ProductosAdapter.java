/*
 * Lists catalog products as RecyclerView cards with code, name, rounded price, sync date, SKU and
 * an image loaded by Picasso, and offers a dialog to add the product to the current order. The buy
 * button hands the product's id, name and rounded price to abrirDialogoComprar, where a
 * TextWatcher keeps a line total in step with the quantity field. The DataBaseInterface opened in
 * the constructor is used only on confirm. There it inserts the order line and reads the item
 * count that updates MainActivity's cart badge.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.AlertDialog;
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

public class ProductosAdapter extends RecyclerView.Adapter<ProductosAdapter.ViewHolder> {
    ArrayList<Product> mListaProductos;
    Context context;
    Product product;
    /**
     * Opened once here and shared by every dialog this adapter shows, for both the insert and the
     * count query.
     */
    DataBaseInterface db;
    int counter = 0;


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduk;
        TextView tvCodigo, tvDescripcion, tvPrecio, tvFecSinc, tvSKU;
        Button btnComprar;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProduk = (ImageView) itemView.findViewById(R.id.imageView);
            tvCodigo = (TextView) itemView.findViewById(R.id.tvCodigo);
            tvDescripcion = (TextView) itemView
                    .findViewById(R.id.tvDescripcion);
            tvPrecio = (TextView) itemView.findViewById(R.id.tvPrecio);
            tvFecSinc = (TextView) itemView.findViewById(R.id.tvFecSinc);
            tvSKU = (TextView) itemView.findViewById(R.id.tvSKU);
            btnComprar = (Button) itemView.findViewById(R.id.btnComprar);
        }
    }

    public ProductosAdapter(Context context, ArrayList<Product> lista_productos) {
        this.mListaProductos = lista_productos;
        this.context = context;
        db = new DataBaseInterface(context);
        try {
            db.db_open();
        } catch (Exception e) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, as RecyclerView adds the view to the parent itself.
        View vista = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_producto, parent, false);
        return new ViewHolder(vista);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Set on every bind; since the holder may be recycled, the click uses the captured
        // position and reads that product from the list when pressed.
        holder.btnComprar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Price is converted by Utils.aDouble and rounded by Utils.redondear to 2 places,
                // matching the value formatted on the card.
                Double precio = Utils.redondear(Utils.aDouble(mListaProductos.get(position).getPrice()), 2).doubleValue();
                abrirDialogoComprar(mListaProductos.get(position).getProduct_id(), mListaProductos.get(position).getName(), precio);
            }
        });
        Double precio = Utils.redondear(Utils.aDouble(mListaProductos.get(position).getPrice()), 2).doubleValue();
        holder.tvCodigo.setText("CÓD: "+mListaProductos.get(position).getModel());
        holder.tvDescripcion.setText(mListaProductos.get(position).getName());
        holder.tvPrecio.setText("$ " + Utils.formateaMoneda(precio));
        // The sync date string is shown as stored on the product, without formatting.
        holder.tvFecSinc.setText(mListaProductos.get(position).getFec_sinc());
        String sku = "";
        // A null SKU leaves the label empty.
        if (mListaProductos.get(position).getSku() != null) {
            sku = mListaProductos.get(position).getSku();
        }
        holder.tvSKU.setText(sku);
        // The image file name is appended to a fixed base path; on a load error Picasso shows the
        // no_image drawable.
        Picasso.with(context).load("https://www.tienda-dos.example:443/image/" +mListaProductos.get(position).getImage())
                .error(R.drawable.no_image)
                .into(holder.ivProduk);

        holder.ivProduk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return mListaProductos.size();
    }


    /**
     * Builds the add-to-order dialog for one product: the name titles it and is repeated as
     * description, the price is shown formatted, and the total follows the typed quantity; only
     * the positive button writes anything.
     */
    public void abrirDialogoComprar(final String artCod, final String descripcion, final Double precio) {
        View customTitle = View.inflate(context, R.layout.dialog_custom_title, null);
        TextView title = (TextView) customTitle.findViewById(R.id.titulo);
        title.setText(descripcion);

        View view = View.inflate(context, R.layout.comprar_producto, null);
        final TextView tv_descripcion = (TextView) view.findViewById(R.id.tv_descripcion);
        final TextView tv_precio = (TextView) view.findViewById(R.id.tv_precio);
        final TextView tv_mensaje = (TextView) view.findViewById(R.id.tv_mensaje);
        final EditText et_cantidad = (EditText) view.findViewById(R.id.et_cantidad);
        final TextView tv_total = (TextView) view.findViewById(R.id.tv_total);

        // Zero is shown first and replaced only when the quantity text parses; an empty field
        // throws in parseDouble and keeps $ 0.00.
        tv_total.setText("$ 0.00");
        try {
            Double cantidad = Double.parseDouble(et_cantidad.getText().toString().trim());
            Double total = Utils.redondear((precio* cantidad), 2).doubleValue();
            tv_total.setText("$ "+Utils.formateaMoneda(total));
        }catch (Exception e){
            Log.e("error", "");
        }
        // afterTextChanged redoes the total on each edit: price 4.99 with quantity 2 gives 9.98,
        // rounded to 2 places before formatting; unparsable text such as a comma decimal resets it
        // to zero.
        et_cantidad.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_total.setText("$ 0.00");
                try {
                    Double cantidad = Double.parseDouble(et_cantidad.getText().toString().trim());
                    Double total = Utils.redondear((precio* cantidad), 2).doubleValue();
                    tv_total.setText("$ "+Utils.formateaMoneda(total));
                }catch (Exception e){
                    Log.e("error", "");
                }
            }
        });
        tv_descripcion.setText(descripcion);
        tv_precio.setText("$ " + Utils.formateaMoneda(precio));
        // Selecting the text before requesting focus makes typing overwrite any preset quantity.
        et_cantidad.selectAll();
        et_cantidad.requestFocus();
        Dialog mDialog = new AlertDialog.Builder(context)
                .setCancelable(true)
                .setCustomTitle(customTitle)
                .setView(view)
                .setPositiveButton("Agregar a Pedido",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // This menu refresh runs before the insert, so it happens even if
                                // the insert fails.
                                MainActivity.isChangeMenu = true;
                                if (context instanceof MainActivity) {
                                    ((MainActivity) context).onPrepareOptionsMenu(MainActivity.menu);
                                }
                                try {
                                    // Quantity goes in as the trimmed text, not a parsed number,
                                    // and price as its Double string, for example 4.99.
                                    db.order_agregar(artCod, et_cantidad.getText().toString().trim(),precio + "");
                                    // This cast is inside the try, so a context that is not
                                    // MainActivity skips the badge update, with the error shown, instead of
                                    // crashing.
                                    MainActivity activity = (MainActivity) context;
                                    MenuItem menuItem = activity.menu.findItem(R.id.action_bar_carrito);
                                    // The count is queried after the insert so the badge includes
                                    // the new line; the icon must be a LayerDrawable for the cast
                                    // to succeed.
                                    Utils.setBadgeCount((LayerDrawable) menuItem.getIcon(), db.order_getCount() + "");
                                } catch (Exception e) {
                                    // Any failure here, insert or badge, is shown in an
                                    // information dialog with the exception message, and the
                                    // dialog below is still cancelled.
                                    Utils.abrirDialogoInformacion(context, "Error", e.getMessage());
                                }

                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Cerrar", null).create();
        // Requesting a visible soft input state before show() opens the keyboard together with the
        // dialog, onto the already focused quantity field.
        mDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mDialog.show();


    }


}
