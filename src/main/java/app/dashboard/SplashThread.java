/*
 * Waits three seconds on its own thread, then opens the login screen if the "token" shared
 * preference is empty, or the dashboard if it is not. It then finishes the splash activity it was
 * given.
 */
package app.dashboard;

import android.content.Intent;

import app.helper.AppUtil;

import com.lanretec.localconveyance.verticle.common.dashboard.Dashboard;
import com.lanretec.localconveyance.verticle.common.dashboard.SplashActivity;
import com.lanretec.localconveyance.verticle.common.login.LoginActivity;

public class SplashThread extends Thread
{
    public final SplashActivity activity;

    public SplashThread(SplashActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(3000);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The choice is made in finally, so an interrupted sleep cuts the wait short but still
            // leads to one of the two screens.
            if(AppUtil.readSharedPref(activity, "token").equals(""))
            {
                activity.startActivity(new Intent(activity,LoginActivity.class));
                // Finishing right after starting the next screen means Back does not return to the
                // splash.
                activity.finish();
            }
            else
            {
                activity.startActivity(new Intent(activity,Dashboard.class));
                activity.finish();
            }
        }
    }
}
