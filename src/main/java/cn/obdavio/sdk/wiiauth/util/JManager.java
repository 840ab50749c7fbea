/*
 * Loads a native library the first time the class is initialised and exposes its native methods
 * through a lazily created singleton.
 */
package cn.obdavio.sdk.wiiauth.util;

public class JManager {
  static {
    System.loadLibrary("WAJ");
  }

  private static volatile JManager instance;

  private JManager (){}

  public static JManager getInstance() {
    // Double-checked locking: the volatile field makes the instance that one thread creates
    // visible to the others.
    if (instance == null) {
      synchronized (JManager.class){
        if (instance == null) {
          instance = new JManager();
        }
      }
    }
    return instance;
  }

  public native byte[]  a(byte[] input);
  public native byte[]  b(byte[] input);
  public native byte[]  c(byte[] input);
  public native byte[]  d(byte[] input);
  public native int e(byte[] first, byte[] second);
  public native boolean f();
}
