/*
 * Callback through which a formula view reports the compound the user tapped.
 */
package com.bk.advance.chemik.fragment.equation.stechiometry;

import com.bk.advance.chemik.app.Component;

public interface OnCompoundClickedListener {
    public void onCompoundClicked(Component element);
}
