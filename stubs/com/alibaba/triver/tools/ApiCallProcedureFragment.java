// Stand-in for the Triver tools' API-call panel (com.alibaba.triver.tools): the API calls of a running
// mini app, which the engine records; no engine runs in this build, so the panel has nothing to show.
package com.alibaba.triver.tools;

import androidx.fragment.app.Fragment;

public class ApiCallProcedureFragment extends Fragment {
    public static ApiCallProcedureFragment newInstance() {
        return new ApiCallProcedureFragment();
    }
}
