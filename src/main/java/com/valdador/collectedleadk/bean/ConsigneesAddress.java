/*
 * Plain holder for one consignee's address, phone and name strings.
 */
package com.valdador.collectedleadk.bean;

/**
 * 地址管理列表项数据
 */
public class ConsigneesAddress {
	public String consignee_address;
	public String consignee_phone;
	public String consignee_name;

}
