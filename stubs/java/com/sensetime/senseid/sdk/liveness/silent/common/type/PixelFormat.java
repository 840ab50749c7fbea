// Stand-in for the SenseID silent-liveness SDK (vendor, native engine; not served here): frame formats.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21
}
