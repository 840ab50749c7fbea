/*
 * Linear search for value; a null or empty array returns false.
 */
package voiceprompt;

public class IntArrayUtil {

    public static boolean contains(int[] array, int value) {
        if (array == null) {
            return false;
        }
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }
}
