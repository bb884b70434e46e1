/*
 * Shows the product lines of one order, found by its order_id_tmp text, in a single-column list
 * headed by that id. onCreateView opens a DataBaseInterface and reads the configuration. buscar
 * then fetches the matching lines and hands them to a DetallePedidosAdapter, and onDestroyView
 * closes the database. The id travels in the arguments bundle and is read again in onCreate.
 */
package ar.com.obvatec.pedidos.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Adapter.DetallePedidosAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Order_Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.ArrayList;

public class FragmentDetalleMisPedidos extends Fragment {

    DataBaseInterface db;
    /**
     * Replaced by a new empty list at the start of every buscar call.
     */
    ArrayList<Order_Product> mLista = new ArrayList<>();
    View parentView;
    RecyclerView rvOrder;
    String mOrderIdTmp;
    Configuracion config;
    TextView tv_titulo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle holding order_id_tmp; the no-arg constructor sets none.
        mOrderIdTmp = getArguments().getString("order_id_tmp");
    }

    public FragmentDetalleMisPedidos() {
    }

    /**
     * Stores the id in the arguments so onCreate recovers it when the system recreates the
     * fragment through the no-arg constructor.
     */
    public FragmentDetalleMisPedidos(String order_id_tmp) {
        mOrderIdTmp = order_id_tmp;
        Bundle args = new Bundle();
        args.putString("order_id_tmp", order_id_tmp);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_detalle_mis_pedidos, container, false);
        if (view != null) {
            rvOrder = (RecyclerView) view.findViewById(R.id.rvOrder);
            parentView = view.findViewById(R.id.parentPanel);
            tv_titulo = (TextView) view.findViewById(R.id.tv_titulo);
        }

        db = new DataBaseInterface(getActivity());
        try {
            db.db_open();
            //Obtener datos de configuracion
            config = db.config_buscar("");
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage());
        }

        // Shows the id as given, before buscar doubles any quotes in it.
        tv_titulo.setText(mOrderIdTmp);

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvOrder.setLayoutManager(layoutManager);

        buscar();
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Left as it is if config_buscar failed above, since config stays null.
        if (config != null) getActivity().setTitle(config.getCus_lastname());
    }

    @Override
    public void onDestroyView() {
        // Pairs with db_open in onCreateView, which must have run for db to exist.
        db.db_close();
        super.onDestroyView();
    }

    public void buscar(){

            // Reset first, so that if the query throws, the adapter receives an empty list rather
            // than rows from an earlier call.
            mLista = new ArrayList<>();
            // Escape quotes so the id cannot break out of the SQL literal
            String orderIdTmp = mOrderIdTmp == null ? null : mOrderIdTmp.replace("'", "''");
            // Example: an id A'1 becomes A''1 inside the literal. A null id is concatenated as the
            // text null, giving the condition order_id_tmp = 'null'.
            try {
                mLista = db.order_detalle_buscar(" and order_id_tmp = '"+orderIdTmp+"'");
            }
            catch (Exception ex) {
                {
                    Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage());
                }
            }
            // A new adapter is set on every call, even when no lines were found.
            DetallePedidosAdapter detalleAdapter = new DetallePedidosAdapter(getContext(), mLista);
            rvOrder.setAdapter(detalleAdapter);

    }
}
