/*
 * Contract for handing a list fragment's paging and scroll state out to a holder and taking it
 * back.
 */
package com.cyvalia.common.base.savfragment;

public interface FragmentSaveInterface {
    void setSaveState(SaveState saveState);

    SaveState getSaveState();
}
