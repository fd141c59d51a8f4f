// Stand-in for roughike BottomBar 2.x OnTabReselectListener: told when the selected tab is tapped again.
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnTabReselectListener {
    void onTabReSelected(@IdRes int tabId);
}
