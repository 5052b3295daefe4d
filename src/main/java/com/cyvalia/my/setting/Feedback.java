package com.cyvalia.my.setting;

/**
 * 意见反馈 of the old settings screen: the same screen as the main version's.
 */
public class Feedback extends com.cyvalia.mine.setting.Feedback {
}
