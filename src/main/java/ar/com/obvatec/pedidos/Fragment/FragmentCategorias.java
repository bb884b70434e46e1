/*
 * Lists the categories under one parent category, or every category at the top level, in a
 * single-column RecyclerView. onCreateView opens a DataBaseInterface, reads the configuration and
 * then calls buscar. buscar counts matching rows and either sets a CategoriasAdapter with the
 * loaded list or shows a snackbar. onViewCreated puts the configured cus_lastname in the title,
 * and onDestroyView closes the database. The category id and name travel in the arguments bundle
 * and are read back in onCreate.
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

import ar.com.obvatec.pedidos.Adapter.CategoriasAdapter;
import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Category;
import ar.com.obvatec.pedidos.Model.Configuracion;
import ar.com.obvatec.pedidos.R;
import ar.com.obvatec.pedidos.Utils.Utils;

import java.util.List;

public class FragmentCategorias extends Fragment {

    DataBaseInterface db;
    /**
     * A value greater than 0 lists the children of that category; 0 or less lists the top level.
     */
    int mCategoryId;
    String mCategoryName;
    List<Category> mListaRubros;
    View parentView;
    RecyclerView rvRubros;
    /**
     * Stays null when reading the configuration fails.
     */
    Configuracion config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle. A fragment built with the no-arg constructor must be given
        // one with these keys, or getArguments returns null here.
        mCategoryId = getArguments().getInt("category_id");
        mCategoryName = getArguments().getString("name_category");
    }

    public FragmentCategorias() {
    }

    /**
     * Copies the values into the arguments bundle so onCreate reads them back even when the system
     * recreates the fragment through the no-arg constructor.
     */
    public FragmentCategorias(int category_id, String name_category) {
        mCategoryId = category_id;
        mCategoryName = name_category;
        Bundle args = new Bundle();
        args.putInt("category_id", category_id);
        args.putString("name_category", name_category);
        setArguments(args);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_categorias, container, false);
        if (view != null) {
            rvRubros = (RecyclerView) view.findViewById(R.id.rvRubros);
            parentView = view.findViewById(R.id.parentPanel);
        }

        db = new DataBaseInterface(getActivity());
        // An error here is shown, and config stays null, so onViewCreated leaves the title as it is.
        try {
            db.db_open();
            //Obtener datos de configuracion
            config = db.config_buscar("");
        } catch (Exception ex) {
            Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage());
        }

        // A span count of 1 lays the grid out as a single vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        rvRubros.setLayoutManager(layoutManager);

        // Must come after db_open and after the layout manager is set, because buscar queries db
        // and sets an adapter on rvRubros.
        buscar();

        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (config != null) getActivity().setTitle(config.getCus_lastname());
    }

    @Override
    public void onDestroyView() {
        // Pairs with db_open in onCreateView. db is only created there, so this assumes
        // onCreateView ran.
        db.db_close();
        super.onDestroyView();
    }

    public void buscar(){

        // Counts the children of mCategoryId, or the whole category table at the root. With none,
        // the snackbar below is shown instead of an empty list.
        if ((mCategoryId > 0 ? db.getRegistros("rel_cat_sub", " and sub_category_id = " + mCategoryId) : db.getRegistros("category", "")) > 0)
        {
            try {
                // Example: for mCategoryId = 7 the count above used the condition " and
                // sub_category_id = 7", and the same id is passed here to load the list.
                mListaRubros = db.buscarCategorias(mCategoryId) ;
            }
            catch (Exception ex) {
                {
                    Utils.abrirDialogoInformacion(getContext(), "Error", ex.getMessage());
                }
            }

            CategoriasAdapter categoryAdapter = new CategoriasAdapter(getContext(), mListaRubros);
            rvRubros.setAdapter(categoryAdapter);

        }else {
            // Shown when there are no categories to list. parentView must exist in the layout.
            Snackbar snackbar = Snackbar
                    .make(parentView, "No se encontraron rubros!", Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }
}
