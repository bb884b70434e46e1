/*
 * Lists categories as cards showing name, product count and last sync text. Tapping a card
 * restarts MainActivity with that category's id, name and level passed as string extras. The list
 * is kept by reference, so getItemCount and binding follow whatever the caller's list holds.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Model.Category;
import ar.com.obvatec.pedidos.R;

import java.util.List;

public class CategoriasAdapter extends RecyclerView.Adapter<CategoriasAdapter.ViewHolder> {

    List<Category> listcategory;
    Context context;

    public CategoriasAdapter(Context context, List<Category> listcategory){
        this.listcategory = listcategory;
        this.context = context;

    }
    @Override
    public CategoriasAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_categoria,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoriasAdapter.ViewHolder holder, final int position) {

        holder.tv_descripcion.setText(listcategory.get(position).getName());
        // The count is concatenated directly, so the card reads, for example, "12 productos. ".
        holder.tv_cantidad.setText(listcategory.get(position).getCantidad() + " productos. ");
        holder.tv_fec_sinc.setText("Actualizado el " + listcategory.get(position).getFec_sinc());

        // The listener rereads the list at the captured position when tapped.
        holder.cv_categoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, MainActivity.class);
                // The numeric id and level are turned into strings before being stored, so an id
                // of 7 travels as the extra "7" and must be read back as a string.
                intent.putExtra("category_id", String.valueOf(listcategory.get(position).getCategory_id()));
                intent.putExtra("category_name", listcategory.get(position).getName());
                intent.putExtra("nivel", String.valueOf(listcategory.get(position).getNivel()));
                // Replaces all intent flags with FLAG_ACTIVITY_NO_ANIMATION, so the new
                // MainActivity opens without a transition.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);


                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return listcategory.size() ;
    }

    /**
     * Finds the four row views once per inflated row so that binding only sets text and the
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        //define component
        TextView tv_descripcion;
        TextView tv_cantidad;
        TextView tv_fec_sinc;
        CardView cv_categoria;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_descripcion = (TextView) itemView.findViewById(R.id.tv_descripcion);
            tv_cantidad = (TextView) itemView.findViewById(R.id.tv_cantidad);
            tv_fec_sinc = (TextView) itemView.findViewById(R.id.tv_fec_sinc);
            cv_categoria = (CardView) itemView.findViewById(R.id.cv_categoria);

        }
    }
}
