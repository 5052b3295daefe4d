/*
 * Single reload callback; BaseFragment.onCall runs it for key "reload_main".
 */
package com.cyvalia.common.base;

public interface BaseFragmentReloadListener {
    void onReload();
}
