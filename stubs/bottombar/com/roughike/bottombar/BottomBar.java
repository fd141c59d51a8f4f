// Stand-in for roughike BottomBar 2.x BottomBar: a horizontal bar whose tabs are its child views
// (declared in the layout XML, each with its tab id). Tapping a tab selects it and reports it to the
// OnTabSelectListener; tapping the selected tab again reports it to the OnTabReselectListener.
package com.roughike.bottombar;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BottomBar extends LinearLayout {
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;
    private View currentTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs here are the inflated child views, unlike the library, which builds its tabs from
        // an XML tab resource.
        for (int i = 0; i < getChildCount(); i++) {
            final View tab = getChildAt(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tab == currentTab) {
                        if (onTabReselectListener != null) {
                            onTabReselectListener.onTabReSelected(tab.getId());
                        }
                    } else {
                        select(tab);
                    }
                }
            });
        }
    }

    /**
     * Marks the tab selected (and the others not, drawn at 60% alpha) and reports it to the select
     * listener.
     */
    private void select(View tab) {
        // Nothing is selected after inflation in this stub, since currentTab stays null until a
        // tap or setDefaultTab, whereas the library selects the first tab by default.
        currentTab = tab;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == tab);
            getChildAt(i).setAlpha(getChildAt(i) == tab ? 1f : 0.6f);
        }
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tab.getId());
        }
    }

    /** Sets the listener and, when a tab is already selected, reports that tab to it at once. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && currentTab != null) {
            listener.onTabSelected(currentTab.getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    /** Selects the tab with this id, reported like a tap if it was not the selected one already. */
    public void setDefaultTab(@IdRes int tabId) {
        View tab = findViewById(tabId);
        if (tab != null && tab != currentTab) {
            select(tab);
        }
    }
}
