package cn.com.talvonia.servyouzhuhai.fragment.tax.define

/**
 * 模型操作的接口
 */
interface IModelTaxItem
