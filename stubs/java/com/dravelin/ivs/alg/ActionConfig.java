// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

/** One step of a session: the action, its timeout in ms and the pause before it in ms. */
public class ActionConfig {
    public Action action;
    public int actionTimeout;
    public int prepareInterval;
}
