/*
 * Abstract loading fragment for a unified search screen, whose subclasses handle text changes,
 * editor actions, back and search clicks.
 */
package com.acme.travelbox.fragment;

/**
 *  description: 统一搜索
 */

public abstract class UnifySearchLoadingFragment extends LoadingFragment {

    public abstract void onEditorTextChanged();

    public abstract void onOnEditorActionClick(String keyword);

    public abstract void backClick();

    public abstract void startSearchClick(String keyword);


}
