package voiceprompt;

public class TextUtil {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
