/*
 * Serializable result holder whose five fields are public and also reachable through getters and
 * setters; the constructors fill common subsets and leave the other fields null.
 */
package com.quavozo.cloudsignsdk.vo;

import java.io.Serializable;

public class ResultVO implements Serializable {
    /**
     * code代码
     */
    public String code;

    /**
     * 标记
     */
    public Integer flag;

    /**
     * 秘钥
     */
    public String key;

    /**
     * 随机数
     */
    public String random;

    /**
     * 数据
     */
    public String data;

    /**
     * Leaves every field null.
     */
    public ResultVO() {
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public Integer getFlag() {
        return flag;
    }

    public String getKey() {
        return key;
    }

    public String getRandom() {
        return random;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public ResultVO(String code) {
        this.code = code;
    }

    /**
     * The int flag is boxed into the Integer field; flag stays null only with constructors that
     * omit it.
     */
    public ResultVO(String code, int flag) {
        this.code = code;
        this.flag = flag;
    }

    public ResultVO(String code, int flag, String key) {
        this.code = code;
        this.flag = flag;
        this.key = key;
    }

    public ResultVO(String code, String data) {
        this.code = code;
        this.data = data;
    }

    public ResultVO(String code, int flag, String key, String data) {
        this.code = code;
        this.flag = flag;
        this.key = key;
        this.data = data;
    }

    /**
     * Positional meaning differs from the two-string form: new ResultVO("c", "x") stores "x" as
     * data, while new ResultVO("c", "x", "y") stores "x" as random and "y" as data.
     */
    public ResultVO(String code, String random, String data) {
        this.code = code;
        this.random = random;
        this.data = data;
    }
}
