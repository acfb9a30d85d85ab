/*
 * Test record item holding only an integer type, set at construction.
 */
package com.valdador.collectedleadk.bean;

/**
 * 捡漏记录测试数据
 *
 */
public class JianLouRecordTestModel {
	public int type;
	public JianLouRecordTestModel(int type){
		this.type=type;
	}

}
