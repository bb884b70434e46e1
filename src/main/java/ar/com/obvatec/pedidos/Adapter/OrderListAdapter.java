/*
 * Shows saved orders as RecyclerView cards with temporary id, order id, sync date, status, date
 * and formatted total, and opens MainActivity for an order when its card is tapped. Each bind
 * reads the order straight from the list given to the constructor, adjusting the sync date and
 * status text from the stored values.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Activities.MainActivity;
import ar.com.obvatec.pedidos.Model.Order;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Constantes;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    Context context;
    List<Order> listorder;

    public OrderListAdapter(Context context, List<Order> listorder) {
        this.listorder = listorder;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_descripcion, tv_cantidad, tv_total, tv_estado, tv_fecha, tv_fec_sinc;
        CardView cv_categoria;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_descripcion = (TextView) itemView.findViewById(R.id.tv_descripcion);
            tv_cantidad = (TextView) itemView.findViewById(R.id.tv_cantidad);
            tv_fec_sinc = (TextView) itemView.findViewById(R.id.tv_fec_sinc);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total);
            tv_estado = (TextView) itemView.findViewById(R.id.tv_estado);
            tv_fecha = (TextView) itemView.findViewById(R.id.tv_fecha);
            cv_categoria = (CardView) itemView.findViewById(R.id.cv_categoria);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The description label shows the temporary order id and the quantity label shows the
        // order id.
        holder.tv_descripcion.setText(listorder.get(position).getOrder_id_tmp());
        holder.tv_cantidad.setText("" + listorder.get(position).getOrder_id());
        holder.tv_fec_sinc.setText("" + listorder.get(position).getOrder_fec_sinc());
        // When the sync date equals the fixed string compared here, the label is cleared, so that
        // value is never shown; the comparison ignores case.
        if (listorder.get(position).getOrder_fec_sinc().equalsIgnoreCase("31/12/1899 23:59:00")) {
            holder.tv_fec_sinc.setText("");
        }

        holder.tv_estado.setText("" + listorder.get(position).getOrder_estado());
        // A finished order is shown in red with its status text replaced by PENDIENTE DE ENVIO; a
        // transferred one keeps its status text in dark gray.
        if (listorder.get(position).getOrder_estado().equalsIgnoreCase(Constantes.ORDER_STATUS_FINALIZADA)) {
            holder.tv_estado.setTextColor(Color.RED);
            holder.tv_estado.setText("PENDIENTE DE ENVIO");
        } else if(listorder.get(position).getOrder_estado().equalsIgnoreCase(Constantes.ORDER_STATUS_TRANSFERIDA)){
            holder.tv_estado.setTextColor(Color.DKGRAY);
        }

        holder.tv_fecha.setText("" + listorder.get(position).getOrder_fec());
        // The order total is shown through Utils.formateaMoneda with a dollar prefix.
        holder.tv_total.setText("$ " + Utils.formateaMoneda(listorder.get(position).getOrder_tot()));

        // The click uses the position captured at bind time to pick the order whose temporary id
        // is sent.
        holder.cv_categoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                        // MainActivity receives the temporary id under the key order_id_tmp,
                        // converted with String.valueOf; setFlags then leaves only
                        // FLAG_ACTIVITY_NO_ANIMATION, which suppresses the transition.
                        intent.putExtra("order_id_tmp", String.valueOf(listorder.get(position).getOrder_id_tmp()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.listorder.size();
    }

}
