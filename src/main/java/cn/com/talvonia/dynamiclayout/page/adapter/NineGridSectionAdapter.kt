/*
 * Renders the sectioned "show all" grid, with header rows from convertHead and item cells from
 * convert. Two stored settings drive the add/delete button. The editing flag decides whether the
 * button is shown. The chosen-item list decides its selected state. Both setters only store their
 * values, so the change appears on the next bind. Items whose extraInfo marks them fixed or
 * move-only never show the button.
 */
package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection

import com.app.baseframework.manager.ImageCacheManager
import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.json.JSONException
import org.json.JSONObject

/**
 * 功能描述：展开全部的区域
 */
class NineGridSectionAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<NineGridSection>)
    : BaseSectionQuickAdapter<NineGridSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    /**
     * Outside editing, the button is hidden and cells use a white background.
     */
    private var isEditing: Boolean = false

    /**
     * 用于判断条目是否已被选中的列表
     */
    private var contentBeanList: List<DynamicLayoutContentBean>? = null

    fun setEditing(editing: Boolean) {
        isEditing = editing
    }

    fun setContentBeanList(contentBeanList: List<DynamicLayoutContentBean>) {
        this.contentBeanList = contentBeanList
    }

    override fun convertHead(helper: BaseViewHolder, item: NineGridSection) {
        helper.setText(R.id.header_text, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: NineGridSection) {
        val section = item.t
        helper.setText(R.id.icon_name_text, section.itemName)
        val iconImage = helper.getView<ImageView>(R.id.icon_image)
        if (section.imageResId != 0) {
            iconImage.setImageResource(section.imageResId)
        } else {
            if (StringUtil.isNotBlank(section.imageURL)) {
                if (section.imageURL.contains("http")) {
                    ImageCacheManager.getInstance().loadImageUrl(iconImage, section.imageURL, DynamicConstantValue.defaultLoadingImg)
                } else {
                    ImageCacheManager.getInstance().loadImageUrl(iconImage, "file:///android_asset/" + section.imageURL, DynamicConstantValue.defaultLoadingImg)
                }
            }
        }
        val addDeleteBtn = helper.getView<ImageView>(R.id.add_delete_section_btn)
        val section_item_layout = helper.getView<RelativeLayout>(R.id.section_item_layout)
        // The editing flag is applied first; the itemEdit checks below can then hide the button
        // again.
        if (isEditing) {
            section_item_layout.setBackgroundResource(R.color.colorBackground)
            addDeleteBtn.visibility = View.VISIBLE
            // Selected means the item already appears in contentBeanList.
            addDeleteBtn.isSelected = isHave(section)
        } else {
            section_item_layout.setBackgroundResource(R.color.white)
            addDeleteBtn.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.add_delete_section_btn)
        helper.addOnClickListener(R.id.add_delete_section_layout)

        // Bad JSON is ignored here, leaving the visibility set by the editing branch.
        try {
            val itemEdit = JSONObject(section.extraInfo).optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
            if (TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeFixed) ||
                    TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeOnlyMove)) {
                addDeleteBtn.visibility = View.GONE
            }
        } catch (e: JSONException) {

        }
        // A parse failure yields the "-1" sentinel, which is then treated as the normal type. In
        // that case the button keeps whatever visibility was set above.
        var itemEdit = try{
            JSONObject(section.extraInfo).optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
        }catch (e:JSONException){
            "-1"
        }
        if (itemEdit == "-1") {
            itemEdit = DynamicConstantValue.itemEditTypeNormal
        }
        if (TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeFixed) ||
                TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeOnlyMove)) {
            addDeleteBtn.visibility = View.GONE
        }
    }


    /**
     * Scans the list linearly. A match needs both itemName and itemID to be equal, so two items
     * with the same ID but different names do not match.
     */
    private fun isHave(bean: DynamicLayoutContentBean): Boolean {
        if (contentBeanList != null) {
            for (selected in contentBeanList!!) {
                if (selected.itemName == bean.itemName && selected.itemID == bean.itemID) {
                    return true
                }
            }
        }
        return false
    }
}
