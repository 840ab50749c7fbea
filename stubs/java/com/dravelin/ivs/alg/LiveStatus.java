// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

public enum LiveStatus {
    Check, Live, NotLive
}
