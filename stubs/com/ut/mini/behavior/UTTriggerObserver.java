// Stand-in for the UT user-tracking analytics SDK (com.ut.*). Nothing is uploaded: hits are
// handed to the registered plugins and listeners in this process only.
package com.ut.mini.behavior;

public abstract class UTTriggerObserver {

    /** Called for a registered trigger; the stand-in never fires triggers. */
    public void onTrigger(String triggerKey) {
    }
}
