/*
 * Key-based callback; BaseFragment reacts to "top_banner_title" and "reload_main".
 */
package com.cyvalia.common.base;

public interface BaseFragmentListener {
    void onCall(Object key);

}
