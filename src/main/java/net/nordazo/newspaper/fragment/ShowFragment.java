package net.nordazo.newspaper.fragment;

import android.os.Bundle;

/**
 * Roadshow tab of HomeFragment: InterviewFragment's layout and sections (upcoming, live, past),
 * run with the "roadshow" type and the "路演" label passed as arguments.
 */
public class ShowFragment extends InterviewFragment {

    public ShowFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "roadshow");
        bundle.putString("name", "路演");
        setArguments(bundle);
    }
}
