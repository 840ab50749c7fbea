/*
 * Runs the nine-grid editing screen. A strip of icons shows the saved selection, a draggable grid
 * holds the selection being edited, and a sectioned four-column catalogue with matching tabs lets
 * items be added or removed. initData flattens mOptionalData into mData and builds the tab and
 * position maps before initView creates the adapters, and showSelectionList must run before
 * showDragView because the drag grid pushes its list into sectionAdapter. tvEdit starts editing,
 * and the host ends it through onCompeted, onCancel or onBack. isClick and isTouch keep tab taps
 * and list scrolling from driving each other in a loop.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection
import cn.com.talvonia.dynamiclayout.page.adapter.NineDragAdapter
import cn.com.talvonia.dynamiclayout.page.adapter.NineGridSectionAdapter
import com.app.baseframework.manager.ImageCacheManager
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.nine_edit_fragment.*
import kotlin.math.ceil

/**
 * 九宫格编辑页
 */
class DynamicEditPageFragment : Fragment(), DynamicPageEditEvent.OnEdit {


    /**
     * Set by newInstance, and only consulted when no saved grid exists in NineGridDataPreferences.
     */
    private val mDataID:String by lazy {
        arguments?.getString(DynamicPageEditActivity.DYNAMIC_KEY_DATAID) ?: "" }

    /**
     * 获取当前用户编辑过的数据
     */
    private val mSelectedBean:DynamicLayoutBean by lazy {
        // A previously saved grid takes priority over the layout for mDataID. Items are sorted
        // first, then entries without an itemID are dropped, once, on first access.
        val bean = NineGridDataPreferences.getNineGrid() ?: DynamicUtil.getDynamicLayoutByDataId(mDataID)
        bean.items.sort()
        bean.items.removeAll { TextUtils.isEmpty(it.itemID) }
        bean
    }
    /**
     * 宿主Activity，用来处理编辑回调
     */
    private var mStartEdit:DynamicPageEditEvent.StartEdit? = null

    /**
     * Holds a mutable copy of the selection while editing; mSelectedBean.items only changes in
     * onCompeted.
     */
    private var mDragAdapter: NineDragAdapter? = null
    private var sectionAdapter: NineGridSectionAdapter? = null
    /**
     * Only data sets listed in the selection's dataIDs and having items, in list order; each
     * becomes one tab and one catalogue section.
     */
    private val mOptionalData: List<DynamicLayoutBean> by lazy {
        DynamicUtil.getCurrentDynamicDataList().filter {
            mSelectedBean.dataIDs.contains(it.dataID)
        }.filter {
            it.items.isNotEmpty()
        }
    }

    /**
     * 更多
     */
    private val defaultContentBean:DynamicLayoutContentBean by lazy{
        mSelectedBean.items.firstOrNull {
            TextUtils.equals(it.itemID,DynamicConstantValue.moreItemId)
        } ?: DynamicLayoutContentBean()
    }
    /**
     * Flattened catalogue rows: header rows and item rows, in the order built by initData.
     */
    private var mData: MutableList<NineGridSection> = mutableListOf()
    /**
     * Tab index to adapter position of that section's header; tab 0 has no entry because the first
     * section gets no header.
     */
    private var posMap: HashMap<Int, Int> = HashMap()
    /**
     * Adapter position (header or item) to tab index, used to select the tab of the first visible
     * row while scrolling.
     */
    private var itemPosMap: HashMap<Int, Int> = HashMap()
    /**
     * Set by a tab tap so scroll callbacks stop reselecting tabs; only cleared by the next touch
     * on the list.
     */
    private var isClick = false
    /**
     * Tab index of the last section, set at the end of initData.
     */
    private var lastPos = 0
    /**
     * Item count of the last non-empty section, used to size the footer.
     */
    private var lastItemSize = 0
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * True while the user touches or flings the list, so onTabSelected ignores tab changes made by
     * scroll syncing.
     */
    private var isTouch = false
    private  var smoothScroller: RecyclerView.SmoothScroller? = null

    companion object {
        fun newInstance(dataId:String): DynamicEditPageFragment {
            return DynamicEditPageFragment().apply {
                arguments = Bundle().apply {
                    putString(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, dataId)
                }
            }
        }
    }

    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mItemDragAndSwipeCallback: ItemDragAndSwipeCallback? = null

    /**
     * Leaves edit mode and discards unsaved drag changes by resetting the drag list to a copy of
     * mSelectedBean.items; onCompeted also ends here after saving.
     */
    override fun onCancel() {
        llMyAppIcon.visibility = View.VISIBLE
        llDrag.visibility = View.GONE
        sectionAdapter?.setEditing(false)
        sectionAdapter?.notifyDataSetChanged()
        mDragAdapter?.setNewData(mSelectedBean.items.toMutableList())
        mDragAdapter?.notifyDataSetChanged()
        isEditing = false
    }

    /**
     * Ensures "more" is last, renumbers order by position, then saves. For example, [A, B] becomes
     * [A, B, more] with orders 0, 1, 2.
     */
    override fun onCompeted() {
        val bean = mSelectedBean

        val datas = mDragAdapter?.data
        datas?.last()?.takeIf { !TextUtils.equals(it.itemID, defaultContentBean.itemID) }?.let {
            datas.add(defaultContentBean)
        }
        datas?.forEachIndexed { index, dynamicLayoutContentBean ->
            dynamicLayoutContentBean.order = index
        }
        // The bean takes the adapter's own list; the toMutableList copy in onCancel stops later
        // drags from changing it.
        bean.items = datas
        NineGridDataPreferences.saveNineGrid(bean)
        // Rebuilds the icon strip from the just-saved items before leaving edit mode.
        showMyApps()
        isEdit = true
        NineGridDataPreferences.saveNineGridEdited()
        onCancel()
    }

    /**
     * While editing, back only cancels the edit; otherwise it closes the host activity.
     */
    override fun onBack() {
        if (isEditing){
            onCancel()
        }else{
            activity?.finish()
        }
    }

    var isEditing = false

    /**
     * 编辑过九宫格
     */
    private var isEdit = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is notified of edit start only if it implements StartEdit.
        if(context is DynamicPageEditEvent.StartEdit){
            mStartEdit = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.nine_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data must be built first, because the catalogue adapter is created on mData.
        initData()
        initView()
    }

    /**
     * 解析数据
     */
    private fun initData() {
        // sectionIndex 为标签下标，itemIndex 为列表中的位置
        var sectionIndex = 0
        // Example: sections A (3 items) and B (2). A's items take positions 0–2 mapped to tab 0.
        // B's header takes position 3 with posMap[1]=3, and its items take 4–5 mapped to tab 1.
        // That leaves lastItemSize=2 and lastPos=1.
        var itemIndex = 0
        mOptionalData.forEach { dynamicLayoutBean ->
            dynamicLayoutBean.items.sort()
            // The first section gets no header row, so tab 0 scrolls straight to position 0.
            if (sectionIndex != 0) {
                if (dynamicLayoutBean.items.isNotEmpty()) {
                    mData.add(NineGridSection(true, dynamicLayoutBean.title))
                    posMap[sectionIndex] = itemIndex
                    itemPosMap[itemIndex] = sectionIndex
                    itemIndex += 1
                }else{
                    sectionIndex -= 1
                }
            }
            for (j in 0 until dynamicLayoutBean.items.size) {
                mData.add(NineGridSection(dynamicLayoutBean.items[j]))
                itemPosMap[itemIndex] = sectionIndex
                itemIndex += 1
            }

            if (dynamicLayoutBean.items.isNotEmpty()){
                lastItemSize = dynamicLayoutBean.items.size
            }
            sectionIndex += 1
        }
        // sectionIndex has already been advanced past the last section, hence the minus one.
        lastPos = sectionIndex - 1
    }

    private fun initView(){
        showSelectionList()
        showMyApps()
        showDragView()
        showTabLayout()
    }

    /**
     * Clears the strip so repeated calls after saving don't duplicate icons.
     */
    private fun showMyApps(){
        if (llAppIcons.childCount > 0 ){
            llAppIcons.removeAllViews()
        }
        // "More" is never shown in the strip.
        val itemList = mSelectedBean.items.filterNot {
            TextUtils.equals(DynamicConstantValue.moreItemId,it.itemID)
        }
        itemList.forEachIndexed{index,imageItem ->
            val iv = ImageView(context)
            val lp = LinearLayout.LayoutParams(
                DensityUtil.dp2px(24f),
                DensityUtil.dp2px(24f))
            // Adds a 10dp gap before every icon except the first.
            if (index != 0){
                lp.leftMargin = DensityUtil.dp2px(10f)
            }
            // A resource id wins over a URL. URLs containing "http" are loaded as given; others
            // are treated as paths under the app's assets.
            if (imageItem.imageResId != 0){
                iv.setImageResource(imageItem.imageResId)
            }else if(StringUtil.isNotBlank(imageItem.imageURL)){
                if (imageItem.imageURL.contains("http")){
                    ImageCacheManager.getInstance().loadImageUrl(iv,imageItem.imageURL,
                        DynamicConstantValue.defaultLoadingImg)
                }else{
                    ImageCacheManager.getInstance().loadImageUrl(iv,"file:///android_asset/" + imageItem.imageURL,
                        DynamicConstantValue.defaultLoadingImg)
                }
            }

            llAppIcons.addView(iv,lp)
        }

        // The listener is replaced on each call. It notifies the host, swaps the strip for the
        // drag grid and marks catalogue items against the current selection.
        tvEdit.setOnClickListener {
            mStartEdit?.onStartEdit()
            llMyAppIcon.visibility = View.GONE
            llDrag.visibility = View.VISIBLE
            checkDefaultItem()
            mDragAdapter?.notifyDataSetChanged()
            sectionAdapter?.setContentBeanList(mSelectedBean.items)
            sectionAdapter?.setEditing(true)
            sectionAdapter?.notifyDataSetChanged()
            isEditing = true
        }
    }

    private fun showDragView(){
        // Column count comes from the selection's numberInRow.
        rvDrag.layoutManager = GridLayoutManager(context,mSelectedBean.numberInRow.toInt())
        // A copy, so dragging does not reorder mSelectedBean.items until onCompeted.
        val dragList = mSelectedBean.items.toMutableList()
        mDragAdapter= NineDragAdapter(dragList)
        mItemDragAndSwipeCallback = CustomItemDragAndSwipeCallback(mDragAdapter!!)
        mItemDragAndSwipeCallback?.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback!!)
        mItemTouchHelper?.attachToRecyclerView(rvDrag)
        mDragAdapter?.enableDragItem(mItemTouchHelper!!)
        // Removing an item re-checks the "more" entry and pushes the new list to the catalogue so
        // its add/remove marks match.
        mDragAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            adapter.remove(position)
            checkDefaultItem()
            adapter.notifyDataSetChanged()
            sectionAdapter?.setContentBeanList(adapter.data as List<DynamicLayoutContentBean>)
            sectionAdapter?.notifyDataSetChanged()
        })
        // Runs before the adapter is attached so an empty selection starts with "more".
        checkDefaultItem()
        rvDrag.adapter = mDragAdapter
        mDragAdapter?.data?.let { sectionAdapter?.setContentBeanList(it) }
    }

    private fun showTabLayout(){
        // Tabs are added in the same order as sections, so a tab's index equals its sectionIndex
        // in initData.
        mOptionalData.forEach {
            val tab = tab_layout.newTab()
            tab.text = it.title
            tab_layout.addTab(tab)
        }
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Selections made while the user is scrolling come from scroll syncing, not a tap,
                // so they must not trigger a scroll.
                if (isTouch) {
                    return
                }
                isClick = true
                val pos = tab.position
                if (pos ==0){
                    section_recyclerView.smoothScrollToPosition(0)

                }else{
                    // Smooth-scrolls so the section header snaps to the top, falling back to
                    // position 0 if the tab has no mapping.
                    smoothScroller?.targetPosition = posMap[pos] ?: 0
                    gridLayoutManager?.startSmoothScroll(smoothScroller)
                    // For the last tab, an extra large scrollBy pushes the list as far down as it
                    // can go.
                    if (pos == lastPos){
                        section_recyclerView.scrollBy(0, 999999)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * 选择展示列表
     */
    private fun showSelectionList(){
        // Four columns; the footer height calculation below assumes the same count.
        gridLayoutManager = GridLayoutManager(context, 4)
        section_recyclerView.layoutManager = gridLayoutManager
        sectionAdapter = NineGridSectionAdapter(R.layout.grid_section_item,
            R.layout.grid_section_header, mData)
        sectionAdapter?.let { sectionAdapter ->
            sectionAdapter.setOnItemClickListener { adapter, view, position ->

                if(isEditing){
                    return@setOnItemClickListener
                }

                val item = adapter.getItem(position) as NineGridSection?
                item?.t?.let {
                    DynamicUtil.onDynamicClickEvent(context, view,it)
                }
            }

            sectionAdapter.setOnItemChildClickListener { adapter, view, position ->
                var addDeleteBtn : View = view
                // When the wrapper layout is clicked, the selected state is read from and written
                // to its inner button.
                if (view.id == R.id.add_delete_section_layout) {
                    addDeleteBtn = view.findViewById<View>(R.id.add_delete_section_btn)!!
                }

                val item = adapter.getItem(position) as NineGridSection?
                val clickedBean = item!!.t

                // Selected means the item is already in the drag list; the first drag entry with
                // the same itemID is removed.
                if (addDeleteBtn.isSelected){
                    addDeleteBtn.isSelected = false
                    var dragItemToRemove : DynamicLayoutContentBean? = null
                    for (i in 0 until (mDragAdapter?.data?.size ?: 0)) {
                        val dragItem = mDragAdapter?.getItem(i)
                        if (dragItem?.itemID == clickedBean.itemID) {
                            dragItemToRemove = dragItem
                            break
                        }
                    }
                    dragItemToRemove?.let{ it -> mDragAdapter?.data?.remove(it) }
                }else{
                    // One slot is reserved for "more": with maxRow 2 and numberInRow 4 the limit
                    // is 2×4−1 = 7 entries. Beyond that a toast shows and nothing changes.
                    if ((mDragAdapter?.data?.size ?: 0) < mSelectedBean.maxRow * mSelectedBean.numberInRow.toInt() - 1){
                        addDeleteBtn.isSelected = true

                        mDragAdapter?.addData(clickedBean)
                    } else {
                        ToastTools.showToast(
                            "已达" + (mSelectedBean.maxRow * mSelectedBean.numberInRow.toInt() - 1)
                                    + "个上限，无法继续添加"
                        )
                        return@setOnItemChildClickListener
                    }
                }
                // Keeps the drag grid and catalogue marks consistent after each add or remove.
                checkDefaultItem()
                val gridAdapter = adapter as NineGridSectionAdapter
                mDragAdapter?.data?.let { gridAdapter.setContentBeanList(it) }
                mDragAdapter?.notifyDataSetChanged()
                adapter.notifyDataSetChanged()
            }
        }
        section_recyclerView.adapter = sectionAdapter

        // Any down or move hands control back to scroll syncing by clearing isClick. On up,
        // isTouch stays true while a fling continues, and onScrollStateChanged clears it at idle.
        // Returning false lets RecyclerView handle the event.
        section_recyclerView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_MOVE -> {
                    isClick = false
                    isTouch = true
                }
                MotionEvent.ACTION_DOWN-> {
                    isClick = false
                    isTouch = true
                }
                MotionEvent.ACTION_UP-> {
                    isTouch = section_recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE
                }
            }
            false
        }

        section_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(isClick){
                    return
                }
                // Selects the tab owning the first visible row; headers are mapped too, so a
                // section's tab activates as its header reaches the top.
                val firstItem = gridLayoutManager?.findFirstVisibleItemPosition()

                itemPosMap[firstItem]?.let { tab_layout.getTabAt(it)?.select() }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isTouch = false
                }
                // After a tab tap, isClick stays set, so syncing stays off until the next touch.
                if(isClick) return
                val firstItem = gridLayoutManager?.findFirstVisibleItemPosition()
                itemPosMap[firstItem]?.let { tab_layout.getTabAt(it)?.select() }

            }
        })

        // Used for tab taps so the target row lands at the top instead of just becoming visible.
        smoothScroller = object : LinearSmoothScroller(context){
            override fun getVerticalSnapPreference(): Int {
                // 垂直方向之间的相对位置，元素是否自动对齐，主要用于 top 和 bottom，上下对齐
                return SNAP_TO_START
            }

            override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
                // 计算 targetPosition 到达 对齐位置 需要 滚多远（方向 和 距离）
                return gridLayoutManager?.computeScrollVectorForPosition(targetPosition)
            }
        }
        val vto = section_recyclerView.viewTreeObserver
        // Runs once after the first layout, when the list height is known.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val obs = section_recyclerView.viewTreeObserver
                obs?.removeOnGlobalLayoutListener(this)

                // Example: with 5 items in the last section, rows = 2 and its height is 144dp. The
                // footer is the list height minus 55dp minus 144dp, leaving room for the last
                // section to scroll to the top.
                val rows = ceil(lastItemSize/4f)
                val lastSectionHeight = (rows * DensityUtil.dp2px(72f)).toInt()
                val footHeight = section_recyclerView.height - DensityUtil.dp2px(55f) - lastSectionHeight
                sectionAdapter?.addFooterView(bottomView(footHeight))
            }
        })
    }

    /**
     * Plain filler view in the background colour with the given height.
     */
    private fun bottomView(height:Int):View{
        val v = View(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height)
        v.setBackgroundColor(resources.getColor(R.color.colorBackground))
        v.layoutParams = lp
        return  v
    }


    /**
     * 列表为空时补上“更多”，多于一项时去掉末尾的“更多”
     */
   private fun checkDefaultItem(){
       // Edits the adapter's list directly without notifying; each caller calls
       // notifyDataSetChanged afterwards. For example, [A, more] becomes [A], while [more] stays
       // as it is.
       mDragAdapter?.let {
           if (it.data.size == 0) {
               it.addData(defaultContentBean)
           } else if (it.data.size != 1) {
               if (it.data[it.data.size - 1].itemID == defaultContentBean.itemID)
                   it.data.removeAt(it.data.size - 1)
           }
       }
   }

}
