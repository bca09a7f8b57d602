/*
 * Shows a single TextView with the hello_blank_fragment string and requires its host to implement
 * OnBlankFragmentListener.
 */
package com.lorvivo.app.xxj.account.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvivo.app.xxj.R;

public class BlankFragment extends Fragment {

    private BlankFragment.OnBlankFragmentListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());

        textView.setText(R.string.hello_blank_fragment);

        return textView;
    }



    /**
     * Attaching to a context that does not implement OnBlankFragmentListener throws a
     * RuntimeException. Otherwise the context is kept as the listener until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBlankFragmentListener) {
            listener = (OnBlankFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    /**
     * Declares no methods, so it only marks a host as accepted.
     */
    public interface OnBlankFragmentListener {
    }
}
