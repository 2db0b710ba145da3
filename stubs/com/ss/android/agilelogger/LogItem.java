// Stand-in for the ALog SDK's log entry (not served by any registry).
package com.ss.android.agilelogger;

import com.ss.android.agilelogger.utils.FormatUtils;

public class LogItem {
    public int level;
    public String tag;
    public String msg;
    public FormatUtils.TYPE type;
    public Object obj;
    public String extraMsg;

    public static LogItem obtain() { return new LogItem(); }
}
