/*
 * A unit of work that OperationsManager.RunTask triggers through doOperations.
 */
package cn.com.talvonia.servyouzhuhai.comon.operations.define;

public interface Operations {
    void doOperations();
}
