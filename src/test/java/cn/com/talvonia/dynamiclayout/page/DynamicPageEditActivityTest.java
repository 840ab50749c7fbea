/*
 * Robolectric checks of the dynamic-layout editor. The first test seeds the stored grid layout,
 * renders the editable home grid into a container and edits it in DynamicPageEditActivity. It then
 * checks that the added app shows both in a freshly built editor and in a re-render of the same
 * container. The second test opens the editor with no data id and leaves it by the back icon. The
 * first test depends on the save step running before the editor is destroyed, because the reopened
 * editor and the grid read back only what was stored.
 */
package cn.com.talvonia.dynamiclayout.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicPageEditActivityTest {

    @Test
    public void addedAppIsSavedAndShownInMyAppsAgain() {
        // The layout list as the app stores it when it fetches the home layout (NetMethods.getNewDynamicView).
        List<DynamicLayoutBean> layouts = JsonUtil.getClazzByGson("["
                + "{\"dataID\":\"GDhome\",\"layoutType\":0,\"numberInRow\":\"4\",\"edit\":\"1\",\"maxRow\":\"2\","
                + "\"dataIDs\":[\"GDtax\",\"GDsvc\"],\"items\":[{\"itemID\":\"a1\",\"itemName\":\"我的发票\",\"order\":1,\"extraInfo\":\"{}\"}]},"
                + "{\"dataID\":\"GDtax\",\"title\":\"税务\",\"items\":[{\"itemID\":\"t1\",\"itemName\":\"纳税申报\",\"order\":1,\"extraInfo\":\"{}\"},"
                + "{\"itemID\":\"t2\",\"itemName\":\"发票查验\",\"order\":2,\"extraInfo\":\"{}\"}]},"
                + "{\"dataID\":\"GDsvc\",\"title\":\"服务\",\"items\":[{\"itemID\":\"s1\",\"itemName\":\"预约办税\",\"order\":1,\"extraInfo\":\"{}\"}]}]",
                DynamicLayoutBean.class);
        // Seeds the preference store that the home grid and the editor read. GDhome's dataIDs list
        // points at the two sections, GDtax and GDsvc, that the editor offers for adding.
        cn.com.talvonia.servyouzhuhai.comon.preferences.NineGridDataPreferences.saveGridList(layouts);
        // The home page shows the editable grid first; its "more" item is what opens the editor.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A detached container is enough here: setDynamicView fills it, and the same container is
        // filled again after the edit so its grid can be inspected.
        FrameLayout container = new FrameLayout(home);
        DynamicUtil.setDynamicView(home, "GDhome", container);

        Intent intent = new Intent(BaseApplication.app, DynamicPageEditActivity.class)
                .putExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, "GDhome");
        // setup() runs create, start and resume, so the editor's views exist before the clicks
        // below.
        ActivityController<DynamicPageEditActivity> editor = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup();
        DynamicPageEditActivity activity = editor.get();
        // tvEdit is tapped first, so the editor is in its editing state when the section button is
        // pressed.
        activity.findViewById(R.id.tvEdit).performClick();
        RecyclerView sections = activity.findViewById(R.id.section_recyclerView);
        // Sections: 税务 (t1, t2, no header), then the 服务 header and s1; add 发票查验.
        sections.getChildAt(1).findViewById(R.id.add_delete_section_btn).performClick();
        // Completing saves the grid. The editor is then torn down, so the next one starts from
        // what was stored and not from this instance's state.
        activity.findViewById(R.id.tvCompeted).performClick();
        editor.pause().stop().destroy();

        DynamicPageEditActivity reopened = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();
        // Two icons: the a1 item seeded in GDhome plus the added t2.
        assertEquals(2, ((LinearLayout) reopened.findViewById(R.id.llAppIcons)).getChildCount());

        // Rendering again into the same container reads the saved list again.
        DynamicUtil.setDynamicView(home, "GDhome", container);
        // The container's first child is the DynamicView, and that view's first child is the grid.
        GridView grid = (GridView) ((DynamicView) container.getChildAt(0)).getChildAt(0);
        // Three cells: a1 and t2, plus the grid's extra entry.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 holds the added item, right after the original a1.
        assertEquals("发票查验", ((cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean) grid.getAdapter().getItem(1)).getItemName());
    }

    @Test
    public void backIconFinishesTheEditorOpenedWithoutItsDataId() {
        // There is no DYNAMIC_KEY_DATAID extra, so the editor has to start and handle a missing
        // id.
        Intent intent = new Intent(BaseApplication.app, DynamicPageEditActivity.class);
        DynamicPageEditActivity activity = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();

        activity.findViewById(R.id.ivBack).performClick();
        // isFinishing becomes true once finish() has been called, which is what the back icon is
        // checked for.
        assertTrue(activity.isFinishing());
    }
}
