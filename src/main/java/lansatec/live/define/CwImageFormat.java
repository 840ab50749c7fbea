package lansatec.live.define;

/**
 * Image format of a frame handed to the liveness SDK, as its integer code.
 */
public class CwImageFormat {
    private final int value;

    public CwImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
