/*
 * Interface for objects that can hand out an androidx LifecycleOwner on request.
 */
package app.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public interface LifecycleOwnerProvider {

    public LifecycleOwner getLifecycleOwner();
}
