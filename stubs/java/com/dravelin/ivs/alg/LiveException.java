// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

public class LiveException extends Exception {
    public LiveException(String message) {
        super(message);
    }
}
