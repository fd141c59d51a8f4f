/*
 * Hosts two tabs, Saved Conveyance and In-Progress, in a ViewPager whose adapter reports every
 * page as POSITION_NONE. Because of that, the notifyDataSetChanged call in onResume recreates both
 * pages each time the activity returns to the foreground. The add action closes this screen and
 * opens AddConveyanceActivity in insert mode. Static getters expose the pager and adapter to other
 * classes.
 */
package com.lanretec.localconveyance.verticle.conveyances.savedconveyances;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import app.storage.ConveyanceDatabaseHelper;
import app.conveyance.saved.InProgressFragment;
import app.conveyance.saved.SavedConveyancesFragment;
import app.conveyance.saved.SavedTabSelectedListener;

import com.lanretec.localconveyance.R;
import com.lanretec.localconveyance.verticle.conveyances.addconveyances.AddConveyanceActivity;

public class SavedConveyanceSwipe extends AppCompatActivity {
    public SavedConveyancesPagerAdapter pagerAdapter;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_conveyance_swipe);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The count of 2 must match the positions handled in getItem(int). Any higher position would
        // return a null page.
        pagerAdapter = new SavedConveyancesPagerAdapter(getSupportFragmentManager(), 2);
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // With two pages, keeping one page on each side alive means both tabs stay created while
        // either one is shown.
        viewPager.setOffscreenPageLimit(1);

        new ConveyanceDatabaseHelper(this);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Registered after setupWithViewPager, which links the tabs to the pager.
        tabLayout.setOnTabSelectedListener(new SavedTabSelectedListener(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_add_con:
                // Finishing before starting the add screen means backing out of it does not return
                // to this list.
                finish();
                Intent addConveyanceIntent = new Intent(this, AddConveyanceActivity.class);
                // The "insert" extra tells AddConveyanceActivity to create a new conveyance rather
                // than edit one.
                addConveyanceIntent.putExtra("insertOrUpdate", "insert");
                startActivity(addConveyanceIntent);
                break;
            case android.R.id.home:
                finish();
                break;
        }

        // Both handled items still fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Combined with getItemPosition returning POSITION_NONE, this rebuilds both tab fragments
        // so they show current data.
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public class SavedConveyancesPagerAdapter extends FragmentPagerAdapter {
        /**
         * The number of tabs, fixed when the adapter is constructed in onCreate.
         */
        public int pageCount;

        public SavedConveyancesPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SavedConveyancesFragment();
                case 1:
                    return new InProgressFragment();
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Saved Conveyance";
                case 1:
                    return "In-Progress";
            }
            return null;
        }

        // POSITION_NONE, so pages are recreated whenever the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Static access to the pager and adapter for code outside this activity.
     */
    public static ViewPager getViewPager(SavedConveyanceSwipe activity) {
        return activity.viewPager;
    }

    public static SavedConveyancesPagerAdapter getPagerAdapter(SavedConveyanceSwipe activity) {
        return activity.pagerAdapter;
    }
}
