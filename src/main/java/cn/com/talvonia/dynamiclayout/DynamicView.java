/*
 * Builds a RelativeLayout that shows a DynamicLayoutBean in one of two ways. If the global list
 * from DynamicUtil has no beans whose parent carries this bean's dataID, it shows a single grid,
 * list or magic-item list. Otherwise it stacks one separator, title and content view per child
 * group inside a DynamicScrollView, with a TabLayout kept in step with the scroll position.
 * initView picks layouts from DynamicEvent: first a per-dataID override, then a global one, then
 * the built-in layout. It records each adapter in adapterMap. The tab listener and the scroll
 * listener share the isTouch and isClick flags so that neither one re-triggers the other.
 * setResetHeight clears the views and runs init again.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.NineGridDataPreferences;
import cn.com.talvonia.dynamiclayout.view.DynamicScrollView;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.StringUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

// 支持九宫格、列表，以及分组（可带tab）的动态布局
public class DynamicView extends RelativeLayout {

    /**
     * Overwritten by every initView call, so in group mode it holds the last group's adapter;
     * getDynamicAdapter and getAdapter both return it.
     */
    private DynamicAdapter adapter;

    /**
     * Keyed by the dataID of the bean passed to initView; a repeated dataID replaces the earlier
     * adapter.
     */
    private HashMap<String, DynamicAdapter> adapterMap = new HashMap<>();

    private DynamicLayoutBean layoutBean;

    /**
     * Passed on through setResetHeight(true) to LineGridView, CustomGridView and CustomListView
     * instances, and forced to true in group mode.
     */
    private boolean isResetHeight; // 是否让CustomGridView、CustomListView重新计算高度

    private Context context;


    /**
     * Child groups whose parent dataID equals this bean's dataID, sorted before their views are
     * added, so index i is both tab i and group i; selectId searches it.
     */
    List<DynamicLayoutBean> dynamicLayoutBeans;

    /**
     * Height of the last group: its measured content, plus the 10dp separator, plus the group
     * title dimension; the bottom spacer size is derived from it.
     */
    private int lastItemHeight =0;


    /**
     * Every constructor delegates to init; without a DynamicTabLayoutInfoBean, group mode uses the
     * built-in tab and generated group views.
     */
    public DynamicView(Context context, DynamicLayoutBean layoutBean) {
        super(context);
        init(context, layoutBean, false, null);
    }

    public DynamicView(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight) {
        super(context);
        init(context, layoutBean, isResetHeight, null);
    }

    public DynamicView(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight,DynamicTabLayoutInfoBean tabLayoutInfoBean) {
        super(context);
        init(context, layoutBean, isResetHeight, tabLayoutInfoBean);
    }

    /**
     * Stays null in single mode and whenever showTab is false; setResetHeight clears it before
     * rebuilding.
     */
    private TabLayout reallyTab;//真正显示的tab，可以是customTab或者默认的

    /**
     * Set on ACTION_DOWN or ACTION_MOVE and cleared on ACTION_UP, so onTabSelected does not scroll
     * while a finger drags; the scroll listener also sets it briefly around its own programmatic
     * select.
     */
    private boolean isTouch =false;

    /**
     * Set when a tab selection starts a smooth scroll, so the scroll listener ignores the scroll
     * events this produces; the next touch down or move clears it.
     */
    private boolean isClick =false;

    /**
     * A null bean returns before any field is set, leaving the view empty with context, layoutBean
     * and dynamicLayoutBeans null.
     */
    private void init(Context context, DynamicLayoutBean layoutBean, boolean isResetHeight, DynamicTabLayoutInfoBean tabLayoutInfoBean) {

        if(layoutBean==null){
            return;
        }
        // setDataIdToItem changes the bean in place and returns the same object, so
        // dynamicLayoutBean and layoutBean are one reference.
        DynamicLayoutBean dynamicLayoutBean = setDataIdToItem(layoutBean);

        this.context = context;
        this.layoutBean = layoutBean;
        this.isResetHeight = isResetHeight;

        dynamicLayoutBeans = new ArrayList<>();


        // 如果是分组的列表,标题+table
        List<DynamicLayoutBean> list = DynamicUtil.getCurrentDynamicDataList();
        // Group mode is chosen only by finding beans whose getParent() dataID equals this bean's
        // dataID; a null global list means single mode.
        if (list != null) {
            for (DynamicLayoutBean dynamicDataBean : list) {
                if (dynamicDataBean.getParent() != null && layoutBean.getDataID().equals(dynamicDataBean.getParent().getDataID())) {
                    dynamicLayoutBeans.add(dynamicDataBean);
                }
            }
        }

        //允许有自定义的tab
        if (dynamicLayoutBeans.size() > 0) {
            // Group content sits inside a scroll view, so every child grid or list is asked to
            // recompute its height.
            this.isResetHeight = true;
            inflate(context, R.layout.nine_tabs, this);

            View height_view = findViewById(R.id.height_view);

            final DynamicScrollView scrollView = findViewById(R.id.scrollView);
            final LinearLayout list_container = findViewById(R.id.list_container);
            int index = 0;
            // Sorting before the loop keeps the view order, the tab order and the
            // dynamicLayoutBeans indices the same.
            Collections.sort(dynamicLayoutBeans);
            for (DynamicLayoutBean dynamicDataBean : dynamicLayoutBeans) {
                // Each group adds exactly three children: separator, title, content. The tab
                // handler (index p*3) and the scroll listener (indices 2, 5, 8…) both rely on this
                // stride.
                list_container.addView(lineView());
                list_container.addView(titleView(dynamicDataBean.getTitle(), layoutBean.getDataID()));

                View childContainer;
                // A custom view registered for the group's dataID replaces the generated one; it
                // is first detached from its current parent, because Android throws
                // IllegalStateException when adding a view that already has a parent.
                if (tabLayoutInfoBean != null && tabLayoutInfoBean.getCustomViewMap() != null && tabLayoutInfoBean.getCustomViewMap().get(dynamicDataBean.getDataID()) != null) {
                    childContainer = tabLayoutInfoBean.getCustomViewMap().get(dynamicDataBean.getDataID());

                    // 移除父控件
                    ViewGroup viewGroup = (ViewGroup) childContainer.getParent();
                    if (viewGroup != null) {
                        if (viewGroup != null) {
                            viewGroup.removeView(childContainer);
                        }
                    }
                } else {
                    // isGroup is false here, so handleEditLayoutBean is not applied to child
                    // groups.
                    childContainer = initView(context, dynamicDataBean, false);
                }
                list_container.addView(childContainer);

                // Only the last group is measured; getViewHeight measures it before it is laid
                // out, with both dimensions UNSPECIFIED.
                if (index == dynamicLayoutBeans.size() - 1) {
                    lastItemHeight = getViewHeight(childContainer) + DensityUtil.dp2px(10) + getContext().getResources().getDimensionPixelSize(R.dimen.dynamic_group_title_height);
                }

                index++;
            }


            // When showTab is false, init returns here: the groups stay visible, but no tab,
            // scroll sync, bottom spacer or default selection is set up.
            if(tabLayoutInfoBean !=null){

                if(!tabLayoutInfoBean.isShowTab()){
                    return;
                }

                reallyTab = tabLayoutInfoBean.getCustomTablayout();
            }

            // The built-in tab sits in this layout, so the scroll view gets a top margin of the
            // tab height to start below it; a custom tab is placed elsewhere and gets no margin.
            if(reallyTab ==null){
                reallyTab = findViewById(R.id.tab_layout);

                RelativeLayout.LayoutParams params = (LayoutParams) scrollView.getLayoutParams();

                params.setMargins(0, (int) getResources().getDimension(R.dimen.dynamic_tablayout_height),0,0);

            }

            if(reallyTab !=null){
                reallyTab.setVisibility(VISIBLE);

                // Clearing first makes the tab count equal the group count even when a custom tab
                // already held tabs.
                reallyTab.removeAllTabs();

                for (DynamicLayoutBean dynamicDataBean : dynamicLayoutBeans) {
                    TabLayout.Tab tab = reallyTab.newTab();
                    tab.setText(dynamicDataBean.getTitle());
                    reallyTab.addTab(tab);
                }

                // Maps a tab selection to a smooth scroll to that group's separator, unless the
                // user is touching the scroll view.
                reallyTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {

                        if (isTouch) {
                            return;
                        }

                        isClick =true;

                        // 滚动的时候总高度
                        int total = 0;
                        // Tab position p maps to child p*3, the separator of group p; e.g. tab 2
                        // gives child 6, and the scroll goes to that separator's top.
                        int childIndex = tab.getPosition();

                        // 每组依次是分隔线、标题、内容三个子控件
                        if (childIndex != 0) {
                            childIndex = childIndex * 3;
                        }

                        // 找到要点击的高度并且指定
                        View groupSeparator = list_container.getChildAt(childIndex);
                        if (groupSeparator != null) {
                            total = groupSeparator.getTop();
                            scrollView.smoothScrollTo(0, total);
                        }
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }

                });

                final TabLayout finalReallyTab = reallyTab;
                // Returning false lets the scroll view still handle every event; the listener only
                // records touch state.
                scrollView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int action = event.getAction();
                        switch (action) {
                            case MotionEvent.ACTION_MOVE:
                                isTouch = true;
                                isClick =false;
                                break;
                            case MotionEvent.ACTION_DOWN:
                                isTouch = true;
                                isClick =false;
                                break;
                            case MotionEvent.ACTION_UP:
                                isTouch = false;
                                break;
                        }

                        return false;
                    }

                });

                // Finds the first content view (children 2, 5, 8…) whose bottom is at or below
                // scroll offset t and selects the matching tab. E.g. content bottoms 300 and 700
                // with t=450: the first check fails (300<450), the second passes, so tab 1 is
                // selected.
                scrollView.setOnScrollListener(new DynamicScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        if(isClick){
                            return;
                        }
                        int currentItem = 0;
                        for (int i = 2; i < list_container.getChildCount(); i = i + 3) {
                            View view = list_container.getChildAt(i);
                            if ((view.getHeight() + view.getTop()) >= t) {
                                // Raising isTouch makes onTabSelected return early, so a selection
                                // driven by scrolling does not scroll back; the previous value is
                                // then restored.
                                boolean wasTouch = isTouch;
                                isTouch = true;
                                finalReallyTab.getTabAt(currentItem).select();
                                isTouch = wasTouch;
                                break;
                            }
                            currentItem++;
                        }
                    }
                });


                // Runs once: the listener removes itself before adding the spacer, so later
                // layouts add no more spacers. Spacer height = container height − last group
                // height − 45dp; e.g. 1200 − 500 − 135 (45dp at density 3) = 565 px, letting the
                // last group scroll up to the top.
                height_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        height_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int lastHeight = height_view.getHeight() - lastItemHeight - DensityUtil.dp2px(45);
                        list_container.addView(bottomView(lastHeight));
                    }
                });

                if(tabLayoutInfoBean !=null){

                    // A matching defaultSelectedTabId is turned into an index and written back
                    // into defaultSelectedTabIndex, overriding any index set before; an unknown id
                    // leaves the index unchanged.
                    if(!TextUtils.isEmpty(tabLayoutInfoBean.getDefaultSelectedTabId())){
                        for (int i = 0; i < dynamicLayoutBeans.size(); i++) {
                            if (TextUtils.equals(dynamicLayoutBeans.get(i).getDataID(),tabLayoutInfoBean.getDefaultSelectedTabId())) {
                                tabLayoutInfoBean.setDefaultSelectedTabIndex(i);
                                break;
                            }
                        }


                    }

                    // Only an index within 0..tabCount−1 is selected, 200 ms later on the UI
                    // thread; that selection goes through onTabSelected and scrolls to the group.
                    if(tabLayoutInfoBean.getDefaultSelectedTabIndex()!=null
                            && tabLayoutInfoBean.getDefaultSelectedTabIndex()>=0
                            && tabLayoutInfoBean.getDefaultSelectedTabIndex() <=  reallyTab.getTabCount()-1){

                        reallyTab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalReallyTab.getTabAt(tabLayoutInfoBean.getDefaultSelectedTabIndex()).select();
                            }
                        },200);

                    }

                }
            }


        } else {
            // Single mode passes isGroup true, so an editable grid is rebuilt from saved
            // preferences first.
            addView(initView(context, dynamicLayoutBean, true));
        }
    }

    /**
     * 选择tab
     */
    public void selectId(String id){

        if(!TextUtils.isEmpty(id)){
            for (int i = 0; i < dynamicLayoutBeans.size(); i++) {
                if (TextUtils.equals(dynamicLayoutBeans.get(i).getDataID(),id)) {
                    selectPosition(i);
                    return;
                }
            }
        }
    }

    /**
     * 选择tab
     */
    public void selectPosition(final int index){
        // Does nothing in single mode (reallyTab null) or when the index is out of range;
        // otherwise it selects 200 ms later, which scrolls through onTabSelected.
        if( reallyTab != null && index >=0
                && index <= reallyTab.getTabCount()-1){
            reallyTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reallyTab.getTabAt(index).select();
                }
            },200);

        }
    }

    // 给每个item设置所属的dataID
    private DynamicLayoutBean setDataIdToItem(DynamicLayoutBean layoutBean) {
        // Writes the bean's own dataID into each of its items; items are changed in place.
        if(layoutBean!=null && layoutBean.getItems()!=null){
            for (int i = 0; i < layoutBean.getItems().size(); i++) {
                layoutBean.getItems().get(i).setDataID(layoutBean.getDataID());
            }
        }
        return layoutBean;

    }

    /**
     * Builds the content view for one bean: layoutType 0 is a grid, 1 is a list, and any other
     * value is a magic-item list. For the item layout and the container layout separately, it
     * tries the per-dataID DynamicEvent resource, then the global one, then the built-in layout,
     * treating 0 as unset.
     */
    private View initView(Context context, DynamicLayoutBean bean, boolean isGroup) {


        if (isGroup) {
            // 处理可编辑的九宫格
            bean = handleEditLayoutBean(bean);
        }

        List<DynamicLayoutContentBean> beans = bean.getItems();

        // Sorts the bean's own item list in place, so the bean's order also changes for callers.
        Collections.sort(beans);

        View view;
        if (bean.getLayoutType() == 0) {
            if (DynamicEvent.getInstance().getGridItemViewResIdByTag(bean.getDataID())!=0) {
                adapter = new DynamicAdapter(context, beans,DynamicEvent.getInstance().getGridItemViewResIdByTag(bean.getDataID()));
            } else {
                if (DynamicEvent.getInstance().getGridItemViewResId() != 0) {
                    adapter = new DynamicAdapter(context, beans, DynamicEvent.getInstance().getGridItemViewResId());
                } else {
                    adapter = new DynamicAdapter(context, beans, R.layout.nine_grid_item);
                }
            }


            if (DynamicEvent.getInstance().getGridViewResIdByTag(bean.getDataID())!=0) {
                GridView gridView = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResIdByTag(bean.getDataID()),null);
                // Only a CustomGridView gets the reset flag; another GridView type from a custom
                // layout is used as is. The built-in nine_grid layout is cast to LineGridView.
                if(gridView instanceof CustomGridView &&isResetHeight){
                    ((CustomGridView)gridView).setResetHeight(true);
                }
                view = setGridView(gridView);
            } else {

                if (DynamicEvent.getInstance().getGridViewResId() != 0) {
                    GridView gridView = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResId(),null);
                    if(gridView instanceof CustomGridView &&isResetHeight){
                        ((CustomGridView)gridView).setResetHeight(true);
                    }
                    view = setGridView(gridView);
                } else {

                    LineGridView gridView = (LineGridView) LayoutInflater.from(context).inflate(R.layout.nine_grid,null);
                    if(isResetHeight){
                        gridView.setResetHeight(true);
                    }
                    view = setGridView(gridView);
                }
            }

        } else if (bean.getLayoutType() == 1) {

            if (DynamicEvent.getInstance().getListItemViewResIdByTag(bean.getDataID())!=0) {
                adapter = new DynamicAdapter(context, beans, DynamicEvent.getInstance().getListItemViewResIdByTag(bean.getDataID()));
            } else {
                if (DynamicEvent.getInstance().getListItemViewResId() != 0) {
                    adapter = new DynamicAdapter(context, beans, DynamicEvent.getInstance().getListItemViewResId());
                } else {
                    adapter = new DynamicAdapter(context, beans, R.layout.nine_list_item);
                }
            }



            if (DynamicEvent.getInstance().getListViewResIdByTag(bean.getDataID())!=0) {
                ListView listView =(ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResIdByTag(bean.getDataID()),null);
                listView.setAdapter(adapter);
                view = listView;
                if(view instanceof CustomListView && isResetHeight){
                    ((CustomListView)view).setResetHeight(true);
                }
            } else {

                if (DynamicEvent.getInstance().getListViewResId() != 0) {
                    ListView listView =(ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResId(),null);
                    listView.setAdapter(adapter);
                    view = listView;
                    if(view instanceof CustomListView && isResetHeight){
                        ((CustomListView)view).setResetHeight(true);
                    }
                } else {

                    CustomListView listView = (CustomListView) LayoutInflater.from(context).inflate(R.layout.nine_list,null);
                    listView.setAdapter(adapter);
                    view = listView;

                    if(isResetHeight){
                        listView.setResetHeight(true);
                    }
                }
            }


        } else {
            // magic图标，默认item
            adapter = new DynamicAdapter(context, beans, R.layout.nine_magic_item,2);
            CustomListView listView = (CustomListView) LayoutInflater.from(context).inflate(R.layout.nine_list,null);
            listView.setAdapter(adapter);
            // Transparent, so rows show no press highlight.
            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view = listView;
            if(isResetHeight) listView.setResetHeight(true);
        }
        // The adapter is created earlier in the same branch and is placed in the map under the
        // bean's dataID.
        adapterMap.put(bean.getDataID(), adapter);

        return view;
    }

    /**
     * Applies only to editable grids (isEdit with layoutType 0). If preferences mark the grid as
     * edited, the saved items replace the bean's items. It keeps only items whose itemID still
     * exists in the current data of this bean or of any dataID in getDataIDs. It then sorts them,
     * ensures a trailing "more" item, caps the count and saves the result.
     */
    private DynamicLayoutBean handleEditLayoutBean(DynamicLayoutBean bean) {
        if (bean.isEdit() && bean.getLayoutType() == 0) {
            if (!(NineGridDataPreferences.getNineGrid() == null) && NineGridDataPreferences.getNineGridEdited()) {
                bean.setItems(NineGridDataPreferences.getNineGrid().getItems());
            }
            if (bean.getMaxRow() <= 0) {
                bean.setMaxRow(DynamicConstantValue.INSTANCE.getEditLayoutMaxRows());
            }

            if (bean.getItems() != null) {
                List<DynamicLayoutBean> list = DynamicUtil.getCurrentDynamicDataList();
                List<DynamicLayoutContentBean> beans = new ArrayList<>();
                for (DynamicLayoutBean item :list) {
                    if (item!=null&&(bean.getDataIDs().contains(item.getDataID()) || TextUtils.equals(item.getDataID(),bean.getDataID()))) {
                        beans.addAll(item.getItems());
                    }
                }
                List<DynamicLayoutContentBean> matchedItems = new ArrayList<>();
                for (DynamicLayoutContentBean item :bean.getItems()) {
                    for (DynamicLayoutContentBean currentItem : beans) {
                        // The first current item with the same itemID wins and takes the saved
                        // order; saved items with no current match are dropped.
                        if (TextUtils.equals(currentItem.getItemID(),item.getItemID())) {
                            currentItem.setOrder(item.getOrder());
                            matchedItems.add(currentItem);
                            break;
                        }
                    }
                }
                bean.setItems(matchedItems);
                Collections.sort(bean.getItems());
                if (bean.getItems().isEmpty()) {
                    bean.getItems().add(getMoreItemBean());
                } else {
                    // The "more" item has the largest possible order, so it ends last after
                    // sorting; this check keeps it from being added twice.
                    if (!bean.getItems().isEmpty() && !DynamicConstantValue.INSTANCE.getMoreItemId().equals(bean.getItems().get(bean.getItems().size() - 1).getItemID())) { //设置更多项
                        bean.getItems().add(getMoreItemBean());
                    }
                }

                // numberInRow must parse as an integer here. Cap example: maxRow 2 and numberInRow
                // "4" give 8; with 10 items, the first 7 are kept and the last item ("more") is
                // appended, for 8.
                if (bean.getItems().size() > bean.getMaxRow()*Integer.valueOf(bean.getNumberInRow())) {
                    List<DynamicLayoutContentBean> items = bean.getItems().subList(0,bean.getMaxRow()*Integer.valueOf(bean.getNumberInRow())-1);
                    items.add(bean.getItems().get(bean.getItems().size()-1));
                    bean.setItems(items);
                }

            }
            // Saved for every editable grid, even when the items were not changed.
            NineGridDataPreferences.saveNineGrid(bean);
        }
        return bean;
    }

    /**
     * The path gets this view's layoutBean dataID as the DYNAMIC_KEY_DATAID query parameter, and
     * so does the item's dataID.
     */
    private DynamicLayoutContentBean getMoreItemBean() {
        DynamicLayoutContentBean bean = new DynamicLayoutContentBean();
        bean.setOrder(Integer.MAX_VALUE);
        bean.setItemID(DynamicConstantValue.INSTANCE.getMoreItemId());
        bean.setItemName(DynamicConstantValue.INSTANCE.getMoreItemTitle());
        bean.setDataID(layoutBean.getDataID());
        bean.setImageResId(DynamicConstantValue.INSTANCE.getMoreIconId());
        bean.setPath(DynamicConstantValue.INSTANCE.getMoreItemPath()+"?DYNAMIC_KEY_DATAID="+layoutBean.getDataID());
        return bean;
    }

    /**
     * The column count comes from this view's layoutBean even for child groups; the adapter
     * attached is the one initView has just created.
     */
    private View setGridView(GridView gridView){
        if (StringUtil.isNotBlank(layoutBean.getNumberInRow())) {
            gridView.setNumColumns(Integer.valueOf(layoutBean.getNumberInRow()));
        }
        gridView.setAdapter(adapter);

        return gridView;
    }

    /**
     * Returns the same field as getAdapter.
     */
    public DynamicAdapter getDynamicAdapter() {
        return adapter;
    }

    public DynamicLayoutBean getLayoutBean() {
        return layoutBean;
    }

    public DynamicAdapter getAdapter() {
        return adapter;
    }

    public HashMap<String, DynamicAdapter> getAdapterMap() {
        return adapterMap;
    }

    public boolean isResetHeight() {
        return isResetHeight;
    }

    /**
     * Rebuilds from scratch with null tab info, so custom tabs, custom group views and default
     * selections from the constructor are not applied again; adapterMap is not cleared, and
     * entries are replaced by dataID.
     */
    public void setResetHeight(boolean resetHeight) {
        isResetHeight = resetHeight;
        removeAllViews();
        reallyTab = null;
        init(context, layoutBean, resetHeight,null);
    }

    /**
     * This 10dp separator height matches the 10dp added in lastItemHeight.
     */
    private View lineView() {
        View v = new View(getContext());
        v.setBackgroundColor(Color.parseColor("#F0F0F0"));
        int dpHeight = DensityUtil.dp2px(10);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpHeight));
        return v;
    }

    // 占位控件
    private View bottomView(int height) {
        // Its height comes from the global-layout calculation in init.
        View v = new View(getContext());
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return v;
    }

    /**
     * Resolves the title layout by parent dataID, then the global DynamicEvent title layout, then
     * nine_title_item; whichever is used must contain R.id.title_text.
     */
    private View titleView(String title, String parent) {
        View v;
        if(DynamicEvent.getInstance().getTitleViewResIdByParentDataId(parent)!=0){
            v = LayoutInflater.from(getContext()).inflate(DynamicEvent.getInstance().getTitleViewResIdByParentDataId(parent),null);
        }else if(DynamicEvent.getInstance().getTitleViewResId()!=0){
            v = LayoutInflater.from(getContext()).inflate(DynamicEvent.getInstance().getTitleViewResId(),null);
        }else{
            v = LayoutInflater.from(getContext()).inflate(R.layout.nine_title_item, null);
        }
        TextView tv_title = v.findViewById(R.id.title_text);
        tv_title.setText(title);
        return v;
    }

    /**
     * Measures with both dimensions UNSPECIFIED, giving the height the view wants with no width
     * limit, not its laid-out height.
     */
    private int getViewHeight(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

}
