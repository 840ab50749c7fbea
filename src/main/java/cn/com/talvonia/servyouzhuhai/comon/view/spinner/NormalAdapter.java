/*
 * A BaseAdapter that shows each element of a list as one text row, using the element's toString.
 * updateDatas swaps in another list and refreshes the view, and a null list counts as zero rows.
 */
package cn.com.talvonia.servyouzhuhai.comon.view.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.servyouappzhuhai.R;

import java.util.List;

/**
 * 列表adapter
 * @param <T>
 *
 */
public class NormalAdapter<T> extends BaseAdapter {

	protected Context context;
	/** 数据源集合 */
	private List<T> datas;
	/** 布局加载 */
	protected LayoutInflater inflater;
	/** 列表布局id */
	protected int layoutId;

	public NormalAdapter(Context context, List<T> datas, int layoutId) {

		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public void updateDatas(List<T> datas){
		// The adapter keeps the caller's list reference, so changes the caller makes to that list
		// appear at the next notify.
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled row reuses the holder stored in its tag, so findViewById runs once per
		// created row view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.spinner_popup_item, null);
			holder.textTv = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textTv.setText(getItem(position).toString());
		return convertView;
	}

	private class ViewHolder {

		/** 文本条目 */
		private TextView textTv;
	}

}
