/*
 * Builds a side drawer menu. onCreateView inflates the layout, looks up each row and registers
 * this fragment as the single click listener for all of them. The host must call setUp with its
 * DrawerLayout before any click, because each branch of onClick closes the drawer on the END side
 * through that reference. setSelectedItem marks the current screen by showing one indicator image
 * and records the choice in a static flag. It can run only after onCreateView, since it touches
 * views that initialViews fills in.
 */
package com.cyrinix.ketabeamuzesheashpazi.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.cyrinix.ketabeamuzesheashpazi.Activities.FavesActivtiy;
import com.cyrinix.ketabeamuzesheashpazi.Activities.HomeActivity;
import com.cyrinix.ketabeamuzesheashpazi.Activities.SettingsActivity;
import com.cyrinix.ketabeamuzesheashpazi.Others.AppConfig;
import com.cyrinix.ketabeamuzesheashpazi.Others.Utils;
import com.cyrinix.ketabeamuzesheashpazi.R;

public class NavMenuFragment extends Fragment implements View.OnClickListener {
    private DrawerLayout mDrawerLayout;
    /**
     * Static, so one selection is shared by every instance and outlives any single fragment. It
     * holds 10 until setSelectedItem replaces it.
     */
    public static int selectedFlag = 10;

    public NavMenuFragment() {

    }

    /**
     * These view references stay null until initialViews runs inside onCreateView.
     */
    LinearLayout lClose;
    RelativeLayout rlSettings, rlHome, rlFaves, rlRate, rlPolicy;
    ImageView imgSelected_settings, imgSelected_home, imgSelected_faves;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.nav_menu_layout, container, false);
        initialViews(view);
        eventClicks();
        return view;
    }


    private void initialViews(View view) {
        lClose = view.findViewById(R.id.lClose_nav_menu);

        rlSettings = view.findViewById(R.id.rlSettings_nav_menu);
        imgSelected_settings = view.findViewById(R.id.imgSelected_settings_nav_menu);

        rlHome = view.findViewById(R.id.rlHome_nav_menu);
        imgSelected_home = view.findViewById(R.id.imgSelected_home_nav_menu);

        rlFaves = view.findViewById(R.id.rlFaves_nav_menu);
        imgSelected_faves = view.findViewById(R.id.imgSelected_faves_nav_menu);

        rlRate = view.findViewById(R.id.rlRate_nav_menu);
        rlPolicy = view.findViewById(R.id.rlPolicy_nav_menu);
    }

    /**
     * Stores the drawer that onClick closes. If this is never called, onClick has no drawer to
     * close.
     */
    public void setUp(DrawerLayout drawerLayout) {
        this.mDrawerLayout = drawerLayout;
    }

    /**
     * All three indicators are hidden first, so at most one is visible afterwards. For example,
     * passing AppConfig.home_activity_flag shows only the home indicator. A value that matches
     * none of the three flags leaves every indicator hidden and stores 0 instead of the value
     * passed.
     */
    public void setSelectedItem(int _selected) {
        selectedFlag = _selected;
        imgSelected_settings.setVisibility(View.INVISIBLE);
        imgSelected_home.setVisibility(View.INVISIBLE);
        imgSelected_faves.setVisibility(View.INVISIBLE);

        if (selectedFlag == AppConfig.settings_activity_flag) {
            imgSelected_settings.setVisibility(View.VISIBLE);

        } else if (selectedFlag == AppConfig.home_activity_flag) {
            imgSelected_home.setVisibility(View.VISIBLE);

        } else if (selectedFlag == AppConfig.faves_activity_flag) {
            imgSelected_faves.setVisibility(View.VISIBLE);

        } else {
            selectedFlag = 0;

        }
    }


    private void eventClicks() {
        lClose.setOnClickListener(this);
        rlSettings.setOnClickListener(this);
        rlHome.setOnClickListener(this);
        rlFaves.setOnClickListener(this);
        rlRate.setOnClickListener(this);
        rlPolicy.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each screen row starts a new activity on every tap, even for the screen already shown,
        // and then closes the drawer. The rate and policy rows call Utils helpers with this
        // fragment's context instead. A view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.lClose_nav_menu:
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;

            case R.id.rlSettings_nav_menu:
                Intent intentSettings = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intentSettings);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;

            case R.id.rlHome_nav_menu:
                Intent intentHome = new Intent(getActivity(), HomeActivity.class);
                startActivity(intentHome);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;

            case R.id.rlFaves_nav_menu:
                Intent intentFaves = new Intent(getActivity(), FavesActivtiy.class);
                startActivity(intentFaves);
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;

            case R.id.rlRate_nav_menu:
                Utils.openAppRating(getContext());
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;

            case R.id.rlPolicy_nav_menu:
                Utils.privacyPolicy(getContext());
                mDrawerLayout.closeDrawer(GravityCompat.END);
                break;
        }
    }
}
