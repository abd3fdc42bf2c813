/*
 * Contract for a view that is shown as a support Fragment and is given a Presenter.
 */
package com.bk.advance.chemik.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface IsView {

    public void setPresenter(Presenter presenter);

    public Fragment asFragment();

    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}
