// Stand-in for the networkbench APM agent (not served here): the per-object trace field's type; holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
