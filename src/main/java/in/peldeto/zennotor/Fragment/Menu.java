package in.peldeto.zennotor.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Adapter.MenuDetailAdapter;
import in.peldeto.zennotor.Model.MenuDetailsModel;
import in.peldeto.zennotor.R;

import java.io.Serializable;
import java.util.List;

/**
 * Shows one category's items as a single-column list. The item list travels in the arguments
 * bundle, while the click listener is held in the field set by the constructor; a Menu that the
 * fragment manager recreates takes its hosting screen as the listener.
 */
public class Menu extends Fragment {
    public List<MenuDetailsModel> menulist;
    public MenuDetailAdapter.OnitemfoodClickListener onitemfoodClickListener;

    public Menu() {
    }

    public Menu(MenuDetailAdapter.OnitemfoodClickListener onitemfoodClickListener) {
        this.onitemfoodClickListener = onitemfoodClickListener;
    }

    @NonNull
    public static Fragment getInstance(List<MenuDetailsModel> list, MenuDetailAdapter.OnitemfoodClickListener onitemfoodClickListener) {
        Bundle bundle = new Bundle();
        // The list passed in must be Serializable, such as an ArrayList, or this cast throws.
        bundle.putSerializable("arraylist", (Serializable) list);
        Fragment fragobj = new Menu(onitemfoodClickListener);
        fragobj.setArguments(bundle);

        return fragobj;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance sets the arguments, and the fragment manager keeps them when it recreates
        // the fragment.
        menulist = (List<MenuDetailsModel>) getArguments().getSerializable("arraylist");
        if (onitemfoodClickListener == null) {
            onitemfoodClickListener = (MenuDetailAdapter.OnitemfoodClickListener) requireActivity();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerViewMenu = view.findViewById(R.id.recyclerViewMenu);
        // Fixed size means adapter changes never resize the RecyclerView itself.
        recyclerViewMenu.setHasFixedSize(true);
        // set a GridLayoutManager with default vertical orientation and a single column
        recyclerViewMenu.setLayoutManager(new GridLayoutManager(getContext(), 1));

        recyclerViewMenu.addItemDecoration(new DividerItemDecoration(recyclerViewMenu.getContext(), DividerItemDecoration.VERTICAL));
        recyclerViewMenu.setAdapter(new MenuDetailAdapter(getContext(), menulist,onitemfoodClickListener)); // set the Adapter to RecyclerView
    }
}
