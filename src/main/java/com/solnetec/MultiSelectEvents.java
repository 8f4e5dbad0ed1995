/*
 * A single callback that hands the implementer a boolean multi-select state.
 */
package com.solnetec;

public interface MultiSelectEvents {
    public void MultiSelectStatus(boolean status);
}
