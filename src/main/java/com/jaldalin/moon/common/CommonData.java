/*
 * Holds three fixed lists of home-page tips, each with three Tip entries: one for trying to
 * conceive, one for contraception and one for the period itself. Each list is made unmodifiable
 * once, at class load. The getters return those same shared instances, so a caller that tries to
 * add, remove or replace an entry gets an exception.
 */
package com.jaldalin.moon.common;

import com.jaldalin.moon.main.model.Tip;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 首页小贴士
 */
public class CommonData {

	// 备孕
	private static final List<Tip> BEIYUN = Collections.unmodifiableList(Arrays.asList(
			new Tip("提前补充叶酸", "计划怀孕前三个月起每天补充叶酸，可降低胎儿神经管缺陷的风险。"),
			new Tip("把握排卵期", "排卵日及前后几天最容易受孕，留意周期变化，安排好同房时间。"),
			new Tip("规律作息", "保持规律作息和适量运动，戒烟限酒，让身体处于最佳状态。")));

	// 避孕
	private static final List<Tip> BIYUN = Collections.unmodifiableList(Arrays.asList(
			new Tip("安全期并不绝对安全", "排卵时间会受情绪和环境影响而提前或推后，安全期避孕仍有失败的可能。"),
			new Tip("坚持使用避孕措施", "每次同房都应全程使用避孕措施，才能可靠地避免意外怀孕。"),
			new Tip("紧急避孕药不宜常用", "紧急避孕药只能作为补救措施，频繁服用会扰乱月经周期。")));

	// 经期
	private static final List<Tip> JINGQI = Collections.unmodifiableList(Arrays.asList(
			new Tip("经期注意保暖", "经期避免受凉和生冷饮食，腹部保暖有助于缓解痛经。"),
			new Tip("经期避免剧烈运动", "经期可以散步等轻度活动，避免剧烈运动和游泳。"),
			new Tip("经期勤换卫生用品", "卫生巾宜两三个小时更换一次，保持外阴清洁干燥。")));

	public static List<Tip> getBeiyun() {
		return BEIYUN;
	}

	public static List<Tip> getBiyun() {
		return BIYUN;
	}

	public static List<Tip> getJingqi() {
		return JINGQI;
	}
}
