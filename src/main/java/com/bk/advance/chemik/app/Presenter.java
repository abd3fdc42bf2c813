package com.bk.advance.chemik.app;

/**
 * Counterpart set on a view through IsView.setPresenter.
 */
public interface Presenter {

    public void bind();
}
