/*
 * Same one-method key callback shape as BaseFragmentListener, but the two are unrelated types.
 */
package com.cyvalia.common.base;

public interface BaseInterface {
    void onCall(Object key);
}
