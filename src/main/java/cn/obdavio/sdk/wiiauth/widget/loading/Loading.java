package cn.obdavio.sdk.wiiauth.widget.loading;

/**
 * Something that shows a loading state when invoked.
 */
public interface Loading {
    void invoke();
}
