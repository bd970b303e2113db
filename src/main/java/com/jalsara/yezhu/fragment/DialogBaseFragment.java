/*
 * Joins the custom dialog base with ICanScrollToNext and adds no members of its own.
 */
package com.jalsara.yezhu.fragment;

import com.jalsara.yezhu.view.ICanScrollToNext;

public abstract class DialogBaseFragment extends DialogFragment implements ICanScrollToNext {
}
