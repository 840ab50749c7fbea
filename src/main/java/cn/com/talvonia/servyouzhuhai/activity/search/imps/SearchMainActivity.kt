/*
 * Runs a tool-search screen: the typed term is matched against tool entries stored as JSON in
 * preferences, and the matches are shown, while the last ten search terms are kept as a history
 * list. The base class drives the flow. init makes the history list the default view, initView
 * watches the edit box, and onSearchBtnClick handles each search. A search saves the term,
 * rebuilds the results, and then sets the empty-result view. Clearing the text shows the history
 * again. historyAdapter is lateinit and is set only in initHistoryView, so init must run before
 * any text change or header click reaches it.
 */
package cn.com.talvonia.servyouzhuhai.activity.search.imps

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.servyouzhuhai.activity.search.adapter.SearchHistoryAdapter
import cn.com.talvonia.servyouzhuhai.activity.search.bean.HistoryItem
import cn.com.talvonia.servyouzhuhai.comon.base.BaseSearchActivity
import cn.com.talvonia.servyouzhuhai.comon.tools.LocalStorageUtil

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.example.servyouappzhuhai.R
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit

class SearchMainActivity : BaseSearchActivity() {

    @JvmField
    var _nbs_trace: NBSTraceUnit? = null

    private lateinit var historyRecyclerView: RecyclerView
    private lateinit var historyAdapter: SearchHistoryAdapter
    /**
     * Last submitted term, kept so setEmptyView can put it into the no-results message.
     */
    private var searchContent: String? = null

    override fun init() {
        setHint("请输入您要搜索的功能")
        // Inflated with rootView only for layout params (attachToRoot false), because
        // setDefaultView attaches it.
        val historyLayout = layoutInflater.inflate(R.layout.search_history_layout, rootView, false) as ViewGroup
        initHistoryView(historyLayout)
        setDefaultView(historyLayout)
        updateHistory()
        showDefaultView()
    }

    override fun getContentView(): View {
        return layoutInflater.inflate(R.layout.activity_search_tools, rootView, false)
    }

    override fun initView(contentView: View?) {
        search_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only clearing the box reacts here. Non-empty typing does nothing until the
                // search button is pressed.
                if (s.isEmpty()) {
                    showDefaultView()
                    historyAdapter.setNewData(LocalStorageUtil.getSearchHistory())
                    // The header goes in only when history exists and no header is present, so
                    // repeated clears never stack duplicate headers.
                    if (LocalStorageUtil.getSearchHistory().size > 0 && historyAdapter.headerLayoutCount == 0) {
                        historyAdapter.addHeaderView(getHistoryHeaderView())
                    }
                    updateHistory()
                }
            }

        })

    }

    override fun onSearchBtnClick(searchContent: String) {
        this.searchContent = searchContent
        saveHistory(searchContent)
        searchTools(searchContent)
        // Runs after every search, whether searchTools found matches or not.
        setEmptyView()
    }

    /**
     * Returns true only when at least one tool matched. Matching is a case-sensitive substring
     * test on itemName. For example, "tax" matches "tax report" but not "Tax report". A missing or
     * empty stored list counts as no results.
     */
    private fun searchTools(searchContent: String): Boolean {
        val searchTools = ArrayList<DynamicLayoutContentBean>()
        val dynamicContentBeans = JsonUtil.getClazzByGson(
            PreferencesUtil.getString("dynamic_layout_list"),
            DynamicLayoutBean::class.java
        ) as List<DynamicLayoutBean>
        if (dynamicContentBeans == null || dynamicContentBeans.isEmpty()) {
            showErrorView()
            findViewById<LinearLayout>(R.id.tools_layout).visibility = View.GONE
            return false
        } else {
            dynamicContentBeans.forEach {
                it.items.forEach {
                    val itemName = it.itemName
                    if (itemName.contains(searchContent)) {
                        searchTools.add(it)
                    }
                }
            }
            if (searchTools.size == 0) {
                showErrorView()
                findViewById<LinearLayout>(R.id.tools_layout).visibility = View.GONE
                return false
            } else {
                findViewById<LinearLayout>(R.id.tools_layout).visibility = View.VISIBLE
                // Clears the previous search's results so they are not stacked under the new ones.
                findViewById<LinearLayout>(R.id.tools_container).removeAllViews()
                // All matches from every stored layout are packed into one new bean, and
                // DynamicUtil turns that bean into a single view.
                val layoutBean = DynamicLayoutBean()
                layoutBean.items = searchTools
                layoutBean.layoutType = 1
                layoutBean.numberInRow = "1"
                layoutBean.dataID = "search"
                findViewById<LinearLayout>(R.id.tools_container).addView(DynamicUtil.getViewByData(this, layoutBean))
                showContentView()
                return true
            }
        }

    }

    private fun initHistoryView(historyLayout: View) {
        historyRecyclerView = historyLayout.findViewById(R.id.recyclerView)
        historyRecyclerView.layoutManager = LinearLayoutManager(this)
        historyAdapter = SearchHistoryAdapter(LocalStorageUtil.getSearchHistory())
        // Tapping a history entry refills the box, puts the cursor at the end, and runs the same
        // search as the button.
        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val itemName = (historyAdapter.data[position] as HistoryItem).itemName
            search_edit.setText(itemName)
            search_edit.setSelection(itemName.length)
            searchBtnClick(itemName)
        }
        // Same one-header rule as the text watcher, so an empty history shows no delete header.
        if (LocalStorageUtil.getSearchHistory().size > 0 && historyAdapter.headerLayoutCount == 0) {
            historyAdapter.addHeaderView(getHistoryHeaderView())
        }
        historyRecyclerView.adapter = historyAdapter
    }

    private fun getHistoryHeaderView(): View {
        val headerView = layoutInflater.inflate(R.layout.search_history_header, rootView, false)
        headerView.findViewById<ImageView>(R.id.delete_icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                deleteAllHistory()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        return headerView
    }

    /**
     * Clears storage, then the adapter's own list and its header, so the screen and storage agree
     * before the redraw.
     */
    private fun deleteAllHistory() {
        LocalStorageUtil.setSearchHistory(null)
        historyAdapter.data.clear()
        historyAdapter.removeAllHeaderView()
        updateHistory()
    }

    /**
     * Moves the term to the front and caps the list at ten. For example, [a, b, c] plus b gives
     * [b, a, c]. With ten entries, a new term makes eleven, and the last is dropped. At most one
     * duplicate is removed and at most one entry trimmed, so the list never grows past ten.
     */
    private fun saveHistory(historyItem: String) {
        val searchHistory = LocalStorageUtil.getSearchHistory()
        for (i in 0 until searchHistory.size) {
            if (searchHistory[i].itemName == historyItem) {
                searchHistory.removeAt(i)
                break
            }
        }
        searchHistory.add(0, HistoryItem(historyItem))
        if (searchHistory.size > 10) {
            searchHistory.removeAt(searchHistory.size - 1)
        }
        LocalStorageUtil.setSearchHistory(searchHistory)
    }

    private fun updateHistory() {
        // Redraws from the adapter's current data and does not reload storage.
        historyAdapter.notifyDataSetChanged()
    }

    private fun setEmptyView() {
        // The parent of tools_layout supplies the layout params for the inflated error view.
        val viewGroup = findViewById<LinearLayout>(R.id.tools_layout).parent as ViewGroup
        val errorView = getLayoutInflater().inflate(R.layout.tools_error_layout, viewGroup, false)
        val warnText = errorView.findViewById<TextView>(R.id.warn_text)
        // The format string gets the last term and a fixed label. searchContent is the value set
        // in onSearchBtnClick just before this runs.
        warnText.text = String.format(getString(R.string.search_no_content), searchContent, "工具")
        setErrorView(errorView)
    }

    // Lifecycle hooks report to the NBS performance monitoring agent
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the
        // measured span.
        NBSTraceEngine.startTracing(javaClass.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The key press is recorded first, and the base class's handling is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Begin and end markers bracket super.onRestart, so the agent times only the base class's
        // work.
        NBSAppInstrumentation.activityRestartBeginIns(javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        // The same bracketing pattern as onRestart, applied to resume.
        NBSAppInstrumentation.activityResumeBeginIns(javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        // Start is reported before super.onStart, and an end marker follows it.
        NBSApplicationStateMonitor.getInstance().activityStarted(javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Stop is reported before super.onStop, with no end marker after it.
        NBSApplicationStateMonitor.getInstance().activityStopped(javaClass.name)
        super.onStop()
    }

}
