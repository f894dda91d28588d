/*
 * The Fragment counterpart of BaseActivity: it sets context and a Volley queue when attached and
 * offers short toasts.
 */
package com.velrerio.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class BaseFragment extends Fragment {

    protected Context context;
    protected RequestQueue queue;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the host activity as the context rather than the argument passed in.
        this.context = getActivity();
        // A new queue is made on each attach, so a fragment that is detached and reattached gets a
        // fresh one.
        queue = Volley.newRequestQueue(this.context);
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
