/*
 * Holds one consignee address record as public String fields, numeric values included, with no
 * accessors or logic.
 */
package com.valdador.collectedleak.entity;

public class ConsigneesAddressInfo {
    public String id;
    public String uid;
    public String sheng;
    public String shi;
    public String xian;
    public String jiedao;
    public String youbian;
    public String shouhuoren;
    public String mobile;
    public String qq;
    public String tell;
    public String defaults;
    public String time;
}
