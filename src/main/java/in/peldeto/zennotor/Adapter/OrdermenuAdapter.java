/*
 * Lists the items of an order being built, showing each item's name and quantity and, below them,
 * a comma-separated list of add-on names read from the local SQLite database through
 * DatabaseHelper. Each bind queries add-ons by the item's SQLite id and by the category id fixed
 * at construction. It collects the names into the shared submenu list, joins them, and then clears
 * the list so the next bind starts empty. The adapter creates its own DatabaseHelper from the
 * given context.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Helper.DatabaseHelper;
import in.peldeto.zennotor.Model.OrdermenuModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;

public class OrdermenuAdapter extends RecyclerView.Adapter<OrdermenuAdapter.OrdermenuViewHolder> {
    public Context mCtx;
    public int categoryId;
    public List<OrdermenuModel> ordermenuModelList;
    public DatabaseHelper dbhelper;
    /**
     * Scratch buffer reused by every bind; it holds add-on names only between the cursor read and
     * the clear at the end of the non-null branch.
     */
    public ArrayList<String> submenu = new ArrayList<>();
    public OrdermenuAdapter(Context mCtx, List<OrdermenuModel> ordermenuModelList,int categoryId) {
        this.mCtx = mCtx;
        this.ordermenuModelList = ordermenuModelList;
        this.categoryId = categoryId;
        dbhelper = new DatabaseHelper(mCtx);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public OrdermenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return new OrdermenuViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.custom_ordermenu,null));
    }



    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OrdermenuAdapter.OrdermenuViewHolder holder, final int position) {
        OrdermenuModel ordermenuModel = ordermenuModelList.get(position);
        StringBuilder builder = new StringBuilder();

        holder.itemName.setText(ordermenuModel.getItem_name());
        holder.cardValue.setText(ordermenuModel.getItem_qty());


        // Looks up add-on rows for this item within categoryId; each name is read from the
        // "_item_name" column of a row.
        Cursor addoncurser = dbhelper.getAllDatacallbyid_attr(ordermenuModel.getItem_sqlite_id(),categoryId);
        if(addoncurser !=null){
            while (addoncurser.moveToNext()){
                submenu.add(addoncurser.getString(addoncurser.getColumnIndex("_item_name")));
            }
            addoncurser.close();
            // Puts a comma after every entry except the last, so ["Cheese","Olives"] becomes
            // "Cheese,Olives" with no spaces; an empty cursor gives empty text.
            for (int i = 0; i <submenu.size() ; i++) {
                if(submenu.size()-1 == i){

                    builder.append(submenu.get(i));
                }else{
                    builder.append(submenu.get(i));
                    builder.append(',');
                }
            }
            holder.extraAddon.setText(builder);
            // Clearing here keeps names from one row out of the next bind, because submenu is a
            // field rather than a local.
            submenu.clear();
        }else {
            // A null cursor hides the add-on line instead of showing empty text.
            holder.extraAddon.setVisibility(View.GONE);
        }




    }


    @Override
    public int getItemCount() {
        return ordermenuModelList.size();
    }

    public class OrdermenuViewHolder extends RecyclerView.ViewHolder{
        public TextView itemName,cardValue,extraAddon;

        public OrdermenuViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.item_name_final);
            extraAddon = itemView.findViewById(R.id.extra_addon);
            ImageView cardAdd = itemView.findViewById(R.id.card_add_btn);
            ImageView cardMinus = itemView.findViewById(R.id.card_minus_btn);

            cardValue = itemView.findViewById(R.id.card_value);
        }
    }
}
