/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.quavidex.csound.functionmusic.interfaceclass;

public interface OnItemOnclick {
    void onItemOnclick(int position);
}
