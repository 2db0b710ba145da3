/*
 * Timer callback that fires when an assignment's countdown expires. It logs the call site found at
 * the assignment's stackIndex in the current thread's stack, then clears the assignment's
 * timerStarted flag and finishes the assignment.
 */
package com.lanvatia.cube;

import android.util.Log;

import com.lanvatia.cube.util.logger.Logger;

import java.util.TimerTask;

class AssignmentTimeoutTask extends TimerTask {
    final Assignment assignment;

    AssignmentTimeoutTask(Assignment assignment) {
        this.assignment = assignment;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        Log.e("Assignment", "assignment countdown at " + System.currentTimeMillis());
        // Each getStackTrace call builds a fresh array from the timer thread's stack; stackIndex
        // must be within that depth or this throws before finish is reached.
        int ln = Thread.currentThread().getStackTrace()[this.assignment.stackIndex].getLineNumber();
        String className = Thread.currentThread().getStackTrace()[this.assignment.stackIndex].getClassName();
        String fileName = Thread.currentThread().getStackTrace()[this.assignment.stackIndex].getFileName();
        StringBuilder sb = new StringBuilder();
        sb.append(className).append(".").append(Thread.currentThread().getStackTrace()[this.assignment.stackIndex].getMethodName());
        sb.append("(").append(fileName).append(":").append(ln).append(")");
        sb.append(" assignment's timer overflow, assignment is \"");
        Logger.error(null, sb.append(this.assignment).append("\"").toString());
        this.assignment.timerStarted = false;
        this.assignment.finish();
    }
}
