/*
 * Measures how often update is called and, once each interval has passed, logs the rate through
 * LoggerUtil.
 */
package cn.lansatec.util;

/**
 * Counts update calls and logs the rate every interval seconds.
 */
public class FpsUtil {
    private final String name;
    private final long intervalMillis;
    private long start;
    private int count;

    public FpsUtil(String name, int intervalSeconds) {
        this.name = name;
        this.intervalMillis = intervalSeconds * 1000L;
    }

    public void update() {
        long now = System.currentTimeMillis();
        // start of 0 marks the first call, which opens the window.
        if (start == 0) {
            start = now;
        }
        count++;
        if (now - start >= intervalMillis) {
            // The rate is calls over elapsed time, e.g. 50 calls in 2000 ms logs 25.0 fps; then
            // the window restarts.
            LoggerUtil.i(name, String.format(java.util.Locale.CHINA, "%.1f fps", count * 1000f / (now - start)));
            start = now;
            count = 0;
        }
    }
}
