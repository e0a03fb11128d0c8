package com.sollevik.dianxianshequ.ui.fragment;

/**
 * The articles of the category "consult".
 */
public class ConsultFragment extends ComplexListFragment {

    public static ConsultFragment newInstance() {
        // The category is fixed as "consult" and set as an argument before the fragment is
        // attached.
        return withCategory(new ConsultFragment(), "consult");
    }
}
