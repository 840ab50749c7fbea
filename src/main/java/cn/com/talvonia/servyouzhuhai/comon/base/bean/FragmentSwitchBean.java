/*
 * Pairs a fragment with the controller that restyles its tab, plus an optional position. The
 * two-argument constructor sets index to -1, and WrapperFragmentActivity uses that form, reading
 * only fLinkFragment and switchStatusChange.
 */
package cn.com.talvonia.servyouzhuhai.comon.base.bean;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

/**
 * fragment与切换状态联动的绑定信息
 */
public class FragmentSwitchBean implements Serializable {
	public Fragment fLinkFragment = null;
	public int index;
	public BaseViewStatusChange switchStatusChange;

	public FragmentSwitchBean(Fragment mFragment,BaseViewStatusChange switchStatusChange, int index) {
		this.fLinkFragment = mFragment;
		this.switchStatusChange = switchStatusChange;
		this.index = index;
	}
	public FragmentSwitchBean(Fragment mFragment,BaseViewStatusChange switchStatusChange) {
		this(mFragment, switchStatusChange,-1);
	}

	private static final long serialVersionUID = 1L;
}
