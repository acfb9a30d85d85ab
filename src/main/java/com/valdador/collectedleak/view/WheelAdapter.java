package com.valdador.collectedleak.view;

/**
 * @Title客制化wheel适配器
 */
public interface WheelAdapter {
	/**  获取items的数量 */
	public int getItemsCount();

	/**
	 *  根据一个索引(index)获取item
	 * @param index the item index，索引从0开始(0-based)
	 * @return the item
	 */
	public String getItem(int index);
	
	/** 
     * 获取item的最大长度
	 * @return the maximum length of item
     */
	public int getMaximumLength();
}
