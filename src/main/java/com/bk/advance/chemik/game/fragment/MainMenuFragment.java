package com.bk.advance.chemik.game.fragment;

import com.bk.advance.chemik.app.IsView;

/**
 * Main menu, shown at the very beginning, when user enter application
 *
 */
public interface MainMenuFragment extends IsView {

}
