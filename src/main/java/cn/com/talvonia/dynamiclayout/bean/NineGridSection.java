/*
 * Either a header row carrying a title string or a row wrapping one item, chosen by which
 * constructor is used.
 */
package cn.com.talvonia.dynamiclayout.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 九宫格编辑页的分组条目：分组标题或一个模块
 */
public class NineGridSection extends SectionEntity<DynamicLayoutContentBean> {

    public NineGridSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NineGridSection(DynamicLayoutContentBean bean) {
        super(bean);
    }
}
