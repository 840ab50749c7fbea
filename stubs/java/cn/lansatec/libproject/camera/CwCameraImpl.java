// Stand-in for the LansaTec camera / recorder views (cn.lansatec.libproject.camera, vendor-only, not served here).
package cn.lansatec.libproject.camera;

/** The camera implementation behind a CwCameraView. */
public abstract class CwCameraImpl {
    public abstract String getName();
}
