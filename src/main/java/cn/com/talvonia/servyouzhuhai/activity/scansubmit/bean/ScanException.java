/*
 * Checked exception raised when scanned data does not yield seven fields.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean;

/**
 * 扫描异常
 */
public class ScanException extends Exception{

    private static final long serialVersionUID = 1L;
}
