/*
 * Carries one contract's details as private String fields, each read and written only through its
 * own getter and setter, with no checks or conversion. Every value stays text, including flags,
 * codes, dates and amounts, so callers parse numbers and compare codes as strings. There is only
 * the default constructor, so a new instance starts with every field null and is filled one setter
 * at a time; a getter for a field never set returns null.
 */
package com.lannoren.app.provider.model;

/**
 * 供应 合同管理模型类
 */
public class ContractManagementDetailData {
    private String id;   //订单id

    private String contractNum;  //合同编号

    private String tradeStatus;  //交易状态

    /**
     * Stored as text, so a test for the viewed state compares against the string "1", and null
     * means the value was never set.
     */
    private String dealCount;   //是否查看买卖数据 1：查看 0：未查看

    private String tradeCompany;    //交易公司

    private String packageMethod;   //包装方式

    private String tradePlace;  //原产地

    private String coa;  //质检

    private String orderRegtime;    //合同生成日期

    private String securityProtect; //是否保价

    /**
     * Kept as text; arithmetic needs it parsed first, and parsing a null or non-numeric string
     * throws.
     */
    private String totalPrice;  //合同金额

    private String price;   //单价

    /**
     * The code is a string, so "0" and "1" are compared as text, not as numbers.
     */
    private String paymentSettlement;   //付款结算 0：左到 1：现汇

    private String tradeTime;   //提单交割日期

    /**
     * Any string is accepted; nothing here checks that it is one of the seven listed codes.
     */
    private String buyerOrSellerType;   //0 最新,1议价,2 现金,3 完税,4 非外贸,5 回款预付款,6 其他

    private String bill;    //单据凭证

    private String pmXhZzType;  //合同详情页头部

    /**
     * Separate from price: the two share a description but are set and read on their own, so
     * writing one leaves the other unchanged.
     */
    private String unitPrice;//单价

    /**
     * Returns the stored string as is, or null if setBuyerOrSellerType was never called.
     */
    public String getBuyerOrSellerType() {
        return buyerOrSellerType;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the given reference with no null or format check, so getId returns exactly what was
     * passed, null included.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setBuyerOrSellerType(String buyerOrSellerType) {
        this.buyerOrSellerType = buyerOrSellerType;
    }

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public String getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(String tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getPmXhZzType() {
        return pmXhZzType;
    }

    public void setPmXhZzType(String pmXhZzType) {
        this.pmXhZzType = pmXhZzType;
    }

    public String getDealCount() {
        return dealCount;
    }

    public void setDealCount(String dealCount) {
        this.dealCount = dealCount;
    }

    public String getTradeCompany() {
        return tradeCompany;
    }

    public void setTradeCompany(String tradeCompany) {
        this.tradeCompany = tradeCompany;
    }

    public String getTradePlace() {
        return tradePlace;
    }

    public void setTradePlace(String tradePlace) {
        this.tradePlace = tradePlace;
    }

    public String getPackageMethod() {
        return packageMethod;
    }

    public void setPackageMethod(String packageMethod) {
        this.packageMethod = packageMethod;
    }

    public String getCoa() {
        return coa;
    }

    public void setCoa(String coa) {
        this.coa = coa;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getPaymentSettlement() {
        return paymentSettlement;
    }

    public void setPaymentSettlement(String paymentSettlement) {
        this.paymentSettlement = paymentSettlement;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSecurityProtect() {
        return securityProtect;
    }

    public void setSecurityProtect(String securityProtect) {
        this.securityProtect = securityProtect;
    }

    public String getOrderRegtime() {
        return orderRegtime;
    }

    public void setOrderRegtime(String orderRegtime) {
        this.orderRegtime = orderRegtime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBill() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }
}
