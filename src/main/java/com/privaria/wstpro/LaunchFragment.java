/*
 * Shows the static launch_fragment layout. MainActivity puts it in the main view at startup, where
 * it stays for at least one second until the login page or the tab screen replaces it.
 */
package com.privaria.wstpro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class LaunchFragment extends Fragment {

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.launch_fragment, container, false);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("1");
    }
}
