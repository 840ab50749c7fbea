/*
 * Keeps a reference to the presenter it is built with and adds no behavior.
 */
package cn.com.talvonia.servyouzhuhai.fragment.tax.imps

import cn.com.talvonia.servyouzhuhai.fragment.tax.define.ICtrlTaxItem
import cn.com.talvonia.servyouzhuhai.fragment.tax.define.IModelTaxItem

class ModelTaxItem constructor(val mPresenter: ICtrlTaxItem) : IModelTaxItem {
}
