/*
 * Describes one promotional activity: an image, a URL and the action taken on tap.
 */
package com.cyvinia.tech.project.datamodel.splash;

public class ActivityInfo {
	public String img;
	public String url;
	//0点击后展示,1点击后跳转(h5页面链接 直接当做网址跳转)
	public String action;

}
