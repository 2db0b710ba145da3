/*
 * A static switch that, when true, stops StatusBarUtils from coloring the status bar.
 */
package com.gallarix.ed.webview.ed_webview;

public class ImmersiveFlags {
  static boolean colorSkipped;

  public ImmersiveFlags() {
  }
}
