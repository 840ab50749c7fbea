package com.cn.talvonia.taxtemplatebase.common.title;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.talvonia.taxtemplatebase.common.title.define.IAddTitleMenu;
import com.cn.talvonia.taxtemplatebase.common.title.imps.ImageTitleMenu;
import com.cn.talvonia.taxtemplatebase.common.title.imps.TxtTitleMenu;

import com.cn.talvonia.taxtemplatebase.R;

import java.util.HashMap;

/**
 * 标题管理
 */
public class TitleManager {

    private View mParentView;
    private ViewHolder mViewHolder;
    private View.OnClickListener mListener;
    /**
     * Buttons by key, filled only when a click listener exists. A repeated key replaces the entry,
     * but the older view stays in its container.
     */
    private HashMap<String,View> mViewList = new HashMap<String,View>();

    private TitleManager(View parent,View.OnClickListener listener){
        this.mParentView = parent;
        this.mViewHolder = new ViewHolder();
        this.mListener = listener;
    }

    /**
     * Each call makes a new manager with its own view cache and button map. Nothing is shared
     * between instances.
     */
    public static TitleManager obtain(View parent,View.OnClickListener listener){
        return new TitleManager(parent,listener);
    }

    /**
     * 标题栏添加菜单
     * @param res
     * @param direct
     * @param type
     */
    public void onAddMenu(int res,TitleDirect direct,TitleType type,String key){
        // Resource ids of 0 or less are ignored. direct must not be null, since equals is called
        // on it.
        if(mParentView == null || res <= 0)
            return;
        if(direct.equals(TitleDirect.LEFT)){
            ViewGroup leftParent = (ViewGroup) mViewHolder.findViewById(mParentView, R.id.linear_left_container);
            onAddTitle(res,leftParent,type,key);
        }else if(direct.equals(TitleDirect.RIGHT)){
            ViewGroup rightParent = (ViewGroup) mViewHolder.findViewById(mParentView,R.id.linear_right_container);
            onAddTitle(res,rightParent,type,key);
        }
    }

    /**
     * 标题栏设置标题
     * @param titleObj String||int
     */
    public void onSetTitle(Object titleObj){
        if(mParentView == null || titleObj == null)
            return;
        TextView tvTitle = (TextView) mViewHolder.findViewById(mParentView,R.id.tv_center_title);
        if(tvTitle != null){
            // Only String and Integer are handled. An Integer is taken as a string resource id,
            // and other types are ignored.
            if(titleObj instanceof String){
                tvTitle.setText((String) titleObj);
            }else if(titleObj instanceof Integer){
                tvTitle.setText((int)titleObj);
            }
        }
    }

    /**
     * 标题栏设置标题图标
     * @param res
     */
    public void onSetTitleIcon(int res){
        if(mParentView == null || res <=0)
            return;
        ImageView ivTitleIcon = (ImageView) mViewHolder.findViewById(mParentView,R.id.iv_center_title);
        if(ivTitleIcon != null){
            ivTitleIcon.setVisibility(View.VISIBLE);
            ivTitleIcon.setImageResource(res);
        }
    }

    /**
     * 标题栏设置背景色
     * @param res
     */
    public void onSetBgColor(int res){
        // res is a resource id, not a color value. Because 0 is rejected, this cannot clear the
        // background.
        if(mParentView == null || res <= 0)
            return;
        mParentView.setBackgroundResource(res);
    }

    /**
     * 执行按钮隐藏显示
     * @param key
     */
    public void setVisible(String key,boolean flag){
        // Unknown keys are ignored. GONE is used rather than INVISIBLE, so a hidden button frees
        // its space.
        if(mViewList.containsKey(key)){
            mViewList.get(key).setVisibility(flag?View.VISIBLE:View.GONE);
        }
    }

    /**
     * 执行按钮启用禁用
     * @param key
     */
    public void setEnabled(String key,boolean flag){
        if(mViewList.containsKey(key)){
            mViewList.get(key).setEnabled(flag);
        }
    }

    /**
     * 添加标题栏菜单
     * @param res 资源id
     * @param parent 父类(无论左右)
     * @param type 执行类型
     */
    private void onAddTitle(int res, final ViewGroup parent, TitleType type,String key){
        if(parent == null)
            return;
        // type must not be null. Only IMG and TEXT build a menu.
        if(type.equals(TitleType.IMG)){
            ImageTitleMenu imageTitleMenu = new ImageTitleMenu(res);
            onAddTitle(imageTitleMenu, parent,key);
        }else if(type.equals(TitleType.TEXT)){
            TxtTitleMenu txtTitleMenu = new TxtTitleMenu(res);
            onAddTitle(txtTitleMenu,parent,key);
        }
    }

    /**
     * 添加标题栏菜单
     * @param addTitleMenu IAddTitleMenu
     * @param parentView
     */
    private void onAddTitle(IAddTitleMenu addTitleMenu,ViewGroup parentView,String key){
        if(addTitleMenu == null)
            return;
        View view = addTitleMenu.doAddView(parentView,key);
        // Without a listener the view is still added to the container but is not tracked by key,
        // so setVisible and setEnabled cannot reach it.
        if(view != null && mListener != null){
            view.setOnClickListener(mListener);
            mViewList.put(key,view);
        }
    }

    /**
     * 控件缓存
     */
    private class ViewHolder{
        HashMap<Integer,View> mViewStack = new HashMap<Integer, View>();

        /**
         * Found views are cached per id for the life of this manager. A view that is not found is
         * not cached, so it is searched for again next time.
         */
        public  View findViewById(View root,int res){
            if(root == null || res <= 0)
                return null;
            if(mViewStack.containsKey(res)){
               return mViewStack.get(res);
            }else{
                View view = root.findViewById(res);
                if(view != null)
                    mViewStack.put(res,view);
                return view;
            }
        }
    }
}
