/*
 * Logs through android.util.Log with a tag plus the caller's method, file and line. The e, w, v
 * and d methods pass a level letter to log, which finds the caller's frame in a fresh stack trace.
 * trace writes an exception's message and frames, and for socket errors also posts a network
 * message to the application handler.
 */
package com.zalmelin.news.util;

import com.zalmelin.news.BaseApplication;

import java.net.SocketException;
import java.net.SocketTimeoutException;

public final class Log {
   /**
    * Public and mutable: when false, w and d print nothing while e and v still log.
    */
   public static boolean isDebug = true;

    public static void trace(Exception e) {
		if (e != null) {
			// A timeout posts NETWORK_TIMEOUT and any other SocketException posts NETWORK_ERROR;
			// the dump below is logged for every non-null exception.
			if (e instanceof SocketTimeoutException) {
				BaseApplication.handler.sendEmptyMessage(Constants.NETWORK_TIMEOUT);
			} else if (e instanceof SocketException) {
				BaseApplication.handler.sendEmptyMessage(Constants.NETWORK_ERROR);
			}

			StackTraceElement[] elements = e.getStackTrace();
			StringBuilder builder = new StringBuilder();
			builder.append("Exception  msg  ---------");
			builder.append("\n");
			e.getCause();
			builder.append(e.getMessage());
			builder.append("\n");
			builder.append("--------------------\n");

			for (StackTraceElement element : elements) {
				builder.append("----ClassName: ");
				builder.append(element.getClassName());
				builder.append("----MethodName: ");
				builder.append(element.getMethodName());
				builder.append("----FileName: ");
				builder.append(element.getFileName());
				builder.append("----LineNumber: ");
				builder.append(element.getLineNumber());
				builder.append("------------------\t\n");
			}
			// The tag is the exception's simple class name, such as SocketTimeoutException.
			android.util.Log.e(e.getClass().getSimpleName(), builder.toString());
		}
	}
	public static void e(Class<?> cls, String msg) {
    	log("e", cls, msg);
    }
    public static void w(Class<?> cls, String msg) {
    	if(isDebug){
    		log("w", cls, msg);
    	}
    	
    }
    public static void v(Class<?> cls, String msg) {
    	log("v", cls, msg);
    }
    public static void d(Class<?> cls, String msg) {
    	if(isDebug){
    		log("d", cls, msg);
    	}
    	
    }

    private static void log(String logType, Class<?> cls, String msg){
        // A new Throwable captures the current stack, whose top frames belong to this class,
        // without throwing anything.
        Throwable ex = new Throwable();
        StackTraceElement[] stackElements = ex.getStackTrace();
        if (stackElements != null && stackElements.length > 0) {
        	String filename = "";
        	String methodname = "";
        	String linenumber = "";
        	String classname = "";
        	
            // 从调用栈顶部向下查找调用者所在的类
            for (int i = 0; i < stackElements.length; i++) {
                
                StackTraceElement el = stackElements[i];
                // contains also matches nested classes of cls; searching from the top picks the
                // nearest matching frame.
                if (el.getClassName().contains(cls.getName())) {
                	filename = el.getFileName();
                	methodname = el.getMethodName();
                	linenumber = String.valueOf(el.getLineNumber());
                	classname = cls.getSimpleName();
                	break;
                }
            }
            
            if (logType.equals("e")) {
            	android.util.Log.e(classname, msg + "    [" + methodname + "("  + filename + " : " + linenumber  + ")]");
            } else if (logType.equals("w")) {
            	android.util.Log.w(classname, msg + "    [" + methodname + "("  + filename + " : " + linenumber  + ")]");
            } else if (logType.equals("v")) {
            	android.util.Log.v(classname, msg + "    [" + methodname + "("  + filename + " : " + linenumber  + ")]");
            } else if (logType.equals("d")) {
            	android.util.Log.d(classname, msg + "    [" + methodname + "("  + filename + " : " + linenumber  + ")]");
            	// Debug lines are also printed to standard output with the tag in front.
            	System.out.println(classname+"-----"+msg + "    [" + methodname + "("  + filename + " : " + linenumber  + ")]");
            }
        }
    }
}
