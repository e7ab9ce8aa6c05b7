/*
 * Keeps one shared holder of search popup windows, identified by four integer tag constants, with
 * the MORE window created lazily on its first show request.
 */
package com.acme.travelbox.controller;

import android.widget.PopupWindow;

import com.acme.travelbox.widget.WindowImpl;

public class SearchWindowManager implements WindowImpl
{

    /**
     * Created by getInstance on the first call and returned unchanged on later calls.
     */
    private static SearchWindowManager manager;


    public PopupWindow mMoreWindow;
    public PopupWindow lastWindow;
    /**
     * Static, so every caller shares the same current tag.
     */
    public static int currentWintag= 0;
    public static final int CATAGORY = 0;
    public static final int THEME = 1;
    public static final int DEPARTPLACE = 2;
    public static final int MORE = 3;

    protected SearchWindowManager()
    {
    }

    public static SearchWindowManager getInstance()
    {
        if (manager == null)
        {
            manager = new SearchWindowManager();
            return manager;
        }
        return manager;
    }

    @Override
    public void resetAllStatus()
    {

    }

    @Override
    public void reasetSpecificStatus()
    {

    }

    @Override
    public void isShow(int TagCode)
    {

    }

    @Override
    public void show(int TagCode)
    {
        // Only MORE is handled; other tags do nothing, and the more window is built once and then
        // reused while it is non-null.
        switch (TagCode)
        {
            case MORE:
                if (mMoreWindow == null)
                {
                    mMoreWindow = createMoreWin();
                }
                break;
        }
    }

    @Override
    public void dissmiss(int TagCode)
    {

    }

    @Override
    public PopupWindow createMoreWin()
    {
        return null;
    }
}
