/*
 * Shows the signed-in user's profile from a ProfileResponseViewModel passed in the arguments,
 * loading the picture with Glide and filling name, address, email and contact number. The edit
 * menu item and the "my business" button ask the hosting Context, cast to CustomAdaptorEvents, to
 * open other screens by int codes. Log out wipes MainActivity's shared preferences and restarts at
 * SignIn in a fresh task. The fragment consumes only the first back press it receives.
 */
package com.zennorel.ikasi.ikasiapp.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennorel.ikasi.ikasiapp.DLL.BusinessProfileItemViewModel;
import com.zennorel.ikasi.ikasiapp.DLL.ProfileResponseViewModel;
import com.zennorel.ikasi.ikasiapp.Helpers.BackButtonSupportFragment;
import com.zennorel.ikasi.ikasiapp.Helpers.BaseFragment;
import com.zennorel.ikasi.ikasiapp.Home;
import com.zennorel.ikasi.ikasiapp.Interfaces.CustomAdaptorEvents;
import com.zennorel.ikasi.ikasiapp.MainActivity;
import com.zennorel.ikasi.ikasiapp.R;
import com.zennorel.ikasi.ikasiapp.SignIn;
import com.bumptech.glide.Glide;

@SuppressLint("ValidFragment")
public class ProfileFragment extends BaseFragment implements BackButtonSupportFragment {
    private Button btnLogOut;
    private LinearLayout mainLayout;
    private Button btnMybusiness;
    private OnFragmentInteractionListener mListener;
    /**
     * Starts true and is cleared by the first onBackPressed, so only that first press is
     * swallowed.
     */
    private boolean consumingBackPress = true;
    /**
     * Read without null checks in onCreateView, so the arguments must carry a profile under
     * "proff".
     */
    private ProfileResponseViewModel profileResponseViewModel;
    private TextView profileName,txtAddress,txtProContact,txtProEmail;
    private ImageView Imgprofilepic;
    /**
     * Screen code passed as the int argument when the "my business" button asks the host to switch
     * screens.
     */
    public static int BUSINESS_SCREEN = 99;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance(ProfileResponseViewModel profileResponseViewModel) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        // Key "proff" must match the one read back in onCreate.
        args.putParcelable("proff", profileResponseViewModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // A failing read is swallowed and leaves the profile null.
                profileResponseViewModel = getArguments().getParcelable("proff");
            }catch (Exception e){

            }
        }
    }

    @Override
    protected String getTitle() {
        try {
            // Marks bottom-navigation tab index 3 as selected whenever the title is requested; a
            // null bar is skipped and exceptions are ignored.
            if(Home.bottomNavigationBar!=null)Home.bottomNavigationBar.selectTab(3, false);
        }catch (Exception e){

        }
        return "Profile";
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu items for use in the action bar
        inflater.inflate(R.menu.edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            case R.id.miEdit:
                CustomAdaptorEvents listener = (CustomAdaptorEvents) getContext();
                // Sends screen code 566 with the loaded profile, so the host receives the current
                // values.
                listener.customEventTrigger("screen", 566, profileResponseViewModel);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        setHasOptionsMenu(true);
        profileName = (TextView) view.findViewById(R.id.profileName);
        txtAddress = (TextView) view.findViewById(R.id.txtAddress);
        Imgprofilepic = (ImageView) view.findViewById(R.id.Imgprofilepic);

        btnLogOut = (Button) view.findViewById(R.id.btnLogOut);
        mainLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
        btnMybusiness = (Button) view.findViewById(R.id.btnMybusiness);
        txtProContact = (TextView) view.findViewById(R.id.txtProContact);
        txtProEmail = (TextView) view.findViewById(R.id.txtProEmail);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        // Attaches the slide_down animation without calling startAnimation; it runs when the
        // layout is first drawn.
        mainLayout.setAnimation(animation);


        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationb = AnimationUtils.loadAnimation(getContext(), R.anim.button_click);
                view.startAnimation(animationb);

                // Removes every entry from the shared preferences; commit() writes synchronously,
                // so the data is cleared before SignIn starts.
                MainActivity.sharedpreferences.edit().clear().commit();

                Intent i = new Intent(getContext(), SignIn.class);
                // SignIn replaces the signed-in screens, so back does not return to them.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(i);


            }
        });

        btnMybusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animationb = AnimationUtils.loadAnimation(getContext(), R.anim.button_click);
                view.startAnimation(animationb);
                CustomAdaptorEvents listener = (CustomAdaptorEvents) getContext();
                // Opens the business screen and passes a new, empty BusinessProfileItemViewModel
                // as payload.
                listener.customEventTrigger("screen", BUSINESS_SCREEN, new BusinessProfileItemViewModel());
            }
        });

        // Glide loads the image URL or path asynchronously and sets it on the ImageView, with the
        // request tied to this fragment's Context.
        Glide
                .with(getContext())
                .load(profileResponseViewModel.profileImage)
                .into(Imgprofilepic);
        profileName.setText(profileResponseViewModel.name);
        txtAddress.setText(profileResponseViewModel.address);
        txtProEmail.setText(profileResponseViewModel.email);
        txtProContact.setText(profileResponseViewModel.contactNumber);


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    // Consumes only the first back press; later ones are passed on
    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the press was handled: the first call returns true and
        // every later call returns false, because nothing here sets the flag back.
        boolean consumed = false;
        if (consumingBackPress) {
            consumingBackPress = false;
            consumed = true;
        }
        return consumed;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
