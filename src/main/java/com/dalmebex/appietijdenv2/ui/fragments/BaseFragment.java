/*
 * Support-library fragment base whose only override, onActivityCreated, forwards straight to the
 * superclass without extra work.
 */
package com.dalmebex.appietijdenv2.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
