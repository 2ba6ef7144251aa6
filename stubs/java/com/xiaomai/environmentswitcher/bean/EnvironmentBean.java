// Small replacement for EnvironmentSwitcher com.xiaomai.environmentswitcher (not served on Maven Central): EnvironmentBean,
// one selectable environment of a module. In this project url, imUrl and host hold string resource ids as text
// (read through com.quarario.library.SC). Written from the project's callers.
package com.xiaomai.environmentswitcher.bean;

import java.io.Serializable;

public class EnvironmentBean implements Serializable {
    private String name;
    private String url;
    private String alias;
    private String imUrl;
    private String host;
    private ModuleBean module;
    private boolean checked;

    public EnvironmentBean(String name, String url, String alias, String imUrl, String host, ModuleBean module) {
        this.name = name;
        this.url = url;
        this.alias = alias;
        this.imUrl = imUrl;
        this.host = host;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getAlias() {
        return alias;
    }

    public String getImUrl() {
        return imUrl;
    }

    public String getHost() {
        return host;
    }

    public ModuleBean getModule() {
        return module;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "EnvironmentBean{name='" + name + "', url='" + url + "', alias='" + alias + "'}";
    }
}
