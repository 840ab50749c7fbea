/*
 * List adapter for submitted photos: an item with a URL shows its image and reacts to a long
 * press, while an item with an empty URL shows the add icon and reacts to a tap. Each item is
 * stored as its view's tag, so the handlers read it back and forward to the two optional listeners
 * set by the owner.
 */
package cn.com.talvonia.servyouzhuhai.activity.scansubmit.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.com.talvonia.servyouzhuhai.activity.scansubmit.bean.PhotoBean;
import cn.com.talvonia.servyouzhuhai.comon.base.TaxBaseApplication;

import com.app.baseframework.adapter.AbsCommonAdapter;
import com.app.baseframework.util.BitmapUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.ViewHolder;
import com.example.servyouappzhuhai.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class PhotoSubmitAdapter extends AbsCommonAdapter<PhotoBean> implements View.OnClickListener, View.OnLongClickListener {

    private ISumbitPhotoClickListener mClickListener;
    private ISumbitPhotoLongClickListener mLongClickListener;

    public PhotoSubmitAdapter(Context context, List<PhotoBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Replaces the held list with the caller's list rather than copying it, then redraws.
     */
    public void onResetData(List<PhotoBean> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean bean, int pos) {
        if (bean == null) {
            return;
        }

        ImageView iv_submit_item = holder.getView(R.id.iv_submit_item);
        if (!StringUtil.isEmpty(bean.getUrl())) {
            // Decodes the image from the URL through BitmapUtil on each bind.
            iv_submit_item.setImageBitmap(BitmapUtil.getBitmap(TaxBaseApplication.app, bean.getUrl(), 300));
            iv_submit_item.setOnLongClickListener(this);
        } else {
            iv_submit_item.setImageResource(R.drawable.grid_add);
            iv_submit_item.setOnClickListener(this);
        }

        // Set on every bind, so the handlers always see the item currently shown in this view.
        iv_submit_item.setTag(bean);
    }

    public void onSetSumbitPhotoClickListener(ISumbitPhotoClickListener listener) {
        this.mClickListener = listener;
    }

    public void onSetSumbitPhotoLongClickListener(ISumbitPhotoLongClickListener listener) {
        this.mLongClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getTag() != null && view.getTag() instanceof PhotoBean) {
            PhotoBean tag = (PhotoBean) view.getTag();
            // The URL is re-checked because the view may still carry a listener from an earlier
            // binding; only an empty-URL item triggers onSubmitPhotoClick.
            if (StringUtil.isEmpty(tag.getUrl()) && mClickListener != null) {
                mClickListener.onSubmitPhotoClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        if (view.getTag() != null && view.getTag() instanceof PhotoBean) {
            PhotoBean tag = (PhotoBean) view.getTag();
            if (!StringUtil.isEmpty(tag.getUrl())) {
                if (mLongClickListener != null)
                    mLongClickListener.onSubmitPhotoLongClick(tag);

                NBSActionInstrumentation.onLongClickEventExit();
                // Consumes the long press for any item with a URL even when no listener is set;
                // otherwise returning false lets the press go on.
                return true;
            }
        }

        NBSActionInstrumentation.onLongClickEventExit();
        return false;
    }

    public static interface ISumbitPhotoClickListener {
        void onSubmitPhotoClick();
    }

    public static interface ISumbitPhotoLongClickListener {
        void onSubmitPhotoLongClick(PhotoBean photoBean);
    }
}
