/*
 * Plain data record for one withdrawal entry. Every field is public and is also exposed through a
 * matching getter and setter, with no validation, conversion or derived values, so the fields can
 * be read or changed either way.
 */
package com.cytaria.mallshop.economize.bean;

public class WithdrawRecordbean {
    /**
     * amount and showAmount are separate strings. Nothing here parses them or keeps them in step,
     * so setting one leaves the other unchanged.
     */
    public String amount;
    public int amountType;
    public String appSource;
    /**
     * applyTime and dealWithTime are plain strings whose format is never checked here; auditTime
     * below is typed differently.
     */
    public String applyTime;
    /**
     * Typed Object, so it accepts any value, including null. Callers of getAuditTime must check or
     * cast the type before using it.
     */
    public Object auditTime;
    public String auditer;
    public String dealWithTime;
    public int id;
    /**
     * Like auditTime, this field and realName are typed Object, so their getters give no type
     * guarantee and any value can be stored.
     */
    public Object idCardNumber;
    /**
     * Read through isMs, the boolean getter form, not getMs.
     */
    public boolean ms;
    public String phoneNumber;
    public Object realName;
    public String remark;
    public String showAmount;
    /**
     * status, amountType and withdrawalVia are raw ints. No codes are defined or range-checked
     * here, so any int value is accepted.
     */
    public int status;
    public int userId;
    public String userName;
    public int withdrawalVia;

    public String getAmount() {
        return this.amount;
    }

    public int getAmountType() {
        return this.amountType;
    }

    public String getAppSource() {
        return this.appSource;
    }

    public String getApplyTime() {
        return this.applyTime;
    }

    public Object getAuditTime() {
        return this.auditTime;
    }

    public String getAuditer() {
        return this.auditer;
    }

    public String getDealWithTime() {
        return this.dealWithTime;
    }

    public int getId() {
        return this.id;
    }

    public Object getIdCardNumber() {
        return this.idCardNumber;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public Object getRealName() {
        return this.realName;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getShowAmount() {
        return this.showAmount;
    }

    public int getStatus() {
        return this.status;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public int getWithdrawalVia() {
        return this.withdrawalVia;
    }

    public boolean isMs() {
        return this.ms;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountType(int amountType) {
        this.amountType = amountType;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setAuditTime(Object auditTime) {
        this.auditTime = auditTime;
    }

    public void setAuditer(String auditer) {
        this.auditer = auditer;
    }

    public void setDealWithTime(String dealWithTime) {
        this.dealWithTime = dealWithTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdCardNumber(Object idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public void setMs(boolean ms) {
        this.ms = ms;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRealName(Object realName) {
        this.realName = realName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowAmount(String showAmount) {
        this.showAmount = showAmount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWithdrawalVia(int withdrawalVia) {
        this.withdrawalVia = withdrawalVia;
    }
}
