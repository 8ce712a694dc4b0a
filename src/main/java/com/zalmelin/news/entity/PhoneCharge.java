package com.zalmelin.news.entity;

/**
 * 充值结果：status 为 "_0000" 时充值成功，message 为服务的说明。
 */
public class PhoneCharge extends PhonePublic {
}
