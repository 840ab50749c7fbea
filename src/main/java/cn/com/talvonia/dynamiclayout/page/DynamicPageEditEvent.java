/*
 * Only groups two nested callback contracts; the outer interface itself declares no methods.
 */
package cn.com.talvonia.dynamiclayout.page;

/**
 * 九宫格编辑页的事件：宿主Activity开始编辑，Fragment处理取消、完成、返回
 */
public interface DynamicPageEditEvent {

    interface StartEdit {
        void onStartEdit();
    }

    interface OnEdit {
        void onCancel();

        void onCompeted();

        void onBack();
    }
}
