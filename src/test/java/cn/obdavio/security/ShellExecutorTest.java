/*
 * Runs shell commands whose output exceeds a pipe buffer. It checks that standard output returns
 * whole, and that heavy standard error neither stalls the command nor enters the result.
 */
package cn.obdavio.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellExecutorTest {

    @Test(timeout = 20000)
    public void outputLargerThanThePipeComesBackWhole() {
        // 20000 lines of 11 bytes, as a long package list gives: more than a pipe holds
        String output = ShellExecutor.execShell("yes 0123456789 | head -n 20000");
        // 20000 lines of 10 characters plus a newline give 220000.
        assertEquals(220000, output.length());
    }

    @Test(timeout = 20000)
    public void errorOutputLargerThanThePipeDoesNotStallTheCommand() {
        String output = ShellExecutor.execShell("yes 0123456789 | head -n 20000 >&2; echo done");
        assertEquals("done", output.trim());
    }
}
