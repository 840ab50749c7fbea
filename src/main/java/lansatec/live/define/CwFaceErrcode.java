package lansatec.live.define;

/**
 * Error code out-parameter of the liveness SDK calls; 0 means no error.
 */
public class CwFaceErrcode {
    private int value;

    public CwFaceErrcode() {
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
