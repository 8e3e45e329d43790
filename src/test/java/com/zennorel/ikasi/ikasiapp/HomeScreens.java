package com.zennorel.ikasi.ikasiapp;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Home reached as a user does, and the fragment it shows; shared by the Home job tests. */
public abstract class HomeScreens extends AppHarness {

    /** Signs in, presses Explore and waits for the dashboard. */
    protected static Home openHome() throws Exception {
        return explore(signIn());
    }

    /** Presses Explore on the welcome screen and waits for the dashboard. */
    protected static Home explore(RegSuccessfull welcome) throws Exception {
        welcome.findViewById(R.id.btnExplorer).performClick();
        Home home = show(nextScreen(welcome));
        waitUntil(() -> shown(home) instanceof com.zennorel.ikasi.ikasiapp.Fragments.DashBoardFragment);
        return home;
    }

    protected static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the container shows a fragment of the type other than the one given. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitFor(Home home, Class<T> type, Fragment old) throws Exception {
        waitUntil(() -> type.isInstance(shown(home)) && shown(home) != old && shown(home).getView() != null);
        return (T) shown(home);
    }

    /** Clicks the view in a shown fragment's view. */
    protected static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /** The business names the grid or list of a fragment shows. */
    protected static List<String> names(Fragment fragment, int listId, int nameId) {
        AdapterView<?> list = fragment.getView().findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /** The row of the list showing the named business. */
    protected static View row(Fragment fragment, int listId, int nameId, String name) {
        AdapterView<?> list = fragment.getView().findViewById(listId);
        return list.getChildAt(names(fragment, listId, nameId).indexOf(name));
    }
}
