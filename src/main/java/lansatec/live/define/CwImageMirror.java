package lansatec.live.define;

/**
 * Image mirror of a frame handed to the liveness SDK, as its integer code.
 */
public class CwImageMirror {
    private final int value;

    public CwImageMirror(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
