/*
 * Fills a list row for each Item_Generico, reusing recycled rows and writing three of the item's
 * fields into fixed text views.
 */
package ar.com.obvatec.pedidos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ar.com.obvatec.pedidos.Database.DataBaseInterface;
import ar.com.obvatec.pedidos.Model.Item_Generico;
import ar.com.obvatec.pedidos.R;

import java.util.List;

public class GenericoAdapter  extends ArrayAdapter<Item_Generico> {


    private DataBaseInterface db;
    private Context context;

    public GenericoAdapter(Context pcontext, List<Item_Generico> obj) {
        // Passing 0 as the layout resource works because getView is overridden and inflates
        // card_generico itself.
        super(pcontext, 0, obj);
        context = pcontext;

    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Item_Generico obj = getItem(position);

        View listItemView = convertView;

        // Inflates only when there is no recycled row to reuse; either way, all three texts are
        // rewritten below.
        if(listItemView == null) {
            listItemView= LayoutInflater.from(getContext()).inflate(R.layout.card_generico, parent, false);
        }

        TextView item_1 = (TextView) listItemView.findViewById(R.id.item_1);
        TextView item_2 = (TextView) listItemView.findViewById(R.id.item_2);
        TextView item_error = (TextView) listItemView.findViewById(R.id.item_error);

        // The first text view shows getItem2 and the second shows getItem1, so the on-screen order
        // is the reverse of the getter numbering.
        item_1.setText(obj.getItem2());
        item_2.setText("" + obj.getItem1());
        // Concatenating with "" turns any value into text; a null getItem4 shows as the word
        // "null".
        item_error.setText("" + obj.getItem4());

        return listItemView;
    }

}
