package cn.obdavio.security;

import cn.obdavio.sdk.wiiauth.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * <使用shell获取信息>
 */
public final class ShellExecutor {

    /**
     * 单例持有类
     */
    public static final class ShellExecutorHolder{

        /**
         * The instance is created when the holder class is initialised, which happens on the first
         * getInstance call.
         */
        private final static ShellExecutor instance=new ShellExecutor();
        public static ShellExecutor getInstance(){
            return instance;
        }
    }

    /**
     * 获取系统属性
     * @param name 属性名
     * @return 属性值
     */
    public static String getSystemProperty(String name) {
        // Stays null when the SystemProperties class or its get method cannot be reached.
        // Otherwise it holds what get returns, which may be empty.
        String result = null;

        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            Object value = method.invoke(null, name);
            if (value != null)
                result = (String) value;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 执行shell，完成后关闭流和进程
     * @param cmd 要执行的命令
     * @return 命令输出，失败时为null
     */
    @SuppressWarnings("resource")
    public static String execShell(String cmd) {
        Process process = null;
        BufferedOutputStream bufferedOutputStream = null;
        // Stays null if any step throws. Only stdout is read.
        String resultString = null;

        Logger.d("exec command: " + cmd);
        BufferedInputStream bufferedInputStream = null;
        try {
            // Starts sh and feeds the command on stdin. Closing stdin afterwards lets the shell
            // exit after that one line. stderr, which is not read, goes to /dev/null, so it can't
            // fill its pipe and stall the shell.
            process = new ProcessBuilder("sh").redirectError(ProcessBuilder.Redirect.to(new File("/dev/null"))).start();
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(cmd.getBytes());
            bufferedOutputStream.write('\n');
            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            // Output is read while the shell runs, so a full pipe can't stall it; its exit is
            // awaited after that.
            resultString = readStream(bufferedInputStream);
            process.waitFor();
            Logger.d("exec command stop waitFor");
        } catch (Exception e) {
        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return resultString;
    }

    /**
     * 读取结果
     * @param inputStream 输入流
     * @return 读取到的字符串
     */
    private static String readStream(BufferedInputStream inputStream) {
        byte[] buffer = new byte[512];
        int len = 0;
        StringBuilder stringBuilder = new StringBuilder();
        try {
            while (true) {
                len = inputStream.read(buffer);
                if (len > 0) {
                    stringBuilder.append(new String(buffer, 0, len));
                }
                // The end of the stream ends the loop; a short read does not, as the shell may
                // still be writing. Bytes are decoded with the platform default charset.
                if (len < 0) {
                    break;
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    private ShellExecutor() {
    }
}
