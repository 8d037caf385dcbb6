package com.fensarel.nwapp_ds.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. The subclass names its layout in getLayoutResourceId; once the
 * view exists the steps run in a fixed order: initView (find the views), initData (fill them; the
 * variant with the saved state runs first and calls the plain one), setListener (wire them).
 * Each step is empty here, so a subclass overrides only the ones it needs and calls super first.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private View rootView;

    public abstract int getLayoutResourceId();

    /** The layout the fragment asks for; by default its content layout. */
    public int requestLayout() {
        return getLayoutResourceId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResourceId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData(savedInstanceState);
        setListener();
    }

    /**
     * Finds the views of the layout.
     */
    protected void initView() {
    }

    /**
     * Fills the views; savedInstanceState is the state the fragment was saved with, or null.
     */
    protected void initData(Bundle savedInstanceState) {
        initData();
    }

    protected void initData() {
    }

    /**
     * Wires the views; runs after initData.
     */
    protected void setListener() {
    }

    /**
     * findViewById in the fragment's layout, with the type taken from the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return (T) rootView.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
