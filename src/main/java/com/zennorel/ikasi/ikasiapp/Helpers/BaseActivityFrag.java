package com.zennorel.ikasi.ikasiapp.Helpers;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;

import com.zennorel.ikasi.ikasiapp.R;

/**
 * Base of a screen with a drawer whose fragments are shown one at a time in R.id.container.
 */
public abstract class BaseActivityFrag extends BaseEntry {

    protected abstract ActionBarDrawerToggle getDrawerToggle();

    protected abstract DrawerLayout getDrawer();

    /**
     * Replaces the shown fragment and keeps the previous one on the back stack. Answers arrive
     * asynchronously, so the state may already be saved.
     */
    public void add(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDrawerToggle().syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDrawerToggle().onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getDrawer().isDrawerOpen(GravityCompat.START)) {
            getDrawer().closeDrawer(GravityCompat.START);
            return;
        }
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        if (shown instanceof BackButtonSupportFragment && ((BackButtonSupportFragment) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
