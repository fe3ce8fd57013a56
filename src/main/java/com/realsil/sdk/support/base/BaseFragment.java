/*
 * Gives subclasses a shared rootView field that they assign and read themselves.
 */
package com.realsil.sdk.support.base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment base that keeps the view its subclass inflates in onCreateView.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
}
