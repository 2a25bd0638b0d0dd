/*
 * Plain holder for app configuration values: update-prompt fields, SDK app ids and keys, ad
 * placement ids for each slot, integer switches and durations, and two nested tab objects. It
 * holds no logic: each getter returns its field as stored and each setter replaces it, so nested
 * objects are shared by reference. Fields that are never set read as Java defaults: null for
 * Strings, 0 for ints and false for isOpen.
 */
package com.calbevik.common.ad.model.newdata;

import com.calbevik.common.model.function.FunctionData;
import com.calbevik.common.model.function.ResourceData;

public class NewAdData {
  /**
   * None of these Strings is checked or defaulted here; each stays null until its setter runs.
   */
  private String title;
  private String description;
  private String downloadUrl;
  /**
   * Reads as 0 when never set, the same as an explicit 0, so the two cannot be told apart.
   */
  private int    nowVersion;
  private int    updateStatus;
  private String csjAppId;
  private String tkAppId;
  private String ymkey;
  /**
   * Its accessors are named isOpen() and setOpen(), so JavaBeans-style tools see this property as
   * "open" rather than "isOpen".
   */
  private boolean isOpen;
  private String shortDrama;
  /**
   * 控制切换TAB与广告投放
   */
  private int     switchChoose;
  private String  jlsp;//激励视频
  private String  lqdkp1;//插屏优先(加载)
  private String  lqdkp2;//插屏次选(加载)
  private String  rqdkp1;//插屏优先(热启动)
  private String  rqdkp2;//插屏次选(热启动)
  private String  jlsp2;//二次激励视频
  private String  cjId;//抽奖广告id
  private String  cp2;//二次插屏
  private int     hbgg;//红包广告开关
  private int     appSwitch;//红包任务开关
  private String  appId;//红包任务ID
  private int     riskSwitch;//风控开关
  private int     status;//退出弹窗
  private int     kpTimes;//开屏广告虚假加载时间
  private int     cpTimes;//插屏广告虚假加载时间
  private int     jlspTimes;//激励视频虚假加载
  private String  ys;
  private String  banner;
  /**
   * Nested tab resource data; the getter returns the same reference the setter stored, so changes
   * made through it are visible to every holder.
   */
  private ResourceData tabResourceInfo;
  private FunctionData tabFunctionDatabase;
  /**
   * Unlike the int counts and durations above, this value is kept as a String, so readers have to
   * parse it and handle null.
   */
  private String       incentivesTimes;


  public int getSwitchChoose() {
    return switchChoose;
  }

  public void setSwitchChoose(int switchChoose) {
    this.switchChoose = switchChoose;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public int getNowVersion() {
    return nowVersion;
  }

  public void setNowVersion(int nowVersion) {
    this.nowVersion = nowVersion;
  }

  public int getUpdateStatus() {
    return updateStatus;
  }

  public void setUpdateStatus(int updateStatus) {
    this.updateStatus = updateStatus;
  }

  public String getCsjAppId() {
    return csjAppId;
  }

  public void setCsjAppId(String csjAppId) {
    this.csjAppId = csjAppId;
  }

  public String getShortDrama() {
    return shortDrama;
  }

  public void setShortDrama(String shortDrama) {
    this.shortDrama = shortDrama;
  }


  /**
   * Returns the stored reference itself, not a copy.
   */
  public ResourceData getTabResourceInfo() {
    return tabResourceInfo;
  }


  public void setTabResourceInfo(ResourceData tabResourceInfo) {
    this.tabResourceInfo = tabResourceInfo;
  }

  public FunctionData getTabFunctionDatabase() {
    return tabFunctionDatabase;
  }

  public void setTabFunctionDatabase(FunctionData tabFunctionDatabase) {
    this.tabFunctionDatabase = tabFunctionDatabase;
  }

  public int getJlspTimes() {
    return jlspTimes;
  }

  public void setJlspTimes(int jlspTimes) {
    this.jlspTimes = jlspTimes;
  }

  public int getCpTimes() {
    return cpTimes;
  }

  public void setCpTimes(int cpTimes) {
    this.cpTimes = cpTimes;
  }

  public int getKpTimes() {
    return kpTimes;
  }

  public void setKpTimes(int kpTimes) {
    this.kpTimes = kpTimes;
  }

  public int getRiskSwitch() {
    return riskSwitch;
  }

  public void setRiskSwitch(int riskSwitch) {
    this.riskSwitch = riskSwitch;
  }

  public int getAppSwitch() {
    return appSwitch;
  }

  public void setAppSwitch(int appSwitch) {
    this.appSwitch = appSwitch;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getBanner() {
    return banner;
  }

  public void setBanner(String banner) {
    this.banner = banner;
  }

  public String getIncentivesTimes() {
    return incentivesTimes;
  }

  public void setIncentivesTimes(String incentivesTimes) {
    this.incentivesTimes = incentivesTimes;
  }

  public String getJlsp2() {
    return jlsp2;
  }

  public void setJlsp2(String jlsp2) {
    this.jlsp2 = jlsp2;
  }

  /**
   * Returns false until setOpen(true) is called.
   */
  public boolean isOpen() {
    return isOpen;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }

  public int getHbgg() {
    return hbgg;
  }

  public void setHbgg(int hbgg) {
    this.hbgg = hbgg;
  }

  public String getTkAppId() {
    return tkAppId;
  }

  public void setTkAppId(String tkAppId) {
    this.tkAppId = tkAppId;
  }

  public String getYmkey() {
    return ymkey;
  }

  public void setYmkey(String ymkey) {
    this.ymkey = ymkey;
  }

  public String getCjId() {
    return cjId;
  }

  public void setCjId(String cjId) {
    this.cjId = cjId;
  }

  public String getLqdkp1() {
    return lqdkp1;
  }

  public void setLqdkp1(String lqdkp1) {
    this.lqdkp1 = lqdkp1;
  }

  public String getLqdkp2() {
    return lqdkp2;
  }

  public void setLqdkp2(String lqdkp2) {
    this.lqdkp2 = lqdkp2;
  }

  public String getRqdkp1() {
    return rqdkp1;
  }

  public void setRqdkp1(String rqdkp1) {
    this.rqdkp1 = rqdkp1;
  }

  public String getRqdkp2() {
    return rqdkp2;
  }

  public void setRqdkp2(String rqdkp2) {
    this.rqdkp2 = rqdkp2;
  }

  public String getJlsp() {
    return jlsp;
  }

  public void setJlsp(String jlsp) {
    this.jlsp = jlsp;
  }

  public String getYs() {
    return ys;
  }

  public void setYs(String ys) {
    this.ys = ys;
  }

  public String getCp2() {
    return cp2;
  }

  public void setCp2(String cp2) {
    this.cp2 = cp2;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
