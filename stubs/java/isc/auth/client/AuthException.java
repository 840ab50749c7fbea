// Stand-in for the ISC auth client SDK (not served here): the checked error of the crypto library, a code and a text.
package isc.auth.client;

public class AuthException extends Exception {

    private final int code;

    public AuthException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
