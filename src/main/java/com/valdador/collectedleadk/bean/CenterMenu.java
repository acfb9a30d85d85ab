/*
 * Data model holding one image id, set empty or by constructor.
 */
package com.valdador.collectedleadk.bean;

/**
 * 基本数据模型
 *
 */
public class CenterMenu {
	public int imageId;

	public CenterMenu() {
		super();
	}

	public CenterMenu(int imageId) {
		super();
		this.imageId = imageId;

	}

}
