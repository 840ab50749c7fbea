/*
 * Shows a full-screen dialog that lists the tab items stored under one tag in a four-column grid,
 * where the user can drag items to reorder them or tap one to pick it. initView loads the list
 * from TabItemPreferences, gives it to TabItemAdapter and attaches an ItemTouchHelper for
 * dragging. The drag listener sets isDraged when a drag ends somewhere new. updateTabLayout then
 * writes the list back under the same tag and notifies the TabDragListener. That save runs from
 * dismiss and from the back key.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.adapter.TabItemAdapter
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabDragListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.interfaces.TabItemClickListener
import cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.preferences.TabItemPreferences

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

/**
 * Description: 编辑tab项
 */
class TabItemDialog() : DialogFragment() {

    // The tag is kept in the arguments, so the fragment manager can rebuild the dialog with it.
    constructor(currentTag: String) : this() {
        arguments = Bundle().apply { putString("currentTag", currentTag) }
    }

    /**
     * Read from the arguments on every access. If the dialog was built without the tag, the !!
     * throws.
     */
    private val currentTag: String
        get() = arguments!!.getString("currentTag")!!

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    /**
     * Stays true for the dialog's lifetime once any drag has moved an item. It gates the save in
     * updateTabLayout.
     */
    private var isDraged: Boolean = false
    private var startPos: Int = 0
    private var selectedPos: Int = 0

    private var rootView: View? = null
    private var adapter: TabItemAdapter? = null
    private var recyclerView: RecyclerView? = null

    private var iv_left_title: ImageView? = null

    private var tabItemClickListener: TabItemClickListener? = null
    private var tabDragListener: TabDragListener? = null

    private var mItemTouchHelper: ItemTouchHelper? = null
    private var mItemDragAndSwipeCallback: ItemDragAndSwipeCallback? = null

    /**
     * Example: dragging an item from position 2 to 5 stores startPos 2 and ends with pos 5, so
     * isDraged becomes true. Dropping the item back at 2 leaves the flag unchanged.
     */
    private val onItemDragListener = object : OnItemDragListener {
        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            startPos = pos
        }

        override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            if (startPos != pos) {
                isDraged = true
            }
        }
    }

    /**
     * Call this before the view is created, because initView copies the value into the adapter
     * only once.
     */
    fun setSelectedPos(selectedPos: Int) {
        this.selectedPos = selectedPos
    }

    fun setTabItemClickListener(tabItemClickListener: TabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener
    }

    fun setTabDragListener(tabDragListener: TabDragListener) {
        this.tabDragListener = tabDragListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSTraceEngine.startTracingInFragment(this.javaClass.name)
        super.onCreate(savedInstanceState)
        // requestFeature in onCreateView then removes the title bar from this base platform theme.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme)
        NBSFragmentSession.fragmentOnCreateEnd(this.javaClass.name)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.javaClass.name,"cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog",container)
        // container is passed as the root, so when it is null the inflated layout itself is
        // returned.
        rootView = inflater.inflate(R.layout.dialog_tab_widget, container)
        val window = dialog!!.window
        // requestFeature has to run before the window's content is set, and the DialogFragment
        // sets that content after this method returns.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        NBSFragmentSession.fragmentOnCreateViewEnd(javaClass.name,"cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog")
        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // 查找出自定义视图中的recyclerView视图
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        iv_left_title = rootView!!.findViewById(R.id.iv_left_title)
        iv_left_title!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                dismiss()
                NBSActionInstrumentation.onClickEventExit()
            }
        })

        val window = dialog!!.window
        window!!.attributes.windowAnimations = com.talvonia.bundle.scan.R.style.dialogAnim

        // 初始化列表
        recyclerView = rootView!!.findViewById<View>(R.id.recyclerView) as RecyclerView
        // Four items per row.
        recyclerView!!.layoutManager = GridLayoutManager(activity as Context?, 4)
        // The adapter keeps this same list as its data, so a drag reorders it and updateTabLayout
        // saves that order.
        val tabList = TabItemPreferences.getTabItemList(currentTag)
        adapter = TabItemAdapter(tabList)

        //监听拖拽与移动动画.
        mItemDragAndSwipeCallback = ItemDragAndSwipeCallback(adapter!!)
        mItemDragAndSwipeCallback!!.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback!!)
        mItemTouchHelper?.attachToRecyclerView(recyclerView)
        // Hands the helper to the adapter so it can start item drags.
        adapter!!.enableDragItem(mItemTouchHelper!!)
        adapter!!.setOnItemDragListener(onItemDragListener)
        adapter!!.setSelectedPos(selectedPos)
        // dismiss runs first and saves any reorder, so the position given to the listener refers
        // to the reordered list.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            dismiss()
            if (tabItemClickListener != null) {
                tabItemClickListener!!.onItemClick(adapter, view, position)
            }
        }
        recyclerView!!.adapter = adapter

        // 添加事件
        dialog!!.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The key listener sees both the press and the release with repeatCount 0, so the
                // save can run twice. Each run writes the same current list.
                if (event.repeatCount == 0) {
                    updateTabLayout()
                }
            }
            // Returning false lets the dialog still handle back and close. It closes through its
            // own cancel, not through this class's dismiss override, which is why the save is
            // triggered here.
            false
        }
    }

    override fun onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(javaClass.name,"cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog")
        // The window layout is set after this call. MATCH_PARENT width and height make the
        // dialog fill the screen.
        super.onStart()
        // safety check
        if (dialog != null) {
            // 设置宽度为屏宽, 高度完全显示
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Tracing calls bracket super.onStart, the same as in the other lifecycle methods.
        NBSFragmentSession.fragmentStartEnd(javaClass.name,"cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog")
    }

    /**
     * The save is skipped when no drag moved an item, so a plain open and close leaves the stored
     * list untouched.
     */
    private fun updateTabLayout() {
        if (isDraged) {
            TabItemPreferences.setTabItemList(currentTag, adapter!!.data)
            tabDragListener?.updateTabLayout()
        }
    }

    /**
     * Every close through this override, including item clicks and the back-arrow image, saves
     * before the fragment goes away.
     */
    override fun dismiss() {
        updateTabLayout()
        super.dismiss()
    }

    override fun onPause() {
        // The visibility is reported before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(javaClass.name, isVisible)
        super.onPause()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(javaClass.name,"cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog")
        super.onResume()
        NBSFragmentSession.fragmentSessionResumeEnd(javaClass.name,"cn.com.talvonia.servyouzhuhai.comon.view.tabwidget.dialog.TabItemDialog")
    }

    /**
     * Forwards the visibility hint to the tracing session before the framework handles it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,javaClass.name)
        super.setUserVisibleHint(isVisibleToUser)
    }

}
