/*
 * Holds a language code and its display name for a settings entry.
 */
package com.velsavan.yalo.model;

public class SettingLanguageBean {
	public String
			languageCode,
			languageName;
}
