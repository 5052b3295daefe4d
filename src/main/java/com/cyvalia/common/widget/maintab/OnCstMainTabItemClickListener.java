/*
 * Callback that CstMainTabView calls with the new tab index each time onSelected changes the
 * selection.
 */
package com.cyvalia.common.widget.maintab;

public interface OnCstMainTabItemClickListener {

    abstract void onClick(int index);
}
