/*
 * Hands out one shared single-thread executor, created on first use, so submitted tasks run one at
 * a time in submission order.
 */
package cn.com.talvonia.servyouzhuhai.comon.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SingleThread {
  public static ExecutorService getInstance(){
    return FixedThreadManagerHolder.mInstance;
  }

  private static class FixedThreadManagerHolder{
    public static final ExecutorService mInstance = Executors.newSingleThreadExecutor();
  }
}
