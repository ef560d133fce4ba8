package com.rallerel.imgo.net.entity;

/**
 * 顶踩结果接口数据
 * 
 */
public class PlayerVideoSendLikeDislike extends JsonEntity {
}
