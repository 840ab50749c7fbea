// Stand-in for the LansaTec camera / recorder views (cn.lansatec.libproject.camera, vendor-only, not served here).
package cn.lansatec.libproject.camera;

/** The GL-surface camera implementation; it can capture single frames for the screen check. */
public class CwGLSurfaceCamera extends CwCameraImpl {
    @Override
    public String getName() {
        return "GLSurface";
    }
}
