// Replaces parkingwang keyboard 0.7 (KeyboardEntry); a small stand-in: the keys offered for the selected plate field.
package com.parkingwang.keyboard.engine;

import java.util.List;

public class KeyboardEntry {
    public final int selectIndex;
    public final String presetNumber;
    public final boolean newEnergy;
    public final List<String> keys;

    public KeyboardEntry(int selectIndex, String presetNumber, boolean newEnergy, List<String> keys) {
        this.selectIndex = selectIndex;
        this.presetNumber = presetNumber;
        this.newEnergy = newEnergy;
        this.keys = keys;
    }
}
