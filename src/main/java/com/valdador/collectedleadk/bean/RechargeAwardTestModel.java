/*
 * Test recharge record holding a package-private integer type set at construction.
 */
package com.valdador.collectedleadk.bean;

/**
 * 充值记录测试数据
 */
public class RechargeAwardTestModel {
    int type;
    public RechargeAwardTestModel(int type){
        this.type=type;
    }
}
