package common.helper.app.lifecycle;

import android.os.Process;

/**
 * Ends the app: exit() kills the app's own process.
 */
public class AppExitManager {
    private static final AppExitManager instance = new AppExitManager();

    public static AppExitManager getInstance() {
        return instance;
    }

    public void exit() {
        Process.killProcess(Process.myPid());
    }
}
