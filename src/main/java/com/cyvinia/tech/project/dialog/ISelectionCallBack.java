package com.cyvinia.tech.project.dialog;

/**
 * Callback for a list of choices; the index passed is zero-based.
 */
public interface ISelectionCallBack
{

	/**
	 * 选中某项的回调函数
	 *
	 * @param selectIndex 从0开始取值
	 */
	void onSelection(int selectIndex);
}
