package com.sysazo.huailai.bean;

/**
 * 活动或搜索结果指向的栏目页，成员与 ChannelContentEntity 相同。
 */
public class ActivitiesChannelEntity extends ChannelContentEntity {
}
