package com.rallerel.imgo.net.entity;

/**
 * 只关心返回码的接口数据
 * 
 */
public class EmptyEntity extends JsonEntity {
}
