/*
 * One settings row: title, subtitle, whether it shows a switch, its checked state and its type.
 */
package com.velsavan.yalo.model;

public class SettingsListBean {

	public String title;

	public String subTitle;

	public boolean hasSwitch;

	public boolean isCheck;

	public int type;
}
