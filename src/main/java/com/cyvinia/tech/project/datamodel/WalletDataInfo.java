/*
 * Plain holder for a wallet's account figures, user type, bind status and card number. It exposes
 * them both as public fields and through getters and setters, with no logic of its own.
 */
package com.cyvinia.tech.project.datamodel;

public class WalletDataInfo {

  /**
   * 账户信息属性
   */
  public  double balance; /*账户余额*/
  public  double hfbbalance;  /*华夫宝账户余额*/
  public  double hfbmoney;    /*华夫宝金额*/


  public double getBalance() {
    return balance;
  }

  public void setBalance(double balance) {
    this.balance = balance;
  }

  public double getHfbbalance() {
    return hfbbalance;
  }

  public void setHfbbalance(double hfbbalance) {
    this.hfbbalance = hfbbalance;
  }

  public double getHfbmoney() {
    return hfbmoney;
  }

  public void setHfbmoney(double hfbmoney) {
    this.hfbmoney = hfbmoney;
  }

  public String getUser_type() {
    return user_type;
  }

  public void setUser_type(String user_type) {
    this.user_type = user_type;
  }

  public int getBind_status() {
    return bind_status;
  }

  public void setBind_status(int bind_status) {
    this.bind_status = bind_status;
  }

  public String getCard_num() {
    return card_num;
  }

  public void setCard_num(String card_num) {
    this.card_num = card_num;
  }

  /**
   * These fields are declared after their accessors. Here bind_status is an int, whereas UserInfo
   * keeps its bind_status as a String.
   */
  public String user_type;  /*user类型*/
  public int bind_status;  /*绑定状态*/
  public String card_num;

}
