package lansatec.live.define;

/**
 * Image angle of a frame handed to the liveness SDK, as its integer code.
 */
public class CwImageAngle {
    private final int value;

    public CwImageAngle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
