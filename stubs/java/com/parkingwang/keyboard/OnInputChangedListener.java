// Replaces parkingwang keyboard 0.7 (OnInputChangedListener); a small stand-in.
package com.parkingwang.keyboard;

public interface OnInputChangedListener {
    /** After every key, with whether every field of the plate is filled. */
    void onChanged(String number, boolean isCompleted);

    /** When the plate is full: isAutoCompleted is true when typing filled it, false when the confirm key was pressed. */
    void onCompleted(String number, boolean isAutoCompleted);
}
