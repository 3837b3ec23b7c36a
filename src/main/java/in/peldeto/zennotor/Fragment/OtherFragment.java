/*
 * Builds the account screen: it shows the stored user name and mobile number, a fixed version
 * label, and a set of tiles that each open another screen. Most tiles start an activity with no
 * extras. The about, contact, FAQ and policy tiles all open AboutUsActivity and differ only in the
 * page_name and page_id extras they pass. Logout asks for confirmation in an AlertDialog whose yes
 * button gets a LogoutListener built from a LogoutClickListener, the inner type that carries a
 * reference to this fragment.
 */
package in.peldeto.zennotor.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.cart.listeners.DismissListener;
import app.cart.listeners.LogoutListener;

import in.peldeto.zennotor.Activities.AboutUsActivity;
import in.peldeto.zennotor.Activities.AddresslistActivity;
import in.peldeto.zennotor.Activities.BookTableHistoryActivity;
import in.peldeto.zennotor.Activities.OrderHistoryActivity;
import in.peldeto.zennotor.Activities.ProfileActivity;
import in.peldeto.zennotor.Activities.ReferralActivity;
import in.peldeto.zennotor.Activities.TiffinHistoryActivity;
import in.peldeto.zennotor.Activities.WalletActivity;
import in.peldeto.zennotor.R;

public class OtherFragment extends Fragment {
    /**
     * Each layout is a tappable row whose click listener is set once in onCreateView.
     */
    public LinearLayout accountLayout, addressLayout, orderHistoryLayout, contactLayout, logoutLayout,
            walletLayout, reservationLayout, tiffinHistoryLayout, aboutLayout,
            faqsLayout, policyLayout, referLayout;
    public TextView userNameView, userPhoneView, appVersionView;
    public ImageView editProfileButton;

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Both default to "" and are replaced from preferences each time the view is created.
     */
    public String userName = "";
    public String userMobile = "";

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_other, container, false);

        // getting required details from shared preferences
        prefs = requireContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        //getting user name and mobile
        userName = prefs.getString("user_name", "");
        userMobile = prefs.getString("user_mobile_no", "");

        // initialising UI elements
        editProfileButton = view.findViewById(R.id.edit_user_profile);
        userNameView = view.findViewById(R.id.user_name_profile);
        userPhoneView = view.findViewById(R.id.user_phone_profile);
        accountLayout = view.findViewById(R.id.account_information);
        faqsLayout = view.findViewById(R.id.faqs);
        addressLayout = view.findViewById(R.id.save_address);
        orderHistoryLayout = view.findViewById(R.id.my_order);
        policyLayout = view.findViewById(R.id.policy_us);
        reservationLayout = view.findViewById(R.id.my_reservation);
        tiffinHistoryLayout = view.findViewById(R.id.my_tiffin);
        walletLayout = view.findViewById(R.id.my_wallet);
        referLayout = view.findViewById(R.id.refer_friend);
        contactLayout = view.findViewById(R.id.contact_us);
        aboutLayout = view.findViewById(R.id.about_us);
        logoutLayout = view.findViewById(R.id.logout);
        appVersionView = view.findViewById(R.id.app_version);

        //setting app version for display
        appVersionView.setText(getResources().getString(R.string.app_version) + " 1.1.1 (11)");

        //setting user name and mobile for display
        userNameView.setText(userName);
        userPhoneView.setText(userMobile);

        //setting click listener on account layout
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ProfileActivity.class));
            }
        });
        // The edit button and the account row both open ProfileActivity.
        editProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ProfileActivity.class));
            }
        });

        //setting click listener on address layout
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AddresslistActivity.class));
            }
        });

        //setting click listener on tiffin history layout
        tiffinHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), TiffinHistoryActivity.class));
            }
        });

        //setting click listener on wallet layout
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), WalletActivity.class));
            }
        });

        //setting click listener on reservation layout
        reservationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), BookTableHistoryActivity.class));
            }
        });

        //setting click listener on order history layout
        orderHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), OrderHistoryActivity.class));
            }
        });

        //setting click listener on refer layout
        referLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ReferralActivity.class));
            }
        });

        //setting click listener on about us layout
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four content tiles share AboutUsActivity and pass it a localised page_name
                // together with a page_id: "1" here, "2" for contact, "3" for FAQs and "4" for the
                // privacy policy.
                startActivity(new Intent(getContext(), AboutUsActivity.class)
                        .putExtra("page_name", getResources().getString(R.string.about_us))
                        .putExtra("page_id", "1"));
            }
        });

        //setting click listener on policy us layout
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutUsActivity.class)
                        .putExtra("page_name", getResources().getString(R.string.privacy_policy))
                        .putExtra("page_id", "4"));
            }
        });

        //setting click listener on contact us layout
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutUsActivity.class)
                        .putExtra("page_name", getResources().getString(R.string.contact_us))
                        .putExtra("page_id", "2"));
            }
        });

        //setting click listener on faqs layout
        faqsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), AboutUsActivity.class)
                        .putExtra("page_name", getResources().getString(R.string.faqs))
                        .putExtra("page_id", "3"));
            }
        });

        //setting click listener on logout layout
        logoutLayout.setOnClickListener(new LogoutClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built from getContext() on each tap.
                AlertDialog.Builder logoutDialog = new AlertDialog.Builder(getContext());

                logoutDialog.setMessage(getResources().getString(R.string.logout_text));
                // Here this is the LogoutClickListener, not the fragment; LogoutListener is handed
                // it and can reach OtherFragment through its fragment field.
                logoutDialog.setPositiveButton(getResources().getString(R.string.yes), new LogoutListener(this));
                // The no button uses DismissListener's shared INSTANCE, so no new listener is
                // created for each dialog.
                logoutDialog.setNegativeButton(getResources().getString(R.string.no), DismissListener.INSTANCE);

                logoutDialog.create().show();
            }
        });

        return view;
    }

    /** The logout click; LogoutListener reaches the fragment through it. */
    public abstract class LogoutClickListener implements View.OnClickListener {
        /**
         * Captures the enclosing fragment when the listener is created; because the field is
         * final, it stays bound to that instance for the listener's whole life.
         */
        public final OtherFragment fragment = OtherFragment.this;
    }
}
