/*
 * Shows products from the local database in a two-column grid, optionally limited to one
 * subcategory id passed through the fragment arguments. onCreate restores the id and name from the
 * arguments, onCreateView opens the database, reads the configuration and calls buscar, and
 * onDestroyView closes the database. No network request is made.
 */
package ar.com.obvatec.pedidos.Fragment;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ar.com.obvatec.pedidos.Adapter.ProductosAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.Model.Product;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.ArrayList;

public class FragmentProductos extends Fragment {

    RecyclerView rvProductos;
    /**
     * A value of 0 or less means no subcategory filter.
     */
    private int id_category;
    private String category_name;
    private ArrayList<Product> mListaProductos;
    Configuracion config;

    DataBaseInterface db;


    ProductosAdapter adapter;

    View parentView;

    public FragmentProductos()
    {
    }

    /**
     * Both values go into the arguments Bundle so onCreate can restore them after the framework
     * recreates the fragment with the empty constructor.
     */
    public FragmentProductos(int id, String category)
    {

        this.id_category = id;
        this.category_name = category;
        Bundle args = new Bundle();
        args.putInt("id_category", id);
        args.putString("category_name", category);
        setArguments(args);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id_category = getArguments().getInt("id_category");
        category_name = getArguments().getString("category_name");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        if (config != null) getActivity().setTitle(config.getCus_lastname());

    }

    @Override
    public void onDestroyView() {
        db.db_close();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_productos, container, false);

        if (rootView != null) {


            rvProductos = (RecyclerView) rootView.findViewById(R.id.rvProductos);
            parentView = rootView.findViewById(R.id.parentPanel);
        }


        db = new DataBaseInterface(getActivity());
        try
        {
            db.db_open();
            config = db.config_buscar("");
        }
        catch(Exception ex)
        {

            // On failure config stays null, so onViewCreated leaves the title unchanged.
            Utils.abrirDialogoInformacion(getActivity(),"Atención", "Error al abrir Base de Datos.");

        }


        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        rvProductos.setLayoutManager(layoutManager);

        //Buscamos los productos de la categoria
        buscar();



        return rootView;
    }



    /**
     * The product table is counted first; when it has no rows a Snackbar on parentPanel reports it
     * and no adapter is set, so the grid stays empty.
     */
    public void buscar()
    {

        if ((db.getRegistros("product", "") <= 0)) {

            Snackbar.make(parentView, "No se encontraron productos!", Snackbar.LENGTH_LONG)
                    .show();
        }
        else
        {

            String filtro="";

            // For id_category 12 the filter becomes " and prod_subcategory_id = 12"; with 0 the
            // filter stays empty and every product is listed.
            if (id_category>0) //Filtramos por subcategoria
            {

                filtro = " and prod_subcategory_id = " + id_category;
            }


            try {
                // If the query throws, mListaProductos keeps its earlier value and the adapter
                // below is still built from it.
                mListaProductos = db.product_buscar(filtro);
            }
            catch(Exception ex)
            {
                Utils.abrirDialogoInformacion(getContext(),"Error",ex.getMessage());

            }

            adapter = new ProductosAdapter(getContext(), mListaProductos);
            rvProductos.setAdapter(adapter);




        }

    }

}
