/*
 * HandlerThread that logs its thread id after its looper stops and run returns, so the log shows
 * when the worker thread ends.
 */
package com.dallanex.database;

import android.os.HandlerThread;

import com.dallanex.location.LogUtil;

public class LogThread extends HandlerThread
{

    public LogThread(String name)
    {
        super(name);
    }

    /*
     * (非 Javadoc)
     * 
     * @see android.os.HandlerThread#run()
     */
    @Override
    public void run()
    {
        super.run();
        LogUtil.log("", Thread.currentThread().getId() + "子线程运行完毕");
    }

}
