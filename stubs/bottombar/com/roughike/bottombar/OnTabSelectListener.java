// Stand-in for roughike BottomBar 2.x OnTabSelectListener: told when a tab becomes the selected one.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabSelectListener {
    void onTabSelected(@IdRes int tabId);
}
