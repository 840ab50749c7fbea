/*
 * Two public mutable ints; ProtocolHub builds one from a four-byte version reply.
 */
package cn.obdavio.sdk.wiiauth.util.dkble.protocol;

public final class ValuePair {
    public int value1;
    public int value2;

    public ValuePair() {
    }

    public ValuePair(int value1, int value2) {
        this.value1 = value1;
        this.value2 = value2;
    }
}
