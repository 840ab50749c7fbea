/*
 * Shows each company bean as a list row with its name, mapped identity text and a checkbox image,
 * and filters the rows by keyword. The caller passes the full list to setAllList. After that,
 * screenData switches the shown data between that full list and a filtered subset. Each row's
 * checked state is read from its bean, so it stays with the bean through filtering.
 */
package cn.com.talvonia.servyouzhuhai.activity.selectidentity.adapter

import android.widget.ImageView

import cn.com.talvonia.servyouzhuhai.comon.net.bean.mapping.CodeMapping
import cn.com.talvonia.servyouzhuhai.comon.tools.ListUtil
import cn.com.talvonia.servyouzhuhai.comon.user.bean.TaxCompanyBean

import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.servyouappzhuhai.R

import java.util.ArrayList
import java.util.LinkedList

class SelectCompanyAdapter(list: List<TaxCompanyBean>) :
    BaseQuickAdapter<TaxCompanyBean, BaseViewHolder>(R.layout.select_company_list_item, list) {
    /**
     * Unfiltered source for screenData. It stays empty until setAllList is called, and while
     * empty, screenData does nothing.
     */
    private var allList: List<TaxCompanyBean> = LinkedList()
    override fun convert(helper: BaseViewHolder, item: TaxCompanyBean?) {
        item?.run {
            helper.run {
                setText(R.id.tv_item_company_name,companyName)

                setText(R.id.tv_identity, CodeMapping.getIdentityValue(
                    item.yhsfdm))

                val imageView = getView<ImageView>(R.id.company_checkbox)

                imageView?.isSelected = isChecked
            }
        }

    }

    fun setAllList(list: List<TaxCompanyBean>) {
        this.allList = list
    }

    /**
     * Matches case-sensitive substrings of companyName, and beans with an empty name never match.
     * For example, if one of three names contains the keyword, one row is shown. An empty keyword
     * restores allList.
     */
    fun screenData(keyword: String) {
        if (ListUtil.isNotEmpty(allList)) {
            if (StringUtil.isNotEmpty(keyword)) {
                val resultList = ArrayList<TaxCompanyBean>()
                allList.forEach {
                    if (StringUtil.isNotEmpty(it.companyName)) {
                        if (it.companyName.contains(keyword)) {
                            resultList.add(it)
                        }
                    }
                }
                setNewData(resultList)
            } else {
                setNewData(allList)
            }
        }

    }
}
