/*
 * Shows the lines of the order being checked out, each with name, unit price, quantity, line total
 * and image. Binding reads the Order_Product list at each position. The edit and delete buttons
 * both forward that line's model, name, quantity and price to the single ClickListenerDetalle the
 * owner registers. The owner tells the two actions apart by the View it receives.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Order_Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CheckOutAdapter extends RecyclerView.Adapter<CheckOutAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor; getItemCount and every bind read this caller-owned
     * list.
     */
    ArrayList<Order_Product> mListaProductos;
    Context context;
    DataBaseInterface db;
    /**
     * Stays null until setClickListener is called; while null, button taps do nothing.
     */
    private ClickListenerDetalle clickListenerDetalle = null;


    public CheckOutAdapter(Context context, ArrayList<Order_Product> lista_productos){
        mListaProductos = lista_productos;
        this.context = context;
        db = new DataBaseInterface(context);
        try {
            // Any exception from db_open is swallowed, so the adapter is always constructed.
            db.db_open();
        } catch (Exception e) {
        }
    }

    @Override
    public CheckOutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_checkout_list_product,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckOutAdapter.ViewHolder holder, final int position) {

        // The price is already numeric here and goes straight into Utils.redondear with scale 2,
        // with no conversion step.
        Double precio = Utils.redondear(mListaProductos.get(position).getPrice(),2).doubleValue();
        holder.tvDescripcion.setText(mListaProductos.get(position).getName());
        holder.tvPrecio.setText("$ " + Utils.formateaMoneda(precio));
        holder.tvCantidad.setText("" + mListaProductos.get(position).getQuantity());
        // The line total multiplies the quantity by the already-rounded price and rounds again
        // with scale 2; for example, quantity 3 and precio 1.25 give 3.75.
        holder.tvTotal.setText("$ " + Utils.formateaMoneda(Utils.redondear(mListaProductos.get(position).getQuantity()*precio, 2).doubleValue()));


        // Loads the line's image from a fixed base address plus its image name, falling back to
        // the no_image drawable on error.
        Picasso.with(context)
                .load("https://www.catalogo.example:443/image/" + mListaProductos.get(position).getImage())
                .error(R.drawable.no_image)
                .into(holder.ivProduk);


        holder.cvBuscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Passes the button itself as the view, so the receiver can check which button fired.
        holder.btnModificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerDetalle!=null){
                    clickListenerDetalle.itemClicked(v,mListaProductos.get(position).getModel(),
                            mListaProductos.get(position).getName(),
                            mListaProductos.get(position).getQuantity(),
                            mListaProductos.get(position).getPrice());
                }
            }
        });

        // Sends exactly the same arguments as the edit button; only the View differs.
        holder.btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerDetalle!=null){
                    clickListenerDetalle.itemClicked(v,mListaProductos.get(position).getModel(),
                            mListaProductos.get(position).getName(),
                            mListaProductos.get(position).getQuantity(),
                            mListaProductos.get(position).getPrice());
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mListaProductos.size();
    }

    /**
     * Caches the row's image, four text views, card and two buttons at inflation time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        //define component
        ImageView ivProduk;
        TextView tvDescripcion;
        TextView tvPrecio;
        TextView tvCantidad;
        TextView tvTotal;
        CardView cvBuscar;
        Button btnModificar;
        Button btnEliminar;

        public ViewHolder(View itemView) {
            super(itemView);

            ivProduk = (ImageView) itemView.findViewById(R.id.imageView);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
            tvPrecio = (TextView) itemView.findViewById(R.id.tvPrecio);
            tvCantidad = (TextView) itemView.findViewById(R.id.tvCantidad);
            tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
            cvBuscar = (CardView) itemView.findViewById(R.id.cardViewBuscar);
            btnModificar = (Button) itemView.findViewById(R.id.btn_modificar);
            btnEliminar = (Button) itemView.findViewById(R.id.btn_eliminar);

        }
    }

    /**
     * Receives the clicked view, the line's model number, its name, and its quantity and price as
     * Doubles.
     */
    public interface ClickListenerDetalle{
        void itemClicked(View view, int model,String descripcion, Double cantidad, Double precio);
    }

    /**
     * Replaces any earlier listener; passing null turns off button handling.
     */
    public void setClickListener(ClickListenerDetalle clickListener) {
        this.clickListenerDetalle = clickListener;
    }

}
