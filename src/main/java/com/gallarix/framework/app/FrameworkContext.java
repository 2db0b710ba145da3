/*
 * Declares the application-wide framework context: a three-step startup (preInit, init, postInit),
 * local broadcast receivers, services keyed by an interface class name, main and worker handlers,
 * uncaught-exception agents, saved-state calls, named pipelines and default shared preferences.
 */
package com.gallarix.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;

import com.gallarix.framework.metainfo.pipeline.Pipeline;

public interface FrameworkContext {
  /**
   * In FrameworkContextImpl this stores the Application and creates the managers, so it must come
   * before init and every other call.
   */
  void preInit(Application application);

  void init();

  void postInit();

  void registerLocalReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

  void unregisterLocalReceiver(BroadcastReceiver broadcastReceiver);

  <T> void unregisterService(T t);

  <T> boolean registerService(String interfaceClassName, T service);

  <T> T findServiceByInterface(String interfaceClassName);

  Application getApplicationContext();

  Handler getMainHandler();

  Handler getWorkThreadHandle();

  void registerExceptionHandlerAgent(Thread.UncaughtExceptionHandler uncaughtExceptionHandler);

  void saveState();

  void restoreState();

  void clearState();

  Pipeline getPipelineByName(String pipelineName);

  /**
   * Overload that passes delayMillis through to the pipeline manager.
   */
  Pipeline getPipelineByName(String pipelineName, long delayMillis);

  SharedPreferences getDefaultSharedPreferences();
}
