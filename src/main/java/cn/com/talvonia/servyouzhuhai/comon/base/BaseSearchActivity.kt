/*
 * Base activity for search screens that lays out a search bar (edit box, search and back buttons,
 * a horizontal tag row) above four panels: content, default, error and loading. Subclasses provide
 * the content view through getContentView, set themselves up in init and initView, and get each
 * query through onSearchBtnClick. Pressing search turns the trimmed query into a tag, switches to
 * the loading panel, hides the keyboard and then calls the subclass. Touching or clicking the tag
 * row swaps back to the edit box and reopens the keyboard. isShowBoard links showKeyboard's
 * delayed task with hideKeyboard, so a hide during the delay cancels the pending show.
 */
package cn.com.talvonia.servyouzhuhai.comon.base

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.servyouzhuhai.comon.view.SearchTagView

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.example.servyouappzhuhai.R

abstract class BaseSearchActivity : TaxBaseActivity() {

    protected lateinit var container :RelativeLayout
    private var default_layout :RelativeLayout? = null
    private var error_layout :RelativeLayout? = null
    private var loading_layout:RelativeLayout? = null
    protected lateinit var search_btn : TextView
    private var back_btn : ImageView? = null
    protected lateinit var search_edit : EditText
    private var normal_search_layout : RelativeLayout? = null
    private var tag_search_layout : HorizontalScrollView? = null
    private var tag_container : LinearLayout? = null

    /**
     * Set true by showKeyboard and false by hideKeyboard; the delayed task in showKeyboard checks
     * it, so a hide within the 300 ms delay stops the keyboard from opening.
     */
    private var isShowBoard  = false
    /**
     * Set true by showTags and set back to false only by a click on the tag container.
     */
    protected var isTagShowing = false
    protected lateinit var rootView:ViewGroup
    /**
     * initWidget must run first because it assigns the lateinit views that showKeyboard and init
     * use. getContentView is called after init, and only a non-null view is added to container and
     * passed to initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_search_dialog)
        initWidget()
        showKeyboard()
        init()
        val contentView = getContentView()
        if(null != contentView){
            container.addView(contentView)
            initView(contentView)

        }

    }

    private fun initWidget() {
        rootView = findViewById(R.id.searchRootView)
        container = findViewById(R.id.container_layout)
        default_layout  = findViewById(R.id.default_layout)
        error_layout = findViewById(R.id.news_error_layout)
        loading_layout = findViewById(R.id.loading_layout)
        search_btn = findViewById(R.id.search_btn)
        search_btn.setOnClickListener(clickListener)
        back_btn = findViewById(cn.com.talvonia.banner.R.id.back_btn)
        back_btn!!.setOnClickListener(clickListener)
        search_edit = findViewById(R.id.search_edit)
        normal_search_layout = findViewById(R.id.normal_search_layout)
        tag_search_layout = findViewById(R.id.tag_search_layout)
        tag_container = findViewById(R.id.tag_container)
        tag_container!!.setOnClickListener(clickListener)
        // On ACTION_DOWN this swaps the tag row back for the edit box. A whitespace-only query is
        // cleared to empty, while other text is kept for editing. Returning false leaves the touch
        // unconsumed, so the scroll view still handles it.
        tag_search_layout!!.setOnTouchListener(object:View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {

                if(event!!.action== MotionEvent.ACTION_DOWN){
                    if(StringUtil.isBlank(search_edit.text.toString())){
                        search_edit.setText("")
                    }
                    tag_search_layout!!.visibility = View.GONE
                    normal_search_layout!!.visibility = View.VISIBLE
                    tag_container!!.removeAllViews()
                    showKeyboard()
                    search_edit.setSelection(search_edit.text.length)
                }

                return false
            }

        })
    }

    /**
     * A single listener serves the back button, the search button and the tag container, and tells
     * them apart by comparing view identity.
     */
    private val clickListener  = object : View.OnClickListener{
        override fun onClick(view: View?) {
            if(view==back_btn){
                finish()
            }
            if(view == search_btn){
                // The predicate trims every char up to the space code point from both ends, so "
                // tax\n" becomes "tax".
                val res = search_edit.text.toString().trim { it <= ' ' }
                // As written, searchBtnClickEvent returns true, so every click goes on to
                // searchBtnClick.
                if(searchBtnClickEvent()){
                    searchBtnClick(res)
                }
            }
            if(view == tag_container){
                // Unlike the touch handler, this always clears the text and also resets
                // isTagShowing.
                search_edit.setText("")
                tag_search_layout!!.visibility = View.GONE
                normal_search_layout!!.visibility = View.VISIBLE
                tag_container!!.removeAllViews()
                showKeyboard()
                search_edit.setSelection(search_edit.text.length)
                isTagShowing = false
            }
        }

    }

    abstract fun getContentView(): View?

    abstract fun initView(contentView: View?)

    abstract  fun init()

    /**
     * An empty query shows a toast and stops. Otherwise the query becomes the only tag and the
     * loading panel is shown before the subclass callback runs. Loading stays visible until one of
     * the show methods is called.
     */
    protected fun searchBtnClick(content: String) {
        if(content == "" ){
            iShowToast("请输入关键字")
            return
        }
        showTags(arrayOf(content))
        showLoadingView()
        hideKeyboard()
        onSearchBtnClick(content)

    }

    /**
     * 点击搜索按钮回调
     */
    abstract fun onSearchBtnClick(searchContent: String)

    /**
     * 是否要点击搜索就进行回调
     */
    protected fun searchBtnClickEvent():Boolean{
        return true
    }

    /**
     * Replaces any existing tags. The first tag keeps default layout params, and each later tag
     * gets a 23dp height, vertical centering and a 10dp left margin. For example, with ["a","b"],
     * only "b" gets the margin.
     */
    protected fun showTags(tags: Array<String>) {
        if(tag_container!!.childCount > 0){
            tag_container!!.removeAllViews()
        }
        normal_search_layout!!.visibility = View.GONE
        tag_search_layout!!.visibility = View.VISIBLE
        var index = 0
        for (string in tags) {
            val tag_item_view = SearchTagView(this)
            tag_item_view.setContentText(string)
            if(index > 0){
                val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,DensityUtil.dp2px(23f))
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                layoutParams.leftMargin = DensityUtil.dp2px(10f)
                tag_item_view.layoutParams = layoutParams
            }
            tag_container!!.addView(tag_item_view)
            ++index
        }

        isTagShowing = true
        // Scrolls by the container width once the new tags are laid out, so the end of the tag row is in view.
        tag_search_layout!!.post { tag_search_layout!!.scrollTo(tag_container!!.width,0) }
    }

    /**
     * Both setters go through addToOtherContainer, which empties the panel first, so repeated
     * calls leave exactly one child.
     */
    protected fun setDefaultView(view: View){
        addToOtherContainer(default_layout!!,view)
    }

    protected fun setErrorView(view: View){
        addToOtherContainer(error_layout!!,view)
    }

    /**
     * Each show method makes exactly one of the four panels visible and sets the other three to
     * GONE.
     */
    protected fun showDefaultView(){
        container.visibility  = View.GONE
        loading_layout!!.visibility = View.GONE
        error_layout!!.visibility = View.GONE
        default_layout!!.visibility =  View.VISIBLE
    }

    protected fun showErrorView(){
        container.visibility  = View.GONE
        loading_layout!!.visibility = View.GONE
        default_layout!!.visibility =  View.GONE
        error_layout!!.visibility = View.VISIBLE
    }

    private fun addToOtherContainer(group: ViewGroup,view: View){
        group.removeAllViews()
        group.addView(view)
    }

    protected fun showLoadingView(){
        loading_layout!!.visibility =  View.VISIBLE
        container.visibility  = View.GONE
        default_layout!!.visibility =  View.GONE
        error_layout!!.visibility =  View.GONE
    }

    protected fun showContentView(){
        loading_layout!!.visibility =  View.GONE
        container.visibility  = View.VISIBLE
        default_layout!!.visibility =  View.GONE
        error_layout!!.visibility =  View.GONE
    }

    /**
     * A null argument leaves the current hint unchanged.
     */
    fun setHint(string: String?){
        string?.let {
            search_edit.hint = it
        }
    }

    /**
     * Resetting isShowBoard here also cancels a showKeyboard task that is still waiting. Focus is
     * cleared before the input method is asked to hide for the edit box's window.
     */
    protected fun hideKeyboard(){
        isShowBoard = false
        search_edit.clearFocus()
        val imm = search_edit.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(search_edit.windowToken,0)
    }

    /**
     * The show request runs 300 ms later, and only if no hideKeyboard call happened in between. It
     * requests focus first, because showSoftInput acts on the focused view.
     */
    protected fun showKeyboard(){
        isShowBoard = true
        search_edit.postDelayed(object:Runnable{
            override fun run() {
                if (!isShowBoard) {
                    return
                }
                search_edit.requestFocus()
                val imm = search_edit.context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(search_edit, 0)
            }

        },300)
    }

    /**
     * Hiding the keyboard before finishing also clears isShowBoard, so a show still pending from
     * onCreate does not fire.
     */
    override fun finish() {
        hideKeyboard()
        super.finish()
    }
}
