package lansatec.live.define;

/**
 * On/off values of the liveness SDK switches.
 */
public interface IFaceSwich {
    int SWITCH_OFF = 0;
    int SWITCH_ON = 1;
}
