/*
 * Pairs an API string with its result; only this package can construct one, and result starts
 * null.
 */
package cn.com.talvonia.servyouzhuhai;

public class ApiConfig {
    public String api;
    public String result;

    ApiConfig(String api) {
        this.api = api;
    }
}
