/*
 * Shows the lines of an existing order read-only: image, name, rounded unit price, quantity and
 * line total per card. Binding reads the Order_Product list at each position, and getItemCount
 * follows that same list, which the adapter keeps by reference.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Order_Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DetallePedidosAdapter extends RecyclerView.Adapter<DetallePedidosAdapter.ViewHolder> {

    ArrayList<Order_Product> mListaProductos;
    Context context;
    /**
     * Opened in the constructor; none of this adapter's methods shown here read or write through
     * it.
     */
    DataBaseInterface db;


    public DetallePedidosAdapter(Context context, ArrayList<Order_Product> lista_productos){
        mListaProductos = lista_productos;
        this.context = context;
        db = new DataBaseInterface(context);
        // Exceptions from db_open are caught and ignored, so construction does not fail on them.
        try {
            db.db_open();
        } catch (Exception e) {
        }
    }

    @Override
    public DetallePedidosAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detalle_pedidos,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DetallePedidosAdapter.ViewHolder holder, final int position) {

        // Rounds the stored price with scale 2 once, and both the unit price and the line total
        // use that rounded value.
        Double precio = Utils.redondear(mListaProductos.get(position).getPrice(),2).doubleValue();
        holder.tvDescripcion.setText(mListaProductos.get(position).getName());
        holder.tvPrecio.setText("$ " + Utils.formateaMoneda(precio));
        holder.tvCantidad.setText("" + mListaProductos.get(position).getQuantity());
        // The total is quantity times the rounded price, rounded again; for example, quantity 2
        // and precio 4.5 give 9.0 before formatting.
        holder.tvTotal.setText("$ " + Utils.formateaMoneda(Utils.redondear(mListaProductos.get(position).getQuantity()*precio, 2).doubleValue()));


        // Appends the line's image name to a fixed base address; if the load fails, the no_image
        // drawable is shown.
        Picasso.with(context)
                .load("https://www.catalogo.example:443/image/" + mListaProductos.get(position).getImage())
                .error(R.drawable.no_image)
                .into(holder.ivProduk);


        holder.cvBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }


    @Override
    public int getItemCount() {
        return mListaProductos.size();
    }

    /**
     * Looks up the image, four text views and card once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        //define component
        ImageView ivProduk;
        TextView tvDescripcion;
        TextView tvPrecio;
        TextView tvCantidad;
        TextView tvTotal;
        CardView cvBuscar;

        public ViewHolder(View itemView) {
            super(itemView);

            ivProduk = (ImageView) itemView.findViewById(R.id.imageView);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
            tvPrecio = (TextView) itemView.findViewById(R.id.tvPrecio);
            tvCantidad = (TextView) itemView.findViewById(R.id.tvCantidad);
            tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
            cvBuscar = (CardView) itemView.findViewById(R.id.cardViewBuscar);

        }
    }

}
