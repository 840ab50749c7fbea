package lansatec.live.define;

/**
 * Action flags of the liveness SDK; 1 is the prepare stage.
 */
public interface IFaceAction {
    int FACE_ACTION_READY = 1;
    int FACE_ACTION_HEAD_LEFT = 2;
    int FACE_ACTION_HEAD_RIGHT = 4;
    int FACE_ACTION_BLINK = 8;
    int FACE_ACTION_OPEN_MOUTH = 16;
}
