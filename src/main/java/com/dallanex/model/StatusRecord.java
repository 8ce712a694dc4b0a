package com.dallanex.model;

/**
 * Mutable status flag with an attached message. active starts false and message starts null.
 */
public class StatusRecord
{
  
  public boolean active;      //该状态是否激活
  public String  message;     //该状态对应的消息
  
  /**
   * 设置状态的返回消息
   * @param s 
   */
  
  public void setMessage(String s){
    this.message = s;
  }
  
  /**
   * 激活或者反激活该状态
   * @param flag boolean类型
   */
  public void setActive(boolean flag){
    this.active = flag;
  }
  
  /**
   * 判断此次状态是否激活
   * @return active
   */
  public boolean isActive(){
    return this.active;
  }
  
  /**
   * 获取该状态的message
   * @return message
   */
  public String getMessage(){
    return this.message;
  }
  

}
