package com.fensarel.nwapp_ds.base;

/**
 * A fragment that names itself, e.g. for the tab that shows it.
 */
public abstract class BaseTitledFragment extends BaseFragment {

    public abstract String getTitle();
}
