// Stand-in for the Triver tools' start-procedure panel (com.alibaba.triver.tools): the steps of a mini
// app's start, which the engine records; no engine runs in this build, so the panel has nothing to show.
package com.alibaba.triver.tools;

import androidx.fragment.app.Fragment;

public class AppStartProcedureFragment extends Fragment {
    public static AppStartProcedureFragment newInstance() {
        return new AppStartProcedureFragment();
    }
}
