/*
 * Groups the SDK's integer code tables and abstract subclasses of the lansatec.live.define types
 * in one interface. The nested interfaces hold only constants, and nothing here reads or changes
 * them. Callers compare them against values reported at run time. The abstract classes add only
 * constructors that pass an int straight to their parent types.
 */
package cn.lansatec.sdk;

import lansatec.live.define.CwFaceErrcode;
import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;
import lansatec.live.define.IFaceAction;
import lansatec.live.define.IFaceSwich;

/**
 * Collects the SDK's integer code sets and thin subclasses of the lansatec.live.define types, so
 * callers can reach them through this one interface.
 */
public interface FaceInterface {
    /**
     * Declares no constructor, so Java supplies one that calls the no-argument constructor of
     * CwFaceErrcode. Subclasses get nothing beyond that parent.
     */
    public static abstract class FaceErrcodeBase extends CwFaceErrcode {
    }

    /**
     * Each image base forwards its int unchanged to the parent constructor, so a subclass fixes
     * the value at construction. For example, passing 2 reaches CwImageMirror as 2.
     */
    public static abstract class ImageMirrorBase extends CwImageMirror {
        public ImageMirrorBase(int value) {
            super(value);
        }
    }

    public static abstract class ImageAngleBase extends CwImageAngle {
        public ImageAngleBase(int value) {
            super(value);
        }
    }

    public static abstract class ImageFormatBase extends CwImageFormat {
        public ImageFormatBase(int value) {
            super(value);
        }
    }

    /**
     * CwLiveResultFragment compares against these values: 618 means pass, 703 plays the timeout
     * sound and 706 the verify-fail sound. Renumbering here changes that screen's branching.
     */
    public static interface CW_LivenessCode {
        /**
         * Every value in this table is distinct, so a switch over them has no clashing cases. Sign
         * alone separates CW_FACE_LIVENESS_PACKAGE_NAME_ERR (-704) from
         * CW_FACE_LIVENESS_ATTACK_PICTURE (704).
         */
        int CW_FACE_ACTION_NOT_STANDARD = -8;
        int CW_FACE_ACTION_NOT_STANDARD_HEAD_LEFT = -101;
        int CW_FACE_ACTION_NOT_STANDARD_HEAD_RIGHT = -102;
        int CW_FACE_ACTION_NOT_STANDARD_MOUTH = -100;
        int CW_FACE_EXIT_ERR = 56008;
        int CW_FACE_INFO_ALGORITHM_FRONT = 20000;
        int CW_FACE_INFO_ALGORITHM_OK = 1;
        int CW_FACE_INFO_ALGORITHM_PICTURE_ATTACK = -4;
        int CW_FACE_INFO_BORDER_ATTACK = -5;
        int CW_FACE_INFO_EYE = 14;
        int CW_FACE_INFO_EYES_DEDUCTION = -3;
        int CW_FACE_INFO_FACECHANGE_ATTACK = -1;
        int CW_FACE_INFO_FACE_SHIELD = 10;
        int CW_FACE_INFO_GLASS = 15;
        int CW_FACE_INFO_MASK = 16;
        int CW_FACE_INFO_MOUTH = 13;
        int CW_FACE_INFO_MOUTH_DEDUCTION = -2;
        int CW_FACE_INFO_NOT_CENTER = 8;
        int CW_FACE_INFO_NOT_FRONTAL = 4;
        int CW_FACE_INFO_NOT_STABLE = 5;
        int CW_FACE_INFO_NO_FACE = 9;
        int CW_FACE_INFO_PAPER_ATTACK = -6;
        int CW_FACE_INFO_PEOPLECHANGED_ATTACK = -7;
        int CW_FACE_INFO_TOO_BRIGHT = 7;
        int CW_FACE_INFO_TOO_CLOSE = 3;
        int CW_FACE_INFO_TOO_DARK = 6;
        int CW_FACE_INFO_TOO_FAR = 2;
        int CW_FACE_INFO_WAIT_NEXT_FRAME = 0;
        int CW_FACE_LIVENESS_ATTACK_PICTURE = 704;
        int CW_FACE_LIVENESS_AUTH_ERROR = 720;
        int CW_FACE_LIVENESS_FACEDEC_ERR = 706;
        int CW_FACE_LIVENESS_FACEDEC_OK = 618;
        int CW_FACE_LIVENESS_MULTIPEOPLE = 701;
        int CW_FACE_LIVENESS_NOPEOPLE = 700;
        int CW_FACE_LIVENESS_NOT_CAMERA_PERMISSION = 30002;
        int CW_FACE_LIVENESS_OCK_AND_TOBACK = 705;
        int CW_FACE_LIVENESS_OVERTIME = 703;
        int CW_FACE_LIVENESS_PACKAGE_NAME_ERR = -704;
        int CW_FACE_LIVENESS_PEOPLECHANGED = 702;
        int CW_FACE_LIVENESS_ROOT_DEVICE = 30000;
        int CW_FACE_LIVENESS_UI_NOT_SUPPORT = 30001;
        int CW_FACE_NETWORK_ERR = 708;
    }

    /**
     * The values run from 0 through 4, one per mode, so a single int picks exactly one mode, with
     * NO_ENC as 0.
     */
    public static interface EncMode {
        int AES_ENC = 1;
        int NO_ENC = 0;
        int SM4_ENC = 2;
        int SM4_UUID_ENC = 3;
        int UUID_ENC = 4;
    }

    /**
     * Each value is a different power of two, so several flags can be OR-ed into one int and
     * tested back with &. For example, 2 | 8 = 10 and 10 & 8 = 8.
     */
    public static interface FaceFlags {
        int FLAG_EIGHT = 8;
        int FLAG_FOUR = 4;
        int FLAG_SIXTEEN = 16;
        int FLAG_TWO = 2;
    }

    public static interface FaceSwitchBase extends IFaceSwich {
    }

    /**
     * Only 1 and 2 are defined, so a value of 0 matches neither mode.
     */
    public static interface HackMode {
        int CW_LIVE_FRONT_HACK = 1;
        int CW_LIVE_SERVER_HACK = 2;
    }

    public static interface LivessFlag extends IFaceAction {
        /**
         * Adds -1 to the action codes inherited from IFaceAction.
         */
        int FACE_FRAME_DETECT = -1;
    }
}
