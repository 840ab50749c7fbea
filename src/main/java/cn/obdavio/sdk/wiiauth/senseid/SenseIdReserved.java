/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package cn.obdavio.sdk.wiiauth.senseid;

public final class SenseIdReserved {
}
