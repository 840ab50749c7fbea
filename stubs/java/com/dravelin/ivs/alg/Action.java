// Stand-in for the HS liveness engine (com.dravelin.ivs, vendor-only, not served here).
package com.dravelin.ivs.alg;

/** Liveness actions, in the engine's order (the app indexes values() with digits). */
public enum Action {
    Idle, Still, Nod, Shake, Blink, OpenMouth
}
