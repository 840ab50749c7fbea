/*
 * A lazily created singleton that runs Operations tasks. RunTask calls doOperations on the
 * caller's thread, so each task handles its own threading.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations;

import cn.com.talvonia.servyouzhuhai.comon.operations.define.Operations;

public final class OperationsManager {

    private OperationsManager() {

    }

    public static OperationsManager getInstance() {
        return OperationsManagerHolder.instance;
    }

    private static final class OperationsManagerHolder {
        public static OperationsManager instance = new OperationsManager();
    }

    public void RunTask(Operations operations) {
        operations.doOperations();
    }
}
