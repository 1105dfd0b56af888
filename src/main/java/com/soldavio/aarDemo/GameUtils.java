/*
 * Shuts down the app by collecting the pids of running processes named exactly as the package,
 * finishing the given Activity, killing each collected pid and exiting the VM. Process data comes
 * from the helper below, which returns null when there is nothing to iterate.
 */
package com.soldavio.aarDemo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 集成demo中的辅助类
 */

/**
 * 可参考的辅助类，Kill进程等处理其他
 */
public class GameUtils {


    //遍历运行中的进程信息，找出与包名同名的进程，结束Activity后逐个Kill，最后退出虚拟机
    public static void exitGameProcess(Context context) {
        // Any exception is printed and swallowed, so the caller gets no failure signal.
        try {
            List<Integer> gameALivePids = new ArrayList();
            Iterator runningAppProcessInfoIterator = runningAppProcessInfoIterator(context);
            if (runningAppProcessInfoIterator != null) {
                String packageName = context.getPackageName();
                while (runningAppProcessInfoIterator.hasNext()) {
                    RunningAppProcessInfo appProcessInfo = (RunningAppProcessInfo) runningAppProcessInfoIterator.next();
                    // Exact match only, so a process named with a suffix such as "pkg:remote" is
                    // not collected.
                    if (appProcessInfo.processName.equals(packageName)) {
                        gameALivePids.add(appProcessInfo.pid);
                    }
                }
            }


            // Skipped when the context is not an Activity or is already finishing.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            for (int pid : gameALivePids) {
                // A pid of 0 is never passed to killProcess.
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }

            // Reached only if the process survives the kills, for example when no pid was
            // collected.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Iterator<RunningAppProcessInfo> runningAppProcessInfoIterator(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
        // A null or empty list becomes null, which the caller treats as no processes to kill.
        if (runningAppProcessInfos == null || runningAppProcessInfos.isEmpty()) {
            return null;
        }
        return runningAppProcessInfos.iterator();
    }
}
