/*
 * Renders the lines of an order through an ArrayAdapter, each row showing name with model, unit
 * price, line total and quantity. The modify and delete buttons on a row do nothing themselves.
 * They forward the row's model, name, quantity and price to the single ClickListenerDetalle
 * registered through setClickListener.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Order_Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<Order_Product> {
    private ClickListenerDetalle clickListenerDetalle = null;
    DataBaseInterface db;
    Context context;

    public OrderAdapter(Context pcontext, ArrayList<Order_Product> orders) {
        // Resource id 0 is given because getView inflates adapter_item itself and never uses
        // ArrayAdapter's default row.
        super(pcontext, 0, orders);
        this.context = pcontext;
        db = new DataBaseInterface(context);
        try{
            db.db_open();
        } catch (Exception e){

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Order_Product orderProduct = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Rows are inflated only when no view is offered for reuse; a reused view is refilled
            // below.
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_item, parent, false);

        }
        TextView tvDescripcion = (TextView) convertView.findViewById(R.id.tvDescripcion);
        TextView tvPrecio = (TextView) convertView.findViewById(R.id.tvPrecio);
        TextView tvTotal = (TextView) convertView.findViewById(R.id.tvTotal);
        TextView tvCantidad = (TextView) convertView.findViewById(R.id.tvCantidad);

        Button btnModificar = (Button) convertView.findViewById(R.id.btn_modificar);
        Button btnEliminar = (Button) convertView.findViewById(R.id.btn_eliminar);


        tvDescripcion.setText(orderProduct.getName() + "(" + orderProduct.getModel() + ")");
        tvPrecio.setText("$ " + Utils.formateaMoneda(orderProduct.getPrice()));
        // The line total is quantity times unit price rounded to 2 places, so 3 units at 12.5 give
        // 37.5 before formatting.
        tvTotal.setText("$ " + Utils.formateaMoneda(Utils.redondear(orderProduct.getQuantity() * orderProduct.getPrice(), 2).doubleValue()));
        tvCantidad.setText("" + orderProduct.getQuantity());
        // Listeners are reset on every getView, so a reused row reports the item now at this
        // position; with no listener registered a click does nothing.
        btnModificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (clickListenerDetalle != null) {
                    clickListenerDetalle.itemClicked(v, orderProduct.getModel(), orderProduct.getName(), orderProduct.getQuantity(), orderProduct.getPrice());
                }
            }
        });

        // Both buttons send identical item data, so the clicked view is the only argument that
        // tells the listener which button was used.
        btnEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (clickListenerDetalle != null) {
                    clickListenerDetalle.itemClicked(v, orderProduct.getModel(), orderProduct.getName(), orderProduct.getQuantity(), orderProduct.getPrice());
                }
            }
        });
        // Return the completed view to render on screen
        return convertView;
    }

    public interface ClickListenerDetalle {
        void itemClicked(View view, int model, String name, Double quantity, Double price);
    }

    /**
     * The field is read at click time, so a listener set after rows are displayed still receives
     * their clicks.
     */
    public void setClickListener(ClickListenerDetalle clickListener) {
        this.clickListenerDetalle = clickListener;
    }

}
