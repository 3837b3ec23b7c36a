/*
 * Builds a tabbed menu with one page per title, each a Menu fragment that holds only the menu
 * items whose category matches that title. All pages share the full item list and the click
 * listener. getItem filters the list afresh for the requested position and hands the same listener
 * to each fragment.
 */
package in.peldeto.zennotor.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.peldeto.zennotor.Fragment.Menu;
import in.peldeto.zennotor.Model.MenuDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerMenuAdapter extends FragmentPagerAdapter {
    public List<String> titles;
    public ArrayList<MenuDetailsModel> menuItems;
    public MenuDetailAdapter.OnitemfoodClickListener listener;

    public ViewPagerMenuAdapter(FragmentManager fm, List<String> titles, ArrayList<MenuDetailsModel> menuItems, MenuDetailAdapter.OnitemfoodClickListener listener) {
        super(fm);
        this.titles = titles;
        this.menuItems = menuItems;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ArrayList<MenuDetailsModel> sort_menu = new ArrayList<>();
        for (int i = 0; i < menuItems.size(); i++) {
            // Matching ignores case, so the title "Drinks" picks items whose check_cate is
            // "drinks". Items that match no title appear on no page.
            if (titles.get(position).equalsIgnoreCase(menuItems.get(i).getCheck_cate())) {
                sort_menu.add(menuItems.get(i));
            }
        }
        return Menu.getInstance(sort_menu, listener);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
