/*
 * Lets a listener react only to finished edits by overriding one no-op hook.
 */
package com.mivevio.parkcharge.state;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher adapter: before/onTextChanged do nothing, and afterTextChanged hands the text to
 * the after-edit hook. Callers override the hook under one of three names (afterEdit,
 * afterTextEdited, onAfterTextChanged), so all three are offered and all are called.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The hooks run in this fixed order on the same Editable, so a change made by an earlier
        // hook is visible to the later ones; changing s here fires afterTextChanged again.
        afterEdit(s);
        afterTextEdited(s);
        onAfterTextChanged(s);
    }

    public void afterEdit(Editable s) {
    }

    public void afterTextEdited(Editable s) {
    }

    public void onAfterTextChanged(Editable s) {
    }
}
