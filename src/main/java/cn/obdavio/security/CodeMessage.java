/*
 * Holds an integer code and a message as public mutable fields.
 */
package cn.obdavio.security;

public final class CodeMessage {
	public int code;
    public String message;

    public CodeMessage(int code, String message){
        this.code = code;
        this.message = message;
    }
}
